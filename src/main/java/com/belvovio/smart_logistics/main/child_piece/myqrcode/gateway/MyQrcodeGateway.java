package com.belvovio.smart_logistics.main.child_piece.myqrcode.gateway;

import com.belvovio.smart_logistics.main.child_piece.myqrcode.interactor.MyQrcodeResponse;

/**
 * 调接口获取我的用户编码二维码
 */
public interface MyQrcodeGateway {

    /**
     * 获取我的用户编码二维码
     */
    MyQrcodeResponse getMyQrcode();

}
