/*
 * Loads a supplier-user record in the background and reports to an output port through the
 * response executor. Each overload queues startRequesting, submits the gateway call to the network
 * executor, then queues succeed or failed. Each overload has its own busy flag, so a repeat call
 * of the same overload is ignored while it runs, but the two overloads can run at once. Both
 * report to the same port, which cannot tell their results apart.
 */
package com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor;

import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway.GetSupplierUserGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetSupplierUserUseCase {

    private volatile boolean isWorking = false;
    /**
     * Kept apart from isWorking so a lookup by userId is not blocked by the no-argument fetch, and
     * the reverse.
     */
    private volatile boolean isWorkingForUser = false;
    private GetSupplierUserOutputPort outputPort;
    private GetSupplierUserGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetSupplierUserUseCase(GetSupplierUserGateway gateway, GetSupplierUserOutputPort outputPort) {

        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();

    }

    public void getSupplierUser() {
        if (isWorking) {
            return;
        } else {
            isWorking = true;
        }

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {

            try {
                GetSupplierUserResponse response = gateway.getSupplierUser();

                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });

                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }

                // The flag is reset on the worker thread after the callback is queued, so a new
                // call can begin before the port has been told the old result.
                isWorking = false;

            } catch (Exception exception) {

                // Any exception from the gateway lands here. The port receives the exception's own
                // message, and the flag is cleared so the method can be called again.
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });

                isWorking = false;

            }

        });
    }

    public void getSupplierUser(String userId) {
        if (isWorkingForUser) {
            return;
        } else {
            isWorkingForUser = true;
        }

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {

            try {
                GetSupplierUserResponse response = gateway.getSupplierUser(userId);

                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });

                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }

                isWorkingForUser = false;

            } catch (Exception exception) {

                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });

                isWorkingForUser = false;

            }

        });
    }
}
