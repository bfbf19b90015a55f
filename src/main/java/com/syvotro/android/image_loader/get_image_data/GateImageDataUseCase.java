/*
 * Fetches image bytes: local paths are read straight from a file, while remote paths go through a
 * cache-then-network pass. Each remote method first asks the shared CacheImageDataGateway and
 * returns any non-empty hit at once. On a miss it fetches from its own gateway and hands the
 * result to saveCache, which stores it only if it decodes as an image. The OSS methods pass the
 * encrypt flag as true on both the cache read and the cache write. One lazily created instance
 * holds all four gateways.
 */
package com.syvotro.android.image_loader.get_image_data;

import com.syvotro.android.file.singleton.Files;
import com.syvotro.android.image_loader.get_image_data.gateway.CacheImageDataGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.HttpImageDataGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.oss_image.MkbOssImageDataGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.oss_image.OssKeyGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.oss_image.ZysOssImageDataGateway;
import com.syvotro.android.image_loader.util.PathUtil;

import java.io.File;

public class GateImageDataUseCase {
    /**
     * Set on the first getInstance call; the synchronized getter keeps two threads from building
     * two instances.
     */
    private static GateImageDataUseCase ourInstance;

    private final CacheImageDataGateway cacheImageDataGateway;
    private final HttpImageDataGateway httpImageDataGateway;
    private final MkbOssImageDataGateway mkbOssImageDataGateway;
    private final ZysOssImageDataGateway zysOssImageDataGateway;

    private GateImageDataUseCase() {
        cacheImageDataGateway = new CacheImageDataGateway();
        httpImageDataGateway = new HttpImageDataGateway();
        mkbOssImageDataGateway = new MkbOssImageDataGateway();
        zysOssImageDataGateway = new ZysOssImageDataGateway();
    }

    public static synchronized GateImageDataUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new GateImageDataUseCase();
        }
        return ourInstance;
    }

    /**
     *
     * @param imagePath 既可以是本地文件路径，也可以是远程网址
     */
    public byte[] getImage(String imagePath) {

        // Anything PathUtil does not report as remote is read as a file, with no caching on that
        // path.
        if (!PathUtil.isRemotePath(imagePath)) {
            return getLocalImage(imagePath);
        }

        return getRemoteImage(imagePath);
    }

    public byte[] getRemoteImage(String imagePath) {
        //先查缓存
        byte[] bytes = cacheImageDataGateway.getImage(imagePath);
        // An empty array counts as a miss, the same as null.
        if (bytes != null && bytes.length != 0) {
            return bytes;
        }

        //缓存没有就网络加载
        bytes = httpImageDataGateway.getImage(imagePath);

        // saveCache drops null, empty or undecodable bytes, so a failed download is not cached,
        // but those bytes are still returned to the caller.
        cacheImageDataGateway.saveCache(imagePath, bytes);

        return bytes;
    }

    public byte[] getOssImage(String imagePath) {
        //先查缓存
        byte[] bytes = cacheImageDataGateway.getImage(imagePath, true);
        if (bytes != null && bytes.length != 0) {
            return bytes;
        }

        //缓存没有就网络加载
        bytes = mkbOssImageDataGateway.getImage(imagePath);

        cacheImageDataGateway.saveCache(imagePath, bytes, true);

        return bytes;
    }

    /**
     * The cache calls carry only the path and the flag, so an entry saved by getOssImage for the
     * same path is returned here too.
     */
    public byte[] getZysOssImage(String imagePath) {
        //先查缓存
        byte[] bytes = cacheImageDataGateway.getImage(imagePath, true);
        if (bytes != null && bytes.length != 0) {
            return bytes;
        }

        //缓存没有就网络加载
        bytes = zysOssImageDataGateway.getImage(imagePath);

        cacheImageDataGateway.saveCache(imagePath, bytes, true);

        return bytes;
    }

    public byte[] getLocalImage(String imagePath) {

        return Files.getInstance().readBytes(new File(imagePath));
    }

    /**
     * Only the Mkb gateway receives the key gateway; the Zys gateway keeps what its constructor
     * set up.
     */
    public void setOssKeyGateway(OssKeyGateway ossKeyGateway) {
        mkbOssImageDataGateway.setOssKeyGateway(ossKeyGateway);
    }
}
