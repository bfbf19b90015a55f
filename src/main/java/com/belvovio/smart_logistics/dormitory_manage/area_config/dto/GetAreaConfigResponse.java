/*
 * Result holder that the area gateways fill from the parsed server reply.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.dto;

public class GetAreaConfigResponse {
    public boolean success;
    //返回成功时才有的数据
    public AreaConfigDtos data;
    //返回错误时才有的数据
    public String errorMessage;
}
