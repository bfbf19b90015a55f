/*
 * Sends a room supplier user list request over HTTP and maps the reply into a
 * GetRoomSupplierUserResponse. The request fields become a string map, BaseHttp posts it to a
 * fixed path, and ZysApiUtil parses the body into RoomSupplierUserDtos before the result is copied
 * into the use case's response type.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.dto.RoomSupplierUserDtos;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor.GetRoomSupplierUserRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor.GetRoomSupplierUserResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetRoomSupplierUserGateway implements GetRoomSupplierUserGateway {

    private static final String API = "hqbase/api/v1/supplierUser/list";

    private BaseHttp httpTool;

    public HttpGetRoomSupplierUserGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetRoomSupplierUserResponse getRoomSupplierUserList(GetRoomSupplierUserRequest request) {
        Map<String, String> queryMap = new HashMap<>();

        // start and limit are always sent, as decimal strings; the Request defaults give "1" and
        // "0".
        queryMap.put("start", request.start + "");
        queryMap.put("limit", request.limit + "");
        // TextUtils.isEmpty is true for null and for "", so an unset or blank id leaves the key
        // out of the map entirely.
        if(!TextUtils.isEmpty(request.companyId)){
            queryMap.put("companyId", request.companyId);
        }
        if(!TextUtils.isEmpty(request.orgId)){
            queryMap.put("orgId", request.orgId);
        }

        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<RoomSupplierUserDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, RoomSupplierUserDtos.class);

        GetRoomSupplierUserResponse response = new GetRoomSupplierUserResponse();
        response.success = httpResponse.success;

        // success is copied unchanged, so a success with null data yields success true, data null
        // and the parsed errorMessage.
        if(httpResponse.success && httpResponse.data != null){
            response.data = httpResponse.data;
        }else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
