/*
 * An immutable face search request with paging. Its filter fields and page window are turned into
 * a FaceCondition by createCondition. There are no setters, so the next page or a changed filter
 * comes from newBuilder, which copies every field, then build. The finish flag travels with the
 * request but is not used by createCondition.
 */
package com.syvotro.android.face.repository.storage;

import com.syvotro.android.face.face_engine.entity.FaceEngineType;

public class FaceRepositoryRequest {
    private FaceEngineType faceEngineType;
    private String version;
    private String username;
    private String supplierId;
    private Boolean hasPhoto;
    private Boolean hasFeature;
    private Boolean orderByUpdateTimeDesc;
    private int start;
    /**
     * The default page size is 20, matching the Builder default.
     */
    private int limit = 20;
    private boolean finish;

    private FaceRepositoryRequest() {
    }

    public static Builder create() {
        return new Builder();
    }

    public FaceEngineType getFaceEngineType() {
        return faceEngineType;
    }

    public String getVersion() {
        return version;
    }

    public String getUsername() {
        return username;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public Boolean getHasPhoto() {
        return hasPhoto;
    }

    public Boolean getHasFeature() {
        return hasFeature;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isFinish() {
        return finish;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Null filters add nothing, because FaceCondition skips a null version, type, supplier,
     * hasPhoto or hasFeature, and a blank username. start and limit are always passed on.
     * Descending update-time order is added only when the flag is true.
     */
    public FaceCondition createCondition() {
        FaceCondition.Builder builder = FaceCondition.create()
                .faceEngineVersion(version)
                .faceEngineType(faceEngineType)
                .username(username)
                .supplierId(supplierId)
                .hasPhoto(hasPhoto)
                .hasFeature(hasFeature)
                .start(start)
                .limit(limit);
        if (orderByUpdateTimeDesc != null && orderByUpdateTimeDesc) {
            builder.orderByUpdateTimeDesc();
        }
        return builder.build();
    }

    public static class Builder {
        private FaceEngineType faceEngineType;
        private String version;
        private String username;
        private String supplierId;
        private Boolean hasPhoto;
        private Boolean hasFeature;
        private Boolean orderByUpdateTimeDesc;
        private int start;
        private int limit = 20;
        private boolean finish;

        public Builder() {
        }

        /**
         * Copies every field, including finish and the page position, so a copied builder resumes
         * where the source request stood.
         */
        public Builder(FaceRepositoryRequest faceRepositoryRequest) {
            this.faceEngineType = faceRepositoryRequest.faceEngineType;
            this.version = faceRepositoryRequest.version;
            this.username = faceRepositoryRequest.username;
            this.supplierId = faceRepositoryRequest.supplierId;
            this.hasPhoto = faceRepositoryRequest.hasPhoto;
            this.hasFeature = faceRepositoryRequest.hasFeature;
            this.orderByUpdateTimeDesc = faceRepositoryRequest.orderByUpdateTimeDesc;
            this.start = faceRepositoryRequest.start;
            this.limit = faceRepositoryRequest.limit;
            this.finish = faceRepositoryRequest.finish;
        }

        public Builder faceEngineType(FaceEngineType faceEngineType) {
            this.faceEngineType = faceEngineType;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;
            return this;
        }

        public Builder hasPhoto(Boolean hasPhoto) {
            this.hasPhoto = hasPhoto;
            return this;
        }

        public Builder hasFeature(Boolean hasFeature) {
            this.hasFeature = hasFeature;
            return this;
        }

        public Builder orderByUpdateTimeDesc() {
            // The flag can only be switched on here. Leaving it null means no explicit ordering.
            this.orderByUpdateTimeDesc = true;
            return this;
        }

        public Builder start(int start) {
            this.start = start;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder finish(boolean finish) {
            this.finish = finish;
            return this;
        }

        /**
         * Returns to the first page and clears finish, for example after a filter changes.
         */
        public Builder resetPage() {
            this.finish = false;
            this.start = 0;
            return this;
        }

        public Builder addPage() {
            // Advances by one page of the current limit. With limit 20, start goes 0, 20, 40.
            // Changing limit between calls shifts the page boundaries.
            this.start += this.limit;
            return this;
        }

        public FaceRepositoryRequest build() {
            FaceRepositoryRequest request = new FaceRepositoryRequest();
            request.faceEngineType = this.faceEngineType;
            request.version= this.version;
            request.username = this.username;
            request.supplierId = this.supplierId;
            request.hasPhoto = this.hasPhoto;
            request.hasFeature = this.hasFeature;
            request.orderByUpdateTimeDesc = this.orderByUpdateTimeDesc;
            request.start = this.start;
            request.limit = this.limit;
            request.finish = this.finish;
            return request;
        }
    }
}
