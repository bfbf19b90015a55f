/*
 * Wraps a paged commute route response. The public list field starts empty, not null, and may be
 * replaced when filled.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of CommuteRouteDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class CommuteRouteDtos extends CommonPagingInfo {
    public List<CommuteRouteDto> list = new ArrayList<>();
}
