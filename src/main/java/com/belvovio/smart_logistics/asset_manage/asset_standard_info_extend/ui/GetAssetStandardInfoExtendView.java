/*
 * Screen contract for the asset standard info extend lookup: loading control, error display and
 * delivery of the fetched list.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.ui;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.dto.AssetStandardInfoExtendDto;

import java.util.List;

public interface GetAssetStandardInfoExtendView {
    void showLoading(String loadingText);
    void hideLoading();
    void showErrorMessage(String message);
    /**
     * Called by the presenter only after hideLoading.
     */
    void getAssetStandardInfoExtendSucceed(List<AssetStandardInfoExtendDto> infoExtList);
}
