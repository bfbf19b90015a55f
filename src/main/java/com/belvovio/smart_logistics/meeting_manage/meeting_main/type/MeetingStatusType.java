/*
 * Int codes for meeting states, 1 to 5. They match the option values built in the reservation
 * header's status list, where 0 stands for all.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MeetingStatusType {

    /**
     * 待审核
     */
    int WAITING_FOR_AUDIT = 1;

    /**
     * 待开会
     */
    int WAITING_TO_START = 2;

    /**
     * 进行中
     */
    int PROCESSING = 3;

    /**
     * 已结束
     */
    int OVER = 4;

    /**
     * 已取消
     */
    int CANCLE = 5;
}
