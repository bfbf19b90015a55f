/*
 * Plain holder for a meeting filter: a date string and a list of status strings. Both stay null
 * until their setters are called, and the class has no logic beyond get and set.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.entity;

import java.util.List;

public class MeetFilterEntity {
    /**
     * 日期
     */
    private String dateStr;

    /**
     * 状态
     */
    private List<String> statusList;

    public MeetFilterEntity() {
    }


    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
    }

    public String getDateStr() {
        return dateStr;
    }

    public List<String> getStatusList() {
        return statusList;
    }
}
