/*
 * Deletes one hostel record by posting its id to the delete endpoint, then wraps the parsed reply
 * in the same response type the list queries use.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.gateway;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.GetDormitoryMaintainResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpDeleteDormitoryMaintainGateway{
    private static String API = "hostel/api/v1/hostelInfo/del";
    private BaseHttp httpTool;

    public HttpDeleteDormitoryMaintainGateway(){
        // The HTTP client is fetched once from the HttpTools singleton and kept for every delete
        // this instance makes.
        this.httpTool = HttpTools.getInstance().getHttpTool();
    }


    public  GetDormitoryMaintainResponse delete(DormitoryMaintainDto dormitoryMaintainDto){

        Map<String, String> queryMap = new HashMap<>();
        // Only the id is sent; string concatenation turns it into its text form, so the DTO's
        // other fields do not matter here.
        queryMap.put("hostelInfoId", "" + dormitoryMaintainDto.getHostelInfoId());

        StringResponse stringResponse = httpTool.post(API, queryMap);

        ZysHttpResponse<DormitoryMaintainDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse,
                DormitoryMaintainDtos.class);
        GetDormitoryMaintainResponse response = new GetDormitoryMaintainResponse();
        response.success = httpResponse.success;

        // A success with no data still leaves success true while data and errorMessage stay unset,
        // and the delete use case only checks success.
        if (httpResponse.success && httpResponse.data != null) {

            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;



    }
}
