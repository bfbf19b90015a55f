package com.syvotro.android.image_loader;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onImageLoaded(Bitmap bitmap);

    void onImageLoadedFailed();
}
