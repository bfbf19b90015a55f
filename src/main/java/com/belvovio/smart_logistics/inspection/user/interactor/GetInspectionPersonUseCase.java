/*
 * Runs two person queries on the network executor and reports either list to the output port
 * through the UI executor: transfer persons for a request, and exception persons with no
 * arguments. Both methods share one isWorking flag and one port. So only one of the two queries
 * can run at a time, and succeed alone does not tell the port which query produced the list.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.gateway.GetInspectionPersonGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionPersonUseCase {
    private GetInspectionPersonOutputPort outputPort;
    private GetInspectionPersonGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Both query methods share this flag, so while either one runs, a call to the other is ignored
     * too.
     */
    private volatile boolean isWorking = false;

    public GetInspectionPersonUseCase(GetInspectionPersonGateway gateway, GetInspectionPersonOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }


    /**
     * The request is read later, on the worker thread, when the gateway is called.
     */
    public void getInspectionTransferPerson(GetInspectionTransferPersonRequest request) {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetInspectionPersonResponse response = gateway.getInspectionTransferPerson(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.list));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

    /**
     * Follows the same flow as the transfer query and differs only in the gateway call it makes.
     */
    public void getInspectionExcepPerson() {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetInspectionPersonResponse response = gateway.getInspectionExcepPerson();
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.list));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                // Exception messages go to the port without passing through
                // CommonUtil.handleNullErrMsg, unlike the error messages that come from the
                // response.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
