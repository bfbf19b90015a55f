/*
 * Plain result holder with a success flag and either data or an error message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special;

public class GetItemSpecialResponse {
    public boolean success;
    public ItemSpecialDtos data;
    public String errorMessage;
}
