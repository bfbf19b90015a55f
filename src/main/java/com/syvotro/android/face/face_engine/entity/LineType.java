package com.syvotro.android.face.face_engine.entity;

/**
 * Which backend line the face engine talks to.
 */
public enum LineType {
    MKB,
    ZYS
}
