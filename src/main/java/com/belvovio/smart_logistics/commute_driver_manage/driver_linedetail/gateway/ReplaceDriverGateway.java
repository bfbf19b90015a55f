/*
 * Boundary for putting a driver on a commute arrangement; the result carries success and an error
 * message.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.ReplaceDriverResponse;

public interface ReplaceDriverGateway {

    ReplaceDriverResponse replaceDriver(int carDriverId, int commuteDateArrangeId);

}
