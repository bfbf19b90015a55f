/*
 * Row model holding a label and an OSS key; reports ItemViewType.OssImage so the adapter creates a
 * FaceDetailOssImageViewHolder.
 */
package com.syvotro.android.face.repository.storage.face_detail.ui;

public class FaceDetailOssImageViewModel extends FaceDetailViewModel {
    private final String name;
    private final String ossKey;

    public FaceDetailOssImageViewModel(String name, String ossKey) {
        this.name = name;
        this.ossKey = ossKey;
    }

    /**
     * Compares against OssImage's ordinal, as produced by getItemViewType.
     */
    public static boolean isViewType(int viewType) {
        return ItemViewType.OssImage.ordinal() == viewType;
    }

    public String getName() {
        return name;
    }

    public String getOssKey() {
        return ossKey;
    }

    @Override
    public ItemViewType getItemViewType() {
        return ItemViewType.OssImage;
    }
}
