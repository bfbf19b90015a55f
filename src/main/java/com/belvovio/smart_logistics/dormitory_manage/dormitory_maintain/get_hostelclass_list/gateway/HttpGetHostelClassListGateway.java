/*
 * Fetches one page of classes over HTTP and converts the reply into the use case's response shape.
 * It puts the request's start and limit into a string map, posts it to the class-list path through
 * the shared HTTP tool, and has ZysApiUtil parse the raw text into HostelClassDtos. The success
 * flag is always copied, then either the parsed data or the parsed error message is moved across.
 * It runs synchronously on the caller's thread.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.gateway;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.dto.HostelClassDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor.GetHostelClassListRequest;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor.GetHostelClassListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetHostelClassListGateway implements GetHostelClassListGateway {
    private final static String API = "hostel/api/v1/hostelClass/classList";

    @Override
    public GetHostelClassListResponse getHostelClassList(GetHostelClassListRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // String concatenation turns the ints into decimal text, so start 1 and limit 10 are sent
        // as "1" and "10".
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<HostelClassDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, HostelClassDtos.class);

        GetHostelClassListResponse response = new GetHostelClassListResponse();
        response.success = httpResponse.success;
        // A successful reply with no body takes the else branch: success stays true, data stays
        // null, and the parsed error message is copied instead.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
