/*
 * Fields sent by HttpAddKeepRecordGateway, each converted to its string form.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor;

public class AddKeepRecordRequest {
    public Integer dossierCarId;
    public String keepAddress;
    public Long keepDate;
    public Integer keepFee;
    public Integer mileageNum;
}
