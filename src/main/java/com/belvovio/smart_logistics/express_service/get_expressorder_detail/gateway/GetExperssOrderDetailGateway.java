/*
 * Declares the one lookup that fetches a single express order by its id and hands back a
 * GetExpressOrderDetailResponse with a success flag plus either the order or an error message.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_detail.gateway;

import com.belvovio.smart_logistics.express_service.get_expressorder_detail.interactor.GetExpressOrderDetailResponse;

public interface GetExperssOrderDetailGateway {

    GetExpressOrderDetailResponse getExpressOrderDetail(String orderId);
}
