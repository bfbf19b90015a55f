/*
 * Runs one manual identity check from start to a single result. start stores the request, starts a
 * 180-tick countdown and a keyboard limited to the type's length range, then shows the verify UI
 * on the UI thread. Two output-port listeners pass keyboard and countdown events to the UI.
 * Confirming input, a timeout or requestStopVerify each detach both listeners, clear the keyboard
 * and stop the countdown. Confirmed digits are looked up on a background thread through the
 * subclass's gateway, and no match, one match or several matches lead to failure, success or a
 * chooser. Each result reaches VerifyManuallyCallback on the UI thread.
 */
package com.syvotro.android.face.face_engine.verify_identity;

import com.syvotro.android.block.Box;
import com.syvotro.android.face.face_engine.RequestConfig;
import com.syvotro.android.face.face_engine.count_down.CountDownOutPort;
import com.syvotro.android.face.face_engine.count_down.CountDownUseCase;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.face_engine.verify_identity.choose_face.ChooseFaceCallback;
import com.syvotro.android.face.face_engine.verify_identity.choose_face.ChooseFaceUseCase;
import com.syvotro.android.face.face_engine.verify_identity.gateway.FaceGateway;
import com.syvotro.android.face.face_engine.verify_identity.gateway.FaceRequest;
import com.syvotro.android.face.face_engine.verify_identity.gateway.FaceResponse;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardOutputPort;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardType;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardUseCase;
import com.syvotro.android.face.face_engine.verify_identity.ui.DefaultVerifyIdentityUi;
import com.syvotro.android.face.face_engine.verify_identity.ui.VerifyIdentityUi;
import com.syvotro.android.face.repository.entity.Face;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.List;

public abstract class BaseVerifyFaceUseCase {

    /**
     * Used only when the request config supplies no UI of its own. Because start overwrites it
     * only when one is supplied, a UI set by one run stays for later runs of the same instance
     * that pass none.
     */
    private VerifyIdentityUi verifyIdentityUi = new DefaultVerifyIdentityUi();
    private String supplierId;
    private VerifyIdentityType verifyIdentityType;
    private FaceGateway faceGateway;
    /**
     * Set only on a single match or a chooser success, and read by notifyOutputPortSucceed;
     * nothing resets it between runs.
     */
    private Face verifiedFace;
    private RequestConfig defaultRequestConfig;

    /**
     * Mirrors the countdown onto the UI: each tick shows the remaining time and the timeout
     * banner, expiry ends the run as a timeout, and onNoTimeout hides the banner.
     */
    private final CountDownOutPort countDownOutPort = new CountDownOutPort() {
        @Override
        public void onTimeUpdate(int time) {
            VerifyIdentityUi api = verifyIdentityUi;
            // The number gets an "S" suffix, so a tick of 42 displays "42S".
            api.updateCountDownTime(time + "S");
            api.showTimeout();

        }

        @Override
        public void onTimeout() {
            stopVerifyTimeout();
        }

        @Override
        public void onNoTimeout() {
            verifyIdentityUi.hideTimeout();
        }
    };
    /**
     * Forwards keyboard events to the UI; only confirmation leaves the UI path and starts the
     * lookup.
     */
    private final KeyboardOutputPort keyboardOutputPort = new KeyboardOutputPort() {
        @Override
        public void onInputChanged(List<String> digits) {
            verifyIdentityUi.showInputDigits(digits);
        }

        @Override
        public void onInputConfirmed(List<String> digits) {
            BaseVerifyFaceUseCase.this.onInputConfirmed(digits);
        }

        @Override
        public void onKeyboardStart(KeyboardType keyboardType) {
            verifyIdentityUi.showKeyboardUi(keyboardUseCase, keyboardType);
            // Shows the keyboard's concealed digits at once, so the display matches the keyboard's
            // state as soon as it appears.
            verifyIdentityUi.showInputDigits(keyboardUseCase.getConcealedDigits());
        }

        @Override
        public void onKeyboardEnable() {
            verifyIdentityUi.enableKeyboardConfirm();
        }

        @Override
        public void onKeyboardDisable() {
            verifyIdentityUi.disableKeyboardConfirm();
        }
    };

    private final CountDownUseCase countDownUseCase = new CountDownUseCase();
    private final KeyboardUseCase keyboardUseCase = new KeyboardUseCase();

    private VerifyManuallyCallback callback;

