/*
 * One selectable shuttle time for a date, with the arrival times at each station on that run.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto;

import java.util.List;

/**
 * 选择班车时间描述
 */
public class SelectLeaveTimeDto {

    public int commuteDateId;

    public int commuteTime;

    public List<ArrivalTimeDto> arrivaltimeConfigVoList;
}
