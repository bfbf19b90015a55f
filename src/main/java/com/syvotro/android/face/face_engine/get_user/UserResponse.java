/*
 * Carries the outcome of fetching the device's user: supplier and shop ids, a success flag with
 * error code and message, an identity verification type, an upload time range, an OSS flag and a
 * merchant code. Instances are made only through the nested Builder, which collects values and
 * copies them into a fresh object in build(). The outer class exposes getters alone, so a built
 * response does not change afterwards.
 */
package com.syvotro.android.face.face_engine.get_user;

import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;

public final class UserResponse {

    private String supplierId;
    private String shopId;
    private boolean success;
    private String errorCode;
    private String errorMessage;
    private VerifyIdentityType verifyIdentityType;
    private String uploadTimeRange;
    private boolean mkbOssEnabled;
    private String merchantCode;

    /**
     * Private so that create() and the Builder are the only way to obtain an instance.
     */
    private UserResponse() {
    }

    /**
     * Returns a new empty Builder on each call, so nothing is shared between builders.
     */
    public static Builder create() {
        return new Builder();
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getShopId() {
        return shopId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public VerifyIdentityType getVerifyIdentityType() {
        return verifyIdentityType;
    }


    public String getUploadTimeRange() {
        return uploadTimeRange;
    }


    public boolean isMkbOssEnabled() {
        return mkbOssEnabled;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    /**
     * Fields start at Java defaults, so anything left unset builds as null or false; for example
     * create().success(true).build() yields success true with null ids and mkbOssEnabled false.
     */
    public static class Builder {

        private String supplierId;
        private String shopId;
        private boolean success;
        private String errorCode;
        private String errorMessage;
        private VerifyIdentityType verifyIdentityType;
        private String uploadTimeRange;
        private boolean mkbOssEnabled;
        private String merchantCode;

        private Builder() {

        }

        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;
            return this;
        }

        public Builder shopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public Builder verifyIdentityType(VerifyIdentityType verifyIdentityType) {
            this.verifyIdentityType = verifyIdentityType;
            return this;
        }

        public Builder mkbOssEnabled(boolean mkbOssEnabled) {
            this.mkbOssEnabled = mkbOssEnabled;
            return this;
        }

        public Builder merchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
            return this;
        }

        public Builder uploadTimeRange(String uploadTimeRange) {
            this.uploadTimeRange = uploadTimeRange;
            return this;
        }

        /**
         * Copies each field into a new instance, so the builder can be changed and built again
         * without altering responses already returned.
         */
        public UserResponse build() {
            UserResponse result = new UserResponse();
            result.supplierId = supplierId;
            result.shopId = shopId;
            result.success = success;
            result.verifyIdentityType = verifyIdentityType;
            result.errorCode = errorCode;
            result.errorMessage = errorMessage;
            result.uploadTimeRange = uploadTimeRange;
            result.mkbOssEnabled = mkbOssEnabled;
            result.merchantCode = merchantCode;
            return result;
        }
    }
}
