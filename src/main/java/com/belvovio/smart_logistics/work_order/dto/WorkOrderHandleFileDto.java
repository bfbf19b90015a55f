/*
 * A work order handle file that can be used wherever an InspectionFileBaseDto is expected. Its
 * isLocalAdd override always reports false, and handleFileType is what WorkOderBaseDto filters on.
 */
package com.belvovio.smart_logistics.work_order.dto;

import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;

import java.io.Serializable;

public class WorkOrderHandleFileDto extends InspectionFileBaseDto implements Serializable {

    public int handleFileId;
    public int errorRecordId;
    public String handleFileUrl;
    public String handleFileName;
    public int handleFileType;

    @Override
    public boolean isLocalAdd() {
        return false;
    }
}
