/*
 * Abstraction the list use case calls on its network executor to fetch one filtered page of allot
 * applications.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_list.gateway;

import com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor.GetConsumeAllotListRequest;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor.GetConsumeAllotListResponse;

public interface GetConsumeAllotListGateway {
    GetConsumeAllotListResponse getConsumeAllotList(GetConsumeAllotListRequest request);
}
