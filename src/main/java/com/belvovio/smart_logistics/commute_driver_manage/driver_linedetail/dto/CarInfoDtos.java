/*
 * Holds a whole CarInfoDto response in one public, replaceable list field.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * All CarInfoDto rows (unpaged); list starts empty.
 */
public class CarInfoDtos {
    public List<CarInfoDto> list = new ArrayList<>();
}
