/*
 * Holds a whole AnomalyDto response in one public, replaceable list field.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * All AnomalyDto rows (unpaged); list starts empty.
 */
public class AnomalyDtos {
    public List<AnomalyDto> list = new ArrayList<>();
}
