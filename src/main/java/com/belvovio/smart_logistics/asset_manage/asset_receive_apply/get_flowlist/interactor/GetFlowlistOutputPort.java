/*
 * Callbacks the use case posts to the UI executor: startRequesting first, then either succeed or
 * failed.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.dto.FlowDto;

import java.util.List;

public interface GetFlowlistOutputPort {

    void startRequesting();
    void succeed(List<FlowDto> flowList);
    void failed(String errorMsg);
}
