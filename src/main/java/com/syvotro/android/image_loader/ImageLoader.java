/*
 * Static entry points that fetch image bytes through GateImageDataUseCase and then hand them to
 * LoadImageUseCase for an ImageView, decode them to a Bitmap, or return the raw bytes. The
 * ImageView and callback variants run the fetch on ExecutorProvider's image executor. The
 * ImageView variants first tag the view with the requested path or resource id, and the callback
 * variants post results to the UI thread via Executors. The plain return variants fetch and decode
 * on the calling thread. Each method picks its source: getImage, getLocalImage, getRemoteImage,
 * getOssImage or getZysOssImage.
 */
package com.syvotro.android.image_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.syvotro.android.image_loader.get_image_data.GateImageDataUseCase;
import com.syvotro.android.image_loader.get_image_data.gateway.oss_image.OssKeyGateway;
import com.syvotro.android.image_loader.load_image.LoadImageUseCase;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageLoader {
    public static void load(final ImageView imageView, final String imagePath) {
        // With a default of 0, an empty path asks LoadImageUseCase to load resource 0.
        load(imageView, imagePath, 0);
    }

    public static void load(final ImageView imageView, final String imagePath, int defaultImageResource) {
        if (imageView == null) {
            return;
        }

        // A null or empty path falls back to the default resource; for example, default 0 tags the
        // view "0". Unlike load(ImageView, int), this runs on the calling thread and is not
        // filtered by id > 0.
        if (imagePath == null || imagePath.length() == 0) {
            imageView.setTag(String.valueOf(defaultImageResource));
            LoadImageUseCase.getInstance().loadImage(imageView, defaultImageResource);
        } else {
            // The tag is set before the task is queued, so it holds the latest path requested for
            // this view even while an earlier fetch is still running.
            imageView.setTag(imagePath);
            ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on the image executor; imageData may be null or empty and is passed on
                    // unchanged.
                    byte[] imageData = GateImageDataUseCase.getInstance().getImage(imagePath);
                    LoadImageUseCase.getInstance().loadImage(imageView, imagePath, imageData);
                }
            });
        }

    }

    public static void load(final ImageView imageView, final int imageResourceId) {
        // An id of 0 or below, or a null view, is ignored, so the view's tag and image stay as
        // they were.
        if (imageResourceId > 0 && imageView != null) {
            imageView.setTag(String.valueOf(imageResourceId));
            ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    LoadImageUseCase.getInstance().loadImage(imageView, imageResourceId);
                }
            });
        }
    }

    public static void loadLocal(final ImageView imageView, final String imagePath) {
        // Same flow as load with a path, but it reads only through getLocalImage and has no
        // default image, so an empty path leaves the view untouched.
        if (imagePath != null && imagePath.length() != 0 && imageView != null) {
            imageView.setTag(imagePath);
            ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    byte[] imageData = GateImageDataUseCase.getInstance().getLocalImage(imagePath);
                    LoadImageUseCase.getInstance().loadImage(imageView, imagePath, imageData);
                }
            });
        }
    }

    public static void loadRemote(final ImageView imageView, final String imagePath) {
        // Remote-only counterpart of loadLocal, fetching through getRemoteImage.
        if (imagePath != null && imagePath.length() != 0 && imageView != null) {
            imageView.setTag(imagePath);
            ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    byte[] imageData = GateImageDataUseCase.getInstance().getRemoteImage(imagePath);
                    LoadImageUseCase.getInstance().loadImage(imageView, imagePath, imageData);
                }
            });
        }
    }



    public static void load(final String imagePath, final ImageLoadCallback callback) {
        // Without a callback there is nobody to report to, so nothing is fetched; an empty path
        // also returns without calling onImageLoadedFailed.
        if (imagePath == null || imagePath.length() == 0 || callback == null) {
            return;
        }
        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                byte[] data = GateImageDataUseCase.getInstance().getImage(imagePath);
                // Exactly one of onImageLoaded or onImageLoadedFailed is posted to the UI thread.
                // Failure covers both missing bytes and bytes that BitmapFactory cannot decode,
                // which it signals by returning null.
                if (data == null || data.length <= 0) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoadedFailed();
                        }
                    });
                } else {
                    // Decoding happens on the image executor, not on the UI thread.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                callback.onImageLoaded(bitmap);
                            }
                        });
                    } else {
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                callback.onImageLoadedFailed();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Blocks the caller while fetching and decoding; it returns null for an empty path, missing
     * bytes or undecodable data.
     */
    public static Bitmap load(String imagePath) {
        if (imagePath == null || imagePath.length() == 0) {
            return null;
        }
        byte[] data = GateImageDataUseCase.getInstance().getImage(imagePath);
        if (data == null || data.length <= 0) {
            return null;
        } else {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    /**
     * Local-only version of load(String), with the same null cases.
     */
    public static Bitmap loadLocal(String imagePath) {
        if (imagePath == null || imagePath.length() == 0) {
            return null;
        }
        byte[] data = GateImageDataUseCase.getInstance().getLocalImage(imagePath);
        if (data == null || data.length <= 0) {
            return null;
        } else {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    /**
     * Raw bytes with no decoding; the getImage result is returned as is, so it may be null or
     * empty.
     */
    public static byte[] loadBytes(String imagePath) {
        if (imagePath == null || imagePath.length() == 0) {
            return null;
        }
        byte[] data = GateImageDataUseCase.getInstance().getImage(imagePath);
        return data;
    }

    /**
     * Like loadBytes but local-only; loadRemoteBytes below is the remote-only twin.
     */
    public static byte[] loadLocalBytes(String imagePath) {
        if (imagePath == null || imagePath.length() == 0) {
            return null;
        }
        byte[] data = GateImageDataUseCase.getInstance().getLocalImage(imagePath);
        return data;
    }

    public static byte[] loadRemoteBytes(String imagePath) {
        if (imagePath == null || imagePath.length() == 0) {
            return null;
        }
        byte[] data = GateImageDataUseCase.getInstance().getRemoteImage(imagePath);
        return data;
    }



    //------------------------------------------OSS 图片下载 ----------------------------------------------------

    //OSS下载图片 ，成功后会刷新传入ImageView
    //异步写法，会启动线程执行图片下载
    public static void loadOss(final ImageView imageView, final String imagePath) {
        // Same pattern as load(ImageView, String): the view is tagged first, then getOssImage runs
        // on the image executor and its bytes, possibly null, go to LoadImageUseCase.
        if (imagePath == null || imagePath.length() == 0 || imageView == null) {
            return;
        }
        imageView.setTag(imagePath);
        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                byte[] imageData = GateImageDataUseCase.getInstance().getOssImage(imagePath);
                LoadImageUseCase.getInstance().loadImage(imageView, imagePath, imageData);
            }
        });

    }

    //zys 的 OSS 图片，异步加载到 ImageView
    public static void loadZysOss(final ImageView imageView, final String imagePath) {
        // Identical to loadOss except that the bytes come from getZysOssImage.
        if (imagePath == null || imagePath.length() == 0 || imageView == null) {
            return;
        }
        imageView.setTag(imagePath);
        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                byte[] imageData = GateImageDataUseCase.getInstance().getZysOssImage(imagePath);
                LoadImageUseCase.getInstance().loadImage(imageView, imagePath, imageData);
            }
        });

    }

    //和loadOss(ImageView imageView, final String imagePath) 差不多，只不过不用传imageView，回调返回bitmap
    public static void loadOss(final String imagePath, final ImageLoadCallback callback) {
        if (imagePath == null || imagePath.length() == 0 || callback == null) {
            return;
        }
        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Mirrors load(String, callback), with the same three outcomes, but fetches
                // through getOssImage.
                byte[] data = GateImageDataUseCase.getInstance().getOssImage(imagePath);
                if (data == null || data.length <= 0) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoadedFailed();
                        }
                    });
                } else {
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                callback.onImageLoaded(bitmap);
                            }
                        });
                    } else {
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                callback.onImageLoadedFailed();
                            }
                        });
                    }
                }
            }
        });
    }

    //同步写法
    //这个同步写法 需要自己 创建线程
    public static Bitmap loadOss(String imagePath) {
        Bitmap bitmap = null;
        // A null or empty path, or no bytes, leaves bitmap null; undecodable bytes also give null
        // from BitmapFactory.
        if (imagePath != null && imagePath.length() > 0) {
            byte[] data = GateImageDataUseCase.getInstance().getOssImage(imagePath);
            //解码是耗时操作
            if (data != null && data.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        return bitmap;
    }

    //同步写法，返回 图片 byte[]
    public static byte[] loadOssBytes(String imagePath) {
        // Returns the getOssImage result unchanged, which may itself be null.
        if (imagePath != null && imagePath.length() > 0) {
            byte[] data = GateImageDataUseCase.getInstance().getOssImage(imagePath);
            return data;
        }
        return null;
    }

    //同步写法
    //这个同步写法 需要自己 创建线程
    //传入图片路径集合，返回 路径和 Bitmap 的 Map形式
    public static Map<String, Bitmap> loadOss(List<String> imagePaths) {
        // Results are keyed by path in a HashMap, so iteration order is not the list's order, and
        // a path listed twice is fetched twice but appears once.
        Map<String, Bitmap> bitmapsMap = new HashMap<>();
        if (imagePaths != null && imagePaths.size() > 0) {
            Map<String,byte[]> datasMap = new HashMap<>();
            for (String imagePath:imagePaths){
                // Fetches run one after another on the calling thread, so the total time grows
                // with the list length.
                byte[] data = GateImageDataUseCase.getInstance().getOssImage(imagePath);
                datasMap.put(imagePath,data);
            }
            // This is true for any non-empty list, since each path adds or overwrites an entry.
            if (datasMap.size() > 0) {
                Iterator<Map.Entry<String,byte[]>> iterator = datasMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String,byte[]> entry = iterator.next();
                    //解码是耗时操作
                    Bitmap bitmap = entry.getValue() == null ? null : BitmapFactory.decodeByteArray(entry.getValue(), 0, entry.getValue().length);
                    bitmapsMap.put(entry.getKey(),bitmap);
                }
            }
        }
        return bitmapsMap;
    }

    //同步写法，返回 图片 byte[]
    public static Map<String, byte[]> loadOssBytes(List<String> imagePaths) {
        // Same fetch loop as loadOss(List) but without decoding; entries, including null values,
        // are copied across unchanged, and duplicate paths collapse to one key.
        Map<String, byte[]> bytesMap = new HashMap<>();
        if (imagePaths != null && imagePaths.size() > 0) {
            Map<String,byte[]> datasMap = new HashMap<>();
            for (String imagePath:imagePaths){
                byte[] data = GateImageDataUseCase.getInstance().getOssImage(imagePath);
                datasMap.put(imagePath,data);
            }
            if (datasMap.size() > 0) {
                Iterator<Map.Entry<String,byte[]>> iterator = datasMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String,byte[]> entry = iterator.next();
                    bytesMap.put(entry.getKey(),entry.getValue());
                }
            }
        }
        return bytesMap;
    }


    //设置获取 OSS key 的网关
    public static void setOssKeyGateway(OssKeyGateway gateway) {
        // Forwarded to GateImageDataUseCase.getInstance(), the same accessor that every OSS method
        // here fetches through.
        GateImageDataUseCase.getInstance().setOssKeyGateway(gateway);
    }
}
