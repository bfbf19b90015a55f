/*
 * Sets up process-wide state when the app starts and lazily provides one shared video-cache proxy.
 * onCreate stores the static context before the base init runs, suppresses the hidden-API warning
 * dialog on API 28+, and starts PresentationApp. getProxy builds the cache server on first use
 * under AppContext.rootDirPath and reuses it afterwards.
 */
package com.belvovio.smart_logistics;

import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.danikula.videocache.HttpProxyCacheServer;
import com.syvotro.android.presentation_util.PresentationApp;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainApplication extends MultiDexApplication {

    private HttpProxyCacheServer proxy;

    private static MainApplication mainApplication = null;
    private static Context mContext;

    public MainApplication() {
        super();
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so getContext already returns this instance during base
        // initialisation.
        MainApplication.mContext = this;
        super.onCreate();
        disableAPIDialog();
        PresentationApp.getInstance().init(this);
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast requires this class to be the app's application class. The proxy is built on
        // the first call and that same instance is returned later.
        MainApplication app = (MainApplication) context.getApplicationContext();
        HttpProxyCacheServer result = app.proxy;
        if(result == null){
            result = app.newProxy();
            app.proxy = result;
        }
        return result;
    }

    private HttpProxyCacheServer newProxy(){
        // The path depends on AppContext.rootDirPath, which MainActivity.onCreate assigns. Because
        // the proxy is cached, the directory fixed by the first call stays for the whole process.
        return new HttpProxyCacheServer.Builder(this)
                .cacheDirectory(new File(AppContext.rootDirPath + "/onlineCache"))
                .build();
    }

    public static Context getContext() {
        return mContext;
    }

    private void disableAPIDialog(){
        if (Build.VERSION.SDK_INT < 28)return;
        // Gets the current ActivityThread through its static method by reflection and sets
        // mHiddenApiWarningShown to true, so the warning counts as already shown. Any reflection
        // failure is only printed.
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
