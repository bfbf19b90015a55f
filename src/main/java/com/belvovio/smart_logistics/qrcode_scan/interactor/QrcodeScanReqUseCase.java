/*
 * Runs one scan request at a time on taskExecutor and reports progress to an output port through
 * responseHandler. Each method posts startRequesting, calls the blocking gateway on the worker,
 * then posts succeed or failed. Both methods share one isWorking flag, so a generic request in
 * progress also blocks a meeting request, and the reverse. Each constructor sets only one output
 * port, so an instance can serve only the method whose port it was given.
 */
package com.belvovio.smart_logistics.qrcode_scan.interactor;

import com.belvovio.smart_logistics.qrcode_scan.gateway.QrcodeScanReqGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class QrcodeScanReqUseCase {

    /**
     * Read on the caller's thread and cleared on the worker thread. Since the check and the set
     * are two steps, two threads calling at once could both pass.
     */
    private volatile boolean isWorking = false;

    private QrcodeScanReqGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private QrcodeScanReqOutputPort outputPort;
    private QrcodeScanForMeetingOutputPort forMeetingOutputPort;

    /**
     * Leaves outputPort null, so only qrcodeScanForMeeting may be called on an instance built this
     * way.
     */
    public QrcodeScanReqUseCase(QrcodeScanReqGateway gateway,
                                ExecutorService taskExecutor,
                                Executor responseHandler,
                                QrcodeScanForMeetingOutputPort forMeetingOutputPort) {
        this.forMeetingOutputPort = forMeetingOutputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * Leaves forMeetingOutputPort null, so only qrcodeScanReq may be called on an instance built
     * this way.
     */
    public QrcodeScanReqUseCase(QrcodeScanReqGateway gateway,
                                ExecutorService taskExecutor,
                                Executor responseHandler,
                                QrcodeScanReqOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void qrcodeScanReq(String requestUrl) {
        // A call made while a request is running is dropped without any callback, not queued.
        if (isWorking) return;
        isWorking = true;
        // startRequesting is handed to responseHandler before the task is submitted, so it is
        // queued ahead of the result callback.
        responseHandler.execute(()-> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                QrcodeScanReqResponse response = gateway.qrcodeScanReq(requestUrl);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    // A failed response with no message is passed through
                    // CommonUtil.handleNullErrMsg before reaching the port.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared on the worker right after the result is posted, possibly before the port
                // has run it, so a new request may start while the previous callback is still
                // pending.
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway or parsing is reported as a failure with its
                // message, and the flag is cleared so later calls can run.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

    public void qrcodeScanForMeeting(String requestUrl) {
        if (isWorking) return;
        isWorking = true;
        // Follows the same order as qrcodeScanReq: post start, run the gateway on the worker, post
        // the result, then clear the shared flag.
        responseHandler.execute(()-> forMeetingOutputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                QrcodeScanForMeetingResponse response = gateway.qrcodeScanForMeeting(requestUrl);
                if (response.success) {
                    responseHandler.execute(() -> forMeetingOutputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> forMeetingOutputPort.failed(
                            CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> forMeetingOutputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });

    }
}
