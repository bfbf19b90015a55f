/*
 * Fetches the arrangement records for a user at a timestamp, returning the success flag, data or
 * error together.
 */
package com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.gateway;

import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.interactor.GetArrangeRecordResponse;

public interface GetArrangeRecordGateway {
    GetArrangeRecordResponse getArrangeRecord(long dateTime,String userId);
}
