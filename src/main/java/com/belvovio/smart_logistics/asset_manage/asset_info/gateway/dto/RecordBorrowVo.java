/*
 * Holds one borrow record as public fields: who handled the borrow and the return and when, the
 * borrowing user with company, department and area, status flags and the assets involved.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto;

import java.util.ArrayList;
import java.util.List;

public class RecordBorrowVo {
    public String borrowHandlerName;
    public String directory;
    public String borrowHandlerId;
    /**
     * Time fields here are primitive long, so an unset time reads as 0 rather than null.
     */
    public long borrowTime;
    public String remark;
    public String recordId;
    public int supplierId;

    public int userAreaId;
    public String userId;
    public String userName;
    public int userCompId;
    public int userDeptId;
    public String returnHandlerId;
    public String returnHandlerName;
    public long returnTime;
    public long esReturnTime;
    public String userCompName;
    public String userDeptName;
    public String userAreaName;
    public String userAddress;
    public List<Object> assetOperLogList;


    /**
     * Starts as an empty ArrayList, so callers can add assets without a null check.
     */
    public List<AssetInfoDto> assetInfoList=new ArrayList<>();

    public long borrowHandlerTime;
    public long returnHandlerTime;

    public String borrowStatus;

    public String recordIds;
    public String assetIds;

    public boolean signed;
    public boolean flowEnabled;
    
}
