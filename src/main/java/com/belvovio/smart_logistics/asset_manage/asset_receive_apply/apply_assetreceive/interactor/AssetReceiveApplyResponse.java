/*
 * Gateway result; errorMessage is filled only when success is false.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor;

public class AssetReceiveApplyResponse {
    public boolean success;//请求是否成功
    public String errorMessage;//请求失败时显示的错误信息
}
