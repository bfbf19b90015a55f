/*
 * Result of one submission; errorMessage is set only on failure.
 */
package com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.interactor;

public class SubmitAssetLossReasonResponse {
    public boolean success;
    public String errorMessage;
}
