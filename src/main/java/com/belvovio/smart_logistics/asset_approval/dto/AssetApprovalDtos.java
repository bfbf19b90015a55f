/*
 * One page of approval records; paging fields come from CommonPagingInfo, and list starts empty
 * rather than null.
 */
package com.belvovio.smart_logistics.asset_approval.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class AssetApprovalDtos extends CommonPagingInfo {

    public List<AssetApprovalDto> list = new ArrayList<>();

}
