/*
 * Runs the two list lookups on the network executor and reports through one output port on the UI
 * executor. Each method posts startRequesting, then calls the gateway in the background. With the
 * result it posts succeed with the page, or failed with the gateway's message or an exception's
 * message. The take list and the store list each have their own busy flag, so one of each can be
 * pending at once, while a repeat of the same kind is refused.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor;

import com.belvovio.smart_logistics.express_service.get_expressorder_list.gateway.GetExperssOrderListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetExpressOrderListUseCase {

    private GetExpressOrderListOutputPort outputPort;
    private GetExperssOrderListGateway gateway;

    /**
     * Busy flag for getMyTakeList only.
     */
    private volatile boolean isWorking = false;
    /**
     * Busy flag for getMyStoreList only. It is volatile because it is set on the caller's thread
     * and cleared on the network thread.
     */
    private volatile boolean isWorking1 = false;

    private ExecutorService  taskExecutor;
    private Executor responseHandler;

    public GetExpressOrderListUseCase(GetExperssOrderListGateway gateway, GetExpressOrderListOutputPort outputPort) {

        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getMyTakeList(GetExpressOrderListRequest request) {

        // A take-list call made while one is pending returns silently, with no callback.
        if (isWorking) return;

        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {

            try {
                // The request object is not copied, so changing its fields before this line runs
                // changes what is sent.
                GetExpressOrderListResponse response = gateway.getMyTakeList(request);

                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }

                // Cleared right after the result is posted, without waiting for the UI callback.
                isWorking = false;

            } catch (Exception exception) {

                // getMessage can be null, in which case failed receives null.
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });

                isWorking = false;
            }
        });
    }

    public void getMyStoreList(GetExpressOrderListRequest request) {

        // Unlike the take list, a store-list call made while one is pending still reaches the
        // port: failed is posted at once, and startRequesting is not.
        if (isWorking1) {
            responseHandler.execute(() -> {
                outputPort.failed("");
            });

            return;
        }

        isWorking1 = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {

            try {
                // Uses the same request handling as the take list, with only the store-list
                // endpoint differing.
                GetExpressOrderListResponse response = gateway.getMyStoreList(request);

                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }

                // Cleared on both the normal and the exception path, so a failed store-list call
                // does not block later ones.
                isWorking1 = false;

            } catch (Exception exception) {

                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });

                isWorking1 = false;
            }
        });
    }
}
