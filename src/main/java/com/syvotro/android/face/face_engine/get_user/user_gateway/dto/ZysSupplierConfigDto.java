/*
 * Plain data holder; faceMode is a primitive int, so it reads 0 when never set, while
 * singleConsumeLimit stays null.
 */
package com.syvotro.android.face.face_engine.get_user.user_gateway.dto;

public class ZysSupplierConfigDto {
    public int faceMode;
    public String authenticationAssist;
    public String reportTime;
    public Integer singleConsumeLimit;
}
