/*
 * Builds the query map for the hostel-list endpoint from the caller's filters, posts it through
 * the HttpTools singleton and turns the parsed reply into the response type the use case reads.
 * Both methods end the same way: success is copied as is, data only when success holds and data is
 * present, and the error message otherwise.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.GetDormitoryMaintainResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetDormitoryMaintainGateway implements GetDormitoryMaintainGateway {
    private static String API = "hostel/api/v1/hostelInfo/list";


    @Override
    public  GetDormitoryMaintainResponse getCommuteTicketList(int pageNum, int pageSize, String userName, String ticketTypeStr, boolean screenType){
        Map<String, String> queryMap = new HashMap<>();
        // Paging values are sent as text; for example pageNum 2 with pageSize 20 gives start=2 and
        // limit=20.
        queryMap.put("start", "" + pageNum);
        queryMap.put("limit", "" + pageSize);
        // The userName argument is sent under the room-number key, so this overload filters by
        // room number.
        queryMap.put("hostelInfoRoomNo", userName);
        // screenType is sent as "1" only when true and left out otherwise.
        if (screenType){
            queryMap.put("screenType", "1");
        }


        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<DormitoryMaintainDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse,
                DormitoryMaintainDtos.class);
        GetDormitoryMaintainResponse response = new GetDormitoryMaintainResponse();
        response.success = httpResponse.success;

        if (httpResponse.success && httpResponse.data != null) {

            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

    @Override
    public GetDormitoryMaintainResponse getCommuteTicketList(int pageNum, int hostelApplyInfoMode, String hostelAreaId, boolean screenType,
                                                             String stationId,
                                                             String stationName,
                                                             String classId,
                                                             String className,
                                                             String hostelInfoRoomNo){
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelInfoMode", "" + hostelApplyInfoMode);
        // An area id of null, empty or "0" adds no area filter; for example "5" sends
        // hostelAreaId=5, while "0" sends nothing.
        if (!TextUtils.isEmpty(hostelAreaId) && !hostelAreaId.equals("0")) {
            queryMap.put("hostelAreaId", hostelAreaId);
        }


        // Fixed values sent on every call of this overload, whatever the caller passes.
        queryMap.put("hostelInfoLock", "false");
        queryMap.put("hostelInfoApply", "true");
        if (screenType){
            queryMap.put("screenType", "1");
        }
        // Page size is fixed at 10 here; pageNum is still sent as start.
        queryMap.put("limit","10");
        queryMap.put("start", "" + pageNum);
        if (screenType){
            queryMap.put("screenType", "1");
        }
        // stationName is sent only together with a non-empty stationId, even if the name is itself
        // empty.
        if (!TextUtils.isEmpty(stationId)) {
            queryMap.put("stationId", stationId);
            queryMap.put("stationName", stationName);
        }
        if (!TextUtils.isEmpty(classId)) {
            queryMap.put("classId", classId);
        }
        // Unlike the paging overload, the room number is left out when null or empty.
        if (!TextUtils.isEmpty(hostelInfoRoomNo)) {
            queryMap.put("hostelInfoRoomNo", hostelInfoRoomNo);
        }



        StringResponse stringResponse =  HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<DormitoryMaintainDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse,
                DormitoryMaintainDtos.class);
        GetDormitoryMaintainResponse response = new GetDormitoryMaintainResponse();
        response.success = httpResponse.success;

        if (httpResponse.success && httpResponse.data != null) {

            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }


}
