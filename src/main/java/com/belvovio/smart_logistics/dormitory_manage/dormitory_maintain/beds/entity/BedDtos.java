/*
 * Holds a whole BedDto response in one public, replaceable list field.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * All BedDto rows (unpaged); list starts empty.
 */
public class BedDtos {
    public List<BedDto> list = new ArrayList<>();
}
