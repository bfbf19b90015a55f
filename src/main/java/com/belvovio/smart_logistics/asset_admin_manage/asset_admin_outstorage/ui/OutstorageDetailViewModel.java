/*
 * Holds plain public fields for one outstorage order's detail screen: display values, a matching
 * set of label strings, and the order's assets.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.ArrayList;
import java.util.List;

public class OutstorageDetailViewModel {
    public String orderId;
    public String useCompany;
    public String orgName;
    public String area;
    public String storageAddress;
    public String remarks;
    public String date;
    public String initiator;
    public String handleName;

    public String labelOrderId;
    public String labelUseCompany;
    public String labelOrgName;
    public String labelArea;
    public String labelStorageAddress;
    public String labelDate;
    public String labelInitiator;
    public String labelHandleName;

    /**
     * Starts as an empty list rather than null, so callers can add to it or iterate it until they
     * assign another list.
     */
    public List<AssetInfoDto> assetInfoList = new ArrayList<>(); // 资产列表
}
