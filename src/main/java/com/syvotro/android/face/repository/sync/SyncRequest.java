/*
 * Holds the settings for one sync run: the engine, supplier and line to sync, which gateway
 * version to use, whether to bootstrap from a zip, whether to extract features locally or fetch
 * manually added data, a delay and a no-sync time window. Values are set only through the nested
 * Builder, got from create() for a blank one or newBuilder() to copy this request and change a few
 * fields. build() copies every builder field into a fresh SyncRequest, so later builder changes
 * never reach a request that was already built.
 */
package com.syvotro.android.face.repository.sync;

import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.LineType;
import com.syvotro.android.face.face_engine.entity.SyncType;

public class SyncRequest {
    private FaceEngineType faceEngineType;
    private String faceEngineVersion;
    private String supplierId;
    private LineType lineType;
    /**
     * Has effect only on LineType.ZYS when the repository holds no update time yet for this
     * supplier and engine version; SyncUseCase then downloads the zip first.
     */
    private boolean needZip;
    /**
     * Chooses the V1, V2 or V3 gateway in SyncUseCase unless a gateway was injected through
     * setSyncGateway.
     */
    private SyncType syncType;
    //是否需要本地提取特征(比如海鑫)
    private boolean needLocalExtract;
    //是否需要下载人工补录的数据(像海鑫黑名单需要人工补录)
    private boolean needArtificialData;
    /**
     * Never null here; the builder maps a null value to 0.
     */
    private long delayTimeInMilli;
    /**
     * Passed with the line type to TimeRangeUtil.inRange; when the current time falls inside it,
     * SyncUseCase skips the whole run but still reports success.
     */
    private String noSyncTimeRange;

    public FaceEngineType getFaceEngineType() {
        return faceEngineType;
    }

    public String getFaceEngineVersion() {
        return faceEngineVersion;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public LineType getLineType() {
        return lineType;
    }

    public boolean isNeedZip() {
        return needZip;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    public boolean isNeedLocalExtract() {
        return needLocalExtract;
    }

    public boolean isNeedArtificialData() {
        return needArtificialData;
    }

    public long getDelayTimeInMilli() {
        return delayTimeInMilli;
    }

    public String getNoSyncTimeRange() {
        return noSyncTimeRange;
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * Copies all ten fields, so a variant can be derived without touching this instance.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "SyncRequest{" +
                "faceEngineType=" + faceEngineType +
                ", faceEngineVersion='" + faceEngineVersion + '\'' +
                ", supplierId='" + supplierId + '\'' +
                ", lineType=" + lineType +
                ", needZip=" + needZip +
                ", syncType=" + syncType +
                ", needLocalExtract=" + needLocalExtract +
                ", needArtificialData=" + needArtificialData +
                ", delayTimeInMilli=" + delayTimeInMilli +
                ", noSyncTimeRange='" + noSyncTimeRange + '\'' +
                '}';
    }

    public static class Builder {
        private FaceEngineType faceEngineType;
        private String faceEngineVersion;
        private String supplierId;
        private LineType lineType;
        private boolean needZip;
        private SyncType syncType;
        //是否需要本地提取特征(比如海鑫)
        private boolean needLocalExtract;
        //是否需要下载人工补录的数据(像海鑫黑名单需要人工补录)
        private boolean needArtificialData;
        private long delayTimeInMilli;
        //禁用同步时间段
        private String noSyncTimeRange;

        /**
         * Blank builder from create(); unset fields stay null, false or 0 in the built request.
         */
        private Builder() {

        }

        /**
         * Copy constructor behind newBuilder(); reads the request's private fields directly.
         */
        private Builder(SyncRequest syncRequest) {
            this.faceEngineType = syncRequest.faceEngineType;
            this.faceEngineVersion = syncRequest.faceEngineVersion;
            this.supplierId = syncRequest.supplierId;
            this.lineType = syncRequest.lineType;
            this.needZip = syncRequest.needZip;
            this.syncType = syncRequest.syncType;
            this.needLocalExtract = syncRequest.needLocalExtract;
            this.needArtificialData = syncRequest.needArtificialData;
            this.delayTimeInMilli = syncRequest.delayTimeInMilli;
            this.noSyncTimeRange = syncRequest.noSyncTimeRange;
        }

        public Builder faceEngineType(FaceEngineType faceEngineType) {
            this.faceEngineType = faceEngineType;

            return this;
        }

        public Builder faceEngineVersion(String faceEngineVersion) {
            this.faceEngineVersion = faceEngineVersion;

            return this;
        }

        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;

            return this;
        }

        public Builder lineType(LineType lineType) {
            this.lineType = lineType;

            return this;
        }

        public Builder needZip(boolean needZip) {
            this.needZip = needZip;

            return this;
        }

        public Builder syncType(SyncType syncType) {
            this.syncType = syncType;

            return this;
        }

        public Builder needLocalExtract(boolean needLocalExtract) {
            this.needLocalExtract = needLocalExtract;

            return this;
        }

        public Builder needArtificialData(boolean needArtificialData) {
            this.needArtificialData = needArtificialData;

            return this;
        }

        /**
         * Takes a boxed Long so an absent value can be passed; null becomes 0 instead of failing
         * on unboxing.
         */
        public Builder delayTimeInMilli(Long delayTimeInMilli) {
            this.delayTimeInMilli = delayTimeInMilli == null ? 0 : delayTimeInMilli;

            return this;
        }

        public Builder noSyncTimeRange(String noSyncTimeRange) {
            this.noSyncTimeRange = noSyncTimeRange;

            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several requests.
         */
        public SyncRequest build() {
            SyncRequest syncRequest = new SyncRequest();
            syncRequest.faceEngineType = this.faceEngineType;
            syncRequest.faceEngineVersion = this.faceEngineVersion;
            syncRequest.supplierId = this.supplierId;
            syncRequest.lineType = this.lineType;
            syncRequest.needZip = this.needZip;
            syncRequest.needLocalExtract = this.needLocalExtract;
            syncRequest.syncType = this.syncType;
            syncRequest.needArtificialData = this.needArtificialData;
            syncRequest.delayTimeInMilli = this.delayTimeInMilli;
            syncRequest.noSyncTimeRange = this.noSyncTimeRange;

            return syncRequest;
        }
    }
}
