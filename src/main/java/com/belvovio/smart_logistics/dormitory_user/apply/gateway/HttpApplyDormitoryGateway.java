/*
 * Builds a form of string fields from an ApplyDormitoryRequest, posts it to the apply endpoint
 * through the shared HttpTools instance, and maps the parsed envelope into a GetUserApplyResponse.
 * Optional fields go into the map only when their condition holds, so the server sees them absent
 * rather than empty. The result is returned directly from the post, which is why
 * ApplyDormitoryUseCase runs this gateway on its task executor.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.dormitory_user.apply.interactor.ApplyDormitoryRequest;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.interactor.GetUserApplyResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class HttpApplyDormitoryGateway implements ApplyDormitoryGateway {

    /**
     * Dates are sent as year-month-day only, so any time of day on checkinDate or checkoutDate is
     * dropped and two times on the same day produce the same string.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String API = "hostel/api/v2/hostelBed/addApply";

    @Override
    public GetUserApplyResponse apply(ApplyDormitoryRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelApplyInfoMode", request.dormitoryMode);
        // The family flag is sent as "1" or "0", and the supporting document URL is added only
        // when the flag is true.
        queryMap.put("hostelApplyOtherLive", request.withFamily ? "1" : "0");
        if (request.withFamily) {
            queryMap.put("datumImgUrl", request.datumImgUrl);
        }
        // The check-in date is always sent; the check-out date is added only when it is set.
        queryMap.put("hostelApplyEnableTime", dateFormat.format(request.checkinDate));
        if (request.checkoutDate != null) {
            queryMap.put("hostelApplyDepartureTime", dateFormat.format(request.checkoutDate));
        }
        queryMap.put("hostelApplyDuration", request.hostelApplyDuration);

        // hostelAreaId must be a decimal integer string, because Integer.parseInt throws on
        // anything else, null included, and that exception reaches the caller. For example, "0"
        // sends none of the eight location fields, while "12" sends the province, city, district
        // and area fields.
        if (Integer.parseInt(request.hostelAreaId) != 0) {
            queryMap.put("provinceCode", request.provinceCode);
            queryMap.put("provinceName", request.provinceName);
            queryMap.put("cityCode", request.cityCode);
            queryMap.put("cityName", request.cityName);
            queryMap.put("districtCode", request.districtCode);
            queryMap.put("districtName", request.districtName);
            queryMap.put("hostelAreaId", request.hostelAreaId);
            queryMap.put("hostelAreaName", request.hostelAreaName);
        }

        queryMap.put("hostelApplyUserId", request.hostelApplyUserId);
        queryMap.put("hostelApplyUserName", request.hostelApplyUserName);
        queryMap.put("hostelApplyUserSex", request.hostelApplyUserSex);
        queryMap.put("hostelApplyUserCompany", request.hostelApplyUserCompany);
        queryMap.put("hostelApplyUserDepartment", request.hostelApplyUserDepartment);
        queryMap.put("hostelApplyUserMobile", request.hostelApplyUserMobile);

        // The employee number and both ID-card images are added only when non-empty;
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(request.hostelApplyUserNumber)){
            queryMap.put("hostelApplyUserNumber", request.hostelApplyUserNumber);
        }

        queryMap.put("hostelApplyRemark", request.hostelApplyRemark);

        if (!TextUtils.isEmpty(request.idCardFront)) {
            queryMap.put("idCardFront", request.idCardFront);
        }

        if (!TextUtils.isEmpty(request.idCardBack)) {
            queryMap.put("idCardBack", request.idCardBack);
        }
        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        // Parsing turns the raw reply into an envelope carrying success, data and errorMessage.
        ZysHttpResponse<UserApply> httpResponse = ZysApiUtil.parseResponse(stringResponse, UserApply.class);

        // Only one side is filled: userApply on success, errorMessage on failure, and the other
        // stays null.
        GetUserApplyResponse response = new GetUserApplyResponse();
        response.success = httpResponse.success;
        if (response.success) {
            response.userApply = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
