/*
 * Loads one page of meeting service items at a time. The start is announced on the UI executor,
 * the gateway call runs on the network executor, and the page or an error message goes back to the
 * output port on the UI executor. A volatile busy flag drops requests made before the current one
 * finishes. The same request object is read later on the network thread, so changing its fields
 * after the call can change what gets sent.
 */
package com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor;

import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.gateway.GetMeetingServiceListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMeetingServiceListUseCase {
    private GetMeetingServiceListGateway gateway;
    private GetMeetingServiceListOutputPort outputPort;

    private ExecutorService taskExecutor;
    private Executor        responseHandler;

    /**
     * Set by the caller and cleared on the network thread; volatile lets the next call see the
     * cleared value.
     */
    private volatile boolean isWorking = false;


    public GetMeetingServiceListUseCase(GetMeetingServiceListGateway gateway,
                                        GetMeetingServiceListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getMeetingServiceList(GetMeetingServiceListRequest request) {
        // While a page is loading, further requests return at once with no callback.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                GetMeetingServiceListResponse response = gateway.getMeetingServiceList(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        // The server message is passed on as is and may be null; the userinfo use
                        // cases route theirs through CommonUtil.handleNullErrMsg.
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                // Any exception from the gateway is reported with its message, which can be null,
                // and the flag is cleared so the caller can retry.
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
