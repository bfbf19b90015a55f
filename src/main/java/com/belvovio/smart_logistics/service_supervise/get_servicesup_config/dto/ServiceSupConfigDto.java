/*
 * Mutable record for one supervise configuration item as parsed from the config list request, plus
 * a client-side selection flag.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_config.dto;

public class ServiceSupConfigDto {

    public int supplierId;

    /**
     * 配置ID
     */
    public int configId;

    /**
     * 配置类型
     */
    public int configType;

    /**
     * 配置名称
     */
    public String configName;

    /**
     * 配置描述
     */
    public String configDesc;

    /**
     * 配置图片地址
     */
    public String configImgUrl;

    /**
     * 状态
     */
    public int configStatus;

    /**
     * Starts false on every new instance.
     */
    public boolean selected = false;

}
