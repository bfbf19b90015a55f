/*
 * A page of class rows: the paging fields come from CommonPagingInfo, and the list starts empty
 * rather than null.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class HostelClassDtos extends CommonPagingInfo {
    public List<HostelClassDto> list = new ArrayList<>();
}
