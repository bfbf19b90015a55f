// Stand-in for the CameraView library's ClickListener (not served here): only the members this app calls.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
