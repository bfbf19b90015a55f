/*
 * Provides a face engine, built on BaseFaceEngine, that does no real work. Init, destroy and
 * preview creation report success immediately. Verification start, stop, pause and resume, preview
 * removal and Bluetooth sending do nothing. Face insert, update and clear return empty results.
 */
package com.syvotro.android.face.face_engine;

import android.content.Context;
import android.view.ViewGroup;

import com.syvotro.android.face.repository.load.InsertFaceRequest;

public class StubFaceEngine extends BaseFaceEngine {
    @Override
    protected void implementInit(Context context) {
        onInitSucceed();
    }

    @Override
    protected void implementDestroy(Context context) {
        onDestroySucceed();
    }

    @Override
    protected void implementStartVerify() {

    }

    @Override
    protected void implementStopVerify() {

    }

    @Override
    public void sendMessageByBluetooth(String message) {

    }

    /**
     * Reports that a preview UI is not supported, although implementCreatePreviewUi still signals
     * success if it is called.
     */
    @Override
    protected boolean implementDoesSupportSetPreviewUi() {
        return false;
    }

    @Override
    protected void implementCreatePreviewUi(ViewGroup previewContainer) {
        onSetUiSucceed();
    }

    @Override
    protected void implementRemovePreviewUi() {

    }

    @Override
    protected boolean implementDoesSupportExtractFeature() {
        return false;
    }

    @Override
    public LoadFaceResult implementInsertFaces(InsertFaceRequest insertFaceRequest) {
        return LoadFaceResult.newBuilder().build();
    }

    @Override
    public LoadFaceResult implementUpdateFaces(InsertFaceRequest insertFaceRequest) {
        return LoadFaceResult.newBuilder().build();
    }

    @Override
    public LoadFaceResult implementClearFaces() {
        return LoadFaceResult.newBuilder().build();
    }

    /**
     * Calls back synchronously on the caller's thread without deleting anything, so a caller
     * waiting for onComplete continues at once.
     */
    @Override
    public void implementDeleteFaces(String supplierId, DeleteFaceCallback callback) {
        callback.onComplete();
    }

    @Override
    protected String implementGetVersion() {
        return "Stub";
    }

    @Override
    protected void implementPauseVerify() {

    }

    @Override
    protected void implementResumeVerify() {

    }
}
