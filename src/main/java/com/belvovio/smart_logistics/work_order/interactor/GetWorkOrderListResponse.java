/*
 * Result carrier filled by the gateway; list starts as an empty ArrayList, so a failed or skipped
 * call still yields an empty list.
 */
package com.belvovio.smart_logistics.work_order.interactor;

import com.belvovio.smart_logistics.work_order.dto.WorkOderBaseDto;

import java.util.ArrayList;
import java.util.List;

public class GetWorkOrderListResponse {
    public boolean success;
    public String errorMessage;
    public List<WorkOderBaseDto> list = new ArrayList<>();
}
