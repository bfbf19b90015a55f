/*
 * Wraps a paged driver route response. The public list field starts empty, not null, and may be
 * replaced when filled.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of DriverRouteDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class DriverRouteDtos extends CommonPagingInfo {
    public List<DriverRouteDto> list = new ArrayList<>();
}
