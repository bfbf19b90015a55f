/*
 * Runs one face sync on the calling thread and reports it once through SyncCallback. start()
 * claims the instance with a fresh token, ends early inside the no-sync window, may extract
 * features for stored faces that lack them, may take its starting update time from a zip download,
 * then pages through a SyncGateway by update time, extracting features from downloaded photos and
 * gathering every face into a SyncResponse. The volatile working flag and runToken are shared with
 * stop() and finish(): stop() clears the flag so the paging loop ends, and finish() lets only the
 * run that still owns the flag and token invoke the callback. The repository is only read here.
 */
package com.syvotro.android.face.repository.sync;

import android.graphics.Bitmap;

import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.FeatureResult;
import com.syvotro.android.face.face_engine.entity.LineType;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.face_engine.verify_result.upload_result.TimeRangeUtil;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.FaceCondition;
import com.syvotro.android.face.repository.storage.FaceRepositoryUseCase;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGateway;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGatewayRequest;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGatewayResponse;
import com.syvotro.android.face.repository.sync.sync_gateway.v1.DefaultV1SyncGateway;
import com.syvotro.android.face.repository.sync.sync_gateway.v2.DefaultSyncGateway;
import com.syvotro.android.face.repository.sync.sync_gateway.v3.DefaultV3SyncGateway;
import com.syvotro.android.face.repository.sync.sync_gateway.zip_gateway.DefaultZipSyncGateway;
import com.syvotro.android.image_loader.util.BitmapUtil;
import com.syvotro.android.image_loader.ImageLoader;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncUseCase {
    /**
     * Guards against overlapping runs; volatile so a stop() from another thread is seen by the
     * paging loop.
     */
    private volatile boolean working = false;
    /**
     * Identity of the run that owns the instance; compared by reference in the loop and in
     * finish().
     */
    private volatile Object runToken;
    /**
     * Optional injected gateway; when non-null it replaces the choice made from syncType.
     */
    private SyncGateway setGateway;

    /**
     * Page size sent to the gateway; a page holding at least this many faces means another request
     * follows.
     */
    private static final int NUM_LIMIT = 100;

    public void start(final SyncRequest syncRequest, final FaceRepositoryUseCase faceRepositoryUseCase, final SyncCallback syncCallback) {
        // Made before taking the lock so each call has its own identity.
        final Object token = new Object();
        // Check and claim happen under the lock so two simultaneous calls can't both run; the
        // loser logs and returns without calling the callback.
        synchronized (this) {
            if (working) {
                Logs.get().i("SyncUseCase start failed,is syncing,ignore request:" + syncRequest);
                return;
            }
            working = true;
            runToken = token;
        }

        // Inside the no-sync window the run ends at once yet reports success, with the window text
        // as errorMessage.
        if (TimeRangeUtil.inRange(new Date(), syncRequest.getNoSyncTimeRange(), syncRequest.getLineType())) {
            Logs.get().w("当前时间段内禁用同步：" + syncRequest.getNoSyncTimeRange());
            // False when stop() ran in between; then no callback is made.
            if (finish(token)) {
                SyncResponse response = new SyncResponse();
                response.setSuccess(true);
                response.setErrorMessage("当前时间段内禁用同步：" + syncRequest.getNoSyncTimeRange());
                syncCallback.onSyncFinished(response);
            }
            return;
        }

        //将尚未提取特征的人像文件提取特征
        SyncResponse syncResponse = new SyncResponse();
        // Local extraction runs only when requested, off the ZYS line, and for the two engine
        // types named in the condition.
        if (syncRequest.isNeedLocalExtract()
                && syncRequest.getLineType() != LineType.ZYS
                && (syncRequest.getFaceEngineType() == FaceEngineType.Hisign || syncRequest.getFaceEngineType() == FaceEngineType.Megvii)) {
            // Active faces that have a photo but no feature yet.
            List<Face> facesWithoutFeature = faceRepositoryUseCase.getFaces(FaceCondition.create()
                    .stateActivate()
                    .hasPhoto(true)
                    .hasFeature(false)
                    .build());
            if (facesWithoutFeature != null && facesWithoutFeature.size() > 0) {
                List<Face> localUpdatedFaces = new ArrayList<>();
                for (Face face : facesWithoutFeature) {
                    if (!needDownloadFace(face)) {
                        continue;
                    }
                    // When no bitmap can be loaded the face is left out of the local results
                    // entirely, unlike the paging loop, which keeps it.
                    Bitmap bitmap = downloadFaceBitmap(face);
                    if (bitmap != null) {
                        FeatureResult featureResult = extractFeature(bitmap);
                        if (featureResult != null && featureResult.isSuccess()) {
                            // Success stores the new feature, clears the failure text and code,
                            // resets the failure count to 0 and clears the other three feature
                            // slots.
                            Face newFace = face.newBuilder()
                                    .extraColumn(ExtraColumn.ofString("featureFailed", ""))
                                    .extraColumn(ExtraColumn.ofString("featureFailedCode", ""))
                                    .extraColumn(ExtraColumn.ofInt("featureFailedTimes", 0))
                                    .feature(featureResult.getFeature())
                                    .feature2dSecond(null)
                                    .feature3d(null)
                                    .feature3dSecond(null)
                                    .build();
                            localUpdatedFaces.add(newFace);
                        } else {
                            // On failure no feature is set and featureFailedTimes grows by one,
                            // e.g. 2 becomes 3; a null result stores empty message and code.
                            Face newFace = face.newBuilder()
                                    .extraColumn(ExtraColumn.ofString("featureFailed", featureResult != null ? featureResult.getMessage() : ""))
                                    .extraColumn(ExtraColumn.ofString("featureFailedCode", featureResult != null ? featureResult.getErrorCode() : ""))
                                    .extraColumn(ExtraColumn.ofInt("featureFailedTimes", face.getExtra("featureFailedTimes").asInt() + 1))
                                    .build();
                            localUpdatedFaces.add(newFace);
                        }
                    }
                }
                syncResponse.addLocalUpdatedFaces(localUpdatedFaces);
            }
        }

        SyncGatewayResponse zipGatewayResponse = null;
        //ZYS线路,并且本地尚无同步记录,才采用zip压缩包的形式
        if (syncRequest.getLineType() == LineType.ZYS
                && syncRequest.isNeedZip()) {
            long updateTime = faceRepositoryUseCase.getUpdateTime(syncRequest.getSupplierId(), syncRequest.getFaceEngineVersion());
            if (updateTime <= 0L) {
                DefaultZipSyncGateway zipSyncGateway = new DefaultZipSyncGateway();
                SyncGatewayRequest syncGatewayRequest = SyncGatewayRequest.create()
                        .supplierId(syncRequest.getSupplierId())
                        .faceEngineType(syncRequest.getFaceEngineType())
                        .build();
                // Only supplier and engine type are sent; the zip faces serve below only to find
                // the starting update time.
                zipGatewayResponse = zipSyncGateway.getFace(syncGatewayRequest);
            }
        }

        // An injected gateway wins; otherwise syncType picks one, and a type matching no case
        // leaves it null.
        SyncGateway syncGateway = setGateway;
        if (syncGateway == null) {
            switch (syncRequest.getSyncType()) {
                case V1:
                    syncGateway = new DefaultV1SyncGateway();
                    break;
                case V2:
                    syncGateway = new DefaultSyncGateway(syncRequest.getLineType());
                    break;
                case V3:
                    syncGateway = new DefaultV3SyncGateway();
                    break;
                default:
                    break;
            }
        }
        //微信引擎在ZYS线路下走v1接口
        if (syncRequest.getFaceEngineType() == FaceEngineType.WeiXin && syncRequest.getLineType() == LineType.ZYS) {
            syncGateway = new DefaultV1SyncGateway();
        }

        // Template for every page; each request copies it and sets only updateTime.
        SyncGatewayRequest initialRequest = SyncGatewayRequest.create()
                .faceEngineType(syncRequest.getFaceEngineType())
                .faceEngineVersion(syncRequest.getFaceEngineVersion())
                .limit(NUM_LIMIT)
                .supplierId(syncRequest.getSupplierId())
                .needArtificialData(syncRequest.isNeedArtificialData())
                .lineType(syncRequest.getLineType())
                .build();

        long updateTime;
        // After a zip download paging starts from the latest update time among its faces (0 if it
        // has none); otherwise from the time stored in the repository.
        if (zipGatewayResponse != null) {
            updateTime = getMostRecentUpdateTime(zipGatewayResponse.getFaces());
        } else {
            updateTime = faceRepositoryUseCase.getUpdateTime(syncRequest.getSupplierId(), syncRequest.getFaceEngineVersion());
        }

        SyncGatewayResponse lastResponse;
        // Each pass requests up to NUM_LIMIT faces from updateTime; paging goes on while this run
        // still owns the flag and token and the last page was full, e.g. pages of 100, 100 and 37
        // faces make three requests.
        do {
            SyncGatewayRequest currentRequest = initialRequest.newBuilder()
                    .updateTime(updateTime)
                    .build();
            SyncGatewayResponse syncGatewayResponse = syncGateway.getFace(currentRequest);
            lastResponse = syncGatewayResponse;
            // A failed page ends paging; faces gathered from earlier pages are kept.
            if (syncGatewayResponse.isSuccess()) {
                List<Face> faces = syncGatewayResponse.getFaces();
                if (faces.size() > 0) {
                    //如果一页response中所有数据的updateTime都相同,防止死循环
                    if (ofSameUpdateTime(faces)) {
                        // A full page of one update time can't be advanced past, so paging stops.
                        if (faces.size() >= currentRequest.getLimit()) {
                            //死循环,退出
                            break;
                        } else {
                            //数据量小于当前请求数量,剔除本地已是最新的数据
                            for (int i = faces.size() - 1; i >= 0; i--) {
                                Face serverFace = faces.get(i);
                                Face localFace = faceRepositoryUseCase.getFace(serverFace.getSupplierId(), serverFace.getFaceId());
                                //经过检测,本地数据存在且服务器和本地的最后更新时间相同
                                if (localFace != null && localFace.getUpdateTime() == serverFace.getUpdateTime()) {
                                    //从一页中剔除该faceId
                                    faces.remove(i);
                                }
                            }
                            // Nothing new is left after filtering, so paging stops.
                            if (faces.size() == 0) {//经过剔除,本次请求已经不包含新数据
                                break;
                            }
                        }
                    }

                    List<Face> currentRequestUpdateFaces = new ArrayList<>();
                    for (final Face face : faces) {
                        // Faces on the ZYS line, or needing no download, pass through unchanged.
                        if (syncRequest.getLineType() != LineType.ZYS && needDownloadFace(face)) {
                            Bitmap bitmap = downloadFaceBitmap(face);
                            if (bitmap != null) {
                                FeatureResult featureResult = extractFeature(bitmap);
                                if (featureResult != null && featureResult.isSuccess()) {
                                    // Success stores the feature, clears the failure text and
                                    // code, and clears the other three feature slots.
                                    Face newFace = face.newBuilder()
                                            .extraColumn(ExtraColumn.ofString("featureFailed", ""))
                                            .extraColumn(ExtraColumn.ofString("featureFailedCode", ""))
                                            .feature(featureResult.getFeature())
                                            .feature2dSecond(null)
                                            .feature3d(null)
                                            .feature3dSecond(null)
                                            .build();
                                    currentRequestUpdateFaces.add(newFace);
                                } else {
                                    Face newFace = face.newBuilder()
                                            .extraColumn(ExtraColumn.ofString("featureFailed", featureResult != null ? featureResult.getMessage() : ""))
                                            .extraColumn(ExtraColumn.ofString("featureFailedCode", featureResult != null ? featureResult.getErrorCode() : ""))
                                            .extraColumn(ExtraColumn.ofInt("featureFailedTimes", face.getExtra("featureFailedTimes").asInt() + 1))
                                            .build();
                                    currentRequestUpdateFaces.add(newFace);
                                }
                            } else {
                                // The face is still kept, as received from the server, when its
                                // photo can't be loaded.
                                Logs.get().w("无法下载图片：" + face.getFaceImageUrl());
                                currentRequestUpdateFaces.add(face);
                            }
                        } else {
                            currentRequestUpdateFaces.add(face);
                        }
                    }
                    syncResponse.addRemoteUpdateFaces(currentRequestUpdateFaces);

                    //将当前请求返回的人像数据中updateTime的最大值作为下一次请求的基准
                    updateTime = getMostRecentUpdateTime(currentRequestUpdateFaces);
                }
            } else {
                break;
            }
        } while (working && runToken == token && lastResponse.getFaces().size() >= initialRequest.getLimit());

        // A failed zip download marks the whole run unsuccessful with the zip message, even when
        // paging returned faces.
        if (zipGatewayResponse != null && !zipGatewayResponse.isSuccess()) {
            syncResponse.setErrorMessage(zipGatewayResponse.getMessage());
            syncResponse.setSuccess(false);
            if (finish(token)) {
                syncCallback.onSyncFinished(syncResponse);
            }
        } else {
            // Every other path, including a page failure that ended paging, reports success.
            Logs.get().w("服务端同步人数：" + syncResponse.getRemoteUpdatedFaces().size() + ",本地更新人数：" + syncResponse.getLocalUpdatedFaces().size());
            syncResponse.setSuccess(true);
            if (finish(token)) {
                syncCallback.onSyncFinished(syncResponse);
            }
        }
    }

    /**
     * Only clears the flag: a running loop stops after its current page, and finish() then returns
     * false, so that run makes no callback.
     */
    public void stop() {
        working = false;
    }

    /**
     * Ends the run only if the caller still owns it; returns true at most once per token, which
     * keeps the callback to one call per run.
     */
    private synchronized boolean finish(Object token) {
        if (working && runToken == token) {
            working = false;
            return true;
        }
        return false;
    }


    /**
     * Greatest update time in the list; 0 for null or empty input.
     */
    private long getMostRecentUpdateTime(List<Face> faces) {
        long updateTime = 0L;
        if (faces != null && faces.size() > 0) {
            for (final Face face : faces) {
                updateTime = Math.max(updateTime, face.getUpdateTime());
            }
        }
        return updateTime;
    }

    /**
     * 0 marks no time seen yet; e.g. 5, 5, 5 gives true, 5, 5, 7 gives false at the third face,
     * and a single face gives true. Null or empty gives false.
     */
    private boolean ofSameUpdateTime(List<Face> faces) {
        if (faces == null || faces.size() == 0) {
            return false;
        }
        //如果全部相同,lastUpdateTime的的值会始终维持在第一个人的updateTime,如果有区别,下次遍历的时候就会break
        long lastUpdateTime = 0L;
        for (final Face face : faces) {
            if (lastUpdateTime != 0L) {
                if (lastUpdateTime != face.getUpdateTime()) {
                    return false;
                }
            }
            lastUpdateTime = face.getUpdateTime();
        }

        return true;
    }


    /**
     * The bitmap is recycled after extraction, so callers must not use it again.
     */
    private FeatureResult extractFeature(Bitmap bitmap) {
        FeatureResult featureResult = FaceEngines.getInstance().getFeatureResult(bitmap);
        bitmap.recycle();

        return featureResult;
    }

    /**
     * Prefers the ossImagePath extra unless it is empty or the text null, else loads the face
     * image URL; null or empty bytes give null, otherwise the bytes are decoded by
     * BitmapUtil.decode with 800 and 600.
     */
    private Bitmap downloadFaceBitmap(final Face face) {
        final String imagePath = face.getExtra("ossImagePath").asString();
        byte[] bytes;
        if (imagePath != null && imagePath.length() > 0 && !imagePath.contentEquals("null")) {
            bytes = ImageLoader.loadOssBytes(imagePath);
        } else {
            bytes = ImageLoader.loadRemoteBytes(face.getFaceImageUrl());
        }

        if (bytes != null && bytes.length > 0) {
            return BitmapUtil.decode(bytes, 800, 600);
        }
        return null;
    }

    /**
     * Delegates to Face.needDownloadFace with the current HTTP base URL; a null face needs no
     * download.
     */
    private boolean needDownloadFace(final Face face) {
        if (face != null) {
            return face.needDownloadFace(HttpTools.getInstance().getHttpTool().getBaseUrl());
        } else {
            return false;
        }
    }

    /**
     * Takes effect on the next start(); null restores the choice by syncType.
     */
    public void setSyncGateway(SyncGateway syncGateway) {
        this.setGateway = syncGateway;
    }

    /**
     * True from the claim in start() until finish() or stop().
     */
    public boolean isWorking() {
        return working;
    }
}
