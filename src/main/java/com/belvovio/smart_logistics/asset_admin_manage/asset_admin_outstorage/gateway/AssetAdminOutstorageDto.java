/*
 * Holds one outstorage record: applicant, unit and department details, the handler, operation and
 * handling times, linked assets and operType. The list adapter reads recordId, handlerName,
 * handlerTime and operType from it.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.List;

public class AssetAdminOutstorageDto {
    //是否启用了流程
    public boolean flowEnabled;
    //关联的资产列表（需要前端跟AssetInfoDto数据结构一样即可）
    public List<AssetInfoDto> assetInfoList;
    //操作日期
    public long operTime;
    //申请人id
    public String userId;
    //申请人姓名
    public String userName;
    //申请人区域id
    public String userAreaId;
    //申请人区域name
    public String userAreaName;
    //申请人地址
    public String userAddress;
    //申请人单位id
    public String userCompId;
    //申请人单位code
    public String userCompCode;
    //申请人单位name
    public String userCompName;
    //申请人部门id
    public String userDeptId;
    //申请人部门code
    public String userDeptCode;
    //申请人部门key
    public String userDeptName;
    //备注
    public String remark;
    //处理人id
    public String handlerId;
    /**
     * The list adapter shows this as the receiver or operator value.
     */
    public String handlerName;
    //处理日期
    public long handlerTime;
    //关联的资产id列表，逗号隔开
    public String assetIds;
    //记录文件url
    public String directory;
    //是否已签收
    public boolean signed;
    //操作类型，参考：assetOperType
    public String operType;
    /**
     * The list adapter shows this as the order number for every operType.
     */
    public String recordId;
    public String supplierId;
}
