/*
 * Posts a lock id to the send-password endpoint, doing the HTTP post and parsing inline rather
 * than through a gateway. startRequesting is posted through the ui method of Executors, and the
 * request runs through its network method. Results come back on the UI executor of
 * ExecutorProvider. A volatile busy flag makes any call made while a request is still running
 * return without a callback.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.notifycation_pwd;

import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class NotifycationPasswordUsecase {
    /**
     * Instance field, unlike the static endpoint constants in the gateways.
     */
    private String API = "hostel/api/v1/doorLockKey/sendRushPwd";

    private volatile boolean isWorking = false;
    private NotifyOutputPort outputPort;

    public NotifycationPasswordUsecase(NotifyOutputPort outputPort) {
        this.outputPort = outputPort;
    }

    /**
     * lockId is posted as the only form field, and the reply is parsed as a String only so that
     * success and errorMessage can be read.
     */
    public void doNotify(String lockId) {
        if (isWorking) {
            return;
        }

        isWorking = true;

        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                outputPort.startRequesting();
            }
        });

        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> queryMap = new HashMap<>();
                    queryMap.put("lockId", lockId);
                    StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
                    ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
                    if (httpResponse.success) {
                        ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.succeed());
                    } else {
                        ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(httpResponse.errorMessage)));
                    }

                    // Cleared only after the result callback is queued, so a new call cannot start
                    // before this one's outcome has been scheduled.
                    isWorking = false;
                } catch (Exception exception) {
                    // Exceptions from posting or parsing reach failed with the exception message,
                    // without the null handling used for server errors.
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(exception.getMessage()));
                    isWorking = false;
                }
            }
        });
    }
}
