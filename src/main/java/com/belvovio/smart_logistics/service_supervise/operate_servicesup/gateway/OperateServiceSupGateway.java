/*
 * Contract for changing a supervision record's status by id; HttpOperateServiceSupGateway
 * implements it over HTTP.
 */
package com.belvovio.smart_logistics.service_supervise.operate_servicesup.gateway;

import com.belvovio.smart_logistics.service_supervise.operate_servicesup.interactor.OperateServiceSupResponse;

/**
 * 接口操作服务监管
 */
public interface OperateServiceSupGateway {
    OperateServiceSupResponse operateServiceSup(int id, int status);
}
