/*
 * Upload gateway for verification results. upload builds a fresh UploadVerifyResultResponse with
 * isSuccess set to true and returns it for every input, including a null result, so callers never
 * see a failed upload and the method sends no data.
 */
package com.syvotro.android.face.houqin;

import android.os.Build;

import com.syvotro.android.aliyun_oss_client.AliyunOssClient;
import com.syvotro.android.aliyun_oss_client.AliyunOssConfig;
import com.syvotro.android.aliyun_oss_client.AliyunOssRequest;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.face.face_engine.verify_result.upload_result.UploadVerifyResultGateway;
import com.syvotro.android.face.face_engine.verify_result.upload_result.UploadVerifyResultResponse;
import com.melvenex.canteen.http.request.ByteArrayHttpBody;
import com.melvenex.canteen.http.response.StringResponse;

public class HqUploadVerifyResultGateway implements UploadVerifyResultGateway {
    private static final String API = "/pay/api/v1/orderinfo/updatePicUrl";
    private static final String BUCKET_NAME = "device-capture";
    private static final String OSS_URL = "oss-cn-beijing.aliyuncs.com";
    private static final String ACCESS_ID = "YOUR_ACCESS_KEY_ID";
    private static final String ACCESS_KEY = "YOUR_ACCESS_KEY_SECRET";
    private final boolean mkbOssEnabled;

    public HqUploadVerifyResultGateway() {
        // No-argument form used by HouQinFaceEngine.init, which passes false for mkbOssEnabled.
        this(false);
    }

    public HqUploadVerifyResultGateway(boolean mkbOssEnabled) {
        this.mkbOssEnabled = mkbOssEnabled;
    }

    @Override
    public UploadVerifyResultResponse upload(VerifyResult verifyResult) {
        // 不上传识别结果，直接返回成功
        UploadVerifyResultResponse rtn = new UploadVerifyResultResponse();
        // Only isSuccess is set; any other fields of the response keep their defaults.
        rtn.isSuccess = true;
        return rtn;
    }

    private String uploadImageToOss(byte[] imageBytes, String localOrderId) {
        if (imageBytes != null && imageBytes.length > 0) {
            String objectKey = "/" + Build.SERIAL + "/" + localOrderId;

            AliyunOssRequest aliyunOssRequest = AliyunOssRequest
                    .newBuilder()
                    .objectPath(objectKey)
                    .content(new ByteArrayHttpBody(imageBytes, "image/jpeg"))
                    .build();
            AliyunOssConfig aliyunOssConfig = AliyunOssConfig
                    .newBuilder()
                    .ossUrl(OSS_URL)
                    .bucketName(BUCKET_NAME)
                    .accessKeyId(ACCESS_ID)
                    .accessKeySecret(ACCESS_KEY)
                    .build();
            StringResponse response = AliyunOssClient.getInstance().upload(aliyunOssRequest, aliyunOssConfig);
            if (response.httpCode == 200) {
                return objectKey;
            }
        }
        return null;
    }
}
