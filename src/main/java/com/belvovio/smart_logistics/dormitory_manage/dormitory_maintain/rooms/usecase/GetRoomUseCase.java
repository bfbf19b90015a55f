/*
 * Fetches the room list for one hostel through HttpGetRoomGateway and delivers it to
 * GetRoomOutputPort. startRequesting is posted via responseHandler before the gateway call runs on
 * taskExecutor. The response's data or errorMessage is then posted back the same way. isWorking
 * permits one fetch at a time per instance.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.GetRoomResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.HttpGetRoomGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.GetRoomOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 获取房间列表
 */
public class GetRoomUseCase {

    private volatile boolean isWorking = false;
    private GetRoomOutputPort outputPort;
    private HttpGetRoomGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetRoomUseCase(HttpGetRoomGateway gateway, GetRoomOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * hostelInfoId and the three boolean filters go to the gateway unchanged. A call made while a
     * fetch is running is ignored rather than queued, so new filters passed during that time never
     * produce a result.
     */
    public void getRoom(int hostelInfoId, boolean roomInfoApply, boolean roomInfoLock, boolean isApply) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        this.taskExecutor.submit(() -> {
            try {
                final GetRoomResponse response = this.gateway.getRoom(hostelInfoId, roomInfoApply, roomInfoLock, isApply);
                //请求成功
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception exception) {
                // A thrown exception, whether from the gateway or from reading the response, ends
                // up as failed with the exception's message.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
