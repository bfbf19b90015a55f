/*
 * Fetches one appraisal over HTTP. The two arguments become string form parameters and are posted
 * to the relative detail path through the shared HttpTools client. The parsed reply is copied into
 * a GetAppraiseDetailResponse for GetAppraiseDetailUseCase. The method returns only after the post
 * completes, which is why the use case calls it on its network executor.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.gateway;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Class Description: 获取评价详情网关实现类
 */

public class HttpGetAppraiseDetailGateway implements GetAppraiseDetailGateway{
    private static String API = "interact/api/v1/comment/app/detail";
    @Override
    public GetAppraiseDetailResponse getAppraiseDetail(int configType, String businessId) {
        Map<String, String> queryMap = new HashMap<>();
        // configType is sent as its decimal text, so 3 becomes "3".
        queryMap.put("configType", configType + "");
        queryMap.put("businessId", businessId);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<AppraiseDto> policy = ZysApiUtil.parseResponse(stringResponse, AppraiseDto.class);

        GetAppraiseDetailResponse detailResponse = new GetAppraiseDetailResponse();
        detailResponse.success = policy.success;

        // When success is true but data is null, success stays true, data stays null and
        // errorMessage is copied instead, so the use case then calls succeed with null.
        if(policy.success && policy.data != null){
            detailResponse.data = policy.data;
        }else{
            detailResponse.errorMessage = policy.errorMessage;
        }
        return detailResponse;
    }
}
