/*
 * Uploads unsent verification records on a timer while the clock is inside configured windows.
 * startUpload cancels any running task and schedules doUploadLastVerifyResult every 10 seconds
 * after a 10-second delay; stopUpload cancels it. Each run loads at most 100 of the newest
 * unuploaded records for the supplier and sends each through the gateway. It frees their bitmaps
 * and saves them back either marked uploaded or with a larger failure count. The gateway, future
 * and observer list live on the singleton and are shared across calls.
 */
package com.syvotro.android.face.face_engine.verify_result.upload_result;

import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.LineType;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.face.face_engine.verify_result.VerifyResultRepository;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

public class UploadVerifyResultUseCase {

    private List<UploadVerifyResultOutputPort> outputPorts = new ArrayList<>();

    private Future future;

    /**
     * Default gateway with storage mode off; setGateway replaces it, and a null gateway turns
     * every run into a no-op.
     */
    private UploadVerifyResultGateway gateway = new MkbUploadVerifyResultGateway();

    private static UploadVerifyResultUseCase instance;

    private UploadVerifyResultUseCase() {}

    /**
     * Created lazily on the first call.
     */
    public static UploadVerifyResultUseCase getInstance() {
        if (instance == null) {
            instance = new UploadVerifyResultUseCase();
        }
        return instance;
    }

    /**
     * Any earlier schedule is cancelled first, so only one task runs at a time. A null supplierId
     * or timeRange leaves uploading stopped. The arguments are captured by the task and stay fixed
     * until the next startUpload.
     */
    public void startUpload(String supplierId, String timeRange, LineType lineType) {
        stopUpload();
        if (supplierId == null || timeRange == null) {
            return;
        }
        future = Executors.getInstance().repeatWithDelay(new Runnable() {
            @Override
            public void run() {
                doUploadLastVerifyResult(supplierId, timeRange, lineType);
            }
        }, 10 * 1000L, 10 * 1000L);
    }

    public void stopUpload() {
        if (future != null) {
            // cancel(true) may interrupt a run that is in progress.
            future.cancel(true);
            future = null;
        }
    }

    public void addOutputPort(UploadVerifyResultOutputPort outputPort) {
        if (outputPort != null && !outputPorts.contains(outputPort)) {
            outputPorts.add(outputPort);
        }
    }

    public void removeOutputPort(UploadVerifyResultOutputPort outputPort) {
        outputPorts.remove(outputPort);
    }

    private void doUploadLastVerifyResult(String supplierId, String timeRange, LineType lineType) {
        if (FaceEngines.getInstance().getFaceEngine().getFaceEngineType() == FaceEngineType.WeiXin ) {
            return;
        }
        // The window is checked on each tick, so outside the window the task keeps firing but does
        // nothing.
        if (gateway == null || supplierId == null || !TimeRangeUtil.inRange(new Date(), timeRange, lineType)) {
            return;
        }
        // 每次最多取100条
        SqLiteSelection.Builder builder = SqLiteSelection.create();
        builder.limit(100)
                .equalTo("supplierId", supplierId)
                .notEmpty("faceIds")
                .notEmpty("capturePath")
                .equalTo("uploaded", "false")
                .orderBy("createTime").desc();
        // Lines other than ZYS also require an order id and a face id; ZYS lines accept records
        // without them.
        if (lineType != LineType.ZYS) {
            builder.notEmpty("orderId");
            builder.notEmpty("faceId");
        }
        List<VerifyResult> list = VerifyResultRepository.getInstance().get(
                builder.build()
        );
        if (list == null || list.size() <= 0) {
            return;
        }
        for (VerifyResult verifyResult : list) {
            boolean isOffline = verifyResult.getExtra("isOffline").asBool();
            UploadVerifyResultResponse response = null;
            // Online records upload at once. Offline ones wait until their "offlineOrderUploaded"
            // extra is true, and until then response stays null.
            if (!isOffline) {
                response = gateway.upload(verifyResult);
            } else {
                boolean offlineOrderUploaded = verifyResult.getExtra("offlineOrderUploaded").asBool();
                if (offlineOrderUploaded) {
                    response = gateway.upload(verifyResult);
                }
            }
            // Bitmaps are freed right after the attempt and before the null check, so skipped
            // records also release their memory.
            if (verifyResult.getCapture() != null && !verifyResult.getCapture().isRecycled()) {
                verifyResult.getCapture().recycle();
            }
            if (verifyResult.getCapture3d() != null && !verifyResult.getCapture3d().isRecycled()) {
                verifyResult.getCapture3d().recycle();
            }
            if (response == null) {
                // 离线订单尚未上传，暂不上传识别记录
                Logs.get().v("不满足条件，无需上传");
                continue;
            }
            VerifyResult.Builder newVerifyResultBuilder = null;
            // The gateway's rebuilt record is preferred, so picture URLs it learned are stored
            // even when the upload failed.
            if (response.verifyResult != null) {
                newVerifyResultBuilder = response.verifyResult.newBuilder();
            } else {
                newVerifyResultBuilder = verifyResult.newBuilder();
            }
            if (response.isSuccess) {
                newVerifyResultBuilder = newVerifyResultBuilder.uploaded(true);
            } else {
                // Example: a record that has failed twice is saved with 3. It stays
                // uploaded=false, so the next tick picks it up again; here the count is only
                // stored and logged.
                int failedTime = verifyResult.getExtra("uploadFailedTime").asInt() + 1;
                newVerifyResultBuilder = newVerifyResultBuilder
                        // 添加上传失败次数的新字段
                        .extraColumn(ExtraColumn.ofInt("uploadFailedTime", failedTime));
                Logs.get().w("留底上传失败：" + response.message + "，ID：" + verifyResult.getId() + "，失败次数：" + failedTime);
            }
            VerifyResultRepository.getInstance().save(
                    newVerifyResultBuilder.build()
            );
        }
    }

    public void setGateway(UploadVerifyResultGateway gateway) {
        this.gateway = gateway;
    }
}
