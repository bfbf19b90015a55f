/*
 * Abstracts the wallet-info fetch as a no-argument call that returns a filled
 * GetWalletInfoResponse.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.interactor.GetWalletInfoResponse;

public interface GetWalletInfoGateway {
    GetWalletInfoResponse getWalletInfo();
}
