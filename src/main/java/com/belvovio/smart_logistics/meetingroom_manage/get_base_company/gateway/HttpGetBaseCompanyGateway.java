/*
 * Posts a string map to the company endpoint, parses the reply body as a list of BaseCompanyDto,
 * and copies the outcome into a GetBaseCompanyResponse. Both methods run the same steps and differ
 * only in whether a filter entry is sent. The request runs synchronously on the calling thread,
 * which is why GetBaseCompanyUseCase calls it from its task executor.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.dto.BaseCompanyDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor.GetBaseCompanyResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetBaseCompanyGateway implements GetBaseCompanyGateway {

    private final static String API = "hqbase/api/v1/supplier/organise/getCompany";

    @Override
    public GetBaseCompanyResponse getBaseCompanyList() {

        // The map stays empty, so this overload sends no parameters.
        Map<String, String> queryMap = new HashMap<String, String>();

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<List<BaseCompanyDto>> httpResponse =
                ZysApiUtil.parseResponseToList(stringResponse, BaseCompanyDto.class);

        GetBaseCompanyResponse response = new GetBaseCompanyResponse();

        response.success = httpResponse.success;

        // If success is true but data is null, control takes the else branch. Success stays true,
        // data stays null and only the error message is copied, so consumers must null-check data.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;

    }

    @Override
    public GetBaseCompanyResponse getBaseCompanyList(boolean filter) {
        Map<String, String> queryMap = new HashMap<String, String>();
        // The flag is sent as the literal string "true" or "false" because the query map holds
        // only strings.
        queryMap.put("filter", filter ? "true" : "false");

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<List<BaseCompanyDto>> httpResponse =
                ZysApiUtil.parseResponseToList(stringResponse, BaseCompanyDto.class);

        GetBaseCompanyResponse response = new GetBaseCompanyResponse();

        response.success = httpResponse.success;

        // Same split as the parameterless overload. A successful reply without data still reports
        // success with a null list.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
