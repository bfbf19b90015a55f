/*
 * Hands out one shared YuvCache per camera type and frame size. Lookup goes through nested
 * HashMaps keyed by type, then width, then height. Each cache is created on the first request for
 * its key and is never removed here.
 */
package com.syvotro.android.yuv_utils;

import java.util.HashMap;
import java.util.Map;

public class YuvCacheManager {
    private final static Map<YuvType, Map<Integer, Map<Integer, YuvCache>>> caches = new HashMap<>();

    static {
        for (YuvType yuvType: YuvType.values()) {
            caches.put(yuvType, new HashMap<>());
            caches.put(yuvType, new HashMap<>());
        }
    }

    /**
     * The key ignores rotation, flip, crop and target size, so all requests with the same type and
     * source size share one cache.
     */
    public static YuvCache getCache(YuvRequest yuvRequest) {
        Map<Integer, Map<Integer, YuvCache>> cacheMapMap = caches.get(yuvRequest.type());
        if (!cacheMapMap.containsKey(yuvRequest.width())) {
            cacheMapMap.put(yuvRequest.width(), new HashMap<>());
        }
        Map<Integer, YuvCache> cacheMap = cacheMapMap.get(yuvRequest.width());
        if (!cacheMap.containsKey(yuvRequest.height())) {
            cacheMap.put(yuvRequest.height(), new YuvCache(yuvRequest));
        }
        return cacheMap.get(yuvRequest.height());
    }
}
