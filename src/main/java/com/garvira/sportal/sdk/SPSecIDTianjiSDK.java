/*
 * Wraps the SPSecID calls for an Android app behind static methods that take a Context and return
 * JSON objects carrying "errcode" and "errmsg". A login may take several calls. loginStep keeps
 * the server's step in req_code and an interim access_token in static fields, and only a finished
 * step saves host, port and username to a per-package SharedPreferences file. Later calls rebuild
 * the shared mUID identity from that file through loadData, and request refreshes the token once,
 * which also fills the app list and device id used by get_authcode and unbind. logout clears the
 * stored identity, and numeric codes become messages through the getError table.
 */
package com.garvira.sportal.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.garvira.sportal.entry.SPMsgRsp;
import com.garvira.sportal.entry.SPMsgRspEmpty;
import com.garvira.sportal.secid.SPSecID;
import com.garvira.sportal.secid.SPSecIDExtAppInfo;
import com.garvira.sportal.secid.SPSecIDUID;
import com.garvira.sportal.secid.SPSecIDUserInfo;
import com.garvira.sportal.secid.SPTOtpTokenInfo;

import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instances: all state lives in static fields, so every caller in the process shares one
 * login session.
 */
public class SPSecIDTianjiSDK {
	private final static String TAG = "SPSecIDTianjiSDK";

	/**
	 * Codes given in "errcode" to callers of login; the RESULT_NEED_* values tell the app which
	 * extra input the next login call needs, while nonzero server codes pass through unchanged
	 * beside them.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_ERROR = -1;
	public static final int RESULT_NEED_LOGIN = 1;
	public static final int RESULT_NEED_SMS = 2;
	public static final int RESULT_NEED_EMAIL = 3;
	public static final int RESULT_NEED_ITS_OTP = 4;
	public static final int RESULT_NEED_RESET_PASS = 5;

	// 登录请求参数
	public static final String PROPERTIES_USERNAME = "username";
	public static final String PROPERTIES_USERPASS = "password";
	/**
	 * Keys the caller sets in authdata on a repeat login call; loginStep rejects step 3 without
	 * the SMS code and step 4 without the email code.
	 */
	public static final String PROPERTIES_SMS_CODE = "checkcode_sms";
	public static final String PROPERTIES_EMAIL_CODE = "checkcode_mail";

	// 动态口令返回字段
	public static final String RESPONSE_OTP = "totp";
	/**
	 * Keys of Result.data filled by generateToken; request copies them into "otp" and
	 * "left_seconds" of its JSON.
	 */
	public static final String RESPONSE_OTP_TIME_LEFT = "left_seconds";

    /**
     * Lookup from masked error code to message, filled lazily by init on the first getError call.
     */
    private static SparseArray<String> ErrCode = new SparseArray<String>();

    /**
     * Set from the package name the first time loadData or clearData opens the preferences file;
     * sp then caches that file for the rest of the process.
     */
    private static String sharedperferences_name = "";
	private static final String DATA_SVR_HOST = "svr_host";
	private static final String DATA_SVR_PORT = "svr_port";
	private static final String DATA_USERNAME = "username";
	private static final String DATA_OTP_OFFLINE= "otp_offline";
	private static final String DATA_OFFSET_TIME = "offset_time";
	private static SharedPreferences sp = null;
	private static SharedPreferences.Editor edit = null;

	/**
	 * Interim token from a login step that is not finished yet; it is sent back on the next
	 * loginStep call and emptied once the server reports step 0.
	 */
	private static String access_token = "";
	/**
	 * loginStep resets this to 0 whenever extra_its_otp is absent, so a plain retry starts the
	 * exchange over.
	 */
	private static int req_code = 0;  // 登录响应回来的登录进度值
	/**
	 * Filled from user info after a finished login or a token refresh; searchAppid reads it to map
	 * package names to app ids.
	 */
	private static List<SPSecIDExtAppInfo> app_portal_list = null;
	/**
	 * Device id taken from the bound-device list and used by unbind; it stays empty when no list
	 * was parsed.
	 */
	private static String devid = "";

