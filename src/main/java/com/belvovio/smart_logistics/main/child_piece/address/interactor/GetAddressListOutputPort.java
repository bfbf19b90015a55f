/*
 * Callbacks GetAddressListUseCase runs on the UI executor; succeed may receive a null list.
 */
package com.belvovio.smart_logistics.main.child_piece.address.interactor;

import com.belvovio.smart_logistics.main.child_piece.address.dto.AddressDto;

import java.util.List;

public interface GetAddressListOutputPort {

    void startRequesting();

    void succeed(List<AddressDto> data);

    void failed(String errMsg);
}
