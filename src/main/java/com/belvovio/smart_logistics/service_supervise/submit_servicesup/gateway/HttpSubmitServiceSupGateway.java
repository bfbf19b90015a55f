/*
 * Flattens a SubmitServiceSupRequest into string parameters, POSTs them to the supervise-add
 * endpoint and maps the parsed reply to a SubmitServiceSupResponse. Optional text fields are sent
 * only when non-empty, dutyOrgId only when it is not -1, and the image URLs as indexed keys.
 */
package com.belvovio.smart_logistics.service_supervise.submit_servicesup.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor.SubmitServiceSupRequest;
import com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor.SubmitServiceSupResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpSubmitServiceSupGateway implements SubmitServiceSupGateway {
    private static final String API = "interact/api/v1/app/supervise/add";

    @Override
    public SubmitServiceSupResponse submitServiceSup(SubmitServiceSupRequest request) {
        Map<String, String> param = new HashMap<>();
        // configId, businessType, superviseContent and anonymityEnable are sent on every call; the
        // ints become decimal strings.
        param.put("configId", request.configId+"");
        param.put("businessType", request.businessType + "");
        if (!TextUtils.isEmpty(request.businessId)) {
            param.put("businessId", request.businessId);
        }
        if (!TextUtils.isEmpty(request.businessName)) {
            param.put("businessName", request.businessName);
        }
        // Always sent, unlike the other text fields; string concatenation turns a null content
        // into the text null.
        param.put("superviseContent", request.superviseContent + "");

        if (!TextUtils.isEmpty(request.dutyUserId)) {
            param.put("dutyUserId", request.dutyUserId);
        }

        if (!TextUtils.isEmpty(request.dutyUserName)) {
            param.put("dutyUserName", request.dutyUserName);
        }

        // -1 is the request's default and means no organization; any other value, including 0, is
        // sent.
        if (request.dutyOrgId != -1) {
            param.put("dutyOrgId", request.dutyOrgId+"");
        }

        if (!TextUtils.isEmpty(request.dutyOrgName)) {
            param.put("dutyOrgName", request.dutyOrgName);
        }

        if (!TextUtils.isEmpty(request.faceImageUrl)) {
            param.put("faceImageUrl", request.faceImageUrl);
        }

        // The flag is encoded as "1" or "0", never as true or false.
        param.put("anonymityEnable", request.anonymityEnable ? "1" : "0");

        // A null or empty list adds no image keys.
        if (request.imgVoList != null && request.imgVoList.size() > 0) {
            int i = 0;
            for (String url : request.imgVoList) {
                // Two URLs give imgVoList[0].imgUrl and imgVoList[1].imgUrl, in list order; the
                // fixed locale keeps the index in ASCII digits whatever the device locale.
                String key = String.format(
                        Locale.CHINA,"imgVoList[%d].imgUrl", i);
                param.put(key, url);

                i++;
            }
        }

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, param);
        ZysHttpResponse<String> zysResponse = ZysApiUtil.parseResponse(response, String.class);
        SubmitServiceSupResponse submitResppnse = new SubmitServiceSupResponse();

        submitResppnse.success = zysResponse.success;
        // errorMessage is copied only when the reply reports failure.
        if(!submitResppnse.success) {
            submitResppnse.errorMessage = zysResponse.errorMessage;
        }

        return submitResppnse;
    }
}
