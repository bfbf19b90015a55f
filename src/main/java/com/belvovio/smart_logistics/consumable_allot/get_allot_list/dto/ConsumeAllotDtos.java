/*
 * One page of allot rows, with paging fields inherited from CommonPagingInfo; the list starts
 * empty, not null.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_list.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class ConsumeAllotDtos extends CommonPagingInfo {
    public List<ConsumeAllotDto> list = new ArrayList<>();
}
