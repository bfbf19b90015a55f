package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor.GetCommuteTicketResponse;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway
 * Description： 查询车票
 */
public interface GetCommuteTicketGateway {
    /**
     * 拿车票
     */
	GetCommuteTicketResponse getCommuteTicketList(int start, int limit, String statusStr,String commuteRouteName);
}
