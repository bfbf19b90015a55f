/*
 * Result of one list fetch; data is filled only on success with non-null data, and errorMessage is
 * filled otherwise.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDtos;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor
 */
public class GetCommuteTicketResponse
{
    public boolean success;

    public CommuteTicketDtos data;

    public String errorMessage;
}
