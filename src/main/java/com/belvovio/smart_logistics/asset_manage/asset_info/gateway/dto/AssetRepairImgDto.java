/*
 * Holds one repair image record as public fields; the Integer and Long fields stay null until
 * assigned.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto;

public class AssetRepairImgDto {
    public Integer detailId;
    public String recordId;
    public String picUrl;
    public Integer supplierId;
    public String updateUserName;
    public String updateUserId;
    public Long updateTime;
}
