/*
 * Operation outcome; errorMessage is read only when success is false.
 */
package com.belvovio.smart_logistics.service_supervise.operate_servicesup.interactor;

public class OperateServiceSupResponse {
    public boolean success;
    public String errorMessage;
}
