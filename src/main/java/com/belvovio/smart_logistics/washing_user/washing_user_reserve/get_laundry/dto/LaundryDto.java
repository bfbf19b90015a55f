/*
 * Plain record for one laundry room in a list page; toString returns only roomName, so anything
 * displaying the object shows the room name.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto;

public class LaundryDto {
    public int id;
    public long createTime;
    public String address;
    public String status;
    public String roomName;
    public int supplierId;
    public String pictureUrl;

    @Override
    public String toString() {
        return roomName;
    }
}
