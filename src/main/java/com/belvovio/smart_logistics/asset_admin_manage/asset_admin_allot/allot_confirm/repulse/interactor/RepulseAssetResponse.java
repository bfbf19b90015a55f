/*
 * Result of one repulse call; HttpRepulseAssetGateway sets errorMessage only when success is
 * false.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.interactor;

public class RepulseAssetResponse {
    public boolean success;
    public String errorMessage;
}
