/*
 * Fields of a new insurance record; the HTTP gateway sends each one as form text and drops an
 * empty picture address.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor;

public class AddInsureRecordRequest {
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
}
