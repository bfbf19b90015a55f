/*
 * Runs three gateway calls off the caller's thread: a paged apply-list fetch, a single
 * apply-detail fetch and an approval operation. Each is submitted to taskExecutor, and its outcome
 * is posted to the output port through responseHandler, after startRequesting has been posted
 * first. Each kind of call has its own volatile busy flag, so a repeat call of the same kind is
 * ignored while one is in flight, but different kinds can overlap. The list fetch reads and
 * advances a shared Page, so resetPage clears paging before starting again from the first page.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor;

import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.OperationRequest;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.GetApprovalListGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.dto.ResultResponse;
import com.belvovio.smart_logistics.util.Page;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetApprovalListUseCase {
    private GetApprovalListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetApprovalListOutputPort outputPort;

    /**
     * Paging cursor shared by getApprovalList, resetPage and isLastPage; only the list fetch
     * advances it.
     */
    private Page page = new Page();

    /**
     * Busy flags for list fetch, detail fetch and operation respectively; each is cleared inside
     * the responseHandler callback, so a new call of that kind is accepted only after the port has
     * been told the previous result.
     */
    private volatile boolean isWorking = false;
    private volatile boolean isWorking2 = false;
    private volatile boolean isWorking3 = false;

    public GetApprovalListUseCase(GetApprovalListGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetApprovalListOutputPort outputPort) {
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
        this.outputPort = outputPort;
    }

    //获取住宿申请详情
    public void getDetail(String hostelApplyId) {
        if (isWorking2) return;
        isWorking2 = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        // Any exception from the gateway, including a null response, lands in the catch and is
        // reported as operationFail, so the flag is always cleared.
        taskExecutor.submit(() -> {
            try {
                GetApprovalDetailResponse response = gateway.getDetail(hostelApplyId);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.orderDetailFetched(response.userApply);
                        isWorking2 = false;
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.operationFail(response.errorMessage);
                        isWorking2 = false;
                    });
                }
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.operationFail(exception.getMessage());
                    isWorking2 = false;
                });
            }
        });
    }

    //分页获取住宿申请列表
    public void getApprovalList(String hostelApplyStatuss) {
        if (isWorking) return;
        // Once the last page has been reached, further calls do nothing until resetPage is called.
        if (page.isLastPage()) return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetApprovalListResponse response = gateway.getApprovalList(hostelApplyStatuss, page.getCurrentPage(), page.getItemPerPage());

                if (response.success) {
                    // Captured before incrementing so the port learns which page these items
                    // belong to. With 10 per page: 10 items advances and keeps fetching; 7 items
                    // advances and marks the last page; 0 items marks the last page without
                    // advancing.
                    int pageNumber = page.getCurrentPage();
                    if (response.list.size() > 0) page.incrementPage();
                    if (response.list.size() < page.getItemPerPage()) page.reachLastPage();
                    responseHandler.execute(() -> {
                        outputPort.orderListFetched(response.list, pageNumber);
                        isWorking = false;
                    });
                } else {
                    responseHandler.execute(() -> {
                        // On failure the page was not advanced, so getCurrentPage here is the page
                        // that failed and can be retried by calling again.
                        outputPort.orderFetchFailed(response.errorMessage, page.getCurrentPage());
                        isWorking = false;
                    });
                }
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.orderFetchFailed(exception.getMessage(), page.getCurrentPage());
                    isWorking = false;
                });
            }
        });
    }

    //住宿申请 审批操作
    public void operation(OperationRequest operationRequest) {
        if (isWorking3) return;
        isWorking3 = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                ResultResponse response = gateway.operation(operationRequest);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.operationSuccess();
                        isWorking3 = false;
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.operationFail(response.errorMessage);
                        isWorking3 = false;
                    });
                }
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.operationFail(exception.getMessage());
                    isWorking3 = false;
                });
            }
        });
    }

    /**
     * Does not touch isWorking, so a reset during an in-flight fetch still lets that fetch advance
     * the page when it finishes.
     */
    public void resetPage() {
        page.reset();
    }

    public boolean isLastPage() {
        return page.isLastPage();
    }
}
