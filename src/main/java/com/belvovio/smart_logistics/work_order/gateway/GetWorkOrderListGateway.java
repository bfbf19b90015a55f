/*
 * Contract for fetching one filtered page of work orders, returning success, error text and items
 * in one response.
 */
package com.belvovio.smart_logistics.work_order.gateway;

import com.belvovio.smart_logistics.work_order.interactor.GetWorkOrderListRequest;
import com.belvovio.smart_logistics.work_order.interactor.GetWorkOrderListResponse;

/**
 * 获取工单列表接口
 */
public interface GetWorkOrderListGateway {
    GetWorkOrderListResponse gerWorkOrderList(GetWorkOrderListRequest request);
}
