/*
 * Adds a room by sending a RoomDto through HttpAddRoomGateway and reporting the result to
 * AddRoomOutputPort. Each call first posts startRequesting through responseHandler. The gateway
 * call then runs on taskExecutor, and exactly one of addRoomSucceed or failed is posted back
 * through responseHandler. The isWorking flag lets one request per instance run at a time.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.HttpAddRoomGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.AddRoomOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 新增房间
 */
public class AddRoomUseCase {

    /**
     * Set before the request is queued and cleared on the worker thread after the outcome callback
     * is posted. It is volatile so that the next caller sees the cleared value; calls made while
     * it is set return with no callback at all.
     */
    private volatile boolean isWorking = false;
    private AddRoomOutputPort outputPort;
    private HttpAddRoomGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public AddRoomUseCase(HttpAddRoomGateway gateway, AddRoomOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void addRoom(RoomDto roomDto) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        this.taskExecutor.submit(() -> {
            try {
                final ZysHttpResponse<RoomDto> response = this.gateway.addRoom(roomDto);
                //请求成功
                if (response.success) {
                    // The port receives the RoomDto returned in response.data, not the one that
                    // was passed in.
                    responseHandler.execute(() -> outputPort.addRoomSucceed(response.data));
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
