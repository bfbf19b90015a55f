/*
 * Runs a single-order or batch clothes-receive request on a background executor and reports
 * progress and outcome to an output port through a second executor. Each call posts
 * startRequesting and submits the gateway call. It then posts succeed or failed, depending on the
 * response's success flag or on any exception thrown. A volatile isWorking flag makes calls that
 * arrive while a request is still running return without doing anything.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.interactor;

import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.gateway.ReceiveClothesGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ReceiveClothesUseCase {
    private ReceiveClothesOutputPort outputPort;
    private ReceiveClothesGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Set when a request starts and cleared after its outcome has been posted, on both the
     * success-flag path and the exception path.
     */
    private volatile boolean isWorking = false;

    public ReceiveClothesUseCase(ReceiveClothesGateway gateway, ReceiveClothesOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void receiveClothes(String orderId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(()->{
            try {
                ReceiveClothesResponse response = gateway.receiveClothes(orderId);
                // A false success flag reports the response's own errorMessage through failed.
                if (response.success){
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                }else{
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            }catch (Exception exception){
                String errorMessage = exception.getMessage();
                responseHandler.execute(() -> {
                    outputPort.failed(errorMessage);
                });
                isWorking = false;
            }
        });
    }

    /**
     * Same flow as receiveClothes, but the single string holds several order ids and goes to the
     * gateway's batch call.
     */
    public void batchReceiveClothes(String orderIds) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(()->{
            try {
                ReceiveClothesResponse response = gateway.batchReceiveClothes(orderIds);
                if (response.success){
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                }else{
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            }catch (Exception exception){
                String errorMessage = exception.getMessage();
                responseHandler.execute(() -> {
                    outputPort.failed(errorMessage);
                });
                isWorking = false;
            }
        });
    }
}
