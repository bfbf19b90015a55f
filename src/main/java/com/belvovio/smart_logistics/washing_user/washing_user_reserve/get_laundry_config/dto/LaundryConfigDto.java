/*
 * Delivery and receive settings for one washing room, with enable flags, integer prices and
 * full-discount values, and the room's time slot rows in timeConfigVos.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.dto;

import java.util.List;

public class LaundryConfigDto {
    public int id;
    public int supplierId;
    public int washingRoomId;
    public boolean deliverEnable;
    public int deliverFullDiscount;
    public int deliverPrice;
    public boolean recieveEnable;
    public int recieveFullDiscount;
    public int recievePrice;
    public List<LaundryTimeConfigDto> timeConfigVos;
}
