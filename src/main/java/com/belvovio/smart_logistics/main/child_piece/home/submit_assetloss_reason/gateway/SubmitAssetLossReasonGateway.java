/*
 * Lets SubmitAssetLossReasonUseCase send a loss reason without depending on HTTP;
 * HttpSubmitAssetLossReasonGateway implements it.
 */
package com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.gateway;

import com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.interactor.SubmitAssetLossReasonResponse;

public interface SubmitAssetLossReasonGateway  {
    SubmitAssetLossReasonResponse submitAssetLossReason(int resultId, String recordId, String reason);
}
