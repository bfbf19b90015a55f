/*
 * Carries every field of a new asset as text, in the form the HTTP gateway posts it.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.dto.ExtPropListDto;

import java.util.List;

public class AddAssetRequest {
    public String assetId;// 资产ID
    public String assetTypeId;// 资产分类
    public String standardAssetId;// 标准资产ID
    public String assetName;// 资产名称
    public String assetCode;// 资产编码
    public String assetSn;// 设备序列号
    public String assetBrand;
    public String assetSpec;
    public String assetUnit;// 资产数量单位
    public String assetServiceLife;
    public String assetPicUrl;
    public String assetSource;// 资产来源
    public String purchaseDate;// 采购时间
    public String userAreaId;// 使用区域编号
    public String userAddress;// 使用区域
    public String assetRemark;
    public String keeperId;
    public String keeperName;
    public String ownerCompId;// 所属公司ID
    public String ownerCompName;// 所属公司名称
    public String ownerCompCode;// 所属公司编码
    public String assetPrice;
    public String repSupplierName;
    public String repContacts;
    public String repContactsTel;
    public String repExpireDate;
    public String repRemark;
    /**
     * Optional; each entry's name and value are sent as their own indexed pair of fields.
     */
    public List<ExtPropListDto> assetInfoExtPropList;
}
