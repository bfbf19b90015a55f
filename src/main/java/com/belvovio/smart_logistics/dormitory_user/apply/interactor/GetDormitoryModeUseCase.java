/*
 * Loads the dormitory mode list in the background using the same flow as ApplyDormitoryUseCase,
 * but it picks its own executors: network work runs on ExecutorProvider's network executor and
 * callbacks run on its UI executor. It depends on the concrete HTTP gateway rather than the
 * GetDormitoryModeGateway interface. A volatile isWorking flag ignores calls while a load is
 * running.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.interactor;

import com.belvovio.smart_logistics.dormitory_user.apply.gateway.HttpGetDormitoryModeGateway;
import com.belvovio.smart_logistics.dormitory_user.apply.gateway.dto.DormitoryInfoMode;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetDormitoryModeUseCase {

    private HttpGetDormitoryModeGateway gateway;
    private GetDormitoryModeOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetDormitoryModeUseCase(HttpGetDormitoryModeGateway gateway, GetDormitoryModeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        // Both executors come from the shared ExecutorProvider singleton, so unlike
        // ApplyDormitoryUseCase, a caller cannot pass in its own.
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getDormitoryMode() {
        // A repeated call during a load returns without any callback.
        if (isWorking) return;

        isWorking = true;
        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });

        this.taskExecutor.submit(() -> {
            try {
                ZysHttpResponse<List<DormitoryInfoMode>> response = this.gateway.getDormitoryMode();
                if(response.success) {
                    this.responseHandler.execute(() -> {
                        // The list from the envelope is handed to the port unchanged.
                        this.outputPort.succeed(response.data);
                    });
                } else {
                    this.responseHandler.execute(() -> {
                        this.outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch(Exception exception) {
                // Exceptions from the request or from parsing become a failed callback carrying
                // the exception's own message, and the flag is reset so a retry can run.
                this.responseHandler.execute(() -> {
                    this.outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
