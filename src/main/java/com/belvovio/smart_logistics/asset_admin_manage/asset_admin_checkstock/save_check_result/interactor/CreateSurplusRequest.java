/*
 * Field bag for one surplus asset found during a stock check; SaveCheckResultUseCase.createSurplus
 * hands it unchanged to the gateway's createSurplus call. It holds the asset's identity and
 * description, its owning and using company, department, area, user and keeper, and its purchase
 * details.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor;

public class CreateSurplusRequest {
    /**
     * Every field here is a plain String, including price, service life and purchase date, so
     * nothing in this class parses or checks a format.
     */
    public String recordId;
    public String assetBrand;   //品牌
    public String assetName;
    public String assetPicUrl;  //临时图片
    public String assetPrice;
    public String assetRemark;
    public String assetServiceLife;
    public String assetSn;  //资产编码
    public String assetSource;  //资产来源
    public String assetSpec;
    public String standardAssetId;  //标准化资产ID(非必填)
    public String ownerCompCode;  //资产归属机构Code
    public String ownerCompId;  //资产归属机构ID
    public String ownerCompName;
    public String purchaseDate; //采购日期
    public String assetTypeId;  //资产类别ID
    public String assetUnit; //单位
    public String keeperId; //责任人ID
    public String keeperName;
    public String userAddress;
    public String userAreaId; //使用地区ID
    public String userAreaName;
    public String userCompCode;   //使用机构Code
    public String userCompId;   //使用机构ID
    public String userCompName;
    public String userDeptCode;
    public String userDeptId;   //使用部门ID
    public String userDeptName;
    public String userId;
    public String userName;
    public String assetTypeName;    //资产类别名称
}
