/*
 * Holds every RoomDto row in one public list, so the full unpaged set parses as a single object.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * All RoomDto rows (unpaged); list starts empty.
 */
public class RoomDtos {
    public List<RoomDto> list = new ArrayList<>();
}
