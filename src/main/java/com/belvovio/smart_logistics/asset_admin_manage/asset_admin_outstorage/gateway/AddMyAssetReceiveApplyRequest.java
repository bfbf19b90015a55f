package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

/**
 * Every field is posted as a form parameter under its own name, and null values still go into the
 * map. assetIds is sent as one joined string.
 */
public class AddMyAssetReceiveApplyRequest {

    public String operType;//	String		否	记录类型  LY领用(默认)    BF报废  ， BP报拍   ,TH 退货  TK 退库  BX 报修 ,默认领用LY
    public String operTime;//	String		是	操作时间
    public String userId;//	String		是	用户编号
    public String userName;//	String		是	用户名称
    public String userAreaId;//	String		是	区域编号
    public String userAddress;//	String		否	地址
    public String userCompId;//	String		是	单位编号
    public String userCompCode;//	String		否	单位编码
    public String userCompName;//	String		是	单位名称
    public String userDeptId;//	String		是	部门编号
    public String userDeptName;//	String		是	部门名称
    public String userDeptCode;//	String		否	部门编码
    public String remark;//	String		否	备注
    public String handlerName;//	String		是	处理人名称
    public String handlerId;//	String		是	处理人编号
    public String assetIds;//	String		是	关联资产id串
    public String applyInfoId;


}
