package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.interactor;

/**
 * Result of one gateway call; errorMessage only matters when success is false.
 */
public class ChangeCheckStatusResponse {
    public boolean success;
    public String errorMessage;
}
