/*
 * Adapts a SurfaceView to PreviewUi: checkIfReady registers this object as a SurfaceHolder
 * callback and stores the PreviewUi.Callback, and later surface changes are reported as onReady
 * and surface destruction as onDestroy. setCamera gives the surface holder to the camera as its
 * preview display. The destroyed and recreated flags record whether the surface was torn down and
 * whether it has changed since, which decides if checkIfReady may report ready straight away.
 * destroy only drops the stored callback. Two instances are equal when they wrap equal
 * SurfaceViews.
 */
package com.melvenex.canteen.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvenex.canteen.log.singleton.Logs;

@SuppressWarnings("deprecation")
public class SurfaceViewPreview implements PreviewUi, SurfaceHolder.Callback {

    private SurfaceView surfaceView;

    private PreviewUi.Callback callback;

    /**
     * destroyed is set by surfaceDestroyed, and recreated by the first surfaceChanged after that.
     */
    private boolean destroyed;
    private boolean recreated;

    public SurfaceViewPreview(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void checkIfReady(PreviewUi.Callback callback) {
        // Each call replaces the previously stored callback.
        this.callback = callback;
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceView.getHolder().addCallback(this);
            // Reports ready at once only if the surface exists, has a non-empty frame and has
            // not been destroyed without a later change. Otherwise onReady waits for surfaceChanged.
            if((!destroyed || recreated) && surfaceView.getHolder().getSurface() != null){
                if (isNotZero(surfaceView.getHolder().getSurfaceFrame())) {
                    callback.onReady();
                }
            }
        }
    }

    /**
     * Checks for a positive width and height; for example, Rect(0, 0, 1080, 0) has a height of 0
     * and gives false.
     */
    private boolean isNotZero(Rect rect) {
        return rect != null && rect.right - rect.left > 0
                && rect.bottom - rect.top > 0;
    }

    @Override
    public void setCamera(Camera camera) throws Exception {
        // setPreviewDisplay can throw; CameraUtil catches that and sends ON_PREVIEW_UI_SET_FAILED.
        camera.setPreviewDisplay(surfaceView.getHolder());
    }

    @Override
    public void destroy() {
        // The holder callback stays registered, but with no stored callback, later surface events
        // notify no one.
        callback = null;
    }

    @Override
    public void removeCamera(Camera camera) throws Exception {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Logs.get().v("Camera SurfaceHolder callback surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Logs.get().v("Camera SurfaceHolder callback surfaceChanged,width " + width + ",height " + height);
        // After a destroy, the first surfaceChanged also invalidates the view. onReady is sent
        // on every change.
        if (destroyed && !recreated) {
            recreated = true;
            surfaceView.postInvalidate();
            Logs.get().v("Camera SurfaceHolder callback setVisibility");
            if (callback != null) {
                callback.onReady();
            }
        } else {
            if (callback != null) {
                callback.onReady();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logs.get().v("Camera SurfaceHolder callback surfaceDestroyed");
        // Marks the surface as gone so that checkIfReady waits for a new surfaceChanged.
        destroyed = true;
        recreated = false;
        if (callback != null) {
            callback.onDestroy();
        }
    }

    /**
     * Compares only the wrapped SurfaceView, so two previews over the same view are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SurfaceViewPreview that = (SurfaceViewPreview) o;
        return isSame(surfaceView, that.surfaceView);
    }

    /**
     * Null-safe equality in which two nulls count as equal.
     */
    private boolean isSame(Object x, Object y) {
        if (x == null && y == null) {
            return true;
        } else {
            if (x == null) {
                return false;
            } else {
                return x.equals(y);
            }
        }
    }
}
