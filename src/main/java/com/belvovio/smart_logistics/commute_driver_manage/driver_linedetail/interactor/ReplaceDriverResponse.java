/*
 * Outcome of a driver replacement; errorMessage is set only on failure.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor;

public class ReplaceDriverResponse {

    public boolean success;
    public String errorMessage;

}
