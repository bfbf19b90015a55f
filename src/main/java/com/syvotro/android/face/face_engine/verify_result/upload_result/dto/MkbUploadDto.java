/*
 * Holds the reply's four public fields, all plain strings, so even the upload flag arrives as
 * text.
 */
package com.syvotro.android.face.face_engine.verify_result.upload_result.dto;

/**
 * 图片上传接口的返回格式
 *
 */

public class MkbUploadDto {

    public String errorCode;            // 错误码
    public String errorMessage;         // 错误描述
    public String upload;               // 是否上传到服务器
    public String picPath;              // 上传到服务器图片的URL地址

}
