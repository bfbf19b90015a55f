// Stand-in for the VPN SDK's SPLoginBaseActivity (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvira.sportal.entry.SPUserDataInfo;
import com.garvira.sportal.jni.SPLibBridge;
import com.garvira.sportal.service.PortalSession;

/**
 * The base of SPLoginActivity: SDK start-up and the end of a login.
 */
public class SPLoginBaseActivity extends Activity {

    /**
     * Starts the SDK's library and session for the app; to be called before the activity's own
     * onCreate.
     */
    public static void initSecurePortal(Activity activity) {
        SPLibBridge.initLibrary(activity.getApplicationContext());
        PortalSession.instance(activity.getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSecurePortal(this);
    }

    /**
     * Ends a successful login: the page is left and the caller gets RESULT_OK with vpnargs
     * (vpn_username, vpn_password).
     */
    protected void commitLogin(SPUserDataInfo userdata, Bundle vpnargs, Runnable leaver) {
        if (leaver != null) {
            leaver.run();
        }
        setResult(RESULT_OK, new Intent().putExtras(vpnargs));
        finish();
    }

    /**
     * The self-update package comes from the gateway, which can't be had here, so the login goes
     * on without it.
     */
    protected void updateAppSelf(SPUserDataInfo userdata, Bundle vpnargs, Runnable leaver) {
        commitLogin(userdata, vpnargs, leaver);
    }

    /**
     * Shows the banner whole at the page's width, keeping its proportions.
     */
    protected void optimizeBannerView(View rootView, ImageView banner) {
        banner.setAdjustViewBounds(true);
        banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
