/*
 * Boundary the use case calls on its network thread to fetch one page of applications. The use
 * case handles both a failed response and a thrown exception, so an implementation may report
 * failure either way.
 */
package com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.gateway;

import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor.GetConsumeApplyListRequest;
import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor.GetConsumeApplyListResponse;

public interface GetConsumeApplyListGateway {
    GetConsumeApplyListResponse getConsumeApplyList(GetConsumeApplyListRequest request);
}
