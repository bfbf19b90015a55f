/*
 * Wraps a DiskLruCache so callers can store and fetch whole byte arrays by image path, optionally
 * AES-encrypted. The path is turned into a cache key by the key generator, and that key string's
 * bytes are passed to the cipher on both encrypt and decrypt, so an entry written encrypted must
 * be read with decrypt on. The underlying cache is opened lazily on first use, creating the
 * directory if needed. A put is dropped, and a get returns null, when the cache cannot be opened
 * or the directory is neither writable nor covered by file permission. I/O errors are printed or
 * swallowed, not thrown.
 */
package com.syvotro.android.image_loader.get_image_data.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.melvenex.canteen.cipher.AesCipher;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.canteen.security_random_provider.AndroidSecurityRandomProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteDiskLruCache {

    private DiskLruCache cache;

    //缓存获取的图片的文件夹
    private File cacheDir;
    //单独的图片加载库的缓存版本号
    private int appVersion;
    //获取缓存key的生成器
    private CacheKeyGenerator keyGenerator;
    /**
     * Shared by every encrypted put and get; each call passes the entry's cache-key bytes as its
     * key argument.
     */
    private AesCipher aesCipher;

    public ByteDiskLruCache(File cacheDir, int appVersion) {
        this.cacheDir = cacheDir;
        this.appVersion = appVersion;
        keyGenerator = new Md5CacheKeyGenerator();
        aesCipher = new AesCipher(new AndroidSecurityRandomProvider().provide());
    }

    /**
     * 加入图片
     * @param imagePath 写入的key
     * @param bytes 读取到的字节数组，不加密
     */
    public void put(String imagePath, byte[] bytes) {
        // Plain write; entries stored this way must be read back with decrypt off.
        put(imagePath, bytes, false);
    }

    /**
     * 加入图片
     * @param imagePath 写入的key
     * @param bytes 读取到的字节数组，加密前
     * @param encrypt 是否加密
     */
    public void put(String imagePath, byte[] bytes, boolean encrypt) {

        DiskLruCache diskLruCache = getCache();

        // Null when the directory could not be created or opening failed, so the write is silently
        // dropped.
        if (diskLruCache == null) {
            return;
        }

        if (!hasPermission()) {
            return;
        }

        String key = keyGenerator.makeKey(imagePath);

        try {
            // DiskLruCache returns null from edit while another editor is open on this key, so a
            // concurrent write to the same entry is skipped.
            DiskLruCache.Editor edit = diskLruCache.edit(key);
            if (edit == null) {
                return;
            }
            if (bytes != null) {
                if (encrypt) {
                    byte[] aesEncryptBytes = aesCipher.encrypt(key.getBytes(), bytes);
                    // Index 0 is the only value slot, since the cache is opened with one value per
                    // entry.
                    OutputStream os = edit.newOutputStream(0);
                    os.write(aesEncryptBytes, 0, aesEncryptBytes.length);
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    OutputStream os = edit.newOutputStream(0);
                    os.write(bytes, 0, bytes.length);
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //主动写入空内容
                OutputStream os = edit.newOutputStream(0);
                // A null input still commits an empty entry; CacheImageDataGateway uses this to
                // overwrite a bad entry, and a later plain get then yields a zero-length array.
                os.write(new byte[]{});
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Commit publishes the written value; until then the editor stays open and other edits
            // of this key return null.
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存的字节数组，不解密
     * @param imagePath 也就是图片所在的网络地址
     * @return 字节数组
     */
    public byte[] get(String imagePath) {
        return get(imagePath, false);
    }

    /**
     * 获取缓存的字节数组
     * @param imagePath 也就是图片所在的网址
     * @param decrypt 是否解密
     * @return 字节数组
     */
    public byte[] get(String imagePath, boolean decrypt) {

        DiskLruCache diskLruCache = getCache();

        if (diskLruCache == null) {
            return null;
        }

        if (!hasPermission()) {
            return null;
        }

        String key = keyGenerator.makeKey(imagePath);

        byte[] resultBytes = null;

        try {
            // Reading goes through an editor rather than a snapshot; the edit is aborted at the
            // end so nothing is changed by the read.
            DiskLruCache.Editor edit = diskLruCache.edit(key);
            if (edit == null) {
                return null;
            }
            InputStream is = edit.newInputStream(0);
            // Null when the key has no committed value, i.e. a miss; abort releases the editor so
            // later edits of the key are not blocked.
            if (is == null) {
                edit.abort();
                return null;
            }

            ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
            int read = 0;
            byte[] tmpBuffer = new byte[1024 * 4];
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            while ((read = is.read(tmpBuffer, 0, tmpBuffer.length)) > 0) {
                bufferStream.write(tmpBuffer, 0, read);
            }
            resultBytes = bufferStream.toByteArray();

            if (decrypt) {
                // Uses the same key bytes that put used for encryption.
                resultBytes = aesCipher.decrypt(key.getBytes(), resultBytes);
            }

            try {
                bufferStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            edit.abort();
        } catch (IOException e) {
        }

        // Still null if an IOException hit before the bytes were collected.
        return resultBytes;
    }



    /**
     * Synchronized so only one thread opens the DiskLruCache; later calls reuse it. If the
     * directory still does not exist or open throws, cache stays null and the next call tries
     * again.
     */
    private synchronized DiskLruCache getCache() {
        if (cache == null) {
            try {
                if (!cacheDir.exists()) {
                    boolean createDir = cacheDir.mkdirs();
                    if (!createDir) {
                        //有写权限时再试一次
                        if (hasPermission()) {
                            createDir = cacheDir.mkdirs();
                        }
                    }
                    if (!createDir) {
                        Logs.get().w("ImageLoader Failed To Create Image Cache Dir:" + cacheDir.getAbsolutePath());
                    }
                }
                if (cacheDir.exists()) {
                    // One value per entry and a 100 MB cap (1024*1024*100 = 104,857,600 bytes); a
                    // changed appVersion makes DiskLruCache discard existing entries on open.
                    cache = DiskLruCache.open(cacheDir, appVersion, 1, 1024*1024*100);
                }
            } catch (IOException e) {
            }
        }
        return cache;
    }

    /**
     * A writable directory is enough; otherwise the app-wide file permission decides.
     */
    private boolean hasPermission() {
        if (cacheDir.canWrite()) {
            return true;
        }
        Permissions permissions = Permissions.getInstance();
        return permissions.hasFilePermission();
    }
}
