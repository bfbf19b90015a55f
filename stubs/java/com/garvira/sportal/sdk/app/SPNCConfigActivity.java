// Stand-in for the VPN SDK's SPNCConfigActivity (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.garvira.sportal.sdk.SPVPNClient;

/**
 * The page the system opens from the VPN notification (SPNCService's configure intent): it shows
 * the tunnel's state.
 */
public class SPNCConfigActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(SPVPNClient.getTunnelStatus().toString());
        setContentView(text);
    }
}
