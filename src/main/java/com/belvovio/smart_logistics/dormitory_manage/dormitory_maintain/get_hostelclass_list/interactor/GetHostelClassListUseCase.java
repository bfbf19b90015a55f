/*
 * Runs one class-list fetch at a time off the calling thread and reports back through the output
 * port. getHostelClassList sets a busy flag, posts startRequesting to the response executor, then
 * submits the gateway call to the network executor. On return it posts succeed or failed, and
 * failed also receives any exception thrown in the task. The busy flag is cleared only after the
 * result is posted, so calls made while a fetch is running are dropped rather than queued.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.gateway.GetHostelClassListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetHostelClassListUseCase {
    private GetHostelClassListGateway gateway;
    private GetHostelClassListOutputPort outputPort;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Written on the network thread and read on the calling thread, so it is volatile so that each
     * thread sees the other's writes.
     */
    private volatile boolean isWorking = false;

    public GetHostelClassListUseCase(GetHostelClassListGateway gateway, GetHostelClassListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getHostelClassList(GetHostelClassListRequest request) {
        // A second call while one is in flight returns at once, and its request is lost rather
        // than run later.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Posted before the task is submitted, so the port's startRequesting callback is queued
        // ahead of the later succeed or failed callback.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetHostelClassListResponse response = gateway.getHostelClassList(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    // CommonUtil.handleNullErrMsg is applied only to the gateway's message; the
                    // exception path below passes getMessage() as it is.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Covers failures thrown by the gateway or the HTTP layer; the flag must be
                // cleared here too or every later call would be ignored.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
