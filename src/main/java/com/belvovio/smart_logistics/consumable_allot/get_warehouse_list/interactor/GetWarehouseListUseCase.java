/*
 * Runs the warehouse-list request off the UI thread and reports progress through
 * GetWarehouseListOutputPort. Each accepted call posts startRequesting to the UI executor, runs
 * the gateway on the network executor, and then posts succeed or failed back to the UI executor.
 * The volatile isWorking flag is shared by the calling thread and the worker, and calls made while
 * a request is still running are silently dropped.
 */
package com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.gateway.GetWarehouseListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetWarehouseListUseCase {

    private ExecutorService taskExecutor;//非UI线程执行器
    private Executor responseHandler;//UI线程执行器
    private GetWarehouseListOutputPort outputPort;
    private GetWarehouseListGateway gateway;
    private volatile boolean isWorking = false; // 标记是否正在工作

    public GetWarehouseListUseCase(GetWarehouseListGateway gateway, GetWarehouseListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * 获取仓库列表
     */
    public void getWarehouseList() {
        if (isWorking)
            return; // 正在工作的时候不接受新的任务
        else
            isWorking = true; // 开始工作
        responseHandler.execute(() -> { outputPort.startRequesting(); });
        taskExecutor.submit(() -> { // 提交任务到线程池
            try {
                GetWarehouseListResponse response = gateway.getWarehouseList();
                if (response.success) {
                    responseHandler.execute(() -> { outputPort.succeed(response.data);});
                } else {
                    // A failure message goes through CommonUtil.handleNullErrMsg before it reaches
                    // the UI.
                    responseHandler.execute(() -> { outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)); });
                }
                // The flag is cleared on the worker right after the result is posted, so a new
                // call can be accepted before the UI has handled the previous result.
                isWorking = false; // 工作完成
            } catch (Exception exception) {
                // Any exception from the gateway or from parsing becomes a failed callback with
                // the exception's message. The flag is still cleared on this path, so later calls
                // are not blocked forever.
                responseHandler.execute(() -> { outputPort.failed(exception.getMessage()); });
                isWorking = false; // 工作完成
            }
        });
    }
}
