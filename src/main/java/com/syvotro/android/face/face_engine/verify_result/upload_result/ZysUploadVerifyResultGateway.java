/*
 * Sends a finished face verification result to two endpoints: a log upload carrying the 2d picture
 * plus a JSON summary built by getJsonInfo, and then, after a chain of early-return checks, a 2d
 * picture upload and an optional 3d picture upload to the terminal API. upload starts the log
 * upload first, so it is attempted even when the picture uploads are skipped. Both steps read the
 * same VerifyResult and send through the shared HttpTools instance with a 60 second timeout.
 */
package com.syvotro.android.face.face_engine.verify_result.upload_result;

import android.os.Build;

import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ZysUploadVerifyResultGateway implements UploadVerifyResultGateway {

    /**
     * 上传人脸识别图片的API地址
     */
    private static final String API = "/base/api/v1/terminal/upLoadPicForZoloz";
    /**
     * 上传人脸识别日志的API地址
     */
    private static final String logAPI = "https://log.example/zoloz-log/api/v1/zoloz/log";

    /**
     * Returns isSuccess true for skipped uploads, and false when a picture upload does not get an
     * HTTP 200 response. A failed log upload does not change it.
     */
    @Override
    public UploadVerifyResultResponse upload(VerifyResult verifyResult) {
        // Runs before any check below, so only its own conditions decide whether the log is sent;
        // its HTTP outcome is only logged and never reaches the response.
        uploadForZoloz(verifyResult);
        // Starts as success; only the picture-upload outcome at the end can turn it false.
        UploadVerifyResultResponse response = new UploadVerifyResultResponse();
        response.isSuccess=true;
        // 60000 ms, a 60 second timeout, shared by the 2d and 3d requests.
        HttpRequestConfig httpRequestConfig = HttpRequestConfig.create().timeout(60000L).build();
        // The checks run in order and the first failing one ends the call, so nothing is sent to
        // API until all of them pass.
        if (verifyResult.getFinalFace() == null) {
            // 没有识别到最终人脸，不需要后续上传工作
            response.isSuccess = true;
            return response;
        }
        VerifyResult.VerifiedFace verifiedFace = verifyResult.getFinalFace();
        if (verifyResult.getOrderId() == null || verifyResult.getOrderId().length() <= 0) {
            // 订单号为空不上传
            response.isSuccess = true;
            return response;
        }
        if (verifyResult.getCapturePath() == null || verifyResult.getCapturePath().length() <= 0) {
            // 提取图像为空不上传
            response.isSuccess = true;
            return response;
        }
        if (verifyResult.getCapture() == null || verifyResult.getCapture().getWidth() <= 0 || verifyResult.getCapture().getHeight() <= 0) {
            // 提取图像不合法不上传
            response.isSuccess = true;
            return response;
        }
        if (verifyResult.getFaceEngineType() == null || !isZorroLocal(verifyResult.getFaceEngineType())) {
            // 识别引擎不是ZorroLocal的时候不上传
            response.isSuccess = true;
            return response;
        }
        VerifyResult.CaptureRect captureRect = verifyResult.getCaptureRect();
        if (captureRect == null) {
            // 提取图像人脸位置不合法，直接跳过，不进行上传
            response.isSuccess = true;
            return response;
        }
        // The 2d value gates the whole upload, while the 3d value only gates the second request.
        int quality2d = verifyResult.getExtra("capture2dQuality").asInt();
        int quality3d = verifyResult.getExtra("capture3dQuality").asInt();
        // Both thresholds are inclusive minimums: quality 39 with level 20 is skipped, and quality
        // 40 with level 18 is sent.
        if (quality2d < 40 || verifiedFace.getSecurityLevel() < 18) {
            // 2d图像质量值过低或者活体等级过低，不进行上传
            response.isSuccess = true;
            return response;
        }
        // faceRect is sent as left,top,width,height; for left 10, top 20, right 110, bottom 140 it
        // becomes "10,20,100,120". Only the 2d request carries faceRect.
        HttpRequest request2d = HttpRequest.create()
                .image("file", verifyResult.getCapture())
                .param("supplierUserId", verifiedFace.getFace().getFaceId())
                .param("algorithmVersion", verifiedFace.getFace().getVersion())
                .param("sceneType", "1") // 算法场景类型
                .param("faceDataType", "0") // 人脸数据类型：2d
                .param("version3d", "1")
                .param("quality", String.valueOf(quality2d))
                .param("faceRect", captureRect.getLeft() + "," + captureRect.getTop() + "," + (captureRect.getRight() - captureRect.getLeft()) + "," + (captureRect.getBottom() - captureRect.getTop()))
                .url(API)
                .httpMethod(HttpMethod.POST)
                .build();
        // The 3d upload below proceeds whether or not this one succeeded.
        boolean uploaded = HttpTools.getInstance().request(request2d, httpRequestConfig).httpCode == 200;

        // The 3d picture needs a path, a bitmap of positive size and a quality of at least 50,
        // stricter than the 40 for 2d; if any part fails, only the 2d result counts.
        if (verifyResult.getCapture3dPath() != null
                && verifyResult.getCapture3dPath().length() > 0
                && verifyResult.getCapture3d() != null
                && verifyResult.getCapture3d().getWidth() > 0
                && verifyResult.getCapture3d().getHeight() > 0
                && quality3d >= 50) {
            // 3d图像有效且质量值满足则进行上传
            HttpRequest request3d = HttpRequest.create()
                    .image("file", verifyResult.getCapture3d())
                    .param("supplierUserId", verifiedFace.getFace().getFaceId())
                    .param("algorithmVersion", verifiedFace.getFace().getVersion())
                    .param("sceneType", "1") // 算法场景类型
                    .param("faceDataType", "1") // 人脸数据类型：3d
                    .param("version3d", "1") // 3d算法版本号
                    .param("quality", String.valueOf(quality3d))
                    .url(API)
                    .httpMethod(HttpMethod.POST)
                    .build();
            // &= keeps the result true only when both requests returned 200; 2d 200 with 3d 500
            // gives false, and a failed 2d stays false whatever the 3d code.
            uploaded &= HttpTools.getInstance().request(request3d, httpRequestConfig).httpCode == 200;
        }
        response.isSuccess = uploaded;
        return response;
    }

    /**
     * 上传Zoloz识别日志
     */
    private void uploadForZoloz(VerifyResult verifyResult) {
        // The log is skipped only when direct upload is off and an order id is present; with
        // direct upload on, or with no order id, it goes ahead.
        if (!verifyResult.getExtra("canUploadDirect").asBool()) {//是否直接上传
            if (verifyResult.getOrderId() != null && verifyResult.getOrderId().length() > 0) {
                return;
            }
        }
        HttpRequestConfig httpRequestConfig = HttpRequestConfig.create().timeout(60000L).build();
        // Without a capture path or a bitmap of positive width and height there is no picture to
        // attach, so no log is sent.
        if (verifyResult.getCapturePath() == null || verifyResult.getCapturePath().length() <= 0) {
            return;
        }
        if (verifyResult.getCapture() == null || verifyResult.getCapture().getWidth() <= 0 || verifyResult.getCapture().getHeight() <= 0) {
            return;
        }
        // userId falls back to an empty string when there is no final face, so a log still goes
        // out for an unmatched result; deviceNum is the device serial from Build.SERIAL.
        HttpRequest request2d = HttpRequest.create()
                .image("file", verifyResult.getCapture())
                .param("deviceNum", Build.SERIAL) // 设备序列号
                .param("zfaceInfo", getJsonInfo(verifyResult))//识别信息
                .param("userId", verifyResult.getFinalFace() == null ? "" : verifyResult.getFinalFace().getFace().getFaceId())//人脸ID
                .param("supplierId", verifyResult.getSupplierId())
                .param("offLineId", verifyResult.getOrderId())//订单号
                .url(logAPI)
                .httpMethod(HttpMethod.POST)
                .build();

        StringResponse request2dResponse = HttpTools.getInstance().request(request2d, httpRequestConfig);
        // A non-200 reply is logged with the result id and code and otherwise ignored; there is no
        // retry.
        if (request2dResponse.httpCode != 200) {
            Logs.get().e("人脸识别日志上传失败:" + verifyResult.getId() + ",errorCode:" + request2dResponse.httpCode);
        }
    }

    /**
     * Builds the JSON text sent as zfaceInfo. If a put throws JSONException, the trace is printed
     * and the fields added so far are still returned.
     */
    public String getJsonInfo(VerifyResult verifyResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Two of the listed types map to "2" and the three ZorroLocal types to "1"; any other
            // type, or a null type, leaves faceEngineTag out.
            if (verifyResult.getFaceEngineType() != null) switch (verifyResult.getFaceEngineType()) {
                case Hisign:
                case Megvii:
                    jsonObject.put("faceEngineTag", "2");
                    break;
                case ZorroLocal2d:
                case ZorroLocal3d:
                case ZorroLocalP1Pro:
                    jsonObject.put("faceEngineTag", "1");
                    break;
                default:
                    break;
            }
            // The result's date in milliseconds since the epoch, as text.
            jsonObject.put("timeAsId", String.valueOf(verifyResult.getDate().getTime()));
            jsonObject.put("bizId", verifyResult.getId());
            //2d数据
            jsonObject.put("bitmapPath", verifyResult.getCapturePath());
            jsonObject.put("quality", verifyResult.getExtra("capture2dQuality").asString());
            //3d数据
            jsonObject.put("bitmapPath3d", verifyResult.getCapture3dPath());
            jsonObject.put("quality3d", verifyResult.getExtra("capture3dQuality").asString());

            jsonObject.put("pid", verifyResult.getSupplierId());
            jsonObject.put("facemode", "facepay支付");
            //验证结果
            jsonObject.put("liveResult", "true");
            jsonObject.put("topN", "-1");
            //识别结果集
            String scores = "[";
            if (verifyResult.getVerifiedFaces() != null)
            for (VerifyResult.VerifiedFace face : verifyResult.getVerifiedFaces()) {
                if (scores.equals("[")){
                    scores = scores+"{\"userId\":\""+face.getFace().getFaceId()+"\",\"picUrl\":\""+face.getFace().getFaceImageUrl()+"\",\"securityLevel\":\""+face.getSecurityLevel()+"\",\"score3d\":\""+face.getScore3d()+"\",\"score\":\""+face.getScore()+"\"}";
                }else {
                    scores = scores+",{\"userId\":\""+face.getFace().getFaceId()+"\",\"picUrl\":\""+face.getFace().getFaceImageUrl()+"\",\"securityLevel\":\""+face.getSecurityLevel()+"\",\"score3d\":\""+face.getScore3d()+"\",\"score\":\""+face.getScore()+"\"}";
                }
            }
            scores = scores+"]";
            jsonObject.put("scores", scores);
            jsonObject.put("resultCode",verifyResult.getExtra("resultCode").asString());
            jsonObject.put("deviceSN",verifyResult.getExtra("deviceSN").asString());
            jsonObject.put("modelVersion",verifyResult.getExtra("modelVersion").asString());
            jsonObject.put("faceResultCode",verifyResult.getExtra("faceResultCode").asString());
            jsonObject.put("searchListSize",verifyResult.getExtra("searchListSize").asString());
            jsonObject.put("securitylevel",verifyResult.getExtra("securitylevel").asString());
            jsonObject.put("candidateListSize",verifyResult.getExtra("candidateListSize").asString());
            jsonObject.put("facesearchEndLogtime",verifyResult.getExtra("facesearchEndLogtime").asString());

            // The verified user's fields are added only when a final face exists.
            if (verifyResult.getFinalFace() != null) {
                jsonObject.put("verifyUid",verifyResult.getFinalFace().getFace().getExtraUserId());
                jsonObject.put("verifyCertname",verifyResult.getFinalFace().getFace().getUsername());
                jsonObject.put("userId",verifyResult.getFinalFace().getFace().getFaceId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 判断是否ZorroLocal引擎
     */
    private boolean isZorroLocal(FaceEngineType faceEngineType) {
        // Identity comparison is enough for enum constants; a null type returns false.
        return faceEngineType == FaceEngineType.ZorroLocal2d
                || faceEngineType == FaceEngineType.ZorroLocal3d
                || faceEngineType == FaceEngineType.ZorroLocalP1Pro;
    }
}
