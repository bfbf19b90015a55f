/*
 * Carries a list result from the gateway to the use case, either a page in data or an
 * errorMessage.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor;

import com.belvovio.smart_logistics.express_service.get_expressorder_list.dto.ExpressOrderDtos;

public class GetExpressOrderListResponse {

    public boolean success;
    public ExpressOrderDtos data;
    public String errorMessage;
}
