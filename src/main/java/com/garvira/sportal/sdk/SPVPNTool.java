/*
 * Static helpers over the native SPLibBridge: they set log levels, flush logs, encrypt files,
 * manage and check SSL server fingerprints, extract PEM certificates from PFX bundles, read and
 * sign with a key-held certificate, report the tunnel address and probe addresses. Most methods
 * build a small JSONObject request and send it as a named command through exeCmdEx or
 * loopbackExeCmdEx. They read fields from the returned json only when errcode is 0. The
 * certificate info read by getTFCertInfo is cached in a static AtomicReference shared across
 * calls, and before each read a log file on external storage is rotated or deleted by size.
 */
package com.garvira.sportal.sdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.garvira.comm.SPLog;
import com.garvira.comm.app.SPApplication;
import com.garvira.comm.entry.SPMessageCallbackEx;
import com.garvira.comm.entry.SPX509Info;
import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.comm.utils.SPStringUtil;
import com.garvira.sportal.entry.SPMsgRspEmpty;
import com.garvira.sportal.jni.SPLibBridge;
import com.garvira.sportal.sdk.vpn.SPToolConnectTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SPVPNTool {
    /**
     * Cache for getTFCertInfo; it stays null until a read yields a non-empty subject_cn, and is
     * then returned by later calls whatever their arguments.
     */
    private static AtomicReference<SPX509Info> mX509Info =new AtomicReference<SPX509Info>(null);

    /**
     * @brief: 设置Logcat 日志输出级别
     */
    public static void setLogcatLevel(int level) {
        // Every accepted case overwrites this default; unlisted levels return before SPLog.level
        // or the native side is touched.
        String action = "log_set_trace";
        // Each accepted level is stored in SPLog.level and mapped to a native action name, e.g.
        // Log.DEBUG (3) sends "log_set_debug"; values 0 and 8 are accepted besides the
        // android.util.Log constants.
        switch (level) {
            case android.util.Log.VERBOSE: SPLog.level = level; action = "log_set_trace"; break;
            case android.util.Log.DEBUG: SPLog.level = level; action = "log_set_debug"; break;
            case android.util.Log.INFO: SPLog.level = level; action = "log_set_info"; break;
            case android.util.Log.WARN: SPLog.level = level; action = "log_set_info"; break;
            case android.util.Log.ERROR: SPLog.level = level; action = "log_set_error"; break;
            case 8: SPLog.level = level; action = "log_set_error"; break;
            case 0: SPLog.level = level; action = "log_set_trace"; break;
            default: return;
        }
        // The action name alone selects the native level, so the payload is an empty JSON object.
        SPLibBridge.exeCmd(action, "{}", null);
    }

    /**
     * @brief:flush log and return log filepath
     * @return: log filepath
     */
    public static String setLogFlush() {
        JSONObject reqjson = new JSONObject();
        SPJSONUtil.put(reqjson, "action", "flush");

        // Callers get this empty string when the native call fails or returns no json.
        String logfilepath = "";
        // The request carries only action=flush; the path comes back in the response's filepath
        // field.
        SPMsgRspEmpty result = SPLibBridge.exeCmdEx("sys_log_perform", reqjson);
        if (result.errcode == 0 && result.json != null) {
            logfilepath = result.json.optString("filepath");
        }
        return logfilepath;
    }

    /**
     * @brief: 文件加密
     * @param  [in] srcfile, 输入文件
     *        [out] dstfile, 输出文件
     *        [in] password, 密码
     */
    public static boolean encryptFile(String srcfile, String dstfile, String password) {
        // The leading true selects encryption on the native entry point shared with decryptFile.
        return SPLibBridge.encryptFile(true, srcfile, dstfile, password);
    }

    /**
     * Counterpart of encryptFile: the same native call with the direction flag false, returning
     * its boolean result.
     */
    public static boolean decryptFile(String srcfile, String dstfile, String password) {
        return SPLibBridge.encryptFile(false, srcfile, dstfile, password);
    }

    /**
     * @brief: 设置SSL服务器fingerprint
     * @param   [in] address, 服务器地址
     *          [in] port, 服务器端口
     *          [in] fpbase64, fingerprint
     */
    public static boolean putSSLFingerprint(String address, int port, String fpbase64) {
        // A null or empty address is rejected here without reaching native code; success means the
        // native call returned 0.
        if (TextUtils.isEmpty(address))
            return false;
        return SPLibBridge.putSSLFingerprint(address, port, fpbase64) == 0;
    }

    /**
     * @brief: 清除所有的SSL服务器fingerprint
     */
    public static void clearSSLFingerprint() {
        // Calls the native function directly with a null address, port 0 and an empty fingerprint,
        // bypassing the empty-address check in putSSLFingerprint, and ignores its return code.
        SPLibBridge.putSSLFingerprint(null, 0, "");
    }

    /**
     * @brief: 校验指定服务器的证书fingerprint
     * @param   [in] address, 服务器地址
     *          [in] port, 服务器端口
     *          [in] servername, SSL SNI
     *          [in] fpbase64, fingerprint
     */
    public static boolean checkSSLFingerprint(String address, int port, String servername, String fpbase64) {
        // No argument checks are made here; the native side receives address, port, SNI name and
        // the Base64 fingerprint as given.
        return SPLibBridge.checkSSLFingerprint(address, port, servername, fpbase64);
    }

    /**
     * @brief: 提取PFX证书包的PEM格式证书
     * @param  [in] pfxdata PFX证书包
     *         [in] pfxpwd 证书包的密码
     * @return: PEM[]，空数组表示失败
     */
    public static String[] extractPEMs(Context context, byte[] pfxdata, String pfxpwd) {
        SPLibBridge.initLibrary(context);

        JSONObject cmdjson = new JSONObject();
        // The PFX bytes travel inside JSON, so they are Base64-encoded without line breaks; the
        // answer is expected as a pem_base64 array.
        SPJSONUtil.put(cmdjson, "pfx_base64", Base64.encodeToString(pfxdata, Base64.NO_WRAP));
        SPJSONUtil.put(cmdjson, "password", pfxpwd);

        SPMsgRspEmpty result = SPLibBridge.loopbackExeCmdEx("sys_ssl_extract_pfx", cmdjson);
        List<String> pems = new ArrayList<>();
        // On a nonzero errcode or a missing pem_base64 array the list stays empty, so an empty
        // array is returned, which the doc treats as failure.
        if (result.errcode == 0) {
            JSONArray json_array = result.json.optJSONArray("pem_base64");
            for (int index = 0; json_array != null && index < json_array.length(); ++index) {
                String pem_base64 = json_array.optString(index);
                // Each entry is Base64-decoded back to PEM text with the platform default charset
                // of new String(byte[]).
                pems.add(new String(Base64.decode(pem_base64, Base64.NO_WRAP)));
            }
        }
        return pems.toArray(new String[pems.size()]);
    }


    public static boolean specifyTFVendor(String tfidentify) {
        return false;
    }

    /**
     * @brief: 获取证书公钥相关信息
     * @retval: SPX509Info
     */
    public static SPX509Info getTFCertInfo(String password, String appname, String keyname) {
        // The external-storage log check runs on every call, even when the cached info is
        // returned.
        checkedSDCardLog();
        // A cached result short-circuits the native read; password, appname and keyname are then
        // not used.
        if (mX509Info.get() != null) {
            return mX509Info.get();
        }

        SPX509Info xinfo = new SPX509Info();
        JSONObject cmdjson = new JSONObject();
        SPJSONUtil.put(cmdjson, "pin", password);
        SPJSONUtil.put(cmdjson, "app", appname);
        SPJSONUtil.put(cmdjson, "container", keyname);
        // The OEM name is sent along with the key coordinates pin, app and container.
        SPJSONUtil.put(cmdjson, "oem", SPApplication.oemName());

        SPMsgRspEmpty result = SPLibBridge.loopbackExeCmdEx("sys_ssl_read_key", cmdjson);
        // The native log is flushed right after the key read, whatever its outcome.
        setLogFlush();

        if (result.errcode == 0) {
            xinfo.key_serial = result.json.optString("key_serial");
            String pem = result.json.optString("pem");
            // The pem field arrives Base64-encoded and is decoded to PEM text before storing.
            xinfo.pem = new String(Base64.decode(pem.getBytes(), Base64.NO_WRAP));
            xinfo.version = result.json.optInt("version");
            // Both validity bounds are multiplied by 1000 on the Java side, e.g. a native 5
            // becomes 5000.
            xinfo.notBefore = result.json.optLong("not_before") * 1000;
            xinfo.notAfter = result.json.optLong("not_after") * 1000;
            xinfo.subject = result.json.optString("subject_name");
            // Subject and issuer pass through decodeHexMixed, and the CN extraction below works on
            // the decoded subject.
            xinfo.subject = SPStringUtil.decodeHexMixed(xinfo.subject);
            xinfo.issuer = result.json.optString("issuer_name");
            xinfo.issuer = SPStringUtil.decodeHexMixed(xinfo.issuer);
            xinfo.sn = result.json.optString("sn");
            xinfo.signature = result.json.optString("signature");
            // Takes the text after "CN=" up to the next "/", e.g. "/C=XX/CN=user1/O=org" gives
            // "user1"; if "CN=" is absent or at position 0 the whole subject is used.
            int index = xinfo.subject.indexOf("CN=");
            if (index > 0) {
                xinfo.subject_cn = xinfo.subject.substring(index + 3);
                index = xinfo.subject_cn.indexOf("/");
                if (index > 0) {
                    xinfo.subject_cn = xinfo.subject_cn.substring(0, index);
                }
            } else {
                xinfo.subject_cn = xinfo.subject;
            }
            // Only a result with a non-empty common name is cached, so failed or nameless reads
            // are attempted again on the next call.
            if (!TextUtils.isEmpty(xinfo.subject_cn))
                mX509Info.set(xinfo);
        } else {
            // On failure the native error message is placed in subject, and the returned object is
            // not cached.
            xinfo.subject = result.errmsg;
        }
        return xinfo;
    }

    /**
     * @brief: 获取证书摘要签名值
     * @param  [in] password
     *         [in] appname
     *         [in] keyname
     *         [in] pembase64, 可选的PEM(Base64)证书
     *         [out] output
     */
    public static boolean getTFKeyCertSign(String password, String appname, String keyname,
                                           String pembase64, JSONObject output) {
        SPMsgRspEmpty result = getTFKeyCertSignImpl(password, appname, keyname, pembase64);
        // The log flush follows the signing attempt regardless of its result.
        setLogFlush();

        // output is written only on success; on failure it is left as passed in and false is
        // returned.
        if (result.errcode == 0) {
            SPJSONUtil.put(output, "auth_cert_base64", result.json.optString("pem"));
            SPJSONUtil.put(output, "auth_cert_sign", result.json.optString("signature"));
            // The algorithm label depends only on the OEM name: this one name gets the
            // OPENSSL_SHA256 label, every other OEM the SKF label.
            if (SPApplication.oemName().equals("maipu")) {
                SPJSONUtil.put(output, "auth_cert_type", "SM2_SM3_SM2_OPENSSL_SHA256");
            } else {
                SPJSONUtil.put(output, "auth_cert_type", "SM2_SM3_SM2_SKF");
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the sys_ssl_sign_cert request and returns the raw native response; getTFKeyCertSign
     * wraps it, flushes the log and picks out pem and signature.
     */
    public static SPMsgRspEmpty getTFKeyCertSignImpl(String password, String appname, String key,
                                                      String pemopt) {
        JSONObject cmdjson = new JSONObject();
        SPJSONUtil.put(cmdjson, "container", key);
        SPJSONUtil.put(cmdjson, "app", appname);
        SPJSONUtil.put(cmdjson, "pin", password);
        // pemopt is normalised by SPStringUtil.opt, and the pem field is sent only when that
        // result is non-empty.
        String certpem = SPStringUtil.opt(pemopt);
        if (certpem.length() > 0) {
            SPJSONUtil.put(cmdjson, "pem", certpem);
        }
        return SPLibBridge.loopbackExeCmdEx("sys_ssl_sign_cert", cmdjson);
    }


    /**
     * @brief: 获取隧道地址
     * @retval: 空字符串表示获取失败
     */
    public static String getVpnAddress() {
        SPMsgRspEmpty result = SPLibBridge.exeCmdEx("session_get_vpn", new JSONObject());
        if (result.errcode == 0) {
            return result.json.optString("vpn_ip") + ":" + result.json.optString("vpn_port");
        }
        return "";

    }

    /**
     * @brief: 探测连接通路，每个地址在独立线程中异步探测
     * @param  [in] addrlist：待探测地址列表
     */
    public static void probeConnectivity(final List<String> addrlist, final SPMessageCallbackEx callex) {
        // One AtomicInteger, starting at the number of addresses, is shared by every task created
        // below; an empty list starts no threads.
        final int task_count = addrlist.size();
        AtomicInteger task_remained = new AtomicInteger(task_count);

        for (String addr : addrlist) {
            // Each address gets its own unpooled thread, and this method returns without waiting
            // for any of them.
            new Thread(new SPToolConnectTask(task_remained, addr, callex)).start();
        }
    }

    public static void setSSLSM4CBCMode(boolean on) {
        // true sends sm4_mode "cbc" and false sends "ecb"; the native response is ignored.
        String sm4_mode = on ? "cbc" : "ecb";

        JSONObject cmdjson = new JSONObject();
        SPJSONUtil.put(cmdjson, "sm4_mode", sm4_mode);
        SPLibBridge.loopbackExeCmdEx("sys_set_ssl_smx", cmdjson);
    }

    /**
     * Acts only when external storage is mounted and the log file exists: at 200 MiB or more the
     * file is deleted, from 100 MiB up to 200 MiB it is renamed to a .1 backup, and smaller files
     * are left alone.
     */
    private static void checkedSDCardLog() {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String logFilePath = Environment.getExternalStorageDirectory().getPath();//获取文件路径
            File file = new File(logFilePath + "/sdfEngine.log");
            if(!file.exists())
                return;
            // 200*1024*1024 is 209715200 bytes, well within int range.
            if(file.length() >= 200*1024*1024) //200M
                file.delete();
            else if(file.length() >= (100*1024*1024) && file.length() < (200*1024*1024)) // 100M~200M
                newLogName(file.getName(), logFilePath);
        }
    }

    /**
     * Keeps a single backup: file_index is fixed at 1, so an existing name.1 is deleted before
     * name is renamed to it, e.g. sdfEngine.log becomes sdfEngine.log.1.
     */
    private static void newLogName(String name, String path){
        int file_index = 1;
        //filename.file_index
        File file = new File(path, name + "." + file_index);
        if (file.exists())
        {
            file.delete();    //删除旧的备份文件
        }
        File file_old = new File(path, name);
        file_old.renameTo(new File(path,name + "." + file_index));
    }

}
