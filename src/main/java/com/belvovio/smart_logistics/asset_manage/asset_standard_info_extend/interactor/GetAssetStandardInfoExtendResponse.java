/*
 * Gateway result for the extended-property lookup: areaList is set only when success is true,
 * errorMessage only when it is false.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.dto.AssetStandardInfoExtendDto;

import java.util.List;

public class GetAssetStandardInfoExtendResponse {
    public boolean success;
    public List<AssetStandardInfoExtendDto> areaList;
    public String errorMessage;

}
