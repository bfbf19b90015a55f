/*
 * Declares two list lookups, the take list and the store list. Both take the same paging and
 * status request and return the same response shape, so callers can switch between them freely.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_list.gateway;

import com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor.GetExpressOrderListRequest;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor.GetExpressOrderListResponse;

public interface GetExperssOrderListGateway {

    GetExpressOrderListResponse getMyTakeList(GetExpressOrderListRequest request);
    GetExpressOrderListResponse getMyStoreList(GetExpressOrderListRequest request);
}
