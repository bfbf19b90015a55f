/*
 * Callbacks that BindCardUseCase runs on the UI executor: start, success, or failure with a
 * message.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.bind_card;

public interface BindCardOutputPort {

    /*
    开始请求
     */
    void startRequesting();

    /*
    成功
     */
    void succeed();

    /*
    失败
     */
    void failed(String errorMessage);
}
