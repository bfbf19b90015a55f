/*
 * Builds the complete transition table for the face engine state machine. Each entry pairs a
 * current FaceEngineState and an incoming FaceEngineEvent with the next state and the names of the
 * actions tied to that move. make() feeds the entries into a TransitionsUtil builder and returns
 * them as a list; nothing here runs an action or holds state. The table covers context setup,
 * engine init and destroy, full and incremental face sync, face loading, verification with or
 * without a preview UI, risk checks, identity confirmation, manual verification, face deletion and
 * finishing. A request that arrives while an operation is still running usually moves to a
 * "TO_..." pending state, which records the intent and continues once that operation reports its
 * outcome.
 */
package com.syvotro.android.face.face_engine.state_machine;

import com.syvotro.android.state_machine.Transition;
import com.syvotro.android.state_machine.TransitionsUtil;

import java.util.List;

/**
 * Has no fields. Its only member is the static factory below, and each call to it creates a new
 * builder.
 */
public class FaceEngineTransitions {

    /**
     * Every add call takes the source state, the triggering event, the target state and then zero
     * or more action names. Entries that list no names, such as INITIALIZING on ON_REQUEST_SYNC,
     * just move to the target state. The action names are plain strings, so a misspelled name
     * still compiles.
     */
    public static List<Transition<FaceEngineState, FaceEngineEvent>> make() {
        // The builder is typed on the two enums, so any state or event passed to add must be a
        // FaceEngineState or FaceEngineEvent constant; only the action names go unchecked by the
        // compiler.
        TransitionsUtil<FaceEngineState, FaceEngineEvent> trans = new TransitionsUtil<>();

        // A bare context-init request from CONTEXT_DESTROYED shows the init UI and starts context
        // setup. Unlike the ON_REQUEST_INIT path further down, it saves no callback, and its
        // outcome is reported through the context-init notifications on the next two entries.
        trans.add(FaceEngineState.CONTEXT_DESTROYED,
                FaceEngineEvent.ON_REQUEST_CONTEXT_INIT,
                FaceEngineState.CONTEXT_INITIALIZING,
                "doShowInitUi",
                "doInitContext");

        // On success the init UI is hidden and the context-init callback hears success.
        trans.add(FaceEngineState.CONTEXT_INITIALIZING,
                FaceEngineEvent.ON_CONTEXT_INIT_SUCCEED,
                FaceEngineState.CONTEXT_INITIALIZED,
                "doHideInitUi",
                "doNotifyInitContextCallbackSucceed");

        // On failure the state returns to CONTEXT_DESTROYED, so a later request can run the whole
        // bootstrap again.
        trans.add(FaceEngineState.CONTEXT_INITIALIZING,
                FaceEngineEvent.ON_CONTEXT_INIT_FAILED,
                FaceEngineState.CONTEXT_DESTROYED,
                "doHideInitUi",
                "doNotifyInitContextCallbackFailed");

        // Once a context exists, a repeated context-init request leaves the state unchanged and
        // answers success at once without running doInitContext again. The same single-action
        // entry is repeated below for DESTROYED, INITIALIZED, FACE_LOADED, SYNCING,
        // INCREMENT_SYNCING and VERIFYING.
        trans.add(FaceEngineState.CONTEXT_INITIALIZED,
                FaceEngineEvent.ON_REQUEST_CONTEXT_INIT,
                FaceEngineState.CONTEXT_INITIALIZED,
                "doNotifyInitContextCallbackSucceed");

        // DESTROYED is treated here as still holding a context. Its init, sync and verify entries
        // further down go straight to doInitWork and never call doInitContext.
        trans.add(FaceEngineState.DESTROYED,
                FaceEngineEvent.ON_REQUEST_CONTEXT_INIT,
                FaceEngineState.DESTROYED,
                "doNotifyInitContextCallbackSucceed");

        trans.add(FaceEngineState.INITIALIZED,
                FaceEngineEvent.ON_REQUEST_CONTEXT_INIT,
                FaceEngineState.INITIALIZED,
                "doNotifyInitContextCallbackSucceed");

        trans.add(FaceEngineState.FACE_LOADED,
                FaceEngineEvent.ON_REQUEST_CONTEXT_INIT,
                FaceEngineState.FACE_LOADED,
                "doNotifyInitContextCallbackSucceed");

        trans.add(FaceEngineState.SYNCING,
                FaceEngineEvent.ON_REQUEST_CONTEXT_INIT,
                FaceEngineState.SYNCING,
                "doNotifyInitContextCallbackSucceed");

        trans.add(FaceEngineState.INCREMENT_SYNCING,
                FaceEngineEvent.ON_REQUEST_CONTEXT_INIT,
                FaceEngineState.INCREMENT_SYNCING,
                "doNotifyInitContextCallbackSucceed");

        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_REQUEST_CONTEXT_INIT,
                FaceEngineState.VERIFYING,
                "doNotifyInitContextCallbackSucceed");

        // Engine init from a ready context. The callback is saved before work starts so that the
        // ON_INIT_SUCCEED and ON_INIT_FAILED entries on INITIALIZING can notify it and then delete
        // it.
        trans.add(FaceEngineState.CONTEXT_INITIALIZED,
                FaceEngineEvent.ON_REQUEST_INIT,
                FaceEngineState.INITIALIZING,
                "doSaveInitCallback",
                "doShowInitUi",
                "doInitWork");

        // From CONTEXT_DESTROYED an init request first initializes the context. The init callback
        // is saved up front, so a failed context init can still notify it.
        trans.add(FaceEngineState.CONTEXT_DESTROYED,
                FaceEngineEvent.ON_REQUEST_INIT,
                FaceEngineState.TO_INITIALIZE_CONTEXT_INITIALIZING,
                "doSaveInitCallback",
                "doShowInitUi",
                "doInitContext");

        // doShowInitUi and doSaveInitCallback are not repeated because they already ran when
        // entering TO_INITIALIZE_CONTEXT_INITIALIZING. The UI is hidden later by the
        // ON_INIT_SUCCEED or ON_INIT_FAILED entry.
        trans.add(FaceEngineState.TO_INITIALIZE_CONTEXT_INITIALIZING,
                FaceEngineEvent.ON_CONTEXT_INIT_SUCCEED,
                FaceEngineState.INITIALIZING,
                "doInitWork");

        // A context failure on the init path returns to CONTEXT_DESTROYED and reports through the
        // init callback rather than the context-init one, because the callback saved here belongs
        // to the init request; doInitWork is never reached.
        trans.add(FaceEngineState.TO_INITIALIZE_CONTEXT_INITIALIZING,
                FaceEngineEvent.ON_CONTEXT_INIT_FAILED,
                FaceEngineState.CONTEXT_DESTROYED,
                "doHideInitUi",
                "doNotifyInitCallbackFailed");

        // A destroy request before any context exists still builds the context first. If that
        // succeeds, the next entry declares the engine DESTROYED and reports success to the
        // destroy callback, with no doDestroyWork in between.
        trans.add(FaceEngineState.CONTEXT_DESTROYED,
                FaceEngineEvent.ON_REQUEST_DESTROY,
                FaceEngineState.TO_DESTROY_CONTEXT_INITIALIZING,
                "doSaveDestroyCallback",
                "doShowInitUi",
                "doInitContext");

        trans.add(FaceEngineState.TO_DESTROY_CONTEXT_INITIALIZING,
                FaceEngineEvent.ON_CONTEXT_INIT_SUCCEED,
                FaceEngineState.DESTROYED,
                "doHideInitUi",
                "doNotifyDestroyCallbackSucceed");

        // A context failure on the destroy path reports failure to the saved destroy callback and
        // stays in CONTEXT_DESTROYED.
        trans.add(FaceEngineState.TO_DESTROY_CONTEXT_INITIALIZING,
                FaceEngineEvent.ON_CONTEXT_INIT_FAILED,
                FaceEngineState.CONTEXT_DESTROYED,
                "doHideInitUi",
                "doNotifyDestroyCallbackFailed");

        // Re-init from DESTROYED uses the same three actions as from CONTEXT_INITIALIZED and skips
        // doInitContext.
        trans.add(FaceEngineState.DESTROYED,
                FaceEngineEvent.ON_REQUEST_INIT,
                FaceEngineState.INITIALIZING,
                "doSaveInitCallback",
                "doShowInitUi",
                "doInitWork");

        // Destroying an already destroyed engine changes nothing. The callback is saved only so
        // that doNotifyDestroyCallbackSucceed has one to answer.
        trans.add(FaceEngineState.DESTROYED,
                FaceEngineEvent.ON_REQUEST_DESTROY,
                FaceEngineState.DESTROYED,
                "doSaveDestroyCallback",
                "doNotifyDestroyCallbackSucceed");

