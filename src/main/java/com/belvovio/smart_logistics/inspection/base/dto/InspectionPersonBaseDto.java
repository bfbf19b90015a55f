package com.belvovio.smart_logistics.inspection.base.dto;

/**
 * 描述: 巡检人员基本信息
 */
public class InspectionPersonBaseDto {
    public String userName;//用户名
    public String userId;//用户Id
    public String userPhone;//电话号码
    /**
     * Drives the radio button in CommonSelectPersonAdapter; it is not part of the person data.
     */
    public boolean checked;//是否选中
}
