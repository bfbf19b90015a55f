/*
 * Input handed to the gateway; each field becomes one posted value.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor;

public class AssetReceiveApplyRequest {
    public long applyTime;//申购时间
    public int applyType;//申购类别
    public String applyContent;//申领内容，包含多个物品
}
