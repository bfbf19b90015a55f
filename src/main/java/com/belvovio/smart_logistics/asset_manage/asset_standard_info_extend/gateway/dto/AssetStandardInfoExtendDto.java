/*
 * Data holder for one item in the list that HttpGetAssetStandardInfoExtendGateway returns; it has
 * public fields and no logic.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.dto;

public class AssetStandardInfoExtendDto {


    /**
     *
     * {"configId":"配置项ID","extPropName":"资产属性名称"
     * "extPropScene":"应用场景","extPropRequired":"资产属性是否必输","outerSceneId":"外部场景ID","supplierId":"供应商id"}
     */

    public int configId;
    public String extPropName;
    public int extPropScene;
    public boolean extPropRequired;
    public int outerSceneId;
    public int supplierId;
}
