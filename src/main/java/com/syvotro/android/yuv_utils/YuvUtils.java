/*
 * Converts camera NV21 frames into rotated, optionally mirrored and cropped output, returned as
 * NV21 bytes, an ARGB byte array or an Android Bitmap, using native routines. Each request-based
 * conversion first gets the YuvCache for its type and size from YuvCacheManager. It unpacks the
 * NV21 input into the first I420 buffer, then runs compressI420 once, or twice for 180 degrees,
 * between the two I420 buffers. Finally it packs the last-written I420 buffer into the requested
 * format. The returned objects are the cache's reusable holders, so a caller must finish with one
 * result before converting another frame of the same type and size. The overloads that take raw
 * parameters build a request with crop off and delegate.
 */
package com.syvotro.android.yuv_utils;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

public class YuvUtils {
    /**
     * The instance has no fields of its own; all shared state lives in YuvCacheManager's static
     * caches.
     */
    private static YuvUtils instance;
    static {
        // Loads the native library when the class is initialized, before any of the native methods
        // below can be called.
        System.loadLibrary("zqsy_yuv_utils");
    }

    private YuvUtils() {}

    public static YuvUtils getInstance() {
        if (instance == null) {
            instance = new YuvUtils();
        }
        return instance;
    }

    /**
     * Converts an RGB-camera frame without cropping; for any rotation other than 0 or 180, the
     * returned width and height are swapped.
     */
    public YuvData modify(
            byte[] yuvByteArrays, int width, int height, int rotate, boolean inverse
    ) {
        return modify(
                YuvRequest.Builder.anYuvRequest()
                        .yuvType(YuvType.RGB)
                        .yuvData(yuvByteArrays)
                        .originWidth(width)
                        .originHeight(height)
                        .rotation(rotate)
                        .flip(inverse)
                        .crop(false)
                        .build()
        );
    }

    public BitmapData modifyToBitmap(
            byte[] yuvByteArrays, int width, int height, int rotate, boolean inverse
    ) {
        return modifyToBitmap(
                YuvRequest.Builder.anYuvRequest()
                        .yuvType(YuvType.RGB)
                        .yuvData(yuvByteArrays)
                        .originWidth(width)
                        .originHeight(height)
                        .rotation(rotate)
                        .flip(inverse)
                        .crop(false)
                        .build()
        );
    }

    public ArgbData modifyToArgb(
            byte[] yuvByteArrays, int width, int height, int rotate, boolean inverse
    ) {
        return modifyToArgb(
                YuvRequest.Builder.anYuvRequest()
                        .yuvType(YuvType.RGB)
                        .yuvData(yuvByteArrays)
                        .originWidth(width)
                        .originHeight(height)
                        .rotation(rotate)
                        .flip(inverse)
                        .crop(false)
                        .build()
        );
    }

    /**
     * Same as modify, but the request is keyed under IR. IR frames therefore get buffers and
     * result objects separate from RGB frames of the same size, so an RGB result stays intact
     * while an IR frame is converted.
     */
    public YuvData modifyIr(
            byte[] yuvByteArrays, int width, int height, int rotate, boolean inverse
    ) {
        return modify(
                YuvRequest.Builder.anYuvRequest()
                        .yuvType(YuvType.IR)
                        .yuvData(yuvByteArrays)
                        .originWidth(width)
                        .originHeight(height)
                        .rotation(rotate)
                        .flip(inverse)
                        .crop(false)
                        .build()
        );
    }

    public BitmapData modifyIrToBitmap(
            byte[] yuvByteArrays, int width, int height, int rotate, boolean inverse
    ) {
        return modifyToBitmap(
                YuvRequest.Builder.anYuvRequest()
                        .yuvType(YuvType.IR)
                        .yuvData(yuvByteArrays)
                        .originWidth(width)
                        .originHeight(height)
                        .rotation(rotate)
                        .flip(inverse)
                        .crop(false)
                        .build()
        );
    }

