/*
 * Pairs a row label with an image path, which may be null, for a row of type OssImage. isViewType
 * lets the adapter map that ordinal to the oss image holder, which hands the path to
 * ImageLoader.loadOss.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

public class VerifyResultDetailOssImageViewModel extends VerifyResultDetailViewModel {

    private String name;
    private String imagePath;

    public VerifyResultDetailOssImageViewModel(String name, String imagePath) {
        this.name = name;
        this.imagePath = imagePath;
    }

    public static boolean isViewType(int viewType) {
        return ItemViewType.OssImage.ordinal() == viewType;
    }

    @Override
    public ItemViewType getItemViewType() {
        return ItemViewType.OssImage;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
