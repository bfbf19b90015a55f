package com.syvotro.android.image_loader.get_image_data.cache;

import android.util.LruCache;

/**
 * Image bytes in memory, least recently used dropped first, up to an eighth of the heap. Entries
 * stored for decrypted reads are kept apart from plain ones.
 */
public class ByteMemoryLruCache {

    private final LruCache<String, byte[]> cache = new LruCache<String, byte[]>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    private static String key(String imagePath, boolean encrypted) {
        return (encrypted ? "encrypted:" : "plain:") + imagePath;
    }

    public byte[] get(String imagePath, boolean decrypt) {
        if (imagePath == null) {
            return null;
        }
        return cache.get(key(imagePath, decrypt));
    }

    /**
     * Null bytes remove the entry.
     */
    public void put(String imagePath, byte[] bytes, boolean encrypt) {
        if (imagePath == null) {
            return;
        }
        if (bytes == null) {
            cache.remove(key(imagePath, encrypt));
        } else {
            cache.put(key(imagePath, encrypt), bytes);
        }
    }
}
