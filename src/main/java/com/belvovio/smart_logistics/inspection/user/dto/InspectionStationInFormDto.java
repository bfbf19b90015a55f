/*
 * Describes one station within an inspection form: its execution order, status, sign-in and
 * identity flags, the station details, its exception record and the check items to fill in there.
 * The status code is turned into a label, which is also kept in a private field.
 */
package com.belvovio.smart_logistics.inspection.user.dto;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionStationDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InspectionStationInFormDto implements Serializable {
    public String destinName;
    public int formDestinId;

    /**
     * 供应商ID
     */
    public int supplierId;
    /**
     * 表单ID
     */
    public int formId;
    /**
     * 巡检点ID(保留)
     */
    public int destinId;
    /**
     * 巡检点执行顺序
     */
    public int destinExecuteSort;
    /**
     * 巡检点状态：1=未开始，2=已开始，3=已完成，4=终止
     */
    public int destinStatus;
    /**
     * Holds the label last computed by getDestinStatusStr.
     */
    private String destinStatusStr;
    /**
     * 巡检点开始或结束时间
     */
    public long updateTime;
    /**
     * 巡检点打卡标识
     */
    public boolean destinSigned;
    /**
     * 是否签到
     */
    public boolean destinIsSign;
    /**
     * 是否绑定身份证标识
     */
    public boolean destinIsId;
    /**
     * 巡检点是否异常
     */
    public boolean destinIsAnomaly;
    /**
     * 是否身份识别
     */
    public boolean destinIdverified;
    /**
     * 云上存单巡检点顺序
     */
    public int sortNum;

    public InspectionStationDto hqPatrolDestinVo;
    public InspectionExcepFormDto hqPatrolItemsErrorRecordVo;

    /**
     * Check items for this station, in the order received.
     */
    public List<InspectionItemDto> hqPatrolItemsVoList = new ArrayList<>();

    /**
     * Codes 1 to 4 map to labels; any other code gives an empty string, which is also what gets
     * stored in destinStatusStr. The label is recomputed on every call, so it always follows the
     * current destinStatus.
     */
    public String getDestinStatusStr() {
        switch (destinStatus) {
            case 1:
                destinStatusStr = "未开始";
                break;
            case 2:
                destinStatusStr = "已开始";
                break;
            case 3:
                destinStatusStr = "已完成";
                break;
            case 4:
                destinStatusStr = "终止";
                break;
            default:
                destinStatusStr = "";
        }
        return destinStatusStr;
    }
}
