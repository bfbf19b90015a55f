/*
 * Runs the three dormitory move-out requests (detail, paged list and review) off the caller's
 * thread and reports each outcome to an output port. Each call first posts startRequesting to the
 * response executor and submits the gateway call to the task executor. On success it then posts
 * detailSucceed, listSucceed or returnSucceed; otherwise it posts failed with the response's
 * errorMessage or the exception message. One shared busy flag covers all three methods, so while
 * any request is in flight a new call to any of them returns at once with no callback.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.usecase;

import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.DormitoryReturnGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.DormitoryReturnOutputPort;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DormitoryReturnUseCase {


    /**
     * Volatile because it is set on the calling thread and cleared on a task-executor thread; it
     * is true from the moment a request is accepted until its gateway call has returned or thrown.
     */
    private volatile boolean isWorking = false;
    private DormitoryReturnOutputPort outputPort;
    private DormitoryReturnGateway gateway;

    private ExecutorService taskExecutor;

    /**
     * Executor for output-port callbacks, passed in as uiExecutor; every port call in this class
     * goes through it rather than running on the worker thread.
     */
    private Executor responseHandler;

    public DormitoryReturnUseCase(DormitoryReturnGateway gateway,
                                           ExecutorService executor,
                                           Executor uiExecutor, DormitoryReturnOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = executor;
        responseHandler = uiExecutor;
    }

    /**
     * 获取 退宿 详情
     * @param hostelApplyOutId 退宿 id
     */
    public void getDormitoryReturnDetail(String hostelApplyOutId) {
        // A call made while any of the three requests is pending is dropped silently, so the
        // caller gets neither startRequesting nor failed.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                DormitoryReturnResponse dormitoryReturnResponse = gateway.getDormitoryReturnDetail(hostelApplyOutId);
                // The response's success flag picks the branch; for a detail only its data part is
                // handed on.
                if (dormitoryReturnResponse.success) {
                    responseHandler.execute(() -> outputPort.detailSucceed(dormitoryReturnResponse.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(dormitoryReturnResponse.errorMessage));
                }
                // Cleared on both paths after the result callback is posted, so the next request
                // can start.
                isWorking =false;
            } catch (Exception e) {
                // Any exception from the gateway ends here, including the one thrown for a null
                // response, and is reported by its message, which can be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });

    }


    /**
     * 获取 退宿 列表
     */
    public void getDormitoryReturnList(int pageNum) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                DormitoryReturnListResponse dormitoryReturnListResponse = gateway.getDormitoryReturnList(pageNum);
                if (dormitoryReturnListResponse.success) {
                    // Unlike the detail call, the whole list response is passed on, not just its
                    // data.
                    responseHandler.execute(() -> outputPort.listSucceed(dormitoryReturnListResponse));
                } else {
                    responseHandler.execute(() -> outputPort.failed(dormitoryReturnListResponse.errorMessage));
                }
                isWorking =false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });

    }


    /**
     * 退宿审批--审核
     *
     * @param hostelApplyId          宿舍申请id
     * @param id                        审核id
     * @param reson                     驳回 原因
     * @param type                      审核结果
     * @param hostelApplyOutInfoMode    入住类型
     * @param hostelHouseId             房间id
     * @param bedInfoId                 床铺id
     */
    public void operation(String hostelApplyId,String id,String reson,int type,int hostelApplyOutInfoMode, String hostelHouseId, String bedInfoId) {
        if (isWorking ) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // All seven arguments are forwarded to the gateway unchanged.
                DormitoryReturnResponse dormitoryReturnResponse = gateway.operation(hostelApplyId,id,reson,type,hostelApplyOutInfoMode,hostelHouseId,bedInfoId);
                if (dormitoryReturnResponse.success) {
                    responseHandler.execute(() -> outputPort.returnSucceed(dormitoryReturnResponse.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(dormitoryReturnResponse.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });

    }
}
