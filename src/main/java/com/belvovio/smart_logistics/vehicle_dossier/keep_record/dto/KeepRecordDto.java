/*
 * One maintenance record as parsed from the list reply; its dates are Long timestamps and its
 * numbers are boxed, so any of them may be null.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.dto;

public class KeepRecordDto {
    public Integer dossierCarId;
    public Integer dossierCarKeepId;
    public Integer supplierId;
    public String picUrl;
    public String keepContent;
    public String remark;
    public Long keepDate;
    public Long nextKeepDate;
    public Integer nextMileageNum;
    public Integer mileageNum;
    public String keepAddress;
    public Integer keepFee;
    public Long createTime;
}
