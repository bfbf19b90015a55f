/*
 * Loads clocked-in and not-clocked-in record pages off the UI thread and delivers them on the UI
 * executor. Each method posts startRequesting, runs its gateway call on the network executor, then
 * posts succeed or failed. The two kinds have separate volatile busy flags, so one request of each
 * kind may run at the same time. Both report through the same output port, and no callback says
 * which list a result belongs to.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.gateway.GetRecordDetailListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetRecordDetailListUseCase {
    private GetRecordDetailListOutputPort outputPort;
    private GetRecordDetailListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    //防止重复请求

    private volatile boolean isWorking = false;
    /**
     * Busy flag for the not-clocked-in request, kept apart from isWorking so that the two lists do
     * not block each other.
     */
    private volatile boolean isWorkingNotRecord = false;
    public GetRecordDetailListUseCase(GetRecordDetailListGateway gateway, GetRecordDetailListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    //获取打卡列表
    public void getRecordDetailList(GetRecordDetailListRequest request) {
        // A duplicate call while the clocked-in list is loading is dropped without any callback.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // 在后台线程执行耗时操作
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // The request object is read later on the network thread, so changing its fields
                // after the call can change what is sent.
                GetRecordDetailListResponse response = gateway.getRecordDetailList(request);
                // 在主线程更新 UI
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

    //获取未打卡列表
    public void getNotRecordDetailList(GetRecordDetailListRequest request) {
        // Unlike the clocked-in list, a duplicate call made while busy reports failed with an
        // empty message, so the port must cope with an empty error string.
        if (isWorkingNotRecord) {
            responseHandler.execute(() -> outputPort.failed(""));
            return;
        }
        isWorkingNotRecord = true;
        // 在后台线程执行耗时操作
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetRecordDetailListResponse response = gateway.getNotRecordDetailList(request);
                // 在主线程更新 UI
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorkingNotRecord = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorkingNotRecord = false;
            }
        });
    }

}
