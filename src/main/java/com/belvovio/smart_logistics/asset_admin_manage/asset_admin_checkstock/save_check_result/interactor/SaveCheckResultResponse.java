/*
 * Gateway outcome: success picks between the succeed and failed callbacks, and errorMessage is
 * passed on when it is false.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor;

public class SaveCheckResultResponse {
    public boolean success;
    public String errorMessage;
}
