/*
 * Fetches one clock-in rule's details over HTTP. It posts the id to the detail endpoint, parses
 * the reply with ZysApiUtil into a ClockinConfigDto, and copies the outcome into a
 * GetClockConfigResponse that is returned directly to the caller.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.gateway;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.interactor.GetClockConfigResponse;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetClockConfigGateway implements GetClockConfigGateway {

    private static String API = "hqattendance/api/v1/app/clockConfig/detail";

    @Override
    public GetClockConfigResponse getClockConfig(int configId) {
        Map<String, String> param = new HashMap<>();
        // The int id is sent as its decimal string under the form key clockConfigId.
        param.put("clockConfigId", "" + configId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, param);
        ZysHttpResponse<ClockinConfigDto> response = ZysApiUtil.parseResponse(stringResponse, ClockinConfigDto.class);
        GetClockConfigResponse getClockConfigResponse = new GetClockConfigResponse();
        // The success flag is copied as is.
        getClockConfigResponse.success = response.success;
        // A successful reply with null data still reports success, but leaves data null and copies
        // the reply's errorMessage instead.
        if (response.success && response.data != null) {
            getClockConfigResponse.data = response.data;
        } else {
            getClockConfigResponse.errorMessage = response.errorMessage;
        }
        return getClockConfigResponse;
    }
}
