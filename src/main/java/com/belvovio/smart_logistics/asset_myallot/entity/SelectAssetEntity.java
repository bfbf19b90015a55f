/*
 * Public mutable holder pairing an asset type with a list of scanned assets and one chosen asset;
 * nothing links or checks the three fields.
 */
package com.belvovio.smart_logistics.asset_myallot.entity;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.dto.AssetTypeDto;

import java.util.List;

public class SelectAssetEntity {
    public AssetTypeDto assetTypeDto; //资产类型
    public List<AssetInfoDto> assetInfoDtoList;//多选扫码资产列表
    public AssetInfoDto assetInfoDto; //单扫选择资产
}
