/*
 * Occupancy of one dormitory: its application entries and its capacity, which the adapter shows as
 * count/capacity.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto;

import java.util.List;

public class HqHostelStatusVo {

    public List<HqHostelStatusVoItem> applyList;

    public int hostelVolume;
}
