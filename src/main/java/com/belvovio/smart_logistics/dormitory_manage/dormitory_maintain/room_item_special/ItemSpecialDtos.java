/*
 * Wraps every ItemSpecialDto row in one public list field, so the full unpaged set parses as a
 * single object.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special;

import java.util.ArrayList;
import java.util.List;

/**
 * All ItemSpecialDto rows (unpaged); list starts empty.
 */
public class ItemSpecialDtos {
    public List<ItemSpecialDto> list = new ArrayList<>();
}
