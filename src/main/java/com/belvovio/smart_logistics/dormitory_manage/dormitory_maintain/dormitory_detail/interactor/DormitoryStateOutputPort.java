/*
 * Callbacks that DormitoryStateUsecase posts on the UI executor. changeStateSucceed carries no
 * data, so the new state does not come back through this port.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.interactor;

public interface DormitoryStateOutputPort {

    /**
     * 开始请求
     */
    void startRequesting();

    /**
     * 请求失败
     */
    void failed(String errorMessage);

    /**
     * 修改宿舍状态成功
     */
    void changeStateSucceed();
}
