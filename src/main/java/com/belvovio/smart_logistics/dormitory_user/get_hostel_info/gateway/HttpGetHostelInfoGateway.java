/*
 * Loads hostel details over HTTP by posting a form map holding hostelInfoId to one detail endpoint
 * and parsing the reply into DormitoryMaintainDto. getHostelInfo makes one call. getTwoHostelInfo
 * makes that call for the main id and, when an exchanged id is given, a second call, then merges
 * both outcomes. Each post returns the reply directly, so the methods return only after the
 * requests complete.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostel_info.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor.GetHostelInfoResponse;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor.GetTwoHostelInfoResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetHostelInfoGateway implements GetHostelInfoGateway {

    /**
     * Both methods post to this same relative path; only the id in the form map differs.
     */
    private String API = "hostel/api/v1/hostelInfo/detail";
    @Override
    public GetHostelInfoResponse getHostelInfo(Integer hostelInfoId) {
        Map<String,String> queryMap = new HashMap<>();
        // Concatenating with "" turns the Integer into text; a null id becomes the string "null"
        // rather than throwing.
        queryMap.put("hostelInfoId", hostelInfoId + "");

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);

        ZysHttpResponse<DormitoryMaintainDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, DormitoryMaintainDto.class);

        GetHostelInfoResponse response = new GetHostelInfoResponse();
        // Depending on the parsed success flag, only one of data or errorMessage is set; the other
        // is left untouched.
        response.success = httpResponse.success;
        if(response.success){
            response.data = httpResponse.data;
        }else{
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

    @Override
    public GetTwoHostelInfoResponse getTwoHostelInfo(String hostelInfoId, String exchangedHostelInfoId) {

        Map<String,String> queryMap = new HashMap<>();
        // The id is already a String, so appending "" only changes a null id into "null".
        queryMap.put("hostelInfoId", hostelInfoId + "");

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);

        ZysHttpResponse<DormitoryMaintainDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, DormitoryMaintainDto.class);
        // Stays null when no exchanged id is given. The data copy below checks for null, and the
        // error branch reads it only when the second request was made.
        ZysHttpResponse<DormitoryMaintainDto> httpResponse2 = null;

        // TextUtils.isEmpty treats both null and "" as absent, so the second request is skipped in
        // either case.
        if(!TextUtils.isEmpty(exchangedHostelInfoId)){

            Map<String,String> queryMap2 = new HashMap<>();
            queryMap2.put("hostelInfoId", exchangedHostelInfoId + "");

            StringResponse stringResponse2 = HttpTools.getInstance().post(API, queryMap2);

            httpResponse2 = ZysApiUtil.parseResponse(stringResponse2, DormitoryMaintainDto.class);
        }

        GetTwoHostelInfoResponse response = new GetTwoHostelInfoResponse();

        // With an exchanged id, both requests must succeed; for example, a successful main request
        // and a failed exchanged one give false.
        if(!TextUtils.isEmpty(exchangedHostelInfoId)){
            response.success =  httpResponse.success && httpResponse2.success;
        }else{
            response.success =  httpResponse.success;
        }

        if(response.success){

            response.data = httpResponse.data;
            // exchangedData is null whenever the second request was not made.
            response.exchangedData = httpResponse2 == null ? null : httpResponse2.data;
        }else{
            // the first request may have succeeded while the exchanged one failed
            response.errorMessage = httpResponse.success ? httpResponse2.errorMessage : httpResponse.errorMessage;
        }
        return response;
    }

}
