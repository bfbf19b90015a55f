/*
 * Posts a new house parent's fields as a string map to the add-user endpoint, using an HTTP tool
 * fetched once at construction. The reply is returned unparsed, so callers decide whether it
 * succeeded.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAddHouseparentGateway implements AppHouseparentGateway {
    private static String API = "hostel/api/v1/hostel/addUser";
    private BaseHttp httpTool;

    public HttpAddHouseparentGateway() {
        // Fetched from the HttpTools singleton once and reused for every post this instance makes.
        httpTool = HttpTools.getInstance().getHttpTool();
    }

    /**
     * 添加管家
     */
    @Override
    public StringResponse addHouseparent(HouseParentMaintainDto houseParentMaintainDto) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelUserName", houseParentMaintainDto.getHostelUserName());
        queryMap.put("hostelUserMobile", houseParentMaintainDto.getHostelUserMobile());
        // The + "" concatenation turns whatever the getter returns into text, so a null object
        // becomes the string "null" instead of a null map value.
        queryMap.put("hostelUserSex", houseParentMaintainDto.getHostelUserSex() + "");
        queryMap.put("directory", houseParentMaintainDto.getDirectory());
        queryMap.put("hostelUserImgUrl", houseParentMaintainDto.getHostelUserImgUrl()+"" );
        queryMap.put("hostelUserTelephone", houseParentMaintainDto.getHostelUserTelephone());

        StringResponse stringResponse = this.httpTool.post(API, queryMap);

        return stringResponse;
    }

}
