/*
 * Decodes a lock QR code through the gateway on the network executor. Before the call it posts
 * startRequesting to the UI executor, and afterwards it posts succeed or failed there. A volatile
 * busy flag drops repeat calls until the current one finishes or throws.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_qrcode;

import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

public class GetQrCodeUseCase {
    private volatile boolean isWorking = false;
    private GetQrCodeOutputPort outputPort;
    private GetQrCodeGateway gateway;

    public GetQrCodeUseCase(GetQrCodeGateway gateway,
                            GetQrCodeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
    }

    public void getQrCode(String qrCode) {
        if (isWorking) {
            return;
        }

        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.startRequesting());

        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {
                ZysHttpResponse response = gateway.getQrCode(qrCode);
                if (response.success) {
                    // Passes rawResponse, the unparsed reply text, rather than a decoded field.
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.succeed(response.rawResponse));
                } else {
                    // handleNullErrMsg is applied to server errors only, while the exception path
                    // below forwards getMessage unchanged.
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }

                isWorking = false;
            }

            catch (Exception exception) {
                ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
