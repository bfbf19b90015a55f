/*
 * Contract for fetching a page of operator orders; the use case calls it synchronously on a
 * network thread.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListRequest;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListResponse;

public interface GetOperatorOrderListGateway {

    GetOperatorOrderListResponse getOperatorOrderList(GetOperatorOrderListRequest request);
}
