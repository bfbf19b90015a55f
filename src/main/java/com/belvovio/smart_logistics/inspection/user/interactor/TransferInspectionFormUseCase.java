/*
 * Passes a form id and a target user id and name to the gateway's transfer call on the network
 * executor and reports start, success or failure to the output port via the UI executor, one
 * request per instance at a time.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.gateway.TransferInspectionFormGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * @Desc "转移工单"用例
 */
public class TransferInspectionFormUseCase {
  private TransferInspectionFormGateway gateway;
  private TransferInspectionFormOutputPort outputPort;
  private ExecutorService taskExecutor;  // 任务线程池
  private Executor responseHandler;  // 响应处理线程池
  /**
   * volatile so the reset done on the worker thread is visible to the thread calling
   * transferInspectionForm.
   */
  private volatile boolean isWorking = false;  // 是否在工作中(防止并发请求)

  public TransferInspectionFormUseCase(TransferInspectionFormGateway gateway,
                                       TransferInspectionFormOutputPort outputPort) {
    this.outputPort = outputPort;
    this.gateway = gateway;
    this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
    this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
  }

  public void transferInspectionForm(int id, String toUserId, String toUserName) {
    // While a request is pending, further calls return at once with no callback, so their
    // arguments are discarded.
    if (isWorking) {
      return;
    }
    isWorking = true;
    responseHandler.execute(() -> outputPort.startRequesting());
    taskExecutor.submit(
      () -> {
        try {
          // Raw ZysHttpResponse: only success and errorMessage are read, so the response body is
          // never used here.
          ZysHttpResponse response = gateway.transferInspectionForm(id, toUserId, toUserName);
          if (response.success) {
            responseHandler.execute(() -> outputPort.succeed());
          } else {
            responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
          }
          isWorking = false;
        } catch (Exception e) {
          responseHandler.execute(() -> outputPort.failed(e.getMessage()));
          isWorking = false;
        }
      }
    );
  }
}
