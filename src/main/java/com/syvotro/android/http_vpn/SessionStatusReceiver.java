/*
 * Broadcast receiver registered by HttpVpn that logs each topic and content it receives, and logs
 * a warning when a session_status message reports session_state offline.
 */
package com.syvotro.android.http_vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvira.comm.utils.SPJSONUtil;
import com.melvenex.canteen.log.singleton.Logs;

public class SessionStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String topic = intent.getStringExtra("topic");
        String content = intent.getStringExtra("content");

        Logs.get().i("demo", "SSLVPN-Session-State topic: "  + topic);
        Logs.get().i("demo", "SSLVPN-Session-State content: " + content);

        if ("session_status".equals(topic)) {
            // content is parsed as JSON, and optString tolerates a missing key; only the exact
            // value offline triggers the warning.
            String session_state = SPJSONUtil.parseObject(content).optString("session_state");
            if ("offline".equals(session_state)) {
                Logs.get().w("SSLVPN下线了");
            }
        }
    }
}
