/*
 * Runs hostel lookups off the calling thread and reports their outcome through the output port.
 * Each public method posts startRequesting to responseHandler, submits the gateway call to
 * taskExecutor, then posts succeed or failed back through responseHandler. Each of the two request
 * kinds has its own busy flag, so a second call of the same kind is dropped while one is in
 * flight. The two kinds can still overlap and share one output port.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.gateway.GetHostelInfoGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetHostelInfoUseCase {

    /**
     * Set while a single-hostel request runs; volatile so the worker thread's reset is seen by the
     * thread that calls getHostelInfo.
     */
    private volatile boolean isWorking = false;
    private GetHostelInfoOutputPort outputPort;
    private GetHostelInfoGateway gateway;
    /**
     * Busy flag for the two-hostel request, kept apart from isWorking so either kind can start
     * while the other is pending.
     */
    private volatile boolean isWorking2 = false;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetHostelInfoUseCase(GetHostelInfoGateway gateway,
                                ExecutorService taskExecutor,
                                Executor responseHandler,
                                GetHostelInfoOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;

    }

    /**
     * Returns at once, with no callback at all, if a single-hostel request is still running.
     */
    public void getHostelInfo(Integer hostelId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(()-> {
            try {
                GetHostelInfoResponse response = gateway.getHostelInfo(hostelId);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Cleared after the result is posted, so a new request may start before that
                // result reaches the output port.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    // Gateway exceptions end as failed too; getMessage may be null.
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }

    public void getTwoHostellDetail(String form, String to){
        if (isWorking2) {
            return;
        }
        isWorking2 = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(()-> {
            try {
                GetTwoHostelInfoResponse response = gateway.getTwoHostelInfo(form,to);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data,response.exchangedData);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking2 = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking2 = false;
            }
        });
    }

}
