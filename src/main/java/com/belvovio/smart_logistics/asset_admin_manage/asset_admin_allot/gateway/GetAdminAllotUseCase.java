/*
 * Runs a transfer-list fetch on the task executor and reports back through the output port on the
 * response handler. It sends a start notice first, then exactly one success or failure.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAdminAllotUseCase {

  private GetAdminAllotOutputPort outputPort;
  private GetAdminAllotListGateway gateway;

  //任务执行者
  private ExecutorService taskExecutor;
  //响应处理者
  private Executor responseHandler;

  public GetAdminAllotUseCase(GetAdminAllotListGateway gateway, ExecutorService executor, Executor responseHandler, GetAdminAllotOutputPort outputPort) {
    this.outputPort = outputPort;
    this.gateway = gateway;
    this.taskExecutor = executor;
    this.responseHandler = responseHandler;
  }

  /**
   * Volatile so that when the worker thread resets the flag, later callers on other threads see
   * it.
   */
  private volatile boolean isWorking = false;

  public void getAdminAllotList(AdminAllotListRequest requestModel) {
    // A call made while a fetch is still running is dropped with no callback.
    if (isWorking) return;

    isWorking = true;

    responseHandler.execute(() -> outputPort.startGetAdminAllotRequesting());
    taskExecutor.submit(() -> {
      try {
        GetAdminAllotResponse response = gateway.getAssetAdminOutstorage(requestModel);
        if (response.success) {
          responseHandler.execute(() -> outputPort.getAdminAllotSucceed(response));
        } else {
          responseHandler.execute(() -> outputPort.getAdminAllotFailed(response.errorMessage));
        }
        isWorking = false;
      } catch (Exception e) {
        // Any exception, including one from a null response, is reported as a failure with its
        // message, and the flag is cleared so later calls run.
        responseHandler.execute(() -> outputPort.getAdminAllotFailed(e.getMessage()));
        isWorking = false;
      }
    });
  }
}
