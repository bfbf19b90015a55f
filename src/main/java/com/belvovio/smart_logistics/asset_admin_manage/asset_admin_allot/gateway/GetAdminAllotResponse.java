/*
 * Result of a list fetch: a success flag, page data on success, otherwise an error message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.dto.AdminAllotListDto;

public class GetAdminAllotResponse {

  public boolean success;
  public AdminAllotListDto data;
  public String errorMessage;

}
