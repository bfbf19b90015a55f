/*
 * Registers custom user, verify-result upload and default sync gateways on the FaceEngines
 * singleton; init is static and works without creating an instance.
 */
package com.syvotro.android.face.houqin;

import com.syvotro.android.face.face_engine.singleton.FaceEngines;

public class HouQinFaceEngine {
    private HouQinFaceEngine() {

    }

    public static void init() {
        FaceEngines.getInstance().setCustomUserGateway(new HqUserGateway());
        FaceEngines.getInstance().setCustomUploadVerifyResultGateway(new HqUploadVerifyResultGateway());
        FaceEngines.getInstance().setDefaultSyncGateway(new HqV3SyncGateway());
    }

    private static HouQinFaceEngine instance = null;

    public static HouQinFaceEngine getInstance() {
        // The class lock makes the lazy creation happen once even when callers arrive
        // concurrently.
        synchronized (HouQinFaceEngine.class) {
            if (instance == null) {
                instance = new HouQinFaceEngine();
            }
        }
        return instance;
    }
}
