/*
 * One notice attachment; the download gateway sends fileName and fileUrl, and isDownloaded starts
 * false.
 */
package com.belvovio.smart_logistics.notice.get_notice_list.dto;

public class NoticeFileDto {
    public String fileName;
    public String fileUrl;
    public int fileStatus;
    public int fileId;
    public int noticeId;
    public int supplierId;
    public boolean isDownloaded = false;
}
