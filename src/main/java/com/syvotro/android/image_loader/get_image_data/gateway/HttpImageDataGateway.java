/*
 * Downloads image bytes over HTTP, first trimming a URL that was built by prefixing itself, and
 * returns the body only for 2xx status codes. A null path or any other status yields an empty
 * array instead of null.
 */
package com.syvotro.android.image_loader.get_image_data.gateway;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpImageDataGateway implements ImageDataGateway {

    @Override
    public byte[] getImage(String imagePath) {
        if (imagePath == null) {
            return new byte[0];
        }

        //如果是以重复的http://前缀拼接出的网址，就去掉前面重复的部分，只取最后的网址
        int indexOfHttp = imagePath.indexOf("http://");
        int lastIndexOfHttp = imagePath.lastIndexOf("http://");
        if (indexOfHttp == 0 && lastIndexOfHttp > 0) {
            String beforeString = imagePath.substring(0, lastIndexOfHttp);
            String afterString = imagePath.substring(lastIndexOfHttp);
            if (afterString.indexOf(beforeString) == 0) {
                imagePath = afterString;
            }
        }

        //https://前缀同理
        int indexOfHttps = imagePath.indexOf("https://");
        int lastIndexOfHttps = imagePath.lastIndexOf("https://");
        // Runs after the http step, so it checks the possibly shortened path.
        if (indexOfHttps == 0 && lastIndexOfHttps > 0) {
            String beforeString = imagePath.substring(0, lastIndexOfHttps);
            String afterString = imagePath.substring(lastIndexOfHttps);
            if (afterString.indexOf(beforeString) == 0) {
                imagePath = afterString;
            }
        }

        // Connection: close asks the server to close the socket after this one response.
        HttpRequest request = HttpRequest.create().url(imagePath).header("Connection", "close").build();
        ByteArrayResponse response = HttpTools.getInstance().getBytes(request);
        // Any status outside 200-299 falls through to the empty array, which
        // CacheImageDataGateway.saveCache does not store.
        if (response.httpCode >= 200 && response.httpCode < 300) {
            return response.response;
        }
        return new byte[0];
    }
}
