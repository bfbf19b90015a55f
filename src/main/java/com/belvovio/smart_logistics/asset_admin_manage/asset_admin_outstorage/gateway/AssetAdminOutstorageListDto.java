/*
 * Wraps a paged outbound-storage response. The public list field starts empty, not null, and can
 * be replaced by whatever fills the object.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of AssetAdminOutstorageDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class AssetAdminOutstorageListDto extends CommonPagingInfo {
    public List<AssetAdminOutstorageDto> list = new ArrayList<>();
}
