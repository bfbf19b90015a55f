/*
 * Pairs a row label with an image path, which may be null, for a row of type Image. isViewType
 * lets the adapter map that ordinal to VerifyResultDetailImageViewHolder, which loads the path
 * remotely.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

public class VerifyResultDetailImageViewModel extends VerifyResultDetailViewModel {

    private String name;
    private String imagePath;

    public VerifyResultDetailImageViewModel(String name, String imagePath) {
        this.name = name;
        this.imagePath = imagePath;
    }

    public static boolean isViewType(int viewType) {
        return ItemViewType.Image.ordinal() == viewType;
    }

    @Override
    public ItemViewType getItemViewType() {
        return ItemViewType.Image;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
