/*
 * Decides when a gesture-password popup is shown, using static state shared by every method here.
 * startVerify stores the user id, expiry interval and callback, then registers or removes a
 * singleton lifecycle listener. When the app goes to the background, the listener records a
 * timestamp. When the app returns, it pops the verifier if more than the interval has passed since
 * that timestamp. replaceVerify and closePopup post their work to the main thread, while
 * stopVerify only zeroes the id and interval, which makes later activations skip every check.
 */
package com.garvira.sportal.sdk.gesture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garvira.comm.app.SPAppLifecycleHandler;
import com.garvira.comm.utils.SPIntentUtil;
import com.garvira.comm.utils.SPRunnable;
import com.garvira.comm.view.SPPopupMsgBox;
import com.garvira.sportal.sdk.app.SPGestureActivity;

/**
 * <p><strong>手势密码的管理控制器</strong></p>
 * <blockquote><pre>
 * 本模块分
 *    SPGestureControl: 手势密码操作类;
 *    SPGestureData:    手势密码数据管理类;
 *    SPGestureHolder:  手势密码框的管理类;
 *    GestureTrigger:   是否要显示手势密码的触发器。
 *
 * -------手势密码的管理流程----------
 *    1. 调用 configGesture(Context context) 命令;
 *    2. 该命令将启动管理配置的 SPGestureActivity 界面;
 *    3. 调用 startVerify() 且设置了 expireMills 时，将注册 SPAppLifecycleHandler
 *       的激活监听器 GestureTrigger.
 * ----------------------------
 *
 * -------手势密码的触发规则:-----------
 *    <LI> 如果配置了 expireMills, 激活后，只要超过了该设置
 *         的时间量，开始重新识别手势密码;</LI>
 *    <LI> startVerify(force = true) 将立即弹出手势密码识别界面;</LI>
 *    <LI> replaceVerify(false) 的触发条件基于是否已设置 expireMills 及是否已超时;</LI>
 *    <LI> replaceVerify(true) 不论是否超时，均将弹出手势密码识别界面.</LI>
 * -------------
 *
 *      {@code
 *         清理命令：clearData()
 *         禁用验证识别：stopVerify();
 *         配置手势密码命令：configGesture();
 *      }
 * --------------
 *
 *      需要在 AndroidManifest.xml 中注册 com.garvira.sportal.sdk.app.SPGestureActivity
 * </pre></blockquote>
 */

public class SPGestureControl {
    /**
     * These three fields are read later by the trigger and replaceVerify; verification counts as
     * enabled only when uid > 0 and expireMills > 0.
     */
    private static int uid = 0;
    private static long expireMills = 0L;
    private static SPGestureHolder.OnSPGestureCallback callback = null;

    public static final int POINT_STATE_NORMAL = 0;         // 普通状态
    public static final int POINT_STATE_SELECTED = 1;       // 选中状态
    public static final int POINT_STATE_WRONG = 2;          // 错误状态

    /*
     *<p>装配手势密码设置界面</p>
     */
    public static void configGesture(Context context) {
        try {
            Intent intent = new Intent(context, SPGestureActivity.class);
            context.startActivity(intent);
        } catch (Exception ex) {
            // Only a missing activity registration shows a message; any other exception is
            // swallowed.
            if (ex instanceof ActivityNotFoundException)
                SPPopupMsgBox.popup(context, "错误",
                        "无法显示手势设置界面:\n"
                                + "请在 AndroidManifest.xml 中注册\n"
                                + " com.garvira.sportal.sdk.app.SPGestureActivity");
        }
    }

    /*
     *<p>开启 APP 激活时触发手势密码认证的功能, 认证结果通过
     *   SPGestureHolder.OnSPGestureCallback 回调</p>
     */
    public static void startVerify(Activity activity,
                                   int userId, long mils, boolean forcePopup,
                                   SPGestureHolder.OnSPGestureCallback gestureCallback) {
        uid = userId;
        // Negative intervals clamp to 0 and take the disable branch, so mils = -5 clears the
        // timestamp and the stored password.
        expireMills = Math.max(0L, mils);
        callback = gestureCallback;

        if (expireMills > 0L) {
            // 启用手势密码识别的过程
            SPAppLifecycleHandler.addActivateListener(GestureTrigger.instance());

            // A forced popup also needs a positive user id; otherwise the callback is told success
            // at once.
            if (userId > 0 && forcePopup) {         // 立即识别手势密码
                // Backdating the timestamp by the interval makes elapsed time equal expireMills,
                // so any later strict "greater than" check passes after at least one more
                // millisecond.
                SPGestureData.setLastTime(System.currentTimeMillis() - expireMills);
                SPGestureHolder.build(activity, true, gestureCallback).popup(activity);
            } else if (null != gestureCallback) {
                try {
                    // Exceptions thrown by the caller's callback are ignored so startVerify still
                    // returns normally.
                    gestureCallback.OnGestureClose(SPGestureHolder.RESULT_SUCC);
                } catch (Exception ex) {
                    // 回调异常被忽略
                }
            }
        } else {
            // 取消手势密码识别，并清除已保存的手势密码
            SPGestureData.setLastTime(0L);

            // API 层面
            SPAppLifecycleHandler.removeActivateListener(GestureTrigger.instance());
            // The disable path removes the listener and also erases the saved password, not just
            // the timestamp.
            SPGestureData.setPassword(activity, null);
        }
    }

