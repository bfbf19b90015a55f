/*
 * Screen-side operations the presenter drives: turning the loading indicator on and off, showing
 * the fetched records, and showing an error message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.ui;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.dto.AssetInfoRecordDto;

import java.util.List;

public interface GetAssetInfoRecordsView {
    void showLoading(String message);

    void hideLoading();

    void getAssetRecordsSucceed(List<AssetInfoRecordDto> infoExtList);

    void showErrorMessage(String message);
}
