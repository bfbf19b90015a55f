package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//时间状态类型
@Retention(RetentionPolicy.SOURCE)
public @interface TimeIntervalType {
    //空闲(未被预约的时间)
    int IDLE = 0;
    //被占用(被预约的时间)
    int OCCUPY = 1;
    //已过期(已经过期的时间)
    int EXPIRED = 2;
    //已选中(用户选择的时间)
    int SELECT = 3;
}
