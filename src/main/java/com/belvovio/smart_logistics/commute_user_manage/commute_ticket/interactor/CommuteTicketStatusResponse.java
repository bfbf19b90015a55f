/*
 * Result of one status call; errorMessage is set only when success is false.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor
 */
public class CommuteTicketStatusResponse {
    public boolean success;

    public String errorMessage;
}
