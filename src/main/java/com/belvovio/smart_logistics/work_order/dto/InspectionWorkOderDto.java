/*
 * Inspection-specific fields of a work order, such as the error record, the executor and attached
 * error files, on top of the shared base fields. It is Serializable along with its base. It also
 * turns the inherited numeric errorStatus into a Chinese display label.
 */
package com.belvovio.smart_logistics.work_order.dto;

import com.belvovio.smart_logistics.inspection.file.dto.InspectionErrorFileDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InspectionWorkOderDto extends WorkOderBaseDto implements Serializable {

    public String entityName;
    public int errorRecordId;
    public String errorDescribe;
    public int formDestinId;
    public String formNumber;
    public String destinNumber;
    public String destinName;
    public int entityId;
    public long errorSolveTime;
    public String errorExecutorUserName;
    public String errorExecutorUserId;
    public String errorExecutorDescribe;
    public List<InspectionErrorFileDto> errorFileList = new ArrayList<>();
    public int formTimeLimit;
    public int errorGrade;


    public InspectionWorkOderDto() {
    }

    /**
     * Only -1 through 3 have labels, and any other value keeps the "未知" default. For example,
     * errorStatus 2 gives "待处理" and 7 gives "未知".
     */
    public String getErrorStatusStr() {
        String statusStr = "未知";
        switch (errorStatus) {
            case -1:
                statusStr="删除";
                break;
            case 0:
                statusStr="作废";
                break;
            case 1:
                statusStr="待分配";
                break;
            case 2:
                statusStr="待处理";
                break;
            case 3:
                statusStr="已解决";
                break;
        }
        return statusStr;
    }
}
