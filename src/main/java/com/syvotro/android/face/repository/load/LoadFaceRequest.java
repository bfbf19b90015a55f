/*
 * Carries the parameters for one face load: whether to load local stored data, the supplier id,
 * the engine type and version, and a SyncResponse. All fields are final and set from a Builder,
 * which starts from create() or from newBuilder(). newBuilder() copies all five values into a new
 * Builder, so one parameter can be changed and a new request built while the original stays as it
 * was. The two requests then refer to the same SyncResponse object.
 */
package com.syvotro.android.face.repository.load;

import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.repository.sync.SyncResponse;

public class LoadFaceRequest {
    /**
     * 是否需要加载本地底库数据
     */
    private final boolean needLoadLocalData;
    private final String supplierId;
    private final FaceEngineType faceEngineType;
    private final SyncResponse syncResponse;

    private final String faceEngineVersion;

    /**
     * Reads the builder's values once, so setters called on the builder after build() do not
     * affect this request.
     */
    private LoadFaceRequest(Builder builder) {
        this.needLoadLocalData = builder.needLoadLocalData;
        this.supplierId = builder.supplierId;
        this.faceEngineType = builder.faceEngineType;
        this.syncResponse = builder.syncResponse;
        this.faceEngineVersion = builder.faceEngineVersion;
    }

    public static Builder create() {
        return new Builder();
    }

    public boolean isNeedLoadLocalData() {
        return needLoadLocalData;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public FaceEngineType getFaceEngineType() {
        return faceEngineType;
    }

    public SyncResponse getSyncResponse() {
        return syncResponse;
    }

    public String getFaceEngineVersion() {
        return faceEngineVersion;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Any value left unset keeps its Java default: false for needLoadLocalData and null for the
     * other four fields.
     */
    public static class Builder {
        private boolean needLoadLocalData;
        private String supplierId;
        private FaceEngineType faceEngineType;
        private SyncResponse syncResponse;
        private String faceEngineVersion;

        public Builder() {
        }

        /**
         * Copies all five fields. A new request field has to be added here as well as in the
         * private constructor.
         */
        public Builder(LoadFaceRequest loadFaceRequest) {
            this.needLoadLocalData = loadFaceRequest.needLoadLocalData;
            this.supplierId = loadFaceRequest.supplierId;
            this.faceEngineType = loadFaceRequest.faceEngineType;
            this.syncResponse = loadFaceRequest.syncResponse;
            this.faceEngineVersion = loadFaceRequest.faceEngineVersion;
        }

        public Builder needLoadLocalData(boolean needLoadLocalData) {
            this.needLoadLocalData = needLoadLocalData;
            return this;
        }

        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;
            return this;
        }

        public Builder faceEngineType(FaceEngineType faceEngineType) {
            this.faceEngineType = faceEngineType;
            return this;
        }

        public Builder syncResponse(SyncResponse syncResponse) {
            this.syncResponse = syncResponse;
            return this;
        }

        public Builder faceEngineVersion(String faceEngineVersion) {
            this.faceEngineVersion = faceEngineVersion;
            return this;
        }

        public LoadFaceRequest build() {
            return new LoadFaceRequest(this);
        }
    }
}
