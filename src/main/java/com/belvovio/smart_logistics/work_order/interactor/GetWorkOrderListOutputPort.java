/*
 * Callbacks the list use case runs on its UI executor: startRequesting, then succeed or failed.
 */
package com.belvovio.smart_logistics.work_order.interactor;

import com.belvovio.smart_logistics.work_order.dto.WorkOderBaseDto;

import java.util.List;

public interface GetWorkOrderListOutputPort {
    void startRequesting();
    void succeed(List<WorkOderBaseDto> list);
    void failed(String errorMessage);
}
