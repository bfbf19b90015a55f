/*
 * Result of a repair submission; errorMessage is filled only when success is false.
 */
package com.belvovio.smart_logistics.asset_manage.asset_repair.interactor;

public class AddAssetRepairResponse {
    public boolean success;

    public String errorMessage;
}
