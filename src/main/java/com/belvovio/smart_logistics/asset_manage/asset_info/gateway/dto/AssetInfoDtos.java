/*
 * Pairs a page of AssetInfoDto rows with the paging fields inherited from CommonPagingInfo.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class AssetInfoDtos extends CommonPagingInfo {

    public List<AssetInfoDto> list = new ArrayList<>();
}
