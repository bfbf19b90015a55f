/*
 * Gateway result; the gateway fills errorMessage whenever it does not copy data.
 */
package com.belvovio.smart_logistics.main.child_piece.address.interactor;

import com.belvovio.smart_logistics.main.child_piece.address.dto.AddressDto;

import java.util.List;

public class GetAddressListResponse {

    public boolean success;
    public List<AddressDto> data;
    public String errorMessage;
}
