/*
 * Fetches a user's clock-in records for a date range over HTTP and converts the parsed reply into
 * a GetClockinRecordListResponse. Before it returns, it attaches each day's attendance records to
 * that day's clock-in configurations. Callers therefore receive configurations with their matching
 * records nested inside them, while the day's own record list is kept as well.
 */
package com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.gateway;

import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinRecordDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinRecordDtos;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor.GetClockinRecordListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetClockinRecordListGateway implements GetClockinRecordListGateway {

    /**
     * Endpoint path relative to the base address HttpTools is set up with; the three values in the
     * map are sent to it by POST.
     */
    private static String API = "hqattendance/api/v1/record/statusRecord";

    @Override
    public GetClockinRecordListResponse getClockinRecordList(String userId, String startDate, String endDate) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", userId);
        queryMap.put("startDate", startDate);
        queryMap.put("endDate", endDate);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool()
                .post(API, queryMap);
        // ZysApiUtil turns the raw string into a typed reply carrying a success flag, the data and
        // an error message.
        ZysHttpResponse<ClockinRecordDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, ClockinRecordDtos.class);
        GetClockinRecordListResponse response = new GetClockinRecordListResponse();
        response.success = httpResponse.success;
        // Grouping runs only when the call succeeded and returned data; success with null data
        // leaves response.data null, and a failed reply passes on just its message.
        if (httpResponse.success && httpResponse.data != null) {
            for (ClockinRecordDto dto : httpResponse.data.resultList)
            {
                for (ClockinConfigDto clockinConfigDto : dto.configVoList)
                {
                    for (AttendRecordDto attendRecordDto : dto.recordVoList)
                    {
                        // Within each day, a record is appended to every configuration whose
                        // clockConfigId compares == to its own. The DTOs are changed in place, and
                        // the work grows with the number of configurations times the number of
                        // records.
                        if (clockinConfigDto.clockConfigId == attendRecordDto.clockConfigId)
                        {
                            clockinConfigDto.recordList.add(attendRecordDto);
                        }
                    }
                }
            }

            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
