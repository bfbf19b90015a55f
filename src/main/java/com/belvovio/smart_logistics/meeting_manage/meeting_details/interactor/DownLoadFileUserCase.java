/*
 * Downloads a file through the gateway on a worker thread and reports start, local path or failure
 * to an output port via the response executor. One overload always reports to the file port. The
 * other takes a flag that sends every callback either to the file port (flag 0) or to the summary
 * port (any other value). Both overloads share one isWorking flag, so a file download in progress
 * also blocks a summary download, and the reverse. Success means the gateway returned a non-empty
 * path; there is no separate response object.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import android.text.TextUtils;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.DownLoadFileGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DownLoadFileUserCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Output for plain downloads, and for the flagged overload with flag 0.
     */
    private DownLoadFileOutputPort downLoadFileOutput;
    /**
     * Set only by the five-argument constructor and null otherwise, so the flagged overload with a
     * nonzero flag needs that constructor.
     */
    private DownLoadFileOutputPort downLoadSummaryOutput;
    private DownLoadFileGateway gateway;
    private volatile boolean isWorking = false;

    /**
     * Leaves downLoadSummaryOutput null; this suits callers that use only the three-argument
     * downloadFile or flag 0.
     */
    public DownLoadFileUserCase(DownLoadFileGateway gateway, ExecutorService taskExecutor,
                                Executor responseHandler, DownLoadFileOutputPort downLoadFileOutput) {
        this.downLoadFileOutput = downLoadFileOutput;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public DownLoadFileUserCase(DownLoadFileGateway gateway, ExecutorService taskExecutor,
                                Executor responseHandler, DownLoadFileOutputPort downLoadFileOutput, DownLoadFileOutputPort downLoadSummaryOutput) {
        this.downLoadFileOutput = downLoadFileOutput;
        this.downLoadSummaryOutput = downLoadSummaryOutput;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * When busy, this overload returns silently, unlike the flagged one.
     */
    public void downloadFile(String fileName, String downLoadUrl, String saveFilePath) {
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> downLoadFileOutput.startRequesting());
        taskExecutor.submit(()->{
            try {
                String localPath = gateway.downloadFile(fileName,downLoadUrl,saveFilePath);
                // TextUtils.isEmpty treats both null and "" as empty, so either one counts as a
                // failed download.
                if (!TextUtils.isEmpty(localPath)){
                    responseHandler.execute(() -> downLoadFileOutput.succeed(localPath));
                }else {
                    // The failure message here is the path itself, so the port receives null or an
                    // empty string.
                    responseHandler.execute(() -> downLoadFileOutput.failed(localPath));
                }
                isWorking = false;
            }catch (Exception e){
                responseHandler.execute(() -> downLoadFileOutput.failed(e.getMessage()));
                isWorking = false;
            }
        });


    }
    /**
     * Example: flag 0 drives downLoadFileOutput, while flag 1 or -1 drives downLoadSummaryOutput,
     * for every callback of this call.
     */
    public void downloadFile(int downLoadFlag ,String fileName, String downLoadUrl, String saveFilePath) {
        // A busy call reports failed("") on the chosen port instead of returning silently. It
        // leaves isWorking untouched, so the running download still holds it.
        if (isWorking){
            responseHandler.execute(() -> {
                if (downLoadFlag == 0){
                    downLoadFileOutput.failed("");
                }else {
                    downLoadSummaryOutput.failed("");
                }
            });

            return;
        }
        isWorking = true;
        // The port is chosen inside the posted task on the response executor's thread, but
        // downLoadFlag is captured at call time, so the choice cannot change.
        responseHandler.execute(() -> {
            if (downLoadFlag == 0){
                downLoadFileOutput.startRequesting();
            }else {
                downLoadSummaryOutput.startRequesting();
            }
        });
        taskExecutor.submit(()->{
            try {
                String localPath = gateway.downloadFile(fileName,downLoadUrl,saveFilePath);
                if (!TextUtils.isEmpty(localPath)){
                    responseHandler.execute(() -> {
                        if (downLoadFlag == 0){
                            downLoadFileOutput.succeed(localPath);
                        }else {
                            downLoadSummaryOutput.succeed(localPath);
                        }
                    });

                }else {
                    responseHandler.execute(() -> {
                        if (downLoadFlag == 0){
                            // As in the plain overload, the message is the null or empty path.
                            downLoadFileOutput.failed(localPath);
                        }else {
                            downLoadSummaryOutput.failed(localPath);
                        }
                    });
                }
                // Reset after the result is queued on the normal path; the catch resets it on the
                // exception path.
                isWorking = false;
            }catch (Exception e){
                responseHandler.execute(() -> {
                    if (downLoadFlag == 0){
                        downLoadFileOutput.failed(e.getMessage());
                    }else {
                        downLoadSummaryOutput.failed(e.getMessage());
                    }
                });
                isWorking = false;
            }
        });


    }

}
