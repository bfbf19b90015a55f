/*
 * Describes one dormitory unit: its placement in area and building, its layout, capacity, rent
 * terms, location codes, and lists of goods, images, door locks and current residents, plus a
 * status object. Coded int fields such as mode, type, direction and cycle are turned into display
 * text by the matching ...String methods, which return a fallback for unknown codes. The goods,
 * image and resident getters replace a null list with an empty one before returning it, so callers
 * can add to the result directly. copy builds a new instance field by field, giving it its own
 * lists that hold the same element objects as the source.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity;

import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.HqHostelStatusVo;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and also exposed through getters and setters. doorlockVoList and statusVo have
 * no accessors here and are reached only through the fields.
 */
public class DormitoryMaintainDto {
    public int hostelInfoId;//宿舍id
    /**
     * Only codes 1 and 2 map to text in getHostelInfoModeString. The int default of 0 displays as
     * an empty string.
     */
    public int hostelInfoMode;//住宿模式（1：整房，2：合住
    /**
     * Codes 1 to 3 map to text in getHostelInfoTypeString. Any other value, including the default
     * 0, displays as an empty string.
     */
    public int hostelInfoType;//宿舍类型（1：宿舍，2：公寓，3：值班房）
    public int hostelAreaId;//区域
    public String hostelAreaName;//区域名称
    public int hostelHouseId;//楼栋
    public String hostelHouseName;//楼栋名称
    public boolean hostelInfoLock;
    public boolean hostelInfoApply;
    public String hostelInfoUnitNo;
    public String hostelInfoRoomNo;
    public String className;
    public int classId;
    public int hostelInfoArea;//建筑面积
    /**
     * Nothing in this class keeps this resident count at or below hostelInfoPlaceTotal. Both are
     * set independently.
     */
    public int hostelInfoLive;//在住人数
    /**
     * Boxed Boolean, unlike the other flags, so it can be null and is copied as null by copy.
     */
    public Boolean hostelInfoOtherLive;
    public int hostelInfoShi;//室
    public int hostelInfoTing;
    public int hostelInfoWei;
    /**
     * Codes 1 to 10 map to compass text in getHostelInfoDirectionString. Any other value shows as
     * 未知.
     */
    public int hostelInfoDirection;
    public boolean hostelInfoElevator;
    public int hostelInfoStoreyTotal;
    public int hostelInfoPlaceTotal;//可住人数
    /**
     * Codes 1 to 4 map to a period in getHostelInfoCycleString. Any other value shows as an empty
     * string.
     */
    public int hostelInfoCycle;
    public int hostelInfoRent;
    public int hostelInfoDeposit;
    public long hostelInfoEnableTime;
    public String hostelInfoDesc;
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String districtCode;
    public String districtName;
    public int supplierId;
    /**
     * Starts as an empty list, but the setter can replace it with null. getGoodsInfoVoList
     * recreates an empty list in that case.
     */
    public List<HqHostelGoodsInfoVo> goodsInfoVoList = new ArrayList<>();
    public List<HqHostelImgInfoVo> imgInfoVoList = new ArrayList<>();
    /**
     * Has no getter or setter. copy fills the new object's list from this field directly, so it
     * must not be null when copied.
     */
    public List<LockSetDto> doorlockVoList = new ArrayList<>();
    /**
     * Starts null and is not created by any method here. copy passes the same object to the new
     * instance.
     */
    public HqHostelStatusVo statusVo;

    /*在住人员名单*/
    public List<HostelHouseUserDto> houseUserList = new ArrayList<>();

    /**
     * One goods entry attached to the dormitory. The constructor sets only goodsId, goodsName,
     * goodsType and goodsInfoType. The ids for goods info, dormitory, room, bed and supplier stay
     * 0, and checked stays false until their setters are called.
     */
    public static class HqHostelGoodsInfoVo {
        public int goodsInfoId;
        public int hostelInfoId;
        public int roomInfoId;
        public int bedInfoId;
        public int goodsInfoType;
        public int goodsId;
        public String goodsName;
        public int goodsType;
        public int supplierId;
        public boolean checked;

