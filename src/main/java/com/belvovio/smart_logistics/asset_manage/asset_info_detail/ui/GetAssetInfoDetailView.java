/*
 * What the detail screen must provide: show and hide a loading message, show an error, and display
 * the property list returned on success.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info_detail.ui;

import com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.dto.ExtPropListDto;

import java.util.List;

public interface GetAssetInfoDetailView  {
    void showLoading(String loadingMessage);

    void hideLoading();

    void showErrorMessage(String errorMessage);

    void getAssetDetailSucceed(List<ExtPropListDto> infoExtList);

}
