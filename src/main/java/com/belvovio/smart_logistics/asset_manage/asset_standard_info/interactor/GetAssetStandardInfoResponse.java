/*
 * Gateway result for the standard asset lookup: areaList is set only when success is true,
 * errorMessage only when it is false.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway.dto.AssetStandardInfoDto;

import java.util.List;

public class GetAssetStandardInfoResponse {
    public boolean success;
    public List<AssetStandardInfoDto> areaList;
    public String errorMessage;

}
