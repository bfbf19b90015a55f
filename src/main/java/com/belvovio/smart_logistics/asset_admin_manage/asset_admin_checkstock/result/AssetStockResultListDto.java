/*
 * Wraps a paged stock-check result response. Rows sit in the public list field, whose empty
 * default lets an unfilled object iterate as no rows.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of AssetStockResultDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class AssetStockResultListDto extends CommonPagingInfo {
    public List<AssetStockResultDto> list = new ArrayList<>();
}
