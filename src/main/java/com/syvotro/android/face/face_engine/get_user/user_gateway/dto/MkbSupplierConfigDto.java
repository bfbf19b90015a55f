/*
 * Plain data holder of four public supplier configuration fields, with no behaviour of its own.
 */
package com.syvotro.android.face.face_engine.get_user.user_gateway.dto;

public class MkbSupplierConfigDto {

    public String faceValidateType;
    public Boolean deviceCapture;
    public Boolean deviceOssEnable;
    public String deviceUploadTime;
}
