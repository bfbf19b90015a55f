package com.belvovio.smart_logistics.wxpay.interactor;

public interface WXPayInputPort {

    void addOutputPort(WXPayOutputPort outputPort);

    void removeOutputPort(WXPayOutputPort outputPort);

    void wxpayResult(int result);
}