    /*
     *<p>尝试重新显示手势密码界面，<strong>注意:</strong>
     *   <blockquote><pre>
     *       > (1) 存在 100 毫秒的延迟;
     *       > (2) 非强制时，只有当启用了 startVerify() 命令
     *             设置了 expireMills， 且已超时, 才启动手势密码检查;
     *</pre></blockquote>
     *</p>
     *
     * @param activity    当前 Activity
     * @param isForce     是否强制重新显示，就是不论后台时间长度均进行手势密码识别;
     */
    public static void replaceVerify(final Activity activity,
                                     final boolean isForce, final SPGestureHolder.OnSPGestureCallback gestureCallback) {
        // 延时 100 毫秒执行
        SPIntentUtil.runOnMainThread(new SPRunnable<Activity>(activity) {
            @Override
            public void run() {
                // Copied into a local because the captured parameter is final but the decision may
                // be upgraded below. A zero timestamp never upgrades it; for example, with
                // expireMills 60000 and the timestamp 61000 ms in the past, 61000 > 60000 forces
                // the popup.
                boolean forcePopup = isForce;
                // 仅当未强制启动才进行时间逻辑判断
                if (!forcePopup
                        && uid > 0 && expireMills > 0L && SPGestureData.getLastTime() > 0L
                        && System.currentTimeMillis() - SPGestureData.getLastTime() > expireMills)
                    forcePopup = true;
                // 启动替换验证
                SPGestureHolder.replacePopup(mUserObject, forcePopup, gestureCallback);
            }
        }, 100L);
    }

    /*
     *<p>清理手势密码识别界面</p>
     */
    public static void closePopup() {
        // A zero delay still posts to the main thread rather than running inline.
        SPIntentUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SPGestureHolder.clearPopup();
            }
        }, 0L);
    }

    /*
     *<p>检查手势密码界面是否仍存在</p>
     */
    public static boolean isPopuping() {
        return SPGestureHolder.isPopuping();
    }

    /*
     *<p>停止手势密码识别</p>
     */
    public static void stopVerify() {
        // The listener stays registered and the timestamp is kept; onAppActive does nothing while
        // uid is 0.
        uid = 0;
        expireMills = 0L;
    }

    /*
     *<p>手势密码是否生效，仅当 uid 和 expireMills 均设置的情况下才有效</p>
     */
    public static boolean isEnabled() {
        // Mirrors the same two conditions that onAppActive and replaceVerify test before popping.
        return uid > 0 && expireMills > 0L;
    }

    public static long getExpireMills() {
        return expireMills;
    }

    /*
     *<p>清理手势密码数据</p>
     */
    public static void clearData(Context context) {
        // Unlike stopVerify, this leaves uid and expireMills untouched, so verification stays on
        // with a cleared timestamp and password.
        SPGestureData.setLastTime(0L);
        SPGestureData.setPassword(context, null);
    }

    ///////////////////// APP Activate/Deactivate listener ////////////////
    private static void onAppActive(Activity act, SPGestureHolder.OnSPGestureCallback callback) {
        Intent intent = act.getIntent();
        // The extra suppresses exactly one activation and is reset, so the next foreground event
        // is checked normally.
        if (intent != null && intent.getBooleanExtra("sp_gesture_disable", false)) {
            intent.putExtra("sp_gesture_disable", false);
            return;
        }

        if (uid > 0) {
            // On this manufacturer's devices, any existing popup is cleared before the isPopuping
            // check below.
            if (Build.MANUFACTURER.equalsIgnoreCase("vivo"))
                SPGestureHolder.clearPopup();
            // 当前仍存在识别手势密码的界面时，启动指纹监听
            if (isPopuping()) {
                // If a popup is still showing, fingerprint listening is reopened after 200 ms
                // instead of building a new popup.
                SPIntentUtil.runOnMainThread(new SPRunnable<Activity>(act) {
                    @Override
                    public void run() {
                        // open finger print
                        SPGestureHolder.openFingerPrint(mUserObject);
                    }
                }, 200L);
            } else if (expireMills > 0L && SPGestureData.getLastTime() > 0L
                    && System.currentTimeMillis() - SPGestureData.getLastTime() > expireMills)
                SPIntentUtil.runOnMainThread(new SPRunnable<Activity>(act) {
                    @Override
                    public void run() {
                        // The popup is built and shown on the activity held by the runnable, using
                        // the callback passed in at activation.
                        SPGestureHolder.build(mUserObject, true, callback).popup(mUserObject);
                    }
                }, 1L);
        }
    }

    /**
     * A timestamp is written only when none exists, so the earliest background time is kept across
     * app switches until it is reset. When verification is disabled, 0 is written, which keeps
     * later checks off.
     */
    private static void onAppDeactive(Context context) {
        // 如果存在手势密码时间记录点，程序进行切换并不清理
        if (SPGestureData.getLastTime() == 0L)
            SPGestureData.setLastTime(uid > 0 && expireMills > 0 ?
                    System.currentTimeMillis() : 0L);
    }

    /*
     *<p>APP 激活时触发手势密码的触发器</p>
     */
    public static class GestureTrigger implements SPAppLifecycleHandler.OnAppActivateListener {
        private static GestureTrigger _instance = null;

        /**
         * A lazily created, synchronized singleton, so add and remove in startVerify refer to the
         * same listener object.
         */
        private static synchronized GestureTrigger instance() {
            if (null == _instance) {
                _instance = new GestureTrigger();
            }
            return _instance;
        }

        private GestureTrigger() {
        }

        @Override
        public void onAppEnterForeround(Activity act) {
            // Passes whichever callback the latest startVerify stored, not one fixed at
            // registration.
            onAppActive(act, callback);
        }

        @Override
        public void onAppEnterBackground(Context context) {
            // Fingerprint recognition is cancelled before the background timestamp is recorded.
            SPGestureHolder.fpCancel();                 // 取消指纹识别
            onAppDeactive(context);
        }
    }
}
