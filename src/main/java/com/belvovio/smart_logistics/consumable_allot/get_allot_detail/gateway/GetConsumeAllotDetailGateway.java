/*
 * Abstraction the detail use case calls on its network executor to fetch one stock-out's detail by
 * its id.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_detail.gateway;

import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.interactor.GetConsumeAllotDetailResponse;

public interface GetConsumeAllotDetailGateway {
    GetConsumeAllotDetailResponse getConsumeAllotDetail(String stockOutId);
}
