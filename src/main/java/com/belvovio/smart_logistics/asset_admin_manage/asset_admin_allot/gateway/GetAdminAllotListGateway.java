/*
 * Fetches one page of transfer records for the given filter request.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway;

public interface GetAdminAllotListGateway {

  GetAdminAllotResponse getAssetAdminOutstorage(AdminAllotListRequest requestModel);

}
