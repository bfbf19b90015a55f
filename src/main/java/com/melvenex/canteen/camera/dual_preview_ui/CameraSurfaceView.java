/*
 * A GLES 2.0 view that draws the shared camera SurfaceTexture as a full-screen textured quad. The
 * renderer builds its program and a texture name once per GL surface, sets the viewport on resize,
 * and on each draw attaches the shared texture to its own context, latches the newest frame, draws
 * it and detaches it again, all under the texture's lock so two such views can take turns. setFlip
 * swaps the texture-coordinate buffer read by the next draw; because rendering is on demand, the
 * caller must call requestRender before a new frame or a flip shows.
 */
package com.melvenex.canteen.camera.dual_preview_ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the latest camera frame of the shared texture (TextureUtil) over the whole view, mirrored
 * left to right when flipped. Draws only when asked (requestRender).
 */
public class CameraSurfaceView extends GLSurfaceView {

    /**
     * Passes each quad corner through unchanged and maps its texture coordinate through the
     * transform matrix that the SurfaceTexture supplies for the current frame.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    /**
     * Uses an external OES sampler because a SurfaceTexture's image is bound as
     * GL_TEXTURE_EXTERNAL_OES, which a plain 2D sampler cannot read.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * Triangle-strip corners in clip space: bottom-left, bottom-right, top-left, top-right,
     * covering the whole viewport.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * Same corners with u swapped (0 becomes 1, 1 becomes 0), so the view's left edge samples the
     * frame's right edge.
     */
    private static final float[] FLIPPED_TEX_COORDS = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};

    /**
     * Volatile because setFlip runs on the caller's thread while onDrawFrame reads it on the GL
     * thread.
     */
    private volatile boolean flip;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(new FrameRenderer());
        // Draws only on requestRender instead of continuously, so an idle view does no GPU work.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    private static FloatBuffer buffer(float[] values) {
        // Direct, native-order memory as glVertexAttribPointer needs, 4 bytes per float; position
        // is reset to 0 so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private class FrameRenderer implements GLSurfaceView.Renderer {

        private final FloatBuffer positions = buffer(POSITIONS);
        private final FloatBuffer texCoords = buffer(TEX_COORDS);
        private final FloatBuffer flippedTexCoords = buffer(FLIPPED_TEX_COORDS);
        private final float[] texMatrix = new float[16];
        private int program;
        private int textureId;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
            // A name only: attachToGLContext makes the texture object for it on each draw.
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            SurfaceTexture texture = TextureUtil.getTexture();
            // Both views share the texture, so each holds it for one attach-draw-detach round.
            synchronized (texture) {
                texture.attachToGLContext(textureId);
                texture.updateTexImage();
                texture.getTransformMatrix(texMatrix);
                GLES20.glUseProgram(program);
                int position = GLES20.glGetAttribLocation(program, "aPosition");
                int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
                GLES20.glEnableVertexAttribArray(position);
                GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
                GLES20.glEnableVertexAttribArray(texCoord);
                GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0,
                        flip ? flippedTexCoords : texCoords);
                GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                texture.detachFromGLContext();
            }
        }
    }
}
