/*
 * Callbacks for GetAssetInfoDetailUseCase: startRequesting when a request is accepted, then
 * succeed with the property list or failed with a message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info_detail.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.dto.ExtPropListDto;

import java.util.List;

public interface GetAssetInfoDetailOutputPort {
    void startRequesting();

    void succeed(List<ExtPropListDto> infoExtList);

    void failed(String errorMessage);

}
