/*
 * Room model shared by the room gateways, which read its fields to build request parameters and
 * receive it back from parsed responses. Numeric codes for room type and orientation are stored as
 * ints, and two methods turn them into display text. The goods and image lists start empty, so a
 * fresh room can go straight to the add gateway. fuzhi overwrites an existing instance from
 * another room, while copy builds a new one; both copy every field the same way.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides its own fields, a room carries goods and image entries typed by nested classes of
 * DormitoryMaintainDto, so both modules depend on those nested types.
 */
public class RoomDto {


    /**
     * Leaves the ints at 0, the booleans false, the strings null and both lists empty; no type or
     * direction code maps to 0.
     */
    public RoomDto() {
    }

    /**
     * 房间的编号
     */
    private int roomInfoId;

    /**
     * 宿舍的id
     */
    private int hostelInfoId;

    /**
     * 房间的名称
     */
    private String roomInfoName;

    /**
     * 房间类型 （1主卧 2次卧）
     */
    private int roomInfoType;

    /**
     * 房间的面积
     */
    private int roomInfoArea;

    /**
     * 房间的朝向
     */
    private int roomInfoDirection;

    /**
     * 房间是否锁定
     */
    private boolean roomInfoLock;

    /**
     * 房间是否用于申请
     */
    private boolean roomInfoApply;

    /**
     * 房间描述
     */
    private String roomInfoDesc;


    /**
     * 商家id
     */
    private int supplierId;

    /**
     * 房间配置信息
     */
    private List<DormitoryMaintainDto.HqHostelGoodsInfoVo> goodsInfoVoList = new ArrayList<>();

    /**
     * 房间的图片
     */
    private List<DormitoryMaintainDto.HqHostelImgInfoVo> imgInfoVoList = new ArrayList<>();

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

    public String getRoomInfoName() {
        return roomInfoName;
    }

    public void setRoomInfoName(String roomInfoName) {
        this.roomInfoName = roomInfoName;
    }

    public int getRoomInfoType() {
        return roomInfoType;
    }


    /**
     * Maps type 1 to 主卧 and 2 to 次卧. Any other value, including the default 0, falls through to
     * the empty string rather than to a placeholder.
     */
    public String getRoomInfoTypeString() {

        if (roomInfoType == 1) {
            return "主卧";
        } else if (roomInfoType == 2) {
            return "次卧";
        }
        return "";
    }

    public void setRoomInfoType(int roomInfoType) {
        this.roomInfoType = roomInfoType;
    }

    public int getRoomInfoArea() {
        return roomInfoArea;
    }

    public void setRoomInfoArea(int roomInfoArea) {
        this.roomInfoArea = roomInfoArea;
    }

    public int getRoomInfoDirection() {
        return roomInfoDirection;
    }

    public String getRoomInfoDirectionString() {

        // Codes 1 to 4 are single directions, 5 to 8 are diagonals and 9 to 10 are opposite pairs;
        // the ordering matches the code table in the gateway comments.
        switch (roomInfoDirection) {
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
            // Catches the default 0 and anything above 10, so a room with no direction set shows
            // 未知.
            default:
                return "未知";
        }
    }

    public void setRoomInfoDirection(int roomInfoDirection) {
        this.roomInfoDirection = roomInfoDirection;
    }

    public boolean isRoomInfoLock() {
        return roomInfoLock;
    }

    public void setRoomInfoLock(boolean roomInfoLock) {
        this.roomInfoLock = roomInfoLock;
    }

    public boolean isRoomInfoApply() {
        return roomInfoApply;
    }

    public void setRoomInfoApply(boolean roomInfoApply) {
        this.roomInfoApply = roomInfoApply;
    }

    public String getRoomInfoDesc() {
        return roomInfoDesc;
    }

    public void setRoomInfoDesc(String roomInfoDesc) {
        this.roomInfoDesc = roomInfoDesc;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public List<DormitoryMaintainDto.HqHostelGoodsInfoVo> getGoodsInfoVoList() {
        return goodsInfoVoList;
    }

    /**
     * Replacing the list with null makes the add and edit gateways throw when they read its size;
     * the field otherwise never starts as null.
     */
    public void setGoodsInfoVoList(List<DormitoryMaintainDto.HqHostelGoodsInfoVo> goodsInfoVoList) {
        this.goodsInfoVoList = goodsInfoVoList;
    }

    public List<DormitoryMaintainDto.HqHostelImgInfoVo> getImgInfoVoList() {
        return imgInfoVoList;
    }

    public void setImgInfoVoList(List<DormitoryMaintainDto.HqHostelImgInfoVo> imgInfoVoList) {
        this.imgInfoVoList = imgInfoVoList;
    }

    /**
     * Overwrites all twelve fields of this instance in place from the given room, so any holder of
     * this reference sees the new values.
     */
    public void fuzhi(RoomDto roomDto) {
        this.roomInfoId = roomDto.roomInfoId;
        this.hostelInfoId = roomDto.hostelInfoId;
        this.roomInfoName = roomDto.roomInfoName;
        this.roomInfoType = roomDto.roomInfoType;
        this.roomInfoArea = roomDto.roomInfoArea;
        this.roomInfoDirection = roomDto.roomInfoDirection;
        this.roomInfoLock = roomDto.roomInfoLock;
        this.roomInfoApply = roomDto.roomInfoApply;
        this.roomInfoDesc = roomDto.roomInfoDesc;
        this.supplierId = roomDto.supplierId;
        // The two lists are assigned by reference, so after fuzhi both rooms share the same goods
        // and image list objects and edits to one show in the other.
        this.goodsInfoVoList = roomDto.goodsInfoVoList;
        this.imgInfoVoList = roomDto.imgInfoVoList;
    }

    /**
     * Returns a new room with every field taken from the argument; a null argument throws on the
     * first field read.
     */
    public static RoomDto copy(RoomDto mainRoomDto) {
        RoomDto roomDto = new RoomDto();
        roomDto.roomInfoId = mainRoomDto.roomInfoId;
        roomDto.hostelInfoId = mainRoomDto.hostelInfoId;
        roomDto.roomInfoName = mainRoomDto.roomInfoName;
        roomDto.roomInfoType = mainRoomDto.roomInfoType;
        roomDto.roomInfoArea = mainRoomDto.roomInfoArea;
        roomDto.roomInfoDirection = mainRoomDto.roomInfoDirection;
        roomDto.roomInfoLock = mainRoomDto.roomInfoLock;
        roomDto.roomInfoApply = mainRoomDto.roomInfoApply;
        roomDto.roomInfoDesc = mainRoomDto.roomInfoDesc;
        roomDto.supplierId = mainRoomDto.supplierId;
        // As in fuzhi, the lists are shared rather than duplicated, so this is a shallow copy.
        roomDto.goodsInfoVoList = mainRoomDto.goodsInfoVoList;
        roomDto.imgInfoVoList = mainRoomDto.imgInfoVoList;
        return roomDto;
    }
}
