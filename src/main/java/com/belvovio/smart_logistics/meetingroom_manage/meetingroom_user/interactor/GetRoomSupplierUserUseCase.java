/*
 * Runs one supplier user lookup at a time: the gateway call happens on taskExecutor, and every
 * callback to the output port is posted through responseHandler.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.gateway.GetRoomSupplierUserGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetRoomSupplierUserUseCase {
    private GetRoomSupplierUserGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Volatile because it is set on the calling thread and cleared on a taskExecutor thread.
     */
    private volatile boolean isWorking = false;
    private GetRoomSupplierUserOutputPort outputPort;

    public GetRoomSupplierUserUseCase(GetRoomSupplierUserGateway gateway,
                                       ExecutorService taskExecutor,
                                       Executor responseHandler,
                                       GetRoomSupplierUserOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getRoomSupplierUserList(GetRoomSupplierUserRequest request){
        // A call made while a lookup is in flight is dropped, not queued; its request is never
        // sent.
        if(isWorking) return;
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetRoomSupplierUserResponse response = gateway.getRoomSupplierUserList(request);

                if(response.success){
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }

                // Cleared right after posting the callback, so a new call may start before the
                // posted succeed or failed has run.
                isWorking = false;
            }catch (Exception e){
                // Any exception from the gateway, parsing included, becomes failed with its
                // message, which may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
