/*
 * One page of application records. The paging fields come from CommonPagingInfo, and the list
 * starts empty rather than null.
 */
package com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class ConsumableApplyDtos extends CommonPagingInfo {
    public List<ConsumableApplyDto> list = new ArrayList<>();
}
