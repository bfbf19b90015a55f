/*
 * Plain public-field holder for one asset row of a stock-check result list. No field has an
 * initializer, so strings start null and the two timestamps start at 0 until a parser fills them.
 * AssetStockResultListAdapter renders these rows but reads only assetCode, assetName, assetSpec
 * and checkStatus; the owner, keeper, user, modifying-user and supplier fields are carried along
 * without being shown.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result;

public class AssetStockResultDto {
    public String resultId;
    public String assetId;
    public String standardAssetId;
    public String assetCode;
    public String assetName;
    public long createTime;
    public String createUserId;
    public String createUserName;
    public long updateTime;
    public String updateUserId;
    public String updateUserName;
    public String assetSource;
    /**
     * A code held as text: the adapter shows "1" as pending, "2" as counted, "3" as surplus and
     * "4" as loss, and any other value, null included, as unknown.
     */
    public String checkStatus;
    public String checkUserId;
    public String checkUserName;
    public String checkSubmitFlag;
    public String ownerCompId;
    public String ownerCompName;
    public String ownerCompCode;
    public String keeperId;
    public String keeperName;
    public String recordId;
    public String userId;
    public String userName;
    public String userCompId;
    public String userCompName;
    public String userCompCode;
    public String userDeptId;
    public String userDeptName;
    public String userDeptCode;
    public String userAreaId;
    public String userAreaName;
    public String userAddress;
    public String assetBrand;
    public String assetSpec;
    public String assetUnit;
    public String assetPicUrl;
    public String assetRemark;
    public String assetSn;
    public String assetTypeId;
    public String modifyUserId;
    public String modifyUserName;
    public String modifyUserCompId;
    public String modifyUserCompName;
    public String modifyUserCompCode;
    public String modifyUserDeptId;
    public String modifyUserDeptName;
    public String modifyUserDeptCode;
    public String modifyUserAreaId;
    public String modifyUserAreaName;
    public String modifyUserAddress;
    public String supplierId;
}
