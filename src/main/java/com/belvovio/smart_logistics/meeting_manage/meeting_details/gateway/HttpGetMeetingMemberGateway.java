/*
 * Serves every member lookup through one unpaged POST to the member list endpoint; the lookups
 * differ only in which filter keys go into the form map. query sends the map, parses the reply as
 * a list of MemberDto and folds the result into a MeetingMemberResponse. Unlike the other
 * gateways, this class is given no BaseHttp: it takes the shared HTTP tool from the HttpTools
 * singleton on every call.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingMemberResponse;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up employees (unpaged) by ids, organisation, name, or all of them. Filters left out of the
 * request do not restrict the result.
 */
public class HttpGetMeetingMemberGateway implements GetMeetingMemberGateway {
    private static final String API = "hqbase/api/v1/supplierUser/memberList";

    @Override
    public MeetingMemberResponse getMeetingMemberDetailsByUserIds(String userIds) {
        Map<String, String> queryMap = new HashMap<>();
        // A null id list is sent as an empty value rather than having its key left out.
        queryMap.put("userIds", userIds == null ? "" : userIds);
        return query(queryMap);
    }

    @Override
    public MeetingMemberResponse getMeetingMemberDetailsByOrgId(int orgId, int compId) {
        Map<String, String> queryMap = new HashMap<>();
        // Both ids go as decimal text; for example, orgId 7 and compId 1 send orgId "7" and
        // companyId "1".
        queryMap.put("orgId", "" + orgId);
        queryMap.put("companyId", "" + compId);
        return query(queryMap);
    }

    @Override
    public MeetingMemberResponse getMeetingMemberDetailsByUserName(String userName) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userName", userName == null ? "" : userName);
        return query(queryMap);
    }

    @Override
    public MeetingMemberResponse getMemberInfo() {
        // An empty map sends no filter, so the reply covers every member.
        return query(new HashMap<>());
    }

    @Override
    public MeetingMemberResponse getMemberInfoByOrgId(int orgId) {
        Map<String, String> queryMap = new HashMap<>();
        // Only orgId is sent here; no companyId key is added.
        queryMap.put("orgId", "" + orgId);
        return query(queryMap);
    }

    private MeetingMemberResponse query(Map<String, String> queryMap) {
        // Every lookup ends here, so a change to the endpoint or to the parsing affects all five
        // methods at once.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<List<MemberDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, MemberDto.class);

        MeetingMemberResponse response = new MeetingMemberResponse();
        response.success = httpResponse.success;
        // A success that carries null data still leaves data unassigned and copies the error
        // message, which may itself be null. Callers therefore have to check data as well as
        // success.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
