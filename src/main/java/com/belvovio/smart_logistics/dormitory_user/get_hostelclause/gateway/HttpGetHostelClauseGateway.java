/*
 * Posts causeType as a form parameter to the hostel clause endpoint, parses the reply into one
 * HostelClauseDto, and copies the outcome into a GetHostelClauseResponse. Data is copied only on
 * success and errorMessage only on failure, so the other field stays null.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostelclause.gateway;

import com.belvovio.smart_logistics.dormitory_user.get_hostelclause.dto.HostelClauseDto;
import com.belvovio.smart_logistics.dormitory_user.get_hostelclause.interactor.GetHostelClauseResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetHostelClauseGateway implements GetHostelClauseGateway{

    private String API = "hostel/api/v2/hostelClause/get";

    /**
     * GetHostelClauseUseCase calls this from inside its taskExecutor task.
     */
    @Override
    public GetHostelClauseResponse getHostelClause(int causeType) {
        Map<String, String> params = new HashMap<>();
        // The int is sent as its decimal text, e.g. causeType 2 becomes the parameter value "2".
        params.put("causeType", ""+causeType);
        //请求
        StringResponse post = HttpTools.getInstance().post(API, params);
        //解析
        ZysHttpResponse<HostelClauseDto> response = ZysApiUtil.parseResponse(post, HostelClauseDto.class);

        GetHostelClauseResponse getHostelClauseResponse = new GetHostelClauseResponse();
        getHostelClauseResponse.success = response.success;
        if (getHostelClauseResponse.success) {
            getHostelClauseResponse.data = response.data;
        } else {
            getHostelClauseResponse.errorMessage = response.errorMessage;
        }
        return getHostelClauseResponse;
    }
}
