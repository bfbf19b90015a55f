/*
 * Parsed body of the supplier config reply, read by the face config gateway.
 */
package com.belvovio.smart_logistics.get_face_config.gateway.dto;

public class GetFaceConfigDto {

    /**
     * 是否允许刷脸上传 1是
     */
    public String faceUploadEnable;
}
