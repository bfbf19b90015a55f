/*
 * Holds one stock check record as the list adapter receives it. Of its fields,
 * AssetAdminCheckStockAdapter shows checkName, createUserName, createTime and checkStatus. Time
 * fields are plain longs, with createTime read as epoch milliseconds, while counts and flags are
 * kept as text.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway;

public class AssetAdminStockDto {
    public String recordId;
    public String checkName;
    public String remark;
    public long createTime;
    public String createUserId;
    public String createUserName;
    public long updateTime;
    public String updateUserId;
    public String updateUserName;
    /**
     * Compared as text by the adapter: "1" and "2" get their own labels, and any other value gets
     * a fallback.
     */
    public String checkStatus;
    public String checkUserIds;
    public String checkUserNames;
    public long startTime;
    public long endTime;
    public long purchaseDateStart;
    public long purchaseDateEnd;
    public long finishTime;
    public String userCompIds;
    public String userCompNames;
    public String ownerCompIds;
    public String ownerCompNames;
    public String userDeptIds;
    public String userDeptNames;
    public String areaIds;
    public String areaNames;
    public String assetTypeIds;
    public String assetTypeNames;
    public String keeperIds;
    public String keeperNames;
    public String checkCountDecrease;
    public String checkCountIncrease;
    public String checkCountWaiting;
    public String checkCountClear;
    public String manualAllowed;
    public String autoTransIn;
    public String supplierId;
    public String transAllowed;
    public String fullStaffAllowed;
    public String autoClean;
    public String autoAlter;
}
