/*
 * Runs one dossier-list fetch at a time on executors the caller supplies. The start is reported on
 * the UI executor, the gateway runs on the task executor, and the result goes back through the
 * output port. Unlike the detail use case, it takes both executors from its constructor, and it
 * passes gateway error messages through CommonUtil.handleNullErrMsg.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor;

import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.gateway.GetDossierListGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetDossierListUseCase {

  private ExecutorService taskExecutor;
  private Executor responseHandler;
  private GetDossierListGateway gateway;
  private GetDossierListOutputPort outputPort;
  private volatile boolean isWorking = false;

  public GetDossierListUseCase(GetDossierListGateway gateway, ExecutorService executor,
      Executor uiExecutor, GetDossierListOutputPort outputPort) {
    this.outputPort = outputPort;
    this.gateway = gateway;
    this.taskExecutor = executor;
    this.responseHandler = uiExecutor;
  }

  public void getDossierList(GetDossierListRequest request) {
    // A request made while another is running is dropped, not queued, and nothing is reported to
    // the output port for it.
    if (isWorking) {
      return;
    }
    isWorking = true;
    responseHandler.execute(() -> outputPort.startRequesting());

    taskExecutor.submit(() -> {
      try {
        GetDossierListResponse responseData = gateway.getDossierList(request);
        if (responseData.success) {
          responseHandler.execute(() -> outputPort.succeed(responseData.data));
        } else {
          responseHandler.execute(() -> outputPort
              .failed(CommonUtil.handleNullErrMsg(responseData.errorMessage)));
        }
        // Cleared once the callback is queued, so the next page can be requested before the UI has
        // shown this one.
        isWorking = false;
      } catch (Exception exception) {
        responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
        isWorking = false;
      }
    });
  }
}
