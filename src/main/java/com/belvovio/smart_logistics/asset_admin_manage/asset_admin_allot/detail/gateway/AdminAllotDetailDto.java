/*
 * Plain mutable record for one asset within a transfer record. It holds the asset's identity and
 * spec, the owning company, and the using company, department, person and location, along with the
 * transfer-in time and status. The list adapter reads only assetCode, assetName, assetSpec and
 * assetTransStatus.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway;

public class AdminAllotDetailDto {
    public Integer detailId;
    public String recordId;
    public String assetId;
    public String assetCode;
    public String assetName;
    public String assetSpec;
    public Integer standardAssetId;

    public String ownerCompName;

    public Integer userCompId;
    public String userCompCode;
    public String userCompName;
    public Integer userDeptId;
    public String userDeptCode;
    public String userDeptName;
    public String userId;
    public String userName;
    public String userAreaId;
    public String userAreaName;
    public String userAddress;

    //调拨时间
    public long transInTime;

    /**
     * 调拨状态 1未确认 2已撤回 3已确认 4已打回
     */
    public int assetTransStatus;

    public boolean selected;
}
