/*
 * Port to fetch the address list, called by GetAddressListUseCase off the UI thread.
 */
package com.belvovio.smart_logistics.main.child_piece.address.gateway;

import com.belvovio.smart_logistics.main.child_piece.address.interactor.GetAddressListResponse;

public interface GetAddressListGateway {

    GetAddressListResponse getAddressList();
}
