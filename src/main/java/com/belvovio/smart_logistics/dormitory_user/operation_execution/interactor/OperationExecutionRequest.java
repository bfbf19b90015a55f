/*
 * Mutable request data for one application operation, filled by the caller and read field by field
 * by HttpOperationExecutionGateway. Most fields are optional. Empty or null text is left out of
 * the post, and so is a null hostelApplyInfoMode or hostelApplyOtherLive.
 */
package com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor;

/**
 * hostelApplyId, hostelApplyStatus and datumImgUrl are put in the post whatever their value.
 * hostelApplyStatus is also the value OperationExecutionUseCase passes to succeed after a
 * successful call.
 */
public class OperationExecutionRequest {
    /**
     * 申请宿舍区域
     */
    public String hostelAreaName;
    /**
     * 用户编号
     */
    public String hostelApplyUserNumber;
    /**
     * 屏幕信息确认
     */
    public Integer hostelApplyInfoMode;
    /**
     * 申请是否为外籍人士，true-是，false-否
     */
    public Boolean hostelApplyOtherLive;
    /**
     * 申请生效时间
     */
    public String hostelApplyEnableTime;
    /**
     * 申请住宿时长,1:短期(六个月内);2:长期
     */
    public String hostelApplyDuration;
    /**
     * 审批人
     */
    public String hostelApprovalUserName;
    /**
     * 审批人电话
     */
    public String hostelApprovalUserMobile;
    /**
     * 失败原因
     */
    public String hostelApplyFailedReason;
    /**
     * 退回原因
     */
    public String hostelApplyReturnedReason;
    /**
     * 申请备注
     */
    public String hostelApplyRemark;
    /**
     * 离开时间
     */
    public String hostelApplyDepartureTime;
    /**
     * 省编码
     */
    public String provinceCode;
    /**
     * 名称
     */
    public String provinceName;
    /**
     * 城市编码
     */
    public String cityCode;
    /**
     * 名称
     */
    public String cityName;
    /**
     * 县区域代码
     */
    public String districtCode;
    /**
     * 区域名称
     */
    public String districtName;
    /**
     * 选择的区域ID
     */
    public String hostelAreaId;
    /**
     * 申请ID
     */
    public Integer hostelApplyId;
    /**
     * 申请状态 -10草稿---10已提交--70驳回--120关闭--140撤回--210已分配--220流拍--240来访-280离住
     */
    public Integer hostelApplyStatus;
    /**
     * 身份证国徽
     */
    public String idCardFront;
    /**
     * 身份证人像
     */
    public String idCardBack;
    /**
     * 资料图片地址
     */
    public String datumImgUrl;
}
