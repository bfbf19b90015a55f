/*
 * Callbacks GetCommuteTicketUseCase posts to its response executor; succeed may receive null data
 * when the server reports success without a body.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDtos;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor
 */
public interface GetCommuteTicketOutputPort
{
    void startRequesting();

    void succeed(CommuteTicketDtos data);

    void failed(String errorMessage);
}
