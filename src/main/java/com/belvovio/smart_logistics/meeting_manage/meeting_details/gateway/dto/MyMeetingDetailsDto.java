/*
 * Extends the booking detail shape with the booker's id and the minutes file's server path and
 * name, so one parse yields all of them.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto;

/**
 * A meeting as one participant sees it: the booking details plus who booked it and the minutes
 * (summary) file uploaded afterwards.
 */
public class MyMeetingDetailsDto extends MeetingReservationDetailsDto {
    private String reserveUserId;
    /**
     * The same path-and-name pair that HttpSaveMeetingSummaryGateway posts for an occurrence.
     */
    private String meetingSummaryUrl;
    private String meetingSummaryName;

    public String getReserveUserId() {
        return reserveUserId;
    }

    public String getMeetingSummaryUrl() {
        return meetingSummaryUrl;
    }

    public String getMeetingSummaryName() {
        return meetingSummaryName;
    }
}
