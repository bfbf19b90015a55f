/*
 * Callbacks from SubmitAssetLossReasonUseCase: startRequesting, then failed or succeed.
 */
package com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.interactor;

public interface SubmitAssetLossReasonOutputPort {
    void startRequesting();

    void failed(String message);

    void succeed();
}
