/*
 * Posts to a single supplier-user endpoint and converts the parsed reply into a
 * GetSupplierUserResponse. Both overloads use the same path and the same copying rule; they differ
 * only in whether the query map carries a userId.
 */
package com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway;

import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserResponse;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetSupplierUserGateway implements GetSupplierUserGateway {

    private static String API = "hqbase/api/v1/auth/getSupplierUser";

    @Override
    public GetSupplierUserResponse getSupplierUser() {
        // An empty map still goes through post, so the request carries no parameters at all.
        Map<String, String> queryMap = new HashMap<>();
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<UserInfoDto.ZysSupplierUserVoBean> httpResponse = ZysApiUtil.parseResponse(stringResponse, UserInfoDto.ZysSupplierUserVoBean.class);

        GetSupplierUserResponse response = new GetSupplierUserResponse();
        response.success = httpResponse.success;
        // When success is true but data is null, both data and errorMessage stay null, so the use
        // case reports success with null data.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }


        return response;
    }

    @Override
    public GetSupplierUserResponse getSupplierUser(String userId) {

        Map<String, String> queryMap = new HashMap<>();
        // The userId is put in as given, with no check for null or blank.
        queryMap.put("userId", userId);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<UserInfoDto.ZysSupplierUserVoBean> httpResponse = ZysApiUtil.parseResponse(stringResponse, UserInfoDto.ZysSupplierUserVoBean.class);

        GetSupplierUserResponse response = new GetSupplierUserResponse();
        response.success = httpResponse.success;
        // Same copying rule as the no-argument overload.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }


        return response;
    }
}
