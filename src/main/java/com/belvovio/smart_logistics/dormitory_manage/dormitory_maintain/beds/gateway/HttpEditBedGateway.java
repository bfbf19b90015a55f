/*
 * Updates an existing bed by posting its id, room and hostel ids, bed fields and a list of image
 * entries to the bed update endpoint, then parses the reply into a typed BedDto response. The form
 * map carries the same bed fields as an add request, plus bedInfoId and indexed image keys.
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

public class HttpEditBedGateway {
    private static String API = "hostel/api/v1/hostelBed/update";
    private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");


    private BaseHttp httpTool;

    public HttpEditBedGateway() {
        httpTool = HttpTools.getInstance().getHttpTool();
    }
    public ZysHttpResponse<BedDto> editBed(BedDto bedDto, int roomInfoId, int hostelInfoId) {
        Map<String, String> queryMap = new HashMap<>();
        // bedInfoId identifies which bed the server updates; it is also repeated inside each image
        // entry below.
        queryMap.put("bedInfoId",bedDto.getBedInfoId()+"");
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
        // Image entries are flattened into indexed keys such as imgInfoVoList[0].imgInfoUrl and
        // imgInfoVoList[1].imgInfoUrl; the list must be non-null, and an empty list sends no image
        // keys.
        for (int i = 0; i < bedDto.getImgInfoVoList().size(); i++) {
            // Each image entry takes its hostel, room and bed ids from the method arguments and
            // the bed, not from the image object itself.
            queryMap.put("imgInfoVoList["+i+"].hostelInfoId", hostelInfoId+"");
            queryMap.put("imgInfoVoList["+i+"].roomInfoId", roomInfoId+"");
            queryMap.put("imgInfoVoList["+i+"].bedInfoId",bedDto.getBedInfoId()+"");
            queryMap.put("imgInfoVoList["+i+"].imgInfoType", bedDto.getImgInfoVoList().get(i).getImgInfoType()+"");
            queryMap.put("imgInfoVoList["+i+"].imgInfoUrl", bedDto.getImgInfoVoList().get(i).getImgInfoUrl()+"");
            queryMap.put("imgInfoVoList["+i+"].directory", bedDto.getImgInfoVoList().get(i).getDirectory()+"");
        }
        StringResponse stringResponse = httpTool.post(API, queryMap);
        return ZysApiUtil.parseResponse(stringResponse, BedDto.class);
    }
}