	/**
	 * The one JSON object that setResult fills and returns, so every result built by setResult is
	 * the same instance and each call overwrites the previous fields.
	 */
	private static JSONObject result = new JSONObject();

	/**
	 * Internal result holder; a fresh one reports RESULT_ERROR with an empty message until a
	 * method overwrites it.
	 */
	public static class Result {
		public int errorCode = -1;
		public String errorMessage = "";
		public Properties data = new Properties();
	}

	/**
	 * Current identity passed to every SPSecID call; loadData creates it even when the stored data
	 * is incomplete, and clearData sets it back to null.
	 */
	private static SPSecIDUID mUID = null;

    /**
     * Checks the server address and username, then starts a fresh login step. initialize with
     * login_now true returns RESULT_NEED_LOGIN whenever the context is non-null, so loginStep runs
     * in every case except a null context, which yields RESULT_ERROR with "context is null".
     */
    public static JSONObject login(Context mContext, Properties authdata) {
        Log.i(TAG, "sdk login.");
        // 服务器地址和端口
        String svr_host = authdata.getProperty("server_host", "");
        // Integer.valueOf throws NumberFormatException when server_port is not a decimal integer;
        // a missing value becomes 0 and fails the check below.
        int svr_port = Integer.valueOf(authdata.getProperty("server_port", "0"));

        String auth_cert_base64 = authdata.getProperty("auth_cert_base64", "");
        // When a certificate is given, its first 19 characters replace username, so the string
        // must hold at least 19 characters or substring throws.
        if (!TextUtils.isEmpty(auth_cert_base64)) {
            authdata.setProperty("username", auth_cert_base64.substring(0, 19));
        }

        // 用户名
        String username = authdata.getProperty("username", "");
        // A port below 1, an empty host or an empty username stops here, before any network call.
        if (TextUtils.isEmpty(svr_host) || svr_port < 1 || TextUtils.isEmpty(username)) {
            Log.e(TAG, "sdk login input params error");
            return setResult(RESULT_ERROR, "传入SDK的参数有误，请检查!");
        }

        JSONObject ret = null;
        // sdk 初始化
        Result result = initialize(mContext, true);
        if (result.errorCode == RESULT_NEED_LOGIN) {
            //   登录请求
            ret = loginStep(mContext, svr_host, svr_port, authdata);
        } else {
            ret = setResult(result.errorCode, result.errorMessage);
        }

        return ret;
    }


    /**
     * Reports success even when no stored login exists; otherwise it tells the server and then
     * wipes the stored identity.
     */
    public static JSONObject logout(Context mContext) {
        JSONObject ret = new JSONObject();
        Log.i(TAG, "sdk logout.");
        // When mUID is already set, the stored data is not reloaded and the fields already in
        // memory are used for the server logout.
        if (mUID == null) {
            if (!loadData(mContext)) {
                try {
                    ret.put("errcode", 0);
                    ret.put("errmsg", "登出成功!");
                } catch (JSONException ex) {
                }
                return ret;
            }
        }

        Log.i(TAG, "do logout " + mUID.username + "@" + mUID.svr_host + ":" + mUID.svr_port);
		// 登出
        SPSecID.logout(mContext, mUID);
        // Runs after the server call so the identity is still there for SPSecID.logout; it also
        // sets mUID to null.
        clearData(mContext);
        try {
            ret.put("errcode", 0);
            ret.put("errmsg", "登出成功!");
        } catch (JSONException ex) {
        }

        return ret;
    }


