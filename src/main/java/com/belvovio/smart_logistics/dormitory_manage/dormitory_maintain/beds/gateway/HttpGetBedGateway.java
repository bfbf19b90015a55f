/*
 * Reads beds from the hostel service: a list of beds for a room, one bed's detail, or the details
 * of a bed and an exchanged bed. Each method posts a form map, parses the reply with ZysApiUtil
 * into a BedDto or BedDtos wrapper, and copies the success flag plus either the data or the error
 * message into its own response type.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.GetBedListResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.GetBedResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.GetTwoBedResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetBedGateway {
    private static String API = "hostel/api/v1/hostelBed/list";
    private static String API2 = "hostel/api/v1/hostelBed/detail";


    private BaseHttp httpTool;

    public HttpGetBedGateway() {
        httpTool = HttpTools.getInstance().getHttpTool();
    }
    public GetBedListResponse getBedList(int roomInfoId,int hostelInfoId,boolean bedInfoApply,boolean bedInfoLock,boolean isApply) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("roomInfoId",roomInfoId+"");
        queryMap.put("hostelInfoId", hostelInfoId+"");
        // Paging is fixed at start 1 and limit 0 for every list request.
        queryMap.put("start", 1+"");
        queryMap.put("limit", 0+"");
        // The apply and lock filters are sent only when isApply is true, each as 1 or 0; otherwise
        // bedInfoApply and bedInfoLock are ignored, e.g. isApply false with bedInfoLock true sends
        // no lock key.
        if (isApply) {
            queryMap.put("bedInfoApply",bedInfoApply?1+"":0+"");
            queryMap.put("bedInfoLock", bedInfoLock?1+"":0+"");
        }
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<BedDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, BedDtos.class);
        GetBedListResponse response=new GetBedListResponse();
        response.success=httpResponse.success;
        // A success with null data falls into the else branch, so response.data stays unset and
        // errorMessage is copied from the reply even though success is true.
        if(httpResponse.success&&httpResponse.data!=null){
            response.data=httpResponse.data;
        }else{
            response.errorMessage=httpResponse.errorMessage;
        }
        return response;
    }
    /**
     * The id is concatenated into the form map, so a null id is sent as the text null.
     */
    public GetBedResponse getBedDetail(String bedInfoId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("bedInfoId", bedInfoId+"");
        StringResponse stringResponse = httpTool.post(API2, queryMap);
        ZysHttpResponse<BedDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, BedDto.class);
        GetBedResponse response=new GetBedResponse();
        response.success=httpResponse.success;
        if(httpResponse.success&&httpResponse.data!=null){
            response.data=httpResponse.data;
        }else{
            response.errorMessage=httpResponse.errorMessage;
        }
        return response;
    }
    public GetTwoBedResponse getTwoBedDetail(String bedInfoId,String exchangedBedInfoId) {
        ZysHttpResponse<BedDto> httpResponse=null;
        // Each id triggers its own detail request only when non-empty, so a missing id leaves its
        // response null.
        if (!TextUtils.isEmpty(bedInfoId)) {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("bedInfoId", bedInfoId+"");
            StringResponse stringResponse = httpTool.post(API2, queryMap);
            httpResponse = ZysApiUtil.parseResponse(stringResponse, BedDto.class);
        }
        ZysHttpResponse<BedDto> httpResponse2=null;
        if (!TextUtils.isEmpty(exchangedBedInfoId)) {
            Map<String, String> queryMap2 = new HashMap<>();
            queryMap2.put("bedInfoId", exchangedBedInfoId+"");
            StringResponse stringResponse2 = httpTool.post(API2, queryMap2);
            httpResponse2= ZysApiUtil.parseResponse(stringResponse2, BedDto.class);
        }

        GetTwoBedResponse response=new GetTwoBedResponse();
        // Success combines only the requests made: both must succeed when both ids are given, e.g.
        // ids 5 and 9 with 9 failing gives false; a single id uses its own result; no ids gives
        // false.
        if (!TextUtils.isEmpty(exchangedBedInfoId) && !TextUtils.isEmpty(bedInfoId)) {
            response.success=httpResponse.success&&httpResponse2.success;
        }else if (!TextUtils.isEmpty(bedInfoId)) {
            response.success=httpResponse.success;
        }else if (!TextUtils.isEmpty(exchangedBedInfoId)) {
            response.success=httpResponse2.success;
        }else{
            response.success=false;
        }
        if(response.success){
            response.data= httpResponse==null?null:httpResponse.data;
            response.exchanged=httpResponse2==null?null:httpResponse2.data;
        }else if(httpResponse!=null&&!httpResponse.success){
            response.errorMessage=httpResponse.errorMessage;
        }else if(httpResponse2!=null){
            // report the error of whichever request failed
            response.errorMessage=httpResponse2.errorMessage;
        }
        return response;
    }
}
