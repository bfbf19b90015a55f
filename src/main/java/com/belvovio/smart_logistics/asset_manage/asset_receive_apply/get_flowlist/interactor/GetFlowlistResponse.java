/*
 * Result of one flow-list fetch; data is filled only on success with data, errorMessage otherwise.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.dto.FlowDto;

import java.util.List;

public class GetFlowlistResponse {

    public boolean success;
    public String errorMessage;

    public List<FlowDto> data;
}
