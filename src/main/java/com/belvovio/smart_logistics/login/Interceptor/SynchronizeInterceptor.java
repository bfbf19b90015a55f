/*
 * HTTP interceptor that runs each request while holding a single static lock, so requests going
 * through any instance of it execute one at a time.
 */
package com.belvovio.smart_logistics.login.Interceptor;

import com.melvenex.canteen.http.interceptor.Interceptor;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

public class SynchronizeInterceptor implements Interceptor {

    private static final Object SYNC_LOCK = new Object();

    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        // The lock is held for the whole downstream execute call, so a slow request blocks every
        // other request waiting on this interceptor.
        synchronized (SYNC_LOCK) {
            return executor.execute(request, config);
        }
    }
}
