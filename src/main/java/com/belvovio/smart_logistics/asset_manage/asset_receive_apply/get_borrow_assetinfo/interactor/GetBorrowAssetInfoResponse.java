/*
 * Gateway result for the detail request; data is set only when the call succeeded and returned
 * data.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.dto.BorrowAssetInfoDto;

public class GetBorrowAssetInfoResponse {
    public boolean success;//请求是否成功
    public BorrowAssetInfoDto data;//借出记录详情
    public String errorMessage;//请求失败时显示的错误信息
}
