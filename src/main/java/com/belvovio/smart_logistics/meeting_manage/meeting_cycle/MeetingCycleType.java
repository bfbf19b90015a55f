/*
 * Source-retained annotation holding int codes 0 to 3 for the meeting cycle types TODAY, DAY, WEEK
 * and MONTH. It is not kept in compiled classes.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_cycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ClassName MeetingCycleType
 * @Description 会议周期类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MeetingCycleType {
    public static final int TODAY = 0;
    public static final int DAY = 1;
    public static final int WEEK = 2;
    public static final int MONTH = 3;
}
