/*
 * Screen contract the presenter drives: showLoading and hideLoading bracket each request, then the
 * asset list or the error text arrives.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info.ui;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway.dto.AssetStandardInfoDto;

import java.util.List;

public interface GetAssetStandardInfoView {
    void showLoading(String message);
    void hideLoading();
    void getAssetStandardInfoSucceed(List<AssetStandardInfoDto> infoList);
    void showErrorMessage(String errorMsg);
}