	// reqid: get_otp, get_authcode, unbind
	// output: {"errcode":0, "errmsg":"xxxxx", ...}
	public static JSONObject request(Context mContext, String reqid, Properties params) {
        // A missing mUID triggers initialize without login, which loads stored data and refreshes
        // the token; a nonzero code from that ends the request with the refresh error. When mUID
        // is already set, no refresh happens.
        JSONObject ret = new JSONObject();
        Log.d(TAG, "sdk request " + reqid + " params is " + params.toString());

        Result result;
        if (mUID == null) {
            result = initialize(mContext, false);
            try {
                ret.put("errcode", result.errorCode);
                ret.put("errmsg", result.errorMessage);
            } catch (JSONException ex) {
            }

            if (result.errorCode != 0) {
                Log.e(TAG, "request errcode " + ret.optInt("errcode") + ", errmsg " + ret.optString("errmsg"));
                return ret;
            }
        }

        // 获取动态口令
        if (reqid.equals("get_otp")) {
            result = generateToken(mContext);
            try {
                ret.put("errcode", result.errorCode);
                ret.put("errmsg", result.errorMessage);
                ret.put("otp", result.data.getProperty("totp", ""));
                // The value stored by generateToken is turned into text and parsed; a non-numeric
                // value throws NumberFormatException, which the JSONException handler here does
                // not catch.
                int lefts = Integer.parseInt(result.data.get("left_seconds").toString());
                ret.put("left_seconds", lefts);
            } catch (JSONException e1) {
            }
        // 获取应用授权码
        } else if (reqid.equals("get_authcode")) {
            SPMsgRsp<String> rsp = null;
            String authCode = "";
            // package_name
            String package_name = params.getProperty("package_name", "");
            // An unknown or empty package name still sends a request, with the empty app id that
            // searchAppid returns.
            rsp = getAuthCode(mContext, package_name, params);
            if (rsp != null) {
                if (rsp.errcode == 0) {
                    authCode = rsp.data();
                    Log.d(TAG, "authCode received");
                }
                try {
                    ret.put("errcode", rsp.errcode);
                    // A message from the server is kept; otherwise the code is looked up in the
                    // local table.
                    if (!TextUtils.isEmpty(rsp.errmsg)) {
                        ret.put("errmsg", rsp.errmsg);
                    } else {
                        ret.put("errmsg", getError(rsp.errcode));
                    }

                    ret.put("authcode", authCode);
                } catch (JSONException e1) {
                }
            } else {
                try {
                    ret.put("errcode", RESULT_ERROR);
                    ret.put("errmsg", "获取authcode失败,消息返回空");
                    ret.put("authcode", "");
                } catch (JSONException e) {
                }
            }
        // 设备解绑
        } else if (reqid.equals("unbind")) {
            // Uses the devid captured from the bound-device list during a finished login or
            // refresh.
            SPMsgRspEmpty rsp = unbind(mContext);
            if (rsp != null) {
                try {
                    if (!TextUtils.isEmpty(rsp.errmsg)) {
                        ret.put("errmsg", rsp.errmsg);
                    } else {
                        ret.put("errmsg", getError(rsp.errcode));
                    }
                    ret.put("errcode", rsp.errcode);
                } catch (JSONException e1) {
                }
            } else {
                try {
                    ret.put("errcode", RESULT_ERROR);
                    ret.put("errmsg", "解绑设备失败,解绑消息返回空");
                    ret.put("authcode", "");
                } catch (JSONException e) {
                }
            }
        } else {
            // Any reqid other than get_otp, get_authcode and unbind yields RESULT_ERROR.
            try {
                ret.put("errcode", RESULT_ERROR);
                ret.put("errmsg", "reqid[" + reqid + "] is invailed.");
            } catch (JSONException e) {
            }
        }
        Log.d(TAG, "request " + reqid + " end: errcode " + ret.optInt("errcode") + ", errmsg " + ret.optString("errmsg"));
        return ret;
    }

