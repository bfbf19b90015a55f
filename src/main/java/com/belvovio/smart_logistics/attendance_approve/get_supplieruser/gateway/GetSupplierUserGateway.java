/*
 * Fetches a supplier-user record, either with no parameters or for a given userId, and returns it
 * as a response object.
 */
package com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway;

import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserResponse;

public interface GetSupplierUserGateway {
    GetSupplierUserResponse getSupplierUser();
    GetSupplierUserResponse getSupplierUser(String userId);
}
