// Stand-in for the VPN SDK's SPGestureActivity (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import com.garvira.sportal.sdk.gesture.SPGestureHolder;

/**
 * The page SPGestureControl.configGesture opens to set or change the gesture password: it shows
 * the gesture holder in its setting mode and closes when the holder does.
 */
public class SPGestureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPGestureHolder holder = SPGestureHolder.build(this, false, closeCode -> finish());
        setContentView(holder.rootView());
    }
}
