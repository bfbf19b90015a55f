/*
 * Uploads one file on the task executor and reports the outcome through the output port on the
 * response executor. A call posts startRequesting, then a background job calls the gateway and
 * posts succeed with the response data or failed with its error text. An exception from the
 * gateway is posted as failed with its message. The volatile isWorking flag turns away new
 * uploads, with no callback, until the running job has posted its result.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.HttpUploadFileGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

//上传文件
public class UploadFileUseCase {
    private Executor responseHandler;
    private HttpUploadFileGateway gateway;
    private ExecutorService taskExecutor;
    private UploadFileOutputPort outputPort;
    private volatile boolean isWorking = false;

    public UploadFileUseCase(HttpUploadFileGateway gateway, ExecutorService taskExecutor,
                             Executor responseHandler, UploadFileOutputPort output) {
        this.outputPort = output;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void uploadFile(File file) {
        if(isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(()->outputPort.startRequesting());

        taskExecutor.submit(()->{
            try {
                UploadFileResponse response = gateway.uploadFile(file);

                if (response.success) {
                    responseHandler.execute(()->{
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(()->{
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }

                // Reset on both outcome paths and on the exception path; without it, every later
                // upload would be turned away.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(()->{
                    outputPort.failed(e.getMessage());
                });

                isWorking = false;
            }
        });
    }
}
