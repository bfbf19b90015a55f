/*
 * One extended property of an asset: its id, name, value and the asset id.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.dto;

public class ExtPropListDto {
    public int extPropId;
    public String extPropName;
    public String extPropValue;
    public String assetId;
}
