/*
 * One saved address as bound by AddressAdapter; isSelected is local selection state that starts
 * false.
 */
package com.belvovio.smart_logistics.main.child_piece.address.dto;

public class AddressDto {
    public int zysSupplierUserAddressId;
    public int addressId;
    public String addressFullName;
    public String addressFullCode;
    public String addressDetails;
    public String eaterName;
    public String eaterMobile;
    public int sex;
    public boolean defaultAddressEnable;
    public boolean isSelected = false;
}
