/*
 * One gateway result: success, plus data when present, otherwise the server's errorMessage.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.interactor;

import com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.dto.RecordCountDto;

public class GetRecordCountResponse {

    public boolean success;

    public String errorMessage;

    public RecordCountDto data;
}
