/*
 * Posts the timestamp and user id as parameters to the arrangement-record endpoint through the
 * shared HttpTools client, then parses the reply into a list of ArrangeRecordDto. The outcome is
 * copied into a GetArrangeRecordResponse. The post call returns its reply directly, so this method
 * blocks until the reply arrives, and GetArrangeRecordUseCase runs it on its network executor.
 */
package com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.gateway;

import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.dto.ArrangeRecordDto;
import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.interactor.GetArrangeRecordResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetArrangeRecordGateway implements GetArrangeRecordGateway {
    private static String API = "hqattendance/api/v1/arrangeRecord/getRecordByUserId";
    @Override
    public GetArrangeRecordResponse getArrangeRecord(long dateTime, String userId) {
        Map<String, String> queryMap = new HashMap<>();
        //将时间戳和用户id传给后台
        queryMap.put("dateTime",dateTime+"");
        queryMap.put("userId",userId);

        StringResponse stringResponse = HttpTools.getInstance()
                .getHttpTool()
                .post(API, queryMap);
        ZysHttpResponse<List<ArrangeRecordDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, ArrangeRecordDto.class);
        GetArrangeRecordResponse response = new GetArrangeRecordResponse();
        response.success = httpResponse.success;
        // success is copied as it is, so a successful reply with null data gives success true with
        // both data and errorMessage null.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
