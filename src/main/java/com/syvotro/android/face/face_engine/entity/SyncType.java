package com.syvotro.android.face.face_engine.entity;

/**
 * Which sync format to use; each constant notes the recognition mode it serves.
 */
public enum SyncType {

    // 在线识别使用
    V1,

    // 老的本地识别 2d 使用
    V2,

    // 新的本地识别 3d 使用
    V3,
    ;

}
