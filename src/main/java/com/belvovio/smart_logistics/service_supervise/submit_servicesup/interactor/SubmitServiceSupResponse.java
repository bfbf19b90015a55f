/*
 * Submission outcome; errorMessage is filled only when success is false.
 */
package com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor;

public class SubmitServiceSupResponse {
    public boolean success;
    public String errorMessage;
}
