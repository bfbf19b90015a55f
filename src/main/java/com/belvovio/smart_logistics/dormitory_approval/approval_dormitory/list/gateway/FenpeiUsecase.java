/*
 * Runs the two assignment requests of FenpeiGateway on the network executor and reports their
 * outcome to FenpeiOutputPort on the UI executor. Each call first posts startRequesting, then
 * calls the gateway on the background thread. HTTP 200 leads to requestSuccess, any other code to
 * requestFail with the error message parsed from the body, and an exception to requestFail with
 * its message. Both methods share the isWorking flag, so a call made while either request is in
 * flight returns at once and is dropped, not queued.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway;

import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.FenpeiRequest;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.FenpeiOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.net.HttpURLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class FenpeiUsecase {

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private FenpeiGateway gateway;
    private FenpeiOutputPort outputPort;

    /**
     * Set before the task is submitted and cleared on the background thread after the result is
     * posted, so it can clear before the UI callback has run.
     */
    private volatile boolean isWorking = false;

    public FenpeiUsecase(FenpeiGateway gateway, FenpeiOutputPort outputPort) {
        this.gateway = gateway;
        this.outputPort = outputPort;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void fenpei(FenpeiRequest fenpeiRequest) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                StringResponse response = gateway.fenPei(fenpeiRequest);
                // Only an exact 200 counts as success; the body of a 200 response is not
                // inspected.
                if (response.httpCode == HttpURLConnection.HTTP_OK) {

                    responseHandler.execute(() -> {
                        outputPort.requestSuccess();
                    });
                } else {

                    responseHandler.execute(() -> {
                        // For codes other than 200 the body is parsed to pull out errorMessage.
                        // This parse runs on the UI executor, not the network one.
                        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(response, String.class);
                        outputPort.requestFail(httpResponse.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.requestFail(exception.getMessage()));
                isWorking = false;
            }
        });
    }

    /**
     * Same flow as fenpei, but it calls gateway.tiaoSuFenPei and shares the same isWorking guard.
     */
    public void tiaoSuFenPei(FenpeiRequest fenpeiRequest) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                StringResponse response = gateway.tiaoSuFenPei(fenpeiRequest);
                if (response.httpCode == HttpURLConnection.HTTP_OK) {

                    responseHandler.execute(() -> {
                        outputPort.requestSuccess();
                    });
                } else {

                    responseHandler.execute(() -> {
                        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(response, String.class);
                        outputPort.requestFail(httpResponse.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.requestFail(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
