/*
 * Builds a form map from a BedDto plus its room and hostel ids, posts it to the bed add endpoint,
 * and parses the reply into a typed response carrying a BedDto.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class HttpAddBedGateway {
    private static String API = "hostel/api/v1/hostelBed/add";
    /**
     * The enable time is sent as year-month-day only, so any time of day held in the Date is
     * dropped.
     */
    private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");


    private BaseHttp httpTool;

    public HttpAddBedGateway() {
        httpTool = HttpTools.getInstance().getHttpTool();
    }
    /**
     * Each value is turned into text by string concatenation, so a null object field would be sent
     * as the text null rather than left out; the enable time must be non-null because format is
     * called on it directly.
     */
    public ZysHttpResponse<BedDto> addBed(BedDto bedDto, int roomInfoId, int hostelInfoId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("roomInfoId",roomInfoId+"");
        queryMap.put("hostelInfoId", hostelInfoId+"");
        queryMap.put("bedInfoName", bedDto.getBedInfoName()+"");
        queryMap.put("bedInfoType", bedDto.getBedInfoType()+"");
        queryMap.put("bedInfoLong", bedDto.getBedInfoLong()+"");
        queryMap.put("bedInfoWide", bedDto.getBedInfoWide()+"");
        queryMap.put("bedInfoCycle", bedDto.getBedInfoCycle()+"");
        queryMap.put("bedInfoRent", bedDto.getBedInfoRent()+"");
        queryMap.put("bedInfoDeposit", bedDto.getBedInfoDeposit()+"");
        queryMap.put("bedInfoEnableTime", format.format(bedDto.getBedInfoEnableTime())+"");
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<BedDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, BedDto.class);
        return httpResponse;
    }
}
