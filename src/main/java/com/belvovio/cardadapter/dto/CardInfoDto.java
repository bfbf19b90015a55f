/*
 * Describes one card: a numeric type code, a sort priority, and one slot each for meeting, meal,
 * repair, asset-loss and laundry data.
 */
package com.belvovio.cardadapter.dto;

public class CardInfoDto {
    /**
     * 卡片类型代码
     */
    public int type;
    /**
     * 排序优先级
     */
    public int sort;
    /**
     * 卡片数据
     */
    public MyMeetingDto.ListBean cardAttendVo;
    public CardMealInfoDto cardReserveFoodVo;
    public RepairWorkOrderDto cardRepairVo;
    public CardWriteAssetLossDto cardWriteAssetLossVo;
    public CardLaundryOrderDto cardLaundryOrderVo;
}
