/*
 * Contract for posting a work order's handling result and returning the parsed server reply.
 */
package com.belvovio.smart_logistics.work_order.gateway;

import com.belvovio.smart_logistics.work_order.dto.InspectionWorkOderDto;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

/**
 * 提交工单处理结果
 */
public interface SubmitWorkOrderGateway {
    ZysHttpResponse submitInspectionWorkOrder(InspectionWorkOderDto dto);
}
