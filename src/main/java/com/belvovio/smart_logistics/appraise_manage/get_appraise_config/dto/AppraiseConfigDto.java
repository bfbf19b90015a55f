/*
 * Describes one appraisal configuration returned by the config-list request. It is parsed from
 * JSON as one list element and passed through unchanged to GetAppraiseConfigOutputPort.succeed.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_config.dto;

public class AppraiseConfigDto {
    /**
     * 配置ID
     */
    public int configId;
    /**
     * 供应商ID
     */
    public int supplierId;
    /**
     * 配置类型ID（1：物流配送；3.accessCode码；2：餐品；4：菜谱；5：档口；6：通用(后)；7：支付宝H5；8：电商）
     */
    public int configType;
    /**
     * 评价项（1：有评价项；0：无评价项）
     */
    public String configItems;
    /**
     * 评价显示顺序（0：评价在前；1：评价在后）
     */
    public int configShow;
    /**
     * 是否需要核实（0：不需要核实；1：需要核实）
     */
    public int verifyEnable;
    /**
     * 状态（0：不启用；1：启用）
     */
    public int configStatus;
}
