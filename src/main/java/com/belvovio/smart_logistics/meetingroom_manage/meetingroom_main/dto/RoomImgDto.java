/*
 * One room image, whose address is directory followed by imgUrl.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto;

public class RoomImgDto {
    public String directory;
    public String imgUrl;
    public Integer roomId;
    public Integer roomImgId;
    public Integer supplierId;
}
