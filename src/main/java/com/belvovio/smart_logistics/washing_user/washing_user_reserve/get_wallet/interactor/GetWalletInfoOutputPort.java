/*
 * Callbacks from GetWalletInfoUseCase, all posted to the UI executor: startRequesting comes first,
 * then succeed or failed.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.dto.WalletInfoDto;

public interface GetWalletInfoOutputPort {
    void succeed(WalletInfoDto dto);
    void failed(String reason);
    void startRequesting();
}
