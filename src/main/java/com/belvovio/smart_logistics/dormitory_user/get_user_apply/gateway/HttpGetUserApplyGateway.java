/*
 * Fetches the current user's apply record by posting to a fixed relative path through the shared
 * HttpTools instance, then parsing the reply with ZysApiUtil into a UserApply.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.interactor.GetUserApplyResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpGetUserApplyGateway implements GetUserApplyGateway {
    private String API = "hostel/api/v1/hostelBed/queryUserApply";

    @Override
    public GetUserApplyResponse getApply() {
        StringResponse stringResponse = HttpTools.getInstance().post(API);
        ZysHttpResponse<UserApply> httpResponse = ZysApiUtil.parseResponse(stringResponse, UserApply.class);
        // Copies the parsed outcome into the interactor's response. userApply is set only on
        // success and errorMessage only on failure, so the other field stays null.
        GetUserApplyResponse response = new GetUserApplyResponse();
        response.success = httpResponse.success;
        if (response.success) {
            response.userApply = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
