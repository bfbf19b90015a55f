/*
 * Runs the four dormitory approval list queries off the UI thread and reports back through
 * GetApproval2ListOutputPort. Each public method follows the same path. It refuses if a request is
 * in flight, posts startRequesting to the UI executor, calls the matching
 * HttpGetApproval2ListGateway method on the network executor, then posts either getDataSuccess or
 * orderFetchFailed to the UI executor. The isWorking flag is shared by all four methods, so a
 * request started by any one of them turns away calls to the others until its outcome has been
 * delivered.
 */
package com.belvovio.smart_logistics.dormitory_approval2.http;

import com.belvovio.smart_logistics.dormitory_approval2.entity.GetApproval2ListResponse;
import com.melvenex.canteen.executor.ExecutorProvider;

public class GetApproval2ListUseCase {

    private HttpGetApproval2ListGateway gateway;
    private GetApproval2ListOutputPort outputPort;

    /**
     * Set on the calling thread and cleared on the UI executor; volatile so the clearing write is
     * seen by the next caller's check.
     */
    private volatile boolean isWorking = false;

    public GetApproval2ListUseCase(HttpGetApproval2ListGateway gateway, GetApproval2ListOutputPort orderFetchOutputPort) {
        this.gateway = gateway;
        this.outputPort = orderFetchOutputPort;
    }

    /**
     * Fetches one page of apply records, passing type and the filters to the gateway unchanged. If
     * any request is still running it returns at once, so a dropped call gets neither
     * startRequesting nor a result.
     */
    public void getApplyList(final int type, final int pageNum, final String hostelApplyStatuss,
            final String hostelApplyUserName, final String hostelApplyUserCode, final long hostelApplyTime,
            final String stationId, final String stationName) {
        if (isWorking) {
            return;
        }
        // Set before any work is queued so that a second call made right after this one is turned
        // away.
        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            outputPort.startRequesting();
        });

        // The gateway call blocks on the network, so it runs here and only its outcome is handed
        // back to the UI executor.
        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {

                GetApproval2ListResponse response = this.gateway.getApplyList(type, pageNum, hostelApplyStatuss,
                        hostelApplyUserName, hostelApplyUserCode, hostelApplyTime, stationId, stationName);

                // The gateway sets success only when the server reported success and sent data.
                // Otherwise errorMessage carries the server's text, which may be unset if the
                // gateway caught an exception.
                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.getDataSuccess(response);
                        // Cleared after the callback, so a listener that asks for the next page
                        // from inside getDataSuccess is still refused.
                        isWorking = false;
                    });
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.orderFetchFailed(response.errorMessage);
                        isWorking = false;
                    });
                }

            } catch (Exception e) {
                // Reached if the gateway throws, or if it returns null and reading
                // response.success throws. e.getMessage() can be null, so listeners must accept a
                // null description.
                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    outputPort.orderFetchFailed(e.getMessage());
                    isWorking = false;
                });
            }

        });
    }

    /**
     * Same flow as getApplyList, but for exchange records through gateway.getExchangeList.
     */
    public void getExchangeList(final int type, final int pageNum, final String hostelApplyStatuss,
            final String hostelApplyUserName, final String hostelApplyUserCode, final long hostelApplyTime,
            final String stationId, final String stationName) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            outputPort.startRequesting();
        });

        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {

                GetApproval2ListResponse response = this.gateway.getExchangeList(type, pageNum, hostelApplyStatuss,
                        hostelApplyUserName, hostelApplyUserCode, hostelApplyTime, stationId, stationName);

                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.getDataSuccess(response);
                        isWorking = false;
                    });
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.orderFetchFailed(response.errorMessage);
                        isWorking = false;
                    });
                }

            } catch (Exception e) {
                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    outputPort.orderFetchFailed(e.getMessage());
                    isWorking = false;
                });
            }

        });
    }

    /**
     * Same flow as getApplyList, but for out records through gateway.getOutList.
     */
    public void getOutList(final int type, final int pageNum, final String hostelApplyStatuss,
            final String hostelApplyUserName, final String hostelApplyUserCode, final long hostelApplyTime,
            final String stationId, final String stationName) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            outputPort.startRequesting();
        });

        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {

                GetApproval2ListResponse response = this.gateway.getOutList(type, pageNum, hostelApplyStatuss,
                        hostelApplyUserName, hostelApplyUserCode, hostelApplyTime, stationId, stationName);

                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.getDataSuccess(response);
                        isWorking = false;
                    });
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.orderFetchFailed(response.errorMessage);
                        isWorking = false;
                    });
                }

            } catch (Exception e) {
                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    outputPort.orderFetchFailed(e.getMessage());
                    isWorking = false;
                });
            }

        });
    }

    /**
     * Takes fewer filters: confirm records are filtered only by user name, apply time and station,
     * matching the three-slot filter the gateway builds.
     */
    public void getConfirmList(final int type, final int pageNum, final String hostelApplyUserName,
            final long hostelApplyTime, final String stationId) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            outputPort.startRequesting();
        });

        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {

                GetApproval2ListResponse response = this.gateway.getConfirmList(type, pageNum, hostelApplyUserName,
                        hostelApplyTime, stationId);

                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.getDataSuccess(response);
                        isWorking = false;
                    });
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.orderFetchFailed(response.errorMessage);
                        isWorking = false;
                    });
                }

            } catch (Exception e) {
                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    outputPort.orderFetchFailed(e.getMessage());
                    isWorking = false;
                });
            }

        });
    }
}
