/*
 * Holds one asset's catalogue data, owning company, user, department and location, keeper,
 * repair-supplier details, creator, RFID and the receive, borrow and repair-image records attached
 * to it, as a mutable bean. Most state is private behind get/set pairs, while showMore is a public
 * field. Purchase and repair-expiry dates are stored as primitive long but exposed through boxed
 * Long accessors. getAssetStatusString derives a display name from the numeric status on each call
 * instead of storing one. No method here validates or copies what it is given.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto;

import com.belvovio.smart_logistics.asset_manage.asset_main.entity.AssetStatusEnum;

import java.util.List;

public class AssetInfoDto {

    /**
     * The asset id is a String, unlike the int ids below for the standard asset, type, companies,
     * department, area and suppliers.
     */
    private String assetId;                // 资产ID

    /**
     * Every int field, this one included, defaults to 0 until set, so this class alone cannot tell
     * a 0 id apart from an id that was never filled in.
     */
    private int standardAssetId;            // 标准化资产ID
    private int assetTypeId;                // 资产分类ID
    private String assetTypeCode;            // 资产分类编码
    private String assetTypeName;            // 资产分类名称
    private String assetTypeFullName;        // 资产分类全名称
    private String assetCode;                // 资产编码
    private String assetSn;                // 资产序列号
    private String assetName;                // 资产名称
    private String assetBrand;             // 品牌
    private String assetSpec;                // 型号规格
    private String assetUnit;                // 计量单位
    private int assetServiceLife;            // 使用年限
    /**
     * An int, so the price holds whole numbers only, and no currency or unit is recorded alongside
     * it.
     */
    private int assetPrice;                // 价格
    private String assetPicUrl;            // 资产图片
    private int assetSource;                // 来源
    /**
     * Numeric status code that getAssetStatusString turns into a name through AssetStatusEnum;
     * nothing in this class checks that the code is one the enum knows.
     */
    private int assetStatus;                // 状态
    /**
     * Kept as a primitive long, so it can never be null and reads as 0 until set, even though its
     * getter and one of its setters use Long.
     */
    private long purchaseDate;            // 购买时间（日期）
    // 所属单位
    private int ownerCompId;                // ID
    private String ownerCompCode;            // 编码
    private String ownerCompName;            // 名称
    // 使用人
    private String userId;                //用户id
    private String userName;                // 用户名称
    // 使用单位
    private int userCompId;                 // ID
    private String userCompCode;            // 编码
    private String userCompName;            // 名称
    // 使用部门
    private int userDeptId;                 // ID
    private String userDeptCode;            // 编码
    private String userDeptName;            // 名称
    // 使用地点
    private int userAreaId;                 // ID
    private String userAreaFullName;        // 地点名称
    private String userAddress;
    // 保管人
    private String keeperId;                // 保管人ID
    private String keeperName;                // 保管人名称

    private String assetRemark;                // 备注


    // 维修供应商
    private int repSupplierId;                // ID
    private String repSupplierName;            // 名称
    // 维修联系人
    private String repContacts;
    // 维修联系人电话
    private String repContactsTel;
    // 维修截止时间
    private long repExpireDate;
    // 维修责任保管人
    private String repKeeperId;                // ID
    private String repKeeperName;            // 名称
    // 维修备注
    private String repRemark;

    // 物资供应商ID
    private int supplierId;

    /**
     * Only stored and returned here; no method in this class acts on it, and it is false until
     * set.
     */
    private boolean checkExtPropRequired;    // 扩展属性是否必填
    private String directory;               // 权限目录
    private int createUserId;
    private String createUserName;
    /**
     * Boxed Long, unlike purchaseDate, so it stays null until set and callers that unbox it must
     * handle null.
     */
    private Long createTime;

    /**
     * Null until setRepairImgList is called; the setter stores the caller's own list, so later
     * changes to that list show through here.
     */
    private List<AssetRepairImgDto> repairImgList;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public int getStandardAssetId() {
        return standardAssetId;
    }

    public void setStandardAssetId(int standardAssetId) {
        this.standardAssetId = standardAssetId;
    }

    public int getAssetTypeId() {
        return assetTypeId;
    }

    public void setAssetTypeId(int assetTypeId) {
        this.assetTypeId = assetTypeId;
    }

    public String getAssetTypeCode() {
        return assetTypeCode;
    }

    public void setAssetTypeCode(String assetTypeCode) {
        this.assetTypeCode = assetTypeCode;
    }

    public String getAssetTypeName() {
        return assetTypeName;
    }

    public void setAssetTypeName(String assetTypeName) {
        this.assetTypeName = assetTypeName;
    }

    public String getAssetTypeFullName() {
        return assetTypeFullName;
    }

    public void setAssetTypeFullName(String assetTypeFullName) {
        this.assetTypeFullName = assetTypeFullName;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getAssetSn() {
        return assetSn;
    }

    public void setAssetSn(String assetSn) {
        this.assetSn = assetSn;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetBrand() {
        return assetBrand;
    }

    public void setAssetBrand(String assetBrand) {
        this.assetBrand = assetBrand;
    }

    public String getAssetSpec() {
        return assetSpec;
    }

    public void setAssetSpec(String assetSpec) {
        this.assetSpec = assetSpec;
    }

    public String getAssetUnit() {
        return assetUnit;
    }

    public void setAssetUnit(String assetUnit) {
        this.assetUnit = assetUnit;
    }

    public int getAssetServiceLife() {
        return assetServiceLife;
    }

    public void setAssetServiceLife(int assetServiceLife) {
        this.assetServiceLife = assetServiceLife;
    }

    public int getAssetPrice() {
        return assetPrice;
    }

    public void setAssetPrice(int assetPrice) {
        this.assetPrice = assetPrice;
    }

    public String getAssetPicUrl() {
        return assetPicUrl;
    }

    public void setAssetPicUrl(String assetPicUrl) {
        this.assetPicUrl = assetPicUrl;
    }

    public int getAssetSource() {
        return assetSource;
    }

    public void setAssetSource(int assetSource) {
        this.assetSource = assetSource;
    }

    public int getAssetStatus() {
        return assetStatus;
    }

    public void setAssetStatus(int assetStatus) {
        this.assetStatus = assetStatus;
    }

    /**
     * Autoboxes the primitive field, so the result is never null; an asset whose date was never
     * set returns 0.
     */
    public Long getPurchaseDate() {
        return purchaseDate;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException;
     * the long overload further down writes the same field.
     */
    public void setPurchaseDate(Long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public int getOwnerCompId() {
        return ownerCompId;
    }

    public void setOwnerCompId(int ownerCompId) {
        this.ownerCompId = ownerCompId;
    }

    public String getOwnerCompCode() {
        return ownerCompCode;
    }

    public void setOwnerCompCode(String ownerCompCode) {
        this.ownerCompCode = ownerCompCode;
    }

    public String getOwnerCompName() {
        return ownerCompName;
    }

    public void setOwnerCompName(String ownerCompName) {
        this.ownerCompName = ownerCompName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserCompId() {
        return userCompId;
    }

    public void setUserCompId(int userCompId) {
        this.userCompId = userCompId;
    }

    public String getUserCompCode() {
        return userCompCode;
    }

    public void setUserCompCode(String userCompCode) {
        this.userCompCode = userCompCode;
    }

    public String getUserCompName() {
        return userCompName;
    }

    public void setUserCompName(String userCompName) {
        this.userCompName = userCompName;
    }

    public int getUserDeptId() {
        return userDeptId;
    }

    public void setUserDeptId(int userDeptId) {
        this.userDeptId = userDeptId;
    }

    public String getUserDeptCode() {
        return userDeptCode;
    }

    public void setUserDeptCode(String userDeptCode) {
        this.userDeptCode = userDeptCode;
    }

    public String getUserDeptName() {
        return userDeptName;
    }

    public void setUserDeptName(String userDeptName) {
        this.userDeptName = userDeptName;
    }

    public int getUserAreaId() {
        return userAreaId;
    }

    public void setUserAreaId(int userAreaId) {
        this.userAreaId = userAreaId;
    }

    public String getUserAreaFullName() {
        return userAreaFullName;
    }

    public void setUserAreaFullName(String userAreaFullName) {
        this.userAreaFullName = userAreaFullName;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getKeeperId() {
        return keeperId;
    }

    public void setKeeperId(String keeperId) {
        this.keeperId = keeperId;
    }

    public String getKeeperName() {
        return keeperName;
    }

    public void setKeeperName(String keeperName) {
        this.keeperName = keeperName;
    }

    public String getAssetRemark() {
        return assetRemark;
    }

    public void setAssetRemark(String assetRemark) {
        this.assetRemark = assetRemark;
    }

    public int getRepSupplierId() {
        return repSupplierId;
    }

    public void setRepSupplierId(int repSupplierId) {
        this.repSupplierId = repSupplierId;
    }

    public String getRepSupplierName() {
        return repSupplierName;
    }

    public void setRepSupplierName(String repSupplierName) {
        this.repSupplierName = repSupplierName;
    }

    public String getRepContacts() {
        return repContacts;
    }

    public void setRepContacts(String repContacts) {
        this.repContacts = repContacts;
    }

    public String getRepContactsTel() {
        return repContactsTel;
    }

    public void setRepContactsTel(String repContactsTel) {
        this.repContactsTel = repContactsTel;
    }

    /**
     * Same boxing as getPurchaseDate: never null, and 0 when the repair expiry was never set;
     * setRepExpireDate(Long) likewise throws NullPointerException on null.
     */
    public Long getRepExpireDate() {
        return repExpireDate;
    }

    public void setRepExpireDate(Long repExpireDate) {
        this.repExpireDate = repExpireDate;
    }

    public String getRepKeeperId() {
        return repKeeperId;
    }

    public void setRepKeeperId(String repKeeperId) {
        this.repKeeperId = repKeeperId;
    }

    public String getRepKeeperName() {
        return repKeeperName;
    }

    public void setRepKeeperName(String repKeeperName) {
        this.repKeeperName = repKeeperName;
    }

    public String getRepRemark() {
        return repRemark;
    }

    public void setRepRemark(String repRemark) {
        this.repRemark = repRemark;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public boolean isCheckExtPropRequired() {
        return checkExtPropRequired;
    }

    public void setCheckExtPropRequired(boolean checkExtPropRequired) {
        this.checkExtPropRequired = checkExtPropRequired;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * The backing field is declared below the accessors, which Java allows; being a Long, it
     * returns null until setTransInTime is called.
     */
    public Long getTransInTime() {
        return transInTime;
    }

    public void setTransInTime(Long transInTime) {
        this.transInTime = transInTime;
    }

    private Long transInTime;


    /**
     * Has no backing field or setter; it calls AssetStatusEnum.getName with the current
     * assetStatus on every call, so setAssetStatus(2) changes the result at once, and that enum
     * decides what comes back for an unknown code.
     */
    public String getAssetStatusString() {
        return AssetStatusEnum.getName(assetStatus);
    }

    public List<AssetRepairImgDto> getRepairImgList() {
        return repairImgList;
    }

    public void setRepairImgList(List<AssetRepairImgDto> repairImgList) {
        this.repairImgList = repairImgList;
    }

    /**
     * Overload of the Long setter: a primitive long or int argument resolves here because widening
     * is preferred over boxing, while a Long argument resolves to the boxed version; both write
     * the same field.
     */
    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    /**
     * Same overload pair as setPurchaseDate, for the repair expiry date.
     */
    public void setRepExpireDate(long repExpireDate) {
        this.repExpireDate = repExpireDate;
    }

    /**
     * Null until setReceiveDetailVo stores a reference; the getter hands back that same object, so
     * edits to it change what this asset holds.
     */
    public ReceiveDetailVo getReceiveDetailVo() {
        return receiveDetailVo;
    }

    public void setReceiveDetailVo(ReceiveDetailVo receiveDetailVo) {
        this.receiveDetailVo = receiveDetailVo;
    }

    private ReceiveDetailVo receiveDetailVo;

    /**
     * Public with no getter or setter, so it is read and written directly; it starts as false.
     */
    public boolean showMore = false;

    /**
     * RecordBorrowVo carries a list of AssetInfoDto, so an asset and its borrow record can
     * reference each other; code that walks both links, such as a recursive copy or printer, must
     * stop somewhere or it will loop.
     */
    public RecordBorrowVo getRecordBorrowVo() {
        return recordBorrowVo;
    }

    public void setRecordBorrowVo(RecordBorrowVo recordBorrowVo) {
        this.recordBorrowVo = recordBorrowVo;
    }

    private RecordBorrowVo recordBorrowVo;

    /**
     * Like transInTime and the two record links, the rfid field sits below its accessors and is
     * null until set.
     */
    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    private String rfid;
}
