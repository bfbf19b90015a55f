/*
 * Base row model; ItemViewType ordinals serve as the RecyclerView view type numbers.
 */
package com.syvotro.android.face.repository.storage.face_detail.ui;

public abstract class FaceDetailViewModel {
    public abstract ItemViewType getItemViewType();

    protected enum ItemViewType {
        Text, Image, OssImage
    }
}
