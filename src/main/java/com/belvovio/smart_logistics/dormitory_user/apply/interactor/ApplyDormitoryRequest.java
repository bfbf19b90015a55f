package com.belvovio.smart_logistics.dormitory_user.apply.interactor;

import java.util.Date;

/**
 * Input for one application. checkinDate is required and checkoutDate may be null. hostelAreaId
 * must be an integer string, and "0" sends no region or area fields.
 */
public class ApplyDormitoryRequest {

    public String dormitoryMode;      //宿舍类型
    public boolean withFamily;        //是否和家属入住
    public String datumImgUrl;        //入驻资料 - 和家属入住时提交
    public Date checkinDate;          //入住时间
    public Date checkoutDate;         //离开时间
    public String hostelApplyDuration;//入住时长
    public String provinceCode;       //省代码
    public String provinceName;       //省名
    public String cityCode;           //城市代码
    public String cityName;           //城市名
    public String districtCode;       //区域代码
    public String districtName;       //区域名
    public String hostelAreaId;       //申请园区ID
    public String hostelAreaName;     //申请园区名称
    public String hostelApplyUserId;  //申请用户ID
    public String hostelApplyUserName;//申请用户姓名
    public String hostelApplyUserSex; //申请用户性别
    public String hostelApplyUserCompany; //申请用户单位
    public String hostelApplyUserDepartment; //申请用户部门
    public String hostelApplyUserMobile; //申请用户手机号
    public String hostelApplyUserNumber;      //申请用户工号
    public String hostelApplyRemark;   //备注
    public String idCardFront;            //身份证头像面路径
    public String idCardBack;              //身份证国徽面路径
}
