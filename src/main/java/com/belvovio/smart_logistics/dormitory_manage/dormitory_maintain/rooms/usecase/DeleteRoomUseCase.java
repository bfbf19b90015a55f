/*
 * Deletes a room through HttpDeleteRoomGateway and reports the outcome to DeleteRoomOutputPort. It
 * uses the same busy-flag and two-executor flow as the add and edit use cases. Here success is
 * read from the HTTP status code instead of a parsed success flag. startRequesting is always
 * posted first, followed by exactly one of deleteRoomSucceed or failed.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.HttpDeleteRoomGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.DeleteRoomOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.response.StringResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DeleteRoomUseCase {

    /**
     * Guards against overlapping deletes. A second call while this is true is dropped, so deleting
     * two rooms in quick succession loses the second unless the caller waits for a callback.
     */
    private volatile boolean isWorking = false;
    private DeleteRoomOutputPort outputPort;
    private HttpDeleteRoomGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public DeleteRoomUseCase(HttpDeleteRoomGateway gateway, DeleteRoomOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void deleteRoom(RoomDto roomDto) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        this.taskExecutor.submit(() -> {
            try {
                final StringResponse response = this.gateway.deleteRoom(roomDto);
                //请求成功
                if (response.httpCode == 200){
                    // The response body is not read, so the success callback gets back the same
                    // roomDto the caller passed in.
                    responseHandler.execute(() ->outputPort.deleteRoomSucceed(roomDto));
                }else{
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
