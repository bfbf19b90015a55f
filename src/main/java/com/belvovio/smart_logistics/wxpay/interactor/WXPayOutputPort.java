package com.belvovio.smart_logistics.wxpay.interactor;

public interface WXPayOutputPort {

    void wxpayResult(int result);
}
