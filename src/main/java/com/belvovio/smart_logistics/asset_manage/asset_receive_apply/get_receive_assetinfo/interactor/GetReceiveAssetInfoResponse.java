/*
 * Result of one record-detail fetch; data is set only when the reply succeeded with data,
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.dto.ReceiveAssetInfoDto;

public class GetReceiveAssetInfoResponse {

    public boolean success;
    public String errorMessage;

    public ReceiveAssetInfoDto data;
}
