/*
 * Port for sending an add or edit request, implemented by HttpAddEditAddressGateway and called by
 * AddEditAddressUseCase on its network executor.
 */
package com.belvovio.smart_logistics.main.child_piece.address.gateway;

import com.belvovio.smart_logistics.main.child_piece.address.interactor.AddEditAddressRequest;
import com.belvovio.smart_logistics.main.child_piece.address.interactor.AddEditAddressResponse;

public interface AddEditAddressGateway {

    AddEditAddressResponse addeditAddress(AddEditAddressRequest request);
}
