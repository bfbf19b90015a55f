/*
 * Read-only reply carrier with two getters; no method of this class ever writes either field.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto;

/**
 * Upload reply: the stored file's name and its path on the file server.
 */
public class UploadFileDto {
    private String fileName;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
