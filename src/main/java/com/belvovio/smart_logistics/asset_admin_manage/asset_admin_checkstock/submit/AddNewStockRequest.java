/*
 * Mutable holder of the inputs for creating a stock check, read field by field by a gateway into
 * request parameters.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit;

/**
 * Every field is a String and starts null; ids and names travel as separate parallel fields set by
 * the caller.
 */
public class AddNewStockRequest {
    //盘点名称
    public String checkName;
    //盘点计划描述
    public String remark;
    //资产购置日期开始
    public String buyDateStart;
    //资产购置日期结束
    public String buyDateEnd;
    //是否包含调拨资产
    public String transAllowed;
    //是否由领用人确认盘点结果
    public String fullStaffAllowed;
    //是否手机盘点
    public String manualAllowed;
    //盘点人员ID（逗号分隔的字符串）
    public String checkUserIds;
    //盘点人员Name（逗号分隔的字符串）
    public String checkUserNames;
    //领用部门ID（逗号分隔的字符串）
    public String userDeptIds;
    //领用部门name（逗号分隔的字符串）
    public String userDeptNames;
    //领用公司id（逗号分隔的字符串）
    public String userCompIds;
    //领用公司name（逗号分隔的字符串）
    public String userCompNames;
    //所有权公司id（逗号分隔的字符串）
    public String ownerCompIds;
    /**
     * Display names paired with ownerCompIds; the gateway sends both unchanged without checking
     * that they match.
     */
    public String ownerCompNames;
    //资产分类
    public String assetTypeIds;
    public String assetTypeNames;
    //盘点区域
    public String areaIds;
    public String areaNames;
    //保管人
    public String keeperIds;
    public String keeperNames;

}