    /**
     * Needs a stored or in-memory login. The server's message is kept, and an empty one is
     * replaced by the table text for the code.
     */
    public static JSONObject resetPassword(Context mContext, String pass_new, String pass_old) {
        if (mUID == null) {
            if (!loadData(mContext)) {
                return setResult(RESULT_ERROR, "用户未登录");
            }
        }

        Log.d(TAG, mUID.username + "@" + mUID.svr_host + ":" + mUID.svr_port + " resetPassword");
        SPMsgRspEmpty rsp = SPSecID.secidResetPassword(mContext.getApplicationContext(), mUID, pass_new, pass_old, "");
        if (TextUtils.isEmpty(rsp.errmsg)) {
            rsp.errmsg = getError(rsp.errcode);
        }

        return setResult(rsp.errcode, rsp.errmsg);
    }


    /**
     * Returns RESULT_ERROR for a null context, and RESULT_NEED_LOGIN when nothing is stored or
     * when login_now is set. Otherwise it returns the refreshToken code. Only this refresh path
     * calls the server and updates app_portal_list and devid.
     */
    private static Result initialize(Context context, boolean login_now) {
        Log.i(TAG, "initialize...");
        Result ret = new Result();

        if (context == null) {
            Log.e(TAG, "initialize error: context is null");
            ret.errorMessage = "context is null";
            return ret;
        }

        if (!loadData(context)) {
            Log.d(TAG, "initialize need user login");
            ret.errorCode = RESULT_NEED_LOGIN;
            ret.errorMessage = "用户未登录";
            return ret;
        }

        if (login_now) {
            ret.errorCode = RESULT_NEED_LOGIN;
            ret.errorMessage = "";
            return ret;
        }


        //  刷新配置
        SPMsgRsp<SPSecIDUserInfo> rsp = SPSecID.refreshToken(context.getApplicationContext(), mUID);
        // data() may be null when the refresh fails; the code is still returned, so the caller
        // sees the refresh error.
        SPSecIDUserInfo info = rsp.data();
        int errcode = rsp.errcode;

        Log.d(TAG, "refreshToken errcode is " + errcode + ", errmsg is " + getError(errcode));
        if (info != null) {
            app_portal_list = info.apps;
            getDeviceID(info.bind_dev_list);
        } else {
            Log.e(TAG, "refreshToken userinfo is null");
        }


        ret.errorCode = errcode;
        ret.errorMessage = getError(errcode);
        return ret;
    }

