package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.dto;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.dto.MyApproveDto;

/**
 * One page of the user's own bookings; same shape as the approval list, so ListBean and its room
 * are MyApproveDto's.
 */
public class MyReservationDto extends MyApproveDto {
}
