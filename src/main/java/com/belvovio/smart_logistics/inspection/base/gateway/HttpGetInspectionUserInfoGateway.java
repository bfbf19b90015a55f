/*
 * Posts to the patrol user info endpoint and parses the reply into one InspectionUserInfo. When
 * the call succeeded with data, the result goes to InspectionSPUtil.saveUserInfo. The parsed
 * response is returned unchanged, so the use case sees the same success flag and error message.
 */
package com.belvovio.smart_logistics.inspection.base.gateway;

import com.belvovio.smart_logistics.inspection.base.InspectionSPUtil;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionUserInfo;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

/**
 * 描述: 通过HTTP实现GetInspectionUserInfoGateway
 */
public class HttpGetInspectionUserInfoGateway implements GetInspectionUserInfoGateway {

    private String API = "hqpatrol/api/v1/HqPatrolEntity/getPatrolUserInfo";

    @Override
    public ZysHttpResponse getInspectionUserInfo() {
        StringResponse stringResponse = HttpTools.getInstance().post(API);
        ZysHttpResponse<InspectionUserInfo> httpResponse = ZysApiUtil.parseResponse(stringResponse, InspectionUserInfo.class);
        if (httpResponse.success && httpResponse.data != null) {
            InspectionSPUtil.saveUserInfo(httpResponse.data);
        }
        return httpResponse;
    }
}
