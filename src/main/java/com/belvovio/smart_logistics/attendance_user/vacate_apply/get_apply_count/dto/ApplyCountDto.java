/*
 * Payload the apply-count gateway parses from the server: a count and a time length.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.dto;

public class ApplyCountDto {
    public int count;
    public int timeLength;
}
