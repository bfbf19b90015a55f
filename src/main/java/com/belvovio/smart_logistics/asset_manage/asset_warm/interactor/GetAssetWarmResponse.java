/*
 * Carries one gateway result: the success flag, the parsed list when the call succeeded, and
 * otherwise the error message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_warm.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_warm.gateway.dto.AssetWarmDto;

import java.util.List;

/**
 * 获取资产预警配置列表
 */
public class GetAssetWarmResponse {
    public boolean success;
    public List<AssetWarmDto> data;
    public String errorMessage;
}
