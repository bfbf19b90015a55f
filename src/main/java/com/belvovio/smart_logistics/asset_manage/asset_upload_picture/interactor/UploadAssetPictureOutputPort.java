/*
 * UI-side callbacks for a picture upload; success also returns the uploaded bitmap.
 */
package com.belvovio.smart_logistics.asset_manage.asset_upload_picture.interactor;

import android.graphics.Bitmap;

public interface UploadAssetPictureOutputPort {
    void startRequesting();

    void succeed(String path,String url,Bitmap bitmap);

    void failed(String message);
}
