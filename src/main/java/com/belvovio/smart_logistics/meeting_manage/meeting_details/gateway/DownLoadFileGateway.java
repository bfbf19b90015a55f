/*
 * Contract for fetching a remote file and saving it under a given folder, so callers learn where
 * it landed.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

public interface DownLoadFileGateway {
    /**
     * Saves the file as saveFilePath/fileName and returns its absolute path; on failure returns
     * null or an empty string.
     */
    String downloadFile(String fileName, String downLoadUrl, String saveFilePath);
}
