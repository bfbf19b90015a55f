/*
 * Plain data holder that the workorder use case hands unchanged to its gateway.
 */
package com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;

import java.util.List;

public class WorkorderOperateRequest {

    public String orderId;

    public String repairDesc;

    public String delayDesc;

    /**
     * On success, the use case passes this value back through succeed so the listener knows which
     * operation finished.
     */
    public int operateType;

    public List<RepairImgUploadDto> solveImgVoList;
}
