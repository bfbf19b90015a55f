/*
 * Holds a supplier id and a shop id. It can be made only through the nested Builder, since the
 * constructor is private.
 */
package com.syvotro.android.face.face_engine.pay_config;

public class PayConfigRequest {

    private String supplierId;
    private String shopId;

    private PayConfigRequest() {
    }

    /**
     * create() and Builder.aPayConfigRequest() both return a fresh, empty builder.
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

    public static final class Builder {
        private String supplierId;
        private String shopId;

        private Builder() {
        }

        public static Builder aPayConfigRequest() {
            return new Builder();
        }

        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;
            return this;
        }

        public Builder shopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        /**
         * Each build() makes a new request from the builder's current values, so one builder can
         * yield several requests; any field never set stays null.
         */
        public PayConfigRequest build() {
            PayConfigRequest payConfigRequest = new PayConfigRequest();
            payConfigRequest.supplierId = this.supplierId;
            payConfigRequest.shopId = this.shopId;
            return payConfigRequest;
        }
    }
}
