/*
 * Detail result passed from gateway to use case; HttpGetAssetInfoDetailGateway sets a non-null
 * infoExtList when success is true and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info_detail.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.dto.ExtPropListDto;

import java.util.List;

public class GetAssetInfoDetailResponse {
    public boolean success;
    public List<ExtPropListDto> infoExtList;
    public String errorMessage;
}
