/*
 * Runs the face picture request on the network executor and reports to the output port on the UI
 * executor. startRequesting is posted first, then succeed or failed once the gateway returns or
 * throws. A second call made while a request is in flight is ignored.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor;

import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.gateway.GetFacePicGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetFacePicUseCase {
    /**
     * Set before the task is submitted and cleared on the network thread; volatile so the calling
     * thread sees the reset.
     */
    private volatile boolean isWorking = false;
    private GetFacePicOutputPort outputPort;
    private GetFacePicGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetFacePicUseCase(GetFacePicGateway gateway, GetFacePicOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getFacePic() {
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetFacePicResponse response = gateway.getFacePic();

                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }

                // The flag is cleared on every path, including the exception path, so a later call
                // can start a new request.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
