/*
 * Deletes a bed by posting only its id to the bed delete endpoint and returns the raw string
 * response without parsing it.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpDeleteBedGateway {
    private static String API = "hostel/api/v1/hostelBed/del";


    private BaseHttp httpTool;

    public HttpDeleteBedGateway() {
        httpTool = HttpTools.getInstance().getHttpTool();
    }
    /**
     * Only bedInfoId is read from the BedDto, e.g. a bed with id 7 posts bedInfoId=7 and every
     * other field is ignored.
     */
    public StringResponse deleteBed(BedDto bedDto) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("bedInfoId",bedDto.getBedInfoId()+"");
        return httpTool.post(API, queryMap);
    }
}
