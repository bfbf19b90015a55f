/*
 * Gateway result; the use case reads errorMessage only when success is false.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

public class AddCommuteEnrollResponse {

    public boolean success;
    public String errorMessage;
}
