/*
 * Submits a new transfer order on the task executor and reports back through the output port on
 * the response handler. It sends a start notice, then either succeed, or failed with the reply's
 * error message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.submit;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddNewAllotOrderUseCase {

  private AddNewAllotOrderOutputPort outputPort;
  private AddNewAllotOrderGateway gateway;

  //任务执行者
  private ExecutorService taskExecutor;
  //响应处理者
  private Executor responseHandler;

  public AddNewAllotOrderUseCase(AddNewAllotOrderGateway gateway, ExecutorService executor, Executor responseHandler, AddNewAllotOrderOutputPort outputPort) {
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

  public void addNewAllotOrder(AddNewAllotOrderRequest requestModel) {
    // A submit made while another is in flight is ignored with no callback, so repeated taps
    // cannot send two orders at once.
    if (isWorking) return;

    isWorking = true;

    responseHandler.execute(() -> outputPort.startRequesting());
    taskExecutor.submit(() -> {
      try {
        ZysHttpResponse response = gateway.addNewAllotOrder(requestModel);
        if (response.success) {
          responseHandler.execute(() -> outputPort.succeed());
        } else {
          responseHandler.execute(() -> outputPort.failed(response.errorMessage));
        }
        isWorking = false;
      } catch (Exception e) {
        // An exception from the gateway, or from a null reply, is reported with its message and
        // clears the flag.
        responseHandler.execute(() -> outputPort.failed(e.getMessage()));
        isWorking = false;
      }
    });
  }
}
