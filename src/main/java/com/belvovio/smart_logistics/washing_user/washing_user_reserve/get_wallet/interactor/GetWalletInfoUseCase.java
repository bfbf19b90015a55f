/*
 * Runs at most one wallet-info fetch at a time. It posts startRequesting to the UI executor, calls
 * the gateway on the network executor, and posts succeed or failed back to the UI executor. The
 * only shared state is the volatile isWorking flag, which the caller thread sets and the network
 * task clears.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.gateway.GetWalletInfoGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetWalletInfoUseCase {

    private GetWalletInfoOutputPort outputPort;
    private GetWalletInfoGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetWalletInfoUseCase(GetWalletInfoGateway gateway,GetWalletInfoOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    private volatile boolean isWorking = false;
    //获取钱包信息
    public void getWalletInfo() {
        // While a fetch is running, further calls return at once with no callbacks. They are
        // dropped, not queued.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                GetWalletInfoResponse response = gateway.getWalletInfo();
                if (response.success == true) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Cleared once the callback is posted rather than run, so a new fetch may start
                // before the UI has handled this result.
                isWorking = false;
            } catch (Exception exception) {
                // Gateway exceptions end in failed with the exception message, which can be null.
                // This includes a NullPointerException from a null response.
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
