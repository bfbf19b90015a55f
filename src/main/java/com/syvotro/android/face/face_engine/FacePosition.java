package com.syvotro.android.face.face_engine;

/**
 * Where a detected face is, each edge as a fraction (0 to 1) of the frame.
 */
public abstract class FacePosition {

    public abstract float getTop();

    public abstract float getRight();

    public abstract float getBottom();

    public abstract float getLeft();
}
