/*
 * Shows one camera stream in two places. The camera writes frames into the SurfaceTexture from
 * TextureUtil, and a frame listener on that texture asks two CameraSurfaceViews, one in each
 * parent, to redraw. Only the second view is flipped. No view surface has to be waited for, so
 * checkIfReady reports ready at once and setCamera points the camera straight at that texture.
 */
package com.melvenex.canteen.camera.dual_preview_ui;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.melvenex.canteen.camera.PreviewUi;

public class DualSurfaceViewPreviewHelper implements PreviewUi {

    private ViewGroup parent;
    private ViewGroup secondParent;

    private CameraSurfaceView surfaceView;
    private CameraSurfaceView secondSurfaceView;

    public DualSurfaceViewPreviewHelper(ViewGroup parent, ViewGroup secondParent) {
        this.parent = parent;
        this.secondParent = secondParent;

        // Setting a frame listener replaces any listener already on this texture, so the most
        // recent helper built on it drives the redraws.
        TextureUtil.getTexture().setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                DualSurfaceViewPreviewHelper.this.onFrameAvailable(surfaceTexture);
            }
        });

        surfaceView = new CameraSurfaceView(parent.getContext(), null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(layoutParams);
        parent.addView(surfaceView);

        secondSurfaceView = new CameraSurfaceView(secondParent.getContext(), null);
        // Only the second view is mirrored; the first shows frames unflipped.
        secondSurfaceView.setFlip(true);
        ViewGroup.LayoutParams secondLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        secondSurfaceView.setLayoutParams(secondLayoutParams);
        secondParent.addView(secondSurfaceView);
    }

    @Override
    public void checkIfReady(Callback callback) {
        // Readiness is reported synchronously on the caller's thread, with no lifecycle check.
        callback.onReady();
    }

    @Override
    public void setCamera(Camera camera) throws Exception {
        camera.setPreviewTexture(TextureUtil.getTexture());
    }

    public void destroy() {
        parent.removeView(surfaceView);
        // Removes both views from their parents; the frame listener stays set on the texture.
        secondParent.removeView(secondSurfaceView);
    }

    @Override
    public void removeCamera(Camera camera) throws Exception {
    }

    /**
     * Each new camera frame leads to one render request on each of the two views.
     */
    private void onFrameAvailable(SurfaceTexture surfaceTexture) {
        surfaceView.requestRender();
        secondSurfaceView.requestRender();
    }
}
