/*
 * Holds one review record as received in a page and shown by the adapter, with times kept as Long
 * stamps.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.dto;

public class ReviewRecordDto {

    public Integer dossierCarId;
    /** 年审编号 */
    public Integer dossierCarReviewId;
    public Integer supplierId;
    public Long createTime;
    /** 年审有效日期 */
    public Long reviewDate;
    /** 年审截止日期 */
    public Long reviewEndDate;
    public String remark;
    /** 年审存档图片 */
    public String picUrl;
}
