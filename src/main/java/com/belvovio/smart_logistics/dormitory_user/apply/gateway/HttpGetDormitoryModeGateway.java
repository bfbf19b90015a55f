/*
 * Posts to the dormitory-mode endpoint with no parameters and parses the reply body as a list of
 * DormitoryInfoMode.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.gateway;

import com.belvovio.smart_logistics.dormitory_user.apply.gateway.dto.DormitoryInfoMode;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;

public class HttpGetDormitoryModeGateway implements GetDormitoryModeGateway {

    private String API = "hostel/api/v2/hostelConfig/getHostelInfoMode";

    @Override
    public ZysHttpResponse<List<DormitoryInfoMode>> getDormitoryMode() {
        StringResponse stringResponse = HttpTools.getInstance().post(API);
        ZysHttpResponse<List<DormitoryInfoMode>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse,
                DormitoryInfoMode.class);
        // The envelope is returned as is, with no success or error mapping here;
        // GetDormitoryModeUseCase reads success, data and errorMessage itself.
        return httpResponse;
    }

}
