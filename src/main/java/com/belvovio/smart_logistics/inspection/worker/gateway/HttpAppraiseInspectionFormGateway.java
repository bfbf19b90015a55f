/*
 * Submits an evaluation for one inspection record by posting its form ID, score and optional text.
 * It returns the parsed server reply as is for the caller to inspect.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import android.text.TextUtils;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 巡检记录评价接口
 */
public class HttpAppraiseInspectionFormGateway implements AppraiseInspectionFormGateway {

    private static final String API = "hqpatrol/api/v1/HqPatrolForm/formAppraise";

    @Override
    public ZysHttpResponse appraiseInspectionForm(int formId, int score, String describe) {

        Map<String, String> queryMap = new HashMap();
        queryMap.put("formId", ""+formId);
        queryMap.put("score", ""+score);
        // describe is added only when non-empty, so a null or "" comment leaves the key out.
        // formId and score are always sent, e.g. score 5 as "5".
        if(!TextUtils.isEmpty(describe)){
            queryMap.put("describe", describe);
        }

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<String> zysHttpResponse = ZysApiUtil.parseResponse(response);

        return zysHttpResponse;

    }

}
