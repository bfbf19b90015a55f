/*
 * Holds the attendance counts returned for one date range; each count starts at 0 and stays 0
 * until the parser sets it.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.dto;

public class RecordCountDto {

    /**
     * 应打卡数
     */
    public int dueNum = 0;

    /**
     * 已打卡次数
     */
    public int actualNum = 0;

    /**
     * 待处理刷卡次数
     */
    public int waitPatchNum = 0;

    /**
     * 迟到次数
     */
    public int lateNum = 0;

    /**
     * 早退次数
     */
    public int earlyNum = 0;

}
