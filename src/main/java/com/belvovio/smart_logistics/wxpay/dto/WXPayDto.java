/*
 * Plain public-field holder with no logic and no validation.
 */
package com.belvovio.smart_logistics.wxpay.dto;

/**
 * WeChat pay order fields a web page hands over, copied into the SDK's PayReq.
 */
public class WXPayDto {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
