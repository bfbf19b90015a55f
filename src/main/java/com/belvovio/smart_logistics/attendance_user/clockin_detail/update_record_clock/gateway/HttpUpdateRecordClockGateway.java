/*
 * Sends a batch of clock-in record edits to the attendance server and reports whether it
 * succeeded. Each record is flattened into indexed form fields. The map is posted through the
 * shared HttpTools client, and ZysApiUtil parses the reply. Only its success flag and error
 * message are copied into the use case's response.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.gateway;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.dto.AttendRecordDtos;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.dto.UpdateRecordClockDto;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.interactor.UpdateRecordClockResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpUpdateRecordClockGateway implements UpdateRecordClockGateway {

    private static String API = "hqattendance/api/v1/record/updateRecordClock";

    @Override
    public UpdateRecordClockResponse updateRecordClock(List<UpdateRecordClockDto> recordList){
        Map<String, String> queryMap = new HashMap<>();
        // A null or empty list is not rejected; the request is still posted, just with no fields.
        if (recordList != null && recordList.size() > 0){
            int i = 0;
            for (UpdateRecordClockDto dto : recordList){
                // Keys use indexed list binding, so the second record yields
                // recordList[1].attendRecordId, recordList[1].attendRecordClockStatus and
                // recordList[1].attendRecordTime, with numbers sent as decimal text.
                queryMap.put(String.format(Locale.CHINA, "recordList[%d].attendRecordId", i), dto.attendRecordId);
                queryMap.put(String.format(Locale.CHINA, "recordList[%d].attendRecordClockStatus", i), "" + dto.attendRecordClockStatus);
                queryMap.put(String.format(Locale.CHINA, "recordList[%d].attendRecordTime", i), "" + dto.attendRecordTime);
                i++;
            }
        }
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<AttendRecordDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, AttendRecordDtos.class);
        UpdateRecordClockResponse response = new UpdateRecordClockResponse();
        response.success = httpResponse.success;
        // The parsed data is never copied, and errorMessage stays null on success.
        if (!httpResponse.success){
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
