/*
 * Screen contract for the asset picture upload: loading, errors and the uploaded result.
 */
package com.belvovio.smart_logistics.asset_manage.asset_upload_picture.ui;

import android.graphics.Bitmap;

public interface UploadAssetPictureView {
    void showLoading(String loadingText);
    void hideLoading();
    void showErrorMessage(String message);
    void uploadAssetPictureSucceed(String path,String url,Bitmap bitmap);
}
