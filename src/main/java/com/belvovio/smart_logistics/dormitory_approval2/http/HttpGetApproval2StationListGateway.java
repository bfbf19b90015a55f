/*
 * Fetches the station list with a blocking POST that sends no parameters, and parses the body into
 * a list of StationDto.
 */
package com.belvovio.smart_logistics.dormitory_approval2.http;

import com.belvovio.smart_logistics.dormitory_approval2.entity.StationDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;

public class HttpGetApproval2StationListGateway {

    public static final String API = "hqbase/api/v1/supplierUserStation/getUserStationList";

    /**
     * Catches nothing: network and parse exceptions propagate to GetApproval2StationListUseCase,
     * which reports them through failed.
     */
    public ZysHttpResponse<List<StationDto>> getStationList() {
        StringResponse httpApiResponse = HttpTools.getInstance().getHttpTool().post(API);
        return ZysApiUtil.parseResponseToList(httpApiResponse, StationDto.class);
    }
}
