package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.viewmodel;

/**
 * Display fields for one asset. isSelected starts false and marks whether the row is picked.
 */
public class AssetInfoViewModel {
    public String assetId;
    public String assetTypeName;
    public String assetSn; //资产编号
    public String assetName; //资产名称
    public String assetState;//资产状态名称
    public String assetCode; //资产编码
    public String assetSpec; //型号规格
    public String assetBrand;  //品牌类型
    public String assetUnit;  //计量单位
    public String assetUseCompName;  //使用单位
    public String assetUseOrgName; //使用部门
    public String assetUserName;  //使用人
    public String assetStorageAddress; //资产存放地
    public String assetAdmin; //负责人
    public String assetOwnerCompName; //资产所有单位名称
    public String assetFrom; //资产来源
    public boolean isSelected; //是否被选中
}
