/*
 * Outcome of a notify call: success flag and failure message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor;

public class NotifyUserResponse {
    public boolean success;
    public String errorMessage;
}
