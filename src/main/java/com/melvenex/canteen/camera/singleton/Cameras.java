/*
 * Single entry point for camera use. Requests are built with CameraRequest, and opening, stopping
 * and picture taking go through CameraPool, which hands back a CameraUtil for a camera id or
 * request. Open and stop run on the background executor, while takePicture and close act on the
 * caller's thread. init and destroy register and unregister the USB camera receiver with an
 * activity, so they should be called in pairs.
 */
package com.melvenex.canteen.camera.singleton;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.TextureView;

import com.melvenex.canteen.camera.CameraPool;
import com.melvenex.canteen.camera.CameraRequest;
import com.melvenex.canteen.camera.CameraUsbReceiver;
import com.melvenex.canteen.camera.CameraUtil;
import com.melvenex.canteen.camera.OnPreviewListener;
import com.melvenex.canteen.camera.SurfaceViewPreview;
import com.melvenex.canteen.camera.TakePictureCallback;
import com.melvenex.canteen.camera.TextureViewPreview;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;

/**
 * 关联请求和响应
 * 负责最主要的调用
 */
public class Cameras {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final Cameras ourInstance = new Cameras();

    public static Cameras getInstance() {
        return ourInstance;
    }

    private Cameras() {
    }

    public void init(Activity context) {
        CameraUsbReceiver.getInstance().register(context);
    }

    public void destroy(Activity context) {
        CameraUsbReceiver.getInstance().unregister(context);
    }

    public void stopPreview(final int cameraId) {
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                // Runs on the background executor, so stopPreview returns before the preview has
                // stopped.
                stopPreviewSync(cameraId);
            }
        });
    }

    public void stopPreviewSync(int cameraId) {
        // If the pool returns null for this id, nothing happens.
        CameraUtil cameraUtil = CameraPool.getInstance().getCamera(cameraId);
        if (cameraUtil != null) {
            cameraUtil.requestStopPreview();
        }
    }

    public void close(int cameraId) {
        CameraPool.getInstance().closeCamera(cameraId);
    }

    /**
     * Wraps the SurfaceView in a SurfaceViewPreview and opens asynchronously like the other
     * overloads.
     */
    public void open(int cameraId, SurfaceView surfaceView, OnPreviewListener listener) {
        open(
                CameraRequest.create()
                        .index(cameraId)
                        .previewUi(new SurfaceViewPreview(surfaceView))
                        .previewListener(listener)
                        .build()
        );
    }

    public void open(int cameraId, TextureView textureView, OnPreviewListener listener) {
        open(
                CameraRequest.create()
                        .index(cameraId)
                        .previewUi(new TextureViewPreview(textureView))
                        .previewListener(listener)
                        .build()
        );
    }

    /**
     * This request carries only the index and listener and sets no preview UI.
     */
    public void open(int cameraId, OnPreviewListener listener) {
        open(
                CameraRequest.create()
                        .index(cameraId)
                        .previewListener(listener)
                        .build()
        );
    }

    /**
     * 在后台线程中打开相机并开始预览
     * @param request
     */
    public void open(CameraRequest request) {
        // Returns at once; the camera opens later on a background thread, and any failure happens
        // there instead of reaching the caller.
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                openSync(request);
            }
        });
    }

    public void openSync(CameraRequest request) {
        // Uses the request form of getCamera, unlike the id lookups in stopPreviewSync and
        // takePicture, and then asks that camera to start previewing.
        CameraUtil cameraUtil = CameraPool.getInstance().getCamera(request);
        Logs.get().v("Cameras open camera " + cameraUtil);
        cameraUtil.requestStartPreview();
    }

    public void takePicture(int cameraId, TakePictureCallback callback) {
        CameraUtil cameraUtil = CameraPool.getInstance().getCamera(cameraId);
        // If the pool returns null for the id, the request is dropped and the callback is never
        // called.
        if (cameraUtil != null) {
            cameraUtil.requestTakePicture(callback);
        }
    }

}
