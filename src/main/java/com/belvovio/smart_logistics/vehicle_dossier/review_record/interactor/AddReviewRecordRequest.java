/*
 * Input for adding a review record. The HTTP gateway sends each field as a string and leaves
 * picUrl out when it is empty.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor;

public class AddReviewRecordRequest {

    public Integer dossierCarId;
    /** 年审存档图片 */
    public String picUrl;
    /** 年审有效日期 */
    public Long reviewDate;
    /** 年审截止日期 */
    public Long reviewEndDate;

}
