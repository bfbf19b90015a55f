/*
 * Outcome of a washing-time change: success flag and failure message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.interactor;

public class ChangeWashingTimeResponse {
    public boolean success;
    public String errorMessage;
}
