/*
 * Fetches one page of supervise records by posting form parameters to the list endpoint and
 * mapping the parsed reply into a GetServiceSupListResponse. Optional filters are sent only when
 * set, while configType and paging are always sent. A status filter depends on the signed-in
 * user's permissions.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_list.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSuperviseDtos;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor.GetServiceSupListRequest;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor.GetServiceSupListResponse;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetServiceSupListGateway implements GetServiceSupListGateway {

    private static final String API = "interact/api/v1/app/supervise/list";


    @Override
    public GetServiceSupListResponse getServiceSupList(GetServiceSupListRequest request) {

        Map<String, String> params = new HashMap<>();
        // A businessType of -1 means no type filter. Example: businessType -1, businessId null,
        // configType 1 and the default start 1 and limit 10 send configType=1, start=1 and
        // limit=10, plus superviseStatus=2 when the check below applies.
        if (request.businessType != -1)
        params.put("businessType", "" + request.businessType);
        //业务id
        if (!TextUtils.isEmpty(request.businessId))
        params.put("businessId", "" + request.businessId);
        params.put("configType", "" + request.configType);
        params.put("start", "" + request.start);
        params.put("limit", "" + request.limit);

        // Users whose permission list lacks 127 are limited to superviseStatus 2, which the DTO's
        // field comment lists as replied. Users who hold it get no status filter.
        if (!UserInfoUtil.getUserInfo(AppContext.context).getPermissionList().contains(127)) {
            params.put("superviseStatus", "" + 2);
        }

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);

        ZysHttpResponse<ServiceSuperviseDtos> r = ZysApiUtil.parseResponse(response, ServiceSuperviseDtos.class);
        GetServiceSupListResponse o = new GetServiceSupListResponse();
        o.success = r.success;
        // Data is copied only on success with a non-null body. A success with null data keeps
        // success true, leaves data null and copies the reply's error text.
        if (r.success && r.data != null) {
            o.data = r.data;
        } else {
            o.errorMessage = r.errorMessage;
        }
        return o;

    }
}
