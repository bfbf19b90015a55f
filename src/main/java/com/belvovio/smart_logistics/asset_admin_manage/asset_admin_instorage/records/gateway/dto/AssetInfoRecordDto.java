package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.dto;

/**
 * One entry in an asset's history, filled field by field from the records response.
 */
public class AssetInfoRecordDto {
    /**
     * assetId : 64efb8b9bb3f4c3982b007d192d826a5
     * assetCode : C01-00
     * assetName : 测试
     * operType : -2
     * signed : false
     * createUserName :
     * handlerTime : 1627524209000
     * handlerContent :
     */

    public String assetId;
    public String assetCode;
    public String assetName;
    public int operType;
    public boolean signed;
    public String createUserName;
    public long handlerTime;
    public String handlerContent;


}
