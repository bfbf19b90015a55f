/*
 * Sends a loss reason off the caller's thread and reports through SubmitAssetLossReasonOutputPort.
 * An accepted call queues startRequesting on the response executor, runs the gateway on the
 * network executor, then queues succeed, or failed for an unsuccessful response or a thrown
 * exception. The volatile isWorking flag makes calls during a running request return at once
 * without any callback, which blocks repeated submit taps from AssetLossReasonPiece.
 */
package com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.interactor;

import com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.gateway.SubmitAssetLossReasonGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitAssetLossReasonUseCase {

    private SubmitAssetLossReasonGateway gateway;
    private Executor responseHandler;
    private ExecutorService taskExecutor;
    private SubmitAssetLossReasonOutputPort outputPort;

    private volatile boolean isWorking = false;

    public SubmitAssetLossReasonUseCase(SubmitAssetLossReasonGateway gateway, SubmitAssetLossReasonOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * The three arguments are captured by the task and read later on the network thread.
     */
    public void submitAssetLossReason(int resultId, String recordId, String reason) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                SubmitAssetLossReasonResponse response = this.gateway.submitAssetLossReason(resultId, recordId, reason);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        // Gateway failures pass through CommonUtil.handleNullErrMsg; the exception
                        // path below sends getMessage() unchanged.
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                // Reset here as well; without it every later submission would be dropped by the
                // guard at the top.
                isWorking = false;
            }
        });
    }
}
