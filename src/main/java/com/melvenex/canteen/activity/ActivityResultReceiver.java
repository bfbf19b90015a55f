/*
 * Callback handed the request code, result code and returned data of one started activity.
 */
package com.melvenex.canteen.activity;

import android.content.Intent;

public interface ActivityResultReceiver {

    void onActivity(int requestCode, int resultCode, Intent data);
}
