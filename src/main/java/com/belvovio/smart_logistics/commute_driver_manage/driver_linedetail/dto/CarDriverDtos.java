/*
 * Holds a whole CarDriverDto response in one public, replaceable list field.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * All CarDriverDto rows (unpaged); list starts empty.
 */
public class CarDriverDtos {
    public List<CarDriverDto> list = new ArrayList<>();
}
