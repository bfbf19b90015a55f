/*
 * Result of a pay-config lookup: either a success flag with an error message, or a set of merchant
 * and store identifiers. There are three ways to make one: the two-argument constructor takes the
 * flag as given, the nine-argument constructor always sets success to true, and the Builder copies
 * every field including the flag. Check isSuccess() before reading identifiers, since a failure
 * built by a gateway leaves them all null.
 */
package com.syvotro.android.face.face_engine.pay_config;

public class PayConfigResponse {

    /**
     * Defaults to false, so an instance from the no-argument constructor, or from a builder
     * without success(true), reads as failed.
     */
    private boolean success;
    private String errorMessage;

    /**
     * The pay-config gateways fill this from the reply's partnerId field.
     */
    private String merchantId;
    private String appId;
    private String storeCode;
    /**
     * The pay-config gateways fill this from the reply's koubeiId field.
     */
    private String alipayStoreCode;
    private String isvId;
    private String merchantPayPid;
    private String al3dMerchantName;
    private String al3dGroupId;
    private String al3dMerchantId;

    /**
     * The gateways use this for failures, passing false; every identifier field stays null.
     */
    public PayConfigResponse(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    /**
     * Parameter order differs from field order, with merchantPayPid last; success is forced to
     * true and errorMessage stays null.
     */
    public PayConfigResponse(String merchantId, String appId, String storeCode, String alipayStoreCode, String isvId, String al3dMerchantName, String al3dGroupId, String al3dMerchantId, String merchantPayPid) {
        this.merchantId = merchantId;
        this.appId = appId;
        this.storeCode = storeCode;
        this.alipayStoreCode = alipayStoreCode;
        this.isvId = isvId;
        this.success = true;
        this.al3dMerchantName = al3dMerchantName;
        this.al3dGroupId = al3dGroupId;
        this.al3dMerchantId = al3dMerchantId;
        this.merchantPayPid = merchantPayPid;
    }

    /**
     * Leaves success false and every string null; Builder.build() starts from this and then fills
     * every field.
     */
    public PayConfigResponse() {
    }

    /**
     * Each call gives a new Builder whose success starts at false.
     */
    public static Builder create() {
        return new Builder();
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getAppId() {
        return appId;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getAlipayStoreCode() {
        return alipayStoreCode;
    }


    public String getAl3dMerchantName() {
        return al3dMerchantName;
    }

    public String getAl3dGroupId() {
        return al3dGroupId;
    }

    public String getAl3dMerchantId() {
        return al3dMerchantId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getIsvId() {
        return isvId;
    }

    public String getMerchantPayPid() {
        return merchantPayPid;
    }

    /**
     * Fluent builder in which each setter returns the same builder so calls chain; nothing is
     * checked, so success and errorMessage can be set in any mix.
     */
    public static class Builder {
        private boolean success;
        private String errorMessage;
        private String merchantId;
        private String isvId;
        private String appId;
        private String storeCode;
        private String alipayStoreCode;
        private String al3dMerchantName;
        private String al3dGroupId;
        private String al3dMerchantId;
        private String merchantPayPid;

        /**
         * A successful result needs success(true) set explicitly, as the fixed ISV-id gateways do.
         */
        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder merchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public Builder isvId(String isvId) {
            this.isvId = isvId;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder storeCode(String storeCode) {
            this.storeCode = storeCode;
            return this;
        }

        public Builder alipayStoreCode(String alipayStoreCode) {
            this.alipayStoreCode = alipayStoreCode;
            return this;
        }

        public Builder al3dMerchantName(String al3dMerchantName) {
            this.al3dMerchantName = al3dMerchantName;
            return this;
        }

        public Builder al3dGroupId(String al3dGroupId) {
            this.al3dGroupId = al3dGroupId;
            return this;
        }

        public Builder al3dMerchantId(String al3dMerchantId) {
            this.al3dMerchantId = al3dMerchantId;
            return this;
        }

        public Builder merchantPayPid(String merchantPayPid) {
            this.merchantPayPid = merchantPayPid;
            return this;
        }

        /**
         * Copies all eleven builder fields into a new instance, so setter calls made after build()
         * do not change instances built earlier, and a builder can be reused.
         */
        public PayConfigResponse build() {
            PayConfigResponse payConfigResponse = new PayConfigResponse();
            payConfigResponse.success = this.success;
            payConfigResponse.errorMessage = this.errorMessage;
            payConfigResponse.merchantId = this.merchantId;
            payConfigResponse.isvId = this.isvId;
            payConfigResponse.appId = this.appId;
            payConfigResponse.storeCode = this.storeCode;
            payConfigResponse.alipayStoreCode = this.alipayStoreCode;
            payConfigResponse.al3dMerchantName = this.al3dMerchantName;
            payConfigResponse.al3dGroupId = this.al3dGroupId;
            payConfigResponse.al3dMerchantId = this.al3dMerchantId;
            payConfigResponse.merchantPayPid = this.merchantPayPid;
            return payConfigResponse;
        }
    }
}
