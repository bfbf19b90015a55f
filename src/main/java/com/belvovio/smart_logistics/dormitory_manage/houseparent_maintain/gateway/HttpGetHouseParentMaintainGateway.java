/*
 * Fetches supplier users filtered by a fixed action id and a user name, parses the reply into
 * supplier user beans and maps each one onto a HouseParentMaintainDto for the list screen. The
 * whole list comes back in one call, and no paging values are sent. The response's success flag
 * always mirrors the parsed reply. Its error message is copied only when the reply failed or
 * carried no data.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainResponse;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetHouseParentMaintainGateway implements HouseParentMaintainGateway {
    private static String API = "hqbase/api/v2/supplierUser/listByActions";
    private BaseHttp httpTool;

    public HttpGetHouseParentMaintainGateway() {
        httpTool = HttpTools.getInstance().getHttpTool();
    }

    @Override
    public HouseParentMaintainResponse getParentMaintainList(String userName) {
        Map<String, String> queryMap = new HashMap<>();
        // The action id is a constant, so callers can only vary the name.
        queryMap.put("actionIds", "57");
        // The name is sent as given; the list screen passes the search box text, which is empty
        // after the clear button is used.
        queryMap.put("userName", userName);

        StringResponse stringResponse = this.httpTool.post(API, queryMap);
        ZysHttpResponse<List<UserInfoDto.ZysSupplierUserVoBean>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, UserInfoDto.ZysSupplierUserVoBean.class);


        HouseParentMaintainResponse houseParentMaintainResponse = new HouseParentMaintainResponse();
        houseParentMaintainResponse.success = httpResponse.success;
            // A successful reply with null data falls into the else branch, so the result reports
            // success with no entries added and the reply's error message copied.
            if (httpResponse.success && httpResponse.data != null) {
            for (UserInfoDto.ZysSupplierUserVoBean zysSupplierUserVoBean : httpResponse.data) {
                HouseParentMaintainDto houseParentMaintainDto = new HouseParentMaintainDto();
                houseParentMaintainDto.setHostelUserId(zysSupplierUserVoBean.getUserId());
                houseParentMaintainDto.setHostelUserName(zysSupplierUserVoBean.getUserName());
                houseParentMaintainDto.setHostelUserMobile(zysSupplierUserVoBean.getMobile());
                houseParentMaintainDto.setHostelUserImgUrl(zysSupplierUserVoBean.getFaceImageUrl());
                houseParentMaintainDto.setHostelUserSex(zysSupplierUserVoBean.getSex());
                houseParentMaintainResponse.data.add(houseParentMaintainDto);
            }
        } else {
                houseParentMaintainResponse.errorMessage = httpResponse.errorMessage;

            }
        return   houseParentMaintainResponse;
        }
}
