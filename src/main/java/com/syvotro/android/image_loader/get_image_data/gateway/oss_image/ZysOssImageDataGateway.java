/*
 * Fetches image bytes by handing the path unchanged to an HTTP gateway. A null or empty path
 * returns a zero-length array and sends no request.
 */
package com.syvotro.android.image_loader.get_image_data.gateway.oss_image;

import com.syvotro.android.image_loader.get_image_data.gateway.HttpImageDataGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.ImageDataGateway;

/**
 * Downloads images whose OSS paths are already full URLs; no key signing.
 */
public class ZysOssImageDataGateway implements ImageDataGateway {

    /**
     * One HTTP gateway is made per instance and reused for every download.
     */
    private final HttpImageDataGateway httpImageGateway = new HttpImageDataGateway();

    @Override
    public byte[] getImage(String imagePath) {
        if (imagePath == null || imagePath.length() == 0) {
            return new byte[0];
        }
        return httpImageGateway.getImage(imagePath);
    }
}
