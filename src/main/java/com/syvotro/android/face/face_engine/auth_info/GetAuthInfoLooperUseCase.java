/*
 * Polls authorization status with a repeating executor task and reports to the registered output
 * ports. Each run reads the record from AuthInfoRepository. On the first run after start, or when
 * the record is more than an hour old, it asks the gateway. It then reports success with the
 * fetched info, success with the local info if that is still before its stale time, or failure.
 * Otherwise it only reports onPolling. stop cancels the task and re-arms the forced first fetch.
 */
package com.syvotro.android.face.face_engine.auth_info;

import com.syvotro.android.face.face_engine.entity.LineType;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 获取授权认证轮询
 */
public class GetAuthInfoLooperUseCase {

    /**
     * One hour in milliseconds (3,600,000). A record older than this triggers a fetch.
     */
    private static final long DEFAULT_UPDATE_PERIOD = 1000 * 60 * 60;
    private static final String TAG_AUTH_INFO_LOOPER = "auth-info-looper ";
    /**
     * True until the first run after start, which forces one fetch whatever the record's age. stop
     * sets it back to true.
     */
    private boolean isForceGetFirstTime = true;

    private final GetAuthInfoGateway getAuthInfoGateWay;
    private final List<GetAuthInfoOutputPort> getAuthInfoOutputPortList;
    /**
     * Read when each request is built, so set it before start or the first fetch sends null.
     */
    private String shopId;
    /**
     * Keeps start from scheduling twice, and lets a run already in progress skip the gateway after
     * stop.
     */
    private boolean isWorking;
    private Future<?> submit;

    public GetAuthInfoLooperUseCase(GetAuthInfoGateway getAuthInfoGateWay) {
        this.getAuthInfoGateWay = getAuthInfoGateWay;
        getAuthInfoOutputPortList = new ArrayList<>();
    }

    /**
     * Returns early if already running. Otherwise it schedules the check with the executor, with
     * arguments 0 and 60,000 ms.
     */
    public void start(final LineType lineType) {
        if (isWorking) {
            return;
        } else {
            isWorking = true;
        }
        submit = Executors.getInstance().repeatWithDelay(new Runnable() {
            @Override
            public void run() {
                AuthInfo localAuthInfo = AuthInfoRepository.getInstance().getAuthInfo();
                Logs.get().w(TAG_AUTH_INFO_LOOPER + "检查authInfo，已使用 " + (localAuthInfo.getUpdatedTime() / 1000) + "秒");

                // For example, a record updated 90 minutes ago gives 5,400,000 > 3,600,000, so the
                // run fetches. A record updated 30 minutes ago is only polled. AuthInfo.EMPTY
                // reports -1, so it is fetched only on a forced run.
                if (isForceGetFirstTime || localAuthInfo.getUpdatedTime() > DEFAULT_UPDATE_PERIOD) {
                    isForceGetFirstTime = false;
                    Logs.get().w(TAG_AUTH_INFO_LOOPER + "需要获取authInfo");
                    // Checked after the flag is cleared, so a run that overlaps stop does not call
                    // the gateway.
                    if (!isWorking) {
                        return;
                    }
                    AuthInfoResponse response = getAuthInfoGateWay.getAuthInfo(new AuthInfoRequest(shopId, lineType));
                    // The fetched info goes to the ports; this class does not save it to the
                    // repository.
                    if (response.isSuccess) {
                        for(GetAuthInfoOutputPort getAuthInfoOutputPort : getAuthInfoOutputPortList) {
                            getAuthInfoOutputPort.getAuthInfoSucceed(response.authInfo);
                        }
                    } else {
                        // Fallback when the fetch fails: the local record counts as success while
                        // its stale time is in the future. AuthInfo.EMPTY returns -1 here, so it
                        // takes the failure branch.
                        if (localAuthInfo.getAuthInfo() != null && localAuthInfo.getValidTime() > 0) {
                            for(GetAuthInfoOutputPort getAuthInfoOutputPort : getAuthInfoOutputPortList) {
                                getAuthInfoOutputPort.getAuthInfoSucceed(localAuthInfo);
                            }
                        } else {
                            for(GetAuthInfoOutputPort getAuthInfoOutputPort : getAuthInfoOutputPortList) {
                                getAuthInfoOutputPort.getAuthInfoFailed(localAuthInfo, response.errMsg);
                            }
                        }
                    }
                } else {
                    for(GetAuthInfoOutputPort getAuthInfoOutputPort : getAuthInfoOutputPortList) {
                        getAuthInfoOutputPort.onPolling(localAuthInfo);
                    }
                }
            }
        }, 0, 1000 * 60);

    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Ignores null and duplicates, so each port is notified once per event.
     */
    public void addAuthInfoOutputPort(GetAuthInfoOutputPort getAuthInfoOutputPort) {
        if (getAuthInfoOutputPort == null) {
            return;
        }
        if (getAuthInfoOutputPortList.contains(getAuthInfoOutputPort)) {
            return;
        }
        getAuthInfoOutputPortList.add(getAuthInfoOutputPort);
    }

    public void removeAuthInfoOutputPort(GetAuthInfoOutputPort getAuthInfoOutputPort) {
        getAuthInfoOutputPortList.remove(getAuthInfoOutputPort);
    }

    /**
     * cancel(true) may interrupt a fetch in progress. Resetting the flag makes the next start
     * fetch at once.
     */
    public void stop() {
        if (submit != null) {
            submit.cancel(true);
        }
        isWorking = false;
        isForceGetFirstTime = true;
    }

    /**
     * Stops, then starts with the given line type, so the new task fetches immediately.
     */
    public void reStart(LineType lineType) {
        stop();
        start(lineType);
    }
}