    /**
     * Sends one round of the login exchange and maps the server's step to the public codes.
     * Example: a first call with a password gets step 3 and returns RESULT_NEED_SMS. The next call
     * must carry extra_its_otp and checkcode_sms, so req_code 3 goes back with the code. A step 0
     * reply then saves the login.
     */
    public static JSONObject loginStep(Context mContext, String host, int port, Properties authdata) {
        if (mContext == null) {
            Log.e(TAG, "login:context is null");
            return setResult(RESULT_ERROR, "传入context为空");
        }

        // Only port 0 is rejected here, while login also rejects negative ports.
        if (TextUtils.isEmpty(host) || port == 0) {
            return setResult(RESULT_ERROR, "传入地址或端口错误");
        }

        String its_opt = authdata.getProperty("extra_its_otp", "");
        Log.d(TAG, "do login " + authdata.getProperty("username", "") + "@" + host + ":" + port + ", req_code " + req_code+", otp set "+!TextUtils.isEmpty(its_opt));
        if (TextUtils.isEmpty(its_opt)) {
            req_code = 0;
        }
        // 多次登陆还会是上次的step
        if (req_code > 0) {
            authdata.setProperty("req_code", String.valueOf(req_code));
            // This branch is reached only when extra_its_otp is set, because otherwise req_code
            // was just reset to 0. The SMS step needs the SMS code and the email step needs the email code.
            if (req_code == 3 || req_code == 4) {

                String sms = authdata.getProperty(PROPERTIES_SMS_CODE,"");
                String email = authdata.getProperty(PROPERTIES_EMAIL_CODE,"");
                Log.d(TAG, "check_code_sms set " + !TextUtils.isEmpty(sms) + ", check_code_mail set " + !TextUtils.isEmpty(email));
                if ((req_code == 3 && TextUtils.isEmpty(sms)) || (req_code == 4 && TextUtils.isEmpty(email))) {
                    return setResult(RESULT_ERROR, "验证码未传入");
                }
            }
        }

        // These two keys are always overwritten, so any caller values under them are replaced;
        // access_token is empty on a first step.
        authdata.setProperty("virus", "1");
        authdata.setProperty("access_token", access_token);
        SPMsgRsp<SPSecIDUserInfo> login_rsp = SPSecID.loginServer(
                mContext.getApplicationContext(), host, port, authdata);
        Log.d(TAG, "loginServer response errCode " + login_rsp.errcode + ", errMsg " + getError(login_rsp.errcode));

        SPSecIDUserInfo login_info = login_rsp.data();

        // Without user info the stored step is left unchanged, and only the code with its table
        // message is returned.
        if (login_info == null) {
            return setResult(login_rsp.errcode, getError(login_rsp.errcode));
        }
        
        // The stored step is updated before the code is checked, so any reply with user info
        // decides what the next call sends.
        req_code = login_info.req_code;
        Log.i(TAG, "loginServer response login_step is " + req_code);

        Result result = new Result();
        result.errorCode = login_rsp.errcode;

        if (login_rsp.errcode == 0) {
            // An empty token in the reply keeps the one from an earlier step.
            if (login_info.access_token != null && !login_info.access_token.isEmpty()) {
                access_token = login_info.access_token;
            }

            // Host, port and username come from the reply, not from the caller's input.
            if (mUID == null) {
                mUID = new SPSecIDUID();
            }
            mUID.svr_host = login_info.host;
            mUID.svr_port = login_info.port;
            mUID.username = login_info.username;

            // Step 0 ends the exchange: the interim token is dropped and the identity is
            // persisted. saveData writes only if the preferences file is open, which login ensures
            // through initialize before calling here.
            if (req_code == RESULT_SUCCESS) {
                // remove access_token
                access_token = "";
                // write userinfo into db
                app_portal_list = login_info.apps;
                getDeviceID(login_info.bind_dev_list);
                saveData(login_info);
            } else {
                // Step 2 is an error with its message. Steps 3, 4, 5 and 7 map to the public
                // RESULT_NEED_* codes. Any other nonzero step keeps errcode 0 with an empty
                // message.
                if( req_code == 2) {
                    result.errorCode = RESULT_ERROR;
                    result.errorMessage = "需要杀毒";
                } else if(login_info.req_code == 3){
                    result.errorCode = RESULT_NEED_SMS;
                    result.errorMessage = "手机验证码登录";
                } else if (login_info.req_code == 4) {
                    result.errorCode = RESULT_NEED_EMAIL;
                    result.errorMessage = "邮箱验证码登录";
                } else if (login_info.req_code == 5) {
                    result.errorCode = RESULT_NEED_RESET_PASS;
                    result.errorMessage = "需要修改密码";
                } else if(login_info.req_code == 7) {
                    result.errorCode = RESULT_NEED_ITS_OTP;
                    result.errorMessage = "需要ITS-OTP认证";
                }
            }
        } else {
            // A nonzero server code is passed through as errcode with its table message.
            result.errorMessage = getError(login_rsp.errcode);
        }

        Log.i(TAG, "sdk loginStep end: errcode " + result.errorCode + ", errmsg " + result.errorMessage);

        // setResult returns the shared object, so passPolicy is added to that same instance and
        // stays on it for later setResult callers.
        JSONObject ret = setResult(result.errorCode, result.errorMessage);
        try {
            ret.put("passPolicy",login_info.pass_policy.toJSON().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

	/**
	 * Expects mUID to be set; request ensures this, because initialize either fills mUID through
	 * loadData or returns a nonzero code first. The token and the seconds left go into data under
	 * RESPONSE_OTP and RESPONSE_OTP_TIME_LEFT.
	 */
	private static Result generateToken(Context mContext) {
        if (mContext == null) {
            Log.e(TAG, "generateToken: context is null");
            return errorNotInitialized();
        }

        Log.i(TAG, "generateToken " + mUID.username + "@" + mUID.svr_host + ":" + mUID.svr_port);
        SPTOtpTokenInfo token_info = SPSecID.totpGenerateToken(mUID);

        Result result = new Result();
        result.errorCode =  token_info.errcode;
        result.errorMessage = getError(token_info.errcode);
        result.data.put(RESPONSE_OTP, token_info.token);
        result.data.put(RESPONSE_OTP_TIME_LEFT, token_info.left);

        Log.i(TAG, "totpGenerateToken errcode is "+getError(token_info.errcode)+", left is " + token_info.left);
        return result;
	}

	/**
	 * Turns the package name into an app id from the cached portal list before asking the server
	 * for an authorization code.
	 */
	private static SPMsgRsp<String> getAuthCode(Context context, String package_name, Properties params) {
		return SPSecID.secidRequestAuthCode(context.getApplicationContext(), mUID, searchAppid(package_name), params);
	}

	private static SPMsgRspEmpty unbind(Context mContext) {
		Log.d(TAG, "user " + mUID.username+"@"+mUID.svr_host+":"+mUID.svr_port + " unbind devid "+ devid);
		return SPSecID.secidUnbindDevID(mContext, mUID, devid);
	}

	private static Result errorNotInitialized() {
		Result r = new Result();
		r.errorCode = RESULT_ERROR;
		r.errorMessage = "未初始化";
		return r;
	}

	/**
	 * Creates mUID if needed and overwrites its fields from the preferences file, with port 443,
	 * offline false and offset 0 as defaults. The file is opened only on the first call, so the
	 * context is used only then. Returns false, with mUID still set, when host or username is
	 * empty.
	 */
	private static boolean loadData(Context context) {
        if (mUID == null) {
            mUID = new SPSecIDUID();
        }
        if (sp == null) {
            sharedperferences_name = context.getPackageName() + ".secid_sdk_db";
            sp = context.getApplicationContext().getSharedPreferences(sharedperferences_name,
                    Context.MODE_PRIVATE);
        }

        mUID.svr_host = sp.getString(DATA_SVR_HOST, "");
        mUID.svr_port = sp.getInt(DATA_SVR_PORT, 443);
        mUID.username = sp.getString(DATA_USERNAME, "");
        mUID.otp_offline = sp.getBoolean(DATA_OTP_OFFLINE, false);
        mUID.offset_time = sp.getLong(DATA_OFFSET_TIME, 0);
        Log.i(TAG, "loadData: svr_host[" + mUID.svr_host
                + "], svr_port[" + mUID.svr_port + "]"
                + ", username[" + mUID.username + "]"
                + ", otp_offline[" + mUID.otp_offline + "]"
                + ", offset_time[" + mUID.offset_time + "]"
        );

        if (TextUtils.isEmpty(mUID.svr_host) || TextUtils.isEmpty(mUID.username)) {
            Log.e(TAG, "loadData => user is not login");
            return false;
        }

        return true;
	}

	/**
	 * Writes the finished login and reloads it into mUID, so the offline flag and time offset in
	 * memory match what was stored. loadData gets a null context, which it never uses because sp
	 * is already open here.
	 */
	private static void saveData(SPSecIDUserInfo login_info) {
        if (sp == null) {
            Log.e(TAG, "saveData sp is null");
            return;
        }

        Log.i(TAG, "saveData");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DATA_SVR_HOST, login_info.host);
        editor.putInt(DATA_SVR_PORT, login_info.port);
        editor.putString(DATA_USERNAME, login_info.username);
        editor.putBoolean(DATA_OTP_OFFLINE,login_info.otp_offline);
        editor.putLong(DATA_OFFSET_TIME,login_info.otp_offset);
        // commit stores the values before returning, and loadData then reads them back.
        editor.commit();
        loadData(null);
	}

	/**
	 * Opens the preferences file if no earlier call did. Only host, port and username are reset;
	 * emptying host and username is what makes loadData report no login afterwards.
	 */
	private static void clearData(Context context) {
        if (sp == null) {
            sharedperferences_name = context.getPackageName() + ".secid_sdk_db";
            Log.i(TAG, "clearData => init sharedperferences_name is " + sharedperferences_name);
            sp = context.getApplicationContext().getSharedPreferences(sharedperferences_name,
                    Context.MODE_PRIVATE);
        }

        Log.i(TAG, "clear userdata.");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DATA_SVR_HOST, "");
        editor.putInt(DATA_SVR_PORT, 0);
        editor.putString(DATA_USERNAME, "");
        editor.commit();

        mUID = null;
	}

    /**
     * Linear search that returns the app id of the first entry whose package name equals the
     * argument. It returns an empty string when the name is empty, the list is missing or empty,
     * or nothing matches.
     */
    private static String searchAppid(String package_name) {
        if (null == package_name || TextUtils.isEmpty(package_name)) {
            Log.e(TAG, "authCode package_name is null");
            return "";
        }

        Log.d(TAG, "searchAppid by pacage name => " + package_name);

        if (app_portal_list == null) {
            Log.e(TAG, "app_portal_list is null");
            return "";
        }

        int len = app_portal_list.size();
        if (len <= 0) {
            Log.e(TAG, "app_portal_list size is 0");
            return "";
        }

        for (int i=0; i < len; i++) {
            SPSecIDExtAppInfo info = app_portal_list.get(i);
            if (info.pkgname.equals(package_name)) {
                Log.d(TAG, "find appid is " + info.appid);
                return info.appid;
            }
        }

        return "";
    }

    /**
     * Keeps dev_id of the first array element that is a JSON object. Strings of six characters or
     * fewer, such as "[]" or "[{}]", are skipped and leave devid unchanged. For
     * [{"dev_id":"a1"},{"dev_id":"b2"}], devid becomes "a1", and an element without dev_id sets it
     * to an empty string.
     */
    private static void getDeviceID(String devList) {
        Log.v(TAG, "bind_dev_list is " + devList);
        if (TextUtils.isEmpty(devList) || devList.length() <= 6)
            return;

        JSONArray data;
        try {
            data = new JSONArray(devList);
            for (int i=0; i < data.length(); i++) {
                try {
                    devid = data.getJSONObject(i).optString("dev_id");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "parse devlist exception");
        }
    }

    /**
     * Builds the table on first use and is synchronized so that two threads do not fill it at
     * once. The top four bits are masked off, so 0x10000005 and 0x00000005 look up the same entry.
     * An unknown code comes back as its hex text, for example 0x1F becomes "1f".
     */
    public static synchronized String getError(int msgid) {
        if (ErrCode.size() < 1) init();
        int id = msgid & 0x0fffffff;
        String msg = ErrCode.get(id);
        msg = msg != null ? msg : Integer.toHexString(id);
        return msg;
    }

    /**
     * A JSONException is only printed, leaving the previous fields of the shared object in place.
     */
    private static JSONObject setResult(int errcode, String errmsg) {
        try {
            result.put("errcode", errcode);
            result.put("errmsg", errmsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fills the code-to-message table once. Several codes share the same text, and a later put for
     * an existing key would replace the earlier message.
     */
    private static void init() {
        ErrCode.put(33555458, "认证服务器不可达");
        ErrCode.put(33555460, "会话已过期，请重新登录");

        ErrCode.put(16778241, "配置错误，请联系管理员");
        ErrCode.put(16778242, "服务未开启，请联系管理员");
        ErrCode.put(16778243, "获取用户数据失败，请重新登录");
        ErrCode.put(16778244, "会话已过期，请重新登录");
        ErrCode.put(16778245, "服务器错误，请稍后重试");

        ErrCode.put(16778246, "用户名或密码错误");
        ErrCode.put(16778247, "Root设备禁止访问");

        ErrCode.put(16778248, "登录流程错误");
        ErrCode.put(16778249, "发现病毒，请杀毒后重新登录");
        ErrCode.put(16778250, "网关发送短信验证码失败，请稍后再试或联系管理员");
        ErrCode.put(16778251, "网关发送邮箱验证码失败，请稍后再试或联系管理员");
        ErrCode.put(16778252, "短信验证码错误或失效");
        ErrCode.put(16778253, "邮箱验证码错误或失效");
        ErrCode.put(16778254, "设备绑定失败");
        ErrCode.put(16778255, "会话已过期，请重新登录");
        ErrCode.put(16778256, "认证服务器不可达");
        ErrCode.put(16778257, "设备绑定失败");
        ErrCode.put(16778258, "当前终端被管理员注销，请重新登录");
        ErrCode.put(16778259, "当前终端被管理员禁用，请联系管理员");
        ErrCode.put(16778260, "备份服务关闭");
        ErrCode.put(16778262, "无效应用,请联系管理员");
        ErrCode.put(16778264, "无效二维码");
        ErrCode.put(16778265, "二维码超时");
        ErrCode.put(16778266, "无效验证码");
        ErrCode.put(16778267, "无效验证码");
        ErrCode.put(16778268, "密码强度太低");
        ErrCode.put(16778269, "密码错误");
        ErrCode.put(16778270, "新旧密码相同");
        ErrCode.put(16778271, "禁止修改密码");
        ErrCode.put(16778272, "用户设备绑定数已达上限");
        ErrCode.put(16778273, "许可使用数已达上限");
        ErrCode.put(16778274, "账号被锁定，请联系管理员");
        ErrCode.put(16778275, "账号被禁用，请联系管理员");
        ErrCode.put(16778276, "不允许从当前网络登录，请切换接入网络再尝试");
        ErrCode.put(16778277, "验证旧密码失败");
        ErrCode.put(16778278, "未配置有效手机号码，请联系管理员");
        ErrCode.put(16778279, "未配置有效邮箱地址，请联系管理员");

        ErrCode.put(16778285, "错误的动态口令");
        ErrCode.put(16778289, "用户名不存在");
        ErrCode.put(16778292, "动态口令格式错误");
        ErrCode.put(16778295, "用户许可使用数已达上限");
        ErrCode.put(16778296, "应用的动态口令服务未开启，请联系管理员");
        ErrCode.put(16778297, "应用的二维码服务未开启，请联系管理员");
        ErrCode.put(16778298, "应用的安全令牌服务未开启，请联系管理员");
        ErrCode.put(16778299, "未授权访问该应用，请联系管理员");
        ErrCode.put(16778305, "许可已过期，请联系管理员");

        ErrCode.put(16778308, "非常用设备");
        ErrCode.put(16778309, "令牌已过期");
        ErrCode.put(16778310, "非常用设备，请去柜台办理");

        ErrCode.put(16778311, "无效的推送请求");
        ErrCode.put(16778312, "推送请求已超时");
        ErrCode.put(16778320, "推送请求已被处理");

        ErrCode.put(16778322, "解绑设备失败");


        ErrCode.put(16778326, "蓝信验证失败");
        ErrCode.put(16778327, "蓝信验证超时");
        ErrCode.put(16778328, "蓝信验证失效，请重新登录");
        ErrCode.put(16778329, "获取蓝信验证码出错");

        ErrCode.put(16778336, "密码错误");
        ErrCode.put(16778337, "找回密码功能未开启");

        ErrCode.put(268435455, "网络连接失败");
    }
}
