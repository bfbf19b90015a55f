/*
 * Fetches two lists of people from the patrol backend and wraps each result in a
 * GetInspectionPersonResponse. Both methods post through the shared HttpTools singleton, parse the
 * reply with ZysApiUtil and copy the success flag. They then fill either the list or the error
 * message, never both. The transfer query is paged by start and limit and filtered by entityId.
 * The anomaly-handler query sends no parameters.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionPersonDtos;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionPersonResponse;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionTransferPersonRequest;
import com.belvovio.smart_logistics.inspection.worker.dto.InspectionExcepPersonDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetInspectionPersonGateway implements GetInspectionPersonGateway {

    private static String API = "hqpatrol/api/v1/HqPatrolEntityUser/list";
    private static String API_EXCEP = "hqpatrol/api/v1/HqPatrolEntityUser/getAnomalyHandlerList";

    @Override
    public GetInspectionPersonResponse getInspectionTransferPerson(GetInspectionTransferPersonRequest request) {

        // Each value becomes a string by concatenation, so numeric start and limit go as decimal
        // text; for example start 0 and limit 20 post "0" and "20".
        Map<String,String> queryMap=new HashMap<>();
        queryMap.put("start",""+request.start);
        queryMap.put("limit",""+request.limit);
        queryMap.put("entityId",""+request.entityId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);

        ZysHttpResponse<InspectionPersonDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, InspectionPersonDtos.class);
        GetInspectionPersonResponse response=new GetInspectionPersonResponse();
        response.success=httpResponse.success;
        // A success reply with null data still gives success true but leaves both list and
        // errorMessage untouched.
        if(httpResponse.success && httpResponse.data!=null){
            response.list=httpResponse.data.list;
        }else{
            response.errorMessage=httpResponse.errorMessage;
        }
        return response;
    }

    @Override
    public GetInspectionPersonResponse getInspectionExcepPerson() {

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API_EXCEP);
        // Parsed as a List<InspectionExcepPersonDto>, so data is the list itself here, not a
        // wrapper read through data.list as in the transfer query.
        ZysHttpResponse<List<InspectionExcepPersonDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, InspectionExcepPersonDto.class);
        GetInspectionPersonResponse response=new GetInspectionPersonResponse();
        response.success=httpResponse.success;
        if(httpResponse.success && httpResponse.data!=null){
            // Items are appended to the response's existing list instead of replacing it.
            response.list.addAll(httpResponse.data);
        }else{
            response.errorMessage=httpResponse.errorMessage;
        }
        return response;
    }
}
