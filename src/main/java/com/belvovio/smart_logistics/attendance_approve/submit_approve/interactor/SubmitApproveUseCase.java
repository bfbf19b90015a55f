/*
 * Runs one approval submit at a time. It posts startRequesting to the UI executor, calls the
 * gateway on the network executor, and then posts succeed or failed back to the UI executor. While
 * a submit is in flight, the isWorking flag makes new calls return without doing anything.
 */
package com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor;

import com.belvovio.smart_logistics.attendance_approve.submit_approve.gateway.SubmitApproveGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitApproveUseCase {

    private SubmitApproveOutputPort outputPort;
    private SubmitApproveGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Volatile because it is set on the caller's thread and cleared on the network thread.
     */
    private volatile boolean isWorking = false;

    public SubmitApproveUseCase(SubmitApproveGateway gateway, SubmitApproveOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void submitApprove(SubmitApproveRequest request){
        // 如果本地执行器正在工作，则直接返回，不在提交请求
        if (isWorking){
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        // Success, failure and exceptions all reach the output port through the UI executor, so
        // callbacks never run on the network thread.
        taskExecutor.submit(() -> {
            try {
                SubmitApproveResponse response = gateway.submitApprove(request);
                if (response.success){
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                }else{
                    responseHandler.execute(() -> {
                        // A null server message passes through CommonUtil.handleNullErrMsg before
                        // it reaches the output port.
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                // The flag is cleared on both the success path and the failure path, so the next
                // submit is accepted once the reply has been handled.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                // Also cleared when the gateway throws, so an exception does not block later
                // submits.
                isWorking = false;
            }
        });
    }
}
