// Stand-in for the Baidu face SDK's FaceConfig (not served here): only the members this app calls.
// No face detection runs on this host, so the settings are taken and not used.
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
    }

    public void setLivenessRandom(boolean random) {
    }

    public void setBlurnessValue(float value) {
    }

    public void setBrightnessValue(float value) {
    }

    public void setCropFaceValue(int value) {
    }

    public void setHeadPitchValue(int value) {
    }

    public void setHeadRollValue(int value) {
    }

    public void setHeadYawValue(int value) {
    }

    public void setMinFaceSize(int value) {
    }

    public void setNotFaceValue(float value) {
    }

    public void setOcclusionValue(float value) {
    }

    public void setCheckFaceQuality(boolean check) {
    }

    public void setSound(boolean sound) {
    }

    public void setFaceDecodeNumberOfThreads(int threads) {
    }
}
