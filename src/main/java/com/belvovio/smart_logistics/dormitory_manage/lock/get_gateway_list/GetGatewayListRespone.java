/*
 * Result holder: data is set only on success, and errorMessage only on failure.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_gateway_list;

import java.util.List;

public class GetGatewayListRespone {
    public List<GetGatewayListDto> data;
    public String errorMessage;
    public boolean success;
}
