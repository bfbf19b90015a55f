package com.melvenex.canteen.camera;

import android.graphics.Bitmap;

/**
 * Receives the result of CameraUtil.requestTakePicture; bitmap is null when decoding fails.
 */
public interface TakePictureCallback {

    /**
     * 拍照成功
     *
     * @param jpeg jpeg格式的图片数据。可能为null
     * @param bitmap bitmap数据；可能为null
     */
    void onPictureTaken(byte[] jpeg, Bitmap bitmap);

}
