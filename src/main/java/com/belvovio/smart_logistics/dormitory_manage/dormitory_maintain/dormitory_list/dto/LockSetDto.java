/*
 * Holds one door lock record for the dormitory list: its identity, gateway, battery, online and
 * binding state, the area, building, dormitory and room it belongs to, an emergency unlock
 * password and an optional key time window. Fields are public and read or written directly, and
 * setData overwrites this record from another one.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto;

public class LockSetDto {
    public boolean checked;
    public int battery;//设备电量
    public String lockId;//锁id
    public String lockCode;//锁编码
    public String gatewayCode;//网关编码
    public String gatewayName;//网关名称
    public boolean onlineStatus;//在线状态
    public boolean bindingStatus;//绑定状态
    public long bindingTime;//绑定时间
    public boolean needUnbind;//是否需要解绑
    public int supplierId;//商户ID
    public int lockStatus;//设备状态
    public int hostelAreaId;//所属区域
    public String hostelAreaName;
    public int hostelHouseId;//所属楼栋
    public String hostelHouseName;
    public int hostelInfoId;//所属宿舍
    public String hostelInfoName;
    public int roomInfoId;//所属房间号
    public String rushPwd;//紧急开锁密码
    /**
     * Boxed Long, so these two may be null, unlike the primitive bindingTime, which defaults to 0.
     */
    public Long keyStartTime;
    public Long keyEndTime;

    /**
     * Copies every field from dto except checked and needUnbind, which keep this object's own
     * values; String and Long fields end up sharing dto's references. dto must not be null.
     */
    public void setData(LockSetDto dto) {
        this.lockId = dto.lockId;
        this.lockCode = dto.lockCode;
        this.gatewayCode = dto.gatewayCode;
        this.gatewayName = dto.gatewayName;
        this.battery = dto.battery;
        this.onlineStatus = dto.onlineStatus;
        this.bindingStatus = dto.bindingStatus;
        this.bindingTime = dto.bindingTime;
        this.hostelAreaId = dto.hostelAreaId;
        this.hostelAreaName = dto.hostelAreaName;
        this.hostelHouseId = dto.hostelHouseId;
        this.hostelHouseName = dto.hostelHouseName;
        this.hostelInfoId = dto.hostelInfoId;
        this.hostelInfoName = dto.hostelInfoName;
        this.roomInfoId = dto.roomInfoId;
        this.lockStatus = dto.lockStatus;
        this.supplierId = dto.supplierId;
        this.rushPwd = dto.rushPwd;
        this.keyStartTime = dto.keyStartTime;
        this.keyEndTime = dto.keyEndTime;
    }
}