        public HqHostelGoodsInfoVo(int goodsId, String goodsName, int goodsType, int goodsInfoType) {
            this.goodsId = goodsId;
            this.goodsName = goodsName;
            this.goodsType = goodsType;
            this.goodsInfoType = goodsInfoType;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getGoodsInfoId() {
            return goodsInfoId;
        }

        public void setGoodsInfoId(int goodsInfoId) {
            this.goodsInfoId = goodsInfoId;
        }

        public int getHostelInfoId() {
            return hostelInfoId;
        }

        public void setHostelInfoId(int hostelInfoId) {
            this.hostelInfoId = hostelInfoId;
        }

        public int getRoomInfoId() {
            return roomInfoId;
        }

        public void setRoomInfoId(int roomInfoId) {
            this.roomInfoId = roomInfoId;
        }

        public int getBedInfoId() {
            return bedInfoId;
        }

        public void setBedInfoId(int bedInfoId) {
            this.bedInfoId = bedInfoId;
        }

        public int getGoodsInfoType() {
            return goodsInfoType;
        }

        public void setGoodsInfoType(int goodsInfoType) {
            this.goodsInfoType = goodsInfoType;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }
    }

    /**
     * One image tied to a dormitory, room or bed. The constructor fills every field except
     * imgInfoId and supplierId, which stay 0 until set.
     */
    public static
    class HqHostelImgInfoVo {
        public int imgInfoId;
        public int hostelInfoId;
        public int roomInfoId;
        public int bedInfoId;
        public int imgInfoType;
        public String imgInfoUrl;
        public int supplierId;
        public String directory;

        public HqHostelImgInfoVo(int hostelInfoId, int roomInfoId, int bedInfoId, int imgInfoType, String imgInfoUrl, String directory) {
            this.hostelInfoId = hostelInfoId;
            this.roomInfoId = roomInfoId;
            this.bedInfoId = bedInfoId;
            this.imgInfoType = imgInfoType;
            this.imgInfoUrl = imgInfoUrl;
            this.directory = directory;
        }

        public int getImgInfoId() {
            return imgInfoId;
        }

        public void setImgInfoId(int imgInfoId) {
            this.imgInfoId = imgInfoId;
        }

        public int getHostelInfoId() {
            return hostelInfoId;
        }

        public void setHostelInfoId(int hostelInfoId) {
            this.hostelInfoId = hostelInfoId;
        }

        public int getRoomInfoId() {
            return roomInfoId;
        }

        public void setRoomInfoId(int roomInfoId) {
            this.roomInfoId = roomInfoId;
        }

        public int getBedInfoId() {
            return bedInfoId;
        }

        public void setBedInfoId(int bedInfoId) {
            this.bedInfoId = bedInfoId;
        }

        public int getImgInfoType() {
            return imgInfoType;
        }

        public void setImgInfoType(int imgInfoType) {
            this.imgInfoType = imgInfoType;
        }

        public String getImgInfoUrl() {
            return imgInfoUrl;
        }

        public void setImgInfoUrl(String imgInfoUrl) {
            this.imgInfoUrl = imgInfoUrl;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }
    }

    public int getHostelInfoId() {
        return hostelInfoId;
    }

    public void setHostelInfoId(int hostelInfoId) {
        this.hostelInfoId = hostelInfoId;
    }

    public int getHostelInfoMode() {
        return hostelInfoMode;
    }

    /**
     * Maps hostelInfoMode to its display text: 1 gives 整房, 2 gives 合住. Anything else, such as an
     * unset 0, returns an empty string rather than null.
     */
    public String getHostelInfoModeString() {
        switch (hostelInfoMode) {
            case 1:
                return "整房";
            case 2:
                return "合住";
            default:
                return "";
        }
    }

    /**
     * Accepts any int without checking. An unknown code is kept and later shows as an empty
     * string.
     */
    public void setHostelInfoMode(int hostelInfoMode) {
        this.hostelInfoMode = hostelInfoMode;
    }

