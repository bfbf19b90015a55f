/*
 * Lazily creates one process-wide SurfaceTexture, built with singleBufferMode false, and returns
 * that same instance to every caller; the class lock stops two first calls from making two.
 */
package com.melvenex.canteen.camera.dual_preview_ui;

import android.graphics.SurfaceTexture;

/**
 * The one SurfaceTexture the camera writes into for the dual preview. It starts attached to no GL
 * context; each CameraSurfaceView attaches it to its own context while it draws.
 */
class TextureUtil {

    private static SurfaceTexture texture;

    private TextureUtil() {
    }

    static synchronized SurfaceTexture getTexture() {
        if (texture == null) {
            texture = new SurfaceTexture(false);
        }
        return texture;
    }
}
