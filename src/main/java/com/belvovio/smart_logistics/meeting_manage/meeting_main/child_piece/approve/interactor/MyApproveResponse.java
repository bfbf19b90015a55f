/*
 * Result holder: success flag, parsed data on success, error message otherwise.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.dto.MyApproveDto;

public class MyApproveResponse {
    public boolean success;
    public MyApproveDto data;
    public String errorMessage;
}
