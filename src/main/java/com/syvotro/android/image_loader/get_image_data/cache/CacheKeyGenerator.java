package com.syvotro.android.image_loader.get_image_data.cache;

/**
 * Makes a cache key, safe as a file name, from an image path.
 */
public interface CacheKeyGenerator {
    String makeKey(String imagePath);
}
