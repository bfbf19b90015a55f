package com.syvotro.android.image_loader.get_image_data.gateway.oss_image;

/**
 * Turns an OSS object key into a URL the image can be downloaded from for a while.
 */
public interface OssKeyGateway {
    String getTempImagePath(String imagePath);
}
