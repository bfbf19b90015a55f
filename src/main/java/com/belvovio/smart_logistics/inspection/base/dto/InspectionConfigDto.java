package com.belvovio.smart_logistics.inspection.base.dto;

/**
 * 描述: 巡检配置信息
 */
public class InspectionConfigDto {
    public String configDesc;//配置描述
    public String configKey;//关键字
    /**
     * Defaults to "0", so a flag reads as off and a number parses as 0.
     */
    public String configVal = "0";//配置值
    public int configId;//配置Id
}
