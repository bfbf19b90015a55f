// Stand-in for the CameraView library's ErrorListener (not served here): only the members this app calls.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
