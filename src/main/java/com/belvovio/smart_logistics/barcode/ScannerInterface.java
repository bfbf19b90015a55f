/*
 * Sends one broadcast per setOutputMode call, carrying the requested mode as an int extra. Nothing
 * is returned and nothing confirms the switch.
 */
package com.belvovio.smart_logistics.barcode;

import android.content.Context;
import android.content.Intent;

/**
 * Talks to a PDA's built-in barcode scanner service by broadcast. Output mode 1 has the service
 * broadcast each scan (action android.intent.action.SCANRESULT, extra "value", which MainActivity
 * receives); mode 0 gives the scanner back to its default keyboard output. On a phone nothing
 * listens and the broadcast has no effect.
 */
public class ScannerInterface {
    public static final String ACTION_OUTPUT_MODE = "android.intent.action.SCANNER_OUTPUT_MODE";
    public static final String EXTRA_OUTPUT_MODE = "output_mode";

    private Context context;

    public ScannerInterface(Context context) {
        // Holds the application context, so this object does not keep whichever Activity created
        // it alive.
        this.context = context.getApplicationContext();
    }

    public void setOutputMode(int mode) {
        Intent intent = new Intent(ACTION_OUTPUT_MODE);
        intent.putExtra(EXTRA_OUTPUT_MODE, mode);
        context.sendBroadcast(intent);
    }
}
