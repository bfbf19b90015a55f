// Stand-in for the JPush client's JCommonService (not served here): the service the app extends for the push
// client; no push connection is made on this host, so it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
