/*
 * Runs paged asset-list queries off the caller's thread and reports the outcome to an output port.
 * Each public method follows the same sequence: return if a request is in flight, post
 * startRequesting to the UI executor, submit the gateway call to the network executor, then post
 * succeed or failed back to the UI executor and clear the busy flag. One isWorking flag is shared
 * by all four overloads, so one instance runs one request at a time. The constructor used decides
 * which port receives the callbacks.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.AssetInfoRequest;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.GetAssetInfoGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssetInfoUseCase {
    /**
     * Busy flag shared by every overload; volatile so the clear done on the network thread is seen
     * by the next call. Calls made while it is true return at once and get no callback.
     */
    private volatile boolean isWorking = false;

    /**
     * Set only by the second constructor and read only by the six-argument overload; null
     * otherwise.
     */
    private GetAssetInfoForAllotOutputPort forAllotOutputPort;

    /**
     * Set only by the first constructor; the other three overloads report here, so build the
     * instance with that constructor before calling them.
     */
    private GetAssetInfoOutputPort outputPort;
    private GetAssetInfoGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetAssetInfoUseCase(GetAssetInfoGateway gateway, GetAssetInfoOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public GetAssetInfoUseCase(GetAssetInfoGateway gateway, GetAssetInfoForAllotOutputPort forAllotOutputPort) {
        this.forAllotOutputPort = forAllotOutputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * Queries by a request object and always reports index 0 to succeed.
     */
    public void getAssetInfoList(int start, int limit, AssetInfoRequest request) {
        if (isWorking)
            return;

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        //提交线程请求数据
        taskExecutor.submit(() -> {
            try {
                // Runs on the network executor; if it throws, the catch reports
                // exception.getMessage() instead of the gateway's errorMessage.
                GetAssetInfoResponse response = gateway.getAssetInfoList(start, limit, request);
                if (response.success)
                    responseHandler.execute(() -> outputPort.succeed(response.data, 0));
                else
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));

                // Cleared only after the result callback is queued, on both the normal and the
                // exception path, so the next call is accepted once this request finishes.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }

    /**
     * Queries by asset type and status; position is not sent to the gateway but passed back
     * through succeed, e.g. position 3 yields succeed(list, 3).
     */
    public void getAssetInfoList(int start, int limit, Integer assetTypeId, String status, int position) {
        if (isWorking)
            return;

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        //提交线程请求数据
        taskExecutor.submit(() -> {
            try {
                GetAssetInfoResponse response = gateway.getAssetInfoList(start, limit, assetTypeId, status);
                if (response.success)
                    responseHandler.execute(() -> outputPort.succeed(response.data, position));
                else
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));

                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }


    /**
     * Filters by time range, code, name, sn and assetSource, and reports index 0 like the
     * request-object overload.
     */
    public void getAssetInfoList(int start, int limit, String startTime, String endTime, String assetCode, String assetName, String sn, int assetSource) {
        if (isWorking)
            return;

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        //提交线程请求数据
        taskExecutor.submit(() -> {
            try {
                GetAssetInfoResponse response = gateway.getAssetInfoList(start, limit, startTime, endTime, assetCode, assetName, sn, assetSource);
                if (response.success)
                    responseHandler.execute(() -> outputPort.succeed(response.data, 0));
                else
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));

                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }

    /**
     * Same gateway query as the five-argument overload but reports to forAllotOutputPort, echoing
     * both position and scanAdd, so it needs an instance made by the second constructor.
     */
    public void getAssetInfoList(int start, int limit, Integer assetTypeId, String status, int position, boolean scanAdd) {
        if (isWorking)
            return;

        isWorking = true;
        responseHandler.execute(() -> forAllotOutputPort.startRequesting());

        //提交线程请求数据
        taskExecutor.submit(() -> {
            try {
                GetAssetInfoResponse response = gateway.getAssetInfoList(start, limit, assetTypeId, status);
                if (response.success)
                    responseHandler.execute(() -> forAllotOutputPort.succeed(response.data, position, scanAdd));
                else
                    responseHandler.execute(() -> forAllotOutputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));

                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> forAllotOutputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }

}
