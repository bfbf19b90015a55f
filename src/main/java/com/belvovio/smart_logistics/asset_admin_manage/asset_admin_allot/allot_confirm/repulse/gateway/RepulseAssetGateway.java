/*
 * Abstraction the repulse use case calls to send a repulse for a record and its assets, getting
 * back success or an error message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.interactor.RepulseAssetResponse;

public interface RepulseAssetGateway {
    RepulseAssetResponse repulse(String recordId, String assetIds);
}
