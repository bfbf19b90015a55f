/*
 * Callbacks the download use case posts to the UI executor: start, success, failure.
 */
package com.belvovio.smart_logistics.notice.download_notice_file.interactor;

public interface DownLoadNoticeFileOutputPort {
    void startRequesting();
    void succeed(String savePath, String fileName, int position);
    void failed(String msg);
}
