/*
 * Gateway result; the use case reads success to choose between succeed and failed.
 */
package com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor;

public class ApplyConsumeResponse {
    public boolean success;
    public String errorMessage;
}
