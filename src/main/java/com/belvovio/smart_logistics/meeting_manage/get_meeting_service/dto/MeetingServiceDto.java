/*
 * One meeting service item from the item list reply, filled in by JSON parsing.
 */
package com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto;

public class MeetingServiceDto {
    public int    supplierId;//	供应商id
    public int    serviceItemId;//	服务项Id
    public int    serviceItemFee;//	服务项费用
    public String serviceItemName;//	服务项名称
    public String serviceItemUrl;//	服务项URL

}
