/*
 * Holds one add outcome; the HTTP gateway sets errorMessage only on failure.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor;

public class AddAssetResponse {
    public boolean success;
    public String errorMessage;
}
