/*
 * UI callbacks from CheckUpdateUseCase: startCheckUpdate first, then a success or failure per
 * accepted check.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate.interactor;

import com.belvovio.smart_logistics.main.child_piece.checkUpdate.dto.VersionInfoDto;

public interface CheckUpdateOutputPort {
    void startCheckUpdate();
    void checkUpdateSuccess(VersionInfoDto data);
    void checkUpdateFailed(String errorMessage);
}
