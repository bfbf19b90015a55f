/*
 * Declares the contract for fetching the asset warning configuration list in one synchronous call.
 */
package com.belvovio.smart_logistics.asset_manage.asset_warm.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_warm.interactor.GetAssetWarmResponse;

/**
 * 获取资产预警配置列表
 */
public interface GetAssetWarmGateway {
    GetAssetWarmResponse getAssetWarmList();
}
