package com.syvotro.android.face.face_engine.confirm_identity;

import com.syvotro.android.face.repository.entity.Face;

/*
 * 验证身份之后的回调
 */
public interface ConfirmIdentityCallback {
    /**
     * 确认了身份
     * @param confirmedFace 待确认的人脸
     */
    void onIdentityConfirmed(Face confirmedFace);

    /**
     * 没有确认身份
     * @param lastFace 待确认的人脸
     */
    void onIdentityNotConfirmed(Face lastFace);
}
