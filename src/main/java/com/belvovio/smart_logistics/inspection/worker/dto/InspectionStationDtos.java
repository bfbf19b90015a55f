/*
 * One page of inspection points: paging fields come from CommonPagingInfo, and list starts empty.
 */
package com.belvovio.smart_logistics.inspection.worker.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检点位信息
 */

public class InspectionStationDtos extends CommonPagingInfo {

    public List<InspectionStationDto> list = new ArrayList<>();//点位列表

}