    public int getHostelInfoType() {
        return hostelInfoType;
    }

    /**
     * Maps hostelInfoType to display text: for example, 3 gives 值班房. Codes outside 1 to 3 return
     * an empty string, never null.
     */
    public String getHostelInfoTypeString() {
        switch (hostelInfoType) {
            case 1:
                return "宿舍";
            case 2:
                return "公寓";
            case 3:
                return "值班房";
            default:
                return "";
        }
    }

    public void setHostelInfoType(int hostelInfoType) {
        this.hostelInfoType = hostelInfoType;
    }



    public int getHostelAreaId() {
        return this.hostelAreaId;
    }

    public void setHostelAreaId(int hostelAreaId) {
        this.hostelAreaId = hostelAreaId;
    }

    public String getHostelAreaName() {
        return hostelAreaName;
    }

    public void setHostelAreaName(String hostelAreaName) {
        this.hostelAreaName = hostelAreaName;
    }

    public int getHostelHouseId() {
        return hostelHouseId;
    }

    public void setHostelHouseId(int hostelHouseId) {
        this.hostelHouseId = hostelHouseId;
    }

    public String getHostelHouseName() {
        return hostelHouseName;
    }

    public void setHostelHouseName(String hostelHouseName) {
        this.hostelHouseName = hostelHouseName;
    }

    public boolean isHostelInfoLock() {
        return hostelInfoLock;
    }

    public void setHostelInfoLock(boolean hostelInfoLock) {
        this.hostelInfoLock = hostelInfoLock;
    }

    public boolean isHostelInfoApply() {
        return hostelInfoApply;
    }

    public void setHostelInfoApply(boolean hostelInfoApply) {
        this.hostelInfoApply = hostelInfoApply;
    }

    public String getHostelInfoUnitNo() {
        return hostelInfoUnitNo;
    }

    public void setHostelInfoUnitNo(String hostelInfoUnitNo) {
        this.hostelInfoUnitNo = hostelInfoUnitNo;
    }

    public String getHostelInfoRoomNo() {
        return hostelInfoRoomNo;
    }

