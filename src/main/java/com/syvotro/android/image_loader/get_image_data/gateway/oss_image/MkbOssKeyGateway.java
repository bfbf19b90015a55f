/*
 * Turns an image path into a URL the image can be fetched from. A path that already parses as a
 * URL with a host comes back unchanged. Any other path is posted as a key to the signing endpoint,
 * and the reply body is used as the URL. A null path gives null, and a reply other than HTTP 200
 * gives an empty string.
 */
package com.syvotro.android.image_loader.get_image_data.gateway.oss_image;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

//1. 对路径调用2
//2. 将路径发送到服务器，返回以HTTP开头的完整路径或直接把原始路径返回
public class MkbOssKeyGateway implements OssKeyGateway {

    private static final String API = "/base/api/v1/getSignUrl";

    @Override
    public String getTempImagePath(String imagePath) {
        if(imagePath == null) {
            return null;
        }

        return getTempPathFromServer(imagePath);
    }

    private String getTempPathFromServer(String imagePath) {
        try {
            URL imagePathUrl = new URL(imagePath);

            if(imagePathUrl.getHost() != null && imagePathUrl.getHost().length() > 0) {
                return imagePath;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();

        params.put("key", imagePath);
        params.put("bucketType", "3");

        StringResponse stringResponse = HttpTools.getInstance().post(API, params);

        // Only status 200 is accepted, and the body is returned as is as the signed URL.
        if(stringResponse.httpCode == 200) {
            return stringResponse.response;
        }

        return "";
    }
}
