/*
 * Result of a detail fetch: data holds the transfer record, and errorMessage gives the reason when
 * data is missing.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.dto.AdminAllotDto;

public class GetAllotDetailResponse {
    public boolean success;
    public String errorMessage;
    public AdminAllotDto data;
}
