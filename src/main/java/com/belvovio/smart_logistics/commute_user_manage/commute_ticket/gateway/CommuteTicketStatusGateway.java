package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor.CommuteTicketStatusResponse;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway
 * Description： 出票车票改变状态
 */
public interface CommuteTicketStatusGateway {
    /**
     * 出票或改变车票状态
     */
	CommuteTicketStatusResponse commuteTicketStatus(int commuteEnrollId, int commuteEnrollStatus);
}
