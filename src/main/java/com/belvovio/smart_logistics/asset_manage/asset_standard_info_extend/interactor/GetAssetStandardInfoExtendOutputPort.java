/*
 * Callbacks the extended-property use case posts through its response executor: startRequesting on
 * an accepted request, then succeed or failed.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.dto.AssetStandardInfoExtendDto;

import java.util.List;

public interface GetAssetStandardInfoExtendOutputPort {
    void startRequesting();
    void succeed(List<AssetStandardInfoExtendDto> infoList);
    void failed(String errorMsg);
}
