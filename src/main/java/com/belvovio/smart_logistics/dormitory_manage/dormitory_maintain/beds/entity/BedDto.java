/*
 * Holds one bed's data as a mutable bean, together with a list of HqHostelApplyVo records and a
 * list of image records, both starting as empty ArrayLists. Two display getters turn the numeric
 * type and cycle codes into Chinese labels and return an empty string for any code they do not
 * map. fuzhi overwrites this instance from another and shares that instance's two lists. The
 * static copy builds a new instance whose lists are new but hold the same element objects. The
 * choice between fuzhi and copy decides whether later list edits show up in both instances.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;

import java.util.ArrayList;
import java.util.List;

public class BedDto
{

    private int bedInfoId;
    private int roomInfoId;
    private int hostelInfoId;
    private String bedInfoName;
    private int bedInfoType;
    private int bedInfoLong;
    private int bedInfoWide;
    private boolean bedInfoLock;
    private boolean bedInfoApply;
    private int bedInfoCycle;
    private int bedInfoRent;
    private int bedInfoDeposit;
    private long bedInfoEnableTime;
    private String bedInfoDesc;
    private int supplierId;

    /**
     * Starts empty rather than null so that copy can addAll into it. setApplyVoList may replace it
     * with any list, including null, and copy then throws NullPointerException for that instance.
     */
    private List<HqHostelApplyVo> applyVoList = new ArrayList<>();
    /**
     * Follows the same start-empty rule as applyVoList; the element type is nested in
     * DormitoryMaintainDto.
     */
    private List<DormitoryMaintainDto.HqHostelImgInfoVo> imgInfoVoList = new ArrayList<>();

    public int getBedInfoId() {
        return bedInfoId;
    }

    public void setBedInfoId(int bedInfoId) {
        this.bedInfoId = bedInfoId;
    }

    public int getRoomInfoId() {
        return roomInfoId;
    }

    public void setRoomInfoId(int roomInfoId) {
        this.roomInfoId = roomInfoId;
    }

    public int getHostelInfoId() {
        return hostelInfoId;
    }

    public void setHostelInfoId(int hostelInfoId) {
        this.hostelInfoId = hostelInfoId;
    }

    public String getBedInfoName() {
        return bedInfoName;
    }

    public void setBedInfoName(String bedInfoName) {
        this.bedInfoName = bedInfoName;
    }

    public int getBedInfoType() {
        return bedInfoType;
    }

    /**
     * Maps bedInfoType 1 to 4 to labels for upper bunk, lower bunk, single bed and double bed, so
     * 2 gives 下铺. The default 0, or any other code, yields an empty string.
     */
    public String getBedInfoTypeString()
    {
        if (bedInfoType == 1)
        {
            return "上铺";
        }

        if (bedInfoType == 2)
        {
            return "下铺";
        }

        if (bedInfoType == 3)
        {
            return "单人床";
        }

        if (bedInfoType == 4)
        {
            return "双人床";
        }

        return "";
    }
    public void setBedInfoType(int bedInfoType) {
        this.bedInfoType = bedInfoType;
    }

    public int getBedInfoLong() {
        return bedInfoLong;
    }

    public void setBedInfoLong(int bedInfoLong) {
        this.bedInfoLong = bedInfoLong;
    }

    public int getBedInfoWide() {
        return bedInfoWide;
    }

    public void setBedInfoWide(int bedInfoWide) {
        this.bedInfoWide = bedInfoWide;
    }

    public boolean isBedInfoLock() {
        return bedInfoLock;
    }

    public void setBedInfoLock(boolean bedInfoLock) {
        this.bedInfoLock = bedInfoLock;
    }

    public boolean isBedInfoApply() {
        return bedInfoApply;
    }

    public void setBedInfoApply(boolean bedInfoApply) {
        this.bedInfoApply = bedInfoApply;
    }

    public int getBedInfoCycle() {
        return bedInfoCycle;
    }

    /**
     * Any code outside 1 to 4, including the 0 of an unset field, gives an empty string rather
     * than failing.
     */
    public String getBedInfoCycleString()
    {
        // 周期：1=日、2=月、3=季、4=年
        if (bedInfoCycle == 1)
        {
            return "日";
        }

        if (bedInfoCycle == 2)
        {
            return "月";
        }

        if (bedInfoCycle == 3)
        {
            return "季";
        }

        if (bedInfoCycle == 4)
        {
            return "年";
        }

        return "";
    }
    public void setBedInfoCycle(int bedInfoCycle) {
        this.bedInfoCycle = bedInfoCycle;
    }

    public int getBedInfoRent() {
        return bedInfoRent;
    }

    public void setBedInfoRent(int bedInfoRent) {
        this.bedInfoRent = bedInfoRent;
    }

    public int getBedInfoDeposit() {
        return bedInfoDeposit;
    }

    public void setBedInfoDeposit(int bedInfoDeposit) {
        this.bedInfoDeposit = bedInfoDeposit;
    }

    public long getBedInfoEnableTime() {
        return bedInfoEnableTime;
    }

    public void setBedInfoEnableTime(long bedInfoEnableTime) {
        this.bedInfoEnableTime = bedInfoEnableTime;
    }

    public String getBedInfoDesc() {
        return bedInfoDesc;
    }

    public void setBedInfoDesc(String bedInfoDesc) {
        this.bedInfoDesc = bedInfoDesc;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes items changes this
     * instance directly.
     */
    public List<DormitoryMaintainDto.HqHostelImgInfoVo> getImgInfoVoList() {
        return imgInfoVoList;
    }

    /**
     * Stores the given reference as is, so the list stays shared with whoever passed it in.
     */
    public void setImgInfoVoList(List<DormitoryMaintainDto.HqHostelImgInfoVo> imgInfoVoList) {
        this.imgInfoVoList = imgInfoVoList;
    }

    public List<HqHostelApplyVo> getApplyVoList() {
        return applyVoList;
    }

    public void setApplyVoList(List<HqHostelApplyVo> applyVoList) {
        this.applyVoList = applyVoList;
    }

    /**
     * Overwrites every field with the values from bedDto, but copies the list references rather
     * than their contents. Afterwards both instances share one applyVoList and one imgInfoVoList,
     * so an add through either is seen by both. A null argument throws NullPointerException on the
     * first read.
     */
    public void fuzhi(BedDto bedDto)
    {
        this.bedInfoId = bedDto.bedInfoId;
        this.roomInfoId = bedDto.roomInfoId;
        this.hostelInfoId = bedDto.hostelInfoId;
        this.bedInfoName = bedDto.bedInfoName;
        this.bedInfoType = bedDto.bedInfoType;
        this.bedInfoLong = bedDto.bedInfoLong;
        this.bedInfoWide = bedDto.bedInfoWide;
        this.bedInfoLock = bedDto.bedInfoLock;
        this.bedInfoApply = bedDto.bedInfoApply;
        this.bedInfoCycle = bedDto.bedInfoCycle;
        this.bedInfoRent = bedDto.bedInfoRent;
        this.bedInfoDeposit = bedDto.bedInfoDeposit;
        this.bedInfoEnableTime = bedDto.bedInfoEnableTime;
        this.bedInfoDesc = bedDto.bedInfoDesc;
        this.supplierId = bedDto.supplierId;

        // Plain reference assignment: unlike copy, no new list is created here.
        this.applyVoList = bedDto.applyVoList;
        this.imgInfoVoList = bedDto.imgInfoVoList;
    }

    /**
     * Returns a new BedDto with the same scalar values and new lists filled with the source's
     * elements. For example, a source with two apply records yields a copy whose list holds those
     * same two objects. Adding a third to the copy leaves the source at two, but changing a field
     * on a shared record shows in both.
     */
    public static BedDto copy(BedDto mainBedDto)
    {
        BedDto bedDto = new BedDto();

        bedDto.bedInfoId = mainBedDto.bedInfoId;
        bedDto.roomInfoId = mainBedDto.roomInfoId;
        bedDto.hostelInfoId = mainBedDto.hostelInfoId;
        bedDto.bedInfoName = mainBedDto.bedInfoName;
        bedDto.bedInfoType = mainBedDto.bedInfoType;
        bedDto.bedInfoLong = mainBedDto.bedInfoLong;
        bedDto.bedInfoWide = mainBedDto.bedInfoWide;
        bedDto.bedInfoLock = mainBedDto.bedInfoLock;
        bedDto.bedInfoApply = mainBedDto.bedInfoApply;
        bedDto.bedInfoCycle = mainBedDto.bedInfoCycle;
        bedDto.bedInfoRent = mainBedDto.bedInfoRent;
        bedDto.bedInfoDeposit = mainBedDto.bedInfoDeposit;
        bedDto.bedInfoEnableTime = mainBedDto.bedInfoEnableTime;
        bedDto.bedInfoDesc = mainBedDto.bedInfoDesc;
        bedDto.supplierId = mainBedDto.supplierId;

        // Appends into the empty lists made by the field initialisers. Both source lists must be
        // non-null, or addAll throws NullPointerException.
        bedDto.applyVoList.addAll(mainBedDto.applyVoList);
        bedDto.imgInfoVoList.addAll(mainBedDto.imgInfoVoList);

        return bedDto;
    }
}
