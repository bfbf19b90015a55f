/*
 * Fetches a list of LaundryDto for GetLaundryForincomeUseCase. It posts the start and end times to
 * the washingRoomForIncome endpoint, parses the reply as a list, and wraps success, data or error
 * message in a GetLaundryForincomeResponse. Unlike the income gateway, it sends no washing room
 * id.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.interactor.GetLaundryForincomeResponse;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto.LaundryDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetLaundryForincomeGateway implements GetLaundryForincomeGateway {

    private static String API = "laundry/api/v1/hqLaundryOrder/washingRoomForIncome";


    @Override
    public GetLaundryForincomeResponse getLaundryForincome(long startTime, long endTime) {

        Map<String, String> queryMap = new HashMap<>();

        // Times are sent as decimal strings; for example, 0 becomes "0".
        queryMap.put("startTime", ""+startTime);
        queryMap.put("endTime", ""+endTime);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        // parseResponseToList is used because the reply's data is a list, not a single object.
        ZysHttpResponse<List<LaundryDto>> resultDto = ZysApiUtil.parseResponseToList(stringResponse, LaundryDto.class);

        GetLaundryForincomeResponse response = new GetLaundryForincomeResponse();
        response.success = resultDto.success;

        // An empty list counts as data. Null data takes the else branch while success stays true.
        if (resultDto.success && resultDto.data != null) {
            response.data = resultDto.data;
        } else {
            response.errorMessage = resultDto.errorMessage;
        }
        return response;
    }

}
