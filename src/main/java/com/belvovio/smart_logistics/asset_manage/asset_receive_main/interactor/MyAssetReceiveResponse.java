/*
 * Gateway result holding the success flag and either the page data or the error message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDtos;

public class MyAssetReceiveResponse {
    public boolean success;
    public String errorMessage;
    public MyAssetReceiveDtos data;
}
