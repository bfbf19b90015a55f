/*
 * Wraps the SPSecID client for an app, keeping all state in static fields. initialize reads the
 * saved server host, port, user name, offline-OTP flag and time offset from private
 * SharedPreferences into a shared SPSecIDUID, then tries to refresh the session token. login sends
 * credentials and advances a multi-step server flow tracked by req_code and access_token.
 * generateToken asks SPSecID for a time-based code for that SPSecIDUID, and logout ends the
 * session on a background thread. initialize must run first; until it has stored a context, login
 * and generateToken return a "not initialized" Result.
 */
package com.garvira.sportal.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.garvira.sportal.entry.SPMsgRsp;
import com.garvira.sportal.secid.SPSecID;
import com.garvira.sportal.secid.SPSecIDUID;
import com.garvira.sportal.secid.SPSecIDUserInfo;
import com.garvira.sportal.secid.SPTOtpTokenInfo;

import java.util.Properties;

public class SPSecIDClientSDK {

    private static final String TAG = "SPSecIDClientSDK";
    public static final int RESULT_ERROR = -1; // 错误
    public static final int RESULT_SUCCESS = 0; // 认证成功
    public static final int RESULT_NEED_LOGIN = 1; // 需要登陆
    public static final int RESULT_NEED_SMS = 2; // 需要短信验证码
    public static final int RESULT_NEED_EMAIL = 3; // 需要邮箱

    // 传入
    public static final String PROPERTIES_USERNAME = "username"; // string
    public static final String PROPERTIES_USERPASS = "password"; // string
    public static final String PROPERTIES_SMS_CODE = "checkcode_sms"; // string
    public static final String PROPERTIES_EMAIL_CODE = "checkcode_mail"; // string

    // 返回
    public static final String RESPONSE_OTP = "totp";
    public static final String RESPONSE_OTP_TIME_LEFT = "left_seconds";

    /**
     * Filled lazily by init on the first getError call; keys are server codes after getError's
     * mask.
     */
    private static SparseArray<String> ErrCode = new SparseArray<>();

    private static String sharedperferences_name = "";
    private static SharedPreferences sp = null;
    private static SharedPreferences.Editor edit = null;
    private static final String DATA_SVR_HOST = "svr_host";
    private static final String DATA_SVR_PORT = "svr_port";
    private static final String DATA_USERNAME = "username";
    private static final String DATA_OTP_OFFLINE = "otp_offline";
    private static final String DATA_OFFSET_TIME = "offset_time";

    /**
     * Intermediate token returned by the server during a multi-step login. It is sent back with
     * every login call and cleared once a login completes with req_code 0.
     */
    private static String access_token = "";
    /**
     * Step requested by the server's last login response: 0 means nothing is pending, and 3 or 4
     * means the next login call must carry an SMS or email code. initialize resets it to 0.
     */
    private static int req_code = 0;
    private static Context mContext = null;
    /**
     * Identity shared by refreshToken, totpGenerateToken and logout. It is loaded by initialize
     * and changed in place by each successful login step.
     */
    private static SPSecIDUID mUID = null;

