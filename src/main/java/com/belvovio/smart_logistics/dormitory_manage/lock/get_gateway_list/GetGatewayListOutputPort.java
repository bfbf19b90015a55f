/*
 * UI callbacks for the gateway list; succeed receives the parsed list.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_gateway_list;

import java.util.List;

public interface GetGatewayListOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed(List<GetGatewayListDto> data);
}
