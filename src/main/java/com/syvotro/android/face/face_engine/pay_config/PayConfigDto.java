/*
 * Parsed pay-config reply body; the full gateway copies every field except shopId into a
 * PayConfigResponse.
 */
package com.syvotro.android.face.face_engine.pay_config;

public class PayConfigDto {
    public String merchantPayPid;
    public String shopId;
    public String partnerId;
    public String appId;
    public String storeCode;
    public String koubeiId;
    public String isvId;
    public String al3dMerchantName;
    public String al3dGroupId;
    public String al3dMerchantId;

}
