/*
 * Int constants naming the meeting-management tabs. SOURCE retention means the annotation itself
 * is dropped at compile time.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MeetingManageTabType {
    /**
     * 我的预订
     */
    int Reservation = 0;

    /**
     * 我的审批
     */
    int Approve = 1;

    /**
     * 我的会议
     */
    int Meeting = 2;

}
