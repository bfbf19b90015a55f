/*
 * Turns a TextureView into a camera preview target by following the view's surface texture
 * lifecycle and telling a stored callback when the surface becomes usable or goes away.
 * checkIfReady saves the callback and calls onReady at once if a surface already exists. Otherwise
 * onReady comes later from onSurfaceTextureAvailable. setCamera passes the view's SurfaceTexture
 * to the camera, so it belongs after the ready signal.
 */
package com.melvenex.canteen.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.melvenex.canteen.log.singleton.Logs;

/**
 * Camera是通过该类提供的接口和UI产生关联的
 * TextureView预览实现
 */

public class TextureViewPreview implements PreviewUi, TextureView.SurfaceTextureListener {
    /**
     * Set when the surface texture is destroyed and cleared when it becomes available again; while
     * set, checkIfReady will not report readiness immediately.
     */
    private boolean destroyed;

    private TextureView textureView;
    private Callback callback;

    public TextureViewPreview(TextureView textureView) {
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void checkIfReady(Callback callback) {
        // The callback is kept even when the surface is not ready yet, so a later
        // surface-available event can still report readiness to it.
        this.callback = callback;
        if (textureView != null && !destroyed && textureView.isAvailable() && textureView.getSurfaceTexture() != null) {
            callback.onReady();
        }
    }

    @Override
    public void setCamera(Camera camera) throws Exception {
        // TextureView returns a null SurfaceTexture until its surface is available, which is why
        // this should follow the ready callback.
        camera.setPreviewTexture(textureView.getSurfaceTexture());
    }

    @Override
    public void removeCamera(Camera camera) throws Exception {
    }

    @Override
    public void destroy() {
        // Only drops the callback, so later surface events are no longer forwarded; the destroyed
        // flag and view are left as they are.
        callback = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logs.get().v("Camera TextureView callback onSurfaceTextureAvailable");
        destroyed = false;
        if (callback != null) {
            callback.onReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logs.get().v("Camera TextureView callback onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logs.get().v("Camera TextureView callback onSurfaceTextureDestroyed");
        destroyed = true;

        if (callback != null) {
            callback.onDestroy();
        }

        // Returning false tells TextureView not to release the SurfaceTexture itself when the
        // surface is destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TextureViewPreview)) {
            return false;
        }

        TextureViewPreview another = (TextureViewPreview) obj;

        // Two previews are equal when they wrap equal TextureViews, or when both wrap null.
        return isSame(textureView, another.textureView);
    }

    private boolean isSame(Object o, Object j) {
        if (o == null && j == null) {
            return true;
        }

        if (o == null) {
            return false;
        }

        return o.equals(j);
    }
}
