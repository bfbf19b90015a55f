/*
 * Outcome of an add request; the HTTP gateway sets errorMessage only on failure.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

public class AddMyAssetReceiveApplyResponse {
    public boolean success;
    public String errorMessage;
}
