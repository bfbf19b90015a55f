/*
 * Updates a house parent by posting its id with name, mobile, sex, directory, image URL and
 * telephone to the update-user endpoint. It uses an HTTP tool fetched once at construction, and
 * the reply comes back unparsed.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpEditHouseparentGateway implements EditHouseparentGateway {
    private static String API = "hostel/api/v1/hostel/updateUser";
    private BaseHttp httpTool;

    public HttpEditHouseparentGateway() {
        httpTool = HttpTools.getInstance().getHttpTool();
    }

    @Override
    public StringResponse editHouseparent(HouseParentMaintainDto houseParentMaintainDto) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelUserName", houseParentMaintainDto.getHostelUserName());
        queryMap.put("hostelUserMobile", houseParentMaintainDto.getHostelUserMobile());
        // The + "" concatenation makes text of the getter's result, and a null object becomes the
        // string "null", the same as in the add request.
        queryMap.put("hostelUserSex", houseParentMaintainDto.getHostelUserSex() + "");
        queryMap.put("directory", houseParentMaintainDto.getDirectory());
        // The id is the one key this request adds beyond the add request's six fields.
        queryMap.put("hostelUserId", houseParentMaintainDto.getHostelUserId());
        queryMap.put("hostelUserImgUrl", houseParentMaintainDto.getHostelUserImgUrl() + "");
        queryMap.put("hostelUserTelephone", houseParentMaintainDto.getHostelUserTelephone());

        StringResponse stringResponse = this.httpTool.post(API, queryMap);

        return stringResponse;
    }

}