    public ArgbData modifyIrToArgb(
            byte[] yuvByteArrays, int width, int height, int rotate, boolean inverse
    ) {
        return modifyToArgb(
                YuvRequest.Builder.anYuvRequest()
                        .yuvType(YuvType.IR)
                        .yuvData(yuvByteArrays)
                        .originWidth(width)
                        .originHeight(height)
                        .rotation(rotate)
                        .flip(inverse)
                        .crop(false)
                        .build()
        );
    }



    /**
     *  nv21转i420， 预旋转， 再转nv21
     */
    public YuvData modify(YuvRequest yuvRequest) {
        // The returned YuvData is the same object on every call with this type and size; this
        // method overwrites its fields.
        YuvCache yuvCache = YuvCacheManager.getCache(yuvRequest);
        YuvData yuvData = yuvCache.getYuvData();
        // 转I420
        convertNV21ToI420(yuvRequest.data(), yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height());
        // With cropping, the reported size is the crop size whatever the rotation.
        if (yuvRequest.isCrop()) {
            // 裁剪
            yuvData.setWidth(yuvRequest.cropWidth());
            yuvData.setHeight(yuvRequest.cropHeight());

            // 180 degrees is done as two compressI420 passes, each given 90 with the intermediate
            // dimensions swapped. For example, 640x480 goes to 480x640 in I4202, then to the final
            // size back in I4201. Mirroring is applied only on the second pass, so it happens
            // once. This is why the 180 branches pack from I4201 while the other branches pack
            // from I4202.
            if (yuvRequest.rotation() == 180) {
                compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), 90, false);
                compressI420(yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), yuvCache.getI4201(), yuvRequest.cropWidth(), yuvRequest.cropHeight(), 90, yuvRequest.isFlip());
                convertI420ToNV21(yuvCache.getI4201(), yuvCache.getNv21(), yuvRequest.cropWidth(), yuvRequest.cropHeight());
            } else {
                // Non-180 rotations with cropping use a single pass straight to the crop size.
                compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.cropWidth(), yuvRequest.cropHeight(), yuvRequest.rotation(), yuvRequest.isFlip());
                convertI420ToNV21(yuvCache.getI4202(), yuvCache.getNv21(), yuvRequest.cropWidth(), yuvRequest.cropHeight());
            }
        } else if (yuvRequest.rotation() == 0) {
            yuvData.setWidth(yuvRequest.width());
            yuvData.setHeight(yuvRequest.height());
            compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.width(), yuvRequest.height(), yuvRequest.rotation(), yuvRequest.isFlip());
            convertI420ToNV21(yuvCache.getI4202(), yuvCache.getNv21(), yuvRequest.width(), yuvRequest.height());
        } else if (yuvRequest.rotation() == 180) {
            yuvData.setWidth(yuvRequest.width());
            yuvData.setHeight(yuvRequest.height());
            compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), 90, false);
            compressI420(yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), 90, yuvRequest.isFlip());
            convertI420ToNV21(yuvCache.getI4201(), yuvCache.getNv21(), yuvRequest.width(), yuvRequest.height());
        } else {
            yuvData.setWidth(yuvRequest.height());
            yuvData.setHeight(yuvRequest.width());
            compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), yuvRequest.rotation(), yuvRequest.isFlip());
            convertI420ToNV21(yuvCache.getI4202(), yuvCache.getNv21(), yuvRequest.height(), yuvRequest.width());
        }
        // Returns the cache's NV21 array itself, sized at construction as width * height * 3 / 2,
        // not a copy.
        yuvData.setData(yuvCache.getNv21());
        yuvData.setFormat(ImageFormat.NV21);
        return yuvData;
    }

    /**
     * 转argb数组
     */
    public ArgbData modifyToArgb(YuvRequest yuvRequest) {
        // Uses the same branching and buffer order as modify; only the last step differs, packing
        // I420 into the cache's 4-bytes-per-pixel ARGB array instead of NV21.
        YuvCache yuvCache = YuvCacheManager.getCache(yuvRequest);
        ArgbData argbData = yuvCache.getArgbData();
        // YUV420SP转I420
        convertNV21ToI420(yuvRequest.data(), yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height());
        if (yuvRequest.isCrop()) {
            // 裁剪
            argbData.setWidth(yuvRequest.cropWidth());
            argbData.setHeight(yuvRequest.cropHeight());

            // Two 90-degree passes again, with the mirror applied only on the second; the ARGB
            // output is packed from I4201.
            if (yuvRequest.rotation() == 180) {
                compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), 90, false);
                compressI420(yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), yuvCache.getI4201(), yuvRequest.cropWidth(), yuvRequest.cropHeight(), 90, yuvRequest.isFlip());
                // I420转argb
                convertI420ToARGB(yuvCache.getI4201(), yuvCache.getArgb(), yuvRequest.cropWidth(), yuvRequest.cropHeight());
            } else {
                compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.cropWidth(), yuvRequest.cropHeight(), yuvRequest.rotation(), yuvRequest.isFlip());
                // I420转argb
                convertI420ToARGB(yuvCache.getI4202(), yuvCache.getArgb(), yuvRequest.cropWidth(), yuvRequest.cropHeight());
            }
        } else if (yuvRequest.rotation() == 0) {
            argbData.setWidth(yuvRequest.width());
            argbData.setHeight(yuvRequest.height());
            compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.width(), yuvRequest.height(), yuvRequest.rotation(), yuvRequest.isFlip());
            // I420转argb
            convertI420ToARGB(yuvCache.getI4202(), yuvCache.getArgb(), yuvRequest.width(), yuvRequest.height());
        } else if (yuvRequest.rotation() == 180) {
            argbData.setWidth(yuvRequest.width());
            argbData.setHeight(yuvRequest.height());
            compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), 90, false);
            compressI420(yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), 90, yuvRequest.isFlip());
            // I420转argb
            convertI420ToARGB(yuvCache.getI4201(), yuvCache.getArgb(), yuvRequest.width(), yuvRequest.height());
        } else {
            // A quarter turn swaps the reported dimensions, e.g. 640x480 is reported as 480x640.
            argbData.setWidth(yuvRequest.height());
            argbData.setHeight(yuvRequest.width());
            compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), yuvRequest.rotation(), yuvRequest.isFlip());
            // I420转argb
            convertI420ToARGB(yuvCache.getI4202(), yuvCache.getArgb(), yuvRequest.height(), yuvRequest.width());
        }
        // Returns the shared ARGB array, which the next conversion of this type and size
        // overwrites.
        argbData.setData(yuvCache.getArgb());
        return argbData;
    }

    public BitmapData modifyToBitmap(YuvRequest yuvRequest) {
        // Uses the same branching as modify, but draws the result into a Bitmap kept in the
        // cache's BitmapData.
        YuvCache yuvCache = YuvCacheManager.getCache(yuvRequest);
        BitmapData bitmapData = yuvCache.getBitmapData();
        // YUV420SP转I420
        convertNV21ToI420(yuvRequest.data(), yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height());
        if (yuvRequest.isCrop()) {
            // 裁剪
            int fixWidth = yuvRequest.cropWidth();
            int fixHeight = yuvRequest.cropHeight();
            Bitmap bitmap = bitmapData.getBitmap();
            // The held bitmap is reused only while its size matches the output size; otherwise a
            // new ARGB_8888 bitmap replaces it. The previous bitmap is not recycled here, so
            // references to it that callers already hold stay valid.
            if (bitmap == null || bitmap.getWidth() != fixWidth || bitmap.getHeight() != fixHeight) {
                bitmap = Bitmap.createBitmap(fixWidth, fixHeight, Bitmap.Config.ARGB_8888);
                bitmapData.setBitmap(bitmap);
            }

            // Two 90-degree passes, mirror only on the second, and the bitmap is filled from
            // I4201.
            if (yuvRequest.rotation() == 180) {
                compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), 90, false);
                compressI420(yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), yuvCache.getI4201(), yuvRequest.cropWidth(), yuvRequest.cropHeight(), 90, yuvRequest.isFlip());
                // I420转bitmap
                convertI420ToBitmap(yuvCache.getI4201(), bitmap, fixWidth, fixHeight);
            } else {
                compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.cropWidth(), yuvRequest.cropHeight(), yuvRequest.rotation(), yuvRequest.isFlip());
                // I420转bitmap
                convertI420ToBitmap(yuvCache.getI4202(), bitmap, fixWidth, fixHeight);
            }
        } else if (yuvRequest.rotation() == 0) {
            int fixWidth = yuvRequest.width();
            int fixHeight = yuvRequest.height();

            Bitmap bitmap = bitmapData.getBitmap();
            // Without cropping at rotation 0, the bitmap must match the source size.
            if (bitmap == null || bitmap.getWidth() != fixWidth || bitmap.getHeight() != fixHeight) {
                bitmap = Bitmap.createBitmap(fixWidth, fixHeight, Bitmap.Config.ARGB_8888);
                bitmapData.setBitmap(bitmap);
            }

            compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.width(), yuvRequest.height(), yuvRequest.rotation(), yuvRequest.isFlip());
            // I420转bitmap
            convertI420ToBitmap(yuvCache.getI4202(), bitmap, fixWidth, fixHeight);
        } else if (yuvRequest.rotation() == 180) {
            int fixWidth = yuvRequest.width();
            int fixHeight = yuvRequest.height();

            Bitmap bitmap = bitmapData.getBitmap();
            if (bitmap == null || bitmap.getWidth() != fixWidth || bitmap.getHeight() != fixHeight) {
                bitmap = Bitmap.createBitmap(fixWidth, fixHeight, Bitmap.Config.ARGB_8888);
                bitmapData.setBitmap(bitmap);
            }

            compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), 90, false);
            compressI420(yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), 90, yuvRequest.isFlip());
            // I420转bitmap
            convertI420ToBitmap(yuvCache.getI4201(), bitmap, fixWidth, fixHeight);
        } else {
            // For a quarter turn the bitmap size is swapped. If one source size alternates between
            // a quarter turn and 0 or 180, the bitmap is recreated on every switch, e.g. between
            // 480x640 and 640x480.
            int fixWidth = yuvRequest.height();
            int fixHeight = yuvRequest.width();

            Bitmap bitmap = bitmapData.getBitmap();
            if (bitmap == null || bitmap.getWidth() != fixWidth || bitmap.getHeight() != fixHeight) {
                bitmap = Bitmap.createBitmap(fixWidth, fixHeight, Bitmap.Config.ARGB_8888);
                bitmapData.setBitmap(bitmap);
            }

            compressI420(yuvCache.getI4201(), yuvRequest.width(), yuvRequest.height(), yuvCache.getI4202(), yuvRequest.height(), yuvRequest.width(), yuvRequest.rotation(), yuvRequest.isFlip());
            // I420转bitmap
            convertI420ToBitmap(yuvCache.getI4202(), bitmap, fixWidth, fixHeight);
        }
        // Returns the shared holder; the next call of this type and size redraws its bitmap.
        return bitmapData;
    }

    /**
     * Uncached path: each call allocates a new I420 buffer and a new bitmap and applies no
     * rotation, mirroring or crop. The returned bitmap therefore belongs to the caller and is not
     * overwritten by later conversions.
     */
    public Bitmap nv21ToBitmap(byte[] yuvByteArrays, int width, int height) {
        byte[] i420 = new byte[width * height * 3 / 2];
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // YUV420SP转I420
        convertNV21ToI420(yuvByteArrays, i420, width, height);
        // I420转bitmap
        convertI420ToBitmap(i420, bitmap, width, height);

        return bitmap;
    }

    /**
     * The native routines get their sizes separately from the arrays, so callers must pass buffers
     * already large enough for the given dimensions.
     */
    static native void convertI420ToNV21(byte[] i420, byte[] nv21, int width, int height);

    static native void convertI420ToNV12(byte[] i420, byte[] nv12, int width, int height);

    static native void convertNV21ToI420(byte[] nv21, byte[] i420, int width, int height);

    static native void convertI420ToBitmap(byte[] i420, Bitmap bitmap, int width, int height);

    static native void convertI420ToARGB(byte[] i420, byte[] argb, int width, int height);

    /**
     * In this class the destination is given either the source size, the swapped size or the crop
     * size, and isMirror is false on the first of the two 180-degree passes.
     */
    static native void compressI420(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight, int cameraDisplayOrientation, boolean isMirror);

}
