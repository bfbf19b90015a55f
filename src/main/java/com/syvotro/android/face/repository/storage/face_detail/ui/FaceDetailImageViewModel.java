/*
 * Row model holding a label and an image path; reports ItemViewType.Image so the adapter creates a
 * FaceDetailImageViewHolder.
 */
package com.syvotro.android.face.repository.storage.face_detail.ui;

public class FaceDetailImageViewModel extends FaceDetailViewModel {
    private final String name;
    private final String imagePath;

    public FaceDetailImageViewModel(String name, String imagePath) {
        this.name = name;
        this.imagePath = imagePath;
    }

    /**
     * Compares against Image's ordinal, the same number getItemViewType produces through the
     * adapter.
     */
    public static boolean isViewType(int viewType) {
        return ItemViewType.Image.ordinal() == viewType;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public ItemViewType getItemViewType() {
        return ItemViewType.Image;
    }
}
