package com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto;

/**
 * Primitive fields default to 0 or false, so an unset id reads 0 and an unset record reads as
 * unsigned.
 */
public class ReceiveDetailVo {
   public int detailId;//收领详情id
    public String recordId;//领用单id
    public String assetId;//资产信息id
    public String operType;//操作类型

    public String userId;//使用人id
    public String userName;//使用人名称
    public int userCompId;//使用单位id
    public String userCompCode;//使用单位编码
    public String userCompName;//使用单位名称

    public int userDeptId;//使用部门id
    public String userDeptCode;//使用部门编码
    public String userDeptName;//使用部门名称
    public int userAreaId;//使用地点id
    public String userAddress;//使用地点
    public String updateUserId;//操作人
    public String updateUserName;//操作人姓名
    /**
     * Primitive, so a missing time reads 0, never null; receiveTime behaves the same.
     */
    public long updateTime;//操作时间
    public String assetCode;//资产编码
    public String assetName;//资产名称
    public boolean signed;//是否签收，true-已签收，false-未签收

    public String ownerCompCode;//所属单位编码
    public String ownerCompName;
    public int ownerCompId;

    public long receiveTime;//领用时间

    public int supplierId;//供应商id


}
