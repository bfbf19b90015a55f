/*
 * Wraps FingerprintManagerCompat to run one fingerprint check at a time and forward results to an
 * SPFingerprintCallback. authenticate checks hardware and enrolment, cancels any earlier session's
 * CancellationSignal and starts a new one. The static authenticating flag is set there and cleared
 * by cancel, and it decides whether FPAuthCallback forwards anything. The signal and the flag are
 * shared by every caller, so a new authenticate supersedes the previous session.
 */
package com.garvira.comm.utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.garvira.PLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SPFingerprintUtil {
    private static final String USE_FINGERPRINT = "android.permission.USE_FINGERPRINT";
    private static final int FINGERPRINT_PERMISSION_REQUEST_CODE = 0;
    private static CancellationSignal cs = null;
    /**
     * Only authenticate sets this true and only cancel sets it false. The success and failure
     * callbacks leave it set, so results keep flowing to the callback until cancel is called.
     */
    private static AtomicBoolean authenticating = new AtomicBoolean(false);

    public static void requestPermission(Activity act) {
        SPIntentUtil.requestPermission(act, new String[] { USE_FINGERPRINT }, FINGERPRINT_PERMISSION_REQUEST_CODE);
    }

    public static boolean isAvailable(Context ctx) {
        FingerprintManagerCompat fmc = FingerprintManagerCompat.from(ctx);
        return fmc.isHardwareDetected() && fmc.hasEnrolledFingerprints();
    }

    public static boolean isHardwareDetected(Context ctx) {
        FingerprintManagerCompat fmc = FingerprintManagerCompat.from(ctx);
        return fmc.isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprints(Context ctx) {
        FingerprintManagerCompat fmc = FingerprintManagerCompat.from(ctx);
        return fmc.hasEnrolledFingerprints();
    }

    /**
     * When hardware or an enrolled finger is missing, code 0 is reported straight to
     * onFPAuthBlocked, without the authenticating gate.
     */
    public static void authenticate(Context ctx, SPFingerprintCallback callback) {
        FingerprintManagerCompat fmc = FingerprintManagerCompat.from(ctx);
        FPAuthCallback authcb = new FPAuthCallback(callback);
        if ( !fmc.isHardwareDetected() ) {
            if ( callback != null )
                callback.onFPAuthBlocked(0, "您的手机没有指纹设备");
        } else if ( !fmc.hasEnrolledFingerprints() ) {
            if ( callback != null )
                callback.onFPAuthBlocked(0, "您的手机内还没有录入没有指纹，无法进行验证");
        } else {
            // Cancelling the earlier signal ends that session. Its cancel error is never
            // forwarded: either the flag is false when it arrives, or the code-5 check in
            // onAuthenticationError drops it.
            if ( cs != null )
                cs.cancel();
            cs = new CancellationSignal();
            authenticating.set(true);
            // A null crypto object and flags 0 make this a plain fingerprint match with no key
            // bound to it.
            fmc.authenticate(null, 0, cs, authcb, null);
        }
    }

    /**
     * The flag is cleared before the signal is cancelled, so any callback that arrives late,
     * including the cancel error itself, is ignored.
     */
    public static void cancel() {
        authenticating.set(false);
        if ( cs != null )
            cs.cancel();
        cs = null;
    }

    private static class FPAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
        private SPFingerprintCallback mCallback;

        public FPAuthCallback(SPFingerprintCallback callback) {
            mCallback = callback;
        }

        @Override // Called when an unrecoverable error has been encountered and the operation is complete.
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // Errors other than code 5 are forwarded with the platform's own code and message,
            // unlike the code 0 that authenticate uses for missing hardware or enrolment.
            if ( authenticating.get() ) {
                PLog.v("onAuthenticationError errMsgId=%d, errString=%s", errMsgId, errString);
                // 5: operation canceled
                if ( errMsgId == 5 )
                    return;
                if ( mCallback != null )
                    mCallback.onFPAuthBlocked(errMsgId, errString);
            }
        }

        @Override // Called when a fingerprint is recognized.
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            if ( authenticating.get() ) {
                if ( mCallback != null )
                    mCallback.onFPAuthSucceeded();
            }
        }

        @Override // Called when a fingerprint is valid but not recognized.
        public void onAuthenticationFailed() {
            if ( authenticating.get() ) {
                if ( mCallback != null ) {
                    mCallback.onFPAuthFailed("指纹验证失败");
                }
            }
        }

        /**
         * Help messages only go to the base class and never reach mCallback.
         */
        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

    }
}
