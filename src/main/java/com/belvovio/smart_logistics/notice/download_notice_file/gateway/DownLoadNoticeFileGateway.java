/*
 * Contract for downloading a notice file into a local directory.
 */
package com.belvovio.smart_logistics.notice.download_notice_file.gateway;

public interface DownLoadNoticeFileGateway {
    String downloadNoticeFile(String fileName, String downLoadUrl, String saveFilePath);
}
