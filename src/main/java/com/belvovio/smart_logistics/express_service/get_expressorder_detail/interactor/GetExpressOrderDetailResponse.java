/*
 * Carries the result from the detail gateway to the use case. HttpGetExpressOrderDetailGateway
 * sets data only when the reply succeeded with non-null data, and sets errorMessage otherwise.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_detail.interactor;

import com.belvovio.smart_logistics.express_service.get_expressorder_list.dto.ExpressOrderDto;

public class GetExpressOrderDetailResponse {

    public boolean success;
    public ExpressOrderDto data;
    public String errorMessage;
}
