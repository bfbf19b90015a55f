/*
 * One time slot row of a laundry config, linked back by configId and washingRoomId; every value is
 * an int.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.dto;

public class LaundryTimeConfigDto {
    public int id;
    public int supplierId;
    public int configId;
    public int washingRoomId;
    public int costDay;
    public int dueTime;
    public int timeSlotEnd;
    public int timeSlotStart;
}
