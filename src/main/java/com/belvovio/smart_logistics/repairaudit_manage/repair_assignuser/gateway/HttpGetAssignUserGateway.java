/*
 * Fetches the users who can take a repair by posting filter fields to the server and turning the
 * parsed reply into a GetAssignUserResponse. It blocks the calling thread, which in this code is
 * GetAssignUserUseCase's task executor. Any exception from the post or the parse reaches the use
 * case, which reports it through failed.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.gateway;

import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.dto.AssignUserDto;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.GetAssignUserRequest;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.GetAssignUserResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetAssignUserGateway implements GetAssignUserGateway {

    private final static String API = "repair/api/v1/repairUser/assignUserList";
    private BaseHttp httpTool;

    public HttpGetAssignUserGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }


    @Override
    public GetAssignUserResponse getAssignUserList(GetAssignUserRequest request) {

        Map<String, String> queryMap = new HashMap<>();
        // String concatenation turns a null area or type id into the text "null"; the key is still
        // sent, not omitted.
        queryMap.put("repairAreaId", "" + request.repairAreaId);
        queryMap.put("repairTypeId", "" + request.repairTypeId);
        queryMap.put("outStatus", request.outStatus ? "true" : "false");

        StringResponse stringResponse = httpTool.post(API, queryMap);

        // The reply is parsed as a list of AssignUserDto, so each element becomes one row passed
        // to succeed.
        ZysHttpResponse<List<AssignUserDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, AssignUserDto.class);

        GetAssignUserResponse response = new GetAssignUserResponse();
        response.success = httpResponse.success;
        // A successful reply with null data still leaves success true, but copies errorMessage and
        // keeps data null, so the use case then calls succeed with null.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }


}
