/*
 * Holds the form values for a new repair work order, which HttpRepairWorkorderAddGateway flattens
 * into POST fields. repairGrade is sent only when non-null, the asset fields only when non-empty,
 * and the images travel by their uploaded url.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;

import java.util.List;

public class RepairWorkorderAddRequest {
    public Integer repairAreaId;
    public String repairAreaName;
    public Integer repairTypeId;
    public String repairTypeName;
    public Long reservationTime;
    public String repairAreaDetail;
    public String repairDesc;
    public String repairUserName;//当前用户
    public String repairUserPhone;
    public String repairUserId;
    public String repairOtherUserName;//代他人报修时，他人的用户名、电话、id
    public String repairOtherUserPhone;
    public String repairOtherUserId;
    public Integer repairGrade;    //报修优先级（数据字典）
    public String repairDeviceName;
    public List<RepairImgUploadDto> repairImgVoList;
    public String assetInfoId; //    关联设施
    public String assetInfoName; //    关联设施
    public String assetInfoCode; //    关联设施
    public String assetInfoSn; //    关联设施
}