    /**
     * 数据初始化操作，读取持久化数据，刷新token
     * @param context 应用的上下文
     * @return 见RESULT_*
     */
    public static Result initialize(Context context) {
        // mContext is stored before the null check, so a null context also leaves the other calls
        // in the "not initialized" state.
        mContext = context;
        // Drops any half-finished login, so the next login call starts without a pending req_code.
        req_code = 0;

        Result ret = new Result();
        if(context == null) {
            Log.e(TAG, "initialize error: context is null");
            ret.errorMessage = "context is null";
            return ret;
        }

        // The preferences file is named per package, e.g. "com.example.app" gives
        // "com.example.app.secid_sdk_db".
        sharedperferences_name = context.getPackageName() + ".secid_sdk_db";
        Log.i(TAG, "initialize: sharedperferences_name is " + sharedperferences_name);
        sp = context.getApplicationContext().getSharedPreferences(
                sharedperferences_name, Context.MODE_PRIVATE);
        mUID = loadData();
        // An empty host or user name means nothing was saved yet or logout cleared it, so no token
        // refresh is attempted.
        if(TextUtils.isEmpty(mUID.svr_host) || TextUtils.isEmpty(mUID.username)) // 本地无用户持久化数据
        {
            Log.d(TAG, "userdata is not init, do login first");
            ret.errorCode = SPSecIDClientSDK.RESULT_NEED_LOGIN;
            ret.errorMessage = "用户未登录";
            return ret;
        }

        SPMsgRsp<SPSecIDUserInfo> rsp = SPSecID.refreshToken(context.getApplicationContext(), mUID);
        int errcode = rsp.errcode;
        Log.d(TAG, "refreshToken errcode is " + errcode + ", errmsg is " + SPSecIDClientSDK.getError(errcode));

        // A missing user info is only logged; the result below depends only on errcode.
        if(rsp.data() == null) // 异常
            Log.e(TAG, "refreshToken userinfo is null");

        // Only the low 24 bits are compared, so any code whose low 24 bits are all set counts as a
        // network failure. It becomes success when offline OTP was saved as enabled and
        // RESULT_NEED_LOGIN otherwise.
        if(mUID.otp_offline && (errcode & 0xFFFFFF) == 0xFFFFFF) // 网络连接异常，使用离线功能
        {
            ret.errorCode = SPSecIDClientSDK.RESULT_SUCCESS;
            ret.errorMessage = "离线功能已开启";
        } else if ((errcode & 0xFFFFFF) == 0xFFFFFF) {
            ret.errorCode = SPSecIDClientSDK.RESULT_NEED_LOGIN;
            ret.errorMessage = "网络连接失败";
        }
        else if((errcode & 0xFFFFFF) == 0x00000404)
        {
            // A low-24-bit value of 0x404, or 0x403 below, also sends the caller back to login.
            // getError still sees the full code, e.g. 0x01000404 gives the session-expired
            // message.
            ret.errorCode = RESULT_NEED_LOGIN;
            ret.errorMessage = SPSecIDClientSDK.getError(errcode);
        }
        else if((errcode & 0xFFFFFF) == 0x00000403)
        {
            ret.errorCode = RESULT_NEED_LOGIN;
            ret.errorMessage = SPSecIDClientSDK.getError(errcode);
        }
        else
        {
            // Any other code, including 0 on success, passes through raw, so callers may see
            // server codes as well as RESULT_* values.
            ret.errorCode = rsp.errcode; // errcode
            ret.errorMessage = SPSecIDClientSDK.getError(errcode);
        }
        return ret;
    }

