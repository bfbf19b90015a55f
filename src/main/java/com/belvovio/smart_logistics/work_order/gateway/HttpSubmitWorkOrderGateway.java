/*
 * Submits the handling result of one inspection work order. The record id, the executor
 * description and the attached files are flattened into one form map and posted, and the parsed
 * response is returned as is. Files are encoded as indexed bean-style keys so that a list fits
 * into flat string pairs.
 */
package com.belvovio.smart_logistics.work_order.gateway;

import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;
import com.belvovio.smart_logistics.work_order.dto.InspectionWorkOderDto;
import com.belvovio.smart_logistics.work_order.dto.WorkOrderHandleFileDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpSubmitWorkOrderGateway implements SubmitWorkOrderGateway {
    private static String API_INSPECTION = "hqpatrol/api/v1/itemsErrprRecordApp/submitAnomalyHandle";
    @Override
    public ZysHttpResponse submitInspectionWorkOrder(InspectionWorkOderDto dto) {
        Map<String,String> queryMap = new HashMap<>();
        queryMap.put("errorRecordId",""+dto.errorRecordId);
        queryMap.put("errorExecutorDescribe",dto.errorExecutorDescribe);
        // File keys are merged after the id and description; their names differ, so nothing is
        // overwritten.
        queryMap.putAll(combineFileMap(dto.getVideoAndPicFiles()));
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API_INSPECTION,queryMap);
        return ZysApiUtil.parseResponse(stringResponse);
    }

    private Map<String,String> combineFileMap(List<InspectionFileBaseDto> files) {
        Map<String,String> fileMap = new HashMap<>();
        // Index j is the position in the whole list, not among the kept files. If only the entry
        // at position 1 is a WorkOrderHandleFileDto, its keys read
        // errorHandleFileVoList[1].handleFileName and so on.
        for(int j=0;j<files.size();j++) {
            InspectionFileBaseDto dto = files.get(j);
            // Other InspectionFileBaseDto subtypes contribute no keys.
            if(dto instanceof WorkOrderHandleFileDto) {
                WorkOrderHandleFileDto file = (WorkOrderHandleFileDto)dto;
                fileMap.put(String.format("errorHandleFileVoList[%d].handleFileName",j),file.handleFileName);
                fileMap.put(String.format("errorHandleFileVoList[%d].handleFileType",j),""+file.handleFileType);
                fileMap.put(String.format("errorHandleFileVoList[%d].duration",j),""+file.duration);
                fileMap.put(String.format("errorHandleFileVoList[%d].handleFileUrl",j),file.handleFileUrl);
                fileMap.put(String.format("errorHandleFileVoList[%d].videoThumbUrl",j),file.videoThumbUrl);
            }
        }

        return fileMap;
    }
}
