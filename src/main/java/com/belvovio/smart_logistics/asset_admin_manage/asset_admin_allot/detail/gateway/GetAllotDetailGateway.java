/*
 * Abstraction the detail use case calls to fetch one transfer record by its id.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway;

public interface GetAllotDetailGateway {
    GetAllotDetailResponse getAllotDetail(String recordId);
}
