/*
 * Fetches the supervise user list by posting an empty parameter map to the user-list endpoint. It
 * parses the reply as a list of supplier user beans into a GetServiceUserListResponse.
 */
package com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.gateway;

import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.interactor.GetServiceUserListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetServiceUserListGateway implements GetServiceUserListGateway {

    private static final String API = "interact/api/v1/superviseUser/appUserList";

    @Override
    public GetServiceUserListResponse getServiceUserList() {

        Map<String, String> params = new HashMap<>();

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);

        // parseResponseToList is used instead of parseResponse because the body is a list of
        // UserInfoDto.ZysSupplierUserVoBean rather than one object.
        ZysHttpResponse<List<UserInfoDto.ZysSupplierUserVoBean>> r = ZysApiUtil.parseResponseToList(response, UserInfoDto.ZysSupplierUserVoBean.class);
        GetServiceUserListResponse o = new GetServiceUserListResponse();
        o.success = r.success;
        // This uses the same mapping as the supervise list gateway: success is copied as is, data
        // is set only when success is true and non-null, and the error text is set otherwise.
        if (r.success && r.data != null) {
            o.data = r.data;
        } else {
            o.errorMessage = r.errorMessage;
        }
        return o;

    }
}
