/*
 * Keeps a two-level cache of image bytes keyed by path, checking memory first and disk second.
 * Each hit is checked by decoding only the image bounds and is accepted just when width and height
 * are both positive. A valid disk hit is copied into memory; a bad or missing entry is overwritten
 * with null at the levels involved, so later reads see it as empty. saveCache applies the same
 * bounds check before writing to both levels. The encrypt/decrypt flag is passed through
 * unchanged, so reads must use the flag the entry was saved with.
 */
package com.syvotro.android.image_loader.get_image_data.gateway;

import android.graphics.BitmapFactory;

import com.syvotro.android.file.singleton.Files;
import com.syvotro.android.image_loader.get_image_data.cache.ByteDiskLruCache;
import com.syvotro.android.image_loader.get_image_data.cache.ByteMemoryLruCache;

import java.io.File;

public class CacheImageDataGateway implements ImageDataGateway {

    private final ByteMemoryLruCache memoryLruCache;
    private final ByteDiskLruCache diskLruCache;
    private final static int APP_VERSION = 4;

    public CacheImageDataGateway() {
        memoryLruCache = new ByteMemoryLruCache();
        // Lives in an imageCache folder under the Files root directory; the disk cache opens that
        // folder only on first use.
        diskLruCache = new ByteDiskLruCache(new File(Files.getInstance().getRootDir(), "imageCache"), APP_VERSION);
    }

    @Override
    public byte[] getImage(String imagePath) {
        return getImage(imagePath, false);
    }

    /**
     *
     * @param decrypt 是否解密
     */
    public byte[] getImage(String imagePath, boolean decrypt) {
        byte[] bytesMemory = memoryLruCache.get(imagePath, decrypt);
        if (bytesMemory != null && bytesMemory.length > 0) {
            BitmapFactory.Options o1 = new BitmapFactory.Options();
            // A bounds-only decode reads the header into outWidth and outHeight without allocating
            // a bitmap; they are not positive when the bytes are not a decodable image.
            o1.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytesMemory, 0, bytesMemory.length, o1);
            if (o1.outWidth > 0 && o1.outHeight > 0) {
                return bytesMemory;
            } else {
                //内存有缓存，但缓存的图片有问题
                //继续去读磁盘
                byte[] bytesDisk = diskLruCache.get(imagePath, decrypt);
                if (bytesDisk != null && bytesDisk.length > 0) {
                    BitmapFactory.Options o1Disk = new BitmapFactory.Options();
                    o1Disk.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytesDisk, 0, bytesDisk.length, o1Disk);
                    if (o1Disk.outWidth > 0 && o1Disk.outHeight > 0) {
                        //写回缓存
                        memoryLruCache.put(imagePath, bytesDisk, decrypt);
                        return bytesDisk;
                    } else {
                        //磁盘缓存也有问题
                        //清除缓存
                        memoryLruCache.put(imagePath, null, decrypt);
                        diskLruCache.put(imagePath, null, decrypt);
                        return null;
                    }
                } else {
                    //磁盘没有
                    //清除缓存
                    memoryLruCache.put(imagePath, null, decrypt);
                    diskLruCache.put(imagePath, null, decrypt);
                    return null;
                }
            }
        } else {
            //内存没有，继续去读磁盘
            byte[] bytesDisk = diskLruCache.get(imagePath, decrypt);
            if (bytesDisk != null && bytesDisk.length > 0) {
                BitmapFactory.Options o1Disk = new BitmapFactory.Options();
                o1Disk.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytesDisk, 0, bytesDisk.length, o1Disk);
                if (o1Disk.outWidth > 0 && o1Disk.outHeight > 0) {
                    //写回缓存
                    memoryLruCache.put(imagePath, bytesDisk, decrypt);
                    return bytesDisk;
                } else {
                    //磁盘缓存也有问题
                    //清除缓存
                    diskLruCache.put(imagePath, null, decrypt);
                    return null;
                }
            } else {
                //磁盘没有
                //清除缓存
                diskLruCache.put(imagePath, null, decrypt);
                return null;
            }
        }
    }

    public void saveCache(String imagePath, byte[] bytes) {
        saveCache(imagePath, bytes, false);
    }

    public void saveCache(String imagePath, byte[] bytes, boolean encrypt) {
        // Null paths, null bytes and empty arrays are never stored, so failed downloads leave
        // existing entries untouched.
        if (imagePath == null || bytes == null || bytes.length <= 0) {
            return;
        }
        BitmapFactory.Options o1New = new BitmapFactory.Options();
        o1New.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o1New);
        // Bytes that do not decode to a positive width and height are ignored, for example an HTML
        // error page served in place of an image.
        if (o1New.outWidth > 0 && o1New.outHeight > 0) {

            memoryLruCache.put(imagePath, bytes, encrypt);
            diskLruCache.put(imagePath, bytes, encrypt);
        }
    }

}
