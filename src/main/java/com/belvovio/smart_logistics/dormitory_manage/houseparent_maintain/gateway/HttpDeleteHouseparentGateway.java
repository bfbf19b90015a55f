/*
 * Deletes a house parent by posting only its id to the delete-user endpoint, using an HTTP tool
 * fetched once at construction, and returns the reply unparsed.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpDeleteHouseparentGateway implements DeleteHouseparentGateway {
    private static String API = "hostel/api/v1/hostel/delUser";
    private BaseHttp httpTool;

    public HttpDeleteHouseparentGateway() {
        httpTool = HttpTools.getInstance().getHttpTool();
    }


    @Override
    public StringResponse deleteHouseparent(HouseParentMaintainDto houseParentMaintainDto) {
        Map<String, String> queryMap = new HashMap<>();
        // Only the id is read from the DTO, so any other fields it carries have no effect on the
        // request.
        queryMap.put("hostelUserId", houseParentMaintainDto.getHostelUserId());

        StringResponse stringResponse = this.httpTool.post(API, queryMap);

        return stringResponse;
    }

}
