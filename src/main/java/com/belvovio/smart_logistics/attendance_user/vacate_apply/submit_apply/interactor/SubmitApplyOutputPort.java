package com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor;

/**
 * 提交申请的输出端口
 */
public interface SubmitApplyOutputPort {
    /**
     * 开始请求
     */
    void startRequesting();

    /**
     * 提交申请成功
     */
    void succeed();

    /**
     * 提交申请失败
     */
    void failed(String errorMessage);
}
