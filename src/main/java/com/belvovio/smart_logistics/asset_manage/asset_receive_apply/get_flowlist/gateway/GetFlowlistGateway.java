/*
 * Abstracts fetching a flow list for a process definition and instance, returning a
 * GetFlowlistResponse.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor.GetFlowlistResponse;

public interface GetFlowlistGateway {

    GetFlowlistResponse getFlowlist(String procDefId, String procInstId);
}
