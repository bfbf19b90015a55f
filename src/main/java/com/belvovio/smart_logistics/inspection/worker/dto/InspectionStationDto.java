/*
 * Holds one inspection point as parsed by the station detail and list gateways. It carries the
 * point's location, owning unit, department and org tree, its identification type, binding data
 * and inspection items. getDestinTypeStr turns the identification type into a display label. copy
 * overwrites an existing instance with another's values so it can be refreshed in place.
 */
package com.belvovio.smart_logistics.inspection.worker.dto;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionItemDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡检点位信息
 */

public class InspectionStationDto implements Serializable{

    public int destinId;//点位ID
    public String destinNumber;//点位编号
    public String destinName;//点位名称
    public String destinPosition;//点位位置
    public int destinEntityId;//点位所属单位ID
    public String destinEntityName;//点位所属单位名称
    public int destinGroupId;//点位所属部门ID
    public String destinGroupName;//点位所属部门名称
    public String destinGroupFullCode;//点位所属部门fullcode
    public int orgId;//点位所属组织树ID
    public String orgName;//点位所属组织树名称
    public int destinType;//点位类型 1二维码 2NFC 3GPS
    public String destinBinding;//点位绑定标识
    public String destinCoordinate;//点位坐标
    public String destinCoordinateDeviation;//坐标偏差
    public String destinRqCode;//点位二维码
    /**
     * Initialised empty so a new instance never starts with a null list; copy also recreates it if
     * it was set to null.
     */
    public List<InspectionItemDto> hqPatrolItemsVoList = new ArrayList<>();//点位巡检项
    public int destinStatus;//点位状态
    public String infoRemark;//资料备注
    public int supplierId;//所属供应商ID

    public String getDestinTypeStr(){
        // Values outside 1 to 3, including the unset default 0, return 未知 rather than an empty
        // string.
        switch (destinType) {
            case 1:
                return "二维码";
            case 2:
                return "NFC";
            case 3:
                return "GPS";
            default:
                return "未知";
        }
    }

    /**
     * Every scalar field is copied from data, which must not be null. The item list is not shared
     * but refilled with data's elements, so later adds or removes on either list leave the other
     * alone, though both lists hold the same item objects.
     */
    public void copy(InspectionStationDto data) {
        destinId = data.destinId;
        destinName = data.destinName;
        destinNumber = data.destinNumber;
        destinPosition = data.destinPosition;
        destinEntityId = data.destinEntityId;
        destinEntityName = data.destinEntityName;
        destinGroupId = data.destinGroupId;
        destinGroupName = data.destinGroupName;
        destinGroupFullCode = data.destinGroupFullCode;
        orgId = data.orgId;
        orgName = data.orgName;
        destinType = data.destinType;
        destinRqCode = data.destinRqCode;
        destinBinding = data.destinBinding;
        destinCoordinate = data.destinCoordinate;
        destinCoordinateDeviation = data.destinCoordinateDeviation;
        destinStatus = data.destinStatus;
        infoRemark = data.infoRemark;
        supplierId = data.supplierId;
        // Recreates the list when it was set to null, so the clear() below cannot throw.
        if(hqPatrolItemsVoList==null){
            hqPatrolItemsVoList = new ArrayList<>();
        }
        // Clearing first means a source with a null or empty item list leaves this one empty
        // instead of keeping stale items.
        hqPatrolItemsVoList.clear();
        if(data.hqPatrolItemsVoList!=null&&data.hqPatrolItemsVoList.size()>0){
            hqPatrolItemsVoList.addAll(data.hqPatrolItemsVoList);
        }
    }

}
