/*
 * Fetches one page of appraisals over HTTP. The request fields become string form parameters,
 * posted to the relative page-list path through the shared HttpTools client. The parsed
 * AppraiseDtos reply is copied into a GetAppraiseListResponse for GetAppraiseListUseCase. The
 * method returns only after the post completes.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_list.gateway;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.dto.AppraiseDtos;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor.GetAppraiseListRequest;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor.GetAppraiseListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Class Description: 获取评价列表网关实现类
 */

public class HttpGetAppraiseListGateway implements GetAppraiseListGateway{
    private static String API = "interact/api/v1/comment/app/pageList";

    @Override
    public GetAppraiseListResponse getAppraiseList(GetAppraiseListRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // With the request defaults this sends start "1" and limit "10". A businessBatchId left
        // null is stored as a null map value, which HashMap accepts.
        queryMap.put("start", request.start + "");
        queryMap.put("limit", request.limit + "");
        queryMap.put("configType", request.configType + "");
        queryMap.put("businessBatchId", request.businessBatchId);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<AppraiseDtos> policy = ZysApiUtil.parseResponse(stringResponse, AppraiseDtos.class);

        GetAppraiseListResponse detailResponse = new GetAppraiseListResponse();
        detailResponse.success = policy.success;

        // A success reply with a null body keeps success true and data null, so the use case calls
        // succeed with null.
        if(policy.success && policy.data != null){
            detailResponse.data = policy.data;
        }else{
            detailResponse.errorMessage = policy.errorMessage;
        }
        return detailResponse;
    }
}
