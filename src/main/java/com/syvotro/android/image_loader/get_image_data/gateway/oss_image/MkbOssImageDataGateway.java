/*
 * Fetches image bytes in two steps: the key gateway maps the path to a signed URL, then the HTTP
 * gateway downloads from that URL. Call setOssKeyGateway before getImage to replace the default
 * key gateway.
 */
package com.syvotro.android.image_loader.get_image_data.gateway.oss_image;

import com.syvotro.android.image_loader.get_image_data.gateway.HttpImageDataGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.ImageDataGateway;

public class MkbOssImageDataGateway implements ImageDataGateway {

    private OssKeyGateway ossKeyGateway = new MkbOssKeyGateway();
    private final HttpImageDataGateway httpImageGateway = new HttpImageDataGateway();

    @Override
    public byte[] getImage(String imagePath) {
        String tempImagePath = ossKeyGateway.getTempImagePath(imagePath);
        // A null path from null input, or an empty path from failed signing, is passed on to the
        // HTTP gateway unchanged.
        return httpImageGateway.getImage(tempImagePath);
    }

    public void setOssKeyGateway(OssKeyGateway ossKeyGateway) {
        this.ossKeyGateway = ossKeyGateway;
    }

}
