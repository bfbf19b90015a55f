/*
 * Uploads one stored face-verification record to an order endpoint as a form POST. upload reads
 * the capture image from disk and returns early with success when the record lacks an image, both
 * order ids or a matched face. It then attaches the picture either as a URL or as a multipart
 * file. When storage mode is on, the image is first pushed through uploadImageToOss and its object
 * path is sent as picUrl. Otherwise a saved mkbCapturePath URL is reused or the file itself is
 * sent. The response carries success, a message and, when a picture URL was obtained, a rebuilt
 * record holding that URL in an extra column, so later attempts skip re-sending the image.
 */
package com.syvotro.android.face.face_engine.verify_result.upload_result;

import android.os.Build;

import com.syvotro.android.aliyun_oss_client.AliyunOssClient;
import com.syvotro.android.aliyun_oss_client.AliyunOssConfig;
import com.syvotro.android.aliyun_oss_client.AliyunOssRequest;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.face.face_engine.verify_result.upload_result.dto.MkbUploadDto;
import com.syvotro.android.file.singleton.Files;
import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.ByteArrayHttpBody;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MkbUploadVerifyResultGateway implements UploadVerifyResultGateway {

    /**
     * Fixed at construction; it decides both how the picture is attached and which response fields
     * count as success.
     */
    private boolean mkbOssEnabled = false;

    private static final String OSS_URL = "oss-cn-beijing.aliyuncs.com";
    private static final String BUCKET_NAME = "device-capture";
    private static final String ACCESS_ID = "YOUR_ACCESS_KEY_ID";
    private static final String ACCESS_KEY = "YOUR_ACCESS_KEY_SECRET";

    private static final String API = "/pay/api/v1/orderinfo/updatePicUrl";

    /**
     * Storage mode is off by default, so pictures travel with the request or by a saved URL.
     */
    public MkbUploadVerifyResultGateway() {
        this(false);
    }
    public MkbUploadVerifyResultGateway(boolean mkbOssEnabled) {
        this.mkbOssEnabled = mkbOssEnabled;
    }

    @Override
    public UploadVerifyResultResponse upload(VerifyResult verifyResult) {
        UploadVerifyResultResponse result = new UploadVerifyResultResponse();
        // Two ids are read: getOrderId gives the offline order id and the "orderId" extra gives
        // the other one. Either one alone passes the completeness check below.
        String offlineOrderId = verifyResult.getOrderId();
        String orderId = verifyResult.getExtra("orderId").asString();
        byte[] imageBytes = null;
        // The image is read only when a capture path is set; with no path imageBytes stays null
        // and the record counts as incomplete.
        if (verifyResult.getCapturePath() != null && verifyResult.getCapturePath().length() > 0) {
            imageBytes = Files.getInstance().readBytes(new File(verifyResult.getCapturePath()));
        }
        VerifyResult.VerifiedFace finalFace = verifyResult.getFinalFace();
        // 数据不完整，不上传
        if (imageBytes == null || imageBytes.length <= 0
                || ((offlineOrderId == null || offlineOrderId.length() <= 0)
                && (orderId == null || orderId.length() <= 0))
                || finalFace == null || finalFace.getFace() == null) {
            // Reported as success so the use case marks the record uploaded and stops retrying a
            // record that can never be sent.
            result.isSuccess = true;
            result.message = "该识别记录数据不完整，无需上传";
            return result;
        }
        Map<String, String> params = new HashMap<>();
        HttpRequestConfig.Builder config = HttpRequestConfig.create();
        HttpRequest.Builder request = new HttpRequest.Builder()
                .httpMethod(HttpMethod.POST)
                .url(API);
        params.put("offlineId", offlineOrderId);
        params.put("orderId", orderId);
        params.put("userId", finalFace.getFace().getFaceId());
        params.put("score", String.valueOf(finalFace.getScore()));
        // The boolean extra is sent as "1" or "0".
        params.put("isOffline", verifyResult.getExtra("isOffline").asBool() ? "1" : "0");
        if (mkbOssEnabled) {
            // A storage path saved on an earlier attempt is reused, so retrying after a failed
            // POST does not push the image again.
            String ossImagePath = verifyResult.getExtra("ossImagePath").asUrl();
            if (ossImagePath == null || ossImagePath.length() <= 0) {
                ossImagePath = uploadImageToOss(imageBytes, offlineOrderId);
            }
            if (ossImagePath != null && ossImagePath.length() > 0) {
                params.put("picUrl", ossImagePath);
                // Set before the POST so that the caller keeps the storage path even if the POST
                // below fails.
                result.capturePath = ossImagePath;
                result.verifyResult = verifyResult.newBuilder()
                        .extraColumn(ExtraColumn.ofUrl("ossImagePath", ossImagePath))
                        .build();
            } else {
                // oss返回的路径为空，说明图片上传失败
                result.isSuccess = false;
                // verifyResult stays null here, so the caller records the failure against the
                // original record.
                result.message = "图片上传OSS失败，不再继续上传";
                return result;
            }
        } else {
            // 已有图片地址则直接使用，否则随请求上传图片文件
            String mkbCapturePath = verifyResult.getExtra("mkbCapturePath").asUrl();
            if (mkbCapturePath == null || mkbCapturePath.length() == 0) {
                // With no known URL, the capture file is attached as the multipart field "file".
                // The path is non-empty here because the image was read from it above.
                request.file("file", new File(verifyResult.getCapturePath()));
            } else {
                params.put("picUrl", mkbCapturePath);
            }
        }
        request.params(params);
        StringResponse response = HttpTools.getInstance().request(request.build(), config.build());
        ZysHttpResponse<MkbUploadDto> httpResponse = ZysApiUtil.parseResponse(response, MkbUploadDto.class);
        // In storage mode, success needs both transport success and an errorCode of exactly "200".
        // On failure the message is the raw response body.
        if (mkbOssEnabled) {
            if (httpResponse.success && httpResponse.data != null
                    && httpResponse.data.errorCode != null
                    && httpResponse.data.errorCode.contentEquals("200")) {
                result.isSuccess = true;
            } else {
                result.isSuccess = false;
                result.message = "识别记录上传失败：" + response.response;
            }
        } else {
            // In file mode, a returned picPath is kept even when the call fails, so the next retry
            // sends picUrl instead of the file.
            if (httpResponse.data != null && httpResponse.data.picPath != null
                    && httpResponse.data.picPath.length() > 0) {
                result.capturePath = httpResponse.data.picPath;
                result.verifyResult = verifyResult.newBuilder()
                        .extraColumn(ExtraColumn.ofUrl("mkbCapturePath", httpResponse.data.picPath))
                        .build();
            }
            // Example: transport success with data whose errorCode is "500" gives isSuccess false,
            // and the message is taken from data.errorMessage.
            if (httpResponse.success) {
                if (httpResponse.data != null) {
                    if (httpResponse.data.errorCode != null
                            && httpResponse.data.errorCode.contentEquals("200")) {
                        result.isSuccess = true;
                    } else {
                        result.isSuccess = false;
                        result.message = httpResponse.data.errorMessage;
                    }
                } else {
                    result.isSuccess = false;
                    result.message = "返回值为空";
                }
            } else {
                result.isSuccess = false;
                result.message = "识别记录上传失败：" + response.response;
            }
        }
        return result;
    }

    private String uploadImageToOss(byte[] imageBytes, String offlineOrderId) {
        if (imageBytes != null && imageBytes.length > 0) {
            // The object key joins the device serial and the offline order id, as
            // "/<serial>/<id>". It is returned unchanged as the picture URL only after HTTP 200;
            // empty bytes or any other status give null.
            String objectPath = "/" + Build.SERIAL + "/" + offlineOrderId;
            AliyunOssRequest ossRequest = AliyunOssRequest.newBuilder()
                    .objectPath(objectPath)
                    .content(new ByteArrayHttpBody(imageBytes, "image/jpeg"))
                    .build();
            AliyunOssConfig ossConfig = AliyunOssConfig.newBuilder()
                    .ossUrl(OSS_URL)
                    .bucketName(BUCKET_NAME)
                    .accessKeyId(ACCESS_ID)
                    .accessKeySecret(ACCESS_KEY)
                    .build();
            StringResponse ossResponse = AliyunOssClient.getInstance().upload(ossRequest, ossConfig);
            if (ossResponse.httpCode == 200) {
                return objectPath;
            }
        }
        return null;
    }
}
