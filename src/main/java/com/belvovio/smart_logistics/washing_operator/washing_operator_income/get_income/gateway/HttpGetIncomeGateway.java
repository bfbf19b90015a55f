/*
 * Fetches the income summary for GetIncomeUseCase. It posts the time range and washing room id to
 * the income endpoint, parses the reply into an IncomeMainDto, and wraps the result in a
 * GetIncomeResponse.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.dto.IncomeMainDto;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.interactor.GetIncomeResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetIncomeGateway implements GetIncomeGateway {

    private static String API = "laundry/api/v1/hqLaundryOrder/income";


    @Override
    public GetIncomeResponse getIncome( long startTime, long endTime,int washingRoomId) {

        Map<String, String> queryMap = new HashMap<>();

        // Numbers are sent as decimal strings; for example, a washingRoomId of 7 becomes "7".
        queryMap.put("startTime", ""+startTime);
        queryMap.put("endTime", ""+endTime);
        queryMap.put("washingRoomId", ""+washingRoomId);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        // The reply's data is parsed as a single object, not a list.
        ZysHttpResponse<IncomeMainDto> resultDto = ZysApiUtil.parseResponse(stringResponse, IncomeMainDto.class);

        GetIncomeResponse response = new GetIncomeResponse();
        response.success = resultDto.success;

        // success is copied unchanged. A successful reply with null data therefore leaves success
        // true and data null, and sets errorMessage from the parsed result.
        if(resultDto.success&&resultDto.data!=null) {
            response.data = resultDto.data;
        }else {
            response.errorMessage = resultDto.errorMessage;
        }
        return response;
    }
}
