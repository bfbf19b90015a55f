/*
 * Carries a wallet fetch result from the gateway to the use case. success alone picks the
 * callback, and data or errorMessage holds the payload.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.dto.WalletInfoDto;

public class GetWalletInfoResponse {
    public boolean success;
    public WalletInfoDto data;
    public String errorMessage;
}
