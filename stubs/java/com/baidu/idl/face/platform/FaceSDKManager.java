// Stand-in for the Baidu face SDK's FaceSDKManager (not served here): only the members this app calls.
// The SDK's licence cannot be checked on this host, so initialize authorises nothing; it keeps the face config.
package com.baidu.idl.face.platform;

import android.content.Context;

public final class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }
}
