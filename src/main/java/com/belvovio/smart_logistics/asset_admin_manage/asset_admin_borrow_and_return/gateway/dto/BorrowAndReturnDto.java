/*
 * Wire model for one borrow record as parsed from the list API: the borrower's identity, company,
 * department, area and address, the handler ids, names and times for lending and return, a status
 * code, a signed flag and the borrowed assets' info. The screen hands one instance to the detail
 * screen when its row is clicked.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.dto;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.List;

public class BorrowAndReturnDto {
    public int assetId;
    public long borrowTime;
    public long esReturnTime;
    public String userName;
    public String userAreaName;
    public boolean flowEnabled;
    public String userId;
    public String userCompId;
    public String userCompName;
    public String userDeptId;
    public String userDeptName;
    public String userAreaId;
    public String userAddress;
    public String recordId;
    public String recordIds;
    public String remark;
    public String borrowHandlerId;
    public String borrowHandlerName;
    public long borrowHandlerTime;
    public String returnHandlerId;
    public String returnHandlerName;
    public long returnHandlerTime;
    public String assetIds;
    public String supplierId;
    public int borrowStatus;
    public String directory;
    public boolean signed;
    public long returnTime;
    public List<AssetInfoDto> assetInfoList;
}
