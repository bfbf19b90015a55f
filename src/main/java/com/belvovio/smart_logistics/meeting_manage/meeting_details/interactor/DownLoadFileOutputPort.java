/*
 * Callbacks for a download: start, the saved local path on success, or a message on failure.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

public interface DownLoadFileOutputPort {
    void startRequesting();
    void succeed(String path);
    void failed(String msg);
}
