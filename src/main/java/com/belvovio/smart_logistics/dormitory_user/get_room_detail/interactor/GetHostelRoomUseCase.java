/*
 * Loads one room's details off the calling thread and reports the outcome through the output port.
 * getHostelRoom posts startRequesting to the response executor, then submits the gateway call to
 * the task executor. The gateway's result, or any exception it throws, goes back through the
 * response executor as succeed or failed. The volatile isWorking flag makes a call that arrives
 * while a request is still running return at once, without any callback.
 */
package com.belvovio.smart_logistics.dormitory_user.get_room_detail.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_room_detail.gateway.GetHostelRoomGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetHostelRoomUseCase {
    private GetHostelRoomGateway gateway;
    private GetHostelRoomOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetHostelRoomUseCase(
        GetHostelRoomGateway gateway,
        ExecutorService taskExecutor,
        Executor responseHandler,
        GetHostelRoomOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * Cleared on both the normal path and the exception path, so a later call can start once the
     * previous request has reported.
     */
    private volatile boolean isWorking = false;

    public void getHostelRoom(Integer roomInfoId) {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetHostelRoomResponse response = gateway.getHostelRoom(roomInfoId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch(Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
