/*
 * Loads bed data on the network executor and reports to a GetBedOutputPort on the UI executor. It
 * can fetch a room's bed list filtered by three flags, one bed's detail, or two beds' details
 * together with an exchanged flag. The list request and the detail requests use separate busy
 * flags, so a list load and a detail load can run at the same time, each calling startRequesting.
 * A busy list call returns silently, whereas a busy detail call reports failed. Unlike the other
 * bed use cases, error messages here go to failed as received, without
 * CommonUtil.handleNullErrMsg.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.GetBedListResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.GetBedResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.GetTwoBedResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpGetBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.GetBedOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetBedUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetBedOutputPort outputPort;
    private HttpGetBedGateway gateway;
    /**
     * Busy flag for getBedList only; the detail requests never read it.
     */
    private volatile boolean isWorking = false;
    // shared by the single and the two-bed detail requests
    private volatile boolean isWorking2 = false;

    public GetBedUseCase(HttpGetBedGateway gateway, GetBedOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * The three boolean filters are passed to the gateway unchanged, so their meaning is defined
     * by HttpGetBedGateway.
     */
    public void getBedList(int roomInfoId, int hostelInfoId, boolean bedInfoApply, boolean bedInfoLock, boolean apply) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetBedListResponse response = gateway.getBedList(roomInfoId, hostelInfoId, bedInfoApply, bedInfoLock, apply);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.getBedListSucceed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }

    public void getBedDetail(String bedInfoId) {
        // If a detail request (single or two-bed) is already running, this call reports failed
        // instead of being ignored, so the caller always gets a callback.
        if (isWorking2) {
            responseHandler.execute(() -> {
                outputPort.failed("");
            });
            return;
        }
        isWorking2 = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetBedResponse response = gateway.getBedDetail(bedInfoId);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.getBedSucceed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Cleared from the network thread, so a two-bed request may start before this
                // result reaches the UI.
                isWorking2 = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking2 = false;
            }
        });
    }

    /**
     * Competes with getBedDetail for isWorking2. For example, while a single-bed detail is
     * loading, this call goes straight to failed without touching the gateway.
     */
    public void getTwoBedDetail(String bedInfoId, String ecBedInfoId) {
        if (isWorking2) {
            responseHandler.execute(() -> {
                outputPort.failed("");
            });
            return;
        }
        isWorking2 = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetTwoBedResponse response = gateway.getTwoBedDetail(bedInfoId, ecBedInfoId);
                if (response.success) {
                    responseHandler.execute(() -> {
                        // exchanged is taken from the response and passed alongside the data,
                        // leaving its meaning to the receiver.
                        outputPort.getTwoBedSucceed(response.data, response.exchanged);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking2 = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking2 = false;
            }
        });
    }
}
