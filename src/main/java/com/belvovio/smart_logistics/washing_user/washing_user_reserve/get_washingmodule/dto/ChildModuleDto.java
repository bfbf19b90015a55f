/*
 * One laundry module entry from the module-detail reply. It is tied to a washing room and a parent
 * by id and carries its LaundryDto.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto.LaundryDto;

public class ChildModuleDto {
    public int id;
    public int parentId;
    public int washingRoomId;
    public String level;
    public String moduleName;
    public String pictureUrl;
    public int price;
    public int expectWashingHours;
    public int supplierId;
    public LaundryDto laundryDto;
}
