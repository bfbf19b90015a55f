/*
 * Callbacks NextDriverRouteRecordUseCase posts: startRequesting, then failed or a data-free
 * succeed.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor;

public interface NextDriverRouteRecordOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed();
}
