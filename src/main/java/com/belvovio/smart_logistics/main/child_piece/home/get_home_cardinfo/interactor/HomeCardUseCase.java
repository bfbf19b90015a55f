/*
 * Loads the four home card lists in parallel on the network executor and hands each result or
 * failure to the presenter on the UI executor. Each call to getCardInfo submits four independent
 * tasks. Each task runs its gateway fetch, turns any exception into null through orNull, and posts
 * a success or failure callback. The volatile isWorking flag blocks new calls until netCount,
 * which is incremented only inside the posted callbacks, reaches four.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.interactor;

import com.belvovio.cardadapter.dto.CardInfoDto;
import com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.gateway.HttpHomeCardGateway;
import com.belvovio.smart_logistics.main.child_piece.home.ui.HomeCardPresenter;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class HomeCardUseCase {

    /**
     * 是否在工作中
     */
    private volatile boolean isWorking = false;
    /**
     * The field uses the concrete HTTP type because getErrMessage is not part of HomeCardGateway.
     */
    private HttpHomeCardGateway gateway;

    /**
     * 任务执行器
     */
    private ExecutorService taskExecutor;
    /**
     * 响应回调执行器
     */
    private Executor responseHandler;

    /**
     * 已完成的请求数，四个请求都完成后结束工作状态
     */
    private int netCount;

    /**
     * Every callback goes to this presenter: the code calls startCardRequesting and the success
     * and fail methods of all four card kinds on it.
     */
    private HomeCardPresenter outputPort;


    public HomeCardUseCase(HttpHomeCardGateway gateway, HomeCardPresenter outputPort) {
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        // 响应回调执行器用系统主线程。
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = outputPort;
    }

    /**
     * 获取卡片信息
     */
    public void getCardInfo() {
        if (isWorking) {
            // 工作时，请求无效
            return;
        }
        isWorking = true;
        // The counter is reset before any task is submitted. Increments happen only in callbacks
        // on the UI executor, so four completed callbacks, success or failure, end the working
        // state.
        netCount = 0;
        // A single start notice covers all four fetches.
        responseHandler.execute(() -> outputPort.startCardRequesting());
        taskExecutor.submit(() -> {
            // Example: if the meal fetch throws, orNull yields null, and the failure branch posts
            // getMealCardFail with the gateway's error message.
            List<CardInfoDto> mealCardList = orNull(gateway::getMealCardList);
            if (mealCardList != null) {
                responseHandler.execute(() -> {
                    outputPort.getMealCardSuccess(mealCardList);
                    netCount++;
                    // Whichever callback runs fourth, in any order, clears isWorking.
                    if(netCount == 4) isWorking = false;
                });
            } else {
                responseHandler.execute(() -> {
                    // getErrMessage is read when this callback runs, from the field that all four
                    // fetches share.
                    outputPort.getMealCardFail(gateway.getErrMessage());
                    netCount++;
                    if(netCount == 4) isWorking = false;
                });
            }
        });
        taskExecutor.submit(() -> {
            List<CardInfoDto> meetingCardList = orNull(gateway::getMeetingCardList);
            if (meetingCardList != null) {
                responseHandler.execute(() -> {
                    outputPort.getMeetingCardSuccess(meetingCardList);
                    netCount++;
                    if(netCount == 4) isWorking = false;
                });
            } else {
                responseHandler.execute(() -> {
                    outputPort.getMeetingCardFail(gateway.getErrMessage());
                    netCount++;
                    if(netCount == 4) isWorking = false;
                });
            }
        });
        taskExecutor.submit(() -> {
            List<CardInfoDto> repairCardList = orNull(gateway::getRepairCardList);
            if (repairCardList != null) {
                responseHandler.execute(() -> {
                    outputPort.getRepairCardSuccess(repairCardList);
                    netCount++;
                    if(netCount == 4) isWorking = false;
                });
            } else {
                responseHandler.execute(() -> {
                    outputPort.getRepairCardFail(gateway.getErrMessage());
                    netCount++;
                    if(netCount == 4) isWorking = false;
                });
            }
        });
        taskExecutor.submit(() -> {
            List<CardInfoDto> assetCardList = orNull(gateway::getAssetCardList);
            if (assetCardList != null) {
                responseHandler.execute(() -> {
                    outputPort.getAssetCardSuccess(assetCardList);
                    netCount++;
                    if(netCount == 4) isWorking = false;
                });
            } else {
                responseHandler.execute(() -> {
                    outputPort.getAssetCardFail(gateway.getErrMessage());
                    netCount++;
                    if(netCount == 4) isWorking = false;
                });
            }
        });
    }

    /**
     * 执行网关请求，出错时返回 null，按失败处理
     */
    private static <T> T orNull(Callable<T> call) {
        // Only Exception is caught, so a null return from the call and a thrown exception look the
        // same to getCardInfo.
        try {
            return call.call();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tells the caller whether any of the four card callbacks is still outstanding.
     */
    public boolean isWorking() {
        return isWorking;
    }
}
