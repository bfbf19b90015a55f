/*
 * Sends an edited RoomDto through HttpEditRoomGateway on taskExecutor and reports the result to
 * EditRoomOutputPort through responseHandler. The order is always startRequesting, then the
 * gateway call off the calling thread, then one posted callback. The volatile isWorking flag drops
 * any call that arrives while a previous edit is still running.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.HttpEditRoomGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.EditRoomOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class EditRoomUseCase {


    private volatile boolean isWorking = false;
    private EditRoomOutputPort outputPort;
    private HttpEditRoomGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public EditRoomUseCase(HttpEditRoomGateway gateway, EditRoomOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void editRoom(RoomDto roomDto) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        this.taskExecutor.submit(() -> {
            try {
                final ZysHttpResponse<RoomDto> response = this.gateway.editRoom(roomDto);
                //请求成功
                if (response.success) {
                    // The success callback carries the RoomDto from response.data, that is, the
                    // server's version of the room after the edit.
                    responseHandler.execute(() -> outputPort.editRoomSucceed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // The flag is cleared in both the normal and the exception branch, so either
                // outcome lets the next editRoom call proceed.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
