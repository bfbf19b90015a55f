/*
 * Changes a room's state through RoomStateGateway and tells RoomStateOutputPort whether it worked.
 * The flow matches the other room use cases: guard on isWorking, post startRequesting, run the
 * gateway call on taskExecutor, then post one result callback through responseHandler.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.RoomStateGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.RoomStateOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class RoomStateUsecase {

    private volatile boolean isWorking = false;
    private RoomStateOutputPort outputPort;
    private RoomStateGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    public RoomStateUsecase(RoomStateGateway gateway, RoomStateOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }
    /**
     * id and state are passed to gateway.lockRoom as given. Overlapping calls are dropped while
     * isWorking is true.
     */
    public void lockRoom(int id, int state) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        this.taskExecutor.submit(() -> {
            try {
                // The raw ZysHttpResponse is used here, and only success and errorMessage are
                // read. changeStateSucceed therefore tells the port only that the change went
                // through and passes no room data.
                final ZysHttpResponse response = this.gateway.lockRoom(id,state);
                //请求成功
                if (response.success) {
                    responseHandler.execute(() -> outputPort. changeStateSucceed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
