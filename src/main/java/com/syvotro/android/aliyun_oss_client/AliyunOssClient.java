/*
 * Uploads a byte payload to an Aliyun OSS bucket with one signed HTTP PUT. upload lays a per-call
 * config over a copy of the shared default, hashes the body, formats a GMT date, signs the OSS
 * string to sign with HmacSigner and sends the request through HttpTools. The lazily created
 * singleton shares its default config and its date formatter across all calls.
 */
package com.syvotro.android.aliyun_oss_client;

import android.content.Context;

import com.syvotro.android.aliyun_oss_client.internal.ByteArrayBody;
import com.syvotro.android.aliyun_oss_client.internal.HttpDateFormatter;
import com.syvotro.android.aliyun_oss_client.internal.HmacSigner;
import com.syvotro.android.aliyun_oss_client.internal.LifecycleComponent;
import com.melvenex.canteen.cipher.Base64Encoder;
import com.melvenex.canteen.http.AndroidMimeDetector;
import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.md5.Md5Util;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.TimeZone;

public class AliyunOssClient extends LifecycleComponent {
    public static AliyunOssClient instance;
    public final AndroidMimeDetector mimeDetector = new AndroidMimeDetector();
    public HttpDateFormatter dateFormatter = new HttpDateFormatter();
    /**
     * Shared default; every field starts null until changeConfig or a direct assignment fills it.
     */
    public AliyunOssConfig defaultConfig = AliyunOssConfig.newBuilder().build();

    public static AliyunOssClient getInstance() {
        if (instance == null) {
            instance = new AliyunOssClient();
        }
        return instance;
    }

    @Override
    public void onInit(Context context) {
    }

    @Override
    public void onDestroy(Context context) {

    }

    /**
     * Changes the shared default in place: only non-null fields of config replace current values,
     * and a null argument changes nothing.
     */
    public void changeConfig(AliyunOssConfig config) {
        defaultConfig.merge(config);
    }

    public StringResponse upload(AliyunOssRequest request) {
        return upload(request, null);
    }

    public StringResponse upload(AliyunOssRequest request, AliyunOssConfig rConfig) {
        // Works on a copy so per-call overrides never reach the default; for example, a default
        // bucket "a" with rConfig bucket "b" uploads to "b" for this call only.
        AliyunOssConfig config = AliyunOssConfig.newBuilder(defaultConfig).build();
        config.merge(rConfig);
        byte[] content = request.getContent().getContent();
        String contentMime = request.getContent().getContentType(mimeDetector);
        String objectPath = request.getObjectPath();
        String ossUrl = config.getOssUrl();
        String bucketName = config.getBucketName();
        String accessKeyId = config.getAccessKeyId();
        String accessKeySecret = config.getAccessKeySecret();
        String date;
        // The formatter instance is shared and SimpleDateFormat keeps mutable state, so the zone
        // setup and the formatting happen under its own lock; the pattern has no zone field, hence
        // the appended " GMT".
        synchronized (dateFormatter.format) {
            dateFormatter.format.setTimeZone(TimeZone.getTimeZone("GMT"));
            date = dateFormatter.format.format(new Date()) + " GMT";
        }
        // Base64 of the 16-byte MD5 digest, 24 characters, sent as Content-MD5 and also signed.
        String contentMd5 = Base64Encoder.encode(Md5Util.getInstance().md5ToBytes(content));

        // Each line must match the sent headers exactly; for bucket "demo" and path "/a.png" the
        // resource line is "/demo/a.png", so objectPath needs its leading slash.
        String stringToSign = "PUT\n"
                + contentMd5 + "\n"
                + contentMime + "\n"
                + date + "\n"
                + "x-oss-date:" + date + "\n"
                + "/" + bucketName + objectPath;

        HmacSigner hmacSigner = new HmacSigner();
        Logs.get().v("HmacSHA1", false);
        Logs.get().v("1", false);
        String signResult;
        try {
            Logs.get().v("sign start");
            // A null accessKeySecret fails here with a NullPointerException.
            byte[] signBytes = hmacSigner.sign(accessKeySecret.getBytes("UTF-8"),
                    stringToSign.getBytes("UTF-8"));
            Logs.get().v("base64 start");
            signResult = Base64Encoder.encode(signBytes);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Unsupported algorithm: UTF-8");
        }
        String authHeader = "OSS " + accessKeyId + ":" + signResult;

        StringResponse response = HttpTools.getInstance().request(
                HttpRequest.create()
                        .httpMethod(HttpMethod.PUT)
                        .url("https://" + bucketName + "." + ossUrl + objectPath)
                        .header("Content-Type", contentMime)
                        .header("Content-MD5", contentMd5)
                        .header("Authorization", authHeader)
                        .header("x-oss-date", date)
                        .body(new ByteArrayBody(dateFormatter, content))
                        .build()
        );

        return response;
    }


}
