/*
 * Carries the parameters of one face sync call: engine type and version, page limit, update-time
 * cursor, supplier id, a flag for artificial data and the line type. Requests are assembled
 * through the nested Builder, whose build step copies each field into a fresh request; the request
 * itself has no setters, so a built request cannot change afterwards. newBuilder starts a builder
 * from an existing request, letting a caller alter one field, such as the update time, and build a
 * new request while the old one stays as it was.
 */
package com.syvotro.android.face.repository.sync.sync_gateway;

import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.LineType;

public class SyncGatewayRequest {

    private FaceEngineType faceEngineType;
    private String faceEngineVersion;
    private int limit;
    private long updateTime;
    private String supplierId;
    private boolean needArtificialData;
    private LineType lineType;

    /**
     * Starts an empty builder; fields that are never set keep Java defaults, so limit and
     * updateTime are 0, the flag is false and the rest are null.
     */
    public static Builder create() {
        return new Builder();
    }

    public FaceEngineType getFaceEngineType() {
        return faceEngineType;
    }

    public String getFaceEngineVersion() {
        return faceEngineVersion;
    }

    public int getLimit() {
        return limit;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public boolean getNeedArtificialData() {
        return needArtificialData;
    }

    public LineType getLineType() {
        return lineType;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {

        private FaceEngineType faceEngineType;
        private String faceEngineVersion;
        private int limit;
        private long updateTime;
        private String supplierId;
        private boolean needArtificialData;
        private LineType lineType;

        private Builder() {

        }

        /**
         * Must copy the same seven fields that build writes, or a request rebuilt through
         * newBuilder would lose values.
         */
        private Builder(SyncGatewayRequest syncRequest) {
            faceEngineType = syncRequest.faceEngineType;
            faceEngineVersion = syncRequest.faceEngineVersion;
            limit = syncRequest.limit;
            updateTime = syncRequest.updateTime;
            supplierId = syncRequest.supplierId;
            needArtificialData = syncRequest.needArtificialData;
            lineType = syncRequest.lineType;
        }

        public Builder faceEngineType(FaceEngineType faceEngineType) {
            this.faceEngineType = faceEngineType;
            return this;
        }

        public Builder faceEngineVersion(String faceEngineVersion) {
            this.faceEngineVersion = faceEngineVersion;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder updateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }
        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;
            return this;
        }

        public Builder needArtificialData(boolean needArtificialData) {
            this.needArtificialData = needArtificialData;
            return this;
        }

        public Builder lineType(LineType lineType) {
            this.lineType = lineType;
            return this;
        }

        /**
         * Each call returns a new request, so one builder can produce several requests and later
         * setter calls do not touch requests already built.
         */
        public SyncGatewayRequest build() {
            SyncGatewayRequest request = new SyncGatewayRequest();
            request.faceEngineType = faceEngineType;
            request.faceEngineVersion = faceEngineVersion;
            request.limit = limit;
            request.updateTime = updateTime;
            request.supplierId = supplierId;
            request.needArtificialData = needArtificialData;
            request.lineType = lineType;
            return request;
        }
    }
}