    /**
     * box is used only by showVerifyUi and supplierId only in the gateway request, and both may be
     * null, as VerifyIdentityUseCase passes them. The type must not be null, since its getters are
     * read below.
     */
    public void start(Box box, String supplierId, final VerifyIdentityType verifyIdentityType, RequestConfig defaultRequestConfig, VerifyManuallyCallback callback) {
        this.supplierId = supplierId;
        this.verifyIdentityType = verifyIdentityType;
        this.callback = callback;
        this.defaultRequestConfig = defaultRequestConfig;
        if (defaultRequestConfig != null) {
            if (defaultRequestConfig.getVerifyIdentityUi() != null) {
                this.verifyIdentityUi = defaultRequestConfig.getVerifyIdentityUi();
            }
        }

        countDownUseCase.addOutputPort(countDownOutPort);
        int timeout = 180;
        countDownUseCase.startCountDown(timeout);

        // The type fixes the keyboard layout and the accepted input length; for Phone both bounds
        // are 11, for JobNumber they are 1 and 25.
        keyboardUseCase.setKeyboardType(verifyIdentityType.getKeyboardType());
        keyboardUseCase.setMinNumber(verifyIdentityType.getMinNumber());
        keyboardUseCase.setMaxNumber(verifyIdentityType.getMaxNumber());
        keyboardUseCase.addOutputPort(keyboardOutputPort);

        // Showing the UI and starting the keyboard are posted to the UI thread after all state
        // above is set, so onKeyboardStart finds the keyboard already configured.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                verifyIdentityUi.showVerifyUi(box, verifyIdentityType, BaseVerifyFaceUseCase.this);
                keyboardUseCase.start();
            }
        });

    }

    /**
     * The countdown is stopped before the lookup, so no timeout can fire while the gateway runs,
     * and the subclass's gateway is then fetched on a background thread. A null or empty result
     * fails with a message picked by type: the four phone types share one, with a longer text
     * under the WeiXin engine. One result succeeds. Several results fail under WeiXin and open the
     * chooser otherwise.
     */
    private void onInputConfirmed(final List<String> digits) {
        keyboardUseCase.removeOutputPort(keyboardOutputPort);
        keyboardUseCase.clear();
        countDownUseCase.removeOutputPort(countDownOutPort);
        countDownUseCase.stopCountDown();
        verifyIdentityUi.hideVerifyUi();
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                faceGateway = getFaceGateway();
                // Digits are joined in order, so keys 1, 3, 8, 8 become the query "1388".
                FaceResponse response = faceGateway.getFace(new FaceRequest(supplierId, verifyIdentityType, join(digits)));
                List<Face> faces = response.getFaces();
                if (faces == null || faces.size() <= 0) {
                    switch (verifyIdentityType) {
                        case Phone:
                        case LastFourDigitOfPhone:
                        case EmergencyContact:
                        case LastFourDigitOfEmergencyContact:
                            if (FaceEngines.getInstance().getFaceEngine().getFaceEngineType() == FaceEngineType.WeiXin) {
                                notifyOutputPortFailed("手机号校验失败\n请核实并重新尝试，若有问题请联系客服或管理员");
                            } else {
                                notifyOutputPortFailed("手机号校验失败");
                            }
                            break;
                        case JobNumber:
                            notifyOutputPortFailed("工号校验失败");
                            break;
                        case IdCard:
                        case LastFourDigitOfIdCard:
                            notifyOutputPortFailed("身份证号校验失败");
                            break;
                        case Birthday:
                            notifyOutputPortFailed("生日验证失败");
                            break;
                        default:
                            notifyOutputPortFailed("用户信息验证失败");
                            break;
                    }
                } else {
                    if (faces.size() > 1) {
                        if (FaceEngines.getInstance().getFaceEngine().getFaceEngineType() == FaceEngineType.WeiXin) {
                            // Names every matching user with the first character masked, separated
                            // by "、": usernames Alice and Bob give "*lice、*ob". A null or empty
                            // username adds nothing, not even its separator.
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < faces.size(); i++) {
                                Face face = faces.get(i);
                                if (i >= (faces.size() - 1)) {
                                    sb.append(face.getUsername() == null || face.getUsername().length() == 0 ? "" : ("*" + face.getUsername().substring(1)));
                                } else {
                                    sb.append(face.getUsername() == null || face.getUsername().length() == 0 ? "" : ("*" + face.getUsername().substring(1) + "、"));
                                }
                            }
                            notifyOutputPortFailed(sb + " 手机尾号重复,请联系家长更换");
                        } else {
                            // The chooser's own failure message is dropped and replaced by a fixed
                            // one; a chosen face is stored as the verified face.
                            ChooseFaceUseCase.getInstance().startChoose(faces, defaultRequestConfig, new ChooseFaceCallback() {
                                @Override
                                public void onChooseFailed(String errorMsg) {
                                    notifyOutputPortFailed("手动识别失败");
                                }

                                @Override
                                public void onChooseSucceed(Face face) {
                                    verifiedFace = face;
                                    notifyOutputPortSucceed();
                                }
                            });
                        }
                    } else {
                        verifiedFace = faces.get(0);
                        notifyOutputPortSucceed();
                    }
                }
            }
        });
    }

    /**
     * Concatenates with no separator; an empty list yields an empty query string.
     */
    private String join(List<String> digits) {
        StringBuilder sb = new StringBuilder();
        for (String s : digits) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Runs the same teardown as confirmation and then reports the timeout message. Unlike
     * requestStopVerify, it hides the UI on the calling thread instead of posting to the UI
     * thread.
     */
    public void stopVerifyTimeout() {
        keyboardUseCase.removeOutputPort(keyboardOutputPort);
        keyboardUseCase.clear();
        countDownUseCase.removeOutputPort(countDownOutPort);
        countDownUseCase.stopCountDown();
        verifyIdentityUi.hideVerifyUi();
        notifyOutputPortFailed("超时");
    }

    /**
     * Called once per confirmed input, on the background thread; each subclass decides where the
     * faces come from.
     */
    protected abstract FaceGateway getFaceGateway();

    /**
     * Both notify methods post to the UI thread, so callbacks run there and not on the lookup
     * thread; a null callback drops the result.
     */
    private void notifyOutputPortSucceed() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onVerifySucceed(verifiedFace);
                }
            }
        });
    }

    private void notifyOutputPortFailed(final String errorMsg) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onVerifyFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Ends a run from outside. Besides the usual teardown it cancels any open chooser and hides
     * the UI through the UI thread, then reports failure with the same message used for a phone
     * mismatch.
     */
    public void requestStopVerify() {
        keyboardUseCase.removeOutputPort(keyboardOutputPort);
        keyboardUseCase.clear();
        countDownUseCase.removeOutputPort(countDownOutPort);
        countDownUseCase.stopCountDown();
        ChooseFaceUseCase.getInstance().onCancel();
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                verifyIdentityUi.hideVerifyUi();
            }
        });
        notifyOutputPortFailed("手机号校验失败");
    }

}
