package com.belvovio.smart_logistics.inspection.worker.dto;

/**
 * 巡检数据统计图表信息
 */
public class InspectionSumChartDto {

    /**
     * Counts start at zero, so an unset counter reads as no records.
     */
    public int allNumber = 0;//总巡检数量
    public int completeNumber = 0;//完整数量
    public int missNumber = 0;//漏点数量
    public int disorderNumber = 0;//错序数量
    public int timeoutNumber = 0;//超时数量
    public int anomalyNumber = 0;//异常数量

    public int sort;//排序

}
