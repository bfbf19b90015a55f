package com.belvovio.smart_logistics.inspection.worker.dto;

/**
 * 巡检数据统计信息
 */

public class InspectionSumDto {

    public int xjdAllSumNumber;//巡检点总数
    public int dfhSumNumber;//待反馈总数
    public int lcdSumNumber;//漏巡点总数
    public int xcdSumNumber;//错巡点总数
    public int ycgdSumNumber;//异常工单总数

    public int dfpycxSumNumber;
    public int ycxwjjSumNumber;//异常项未解决
    public int ycxSumNumber;//异常项
    public int csxcSumNumber;//超时巡检
    public int xjwcSumNumber;//巡检完成

    /**
     * Average score, fractional unlike the integer counters above; 0.0 when unset.
     */
    public double formScoreAve;//巡检得分

}
