/*
 * Plain holder for one repair submission; every field is a string except imgList, whose uploaded
 * images HttpAddAssetRepairGateway turns into indexed form keys.
 */
package com.belvovio.smart_logistics.asset_manage.asset_repair.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;

import java.util.List;

public class AddAssetRepairRequest {
    public String assetIds;
    public String applicantId;
    public String applicantName;
    public String repairTime;
    public String repairCost;
    public String repairContent;
    public String remark;
    public List<RepairImgUploadDto> imgList;
}
