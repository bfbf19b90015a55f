/*
 * Runs the gateway's submit call for one form id on the network executor and reports start,
 * success or failure to the output port via the UI executor, one request per instance at a time.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.gateway.SubmitInspectionFormGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * @Desc "提交工单"用例
 */
public class SubmitInspectionFormUseCase {
  private SubmitInspectionFormGateway gateway;
  private SubmitInspectionFormOutputPort outputPort;
  private ExecutorService taskExecutor;  // 任务线程池
  private Executor responseHandler;  // 响应处理线程池
  private volatile boolean isWorking = false;  // 是否在工作中(防止并发请求)

  public SubmitInspectionFormUseCase(SubmitInspectionFormGateway gateway,
                                     SubmitInspectionFormOutputPort outputPort) {
    this.outputPort = outputPort;
    this.gateway = gateway;
    this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
    this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
  }

  public void submitInspectionForm(int id) {
    // Calls made while a request is pending are dropped silently, with no output-port callback.
    if (isWorking) {
      return;
    }
    isWorking = true;
    // Queued on the response executor before the network task is even submitted.
    responseHandler.execute(() -> outputPort.startRequesting());
    taskExecutor.submit(
      () -> {
        try {
          ZysHttpResponse<Long> response = gateway.submitInspectionForm(id);
          // success picks the callback; a failure's server message passes through handleNullErrMsg
          // first.
          if (response.success) {
            responseHandler.execute(() -> outputPort.succeed());
          } else {
            responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
          }
          isWorking = false;
        } catch (Exception e) {
          // Gateway exceptions report their own message, bypassing handleNullErrMsg, and still
          // clear the flag.
          responseHandler.execute(() -> outputPort.failed(e.getMessage()));
          isWorking = false;
        }
      }
    );
  }
}
