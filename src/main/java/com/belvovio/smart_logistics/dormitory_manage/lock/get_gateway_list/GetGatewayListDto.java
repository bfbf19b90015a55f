/*
 * One entry of the gateway list reply: a device id and a device name.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_gateway_list;

public class GetGatewayListDto {
    public String deviceId;
    public String deviceName;
}
