/*
 * Callbacks that the use case posts to its UI executor; succeed receives the single parsed record
 * detail, which may be null.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.dto.BorrowAssetInfoDto;

public interface GetBorrowAssetInfoOutputPort {
    void startRequesting();
    void succeed(BorrowAssetInfoDto assetInfoDtoList);
    void failed(String errMsg);
}
