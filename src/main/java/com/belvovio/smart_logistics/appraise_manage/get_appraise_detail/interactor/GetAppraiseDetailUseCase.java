/*
 * Runs the appraisal detail lookup off the caller's thread and reports back through the output
 * port on the UI executor. A call posts startRequesting, submits the gateway call to the network
 * executor, and from there posts succeed or failed. While a lookup is in flight, a further call
 * returns at once and gets no callbacks at all.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.gateway.GetAppraiseDetailGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * class Description: 获取评价详情
 */

public class GetAppraiseDetailUseCase {
    /**
     * Set before any work is queued, and cleared only after the result callback has been posted,
     * on both the normal and the exception path. It is volatile so the worker thread's reset is
     * seen by the calling thread.
     */
    private volatile boolean isWorking = false;
    private GetAppraiseDetailOutputPort outputPort;
    private GetAppraiseDetailGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetAppraiseDetailUseCase(GetAppraiseDetailGateway gateway,GetAppraiseDetailOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getAppraiseDetail(int configType, String businessId){
        if(isWorking){
            return;
        }
        isWorking = true;
        // 任务开始
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try{
                GetAppraiseDetailResponse discoverInnovationResponse = gateway.getAppraiseDetail(configType,businessId);

                if (discoverInnovationResponse.success) {
                    responseHandler.execute(() -> outputPort.succeed(discoverInnovationResponse.data));
                }else {
                    // Gateway errors pass through CommonUtil.handleNullErrMsg, while the exception
                    // path below hands getMessage() straight to failed.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(discoverInnovationResponse.errorMessage)));
                }
                isWorking = false;
            }catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
