/*
 * Pairs an HTTP status code with a message; the constructor sets both and plain getters read them
 * back.
 */
package com.syvotro.android.aliyun_oss_client;

public class AliyunOssResponse {
    public int httpCode;
    public String message;

    public AliyunOssResponse(int httpCode, String message) {
        this.httpCode = httpCode;
        this.message = message;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }
}
