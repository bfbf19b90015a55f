/*
 * Runs a notice file download off the UI thread and reports the outcome through an output port. It
 * first posts startRequesting to the UI executor and then submits the gateway call to the network
 * executor. When the call finishes, succeed or failed is posted back to the UI executor. The
 * isWorking flag allows only one download at a time per instance.
 */
package com.belvovio.smart_logistics.notice.download_notice_file.interactor;

import android.text.TextUtils;

import com.belvovio.smart_logistics.notice.download_notice_file.gateway.DownLoadNoticeFileGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DownLoadNoticeFileUserCase {
    private DownLoadNoticeFileOutputPort downLoadFileOutput;
    private DownLoadNoticeFileGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Volatile because the UI thread sets it and the network thread clears it.
     */
    private volatile boolean isWorking = false;

    public DownLoadNoticeFileUserCase(DownLoadNoticeFileGateway gateway,
                          DownLoadNoticeFileOutputPort output){
        this.downLoadFileOutput = output;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * position is passed through unchanged to succeed, so the caller can match the result to the
     * item that started it.
     */
    public void downloadFile(String fileName, String downLoadUrl, String saveFilePath, int position){
        // A call made while a download is running is dropped, not queued, and gets no callback at
        // all.
        if (isWorking) return;
        isWorking = true;

        responseHandler.execute(() -> {
            downLoadFileOutput.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                String path  = gateway.downloadNoticeFile(fileName, downLoadUrl, saveFilePath);
                // The gateway returns the saved file's absolute path, or else a failure message,
                // which goes to failed.
                if (!TextUtils.isEmpty(path) && new File(path).isAbsolute()){
                    responseHandler.execute(() -> {
                        downLoadFileOutput.succeed(path, fileName, position);
                    });
                }else {
                    responseHandler.execute(() -> {
                        downLoadFileOutput.failed(path);
                    });
                }
                // The flag is cleared on both the normal and the exception path; if either reset
                // were missing, every later call would be ignored.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    downLoadFileOutput.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