        // The notify step is listed before doDeleteInitCallback. This is the same order used on
        // the INITIALIZING failure exit and on the repeated-init entries for INITIALIZED,
        // FACE_LOADED and VERIFYING. doStartUploadResult begins here, and both DESTROYING exits
        // list doStopUploadResult.
        trans.add(FaceEngineState.INITIALIZING,
                FaceEngineEvent.ON_INIT_SUCCEED,
                FaceEngineState.INITIALIZED,
                "doNotifyInitCallbackSucceed",
                "doDeleteInitCallback",
                "doHideInitUi",
                "doStartUploadResult");

        // Init failure lands in DESTROYED, not CONTEXT_DESTROYED. The next init, sync or verify
        // request therefore goes straight to doInitWork.
        trans.add(FaceEngineState.INITIALIZING,
                FaceEngineEvent.ON_INIT_FAILED,
                FaceEngineState.DESTROYED,
                "doNotifyInitCallbackFailed",
                "doDeleteInitCallback",
                "doHideInitUi");

        // A repeated init request on a running engine saves the callback, answers success and
        // deletes it, all within a single transition. FACE_LOADED and VERIFYING below do the same.
        trans.add(FaceEngineState.INITIALIZED,
                FaceEngineEvent.ON_REQUEST_INIT,
                FaceEngineState.INITIALIZED,
                "doSaveInitCallback",
                "doNotifyInitCallbackSucceed",
                "doDeleteInitCallback");

        // Destroy from INITIALIZED or FACE_LOADED clears the in-memory faces and saves the destroy
        // callback before doDestroyWork. Its outcome is handled by the ON_DESTROY_SUCCEED and
        // ON_DESTROY_FAILED entries on DESTROYING.
        trans.add(FaceEngineState.INITIALIZED,
                FaceEngineEvent.ON_REQUEST_DESTROY,
                FaceEngineState.DESTROYING,
                "doClearFaces",
                "doSaveDestroyCallback",
                "doDestroyWork");

        trans.add(FaceEngineState.FACE_LOADED,
                FaceEngineEvent.ON_REQUEST_INIT,
                FaceEngineState.FACE_LOADED,
                "doSaveInitCallback",
                "doNotifyInitCallbackSucceed",
                "doDeleteInitCallback");

        trans.add(FaceEngineState.FACE_LOADED,
                FaceEngineEvent.ON_REQUEST_DESTROY,
                FaceEngineState.DESTROYING,
                "doClearFaces",
                "doSaveDestroyCallback",
                "doDestroyWork");

        // 销毁失败也按销毁成功处理，都进入 DESTROYED
        trans.add(FaceEngineState.DESTROYING,
                FaceEngineEvent.ON_DESTROY_SUCCEED,
                FaceEngineState.DESTROYED,
                "doStopUploadResult",
                "doNotifyDestroyCallbackSucceed");

