/*
 * Input for both list lookups. With the defaults, start 1 and limit 10 are sent and deliveryStatus
 * is omitted because of its -1.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor;

public class GetExpressOrderListRequest {

    public int start = 1;
    public int limit = 10;
    public int deliveryStatus = -1;
}
