package com.garvira.sportal.jni;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.garvira.PLog;
import com.garvira.comm.SPLog;
import com.garvira.comm.app.SPApplication;
import com.garvira.comm.app.SPOEM;
import com.garvira.comm.net.SPIPRange;
import com.garvira.comm.net.SPInetAddress;
import com.garvira.comm.utils.JDZYSKFUtils;
import com.garvira.comm.utils.SPDeviceUtil;
import com.garvira.comm.utils.SPFileUtil;
import com.garvira.comm.utils.SPIPUtil;
import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.comm.utils.SPNetUtil;
import com.garvira.comm.utils.SPRunnable;
import com.garvira.comm.utils.SPStringUtil;
import com.garvira.comm.utils.SPSystemUtil;
import com.garvira.sportal.entry.IPHost;
import com.garvira.sportal.entry.SPLoadItem;
import com.garvira.sportal.entry.SPMsgRspEmpty;
import com.garvira.sportal.entry.SPProxyServerOption;
import com.garvira.sportal.entry.SPServiceInfo;
import com.garvira.sportal.entry.SPUserPolicy;
import com.garvira.sportal.gateway.GatewayLink;
import com.garvira.sportal.sdk.vpn.SPNCService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SPLibBridge {
    /**
     * Mode values passed to LibSecurePortal.nativeGetPort: getProxyPort asks with
     * MODE_PROXY_PROXY, and openProxyMapping asks with MODE_PROXY_MAPPING.
     */
    public final static int MODE_RELAY = 0;
    public final static int MODE_PROXY_PROXY = 16;
    public final static int MODE_PROXY_MAPPING = 17;

    /**
     * Bit flags read by setTunnelOptions: bit 16 selects two-way SSL and the low four bits carry
     * the SMX number, so SSL_FLAG_TWOWAY | SSL_FLAG_SMX_SM2 = 18 gives two_way 1 and ssl_smx 2.
     */
    public final static int SSL_FLAG_TWOWAY = 16;
    public final static int SSL_FLAG_SMX_SM1 = 1;
    public final static int SSL_FLAG_SMX_SM2 = 2;
    public final static int SSL_FLAG_SMX_SM3 = 3;
    public final static int SSL_FLAG_SMX_SM4 = 4;

    /**
     * One deferred loopback call, holding the method name and params, kept because the proxy port
     * was not yet available when it was made.
     */
    private static class JRPCTask {
        String cmd;
        JSONObject req_json;

        public JRPCTask(String cmd, JSONObject json) {
            this.cmd = cmd;
            this.req_json = json;
        }
    }

    /**
     * Set to true by the first initLibrary call so later calls skip startup; reInitLibrary clears
     * it to force a full restart.
     */
    private static AtomicBoolean _initialized = new AtomicBoolean(false);

    /**
     * Source of JSON-RPC request ids; incrementAndGet is used, so the first request carries id 2.
     */
    private static AtomicInteger _jsonrpc_id = new AtomicInteger(1);

    /**
     * Filled from any thread by loopbackJsonRpc and drained by performPendingTasks, so it is
     * wrapped in a synchronized list.
     */
    private static List<JRPCTask> _jsonrpc_tasks = Collections.synchronizedList(new ArrayList<JRPCTask>());

    /**
     * 重新初始化
     * <p>
     * 重置默认日志目录
     * <p>
     * 依赖相关API,请参考initLibrary
     *
     * @param context
     * @param logDir  保存日志目录,若为空使用默认{@code /sdcard/Android/data/<packagename>/logs}
     * @return
     */
    public static boolean reInitLibrary(Context context, String logDir) {
        // Clearing the flag first makes the following initLibrary call repeat the whole startup,
        // including a new background thread and a fresh sys_set_info.
        _initialized.set(false);
        if (TextUtils.isEmpty(logDir)) {
            return initLibrary(context);
        }
        return initLibrary(context, logDir);
    }

    /**
     * 初始化
     * <p>
     * 使用当前默认日志目录{@code /sdcard/Android/data/<packagename>/logs}
     *
     * @param context
     * @return
     */
    public static boolean initLibrary(Context context) {
        // Builds the default log directory under the sd-card path and the app's package name, with
        // a trailing slash.
        String logDir = SPFileUtil.getSdCardPath() + "/Android/data/" + context.getPackageName() + "/logs/";
        return initLibrary(context, logDir);
    }

    /**
     * 初始化
     * <p>
     * 初始化完成后才可正常使用
     * <p>
     * 初始化时会设置日志目录,主要设备人员信息,版本信息,主动探测存储,启动代理监听端口
     *
     * @param context
     * @param logDir
     * @return
     */
    private static boolean initLibrary(Context context, final String logDir) {
        if (!_initialized.get()) {
            _initialized.set(true);

            // Logged once per startup, because this branch runs only when the flag was false.
            PLog.v("Init Jar Library, buildTime 2021-01-13 17:13:01, oem " + SPApplication.oemName());

            // The application context, not the caller's context, is handed to the thread, which
            // reads it back as mUserObject in every step below.
            new Thread(new SPRunnable<Context>(context.getApplicationContext()) {
                public void run() {
                    LibSecurePortal.systemLoadLibrary( "xwalkcore");
                    LibSecurePortal.systemLoadLibrary(  "xwalkdummy");

                    // An empty command is issued through exeCmdEx before any other native call,
                    // and its reply is discarded.
                    exeCmdEx("", new JSONObject());

                    // Storage probing failures are swallowed so that device info is still
                    // collected and sent.
                    try {
                        SPFileUtil.probeStorage(mUserObject);
                    } catch (Throwable ex) {
                    }
                    Map<String, String> devinfo = SPDeviceUtil.getDeviceInfo(mUserObject);

                    // Gathers OS, device, identifier and path values into one JSON object that is
                    // sent to the native side as sys_set_info.
                    JSONObject json = new JSONObject();
                    SPJSONUtil.put(json, "os", "Android");
                    SPJSONUtil.put(json, "os_version", Build.VERSION.RELEASE);
                    SPJSONUtil.put(json, "dev_model", Build.MODEL);
                    SPJSONUtil.put(json, "dev_id", devinfo.get("devid"));
                    SPJSONUtil.put(json, "pkgname", LibSecurePortal.jniGetValue         (mUserObject, "packagename"));
                    SPJSONUtil.put(json, "wifi_mac", LibSecurePortal.jniGetValue         (mUserObject, "wifi_mac"));
                    SPJSONUtil.put(json, "os_version_code", Build.VERSION.SDK_INT);
                    SPJSONUtil.put(json, "android_id", LibSecurePortal.jniGetValue         (mUserObject, "android_id"));
                    SPJSONUtil.put(json, "app_priv_path", LibSecurePortal.jniGetValue         (mUserObject, "private_dir"));


                    String imei;
                    // For this OEM name the device id comes from JDZYSKFUtils.genDev using the
                    // captured context; every other OEM sends the imei from devinfo.
                    if (SPApplication.oemName().equals("gzxxzx"))
                        imei = JDZYSKFUtils.genDev(context);
                    else
                        imei = devinfo.get("imei");
                    SPJSONUtil.put(json, "dev_imei", imei);


                    // The log directory is created if needed; the result of mkdirs is not checked,
                    // and the absolute path is sent either way.
                    File pathfile = new File(logDir);
                    pathfile.mkdirs();
                    SPJSONUtil.put(json, "log_dir", pathfile.getAbsolutePath());
                    SPJSONUtil.put(json, "droid_sdcard", SPFileUtil.getSdCardPath());
                    SPJSONUtil.put(json, "droid_extsdcard", SPFileUtil.getExtSdCardPath(mUserObject));
                    SPJSONUtil.put(json, "droid_native_dir", SPSystemUtil.getNativeLibraryDir(mUserObject));
                    SPJSONUtil.put(json, "droid_process_name", SPSystemUtil.getProcessName());

                    exeCmd("sys_set_info", json.toString());

                    // The get_debug reply carries log_level_name, which sets the Java-side SPLog
                    // level to match the native side.
                    SPMsgRspEmpty rsp = exeCmdEx("get_debug", new JSONObject());
                    if (rsp.json.optInt("debug") == 1) {

                    }
                    SPLog.setLevelByName(rsp.json.optString("log_level_name"));

                    SPSystemUtil.sleepEx(200);
                    // Reads an optional asset holding a JSON object whose fingerprints array lists
                    // entries with host (or hostname), port (default 443) and fingerprint; a
                    // malformed entry is skipped by the catch.
                    String sslconf = SPFileUtil.readAssetsText(mUserObject, "sportal_ssl.conf");
                    if (false == TextUtils.isEmpty(sslconf)) {
                        JSONArray jfps = (JSONArray) SPJSONUtil.parseObject(sslconf).opt("fingerprints");
                        for (int i = 0; jfps != null && i < jfps.length(); ++i) {
                            try {
                                JSONObject jfp = (JSONObject) jfps.get(i);

                                String host = jfp.optString("host");
                                if (TextUtils.isEmpty(host)) {
                                    host = jfp.optString("hostname");
                                }
                                // This thread is not the main thread, so putSSLFingerprint sends
                                // synchronously through the loopback RPC, or queues the call if
                                // the proxy port is still 0.
                                putSSLFingerprint(host, jfp.optInt("port", 443), jfp.optString("fingerprint"));
                            } catch (Throwable ex) {
                            }
                        }
                    }

                    // Replays any loopback calls queued while the proxy port was unavailable,
                    // including fingerprints queued just above.
                    performPendingTasks();

                }
            }).start();

            // The caller's thread waits 50 ms and then polls up to about a second for the proxy
            // port; the port value itself is not used here.
            SPSystemUtil.sleepEx(50);
            getProxyPort();
        } else {
            // Returns true when the library was already initialized, and false when this call has
            // just started initialization.
            return true;
        }
        return false;
    }

    /**
     * An empty param becomes "{}", and a null reply buffer is passed with length 0; returns the
     * native result code unchanged.
     */
    public static int exeCmd(String cmd, String param, byte[] rspbytes) {
        return LibSecurePortal.nativeExeCmd(cmd, TextUtils.isEmpty(param) ? "{}" : param, rspbytes, rspbytes != null ? rspbytes.length : 0);
    }

    /**
     * Uses a 10240-byte reply buffer decoded with the default charset. The returned errcode and
     * errmsg come from the reply's "_errcode" (default 0) and "_errmsg" fields.
     */
    public static SPMsgRspEmpty exeCmdEx(String cmd, JSONObject json) {
        PLog.v("SPLibBridge.exeCmdEx cmd=%s, json=%s", cmd, json != null ? json.toString() : "");
        SPMsgRspEmpty rsp = new SPMsgRspEmpty();
        byte[] rspbytes = new byte[10240];
        rsp.errcode = exeCmd(cmd, json != null ? json.toString() : "{}", rspbytes);
        rsp.json = SPJSONUtil.parseObject(new String(rspbytes));
        rsp.errcode = rsp.json.optInt("_errcode", 0);
        rsp.errmsg = rsp.json.optString("_errmsg");
        return rsp;
    }

    private static int exeCmd(String cmd, String param) {
        return exeCmd(cmd, TextUtils.isEmpty(param) ? "{}" : param, null);
    }

    private static int exeCmd(String cmd) {
        return exeCmd(cmd, "{}", null);
    }

    /**
     * Asks once, then retries up to 20 times 50 ms apart while the port is 0, so it waits about
     * one second at most and returns 0 if the native listener never reports a port.
     */
    public static int getProxyPort() {
        int port = LibSecurePortal.nativeGetPort(MODE_PROXY_PROXY, "", 0);
        for (int i = 0; i < 20 && port == 0; port = LibSecurePortal.nativeGetPort(MODE_PROXY_PROXY, "", 0), i += 1) {
            SPSystemUtil.sleepEx(50);
        }
        return port;
    }

    /**
     * Returns the local port the native side reports for a mapping to dst_ip:dst_port.
     */
    public static int openProxyMapping(int svcid, String dst_ip, int dst_port) {
        return LibSecurePortal.nativeGetPort(MODE_PROXY_MAPPING, dst_ip, dst_port);
    }

    /**
     * 设置VPN服务器地址
     *
     * @param hostname 服务器地址 "IP" 或 "DNS名称"
     * @param port     VPN服务器端口
     * @param sni      VPN服务器servername
     * @param fixed    是否固定VPN服务器IP
     */
    public static void setVpnAddress(String hostname, int port, String sni, boolean fixed) {
        final JSONObject json = new JSONObject();
        SPJSONUtil.put(json, "vpn_host", hostname);
        SPJSONUtil.put(json, "vpn_port", port);
        SPJSONUtil.put(json, "vpn_sni", sni);
        // The IP is marked fixed ("1") when the caller asks for it or when the OEM setting
        // resolves the host only once; otherwise "0".
        SPJSONUtil.put(json, "vpn_ip_fixed", (fixed || SPOEM.isHostResolveOnce()) ? "1" : "0");
        SPRunnable<String> r = new SPRunnable<String>(json.toString()) {
            public void run() {
                exeCmd("session_set_vpn", mUserObject);
            }
        };
        // On the main thread the command runs on a new thread and this method returns at once;
        // elsewhere it runs inline and the caller waits.
        if (SPSystemUtil.isRunInMainThread()) {
            new Thread(r).start();
        } else {
            r.run();
        }
    }

    /**
     * 设置白名单包名/地址
     *
     * @param addresses
     * @param pkgnames
     */
    public static void setBypass(final List<SPInetAddress> addresses, final List<String> pkgnames) {
        Thread executor = new Thread() {
            @Override
            public void run() {
                JSONObject json_req = new JSONObject();
                JSONArray addrList = new JSONArray();
                if (addresses != null && addresses.size() > 0) {
                    for (SPInetAddress addr : addresses) {
                        JSONObject obj = new JSONObject();
                        SPJSONUtil.put(obj, "ip", addr.ip);
                        // Each address carries a TCP port range, for example port1 80 and port2
                        // 443 becomes "tcp:80-443".
                        SPJSONUtil.put(obj, "port", "tcp:" + addr.port1 + "-" + addr.port2);
                        addrList.put(obj);
                    }
                }
                // Null or empty inputs still produce empty arrays, so both the address and pkgname
                // keys are always sent.
                SPJSONUtil.put(json_req, "address", addrList);
                JSONArray pkgList = new JSONArray();
                if (pkgnames != null && pkgnames.size() > 0) {
                    for (String pkg : pkgnames) {
                        pkgList.put(pkg);
                    }
                }
                SPJSONUtil.put(json_req, "pkgname", pkgList);

                exeCmd("session_set_bypass", json_req.toString());
            }
        };
        // Calling run() rather than start() off the main thread makes the command finish before
        // setBypass returns.
        if (SPSystemUtil.isRunInMainThread()) {
            executor.start();
        } else {
            executor.run();
        }
    }

    public static void setUserData(final int uid
            , final Properties usrinfo
            , final List<SPServiceInfo> svcList
            , final List<IPHost> iphosts
            , final SPUserPolicy policy
            , final List<SPLoadItem> loads
            , final SPProxyServerOption _proxyOption) {

        // Re-invokes itself on a new thread; that thread is not the main thread, so the inner call
        // skips this branch and builds the request.
        if (SPSystemUtil.isRunInMainThread()) {
            new Thread() {
                public void run() {
                    setUserData(uid, usrinfo, svcList, iphosts, policy, loads, _proxyOption);
                }
            }.start();
            return;
        }

        JSONObject json_req = new JSONObject();
        // The uid is sent as a string; when uid is 0 or negative the request contains only this
        // key.
        SPJSONUtil.put(json_req, "uid", Integer.toString(uid));
        if (uid > 0) {
            SPJSONUtil.put(json_req, "oem_name", SPApplication.oemName());
            SPJSONUtil.put(json_req, "dns_gateway", SPNCService.DNS_GATEWAY ? "1" : "0");
            SPJSONUtil.put(json_req, "eid", usrinfo.getProperty("eid", ""));
            SPJSONUtil.put(json_req, "auth_type", usrinfo.getProperty("auth_type", ""));
            SPJSONUtil.put(json_req, "username", usrinfo.getProperty("username", ""));
            SPJSONUtil.put(json_req, "ticket", usrinfo.getProperty("ticket", ""));
            SPJSONUtil.put(json_req, "proto_version", usrinfo.getProperty("proto_version", ""));
            String login_json = usrinfo.getProperty("login_json", "");
            if (false == TextUtils.isEmpty(login_json)) {
                // A login_json beginning with '{' is treated as raw JSON and Base64-encoded
                // without line wraps; any other non-empty value is passed unchanged.
                if (login_json.charAt(0) == '{') {
                    login_json = Base64.encodeToString(login_json.getBytes(), Base64.NO_WRAP);
                }
                SPJSONUtil.put(json_req, "login_json", login_json);
            }
            SPJSONUtil.put(json_req, "tunnel_block_tlv", usrinfo.getProperty("tunnel_block_tlv", "0"));
            String cipher = usrinfo.getProperty("sslsmx_cipher", "");
            // The SMX version derived from the cipher name is written both as sslsmx_enable and as
            // sslsmx_version, next to the cipher string itself.
            int ssl_smx = GatewayLink.getSSLSMXVersion(cipher);
            SPJSONUtil.put(json_req, "sslsmx_enable", String.valueOf(ssl_smx));
            SPJSONUtil.put(json_req, "sslsmx_version", String.valueOf(ssl_smx));
            SPJSONUtil.put(json_req, "sslsmx_alg_cipher", cipher);
            SPJSONUtil.put(json_req, "vspace_enable", policy.vspaceEnable ? "1" : "0");
            SPJSONUtil.put(json_req, "vspace_algo", policy.vspaceAlgo);

            SPJSONUtil.put(json_req, "net_hook_enable", usrinfo.getProperty("net_hook_enable", "1"));

            JSONObject json_policy = new JSONObject();
            {
                // Without a dnsSplit object in the policy, a default {"enable":"0"} is sent, so
                // the policy always has a dns_split entry.
                JSONObject json_dns_split = policy != null ? policy.dnsSplit : null;
                if (null == json_dns_split) {
                    json_dns_split = new JSONObject();
                    SPJSONUtil.put(json_dns_split, "enable", "0");
                }
                SPJSONUtil.put(json_policy, "dns_split", json_dns_split);
            }
            SPJSONUtil.put(json_req, "policy", json_policy);

            JSONArray json_services = new JSONArray();
            for (SPServiceInfo info : svcList) {
                json_services.put(info.toJSON());
            }
            SPJSONUtil.put(json_req, "service", json_services);

            JSONArray json_iphosts = new JSONArray();
            for (IPHost iphost : iphosts) {
                // Each host mapping is encoded as one string, the IP followed by a space and the
                // host name.
                json_iphosts.put(iphost.ip + " " + iphost.host);
            }
            SPJSONUtil.put(json_req, "hosts", json_iphosts);


            SPJSONUtil.put(json_req, "inet_blocking_enable", policy.inetBlockingEnable ? "1" : "0");
            JSONArray json_blacks = new JSONArray();
            for (SPIPRange iprange : policy.inetBlockingBlackList) {
                // Ranges are stored as long values and converted to dotted addresses joined by a
                // dash, as start-end.
                json_blacks.put(SPIPUtil.longToIP(iprange.start) + "-" + SPIPUtil.longToIP(iprange.end));
            }
            SPJSONUtil.put(json_req, "inet_blocking_blacks", json_blacks);



            JSONArray json_loads = new JSONArray();
            if (null != loads) {
                for (SPLoadItem item : loads) {
                    JSONObject load = new JSONObject();
                    SPJSONUtil.put(load, "host", item.host);
                    SPJSONUtil.put(load, "port", String.valueOf(item.port));
                    SPJSONUtil.put(load, "load", String.valueOf(item.load));
                    json_loads.put(load);
                }
            }
            SPJSONUtil.put(json_req, "loads", json_loads);

            // A null option is replaced by a freshly initialized SPProxyServerOption, so
            // proxy_option is always present.
            if (null == _proxyOption) {
                SPProxyServerOption proxyOption = new SPProxyServerOption().initialize();
                SPJSONUtil.put(json_req, "proxy_option", proxyOption.toJSON());
            } else {
                SPJSONUtil.put(json_req, "proxy_option", _proxyOption.toJSON());
            }

            JSONArray json_vpwhites = new JSONArray();
            JSONArray json_vpblacks = new JSONArray();
            // The lists are filled only when vspace is enabled. Each list is split on ';',
            // trimmed, and empty pieces dropped, so "a; ;b" yields ["a","b"]; both keys are sent
            // even when empty.
            if (policy.vspaceEnable) {
                if (policy.vspaceWhiteList != null) {
                    for (String item : policy.vspaceWhiteList.split(";")) {
                        item = item.trim();
                        if (item.length() > 0) {
                            json_vpwhites.put(item);
                        }
                    }
                }
                if (policy.vspaceBlackList != null) {
                    for (String item : policy.vspaceBlackList.split(";")) {
                        item = item.trim();
                        if (item.length() > 0) {
                            json_vpblacks.put(item);
                        }
                    }
                }
            }


            SPJSONUtil.put(json_req, "vspace_whites", json_vpwhites);
            SPJSONUtil.put(json_req, "vspace_blacks", json_vpblacks);

        }
        // Goes through the loopback RPC, so if the proxy port is still 0 the request is queued and
        // replayed later.
        loopbackExeCmdEx("session_set_userdata", json_req);

        // After the user data is sent, a rooted device whose policy asks for it has its vspace
        // erased.
        if (uid > 0 && policy != null && policy.vspaceEraseOnRooted) {
            if (SPDeviceUtil.isRooted()) {
                eraseVSpace();
            }
        }

    }

    /**
     * Builds the NC session request and sends it directly through the native call on the caller's
     * thread; no thread hop is made here.
     */
    public static void setNCConfig(final String vpn_host, final int vpn_port, final String ipv4, final String ipv6
            , final boolean dns_gateway, final List<SPServiceInfo> svclist, final List<String> dnsList, final List<String> routeTable) {

        JSONObject json_req = new JSONObject();
        SPJSONUtil.put(json_req, "vpn_host", vpn_host);
        SPJSONUtil.putStr(json_req, "vpn_port", vpn_port);

        SPJSONUtil.put(json_req, "utun_ipv4", ipv4);
        SPJSONUtil.put(json_req, "utun_ipv6", ipv6);
        SPJSONUtil.put(json_req, "oem_name", SPApplication.oemName());
        SPJSONUtil.put(json_req, "dns_gateway", dns_gateway ? "1" : "0");

        // With the DNS gateway on, an empty match_domains array is added.
        if (dns_gateway) {
            JSONArray array = new JSONArray();
            SPJSONUtil.put(json_req, "match_domains", array);
        }

        SPJSONUtil.put(json_req, "filter_enable", "1");

        JSONArray json_svclist = new JSONArray();
        JSONArray json_dns = new JSONArray();
        // Null service or DNS lists produce empty arrays, so both keys are always sent.
        if (svclist != null) {
            for (SPServiceInfo svc : svclist) {
                json_svclist.put(svc.toJSON());
            }
        }
        if (dnsList != null) {
            for (String dns : dnsList) {
                json_dns.put(dns);
            }
        }
        SPJSONUtil.put(json_req, "service", json_svclist);
        SPJSONUtil.put(json_req, "dns", json_dns);
        exeCmd("session_set_ncdata", json_req.toString());

    }

    /**
     * The certificate is sent as Base64 PFX data with its password and SMX version, and the native
     * result code is returned.
     */
    public static int setSSLCertificate(String cert_base64, String password, int ssl_smx) {
        JSONObject json_req = new JSONObject();
        SPJSONUtil.put(json_req, "pfx_base64", cert_base64);
        SPJSONUtil.put(json_req, "password", password);
        SPJSONUtil.put(json_req, "sslsmx_version", String.valueOf(ssl_smx));
        return exeCmd("ssl_certificate_set", json_req.toString());
    }

    public static int putSSLFingerprint(String host, int port, String fingerprint) {
        final JSONObject json = new JSONObject();
        SPJSONUtil.put(json, "host", host);
        SPJSONUtil.putStr(json, "port", port);
        SPJSONUtil.put(json, "fingerprint", fingerprint);
        // On the main thread the call is sent from a new thread and 0 is returned without waiting;
        // elsewhere the errcode from the loopback reply is returned.
        if (SPSystemUtil.isRunInMainThread()) {
            new Thread() {
                public void run() {
                    loopbackExeCmdEx("ssl_fingerprint_put", json);
                }
            }.start();
            return 0;
        }
        return loopbackExeCmdEx("ssl_fingerprint_put", json).errcode;
    }

    public static boolean checkSSLFingerprint(String host, int port, String servername, String fingerprint) {
        // Guarded by SPNetUtil before the blocking native check runs.
        SPNetUtil.networkOnMainThreadException();
        // 校验目标服务器证书链指纹,返回码为0表示校验通过
        JSONObject json = new JSONObject();
        SPJSONUtil.put(json, "host", host);
        SPJSONUtil.put(json, "servername", servername);
        SPJSONUtil.putStr(json, "port", port);
        SPJSONUtil.put(json, "fingerprint", fingerprint);
        SPJSONUtil.put(json, "msgid", "ssl_fingerprint_check");
        // Sent as a generic "message" command tagged with msgid; true only when the native call
        // returns 0.
        return exeCmd("message", json.toString()) == 0;
    }

    /**
     * Cipher, container, app and pin are each passed through SPStringUtil.opt and sent over the
     * loopback RPC, whose reply is returned.
     */
    public static SPMsgRspEmpty setSSLSMX(String cipher, String container, String app, String pin) {
        JSONObject json = new JSONObject();
        SPJSONUtil.put(json, "cipher", SPStringUtil.opt(cipher));
        SPJSONUtil.put(json, "container", SPStringUtil.opt(container));
        SPJSONUtil.put(json, "app", SPStringUtil.opt(app));
        SPJSONUtil.put(json, "pin", SPStringUtil.opt(pin));
        return loopbackExeCmdEx("sys_set_ssl_smx", json);
    }

    public static int setTunnelOptions(int mode, int app_port, int flags, byte[] authdata) {
        JSONObject json = new JSONObject();
        SPJSONUtil.putStr(json, "mode", mode);
        SPJSONUtil.putStr(json, "app_port", app_port);
        // Bit 16 of flags gives two_way 1 or 0, and the low four bits give ssl_smx.
        SPJSONUtil.putStr(json, "two_way", (flags & SSL_FLAG_TWOWAY) > 0 ? 1 : 0);
        SPJSONUtil.putStr(json, "ssl_smx", (flags & 0xf));
        // svcid is always 0 here, and auth is the Base64 of authdata without wraps, or an empty
        // string when null.
        SPJSONUtil.putStr(json, "svcid", 0);
        SPJSONUtil.put(json, "auth", authdata != null ? Base64.encodeToString(authdata, Base64.NO_WRAP) : "");
        return exeCmd("tunnel_set_option", json.toString());
    }

    public static int getWhoami() {
        return exeCmd("session_get_whoami");
    }


    public static void eraseVSpace() {
        // Same main-thread rule as the setters: on the main thread the erase runs on a new thread,
        // otherwise it runs inline.
        if (SPSystemUtil.isRunInMainThread()) {
            new Thread() {
                public void run() {
                    exeCmd("vspace_erase");
                }
            }.start();
        } else {
            exeCmd("vspace_erase");
        }
    }

    public static boolean isNetHooking() {
        // Parses the 128-byte reply; hooking counts as on when its "net" value is greater than 0.
        byte[] rsp = new byte[128];
        exeCmd("sys_get_hook", "{}", rsp);
        return SPJSONUtil.parseObject(new String(rsp)).optInt("net") > 0;
    }

    public static boolean isTunnelEnabled() {
        byte[] rsp = new byte[128];
        // Sends set_tunnel_state "0" and reads tunnel_enable from the reply; a missing or zero
        // value means false.
        exeCmd("session_set_tunnel", "{\"set_tunnel_state\":\"0\"}", rsp);
        return SPJSONUtil.parseObject(new String(rsp)).optInt("tunnel_enable") > 0;
    }

    public static boolean setTunnelEnabled(boolean b) {
        byte[] rsp = new byte[128];
        // Enabling sends state "1" and disabling sends "2"; the result is the tunnel_enable value
        // reported after the change.
        String param = String.format(Locale.ENGLISH, "{\"state\":\"%d\"}", b ? 1 : 2);
        exeCmd("session_set_tunnel", param, rsp);
        return SPJSONUtil.parseObject(new String(rsp)).optInt("tunnel_enable") > 0;
    }

    public static boolean isDebug() {
        // Any nonzero native return from get_debug counts as debug mode.
        return exeCmd("get_debug") != 0;
    }

    /**
     * Encrypts or decrypts a file in place or into another path. The native side returns a cipher
     * tail that is stored in a file named after the MD5 of the destination path. Decryption reads
     * that tail using the source path and deletes the file afterwards, so a file must be decrypted
     * from the same path it was encrypted to.
     */
    public static boolean encryptFile(boolean enc, String srcfile, String dstfile, String passw) {
        boolean ret = false;
        byte[] rsp = new byte[128];
        String dir = SPFileUtil.getSdCardPath() + "/Android/data/.secureportal/encrypt";
        new File(dir).mkdirs();
        // A timestamp-suffixed copy of the source is taken first, so the original can be restored
        // when the native call fails.
        File backup = new File(srcfile + "." + System.currentTimeMillis());
        SPFileUtil.copyFile(new File(srcfile), backup);

        String srcReal = SPFileUtil.realpath(srcfile);
        String dstReal = SPFileUtil.realpath(dstfile);
        // An empty destination, or one equal to the source ignoring case, means the operation
        // works in place.
        if (TextUtils.isEmpty(dstReal) || dstReal.equalsIgnoreCase(srcReal)) {
            dstReal = srcReal;
        }
        String cipher = "";
        String cipher_file;
        if (enc) {
            cipher_file = dir + "/" + SPStringUtil.md5(dstReal);
        } else {
            cipher_file = dir + "/" + SPStringUtil.md5(srcReal);
            cipher = new String(SPFileUtil.readFile(cipher_file));
        }

        JSONObject json_req = new JSONObject();
        SPJSONUtil.put(json_req, "encrypt", enc ? "1" : "0");
        SPJSONUtil.put(json_req, "src_file", srcReal);
        SPJSONUtil.put(json_req, "dst_file", dstReal);
        // The password is sent as Base64 of its default-charset bytes.
        SPJSONUtil.put(json_req, "password", Base64.encodeToString(passw.getBytes(), Base64.NO_WRAP));
        SPJSONUtil.put(json_req, "cipher_tail", cipher);
        if (exeCmd("vspace_crypt_file", json_req.toString(), rsp) == 0) {
            if (enc) {
                JSONObject json = SPJSONUtil.parseObject(new String(rsp));
                SPFileUtil.writeFile(cipher_file, json.optString("cipher_tail").getBytes());
            } else {
                new File(cipher_file).delete();
            }
            ret = true;
        }
        // On success the backup is removed; on failure the source is deleted and replaced by the
        // backup copy.
        if (ret) {
            backup.delete();
        } else {
            new File(srcReal).delete();
            SPFileUtil.copyFile(backup, new File(srcReal));
        }
        return ret;
    }

    /**
     * Encrypts plain text or decrypts Base64 ciphertext. Encryption returns Base64 ciphertext, and
     * decryption returns the decoded plaintext. When the native call returns nonzero, the input
     * string is returned unchanged.
     */
    public static String encryptString(boolean enc, String data, String password, String algo) {
        JSONObject json_req = new JSONObject();
        SPJSONUtil.put(json_req, "encrypt", enc ? "1" : "0");
        SPJSONUtil.put(json_req, "password", password);
        if (TextUtils.isEmpty(algo) == false) {
            SPJSONUtil.put(json_req, "algorithm", algo);
        }
        if (enc) {
            SPJSONUtil.put(json_req, "base64", Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));
        } else {
            SPJSONUtil.put(json_req, "base64", data);
        }
        // The reply is read into a 65536-byte buffer and its "base64" field is taken.
        byte[] rsp = new byte[65536];
        if (exeCmd("vspace_crypt_buffer", json_req.toString(), rsp) == 0) {
            JSONObject json = SPJSONUtil.parseObject(new String(rsp));
            String ret = json.optString("base64");
            return enc ? ret : new String(Base64.decode(ret, Base64.NO_WRAP));
        }
        return data;
    }

    /**
     * Runs the call over the loopback socket and fills errcode and errmsg from the "_errcode"
     * (default 0) and "_errmsg" fields. A queued call returns an empty object, so it reports
     * errcode 0.
     */
    public static SPMsgRspEmpty loopbackExeCmdEx(String cmd, JSONObject json) {
        SPMsgRspEmpty rsp = new SPMsgRspEmpty();
        SPNetUtil.networkOnMainThreadException();
        rsp.json = loopbackJsonRpc(cmd, json != null ? json : new JSONObject());
        rsp.errcode = rsp.json.optInt("_errcode", 0);
        rsp.errmsg = rsp.json.optString("_errmsg");
        return rsp;
    }

    /**
     * Copies and clears the queue before replaying. Each replay goes through loopbackJsonRpc,
     * which may call this method again on the same thread (the lock is reentrant) or re-queue the
     * task if the port has dropped to 0.
     */
    private static synchronized void performPendingTasks() {
        List<JRPCTask> tasks = new ArrayList<JRPCTask>(_jsonrpc_tasks);
        _jsonrpc_tasks.clear();
        for (JRPCTask task : tasks) {
            PLog.v("performPendingTasks cmd=" + task.cmd);
            loopbackExeCmdEx(task.cmd, task.req_json);
        }
    }

    /**
     * Sends one JSON-RPC 2.0 request framed as the 4 ASCII bytes "JRPC", a 4-byte big-endian body
     * length and the JSON body; a 100-byte body gets the length bytes 00 00 00 64. The reply is a
     * 4-byte big-endian length followed by that many bytes, and its "result" object is returned.
     */
    private static JSONObject loopbackJsonRpc(String cmd, JSONObject param) {
        int len;
        int remains;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int proxy_port = getProxyPort();
            // With no port yet, the call is queued and an empty object is returned at once instead
            // of connecting.
            if (proxy_port < 1) {
                _jsonrpc_tasks.add(new JRPCTask(cmd, param));
                return new JSONObject();
            } else {
                // Flushes earlier deferred calls first, so they reach the native side before this
                // one.
                performPendingTasks();
            }
            Socket conn = new Socket();
            // Connecting waits up to 1000 ms, and each read waits up to 30000 ms.
            conn.connect(new InetSocketAddress("127.0.0.1", proxy_port), 1000);
            conn.setSoTimeout(30000);
            byte bytes[] = new byte[256];
            ByteBuffer buf = ByteBuffer.wrap(bytes);
            JSONObject reqjson = new JSONObject();
            SPJSONUtil.put(reqjson, "jsonrpc", "2.0");
            SPJSONUtil.putStr(reqjson, "id", _jsonrpc_id.incrementAndGet());
            SPJSONUtil.put(reqjson, "method", cmd);
            SPJSONUtil.put(reqjson, "params", param);
            byte reqdat[] = reqjson.toString().getBytes();
            buf.order(ByteOrder.BIG_ENDIAN);
            buf.put("JRPC".getBytes(), 0, 4);
            buf.putInt(reqdat.length);
            conn.getOutputStream().write(bytes, 0, 8);
            conn.getOutputStream().write(reqdat);
            conn.getOutputStream().flush();
            // Resets the buffer position to 0, so getInt reads the reply length from the first
            // four bytes just received into the shared array.
            buf.clear();
            // If the first read returns fewer than 4 bytes, no body is read and the method ends up
            // returning an empty object.
            if (4 == conn.getInputStream().read(bytes, 0, 4)) {
                remains = buf.getInt();
                // Reads in chunks of at most 256 bytes until the announced length is consumed or
                // the stream ends.
                while (remains > 0 && (len = conn.getInputStream().read(bytes, 0, Math.min(remains, 256))) > 0) {
                    baos.write(bytes, 0, len);
                    remains -= len;
                }
            }
            conn.close();
        } catch (Exception ex) {
            // Socket or I/O errors are only logged; whatever bytes were collected are still parsed
            // below.
            PLog.v(ex);
        }
        // A reply without a "result" object, including an empty one, is logged and mapped to an
        // empty JSONObject.
        JSONObject result = SPJSONUtil.parseObject(baos.toString()).optJSONObject("result");
        if (result != null) {
            return result;
        }
        PLog.v("loopbackJsonRpc parse response JSON failed: ", baos.toString());
        return new JSONObject();
    }

    /**
     * HTTP variant of the loopback call: POSTs param to /_inner/control/<cmd> on the proxy port,
     * with a 1000 ms connect and 2000 ms read timeout, and returns the body, or "{}" on any
     * exception.
     */
    private static String loopbackHttpExeCmd(String cmd, String param) {
        try {
            byte[] updata = param.getBytes();
            URL url = new URL("http://127.0.0.1:" + getProxyPort() + "/_inner/control/" + cmd);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(2000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(updata.length));
            conn.connect();
            conn.getOutputStream().write(updata);
            conn.getOutputStream().flush();
            try {
                conn.getOutputStream().close();
            } catch (Exception ex) {
            }
            // The reply buffer is sized from Content-Length, and the loop fills it until that many
            // bytes arrive or the stream ends.
            byte[] bytes = new byte[conn.getContentLength()];
            int left = bytes.length, count = -1, offset = 0;
            while (left > 0 && (count = conn.getInputStream().read(bytes, offset, left)) > 0) {
                left -= count;
                offset += count;
            }
            try {
                conn.getInputStream().close();
                conn.disconnect();
            } catch (Exception ex) {
            }
            return new String(bytes);
        } catch (Exception ex) {
            PLog.v(ex);
        }
        return "{}";
    }
}
