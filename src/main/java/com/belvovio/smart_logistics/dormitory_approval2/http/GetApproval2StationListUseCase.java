/*
 * Loads the station list on the network executor and reports it to
 * GetApproval2StationListOutputPort on the UI executor. It has the same shape as the approval list
 * use case: a volatile isWorking flag drops calls made while a request is running, startRequesting
 * is posted first, and success or failed is posted with the outcome. The flag is cleared only
 * inside those result callbacks.
 */
package com.belvovio.smart_logistics.dormitory_approval2.http;

import com.belvovio.smart_logistics.dormitory_approval2.entity.StationDto;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.List;

public class GetApproval2StationListUseCase {

    private HttpGetApproval2StationListGateway gateway;
    private GetApproval2StationListOutputPort outputPort;

    private volatile boolean isWorking = false;

    public GetApproval2StationListUseCase(HttpGetApproval2StationListGateway gateway, GetApproval2StationListOutputPort orderFetchOutputPort) {
        this.gateway = gateway;
        this.outputPort = orderFetchOutputPort;
    }

    /**
     * HttpGetApproval2StationListGateway catches nothing, so network or parse exceptions land in
     * the catch below and reach failed with the exception message.
     */
    public void getStationList() {
        if (isWorking) {
            return;
        }
        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            outputPort.startRequesting();
        });

        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {

                ZysHttpResponse<List<StationDto>> response = this.gateway.getStationList();

                if (response.success ) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        // Only the parsed list is passed on; the rest of the response wrapper
                        // stays here.
                        outputPort.success(response.data);
                        isWorking = false;
                    });
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.failed(response.errorMessage);
                        isWorking = false;
                    });
                }

            } catch (Exception e) {
                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    outputPort.failed(e.getMessage());
                    isWorking = false;
                });
            }

        });
    }


}