    /**
     * 登录到认证服务器
     * @param host 认证服务器IP地址
     * @param port 认证服务器端口
     * @param authdata 传输认证数据，见PROPERTIES_*
     * @return 见RESULT_*
     */
    public static Result login(String host, int port, Properties authdata) {
        if(mContext == null) {
            Log.e(TAG, "login:context is null");
            return errorNotInitialized();
        }

        Result result = new Result();

        // Rejects an empty host or port 0 locally, before any network call.
        if(TextUtils.isEmpty(host) || port == 0) { // ip地址或port不正确
            result.errorCode = RESULT_ERROR;
            result.errorMessage = "传入地址或端口错误";
            return result;
        }

        Log.d(TAG, "login " + host + ":" + port + ", request code is " + req_code);

        if(req_code > 0)
        {
            // When the last response asked for another step, its req_code is echoed back to the
            // server.
            authdata.setProperty("req_code", String.valueOf(req_code));
            if(req_code == 3 || req_code == 4) // 需要验证码
            {
                String sms_code = authdata.getProperty(PROPERTIES_SMS_CODE, "");
                String mail_code = authdata.getProperty(PROPERTIES_EMAIL_CODE, "");
                Log.d(TAG, "check_code_sms is " + (TextUtils.isEmpty(sms_code) ? "empty" : "set")
                        + ", check_code_mail is " + (TextUtils.isEmpty(mail_code) ? "empty" : "set"));
                // Step 3 needs a non-empty SMS code and step 4 a non-empty email code. Otherwise
                // the call fails with -1 and req_code is kept, so the caller can retry with the
                // code.
                if ((req_code == 3 && TextUtils.isEmpty(sms_code)) || (req_code == 4 && TextUtils.isEmpty(mail_code))) {
                    result.errorCode = -1;
                    result.errorMessage = "验证码未传入";
                    return result;
                }
            }
        }

        // authdata is changed in place, so the caller's Properties hold req_code, virus and
        // access_token after the call.
        authdata.setProperty("virus", "1");
        authdata.setProperty("access_token", access_token);
        SPMsgRsp<SPSecIDUserInfo> login_rsp = SPSecID.loginServer(mContext.getApplicationContext(), host, port, authdata);
        int errcode = login_rsp.errcode;
        SPSecIDUserInfo userInfo = login_rsp.data();
        // With no user info, req_code and access_token keep their previous values.
        if(userInfo == null)
        {
            result.errorCode = errcode;
            result.errorMessage = SPSecIDClientSDK.getError(errcode);
            Log.e(TAG, "loginServer return null, msg is " + result.errorMessage);
            return result;
        }
        // req_code is taken from every response that has user info, even when errcode is non-zero.
        req_code = userInfo.req_code;
        Log.i(TAG, "loginServer response errcode is " + errcode + ", req_code is " + req_code);
        result.errorCode = errcode;
        if(errcode == 0) {
            // An empty or missing token in the response keeps the previous one.
            if (userInfo.access_token != null && !userInfo.access_token.isEmpty())
                access_token = userInfo.access_token;

            // mUID is updated in memory for every successful step, but saved to preferences only
            // when req_code is 0.
            mUID.svr_host = userInfo.host;
            mUID.svr_port = userInfo.port;
            mUID.username = userInfo.username;

            if (req_code == 0) // 认证成功
            {
                // A completed login clears the intermediate token, so a later login starts fresh.
                // saveData stores the server's values so the next initialize can refresh instead
                // of logging in.
                access_token = "";
                mUID.otp_offline = userInfo.otp_offline;
                mUID.offset_time = userInfo.otp_offset;
                saveData(userInfo);
            } else if (req_code == 2) // 杀毒
            {
                // req_code 2 and 5 both map to RESULT_ERROR. Any other non-zero req_code not
                // listed here keeps errorCode 0 with an empty message.
                result.errorCode = RESULT_ERROR;
                result.errorMessage = "需要杀毒";
            }
            else if (userInfo.req_code == 3) // 短信
            {
                result.errorCode = RESULT_NEED_SMS;
                result.errorMessage = "手机验证码登录";
            } else if (userInfo.req_code == 4) // 邮箱
            {
                result.errorCode = RESULT_NEED_EMAIL;
                result.errorMessage = "邮箱验证码登录";
            } else if (userInfo.req_code == 5) // 修改密码
            {
                result.errorCode = RESULT_ERROR;
                result.errorMessage = "需要修改密码";
            }
        } else {
            // On a non-zero errcode the raw code is returned, while req_code from the response is
            // still kept.
            result.errorMessage = SPSecIDClientSDK.getError(errcode);
        }
        return result;
    }

