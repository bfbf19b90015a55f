/*
 * Inspection person record for abnormal-order handlers, extended with a mobile number.
 */
package com.belvovio.smart_logistics.inspection.worker.dto;

import com.belvovio.smart_logistics.inspection.base.dto.InspectionPersonBaseDto;

/**
 * 巡检异常处理人信息
 */
public class InspectionExcepPersonDto extends InspectionPersonBaseDto {

    public String mobile;//手机号

}
