/*
 * Version details from the update check; the dialog shows versionName, downloads appUrl and obeys
 * forcedUpdateEnable.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate.dto;

/**
 * 检测更新的接口返回实体
 */
public class VersionInfoDto {
    public String appName;
    public String appPackage;
    public int versionCode;
    public String versionName;
    public String appUrl;
    public String content;
    public boolean forcedUpdateEnable;
}
