/*
 * Callbacks the list use case fires: first a start notice, then success or failure.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway;

public interface GetAdminAllotOutputPort {

  void startGetAdminAllotRequesting();

  void getAdminAllotSucceed(GetAdminAllotResponse response);

  void getAdminAllotFailed(String error);
}