    /**
     * 从认证服务器注销，异步调用
     */
    public static void logout() {
        if(mContext == null) {
            Log.e(TAG, "logout context is null");
            return;
        }
        Log.i(TAG, "logout " + mUID.username + "@" + mUID.svr_host + ":" + mUID.svr_port);
        // The server logout runs on a new thread, so this method returns before it finishes and
        // never reports its outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SPSecID.logout(mContext, mUID);
            }
        }).start();
        // The stored user is cleared, so the next initialize asks for login.
        sp.edit().putString(DATA_SVR_HOST, "").putString(DATA_USERNAME, "").apply();
    }

    private static Result errorNotInitialized() {
        Result r = new Result();
        r.errorCode = RESULT_ERROR;
        r.errorMessage = "未初始化";
        return r;
    }

    /**
     * 生成动态口令，必须在登陆成功后调用
     * @return Result.data中包含RESPONSE_OTP和RESPONSE_OTP_TIME_LEFT字段
     */
    public static Result generateToken() {
        if(mContext == null) {
            Log.e(TAG, "generateToken: context is null");
            return errorNotInitialized();
        }
        Log.i(TAG, "generateToken " + mUID.username + "@" + mUID.svr_host + ":" + mUID.svr_port);
        // The token and seconds left are placed under RESPONSE_OTP and RESPONSE_OTP_TIME_LEFT
        // without checking errcode.
        SPTOtpTokenInfo token_info = SPSecID.totpGenerateToken(mUID);
        Result result = new Result();
        result.errorCode = token_info.errcode;
        result.errorMessage = SPSecIDClientSDK.getError(token_info.errcode);
        result.data.put(SPSecIDClientSDK.RESPONSE_OTP, token_info.token);
        result.data.put(SPSecIDClientSDK.RESPONSE_OTP_TIME_LEFT, token_info.left);
        Log.i(TAG, "totpGenerateToken errcode is " + SPSecIDClientSDK.getError(token_info.errcode)
                + ", left is " + token_info.left);
        return result;
    }

    /**
     * synchronized so that concurrent first callers run the lazy fill in init only once.
     */
    public static synchronized String getError(int msgid)
    {
        if (ErrCode.size() < 1)
            init();

        // Keeps the low 28 bits, e.g. -1 (0xFFFFFFFF) becomes 0x0FFFFFFF and maps to the
        // network-failure message. A code with no entry falls back to hex, e.g. 0x01000499 gives
        // "1000499".
        msgid = msgid & 0xFFFFFFF;

        String msg = ErrCode.get(msgid);
        msg = msg != null ? msg : Integer.toHexString(msgid);
        return msg;
    }

    /**
     * Called only from getError, under its lock.
     */
    private static void init()
    {
        ErrCode.put(0x02000402, "认证服务器不可达");
        ErrCode.put(0x02000404, "会话已过期，请重新登录");
        ErrCode.put(0x01000401, "配置错误，请联系管理员");
        ErrCode.put(0x01000402, "服务未开启，请联系管理员");
        ErrCode.put(0x01000403, "获取用户数据失败，请重新登录");
        ErrCode.put(0x01000404, "会话已过期，请重新登录");
        ErrCode.put(0x01000405, "服务器错误，请稍后重试");
        ErrCode.put(0x01000406, "用户名或密码错误");
        ErrCode.put(0x01000407, "Root设备禁止访问");
        ErrCode.put(0x01000408, "登录流程错误");
        ErrCode.put(0x01000409, "发现病毒，请杀毒后重新登录");
        ErrCode.put(0x0100040A, "网关发送短信验证码失败，请稍后再试或联系管理员");
        ErrCode.put(0x0100040B, "网关发送邮箱验证码失败，请稍后再试或联系管理员");
        ErrCode.put(0x0100040C, "短信验证码错误或失效");
        ErrCode.put(0x0100040D, "邮箱验证码错误或失效");
        ErrCode.put(0x0100040E, "设备绑定失败");
        ErrCode.put(0x0100040F, "会话已过期，请重新登录");
        ErrCode.put(0x01000410, "认证服务器不可达");
        ErrCode.put(0x01000411, "设备绑定失败");
        ErrCode.put(0x01000412, "当前终端被管理员注销，请重新登录");
        ErrCode.put(0x01000413, "当前终端被管理员禁用，请联系管理员");
        ErrCode.put(0x01000414, "备份服务关闭");
        ErrCode.put(0x01000416, "无效二维码");
        ErrCode.put(0x01000418, "无效二维码");
        ErrCode.put(0x01000419, "二维码超时");
        ErrCode.put(0x0100041A, "无效验证码");
        ErrCode.put(0x0100041B, "无效验证码");
        ErrCode.put(0x0100041C, "密码强度太低");
        ErrCode.put(0x0100041D, "密码错误");
        ErrCode.put(0x0100041E, "新旧密码相同");
        ErrCode.put(0x0100041F, "禁止修改密码");
        ErrCode.put(0x01000420, "用户设备绑定数已达上限");
        ErrCode.put(0x01000421, "许可使用数已达上限");
        ErrCode.put(0x01000422, "账号被锁定，请联系管理员");
        ErrCode.put(0x01000423, "账号被禁用，请联系管理员");
        ErrCode.put(0x01000424, "不允许从当前网络登录，请切换接入网络再尝试");
        ErrCode.put(0x01000425, "验证旧密码失败");
        ErrCode.put(0x01000426, "未配置有效手机号码，请联系管理员");
        ErrCode.put(0x01000427, "未配置有效邮箱地址，请联系管理员");
        ErrCode.put(0x01000431, "用户名不存在");
        ErrCode.put(0x01000437, "用户许可使用数已达上限");
        ErrCode.put(0x01000438, "应用的动态口令服务未开启，请联系管理员");
        ErrCode.put(0x01000439, "应用的二维码服务未开启，请联系管理员");
        ErrCode.put(0x0100043A, "应用的安全令牌服务未开启，请联系管理员");
        ErrCode.put(0x0100043B, "未授权访问该应用，请联系管理员");
        ErrCode.put(0x01000441, "许可已过期，请联系管理员");
        ErrCode.put(0x01000444, "非常用设备");
        ErrCode.put(0x01000445, "令牌已过期");
        ErrCode.put(0x01000446, "非常用设备，请去柜台办理");
        ErrCode.put(0x01000447, "无效的推送请求");
        ErrCode.put(0x01000448, "推送请求已超时");
        ErrCode.put(0x01000450, "推送请求已被处理");
        ErrCode.put(0x01000452, "解绑设备失败");
        ErrCode.put(0x0FFFFFFF, "网络连接失败");
    }

    /**
     * errorCode defaults to RESULT_ERROR, so a path that never sets it reports an error.
     */
    public static class Result {
        public int errorCode = SPSecIDClientSDK.RESULT_ERROR;
        public String errorMessage = "";
        public Properties data = new Properties();
    }

    /**
     * Returns null when the preferences are not open yet. Missing keys give defaults: empty host
     * and user, port 443, offline off and offset 0.
     */
    private static SPSecIDUID loadData() {
        SPSecIDUID uid = new SPSecIDUID();

        if (sp == null) {
            Log.e(TAG, "loadData: sp is null");
            return null;
        }

        uid.svr_host = sp.getString(DATA_SVR_HOST, "");
        uid.svr_port = sp.getInt(DATA_SVR_PORT, 443);
        uid.username = sp.getString(DATA_USERNAME, "");
        uid.otp_offline = sp.getBoolean(DATA_OTP_OFFLINE, false);
        uid.offset_time = sp.getLong(DATA_OFFSET_TIME, 0);
        Log.i(TAG, "loadData: svr_host[" + uid.svr_host + "], svr_port[" + uid.svr_port
                + "], username[" + uid.username + "], otp_offline[" + uid.otp_offline
                + "], offset_time[" + uid.offset_time + "]");
        return uid;
    }

    /**
     * Writes the server's user info rather than mUID. apply() saves asynchronously, so a read
     * right after sees the new values in memory first.
     */
    private static void saveData(SPSecIDUserInfo info) {
        if (sp == null) {
            Log.e(TAG, "saveData sp is null");
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DATA_SVR_HOST, info.host);
        editor.putInt(DATA_SVR_PORT, info.port);
        editor.putString(DATA_USERNAME, info.username);
        editor.putBoolean(DATA_OTP_OFFLINE, info.otp_offline);
        editor.putLong(DATA_OFFSET_TIME, info.otp_offset);

        editor.apply();
    }
}
