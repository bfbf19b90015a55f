package com.belvovio.smart_logistics.vehicle_dossier.insure_record.dto;

/**
 * One insurance record of a car dossier; dates and createTime are Long values.
 */
public class InsureRecordDto {
    //车档案车辆保险id
    public Integer dossierCarInsurId;
    //车档案车辆id
    public Integer dossierCarId;
    //保险名称
    public String insurName;
    //保险图片地址
    public String picUrl;
    //保险开始日期
    public Long insurStartDate;
    //保险结束日期
    public Long insurEndDate;
    //保险费用
    public Integer insurFee;
    //保险员id
    public Integer supplierId;
    //登记时间
    public Long createTime;
    //备注
    public String remark;
}
