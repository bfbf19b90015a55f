/*
 * Contract for looking up employees by one of several filters, each answered with a
 * MeetingMemberResponse; getMemberInfo applies no filter at all.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingMemberResponse;

public interface GetMeetingMemberGateway {
    /**
     * userIds is a comma-separated list.
     */
    MeetingMemberResponse getMeetingMemberDetailsByUserIds(String userIds);

    /**
     * compId goes with orgId so that the organisation lookup is scoped to one company.
     */
    MeetingMemberResponse getMeetingMemberDetailsByOrgId(int orgId, int compId);

    MeetingMemberResponse getMeetingMemberDetailsByUserName(String userName);

    /**
     * Every member of the company.
     */
    MeetingMemberResponse getMemberInfo();

    MeetingMemberResponse getMemberInfoByOrgId(int orgId);
}
