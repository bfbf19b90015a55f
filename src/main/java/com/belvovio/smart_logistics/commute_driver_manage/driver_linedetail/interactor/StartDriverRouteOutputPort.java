/*
 * Callbacks for starting a route: startRequesting, then succeed or failed.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor;

public interface StartDriverRouteOutputPort {

    void startRequesting();

    void succeed();

    void failed(String errorMessage);

}
