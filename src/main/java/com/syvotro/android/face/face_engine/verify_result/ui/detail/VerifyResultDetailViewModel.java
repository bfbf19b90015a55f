/*
 * Base type for detail list rows; each subclass reports one ItemViewType, and the Text row matches
 * view types by their ordinal.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

public abstract class VerifyResultDetailViewModel {
    protected enum ItemViewType {
        Text, Image, LocalImage, Header, OssImage
    }

    public abstract ItemViewType getItemViewType();
}
