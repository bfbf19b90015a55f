package com.syvotro.android.image_loader.get_image_data.gateway;

/**
 * A source of image bytes by path.
 */
public interface ImageDataGateway {
    byte[] getImage(String imagePath);
}
