/*
 * Contract for fetching one borrow record's detail by its recordId, returning the data or an error
 * message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.interactor.GetBorrowAssetInfoResponse;

public interface GetBorrowAssetInfoGateway {
    GetBorrowAssetInfoResponse getBorrowAssetInfoList(String recordId);
}