    public void setHostelInfoRoomNo(String hostelInfoRoomNo) {
        this.hostelInfoRoomNo = hostelInfoRoomNo;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getHostelInfoArea() {
        return hostelInfoArea;
    }

    public void setHostelInfoArea(int hostelInfoArea) {
        this.hostelInfoArea = hostelInfoArea;
    }

    public int getHostelInfoLive() {
        return hostelInfoLive;
    }

    public void setHostelInfoLive(int hostelInfoLive) {
        this.hostelInfoLive = hostelInfoLive;
    }

    /**
     * Returns the boxed value as stored, so it can be null. A caller that unboxes it into a
     * boolean must check for null first, or it will throw a NullPointerException.
     */
    public Boolean isHostelInfoOtherLive() {
        return hostelInfoOtherLive;
    }

    public void setHostelInfoOtherLive(Boolean hostelInfoOtherLive) {
        this.hostelInfoOtherLive = hostelInfoOtherLive;
    }

    public int getHostelInfoShi() {
        return hostelInfoShi;
    }

    public void setHostelInfoShi(int hostelInfoShi) {
        this.hostelInfoShi = hostelInfoShi;
    }

    public int getHostelInfoTing() {
        return hostelInfoTing;
    }

    public void setHostelInfoTing(int hostelInfoTing) {
        this.hostelInfoTing = hostelInfoTing;
    }

    public int getHostelInfoWei() {
        return hostelInfoWei;
    }

    public void setHostelInfoWei(int hostelInfoWei) {
        this.hostelInfoWei = hostelInfoWei;
    }

    public int getHostelInfoDirection() {
        return hostelInfoDirection;
    }

    /**
     * Maps hostelInfoDirection to a compass name: 1 to 4 are single directions, 5 to 8 are
     * diagonals, and 9 and 10 are paired axes. For example, 5 gives 东南 and 10 gives 南北. Unlike the
     * other ...String methods, unknown codes such as 0 or 11 return 未知 instead of an empty string.
     */
    public String getHostelInfoDirectionString() {
        switch (hostelInfoDirection) {
            case 1:
                return "东";
            case 2:
                return "西";
            case 3:
                return "南";
            case 4:
                return "北";
            case 5:
                return "东南";
            case 6:
                return "东北";
            case 7:
                return "西南";
            case 8:
                return "西北";
            case 9:
                return "东西";
            case 10:
                return "南北";
            default:
                return "未知";
        }
    }

    /**
     * Stores any int as given. Values outside 1 to 10 show as 未知 in the display method.
     */
    public void setHostelInfoDirection(int hostelInfoDirection) {
        this.hostelInfoDirection = hostelInfoDirection;
    }

    public boolean isHostelInfoElevator() {
        return hostelInfoElevator;
    }

    public void setHostelInfoElevator(boolean hostelInfoElevator) {
        this.hostelInfoElevator = hostelInfoElevator;
    }

    public int getHostelInfoStoreyTotal() {
        return hostelInfoStoreyTotal;
    }

    public void setHostelInfoStoreyTotal(int hostelInfoStoreyTotal) {
        this.hostelInfoStoreyTotal = hostelInfoStoreyTotal;
    }

    public int getHostelInfoPlaceTotal() {
        return hostelInfoPlaceTotal;
    }

    public void setHostelInfoPlaceTotal(int hostelInfoPlaceTotal) {
        this.hostelInfoPlaceTotal = hostelInfoPlaceTotal;
    }

    public int getHostelInfoCycle() {
        return hostelInfoCycle;
    }

    /**
     * Maps hostelInfoCycle to its period: 1 日, 2 月, 3 季, 4 年. For example, a stored 2 displays as
     * 月. Other codes return an empty string.
     */
    public String getHostelInfoCycleString() {
        switch (hostelInfoCycle) {
            case 1:
                return "日";
            case 2:
                return "月";
            case 3:
                return "季";
            case 4:
                return "年";
            default:
                return "";
        }
    }

    public void setHostelInfoCycle(int hostelInfoCycle) {
        this.hostelInfoCycle = hostelInfoCycle;
    }

    public int getHostelInfoRent() {
        return hostelInfoRent;
    }

    public void setHostelInfoRent(int hostelInfoRent) {
        this.hostelInfoRent = hostelInfoRent;
    }

    public int getHostelInfoDeposit() {
        return hostelInfoDeposit;
    }

    public void setHostelInfoDeposit(int hostelInfoDeposit) {
        this.hostelInfoDeposit = hostelInfoDeposit;
    }

    public long getHostelInfoEnableTime() {
        return hostelInfoEnableTime;
    }

    public void setHostelInfoEnableTime(long hostelInfoEnableTime) {
        this.hostelInfoEnableTime = hostelInfoEnableTime;
    }

    public String getHostelInfoDesc() {
        return hostelInfoDesc;
    }

    public void setHostelInfoDesc(String hostelInfoDesc) {
        this.hostelInfoDesc = hostelInfoDesc;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Replaces a null field with a new empty ArrayList and stores it, so the result is never null.
     * The caller gets the live list, and changes to it change this object.
     */
    public List<HqHostelGoodsInfoVo> getGoodsInfoVoList() {
        if (goodsInfoVoList == null) {
            goodsInfoVoList = new ArrayList<>();
        }
        return goodsInfoVoList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes made through either
     * reference affect both. A null here is replaced on the next get.
     */
    public void setGoodsInfoVoList(List<HqHostelGoodsInfoVo> goodsInfoVoList) {
        this.goodsInfoVoList = goodsInfoVoList;
    }

    /**
     * Same null guard as getGoodsInfoVoList: a null field becomes a stored empty list before it is
     * returned.
     */
    public List<HqHostelImgInfoVo> getImgInfoVoList() {
        if (imgInfoVoList == null) {
            imgInfoVoList = new ArrayList<>();
        }
        return imgInfoVoList;
    }

    /**
     * Keeps the given list reference. Passing null is allowed, because the getter recreates an
     * empty list.
     */
    public void setImgInfoVoList(List<HqHostelImgInfoVo> imgInfoVoList) {
        this.imgInfoVoList = imgInfoVoList;
    }

    /**
     * Same null guard as the other list getters, so after setHouseUserList(null) this returns a
     * fresh empty list held by the field.
     */
    public List<HostelHouseUserDto> getHouseUserList() {
        if (houseUserList == null) {
            houseUserList = new ArrayList<>();
        }
        return houseUserList;
    }

    public void setHouseUserList(List<HostelHouseUserDto> houseUserList) {
        this.houseUserList = houseUserList;
    }

    /**
     * Builds a new instance and assigns every field from src. Primitives are copied by value, and
     * strings, hostelInfoOtherLive and statusVo by reference. Each of the four lists in the result
     * is the new object's own ArrayList filled with src's elements. Adding to or removing from one
     * list leaves the other unchanged, but both hold the same element objects. src's lists are
     * read from the fields, not through the null-guarding getters, so src and each list must be
     * non-null. Otherwise a NullPointerException is thrown.
     */
    public static DormitoryMaintainDto copy(DormitoryMaintainDto src) {
        DormitoryMaintainDto dest = new DormitoryMaintainDto();
        dest.hostelInfoId = src.hostelInfoId;
        dest.hostelInfoMode = src.hostelInfoMode;
        dest.hostelInfoType = src.hostelInfoType;
        dest.hostelAreaId = src.hostelAreaId;
        dest.hostelAreaName = src.hostelAreaName;
        dest.hostelHouseId = src.hostelHouseId;
        dest.hostelHouseName = src.hostelHouseName;
        dest.hostelInfoLock = src.hostelInfoLock;
        dest.hostelInfoApply = src.hostelInfoApply;
        dest.hostelInfoUnitNo = src.hostelInfoUnitNo;
        dest.hostelInfoRoomNo = src.hostelInfoRoomNo;
        dest.className = src.className;
        dest.classId = src.classId;
        dest.hostelInfoArea = src.hostelInfoArea;
        dest.hostelInfoLive = src.hostelInfoLive;
        dest.hostelInfoOtherLive = src.hostelInfoOtherLive;
        dest.hostelInfoShi = src.hostelInfoShi;
        dest.hostelInfoTing = src.hostelInfoTing;
        dest.hostelInfoWei = src.hostelInfoWei;
        dest.hostelInfoDirection = src.hostelInfoDirection;
        dest.hostelInfoElevator = src.hostelInfoElevator;
        dest.hostelInfoStoreyTotal = src.hostelInfoStoreyTotal;
        dest.hostelInfoPlaceTotal = src.hostelInfoPlaceTotal;
        dest.hostelInfoCycle = src.hostelInfoCycle;
        dest.hostelInfoRent = src.hostelInfoRent;
        dest.hostelInfoDeposit = src.hostelInfoDeposit;
        dest.hostelInfoEnableTime = src.hostelInfoEnableTime;
        dest.hostelInfoDesc = src.hostelInfoDesc;

        dest.provinceCode = src.provinceCode;
        dest.provinceName = src.provinceName;
        dest.cityCode = src.cityCode;
        dest.cityName = src.cityName;
        dest.districtCode = src.districtCode;
        dest.districtName = src.districtName;
        dest.supplierId = src.supplierId;
        // Fills the empty lists created by dest's field initializers. The elements are shared, so
        // editing an entry through either object shows in both.
        dest.goodsInfoVoList.addAll(src.goodsInfoVoList);
        dest.imgInfoVoList.addAll(src.imgInfoVoList);
        dest.doorlockVoList.addAll(src.doorlockVoList);
        // The same status object is shared, so mutating it through dest also changes src.
        dest.statusVo = src.statusVo;
        dest.houseUserList.addAll(src.houseUserList);
        return dest;
    }
}
