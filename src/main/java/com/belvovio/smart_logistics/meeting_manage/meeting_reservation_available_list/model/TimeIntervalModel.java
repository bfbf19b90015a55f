/*
 * Value holder for one slot in a day's availability grid. Title, start time and position are fixed
 * by the constructor; only the type can change afterwards, through setType.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.model;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.type.TimeIntervalType;

/**
 * One half-hour slot of a day: the hour label shown above it (empty between hours), its start in
 * minutes from midnight, its TimeIntervalType and its position among the day's 48 slots.
 */
public class TimeIntervalModel {
    private String title;
    /**
     * Minutes from midnight, so a slot starting at 09:30 holds 570.
     */
    private int time;
    @TimeIntervalType
    private int type;
    private int position;

    public TimeIntervalModel(String title, int time, @TimeIntervalType int type, int position) {
        this.title = title;
        this.time = time;
        this.type = type;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    /**
     * The only setter, so a slot's state can be switched in place without building a new model.
     */
    public void setType(@TimeIntervalType int type) {
        this.type = type;
    }
}
