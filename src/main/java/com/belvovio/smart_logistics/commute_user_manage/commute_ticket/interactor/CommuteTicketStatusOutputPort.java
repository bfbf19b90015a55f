/*
 * Callbacks the status use case posts to its response executor: startRequesting first, then
 * succeed or failed once the request ends.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor
 * Description： 出票或者改变车票状态用例输出接口
 */
public interface CommuteTicketStatusOutputPort {
    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}
