package com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway.dto;

import java.util.List;

/**
 * One standard asset entry, parsed from the list reply.
 */
public class AssetStandardInfoDto {


    /**
     *
     * "assetId": "资产ID",
     * "assetName": "资产名称",
     * "assetTypeId": "资产类型ID",
     * "assetTypeFullName": "资产类型全称",
     * "assetBrand": "品牌",
     * "assetSpec": "规格",
     * "assetServiceLife": "使用寿命",
     * "assetUnit": "资产单位",
     * "assetPrice": "资产价格",
     * "assetPicUrl": "资产图片",
     * "assetStatus": "状态",
     * "supplierId": "供应商ID",
     * "extPropConfigList"
     */
    public int assetId;
    public String assetName;
    public int assetTypeId;
    public String assetTypeFullName;
    public String assetBrand;
    public String assetSpec;
    public int assetServiceLife;
    public String assetUnit;
    public int assetPrice;
    public String assetPicUrl;
    public int assetStatus;
    public int supplierId;

    public String directory;
    public List<Object> extPropConfigList;


    @Override
    public String toString() {
        return assetName;
    }
}
