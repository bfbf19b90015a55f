/*
 * Holds one entry of a process flow list, as parsed from the workflow diagram-list reply.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.dto;

public class FlowDto {

    public String activeId;
    public String userName;
    public String comment;
    public int flowStatus;
    public long completeTime;
    public String signImgUrl;
}
