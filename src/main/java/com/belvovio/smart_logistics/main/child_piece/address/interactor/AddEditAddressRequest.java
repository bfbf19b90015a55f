/*
 * Input for adding or editing an address: id -1 means no id is sent, and flag "add" selects the
 * add endpoint.
 */
package com.belvovio.smart_logistics.main.child_piece.address.interactor;

public class AddEditAddressRequest {
    public int zysSupplierUserAddressId = -1;
    public int addressId;
    public boolean defaultAddressEnable;
    public String addressDetails;
    public String eaterName;
    public String eaterMobile;
    public int sex;
    public String flag = "add";
}
