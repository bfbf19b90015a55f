/*
 * Runs the room-transfer detail, paged list and review requests on a task executor and reports
 * results to an output port through a response executor, starting each with startRequesting. Each
 * method has its own busy flag, so a detail, a list and a review can be in flight together. A
 * second call of the same kind is refused while the first is pending. Refused detail and review
 * calls report failed with an empty message, while a refused list call returns with no callback. A
 * successful review is reported through succeed, the same callback the list uses.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.usecase;

import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.DormitoryTransferGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.DormitoryTransferOutputPort;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 宿舍换房
 */
public class DormitoryTransferUseCase {


    /**
     * Busy flag of the list request only.
     */
    private volatile boolean isWorking = false;
    /**
     * Busy flag of the detail request only.
     */
    private volatile boolean isWorking2 = false;
    /**
     * Busy flag of the review request only.
     */
    private volatile boolean isWorking3 = false;
    private DormitoryTransferOutputPort outputPort;
    private DormitoryTransferGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public DormitoryTransferUseCase(DormitoryTransferGateway gateway,
                                    ExecutorService executor,
                                    Executor uiExecutor, DormitoryTransferOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = executor;
        responseHandler = uiExecutor;
    }

    /**
     * 换房 - 详情
     *
     * @param id 换房 id
     */
    public void getDormitoryTransferDetail(String id) {

        // The refused call still gets a failed callback, with an empty message, after which
        // nothing is requested.
        if (isWorking2) {
            responseHandler.execute(() -> outputPort.failed(""));
            return;
        }

        isWorking2 = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                DormitoryTransferResponse dormitoryTransferResponse = gateway.getDormitoryTransferDetail(id);
                if (dormitoryTransferResponse.success) {
                    // The whole response goes to succeedDetail, not only its data.
                    responseHandler.execute(() -> outputPort.succeedDetail(dormitoryTransferResponse));
                } else {
                    responseHandler.execute(() -> outputPort.failed(dormitoryTransferResponse.errorMessage));
                }
                // Cleared here when the gateway returns and in the catch block when it throws, so
                // the flag never stays set after a finished call.
                isWorking2 = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking2 = false;
            }
        });

    }


    /**
     * 换房 - 列表
     *
     * @param pageNum 页码
     */
    public void getDormitoryTransferList(int pageNum) {
        // Unlike detail and review, a refused list call produces no callback at all.
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                DormitoryTransferListResponse dormitoryTransferListResponse = gateway.getDormitoryTransferList(pageNum);
                if (dormitoryTransferListResponse.success) {
                    responseHandler.execute(() -> outputPort.succeed(dormitoryTransferListResponse));
                } else {
                    responseHandler.execute(() -> outputPort.failed(dormitoryTransferListResponse.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                // Any exception, including the one thrown for a null response, is reported by its
                // message.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }


    /**
     * 换房 - 审核
     *
     * @param hostelApplyId 宿舍申请id
     * @param id            审核id
     * @param reson         驳回 原因
     * @param type          审核结果
     */
    public void operation(String hostelApplyId, String id, String reson, int type) {
        if (isWorking3) {
            responseHandler.execute(() -> outputPort.failed(""));
            return;
        }

        isWorking3 = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // The review call returns a list response, and a success is delivered through
                // succeed just like a page of the list.
                DormitoryTransferListResponse dormitoryTransferListResponse = gateway.operation(hostelApplyId, id, reson, type);
                if (dormitoryTransferListResponse.success) {
                    responseHandler.execute(() -> outputPort.succeed(dormitoryTransferListResponse));
                } else {
                    responseHandler.execute(() -> outputPort.failed(dormitoryTransferListResponse.errorMessage));
                }
                isWorking3 = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking3 = false;
            }
        });

    }

}
