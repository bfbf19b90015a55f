/*
 * Creates a full-size SurfaceView inside a given parent and forwards PreviewUi calls to a
 * SurfaceViewPreview around that view; destroy also removes the view from the parent.
 */
package com.melvenex.canteen.camera;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class SurfaceViewPreviewHelper implements PreviewUi {

    private SurfaceView surfaceView;
    private ViewGroup parent;
    private SurfaceViewPreview preview;

    public SurfaceViewPreviewHelper(ViewGroup parent) {
        this.parent = parent;
        // The view is created with the parent's context, filling the parent in both dimensions,
        // and is added in the constructor, so constructing the helper touches the view tree.
        this.surfaceView = new SurfaceView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        surfaceView.setLayoutParams(layoutParams);
        parent.addView(surfaceView);

        this.preview = new SurfaceViewPreview(surfaceView);
    }

    @Override
    public void checkIfReady(Callback callback) {
        preview.checkIfReady(callback);
    }

    @Override
    public void setCamera(Camera camera) throws Exception {
        preview.setCamera(camera);
    }

    @Override
    public void destroy() {
        // The callback is dropped before the view is removed, so any surfaceDestroyed caused by
        // the removal finds no callback to notify.
        preview.destroy();
        parent.removeView(surfaceView);
    }

    @Override
    public void removeCamera(Camera camera) throws Exception {
        preview.removeCamera(camera);
    }
}
