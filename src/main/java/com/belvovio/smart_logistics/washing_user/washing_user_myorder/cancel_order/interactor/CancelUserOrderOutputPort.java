package com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.interactor;

/**
 * 取消订单
 */
public interface CancelUserOrderOutputPort {
    /**
     * 开始请求
     */
    void startRequesting();

    /**
     * 成功
     */
    void succeed();

    /**
     * 失败
     *
     * @param errorMessage
     */
    void failed(String errorMessage);
}
