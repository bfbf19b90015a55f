/*
 * Creates a TextureView that fills the given parent, adds it to that parent and forwards every
 * preview call to a TextureViewPreview built on it. destroy clears the preview's callback and then
 * removes the view from the parent.
 */
package com.melvenex.canteen.camera;

import android.hardware.Camera;
import android.view.TextureView;
import android.view.ViewGroup;

public class TextureViewPreviewHelper implements PreviewUi {

    private final TextureViewPreview preview;
    private final TextureView textureView;
    private ViewGroup parent;

    public TextureViewPreviewHelper(ViewGroup parent) {
        this.parent = parent;
        // The view is built with the parent's context and attached right away, so its surface can
        // become available once the parent lays it out.
        textureView = new TextureView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(layoutParams);
        parent.addView(textureView);
        preview = new TextureViewPreview(textureView);
    }

    @Override
    public void checkIfReady(Callback callback) {
        preview.checkIfReady(callback);
    }

    @Override
    public void setCamera(Camera camera) throws Exception {
        preview.setCamera(camera);
    }

    public void destroy() {
        preview.destroy();
        // The callback is cleared first, so a surface-destroyed event caused by removing the view
        // does not reach it.
        parent.removeView(textureView);
    }

    @Override
    public void removeCamera(Camera camera) throws Exception {
        preview.removeCamera(camera);
    }
}
