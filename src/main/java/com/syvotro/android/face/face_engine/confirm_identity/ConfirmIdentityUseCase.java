/*
 * confirm records a matched face and its callback, then shows the prompt on the UI thread. The
 * prompt's buttons call onIdentityConfirmed or onIdentityNotConfirmed, which hide the prompt and
 * report the stored face. Only the latest face and callback are kept, so a second confirm before
 * an answer replaces the first.
 */
package com.syvotro.android.face.face_engine.confirm_identity;

import com.syvotro.android.face.repository.entity.Face;
import com.melvenex.canteen.executor.singleton.Executors;

/**
 * 查找到人脸之后，认证人脸的manager
 */
public class ConfirmIdentityUseCase {
    private static ConfirmIdentityUseCase ourInstance;
    private ConfirmIdentityCallback callback;

    private ConfirmIdentityUi confirmIdentityUi;
    private Face face;

    private ConfirmIdentityUseCase(){
        confirmIdentityUi = new GuiPieceConfirmIdentityUi();
    }

    public static ConfirmIdentityUseCase getInstance(){
        if (ourInstance == null){
            ourInstance = new ConfirmIdentityUseCase();
        }
        return ourInstance;
    }

    public void confirm(final Face face, final ConfirmIdentityCallback callback){
        this.face = face;
        this.callback = callback;
        // Face and callback are assigned before this post, so the prompt's buttons find them once
        // it appears.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                confirmIdentityUi.showConfirmUi(face);
            }
        });
    }

    public void stop(){
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                confirmIdentityUi.hideConfirmUi();
            }
        });
    }

    public void onIdentityConfirmed(){
        // Hides the prompt without the UI executor; in this code these methods are called from the
        // piece's click listeners.
        confirmIdentityUi.hideConfirmUi();
        if (callback != null){
            callback.onIdentityConfirmed(face);
        }
    }

    public void onIdentityNotConfirmed(){
        confirmIdentityUi.hideConfirmUi();
        if (callback != null){
            callback.onIdentityNotConfirmed(face);
        }

    }

    public void setConfirmIdentityUi(ConfirmIdentityUi confirmIdentityUi){
        // Null is ignored and the current UI is kept, which by default is
        // GuiPieceConfirmIdentityUi.
        if (confirmIdentityUi != null){
            this.confirmIdentityUi = confirmIdentityUi;
        }
    }
}
