/*
 * Gateway result that the cancel use case turns into succeed or failed.
 */
package com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.interactor;

public class CancelConsumeApplyResponse {
    public boolean success;
    public String errorMessage;
}
