/*
 * Holds a meeting's QR code as the codeUrl text from the server, exposed to callers through a
 * getter only.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto;

/**
 * A meeting's sign-in QR code content.
 */
public class MeetingQrCodeDto {
    private String codeUrl;

    public String getCodeUrl() {
        return codeUrl;
    }
}
