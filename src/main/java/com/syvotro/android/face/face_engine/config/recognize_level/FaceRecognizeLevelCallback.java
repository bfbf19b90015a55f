package com.syvotro.android.face.face_engine.config.recognize_level;

/**
 * 识别等级更新时的回调
 */
public interface FaceRecognizeLevelCallback {
    /**
     * 当识别等级更新的时候，会回调
     * @param level 更新后的等级
     */
    void onRecognizeLevelUpdate(FaceRecognizeLevel level);
}
