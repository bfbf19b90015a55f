/*
 * Deletes a push alias by posting the alias and the platform to a fixed API path on the network
 * executor. It parses the reply, then logs success or failure on the UI executor and only there
 * clears the busy flag. No result goes back to the caller; the outcome is only logged.
 */
package com.belvovio.smart_logistics.jpush;

import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class DeleteAliaseGateway {
    /**
     * Cleared only inside the UI runnables, so until the logging task runs any further delete call
     * is ignored.
     */
    private volatile boolean isWorking = false;
    /**
     * Relative path handed to HttpTools.post; it is not final, so it can be changed at runtime.
     */
    private static String API = "hqbase/api/v1/jpush/deleteAlias";

    public void deleteAliase(final String alias) {
        if (isWorking) { return; }
        isWorking = true;

        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> query = new HashMap<String, String>();
                query.put("alias", alias);
                // Platform is always sent as "android" next to the alias.
                query.put("platform", "android");
                StringResponse response = HttpTools.getInstance().post(API, query);
                // Parsed before the status check so the failure log can include its errorMessage.
                ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(response, String.class);
                // Success depends only on HTTP status 200; the parsed success flag is not checked.
                if (response.httpCode != 200) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            Logs.get().e("[JIGUANG-DeleteAliase] 删除别名：" + alias + "，失败：" + httpResponse.errorMessage);
                            // Resetting here, after the error is logged, lets the next delete call
                            // go ahead.
                            isWorking = false;
                        }
                    });
                } else {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            Logs.get().i("[JIGUANG-DeleteAliase] 删除别名：" + alias + "，成功！");
                            isWorking = false;
                        }
                    });
                }
            }
        });
    }
}