        // This mirrors the success exit above: the target is still DESTROYED and upload is still
        // stopped, but the destroy callback is told the work failed.
        trans.add(FaceEngineState.DESTROYING,
                FaceEngineEvent.ON_DESTROY_FAILED,
                FaceEngineState.DESTROYED,
                "doStopUploadResult",
                "doNotifyDestroyCallbackFailed");

        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_REQUEST_INIT,
                FaceEngineState.VERIFYING,
                "doSaveInitCallback",
                "doNotifyInitCallbackSucceed",
                "doDeleteInitCallback");

        // Sync requests from a state with no running engine first pass through init. No
        // callback-saving action appears anywhere on this sync path.
        trans.add(FaceEngineState.CONTEXT_DESTROYED,
                FaceEngineEvent.ON_REQUEST_SYNC,
                FaceEngineState.TO_SYNC_CONTEXT_INITIALIZING,
                "doShowInitUi",
                "doInitContext");

        // Once the context is ready, the path moves on to TO_SYNC_INITIALIZING. The init UI shown
        // at the start stays up until the ON_INIT_SUCCEED or ON_INIT_FAILED entry there hides it.
        trans.add(FaceEngineState.TO_SYNC_CONTEXT_INITIALIZING,
                FaceEngineEvent.ON_CONTEXT_INIT_SUCCEED,
                FaceEngineState.TO_SYNC_INITIALIZING,
                "doInitWork");

        // A context failure on the sync path only hides the init UI and returns to
        // CONTEXT_DESTROYED; no notify action is listed.
        trans.add(FaceEngineState.TO_SYNC_CONTEXT_INITIALIZING,
                FaceEngineEvent.ON_CONTEXT_INIT_FAILED,
                FaceEngineState.CONTEXT_DESTROYED,
                "doHideInitUi");

        // CONTEXT_INITIALIZED and DESTROYED both skip context setup and start doInitWork with the
        // init UI showing.
        trans.add(FaceEngineState.CONTEXT_INITIALIZED,
                FaceEngineEvent.ON_REQUEST_SYNC,
                FaceEngineState.TO_SYNC_INITIALIZING,
                "doShowInitUi",
                "doInitWork");

        trans.add(FaceEngineState.DESTROYED,
                FaceEngineEvent.ON_REQUEST_SYNC,
                FaceEngineState.TO_SYNC_INITIALIZING,
                "doShowInitUi",
                "doInitWork");

        // A sync request that arrives while init is already running lists no actions. The running
        // doInitWork is reused, and its ON_INIT_SUCCEED or ON_INIT_FAILED is then handled by the
        // TO_SYNC_INITIALIZING entries instead of the INITIALIZING ones.
        trans.add(FaceEngineState.INITIALIZING,
                FaceEngineEvent.ON_REQUEST_SYNC,
                FaceEngineState.TO_SYNC_INITIALIZING);

        // When init finishes on the sync path, the init UI is swapped for the sync UI, a full
        // doSync starts, and result upload begins. The sync outcome then arrives in SYNCING.
        trans.add(FaceEngineState.TO_SYNC_INITIALIZING,
                FaceEngineEvent.ON_INIT_SUCCEED,
                FaceEngineState.SYNCING,
                "doHideInitUi",
                "doShowSyncUi",
                "doSync",
                "doStartUploadResult");

        // An init failure on the sync path lands in DESTROYED and is reported through the sync
        // callback.
        trans.add(FaceEngineState.TO_SYNC_INITIALIZING,
                FaceEngineEvent.ON_INIT_FAILED,
                FaceEngineState.DESTROYED,
                "doHideInitUi",
                "doNotifySyncCallbackFailed");

        // The engine is running but no faces are loaded yet, so a full sync is run rather than an
        // incremental one.
        trans.add(FaceEngineState.INITIALIZED,
                FaceEngineEvent.ON_REQUEST_SYNC,
                FaceEngineState.SYNCING,
                "doShowSyncUi",
                "doSync");

        // With faces already loaded, a sync request runs an incremental sync. The silent sync is
        // stopped first, and every INCREMENT_SYNCING exit that ends with faces loaded starts it
        // again, either directly or through LOADING_FACE.
        trans.add(FaceEngineState.FACE_LOADED,
                FaceEngineEvent.ON_REQUEST_SYNC,
                FaceEngineState.INCREMENT_SYNCING,
                "doStopSyncSilently",
                "doShowSyncUi",
                "doIncrementSync");

        // After a successful full sync, doClearFaces is listed before doLoadFace. The reload
        // therefore starts from an empty in-memory set and the old faces are not mixed in.
        trans.add(FaceEngineState.SYNCING,
                FaceEngineEvent.ON_SYNC_SUCCEED,
                FaceEngineState.LOADING_FACE,
                "doHideSyncUi",
                "doClearFaces",
                "doLoadFace",
                "doShowLoadFaceUi");

        // A failed full sync returns to INITIALIZED, the engine-up-without-faces state, and
        // reports failure to the sync callback.
        trans.add(FaceEngineState.SYNCING,
                FaceEngineEvent.ON_SYNC_FAILED,
                FaceEngineState.INITIALIZED,
                "doHideSyncUi",
                "doNotifySyncCallbackFailed");

        // When the incremental sync reports changed faces, they go through doUpdateFaces. Its
        // outcome arrives as ON_UPDATE_FACE_SUCCEED or ON_UPDATE_FACE_FAILED in LOADING_FACE,
        // which is why LOADING_FACE accepts both load and update outcomes.
        trans.add(FaceEngineState.INCREMENT_SYNCING,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.LOADING_FACE,
                "doHideSyncUi",
                "doUpdateFaces",
                "doShowLoadFaceUi");

        // When nothing changed, the sync UI is hidden, success is reported and the silent sync
        // restarts, with no face reload.
        trans.add(FaceEngineState.INCREMENT_SYNCING,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.FACE_LOADED,
                "doHideSyncUi",
                "doNotifySyncCallbackSucceed",
                "doStartSyncSilently");

        // All four LOADING_FACE outcomes restart the silent sync and hide the load UI. Success
        // leads to FACE_LOADED; failure falls back to INITIALIZED.
        trans.add(FaceEngineState.LOADING_FACE,
                FaceEngineEvent.ON_LOAD_FACE_SUCCEED,
                FaceEngineState.FACE_LOADED,
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackSucceed");

        trans.add(FaceEngineState.LOADING_FACE,
                FaceEngineEvent.ON_LOAD_FACE_FAILED,
                FaceEngineState.INITIALIZED,
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackFailed");

        trans.add(FaceEngineState.LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_SUCCEED,
                FaceEngineState.FACE_LOADED,
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackSucceed");

        trans.add(FaceEngineState.LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_FAILED,
                FaceEngineState.INITIALIZED,
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackFailed");

        // Verify from scratch. On every entry in this table that uses them, doSaveRequest is
        // paired with doClearRequest and listed before it.
        trans.add(FaceEngineState.CONTEXT_DESTROYED,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.TO_VERIFY_CONTEXT_INITIALIZING,
                "doSaveRequest",
                "doClearRequest",
                "doShowInitUi",
                "doInitContext");

        // After context setup the verify path continues with doInitWork. The init UI stays up
        // until TO_VERIFY_INITIALIZING reports.
        trans.add(FaceEngineState.TO_VERIFY_CONTEXT_INITIALIZING,
                FaceEngineEvent.ON_CONTEXT_INIT_SUCCEED,
                FaceEngineState.TO_VERIFY_INITIALIZING,
                "doInitWork");

        // As on the sync path, a context failure while verifying only hides the init UI.
        trans.add(FaceEngineState.TO_VERIFY_CONTEXT_INITIALIZING,
                FaceEngineEvent.ON_CONTEXT_INIT_FAILED,
                FaceEngineState.CONTEXT_DESTROYED,
                "doHideInitUi");

        // CONTEXT_INITIALIZED and DESTROYED (next entry) skip doInitContext and go straight to
        // engine init with the request stored.
        trans.add(FaceEngineState.CONTEXT_INITIALIZED,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.TO_VERIFY_INITIALIZING,
                "doSaveRequest",
                "doClearRequest",
                "doShowInitUi",
                "doInitWork");

        trans.add(FaceEngineState.DESTROYED,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.TO_VERIFY_INITIALIZING,
                "doSaveRequest",
                "doClearRequest",
                "doShowInitUi",
                "doInitWork");

        // A verify request during a plain init stores the request and changes the pending state,
        // reusing the doInitWork that is already running.
        trans.add(FaceEngineState.INITIALIZING,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.TO_VERIFY_INITIALIZING,
                "doSaveRequest",
                "doClearRequest");

        // Once init succeeds on the verify path, a full sync always follows. Both outcomes of that
        // sync in TO_VERIFY_SYNCING then continue to face loading.
        trans.add(FaceEngineState.TO_VERIFY_INITIALIZING,
                FaceEngineEvent.ON_INIT_SUCCEED,
                FaceEngineState.TO_VERIFY_SYNCING,
                "doNotifyInitCallbackSucceed",
                "doHideInitUi",
                "doShowSyncUi",
                "doSync",
                "doStartUploadResult");

        // An init failure on the verify path lands in DESTROYED after notifying the init callback;
        // the stored request is not acted on.
        trans.add(FaceEngineState.TO_VERIFY_INITIALIZING,
                FaceEngineEvent.ON_INIT_FAILED,
                FaceEngineState.DESTROYED,
                "doNotifyInitCallbackFailed",
                "doHideInitUi");

        // A verify request during a load or sync only stores the request and redirects to the
        // TO_VERIFY_ counterpart state. The operation already running is not restarted, and its
        // outcome then leads on toward VERIFY_PREPARING.
        trans.add(FaceEngineState.LOADING_FACE,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.TO_VERIFY_LOADING_FACE,
                "doSaveRequest",
                "doClearRequest");

        trans.add(FaceEngineState.SYNCING,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.TO_VERIFY_SYNCING,
                "doSaveRequest",
                "doClearRequest");

        trans.add(FaceEngineState.INCREMENT_SYNCING,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.TO_VERIFY_INCREMENT_SYNCING,
                "doSaveRequest",
                "doClearRequest");

        // INITIALIZED has no faces loaded, so verification first runs a full sync and load.
        trans.add(FaceEngineState.INITIALIZED,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.TO_VERIFY_SYNCING,
                "doSaveRequest",
                "doClearRequest",
                "doShowSyncUi",
                "doSync");

        // With faces already loaded, verification goes straight to VERIFY_PREPARING, which then
        // waits for ON_REQUEST_UI, ON_REQUEST_NO_UI or a stop request.
        trans.add(FaceEngineState.FACE_LOADED,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.VERIFY_PREPARING,
                "doSaveRequest",
                "doClearRequest",
                "doCheckIfNeedPreviewUi");

        // A repeated verify request while verifying does not restart anything; it only runs the
        // preview-change check. Rebuilding happens on the ON_BOX_CHANGED entry below.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.VERIFYING,
                "doCheckIfPreviewUiChanged");

        // On a preview box change, the old preview is removed, the new request stored, the
        // countdown and verification stopped, and the flow re-enters VERIFY_PREPARING as it would
        // for a fresh request.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_BOX_CHANGED,
                FaceEngineState.VERIFY_PREPARING,
                "doRemovePreviewUi",
                "doSaveRequest",
                "doClearRequest",
                "doStopCountDown",
                "doStopVerify",
                "doCheckIfNeedPreviewUi");

        // On a terminal verify failure, the failed result is saved first, then verification is
        // paused and the UI cleared. The flow moves to TO_INITIALIZED_CHECK_IF_CONTINUE_RECOGNIZE,
        // where ON_CONTINUE_RECOGNIZING or ON_NOT_CONTINUE_RECOGNIZING decides what comes next.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_VERIFY_FAILED,
                FaceEngineState.TO_INITIALIZED_CHECK_IF_CONTINUE_RECOGNIZE,
                "doSaveFailVerifyResult",
                "doPauseVerify",
                "doSetInstructionRecognizeFailed",
                "doHideInstruction",
                "doHideFacePositions",
                "doCheckIfContinueRecognizing",
                "doStopRecognizeCountDown",
                "doStopCountDown",
                "doNotifyVerifyCallbackFailed");

        // An instruction received mid-verification is only displayed; the state does not change.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_RECEIVE_INSTRUCTION,
                FaceEngineState.VERIFYING,
                "doShowInstruction");

        // A failure that does not end verification only records the result. No UI, countdown or
        // callback action is listed.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_VERIFY_FAILED_NOT_STOP,
                FaceEngineState.VERIFYING,
                "doSaveFailVerifyResult");

        // An explicit stop halts both countdowns and verification, sets the cancel message before
        // the callback is told it was canceled, and keeps the loaded faces.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopRecognizeCountDown",
                "doStopCountDown",
                "doStopVerify",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // Losing the face stops only the recognize countdown and hides the face boxes; the overall
        // countdown is not touched.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_DETECT_NO_FACE,
                FaceEngineState.VERIFYING,
                "doStopRecognizeCountDown",
                "doHideFacePositions");

        // Detecting a face restarts the recognize countdown and shows the face positions.
        // ON_DETECT_NO_FACE above undoes both steps.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_DETECT_FACE,
                FaceEngineState.VERIFYING,
                "doStartRecognizeCountDown",
                "doShowFacePositions");

        // A recognize timeout ends the attempt like a verify failure, but it saves no failed
        // result and sets the not-recognized message before notifying the verify callback.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_RECOGNIZE_TIMEOUT,
                FaceEngineState.TO_INITIALIZED_CHECK_IF_CONTINUE_RECOGNIZE,
                "doPauseVerify",
                "doSetInstructionRecognizeFailed",
                "doHideInstruction",
                "doHideFacePositions",
                "doCheckIfContinueRecognizing",
                "doStopCountDown",
                "doStopRecognizeCountDown",
                "doSetFailedMessageToNotRecognize",
                "doNotifyVerifyCallbackFailed");

        // On the verify path, a sync success and a sync failure (next entry) are handled the same
        // way. Faces are cleared and loaded either way, so verification goes ahead with whatever
        // doLoadFace finds.
        trans.add(FaceEngineState.TO_VERIFY_SYNCING,
                FaceEngineEvent.ON_SYNC_SUCCEED,
                FaceEngineState.TO_VERIFY_LOADING_FACE,
                "doHideSyncUi",
                "doClearFaces",
                "doLoadFace",
                "doShowLoadFaceUi");

        trans.add(FaceEngineState.TO_VERIFY_SYNCING,
                FaceEngineEvent.ON_SYNC_FAILED,
                FaceEngineState.TO_VERIFY_LOADING_FACE,
                "doHideSyncUi",
                "doClearFaces",
                "doLoadFace",
                "doShowLoadFaceUi");

        // An incremental sync success on the verify path updates faces. Its outcome arrives in
        // TO_VERIFY_LOADING_FACE as an update event.
        trans.add(FaceEngineState.TO_VERIFY_INCREMENT_SYNCING,
                FaceEngineEvent.ON_SYNC_SUCCEED,
                FaceEngineState.TO_VERIFY_LOADING_FACE,
                "doHideSyncUi",
                "doUpdateFaces",
                "doShowLoadFaceUi");

        // An incremental sync failure keeps the current faces and moves straight to preview
        // preparation.
        trans.add(FaceEngineState.TO_VERIFY_INCREMENT_SYNCING,
                FaceEngineEvent.ON_SYNC_FAILED,
                FaceEngineState.VERIFY_PREPARING,
                "doHideSyncUi",
                "doCheckIfNeedPreviewUi");

        trans.add(FaceEngineState.TO_VERIFY_INCREMENT_SYNCING,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.TO_VERIFY_LOADING_FACE,
                "doHideSyncUi",
                "doUpdateFaces",
                "doShowLoadFaceUi");

        // When no faces changed, there is nothing to load, so the flow goes directly to
        // VERIFY_PREPARING.
        trans.add(FaceEngineState.TO_VERIFY_INCREMENT_SYNCING,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.VERIFY_PREPARING,
                "doHideSyncUi",
                "doCheckIfNeedPreviewUi");

        // All four TO_VERIFY_LOADING_FACE outcomes hide the load UI and continue to
        // VERIFY_PREPARING. Only whether the sync callback hears success or failure differs.
        trans.add(FaceEngineState.TO_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_LOAD_FACE_SUCCEED,
                FaceEngineState.VERIFY_PREPARING,
                "doHideLoadFaceUi",
                "doNotifySyncCallbackSucceed",
                "doCheckIfNeedPreviewUi");

        trans.add(FaceEngineState.TO_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_LOAD_FACE_FAILED,
                FaceEngineState.VERIFY_PREPARING,
                "doHideLoadFaceUi",
                "doNotifySyncCallbackFailed",
                "doCheckIfNeedPreviewUi");

        trans.add(FaceEngineState.TO_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_SUCCEED,
                FaceEngineState.VERIFY_PREPARING,
                "doHideLoadFaceUi",
                "doNotifySyncCallbackSucceed",
                "doCheckIfNeedPreviewUi");

        trans.add(FaceEngineState.TO_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_FAILED,
                FaceEngineState.VERIFY_PREPARING,
                "doHideLoadFaceUi",
                "doNotifySyncCallbackFailed",
                "doCheckIfNeedPreviewUi");

        // A verify success starts the save pipeline. Verification is paused, the preview may be
        // removed, and doCheckInterval follows. ON_NOT_REACH_INTERVAL resumes verifying without
        // saving; ON_REACH_INTERVAL saves the result.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_VERIFY_SUCCEED,
                FaceEngineState.TO_CHECK_RISK_SAVING_RESULT_CHECK_INTERVAL,
                "doPauseVerify",
                "doRemovePreviewUiIfNotContinue",
                "doStopRecognizeCountDown",
                "doCheckInterval");

        // When the interval is not reached, verification resumes and nothing is saved.
        trans.add(FaceEngineState.TO_CHECK_RISK_SAVING_RESULT_CHECK_INTERVAL,
                FaceEngineEvent.ON_NOT_REACH_INTERVAL,
                FaceEngineState.VERIFYING,
                "doResumeVerify");

        // When the interval is reached, the result is saved. ON_SAVE_RESULT_SUCCEED in
        // TO_CHECK_RISK_SAVING_RESULT then starts the risk check.
        trans.add(FaceEngineState.TO_CHECK_RISK_SAVING_RESULT_CHECK_INTERVAL,
                FaceEngineEvent.ON_REACH_INTERVAL,
                FaceEngineState.TO_CHECK_RISK_SAVING_RESULT,
                "doSaveVerifyResult");

        // A stop request while the result is being saved returns to FACE_LOADED with a cancel
        // notification.
        trans.add(FaceEngineState.TO_CHECK_RISK_SAVING_RESULT,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopVerify",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        trans.add(FaceEngineState.TO_CHECK_RISK_SAVING_RESULT,
                FaceEngineEvent.ON_SAVE_RESULT_SUCCEED,
                FaceEngineState.CHECKING_IF_RISK,
                "doCheckIfVerifyResultIsRisk");

        // ON_VERIFY_RISK runs through the same interval and save steps as a plain success. It then
        // ends at VERIFYING_IDENTITY, skipping the risk check and the confirmation step.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_VERIFY_RISK,
                FaceEngineState.TO_VERIFY_IDENTITY_SAVING_RESULT_CHECK_INTERVAL,
                "doPauseVerify",
                "doRemovePreviewUiIfNotContinue",
                "doStopRecognizeCountDown",
                "doCheckInterval");

        trans.add(FaceEngineState.TO_VERIFY_IDENTITY_SAVING_RESULT_CHECK_INTERVAL,
                FaceEngineEvent.ON_NOT_REACH_INTERVAL,
                FaceEngineState.VERIFYING,
                "doResumeVerify");

        trans.add(FaceEngineState.TO_VERIFY_IDENTITY_SAVING_RESULT_CHECK_INTERVAL,
                FaceEngineEvent.ON_REACH_INTERVAL,
                FaceEngineState.TO_VERIFY_IDENTITY_SAVING_RESULT,
                "doSaveVerifyResult");

        trans.add(FaceEngineState.TO_VERIFY_IDENTITY_SAVING_RESULT,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopVerify",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // Once the result is saved on the risk path, identity verification starts.
        trans.add(FaceEngineState.TO_VERIFY_IDENTITY_SAVING_RESULT,
                FaceEngineEvent.ON_SAVE_RESULT_SUCCEED,
                FaceEngineState.VERIFYING_IDENTITY,
                "doVerifyIdentity");

        // A result judged not risky asks for identity confirmation. The confirming instruction is
        // set before it is shown.
        trans.add(FaceEngineState.CHECKING_IF_RISK,
                FaceEngineEvent.ON_VERIFY_RESULT_NOT_RISK,
                FaceEngineState.CONFIRMING_IDENTITY,
                "doSetInstructionConfirmingIdentity",
                "doShowInstruction",
                "doConfirmIdentity");

        // A declined confirmation saves a cancel result and clears the instruction and face boxes.
        // The flow then goes to the continue-or-stop check with the not-confirmed failure message.
        trans.add(FaceEngineState.CONFIRMING_IDENTITY,
                FaceEngineEvent.ON_IDENTITY_NOT_CONFIRMED,
                FaceEngineState.TO_INITIALIZED_CHECK_IF_CONTINUE_RECOGNIZE,
                "doSaveCancelVerifyResult",
                "doSetInstructionRecognizeFailed",
                "doHideInstruction",
                "doHideFacePositions",
                "doCheckIfContinueRecognizing",
                "doStopCountDown",
                "doSetFailedMessageToNotConfirm",
                "doNotifyVerifyCallbackFailed");

        // A result judged risky skips confirmation and goes to identity verification.
        trans.add(FaceEngineState.CHECKING_IF_RISK,
                FaceEngineEvent.ON_VERIFY_RESULT_RISK,
                FaceEngineState.VERIFYING_IDENTITY,
                "doVerifyIdentity");

        // A verified identity sets the success instruction, saves the verified face and notifies
        // success. It then reaches the same continue-or-stop check that the failure exits use.
        trans.add(FaceEngineState.VERIFYING_IDENTITY,
                FaceEngineEvent.ON_IDENTITY_VERIFIED,
                FaceEngineState.TO_INITIALIZED_CHECK_IF_CONTINUE_RECOGNIZE,
                "doSetInstructionRecognizeSucceed",
                "doHideInstruction",
                "doHideFacePositions",
                "doCheckIfContinueRecognizing",
                "doSaveVerifiedFace",
                "doNotifyVerifyCallbackSucceed");

        // An identity that fails verification follows the same cleanup as the success exit, but
        // sets a dedicated failure message before the callback hears failure.
        trans.add(FaceEngineState.VERIFYING_IDENTITY,
                FaceEngineEvent.ON_IDENTITY_NOT_VERIFIED,
                FaceEngineState.TO_INITIALIZED_CHECK_IF_CONTINUE_RECOGNIZE,
                "doSetInstructionRecognizeFailed",
                "doHideInstruction",
                "doHideFacePositions",
                "doCheckIfContinueRecognizing",
                "doStopCountDown",
                "doSetFailedMessageToVerifyingIdentityFailed",
                "doNotifyVerifyCallbackFailed");

        // A stop during identity verification ends the identity step before general verification
        // and reports the request as canceled.
        trans.add(FaceEngineState.VERIFYING_IDENTITY,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopVerifyIdentity",
                "doStopVerify",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // A confirmed identity saves the confirmed face and reports success, then goes to the
        // continue-or-stop check.
        trans.add(FaceEngineState.CONFIRMING_IDENTITY,
                FaceEngineEvent.ON_IDENTITY_CONFIRMED,
                FaceEngineState.TO_INITIALIZED_CHECK_IF_CONTINUE_RECOGNIZE,
                "doSetInstructionRecognizeSucceed",
                "doHideInstruction",
                "doHideFacePositions",
                "doCheckIfContinueRecognizing",
                "doStopCountDown",
                "doSaveConfirmedFace",
                "doNotifyVerifyCallbackSucceed");

        // A stop during confirmation ends the confirm step, the countdown and verification, then
        // reports cancel.
        trans.add(FaceEngineState.CONFIRMING_IDENTITY,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopConfirm",
                "doStopCountDown",
                "doStopVerify",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // When no preview is needed, silent sync, verification and the overall countdown all start
        // at once.
        trans.add(FaceEngineState.VERIFY_PREPARING,
                FaceEngineEvent.ON_REQUEST_NO_UI,
                FaceEngineState.VERIFYING,
                "doStartSyncSilently",
                "doStartVerify",
                "doStartCountDown");

        // When a preview is needed, it is prepared first. ON_PREPARE_UI_SUCCEED or
        // ON_PREPARE_UI_FAILED arrives in PREPARING_UI.
        trans.add(FaceEngineState.VERIFY_PREPARING,
                FaceEngineEvent.ON_REQUEST_UI,
                FaceEngineState.PREPARING_UI,
                "doPreparePreviewUi");

        // A stop before any preview or verification has started only sets the cancel message and
        // notifies.
        trans.add(FaceEngineState.VERIFY_PREPARING,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // Once the preview is prepared, it is installed. ON_SET_UI_SUCCEED or ON_SET_UI_FAILED
        // follows in SETTING_UI.
        trans.add(FaceEngineState.PREPARING_UI,
                FaceEngineEvent.ON_PREPARE_UI_SUCCEED,
                FaceEngineState.SETTING_UI,
                "doSetPreviewUi");

        // If preview preparation fails, the flow returns to FACE_LOADED and restarts the silent
        // sync; no verify-callback action is listed.
        trans.add(FaceEngineState.PREPARING_UI,
                FaceEngineEvent.ON_PREPARE_UI_FAILED,
                FaceEngineState.FACE_LOADED,
                "doStartSyncSilently");

        trans.add(FaceEngineState.PREPARING_UI,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopPreviewUi",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // A pause during preview preparation lists no actions. The pending state only records the
        // pause, so the preparation outcome is later routed to the paused variants.
        trans.add(FaceEngineState.PREPARING_UI,
                FaceEngineEvent.ON_REQUEST_PAUSE,
                FaceEngineState.TO_PAUSE_PREPARING_UI);

        // A verify request while a pause is pending cancels the pause by returning to
        // PREPARING_UI, again with no actions.
        trans.add(FaceEngineState.TO_PAUSE_PREPARING_UI,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.PREPARING_UI);

        // The preview is still installed while paused. TO_PAUSE_SETTING_UI then receives the
        // set-UI outcome.
        trans.add(FaceEngineState.TO_PAUSE_PREPARING_UI,
                FaceEngineEvent.ON_PREPARE_UI_SUCCEED,
                FaceEngineState.TO_PAUSE_SETTING_UI,
                "doSetPreviewUi");

        trans.add(FaceEngineState.TO_PAUSE_PREPARING_UI,
                FaceEngineEvent.ON_PREPARE_UI_FAILED,
                FaceEngineState.FACE_LOADED,
                "doStartSyncSilently");

        trans.add(FaceEngineState.TO_PAUSE_PREPARING_UI,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopPreviewUi",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // On the paused path, once the UI is set, the flow waits in TO_RESUME_VERIFY with the
        // paused instruction. The countdown and silent sync start, but doStartVerify is not called
        // until a later ON_REQUEST_VERIFY resumes it.
        trans.add(FaceEngineState.TO_PAUSE_SETTING_UI,
                FaceEngineEvent.ON_SET_UI_SUCCEED,
                FaceEngineState.TO_RESUME_VERIFY,
                "doSetInstructionRecognizePaused",
                "doStartSyncSilently",
                "doStartCountDown");

        // If setting the UI fails while paused, the flow returns to FACE_LOADED with silent sync
        // restarted, matching the unpaused failure exit.
        trans.add(FaceEngineState.TO_PAUSE_SETTING_UI,
                FaceEngineEvent.ON_SET_UI_FAILED,
                FaceEngineState.FACE_LOADED,
                "doStartSyncSilently");

        trans.add(FaceEngineState.TO_PAUSE_SETTING_UI,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopPreviewUi",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // Once the preview is set, doCheckIfAutoDetect runs. ON_AUTO_DETECT or ON_NOT_AUTO_DETECT
        // then chooses between starting at once and waiting.
        trans.add(FaceEngineState.SETTING_UI,
                FaceEngineEvent.ON_SET_UI_SUCCEED,
                FaceEngineState.CHECKING_IF_AUTO_DETECT,
                "doCheckIfAutoDetect");

        // With auto-detect, verifying starts with the same three actions as the no-preview path.
        trans.add(FaceEngineState.CHECKING_IF_AUTO_DETECT,
                FaceEngineEvent.ON_AUTO_DETECT,
                FaceEngineState.VERIFYING,
                "doStartSyncSilently",
                "doStartVerify",
                "doStartCountDown");

        // Without auto-detect, the flow waits in TO_RESUME_VERIFY exactly as the paused path does.
        // The ON_REQUEST_VERIFY entry there then starts verification.
        trans.add(FaceEngineState.CHECKING_IF_AUTO_DETECT,
                FaceEngineEvent.ON_NOT_AUTO_DETECT,
                FaceEngineState.TO_RESUME_VERIFY,
                "doSetInstructionRecognizePaused",
                "doStartSyncSilently",
                "doStartCountDown");

        trans.add(FaceEngineState.SETTING_UI,
                FaceEngineEvent.ON_SET_UI_FAILED,
                FaceEngineState.FACE_LOADED,
                "doStartSyncSilently");

        // A stop while the preview is being set tears the preview down before the cancel message
        // and notification.
        trans.add(FaceEngineState.SETTING_UI,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopPreviewUi",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // Switching from automatic to manual verification stores the new request, stops both
        // countdowns and automatic verification, and only then starts manual verification.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_REQUEST_MANUAL_VERIFY,
                FaceEngineState.MANUAL_VERIFYING,
                "doSaveRequest",
                "doClearRequest",
                "doStopRecognizeCountDown",
                "doStopCountDown",
                "doStopVerify",
                "doStartVerifyManually");

        // From INITIALIZED, manual verification first syncs and loads. Both the sync outcome and
        // the load outcome below continue to manual verification regardless of success.
        trans.add(FaceEngineState.INITIALIZED,
                FaceEngineEvent.ON_REQUEST_MANUAL_VERIFY,
                FaceEngineState.TO_MANUAL_VERIFYING_SYNCING,
                "doSaveRequest",
                "doClearRequest",
                "doShowSyncUi",
                "doSync");

        trans.add(FaceEngineState.TO_MANUAL_VERIFYING_SYNCING,
                FaceEngineEvent.ON_SYNC_SUCCEED,
                FaceEngineState.TO_MANUAL_VERIFYING_LOADING_FACE,
                "doHideSyncUi",
                "doClearFaces",
                "doLoadFace",
                "doShowLoadFaceUi");

        trans.add(FaceEngineState.TO_MANUAL_VERIFYING_SYNCING,
                FaceEngineEvent.ON_SYNC_FAILED,
                FaceEngineState.TO_MANUAL_VERIFYING_LOADING_FACE,
                "doHideSyncUi",
                "doClearFaces",
                "doLoadFace",
                "doShowLoadFaceUi");

        // Manual verification starts whether the face load succeeded or failed (next entry); only
        // the load UI is hidden first.
        trans.add(FaceEngineState.TO_MANUAL_VERIFYING_LOADING_FACE,
                FaceEngineEvent.ON_LOAD_FACE_SUCCEED,
                FaceEngineState.MANUAL_VERIFYING,
                "doHideLoadFaceUi",
                "doStartVerifyManually");

        trans.add(FaceEngineState.TO_MANUAL_VERIFYING_LOADING_FACE,
                FaceEngineEvent.ON_LOAD_FACE_FAILED,
                FaceEngineState.MANUAL_VERIFYING,
                "doHideLoadFaceUi",
                "doStartVerifyManually");

        // With faces loaded, manual verification starts directly.
        trans.add(FaceEngineState.FACE_LOADED,
                FaceEngineEvent.ON_REQUEST_MANUAL_VERIFY,
                FaceEngineState.MANUAL_VERIFYING,
                "doSaveRequest",
                "doClearRequest",
                "doStartVerifyManually");

        // A manual result returns to FACE_LOADED. The callback is notified before
        // doStopVerifyManually.
        trans.add(FaceEngineState.MANUAL_VERIFYING,
                FaceEngineEvent.ON_IDENTITY_NOT_VERIFIED,
                FaceEngineState.FACE_LOADED,
                "doSetFailedMessageToNotConfirm",
                "doNotifyVerifyCallbackFailed",
                "doStopVerifyManually");

        trans.add(FaceEngineState.MANUAL_VERIFYING,
                FaceEngineEvent.ON_IDENTITY_VERIFIED,
                FaceEngineState.FACE_LOADED,
                "doNotifyVerifyCallbackSucceed",
                "doStopVerifyManually");

        // A repeated manual request only checks for a UI change. ON_MANUAL_VERIFY_BOX_CHANGED then
        // stops and restarts manual verification with the new request.
        trans.add(FaceEngineState.MANUAL_VERIFYING,
                FaceEngineEvent.ON_REQUEST_MANUAL_VERIFY,
                FaceEngineState.MANUAL_VERIFYING,
                "doCheckIfVerifyManuallyUiChanged");

        trans.add(FaceEngineState.MANUAL_VERIFYING,
                FaceEngineEvent.ON_MANUAL_VERIFY_BOX_CHANGED,
                FaceEngineState.MANUAL_VERIFYING,
                "doSaveRequest",
                "doClearRequest",
                "doStopVerifyManually",
                "doStartVerifyManually");

        // An overall timeout pauses verification, may remove the preview, clears the instruction
        // and face boxes, and stops both countdowns. It then notifies failure with the timeout
        // message and goes to the continue-or-stop check.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_TIMEOUT,
                FaceEngineState.TO_INITIALIZED_CHECK_IF_CONTINUE_RECOGNIZE,
                "doPauseVerify",
                "doRemovePreviewUiIfNotContinue",
                "doSetInstructionRecognizeFailed",
                "doHideInstruction",
                "doHideFacePositions",
                "doCheckIfContinueRecognizing",
                "doStopRecognizeCountDown",
                "doStopCountDown",
                "doSetFailedMessageToTimeOut",
                "doNotifyVerifyCallbackFailed");

        // Continuing re-shows the instruction and waits in TO_RESUME_VERIFY. The next
        // ON_REQUEST_VERIFY restarts the countdown and resumes.
        trans.add(FaceEngineState.TO_INITIALIZED_CHECK_IF_CONTINUE_RECOGNIZE,
                FaceEngineEvent.ON_CONTINUE_RECOGNIZING,
                FaceEngineState.TO_RESUME_VERIFY,
                "doShowInstruction");

        // Not continuing stops verification and returns to FACE_LOADED.
        trans.add(FaceEngineState.TO_INITIALIZED_CHECK_IF_CONTINUE_RECOGNIZE,
                FaceEngineEvent.ON_NOT_CONTINUE_RECOGNIZING,
                FaceEngineState.FACE_LOADED,
                "doStopVerify");

        // In DESTROYED and CONTEXT_INITIALIZED no faces are loaded in memory, so the delete
        // callback is answered immediately with no deletion work.
        trans.add(FaceEngineState.DESTROYED,
                FaceEngineEvent.ON_REQUEST_DELETE_FACES,
                FaceEngineState.DESTROYED,
                "doNotifyDeleteFaceCallback");

        trans.add(FaceEngineState.CONTEXT_INITIALIZED,
                FaceEngineEvent.ON_REQUEST_DELETE_FACES,
                FaceEngineState.CONTEXT_INITIALIZED,
                "doNotifyDeleteFaceCallback");

        // Deleting faces stops the silent sync, empties the in-memory set and starts deletion.
        // Completion leads to INITIALIZED, the state with no faces loaded.
        trans.add(FaceEngineState.FACE_LOADED,
                FaceEngineEvent.ON_REQUEST_DELETE_FACES,
                FaceEngineState.DELETING_FACE,
                "doStopSyncSilently",
                "doClearFaces",
                "doDeleteFaces");

        trans.add(FaceEngineState.INITIALIZED,
                FaceEngineEvent.ON_REQUEST_DELETE_FACES,
                FaceEngineState.DELETING_FACE,
                "doStopSyncSilently",
                "doClearFaces",
                "doDeleteFaces");

        // Deleting during verification also stops the countdown and verification, and reports a
        // failed verification with the clear-faces message.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_REQUEST_DELETE_FACES,
                FaceEngineState.DELETING_FACE,
                "doStopSyncSilently",
                "doStopCountDown",
                "doStopVerify",
                "doClearFaces",
                "doDeleteFaces",
                "doSetFailedMessageToClearFaces",
                "doNotifyVerifyCallbackFailed");

        // Once deletion completes, the delete callback is notified and the engine remains running
        // with no faces.
        trans.add(FaceEngineState.DELETING_FACE,
                FaceEngineEvent.ON_DELETE_FACES_COMPLETE,
                FaceEngineState.INITIALIZED,
                "doNotifyDeleteFaceCallback");

        // Unlike destroy from INITIALIZED, the verify callback is told it was canceled before the
        // faces are cleared and doDestroyWork starts.
        trans.add(FaceEngineState.VERIFYING, // 正在验证中
                FaceEngineEvent.ON_REQUEST_DESTROY,
                FaceEngineState.DESTROYING, // 停止计时、停止人脸认证、清空特征列表、执行销毁
                "doStopRecognizeCountDown",
                "doStopCountDown",
                "doStopVerify",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled",
                "doClearFaces",
                "doSaveDestroyCallback",
                "doDestroyWork");

        // A success that also needs a finish step skips the interval check and saves the result at
        // once, without pausing verification.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_VERIFY_SUCCEED_ALSO_NEED_FINISH,
                FaceEngineState.TO_CHECK_RISK_SAVING_RESULT_ALSO_NEED_FINISH,
                "doStopRecognizeCountDown",
                "doSaveVerifyResult");

        // Once the result is saved, the risk check runs on the finish-variant states.
        trans.add(FaceEngineState.TO_CHECK_RISK_SAVING_RESULT_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_SAVE_RESULT_SUCCEED,
                FaceEngineState.CHECKING_IF_RISK_ALSO_NEED_FINISH,
                "doCheckIfVerifyResultIsRisk");

        // On the finish path, the preview is removed before confirmation or identity verification,
        // regardless of the continue setting.
        trans.add(FaceEngineState.CHECKING_IF_RISK_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_VERIFY_RESULT_NOT_RISK,
                FaceEngineState.CONFIRMING_IDENTITY_ALSO_NEED_FINISH,
                "doRemovePreviewUi",
                "doSetInstructionConfirmingIdentity",
                "doShowInstruction",
                "doConfirmIdentity");

        trans.add(FaceEngineState.CHECKING_IF_RISK_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_VERIFY_RESULT_RISK,
                FaceEngineState.VERIFYING_IDENTITY_ALSO_NEED_FINISH,
                "doRemovePreviewUi",
                "doVerifyIdentity");

        // A verified identity on the finish path stops the countdown and verification, then waits
        // in CONFIRMED_ALSO_NEED_FINISH for ON_REQUEST_FINISH or a new verify request.
        trans.add(FaceEngineState.VERIFYING_IDENTITY_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_IDENTITY_VERIFIED,
                FaceEngineState.CONFIRMED_ALSO_NEED_FINISH,
                "doStopCountDown",
                "doStopVerify",
                "doSaveVerifiedFace",
                "doNotifyVerifyCallbackSucceed");

        // A failure on the finish path lists doFinish itself and lands in FACE_LOADED without
        // waiting for a finish outcome.
        trans.add(FaceEngineState.VERIFYING_IDENTITY_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_IDENTITY_NOT_VERIFIED,
                FaceEngineState.FACE_LOADED,
                "doSaveCancelVerifyResult",
                "doStopCountDown",
                "doStopVerify",
                "doFinish",
                "doNotifyVerifyCallbackFailed");

        // A stop during identity verification on the finish path also lists doFinish before the
        // cancel message and notification.
        trans.add(FaceEngineState.VERIFYING_IDENTITY_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopVerifyIdentity",
                "doStopVerify",
                "doFinish",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // A declined confirmation on the finish path saves a cancel result, finishes and reports
        // failure with the not-confirmed message.
        trans.add(FaceEngineState.CONFIRMING_IDENTITY_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_IDENTITY_NOT_CONFIRMED,
                FaceEngineState.FACE_LOADED,
                "doSaveCancelVerifyResult",
                "doStopCountDown",
                "doStopVerify",
                "doFinish",
                "doSetFailedMessageToNotConfirm",
                "doNotifyVerifyCallbackFailed");

        // A confirmed identity on the finish path ends the confirm step and saves the confirmed
        // face. Verification is not stopped here; the stop and finish requests on
        // CONFIRMED_ALSO_NEED_FINISH handle it.
        trans.add(FaceEngineState.CONFIRMING_IDENTITY_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_IDENTITY_CONFIRMED,
                FaceEngineState.CONFIRMED_ALSO_NEED_FINISH,
                "doStopConfirm",
                "doStopCountDown",
                "doSaveConfirmedFace",
                "doNotifyVerifyCallbackSucceed");

        trans.add(FaceEngineState.CONFIRMING_IDENTITY_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopConfirm",
                "doStopCountDown",
                "doStopVerify",
                "doFinish",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // A stop while waiting to finish only stops verification and stays in the waiting state,
        // so a finish request is still accepted afterwards.
        trans.add(FaceEngineState.CONFIRMED_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.CONFIRMED_ALSO_NEED_FINISH,
                "doStopVerify");

        // A stop while the result is still being saved on the finish path lands in INITIALIZED
        // rather than FACE_LOADED.
        trans.add(FaceEngineState.TO_CHECK_RISK_SAVING_RESULT_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.INITIALIZED,
                "doStopVerifyIdentity",
                "doStopVerify",
                "doSetFailedMessageToCancel",
                "doNotifyVerifyCallbackCanceled");

        // A finish request stops verification and runs doFinish. FINISHING reports the outcome
        // through the finish callbacks, and both outcomes return to FACE_LOADED.
        trans.add(FaceEngineState.CONFIRMED_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_REQUEST_FINISH,
                FaceEngineState.FINISHING,
                "doStopVerify",
                "doFinish");

        trans.add(FaceEngineState.FINISHING,
                FaceEngineEvent.ON_FINISH_SUCCEED,
                FaceEngineState.FACE_LOADED,
                "doNotifyCallbackFinishSucceed");

        trans.add(FaceEngineState.FINISHING,
                FaceEngineEvent.ON_FINISH_FAILED,
                FaceEngineState.FACE_LOADED,
                "doNotifyCallbackFinishFailed");

        // A new verify request while waiting to finish stores the request, stops verification and
        // finishes. Both finish outcomes below then re-enter VERIFY_PREPARING.
        trans.add(FaceEngineState.CONFIRMED_ALSO_NEED_FINISH,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.ON_REQUEST_VERIFY_FINISHING,
                "doSaveRequest",
                "doClearRequest",
                "doStopVerify",
                "doFinish");

        trans.add(FaceEngineState.ON_REQUEST_VERIFY_FINISHING,
                FaceEngineEvent.ON_FINISH_FAILED,
                FaceEngineState.VERIFY_PREPARING,
                "doCheckIfNeedPreviewUi");

        trans.add(FaceEngineState.ON_REQUEST_VERIFY_FINISHING,
                FaceEngineEvent.ON_FINISH_SUCCEED,
                FaceEngineState.VERIFY_PREPARING,
                "doCheckIfNeedPreviewUi");

        // A sync request during verification pauses it and shows the updating instruction. It then
        // runs an incremental sync in place of the silent one, and every outcome returns to
        // VERIFYING.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_REQUEST_SYNC,
                FaceEngineState.TO_RESUME_VERIFY_SYNCING,
                "doPauseVerify",
                "doSetInstructionUpdateFace",
                "doShowInstruction",
                "doStopRecognizeCountDown",
                "doStopSyncSilently",
                "doShowSyncUi",
                "doIncrementSync");

        // When faces changed, the silent sync restarts at once, before the update is applied.
        trans.add(FaceEngineState.TO_RESUME_VERIFY_SYNCING,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.TO_RESUME_VERIFY_LOADING_FACE,
                "doStartSyncSilently",
                "doHideSyncUi",
                "doUpdateFaces",
                "doShowLoadFaceUi");

        // When nothing changed, the update-succeeded instruction is shown, sync success is
        // reported and verification resumes.
        trans.add(FaceEngineState.TO_RESUME_VERIFY_SYNCING,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.VERIFYING,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doHideSyncUi",
                "doResumeVerify",
                "doNotifySyncCallbackSucceed");

        // All four load and update outcomes show the update-succeeded instruction, restart the
        // silent sync and resume verification. Only the sync callback's result differs.
        trans.add(FaceEngineState.TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_LOAD_FACE_SUCCEED,
                FaceEngineState.VERIFYING,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackSucceed",
                "doResumeVerify");

        trans.add(FaceEngineState.TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_LOAD_FACE_FAILED,
                FaceEngineState.VERIFYING,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackFailed",
                "doResumeVerify");

        trans.add(FaceEngineState.TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_SUCCEED,
                FaceEngineState.VERIFYING,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackSucceed",
                "doResumeVerify");

        trans.add(FaceEngineState.TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_FAILED,
                FaceEngineState.VERIFYING,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackFailed",
                "doResumeVerify");

        // The silent sync reports into FACE_LOADED. Changed faces stop it until the update
        // finishes; unchanged faces re-arm it at once. Both UPDATING_FACE outcomes below restart
        // it.
        trans.add(FaceEngineState.FACE_LOADED,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.UPDATING_FACE,
                "doStopSyncSilently",
                "doUpdateFaces");

        trans.add(FaceEngineState.FACE_LOADED,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.FACE_LOADED,
                "doStartSyncSilently");

        trans.add(FaceEngineState.UPDATING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_SUCCEED,
                FaceEngineState.FACE_LOADED,
                "doStartSyncSilently");

        trans.add(FaceEngineState.UPDATING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_FAILED,
                FaceEngineState.FACE_LOADED,
                "doStartSyncSilently");

        // A verify request during a silent update is stored and waits. TO_VERIFY_UPDATING_FACE
        // then prepares verification whichever way the update ends.
        trans.add(FaceEngineState.UPDATING_FACE,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.TO_VERIFY_UPDATING_FACE,
                "doSaveRequest",
                "doClearRequest");

        trans.add(FaceEngineState.TO_VERIFY_UPDATING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_SUCCEED,
                FaceEngineState.VERIFY_PREPARING,
                "doCheckIfNeedPreviewUi");

        trans.add(FaceEngineState.TO_VERIFY_UPDATING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_FAILED,
                FaceEngineState.VERIFY_PREPARING,
                "doCheckIfNeedPreviewUi");

        // When the silent sync finds changes during verification, verification is paused and the
        // faces are updated. TO_RESUME_VERIFY_UPDATING_FACE resumes it afterwards.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.TO_RESUME_VERIFY_UPDATING_FACE,
                "doPauseVerify",
                "doSetInstructionUpdateFace",
                "doShowInstruction",
                "doStopRecognizeCountDown",
                "doStopSyncSilently",
                "doUpdateFaces");

        // When nothing changed during verification, the silent sync is only re-armed.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.VERIFYING,
                "doStartSyncSilently");

        // In CONFIRMING_IDENTITY, VERIFYING_IDENTITY and MANUAL_VERIFYING, both silent-sync
        // reports only re-arm the silent sync. Changed faces are not applied while those steps
        // run.
        trans.add(FaceEngineState.CONFIRMING_IDENTITY,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.CONFIRMING_IDENTITY,
                "doStartSyncSilently");

        trans.add(FaceEngineState.CONFIRMING_IDENTITY,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.CONFIRMING_IDENTITY,
                "doStartSyncSilently");

        trans.add(FaceEngineState.VERIFYING_IDENTITY,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.VERIFYING_IDENTITY,
                "doStartSyncSilently");

        trans.add(FaceEngineState.VERIFYING_IDENTITY,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.VERIFYING_IDENTITY,
                "doStartSyncSilently");

        trans.add(FaceEngineState.MANUAL_VERIFYING,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.MANUAL_VERIFYING,
                "doStartSyncSilently");

        trans.add(FaceEngineState.MANUAL_VERIFYING,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.MANUAL_VERIFYING,
                "doStartSyncSilently");

        // After an update during verification, the update-succeeded instruction is shown and
        // verification resumes, whether the update succeeded or failed (next entry).
        trans.add(FaceEngineState.TO_RESUME_VERIFY_UPDATING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_SUCCEED,
                FaceEngineState.VERIFYING,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doResumeVerify",
                "doStartSyncSilently",
                "doNotifySyncCallbackSucceed");

        trans.add(FaceEngineState.TO_RESUME_VERIFY_UPDATING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_FAILED,
                FaceEngineState.VERIFYING,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doResumeVerify",
                "doStartSyncSilently",
                "doNotifySyncCallbackFailed");

        // A stop during that update lists no actions. The TO_FACE_LOADED_LOADING_FACE entries stop
        // verification once the update outcome arrives.
        trans.add(FaceEngineState.TO_RESUME_VERIFY_UPDATING_FACE,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.TO_FACE_LOADED_LOADING_FACE);

        // While the result is being saved before identity verification, silent-sync reports in
        // either direction only re-arm it.
        trans.add(FaceEngineState.TO_VERIFY_IDENTITY_SAVING_RESULT,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.TO_VERIFY_IDENTITY_SAVING_RESULT,
                "doStartSyncSilently");

        trans.add(FaceEngineState.TO_VERIFY_IDENTITY_SAVING_RESULT,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.TO_VERIFY_IDENTITY_SAVING_RESULT,
                "doStartSyncSilently");

        // A pause from VERIFYING, CONFIRMING_IDENTITY or VERIFYING_IDENTITY always lands in
        // TO_RESUME_VERIFY. The confirm or identity step is stopped first, then verification is
        // paused, the paused instruction shown and both countdowns stopped.
        trans.add(FaceEngineState.VERIFYING,
                FaceEngineEvent.ON_REQUEST_PAUSE,
                FaceEngineState.TO_RESUME_VERIFY,
                "doPauseVerify",
                "doSetInstructionRecognizePaused",
                "doShowInstruction",
                "doHideFacePositions",
                "doStopRecognizeCountDown",
                "doStopCountDown");

        trans.add(FaceEngineState.CONFIRMING_IDENTITY,
                FaceEngineEvent.ON_REQUEST_PAUSE,
                FaceEngineState.TO_RESUME_VERIFY,
                "doStopConfirm",
                "doPauseVerify",
                "doSetInstructionRecognizePaused",
                "doShowInstruction",
                "doHideFacePositions",
                "doStopRecognizeCountDown",
                "doStopCountDown");

        trans.add(FaceEngineState.VERIFYING_IDENTITY,
                FaceEngineEvent.ON_REQUEST_PAUSE,
                FaceEngineState.TO_RESUME_VERIFY,
                "doStopVerifyIdentity",
                "doPauseVerify",
                "doSetInstructionRecognizePaused",
                "doShowInstruction",
                "doHideFacePositions",
                "doStopRecognizeCountDown",
                "doStopCountDown");

        // Resuming stores the request and restarts the overall countdown before verification
        // resumes. The recognize countdown restarts only on the next ON_DETECT_FACE.
        trans.add(FaceEngineState.TO_RESUME_VERIFY,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.VERIFYING,
                "doSaveRequest",
                "doClearRequest",
                "doStartCountDown",
                "doResumeVerify");

        // A stop while paused halts the countdowns and verification and returns to FACE_LOADED.
        trans.add(FaceEngineState.TO_RESUME_VERIFY,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.FACE_LOADED,
                "doStopRecognizeCountDown",
                "doStopCountDown",
                "doStopVerify");

        trans.add(FaceEngineState.TO_RESUME_VERIFY,
                FaceEngineEvent.ON_REQUEST_DESTROY,
                FaceEngineState.DESTROYING, // 停止计时、停止人脸认证、清空特征列表、执行sdk销毁工作
                "doStopRecognizeCountDown",
                "doStopCountDown",
                "doStopVerify",
                "doClearFaces",
                "doSaveDestroyCallback",
                "doDestroyWork");

        // A sync request while paused runs an incremental sync. Every outcome returns to
        // TO_RESUME_VERIFY, so the pause still holds afterwards.
        trans.add(FaceEngineState.TO_RESUME_VERIFY,
                FaceEngineEvent.ON_REQUEST_SYNC,
                FaceEngineState.TO_TO_RESUME_VERIFY_SYNCING,
                "doSetInstructionUpdateFace",
                "doShowInstruction",
                "doStopRecognizeCountDown",
                "doStopSyncSilently",
                "doShowSyncUi",
                "doIncrementSync");

        // While paused, an unchanged silent-sync report only re-arms it.
        trans.add(FaceEngineState.TO_RESUME_VERIFY,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.TO_RESUME_VERIFY,
                "doStartSyncSilently");

        // While paused, changed faces are updated right away. The pending state then waits on the
        // update outcome and also accepts verify, stop or destroy requests in the meantime.
        trans.add(FaceEngineState.TO_RESUME_VERIFY,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.TO_TO_RESUME_VERIFY_LOADING_FACE,
                "doSetInstructionUpdateFace",
                "doShowInstruction",
                "doStopSyncSilently",
                "doUpdateFaces");

        // A verify request during that update switches to TO_RESUME_VERIFY_LOADING_FACE, so the
        // update outcome resumes verification instead of staying paused.
        trans.add(FaceEngineState.TO_TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_REQUEST_VERIFY,
                FaceEngineState.TO_RESUME_VERIFY_LOADING_FACE,
                "doSetInstructionUpdateFace",
                "doShowInstruction",
                "doStopSyncSilently");

        // A stop request during that update switches to TO_FACE_LOADED_LOADING_FACE, so the update
        // outcome ends in FACE_LOADED.
        trans.add(FaceEngineState.TO_TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_REQUEST_STOP_VERIFY,
                FaceEngineState.TO_FACE_LOADED_LOADING_FACE,
                "doSetInstructionUpdateFace",
                "doShowInstruction",
                "doStopSyncSilently");

        // A destroy request during that update stops everything and saves the destroy callback.
        // doDestroyWork waits until the update outcome arrives in TO_DESTROY_LOADING_FACE.
        trans.add(FaceEngineState.TO_TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_REQUEST_DESTROY,
                FaceEngineState.TO_DESTROY_LOADING_FACE,
                "doSetInstructionUpdateFace",
                "doShowInstruction",
                "doStopSyncSilently",
                "doStopRecognizeCountDown",
                "doStopCountDown",
                "doStopVerify",
                "doSaveDestroyCallback");

        // Either update outcome hides the load UI, stops verification and settles in FACE_LOADED.
        trans.add(FaceEngineState.TO_FACE_LOADED_LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_SUCCEED,
                FaceEngineState.FACE_LOADED,
                "doHideLoadFaceUi",
                "doStopVerify");

        trans.add(FaceEngineState.TO_FACE_LOADED_LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_FAILED,
                FaceEngineState.FACE_LOADED,
                "doHideLoadFaceUi",
                "doStopVerify");

        // Either update outcome clears the faces and starts the destroy work that was deferred.
        // DESTROYING then handles the result as usual.
        trans.add(FaceEngineState.TO_DESTROY_LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_SUCCEED,
                FaceEngineState.DESTROYING,
                "doClearFaces",
                "doDestroyWork");

        trans.add(FaceEngineState.TO_DESTROY_LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_FAILED,
                FaceEngineState.DESTROYING,
                "doClearFaces",
                "doDestroyWork");

        // When the incremental sync started while paused finds changes, the silent sync restarts
        // and the faces are updated. The outcome arrives in TO_TO_RESUME_VERIFY_LOADING_FACE.
        trans.add(FaceEngineState.TO_TO_RESUME_VERIFY_SYNCING,
                FaceEngineEvent.ON_FACE_UPDATED,
                FaceEngineState.TO_TO_RESUME_VERIFY_LOADING_FACE,
                "doStartSyncSilently",
                "doHideSyncUi",
                "doUpdateFaces",
                "doShowLoadFaceUi");

        // When nothing changed, sync success is reported and the flow stays paused in
        // TO_RESUME_VERIFY.
        trans.add(FaceEngineState.TO_TO_RESUME_VERIFY_SYNCING,
                FaceEngineEvent.ON_FACE_NOT_UPDATED,
                FaceEngineState.TO_RESUME_VERIFY,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doHideSyncUi",
                "doNotifySyncCallbackSucceed");

        // All four load and update outcomes while paused show the update-succeeded instruction,
        // restart the silent sync and report to the sync callback. They stay paused in
        // TO_RESUME_VERIFY without resuming verification.
        trans.add(FaceEngineState.TO_TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_LOAD_FACE_SUCCEED,
                FaceEngineState.TO_RESUME_VERIFY,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackSucceed");

        trans.add(FaceEngineState.TO_TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_SUCCEED,
                FaceEngineState.TO_RESUME_VERIFY,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackSucceed");

        trans.add(FaceEngineState.TO_TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_LOAD_FACE_FAILED,
                FaceEngineState.TO_RESUME_VERIFY,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackFailed");

        trans.add(FaceEngineState.TO_TO_RESUME_VERIFY_LOADING_FACE,
                FaceEngineEvent.ON_UPDATE_FACE_FAILED,
                FaceEngineState.TO_RESUME_VERIFY,
                "doSetInstructionUpdateFaceSucceed",
                "doShowInstruction",
                "doStartSyncSilently",
                "doHideLoadFaceUi",
                "doNotifySyncCallbackFailed");

        // Hands back the accumulated entries from the builder.
        return trans.toList();
    }
}
