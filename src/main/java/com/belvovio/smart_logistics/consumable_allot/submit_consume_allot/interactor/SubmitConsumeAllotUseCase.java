/*
 * Runs a stock-out submission off the UI thread and reports through SubmitConsumeAllotOutputPort.
 * Each accepted call posts startRequesting to the UI executor, runs the gateway on the network
 * executor, and then posts succeed or failed back. The volatile isWorking flag makes the use case
 * ignore calls made while a submission is still running.
 */
package com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor;

import com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.gateway.SubmitConsumeAllotGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitConsumeAllotUseCase {

    private ExecutorService taskExecutor;//非UI线程执行器
    private Executor responseHandler;//UI线程执行器
    private SubmitConsumeAllotOutputPort outputPort;
    private SubmitConsumeAllotGateway gateway;
    private volatile boolean isWorking = false; // 标记是否正在工作

    public SubmitConsumeAllotUseCase(SubmitConsumeAllotGateway gateway, SubmitConsumeAllotOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * 提交领用信息
     * @param request 领用请求
     */
    public void submitConsumeAllot(SubmitConsumeAllotRequest request) {
        if (isWorking)
            return; // 正在工作的时候不接受新的任务
        else
            isWorking = true; // 开始工作
        responseHandler.execute(() -> { outputPort.startRequesting(); });
        taskExecutor.submit(() -> { // 提交任务到线程池
            try {
                SubmitConsumeAllotResponse response = gateway.submitConsumeAllot(request);
                if (response.success) {
                    responseHandler.execute(() -> { outputPort.succeed(); });
                } else {
                    // The gateway's error message is passed on exactly as the gateway set it.
                    responseHandler.execute(() -> { outputPort.failed(response.errorMessage); });
                }
                // The flag is reset only after the result is posted, so a new submission can be
                // accepted before the UI callback for this one has run.
                isWorking = false; // 工作完成
            } catch (Exception exception) {
                // Exceptions from the gateway become failed with the exception's message. The flag
                // is reset on this path too, so the use case stays usable.
                responseHandler.execute(() -> { outputPort.failed(exception.getMessage()); });
                isWorking = false; // 工作完成
            }
        });
    }
}
