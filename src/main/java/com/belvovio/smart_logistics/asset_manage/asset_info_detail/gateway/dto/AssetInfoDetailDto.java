/*
 * Parsed body of the detail reply; only the extended property list is read from it.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.dto;

import java.util.List;

public class AssetInfoDetailDto {
    public List<ExtPropListDto> assetInfoExtPropList;
}
