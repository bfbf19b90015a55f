/*
 * Posts to the phone list endpoint and copies the parsed result into a
 * GetInspectionEntityResponse. The success flag is carried over, the points are appended on
 * success, and the error message is copied on failure.
 */
package com.belvovio.smart_logistics.inspection.base.gateway;

import com.belvovio.smart_logistics.inspection.base.dto.InspectionEntityDto;
import com.belvovio.smart_logistics.inspection.base.interactor.GetInspectionEntityResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;

/**
 * 描述: 通过HTTP实现GetInspectionEntityGateway获取巡检点信息
 */
public class HttpGetInspectionEntityGateway implements GetInspectionEntityGateway {

    private String API = "hqpatrol/api/v1/HqPatrolEntity/phoneList";

    @Override
    public GetInspectionEntityResponse getInspectionEntityList() {
        StringResponse stringResponse = HttpTools.getInstance().post(API);
        ZysHttpResponse<List<InspectionEntityDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, InspectionEntityDto.class);
        GetInspectionEntityResponse response = new GetInspectionEntityResponse();
        response.success = httpResponse.success;
        if (response.success) {
            // A successful reply with null data still counts as success and carries the empty list
            // the response constructor created.
            if (httpResponse.data != null) {
                response.list.addAll(httpResponse.data);
            }
        } else {
            // On failure the list stays empty and only the message is set.
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
