/*
 * Declares the face engine contract. It has init and destroy for the lifecycle, and automatic and
 * manual verification starts that take a callback, a Box argument or a RequestConfig. It also
 * covers requests to stop verification and feature extraction from raw frame bytes or a Bitmap,
 * returned as a string or a FeatureResult. Repository sync and starting and stopping result upload
 * complete it.
 */
package com.syvotro.android.face.face_engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvotro.android.block.Box;
import com.syvotro.android.face.face_engine.entity.FeatureResult;
import com.syvotro.android.face.face_engine.init.InitCallback;
import com.syvotro.android.face.repository.sync.SyncCallback;

public interface FaceEngine {
    void init(Context context, InitCallback callback);
    void destroy(Context context);

    void start(VerifyCallback verifyCallback);

    void start(Box runOnUiThread, VerifyCallback verifyCallback);
    void startManually(VerifyCallback verifyCallback);

    void startManually(Box runOnUiThread, VerifyCallback verifyCallback);

    void requestStopVerify();

    String getFeature(byte[] data, int width, int height, int rotation);

    String getFeature(Bitmap bitmap);

    void start(RequestConfig requestConfig);

    void startManually(RequestConfig requestConfig);

    void sync(SyncCallback syncCallback);

    /**
     * Upload takes a target URL and a result id; stopUploadResult is the matching call that ends
     * it.
     */
    void startUploadResult(final String postUrl, String resultId);

    void stopUploadResult();

    void start(Box runOnUiThread, boolean mirror, Integer rotate, VerifyCallback verifyCallback);

    FeatureResult getFeatureResult(byte[] data, int width, int height, int rotation);
    FeatureResult getFeatureResult(Bitmap bitmap);
}
