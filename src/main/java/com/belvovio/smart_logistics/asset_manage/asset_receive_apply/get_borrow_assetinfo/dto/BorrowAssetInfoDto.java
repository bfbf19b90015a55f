/*
 * Borrow record detail that ZysApiUtil parses from the detail endpoint's data, which
 * GetBorrowAssetInfoUseCase then hands to the output port's succeed callback. Its fields are
 * public and are filled by the parser; the class has no behavior of its own.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.dto;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 我借出的资产使用记录,返回的httpResponse.data
 */
public class BorrowAssetInfoDto {

    public String recordId;
    public String recordIds;
    public String userId;
    public String userName;
    public int userDeptId;//无请求数据,有返回
    public int userCompId;//无请求数据,有返回
    public int userAreaId;//无请求数据,有返回
    public String userDeptName;//无请求数据,有返回
    public String userCompName;//无请求数据,有返回
    public String userAreaName;//无请求数据,有返回
    public String userAddress;
    public int supplierId;//无请求数据,有返回
    public String directory;//无请求数据,有返回
    /**
     * Starts as an empty list, so a new instance holds an empty list here rather than null until
     * the parser sets it.
     */
    public List<AssetInfoDto> assetInfoList = new ArrayList<>();//无请求数据,有返回
    /**
     * Has no initializer, so it stays null unless the parsed data sets it.
     */
    public List<Object> assetOperLogList;//无请求数据,有返回
    public String assetIds; //无请求数据,有返回
    public long borrowTime;
    public long returnTime;
    public long esReturnTime;//无请求数据,有返回
    public String returnHandlerId;//无请求数据,有返回
    public String returnHandlerName;//无请求数据,有返回
    public long returnHandlerTime;//无请求数据,有返回
    public String borrowHandlerId;//无请求数据,有返回
    public String borrowHandlerName;//无请求数据,有返回
    public long borrowHandlerTime;//无请求数据,有返回
    public String borrowStatus;//无请求数据,有返回
    public String remark;
    public boolean signed;//无请求数据,有返回
    public boolean flowEnabled;//无请求数据,有返回
}
