/*
 * Fetches appraisal configurations by posting configType as a form field and parsing the reply's
 * data as a list of AppraiseConfigDto. It runs synchronously and is called by
 * GetAppraiseConfigUseCase from its network executor.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_config.gateway;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.dto.AppraiseConfigDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor.GetAppraiseConfigResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetAppraiseConfigGateway implements GetAppraiseConfigGateway {
    private static String API = "interact/api/v1/comment/app/configList";

    @Override
    public GetAppraiseConfigResponse getAppraiseConfig(int configType) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("configType", configType + "");
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        // The data field is parsed as a JSON array, one AppraiseConfigDto per element.
        ZysHttpResponse<List<AppraiseConfigDto>> zysHttpResponse = ZysApiUtil.parseResponseToList(stringResponse, AppraiseConfigDto.class);

        GetAppraiseConfigResponse response = new GetAppraiseConfigResponse();
        response.success = zysHttpResponse.success;
        // A successful reply with null data keeps success true while copying errorMessage. The use
        // case then calls succeed with null data.
        if(zysHttpResponse.success && zysHttpResponse.data != null) {
            response.data = zysHttpResponse.data;
        } else {
            response.errorMessage = zysHttpResponse.errorMessage;
        }
        return response;
    }
}
