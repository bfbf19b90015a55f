/*
 * Callbacks for order submission: a start notice, then failure or success.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.submit;

public interface AddNewAllotOrderOutputPort {

  void startRequesting();

  void failed(String error);

  void succeed();
}
