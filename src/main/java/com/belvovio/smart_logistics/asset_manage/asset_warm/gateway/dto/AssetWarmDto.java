/*
 * Holds one warning configuration entry from the list reply. Each field is public and can also be
 * reached through a matching getter and setter.
 */
package com.belvovio.smart_logistics.asset_manage.asset_warm.gateway.dto;

public class AssetWarmDto {
    /**
     * The numeric fields are primitives, so an entry built without them holds 0, and a status that
     * is never set holds false.
     */
    public int warnId;//预警ID
    public String bizCode;//业务编码
    public String bizName;//业务名称
    public boolean warnStatus;//预警状态
    public int warnAdvance;//预警提前量
    public String warnChannel;//预警渠道
    public int supplierId;//供应商ID

    public int getWarnId() {
        return warnId;
    }

    public void setWarnId(int warnId) {
        this.warnId = warnId;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * The flag is boolean, so its getter uses the bean is-prefix rather than get.
     */
    public boolean isWarnStatus() {
        return warnStatus;
    }

    public void setWarnStatus(boolean warnStatus) {
        this.warnStatus = warnStatus;
    }

    public int getWarnAdvance() {
        return warnAdvance;
    }

    public void setWarnAdvance(int warnAdvance) {
        this.warnAdvance = warnAdvance;
    }

    public String getWarnChannel() {
        return warnChannel;
    }

    public void setWarnChannel(String warnChannel) {
        this.warnChannel = warnChannel;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }
}
