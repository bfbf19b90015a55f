/*
 * Declares the face engine's operations as actions. Each one is a no-argument void method, so an
 * implementation must hold its inputs and results as its own state rather than taking parameters
 * or returning values. FaceEngineStateMachine hands an implementation to the StateMachine base as
 * its action handler. RunThread annotations tag some methods for the FACE thread type and others
 * for the UI thread type. Methods without an annotation carry no thread marking at all.
 */
package com.syvotro.android.face.face_engine.state_machine;

import com.syvotro.android.state_machine.RunThread;

public interface FaceEngineAction {

    void doSaveDestroyCallback();

    void doSaveInitCallback();

    /**
     * Tagged FACE: initialisation work, like the other engine-side work here such as saving
     * results, deleting faces and destroying, is marked for the FACE thread type rather than UI.
     */
    @RunThread(RunThread.Type.FACE)
    void doInitWork();

    void doStartCountDown();

    void doSetInstructionConfirmingIdentity();

    void doStartSyncSilently();

    void doVerifyIdentity();

    void doUpdateFaces();

    /**
     * The three save methods for success, failure and cancel outcomes share the FACE marking, so
     * whichever way verification ends, its result is saved under the same thread type.
     */
    @RunThread(RunThread.Type.FACE)
    void doSaveVerifyResult();

    @RunThread(RunThread.Type.FACE)
    void doSaveFailVerifyResult();

    @RunThread(RunThread.Type.FACE)
    void doSaveCancelVerifyResult();

    void doStartUploadResult();

    void doIncrementSync();

    void doLoadFace();

    void doStartVerify();

    void doPauseVerify();

    @Deprecated
    void doDeleteInitCallback();

    void doSetInstructionRecognizePaused();

    /**
     * Tagged UI: showing, hiding and removing views, and notifying callbacks, are marked for the
     * UI thread type.
     */
    @RunThread(RunThread.Type.UI)
    void doShowInitUi();

    @RunThread(RunThread.Type.UI)
    void doPreparePreviewUi();

    @RunThread(RunThread.Type.UI)
    void doSetPreviewUi();

    void doStopSyncSilently();

    void doSetInstructionRecognizeFailed();

    void doStartRecognizeCountDown();

    @RunThread(RunThread.Type.UI)
    void doShowInstruction();

    void doSaveRequest();

    @RunThread(RunThread.Type.FACE)
    void doDestroyWork();

    @RunThread(RunThread.Type.UI)
    void doHideInstruction();

    void doSync();

    @RunThread(RunThread.Type.UI)
    void doRemovePreviewUi();

    @RunThread(RunThread.Type.FACE)
    void doDeleteFaces();

    @RunThread(RunThread.Type.FACE)
    void doSaveConfirmedFace();

    void doConfirmIdentity();

    void doStopCountDown();

    void doClearFaces();

    void doSetFailedMessageToClearFaces();

    void doSetFailedMessageToNotConfirm();

    void doSetFailedMessageToNotRecognize();

    void doSetFailedMessageToTimeOut();

    void doSetFailedMessageToVerifyingIdentityFailed();

    void doStartVerifyManually();

    @RunThread(RunThread.Type.UI)
    void doShowFacePositions();

    @RunThread(RunThread.Type.FACE)
    void doSaveVerifiedFace();

    void doSetInstructionRecognizeSucceed();

    @RunThread(RunThread.Type.UI)
    void doHideFacePositions();

    @RunThread(RunThread.Type.UI)
    void doRemovePreviewUiIfNotContinue();

    /**
     * Context setup is tagged FACE, while its success and failure notifications are tagged UI, so
     * the work and its report are marked for different thread types.
     */
    @RunThread(RunThread.Type.FACE)
    void doInitContext();

    void doSetInstructionUpdateFace();

    void doSetInstructionUpdateFaceSucceed();

    void doClearRequest();

    /**
     * Stopping verification is tagged for the UI thread type, unlike doStartVerify, doPauseVerify
     * and doResumeVerify, which carry no marking.
     */
    @RunThread(RunThread.Type.UI)
    void doStopVerify();

    @RunThread(RunThread.Type.UI)
    void doNotifyInitContextCallbackFailed();

    @RunThread(RunThread.Type.UI)
    void doNotifyVerifyCallbackSucceed();

    void doSetFailedMessageToCancel();

    @RunThread(RunThread.Type.UI)
    void doNotifyInitCallbackSucceed();

    @RunThread(RunThread.Type.UI)
    void doNotifySyncCallbackFailed();

    @RunThread(RunThread.Type.UI)
    void doNotifyInitCallbackFailed();

    /**
     * Checks like this one return nothing, so the caller gets no value back and any outcome has to
     * be carried some other way.
     */
    void doCheckIfContinueRecognizing();

    @RunThread(RunThread.Type.UI)
    void doNotifyCallbackFinishFailed();

    void doResumeVerify();

    void doCheckIfVerifyManuallyUiChanged();

    @RunThread(RunThread.Type.UI)
    void doNotifyVerifyCallbackFailed();

    void doCheckIfVerifyResultIsRisk();

    @RunThread(RunThread.Type.UI)
    void doNotifyDestroyCallbackSucceed();

    @RunThread(RunThread.Type.UI)
    void doNotifySyncCallbackSucceed();

    void doCheckIfNeedPreviewUi();

    @RunThread(RunThread.Type.UI)
    void doNotifyVerifyCallbackCanceled();

    @RunThread(RunThread.Type.UI)
    void doNotifyDeleteFaceCallback();

    @RunThread(RunThread.Type.UI)
    void doNotifyCallbackFinishSucceed();

    @RunThread(RunThread.Type.UI)
    void doShowSyncUi();

    @RunThread(RunThread.Type.UI)
    void doHideSyncUi();

    @RunThread(RunThread.Type.UI)
    void doHideInitUi();

    @RunThread(RunThread.Type.UI)
    void doNotifyDestroyCallbackFailed();

    void doCheckIfPreviewUiChanged();

    @RunThread(RunThread.Type.UI)
    void doShowLoadFaceUi();

    @RunThread(RunThread.Type.UI)
    void doHideLoadFaceUi();

    void doStopVerifyManually();

    void doCheckInterval();

    void doCheckIfAutoDetect();

    @RunThread(RunThread.Type.UI)
    void doStopPreviewUi();

    void doFinish();

    @RunThread(RunThread.Type.UI)
    void doNotifyInitContextCallbackSucceed();

    void doFakeFinish();

    void doStopRecognizeCountDown();

    void doStopConfirm();

    void doStopUploadResult();

    void doStopVerifyIdentity();
}
