/*
 * Runs one dossier-detail fetch at a time. It reports the start on the UI executor, calls the
 * gateway on the network executor, and posts the outcome back through the output port on the UI
 * executor. A volatile busy flag makes calls that arrive while a fetch is in flight return without
 * doing anything.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.gateway.GetDossierDetailGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetDossierDetailUseCase {

  private ExecutorService taskExecutor;
  private Executor responseHandler;
  private GetDossierDetailGateway gateway;
  private GetDossierDetailOutputPort outputPort;
  /**
   * Set on the calling thread and cleared on the worker; while it is true, new requests are
   * ignored rather than queued.
   */
  private volatile boolean isWorking = false;

  public GetDossierDetailUseCase(GetDossierDetailGateway gateway,
      GetDossierDetailOutputPort outputPort) {
    this.outputPort = outputPort;
    this.gateway = gateway;
    this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
    this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
  }

  public void getDossierDetail(int carId) {
    if (isWorking) {
      return;
    }
    isWorking = true;
    // Queued before the worker task is submitted, so the start callback is handed to the UI
    // executor before any result callback.
    responseHandler.execute(() -> outputPort.startRequesting());

    taskExecutor.submit(() -> {
      try {
        GetDossierDetailResponse responseData = gateway.getDossierDetail(carId);
        if (responseData.success) {
          responseHandler.execute(() -> outputPort.succeed(responseData.data));
        } else {
          responseHandler.execute(() -> outputPort.failed(responseData.errorMessage));
        }
        // Cleared after the result callback is queued, not after it runs, so a new call may start
        // before the UI has handled the previous result.
        isWorking = false;
      } catch (Exception exception) {
        // Any exception from the gateway is reported as failed with its message, which may be
        // null; a null gateway response also ends up here as a NullPointerException.
        responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
        isWorking = false;
      }
    });
  }
}
