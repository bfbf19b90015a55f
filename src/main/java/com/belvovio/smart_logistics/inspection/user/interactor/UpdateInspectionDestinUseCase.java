/*
 * Sends a form id and a target state value to the gateway's update call on the network executor
 * and reports start, success or failure to the output port via the UI executor, one request per
 * instance at a time.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.gateway.UpdateInspectionDestinGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * @Desc "修改工单任务状态"用例
 */
public class UpdateInspectionDestinUseCase {
  private UpdateInspectionDestinGateway gateway;
  private UpdateInspectionDestinOutputPort outputPort;
  private ExecutorService taskExecutor;  // 任务线程池
  private Executor responseHandler;  // 响应处理线程池
  private volatile boolean isWorking = false;  // 是否在工作中(防止并发请求)

  public UpdateInspectionDestinUseCase(UpdateInspectionDestinGateway gateway,
                                       UpdateInspectionDestinOutputPort outputPort) {
    this.outputPort = outputPort;
    this.gateway = gateway;
    this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
    this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
  }

  /**
   * dstStat is forwarded unchanged; this method checks neither it nor id.
   */
  public void updateInspectionDestin(int id, int dstStat) {
    if (isWorking) {
      return;
    }
    isWorking = true;
    responseHandler.execute(() -> outputPort.startRequesting());
    taskExecutor.submit(
      () -> {
        try {
          ZysHttpResponse response = gateway.updateInspectionDestin(id, dstStat);
          if (response.success) {
            responseHandler.execute(() -> outputPort.succeed());
          } else {
            responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
          }
          // Cleared on the worker right after the callback is queued, so a new call may be
          // accepted before that callback has run.
          isWorking = false;
        } catch (Exception e) {
          // Any exception, including one thrown while reading the response, becomes a failed
          // callback carrying its own message.
          responseHandler.execute(() -> outputPort.failed(e.getMessage()));
          isWorking = false;
        }
      }
    );
  }
}
