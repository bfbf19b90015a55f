/*
 * Detail of one asset receive record as parsed from the record-detail reply: the record, its
 * handler, the receiving user with company, department and area, and the assets in assetInfoList.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.dto;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.ArrayList;
import java.util.List;

public class ReceiveAssetInfoDto {

    public String recordId;
    public boolean flowEnabled;
    public String operType;
    public int supplierId;
    public long operTime;
    public String handlerId;
    public String handlerName;
    public long handlerTime;
    public String userId;
    public String userName;
    public String userCompCode;
    public String userCompName;
    public int userCompId;
    public String userDeptCode;
    public String userDeptName;
    public int userDeptId;
    public int userAreaId;
    public String userAreaName;
    public String assetIds;
    public String userAddress;
    public boolean signed;
    public String remark;
    /**
     * Starts as an empty list, so a freshly built instance holds an empty list here, not null.
     */
    public List<AssetInfoDto> assetInfoList = new ArrayList<>();
    public String directory;
}
