/*
 * Contract for submitting one new supervision record built from a SubmitServiceSupRequest;
 * HttpSubmitServiceSupGateway sends it as an HTTP POST.
 */
package com.belvovio.smart_logistics.service_supervise.submit_servicesup.gateway;

import com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor.SubmitServiceSupRequest;
import com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor.SubmitServiceSupResponse;

/**
 * 提交服务监管记录
 */
public interface SubmitServiceSupGateway {
    SubmitServiceSupResponse submitServiceSup(SubmitServiceSupRequest request);
}
