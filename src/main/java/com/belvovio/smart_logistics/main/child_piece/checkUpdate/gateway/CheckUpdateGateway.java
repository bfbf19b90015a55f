/*
 * Performs one blocking update check; CheckUpdateUseCase calls it on its network executor.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate.gateway;

import com.belvovio.smart_logistics.main.child_piece.checkUpdate.interactor.CheckUpdateResponse;

public interface CheckUpdateGateway {
    CheckUpdateResponse checkUpdate();
}
