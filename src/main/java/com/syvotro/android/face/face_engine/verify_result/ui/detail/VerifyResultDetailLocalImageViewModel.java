/*
 * Pairs a row label with a local file path, which may be null, for a row of type LocalImage.
 * isViewType lets the adapter map that ordinal to the local image holder, which uses the path to
 * decide whether the search icon shows.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

public class VerifyResultDetailLocalImageViewModel extends VerifyResultDetailViewModel {

    private String name;
    private String imagePath;

    public VerifyResultDetailLocalImageViewModel(String name, String imagePath) {
        this.name = name;
        this.imagePath = imagePath;
    }

    public static boolean isViewType(int viewType) {
        return ItemViewType.LocalImage.ordinal() == viewType;
    }

    @Override
    public ItemViewType getItemViewType() {
        return ItemViewType.LocalImage;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
