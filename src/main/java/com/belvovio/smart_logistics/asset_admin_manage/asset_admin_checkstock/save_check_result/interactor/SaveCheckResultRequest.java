/*
 * Input for SaveCheckResultUseCase.saveResult, passed unchanged to the gateway: which results and
 * record to save, plus the modifying user's identity, area, address, company and department.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor;

public class SaveCheckResultRequest {

    public String resultIds;
    public String recordId;

    public String modifyUserId;
    public String modifyUserName;

    public String modifyUserAreaId;
    public String modifyUserAreaName;
    public String modifyUserAddress;

    public String modifyUserCompId;
    public String modifyUserCompCode;
    public String modifyUserCompName;

    public String modifyUserDeptId;
    public String modifyUserDeptCode;
}
