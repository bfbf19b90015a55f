/*
 * Runs at most one clock-in record fetch at a time. The gateway call happens on the network
 * executor, and every output-port callback is posted to the UI executor. A call made while a fetch
 * is still running is dropped rather than queued. isWorking is cleared right after the result
 * callback has been posted.
 */
package com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor;

import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.gateway.GetClockinRecordListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetClockinRecordListUseCase {
    private ExecutorService taskExecutor;

    private Executor responseHandler;

    /**
     * Busy flag: it is set on the calling thread and cleared on the network thread, so it is
     * volatile to make the cleared value visible to the next caller.
     */
    private volatile boolean isWorking = false;

    private GetClockinRecordListGateway gateway;

    private GetClockinRecordListOutputPort outputPort;

    public GetClockinRecordListUseCase(GetClockinRecordListGateway gateway, GetClockinRecordListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getClockinRecordList(final String userId, final String startDate, final String endDate) {
        // A dropped request gets no callback at all, not even startRequesting.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // startRequesting is queued on the UI executor before the network task is submitted.
        responseHandler.execute(new Runnable() {
            @Override
            public void run() {
                outputPort.startRequesting();
            }
        });
        taskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final GetClockinRecordListResponse response = gateway.getClockinRecordList(userId, startDate, endDate);

                    if (response.success) {
                        responseHandler.execute(new Runnable() {
                            @Override
                            public void run() {
                                outputPort.succeed(response.data);
                            }
                        });
                    } else {
                        responseHandler.execute(new Runnable() {
                            @Override
                            public void run() {
                                // A null or missing server message goes through
                                // CommonUtil.handleNullErrMsg before it reaches the output port.
                                outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                            }
                        });
                    }
                    isWorking = false;
                } catch (final Exception exception) {
                    responseHandler.execute(new Runnable() {
                        @Override
                        public void run() {
                            outputPort.failed(exception.getMessage());
                        }
                    });
                    isWorking = false;
                }
            }
        });
    }
}
