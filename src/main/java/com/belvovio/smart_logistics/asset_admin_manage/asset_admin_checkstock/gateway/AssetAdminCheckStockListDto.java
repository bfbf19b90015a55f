/*
 * Wraps a paged stock-check response. The default list is empty rather than null, so an unfilled
 * object iterates as no rows.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of AssetAdminStockDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class AssetAdminCheckStockListDto extends CommonPagingInfo {
    public List<AssetAdminStockDto> list = new ArrayList<>();
}
