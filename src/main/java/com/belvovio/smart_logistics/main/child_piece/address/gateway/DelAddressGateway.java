/*
 * Port to delete one address by id, called by DelAddressUseCase off the UI thread.
 */
package com.belvovio.smart_logistics.main.child_piece.address.gateway;

import com.belvovio.smart_logistics.main.child_piece.address.interactor.DelAddressResponse;

public interface DelAddressGateway {

    DelAddressResponse delAddress(int zysSupplierUserAddressId);
}
