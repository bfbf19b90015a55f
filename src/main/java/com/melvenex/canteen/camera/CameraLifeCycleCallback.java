package com.melvenex.canteen.camera;

public interface CameraLifeCycleCallback {
    void onCameraOpened(int width, int height);
}
