/*
 * Selected-user entry stored in the picker's map under its userCode; the converter fills userId,
 * userCode, userName and mobile, leaving the other fields unset.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.select_sys_user.ui;

public class SysUserInfoViewModel {
    public String userName;
    public String assetName;
    public String mobile;
    public String orgId;
    public String orgFullCode;
    public String orgName;
    public String orgCode;
    public String orgStr;
    public String orgIdStr;

    public boolean isSelected;
    public String userId;
    public String userCode;
}
