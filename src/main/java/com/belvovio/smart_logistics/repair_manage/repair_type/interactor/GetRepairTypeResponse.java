/*
 * Gateway result: data is set on success, errorMessage otherwise, as filled by the HTTP gateway.
 */
package com.belvovio.smart_logistics.repair_manage.repair_type.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_type.dto.RepairTypeDto;

import java.util.List;

public class GetRepairTypeResponse {
    public boolean success;
    public List<RepairTypeDto> data;
    public String errorMessage;
}
