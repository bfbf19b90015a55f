/*
 * Fetches organization lists over HTTP. Each method posts a string map to one of two endpoints,
 * parses the reply as a list of BaseOrganizationDto, and copies success, data or error message
 * into a GetBaseOrganizationResponse. getBaseOrganizationList targets API with a filter flag and
 * an optional company id. getBaseOrganizationAllList targets API2 with no parameters. Both run
 * synchronously on the calling thread.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetBaseOrganizationGateway implements GetBaseOrganizationGateway {

    private final static String API = "hqbase/api/v1/supplier/organise/getRootOrgByCompany";
    private final static String API2 = "hqbase/api/v1/supplier/organise/getOrganises";

    @Override
    public GetBaseOrganizationResponse getBaseOrganizationList(boolean filter, Integer companyId) {

        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("filter", filter ? "true" : "false");
        // A null companyId omits the key instead of sending an empty value. For example,
        // filter=true with companyId=7 sends {filter=true, companyId=7}, while filter=true with
        // companyId=null sends only {filter=true}.
        if (companyId != null) {
            queryMap.put("companyId", companyId.toString());
        }

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);

        ZysHttpResponse<List<BaseOrganizationDto>> httpResponse =
                ZysApiUtil.parseResponseToList(stringResponse, BaseOrganizationDto.class);

        GetBaseOrganizationResponse response = new GetBaseOrganizationResponse();

        response.success = httpResponse.success;

        // A successful reply whose data is null takes the else branch. Success stays true, data
        // stays null, and the copied error message may be null, so consumers must check data.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

    @Override
    public GetBaseOrganizationResponse getBaseOrganizationAllList() {

        // The map stays empty, so API2 receives no parameters.
        Map<String, String> queryMap = new HashMap<String, String>();
        StringResponse stringResponse = HttpTools.getInstance().post(API2, queryMap);

        ZysHttpResponse<List<BaseOrganizationDto>> httpResponse =
                ZysApiUtil.parseResponseToList(stringResponse, BaseOrganizationDto.class);

        GetBaseOrganizationResponse response = new GetBaseOrganizationResponse();

        response.success = httpResponse.success;

        // Same split as the filtered fetch, applied to the full-list reply.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
