/*
 * Submit outcome; errorMessage is set only when success is false.
 */
package com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor;

public class SubmitConsumeAllotResponse {
    public boolean success;
    public String errorMessage;
}
