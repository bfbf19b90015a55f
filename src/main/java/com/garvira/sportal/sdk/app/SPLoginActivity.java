/*
 * Login screen that either resumes an active tunnel session or shows three stacked pages, connect,
 * authentication and verification, driven by an SPAuthModel. The model reports back through the
 * OnAuthModelCallback methods: busy changes show a cancellable waiting dialog, errors a message
 * box, and stage changes switch the visible page via changePage until stage 10 hands the user data
 * to commitLogin or updateAppSelf. mPageIndex marks the active page and routes activity results,
 * busy state and auth-server changes to it.
 */
package com.garvira.sportal.sdk.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvira.PLog;
import com.garvira.comm.app.SPResourseKit;
import com.garvira.comm.view.SPPopupClosedListener;
import com.garvira.comm.view.SPPopupWaiting;
import com.garvira.sportal.entry.SPAuthServerInfo;
import com.garvira.sportal.sdk.SPVPNClient;
import com.garvira.sportal.sdk.auth.SPAuthModel;
import com.garvira.sportal.sdk.auth.SPAuthViewKit;
import com.garvira.sportal.service.PortalSession;

public class SPLoginActivity extends SPLoginBaseActivity implements SPAuthModel.OnAuthModelCallback, View.OnClickListener {
    private SPAuthModel     mAuthModel;
    private FrameLayout     mPageBox;
    private ImageView       mTopBanner;
    private SPLoginPageHolder    mConnPage;
    private SPLoginPageAuth      mAuthPage;
    private SPLoginPageVerify    mVerifyPage;
    private SPLoginPageHolder[]  mPageHolders;
    private AlertDialog     mWaiting;
    private View            mRootView;
    private int             mPageIndex;
    /**
     * Last stage shown by changePage; onAuthModelStageChanged compares against it to skip
     * redundant page switches.
     */
    private int             mStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int resLayoutId = SPResourseKit.getResId(this, "layout", "sportal_activity_login");
        mRootView = View.inflate(this, resLayoutId, null);
        this.setContentView(mRootView);

        mTopBanner = (ImageView) SPResourseKit.findViewByName(mRootView, "sportal_login_banner");
        mPageBox = SPResourseKit.findViewByNameEx(mRootView, "sportal_login_frag_container");

        mConnPage = new SPLoginPageConnect();
        mAuthPage = new SPLoginPageAuth();
        mVerifyPage = new SPLoginPageVerify();

        // Array order fixes the stage-to-page mapping in changePage: index 0 connect, 1 auth, 2
        // verify.
        mPageHolders = new SPLoginPageHolder[] { mConnPage, mAuthPage, mVerifyPage};

        // Resume an active tunnel session, otherwise build the login pages
        mTopBanner.post(new Runnable() {
            @Override
            public void run() {
                final PortalSession session = PortalSession.instance(SPLoginActivity.this);
                // A running tunnel plus a logged-in session skips the pages and commits with the
                // stored session credentials.
                if (!SPVPNClient.getTunnelStatus().isStoped() && session.isLogin()) {
                    PLog.v("SPLoginActivity.onCreate() %s", SPVPNClient.getTunnelStatus().toString());

                    Bundle vpnargs = new Bundle();
                    vpnargs.putString("vpn_username", session.username);
                    vpnargs.putString("vpn_password", session.password);
                    commitLogin(session.userdata(), vpnargs, null);
                } else {
                    // Otherwise any leftover session is cleared before a fresh auth model is
                    // built.
                    session.cleanup();
                    mAuthModel = new SPAuthModel(SPLoginActivity.this, SPLoginActivity.this, true);

                    // Pages are added from last to first, so the connect page becomes the top
                    // child of the FrameLayout; -1, -1 are MATCH_PARENT width and height.
                    for (int index = mPageHolders.length - 1; index >= 0; --index) {
                        mPageBox.addView(mPageHolders[index].inflate(SPLoginActivity.this, mAuthModel),
                                -1, -1);
                    }
                    optimizeBannerView(mRootView, mTopBanner);
                    changePage();
                    SPNotifyManager.showNotification(SPLoginActivity.this, false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The active page gets the result first; the base class sees it only when the page returns
        // false.
        if (!mPageHolders[mPageIndex].onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private SPLoginPageHolder changePage() {
        mStage = mAuthModel.stage;

        // With auto-login on, the page container stays invisible except at stage 2, the verify
        // stage.
        if (mAuthModel.pkgconfig.auth_autologin && mStage != 2) {
            mPageBox.setVisibility(View.INVISIBLE);
        } else {
            mPageBox.setVisibility(View.VISIBLE);
        }

        mPageIndex = 0;
        // Stage 1 maps to the auth page, 2 to the verify page, and every other stage, including 0,
        // to the connect page.
        switch (this.mStage) {
            case 1: mPageIndex = 1; break;
            case 2: mPageIndex = 2; break;
            default: mPageIndex = 0; break;
        }
        // Exactly one holder is visible and active; the others are GONE and deactivated.
        for (int index = 0; index < mPageHolders.length; ++index) {
            mPageHolders[index].rootView().setVisibility(index == mPageIndex ? View.VISIBLE : View.GONE);
            mPageHolders[index].setPageActived(index == mPageIndex ? true : false);
        }
        return mPageHolders[mPageIndex];
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAuthModelBusy(SPAuthModel model, boolean busy, String msg) {
        if (busy) {
            // The dialog is created once and reused; its cancel button aborts the VPN attempt
            // through the auth model.
            if (mWaiting == null) {
                mWaiting = SPPopupWaiting.create(
                                SPLoginActivity.this,
                                "",
                                new SPPopupClosedListener() {
                                    @Override
                                    public void onDismissNegative(DialogInterface dialog) {
                                        super.onDismissNegative(dialog);

                                        mAuthModel.vpnAbort();
                                    }
                                },
                                null,
                                "取消",
                                null).dialog();
            }
            mWaiting.setMessage(msg);
            mWaiting.show();
        } else {
            if (mWaiting != null) {
                mWaiting.dismiss();
            }
        }

        // The active page is told the busy state as well, whether the dialog is shown or
        // dismissed.
        mPageHolders[mPageIndex].setBusy(busy);
    }

    @Override
    public void onAuthModelError(SPAuthModel model, int errcode, String errmsg) {
        SPAuthViewKit.showMsgBox(this, "错误", errmsg);
    }

    @Override
    public void onAuthModelStageChanged(SPAuthModel model, int stage) {
        // At stage 10 tracks are saved, the session credentials are packed as vpn_username and
        // vpn_password, and the leaver passed on deactivates the current page when run.
        if (stage == 10) {
            model.saveTracks();

            final PortalSession session = PortalSession.instance(SPLoginActivity.this);
            Bundle vpnargs = new Bundle();
            vpnargs.putString("vpn_username", session.username);
            vpnargs.putString("vpn_password", session.password);

            Runnable leaver = new Runnable() {
                @Override
                public void run() {
                    mPageHolders[mPageIndex].setPageActived(false);
                }
            };
            // A non-null pkg_appinfo routes through updateAppSelf instead of committing the login
            // directly.
            if (model.userdata.pkg_appinfo != null) {
                updateAppSelf(model.userdata, vpnargs, leaver);
            } else {
                commitLogin(model.userdata, vpnargs, leaver);
            }
        } else if (mStage != stage) {
            changePage();
        }
    }

    @Override
    public void onAuthModelAuthChanged(SPAuthModel model, SPAuthServerInfo authsvr) {
        // Forwarded only to the active page.
        mPageHolders[mPageIndex].onAuthModelAuthChanged(model, authsvr);
    }
}
