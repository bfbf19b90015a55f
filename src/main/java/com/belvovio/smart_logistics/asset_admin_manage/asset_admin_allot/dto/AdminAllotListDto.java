/*
 * Wraps a paged allotment response. Callers read the rows straight from the public list field,
 * which whatever fills the object may replace.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of AdminAllotDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class AdminAllotListDto extends CommonPagingInfo {
    public List<AdminAllotDto> list = new ArrayList<>();
}
