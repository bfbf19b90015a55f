/*
 * Keeps one process-wide portal session (the VPN address, login credentials, the signed-in user
 * and that user's data) and pushes it to the native layer through SPLibBridge. instance builds the
 * singleton on first use, and init restores cached state from four private files unless the app's
 * package build time has changed; a bundled SPortalConf host then overrides the address. setLogin
 * and setUserdata change the state and end in resetSessionData, which sends either the full user
 * setup or an empty user to the bridge. persist(true) writes the cache files, persist(false) reads
 * them back, and both record the current build time.
 */
package com.garvira.sportal.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvira.comm.net.SPInetAddress;
import com.garvira.comm.utils.SPDeviceUtil;
import com.garvira.comm.utils.SPFileUtil;
import com.garvira.comm.utils.SPNetUtil;
import com.garvira.comm.utils.SPStringUtil;
import com.garvira.comm.utils.SPSystemUtil;
import com.garvira.comm.utils.SPTripleDes;
import com.garvira.sportal.entry.SPAuthServerInfo;
import com.garvira.sportal.entry.SPLiteBundle;
import com.garvira.sportal.entry.SPOnlineInfo;
import com.garvira.sportal.entry.SPPortalInfo;
import com.garvira.sportal.entry.SPProxyServerOption;
import com.garvira.sportal.entry.SPServiceInfo;
import com.garvira.sportal.entry.SPUserDataInfo;
import com.garvira.sportal.entry.SPUserInfo;
import com.garvira.sportal.entry.SPortalConf;
import com.garvira.sportal.gateway.msg.GatewayReq;
import com.garvira.sportal.gateway.msg.LoginReq;
import com.garvira.sportal.jni.SPLibBridge;
import com.garvira.sportal.sdk.vpn.SPNCServiceManagement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PortalSession {
    /**
     * Private file names written by persist(true) and removed by deletePersistence, or by init
     * when the build time differs.
     */
    private static final String CACHE_LOGIN  = "sp_cache_login";
    private static final String CACHE_AUTHSVR= "sp_cache_authsvr";
    private static final String CACHE_ME     = "sp_cache_me";
    private static final String CACHE_USERDAT= "sp_cache_userdata";
    /**
     * Created lazily by instance; once it exists, later Context arguments are ignored.
     */
    private static PortalSession _instance = null;

    //允许SDK正常使用的应用
    public static List<String> bypassPkgNames = new ArrayList<>();
    //允许SDK正常使用的网络地址
    public static List<SPInetAddress> bypassAddresses = new ArrayList<>();
    //是否禁用网络hook
    public static AtomicBoolean hookDisabled = new AtomicBoolean(false);
    //MAC地址
    public static String hwaddr     = "00-00-00-00-00-00";
    //连接代理服务器选项
    public static SPProxyServerOption proxyServerOption = new SPProxyServerOption();
    /**
     * When true, persist deletes all four cache files instead of reading or writing them.
     */
    public static boolean disablePersist = false;


    /**
     * Static address shared by all callers; an empty host means no address has been chosen yet.
     */
    private static String vpn_host="";
    private static int vpn_port = 443;
    private static String vpn_sni="";
    /**
     * Set from config, cached data or portalInfo in setUserdata; the ipFixed argument of
     * setVpnAddress goes to the bridge without being stored here.
     */
    private static boolean vpn_ip_fixed = false;

    private Context _context;

    /**
     * Stored encrypted with SPTripleDes in the login cache and decrypted again when loaded.
     */
    public String username = "";
    public String password = "";
    public SPPortalInfo portalInfo   = new SPPortalInfo();
    //所选择的认证服务器
    public SPAuthServerInfo authsvr  = new SPAuthServerInfo();
    public String app_identify   = "";

    /**
     * Cleared in the constructor and on every setLogin call.
     */
    public GatewayReq loginBrokerReq = null;
    /**
     * A uid above zero is the logged-in test used by isLogin, resetSessionData and makeLoginJSon.
     */
    private SPUserInfo _me       = new SPUserInfo();
    private SPUserDataInfo _userdata = new SPUserDataInfo();
    /**
     * Assigned only when setLogin receives a non-null user.
     */
    private SPLiteBundle _loginExtras; //登录附加参数

    private IPHostCacheDoer _iphostCache;

    /**
     * With an empty host and no flush, this setVpnAddress call changes nothing. _iphostCache must
     * exist before init, because init ends in resetSessionData, which can reach flushIPHost.
     */
    private PortalSession(Context ctx) {
        setVpnAddress("", 443, null);
        _iphostCache = new IPHostCacheDoer();
        loginBrokerReq = null;
        init(ctx);
    }

    /**
     * Synchronized so two threads cannot both build an instance.
     */
    public static synchronized PortalSession instance(Context ctx) {
        if (null != _instance) {
            return _instance;
        }

        _instance = new PortalSession(ctx);

        return _instance;
    }

    /**
     * Re-sends the current session to the native layer without reloading anything from disk.
     */
    public static PortalSession restore(Context ctx) {
        PortalSession instance = instance(ctx);
        instance.resetSessionData();
        return instance;
    }

    /**
     * A null ctx on the first call leaves _context null, so persist and the cache logic never run
     * for this instance.
     */
    private void init(Context ctx) {
        if (null==ctx || _context!=null) {
            return;
        }
        _context = ctx.getApplicationContext();
        SPNetUtil.isNetworkAvailable(_context);
        hwaddr = SPNetUtil.getWifiMac(_context);

        SPDeviceUtil.getDeviceInfo(_context);

        // Example: on a first install the stored value is 0 and the pack time is non-zero, so all
        // caches are deleted. Matching non-zero times restore the cache, and if both are 0 nothing
        // is loaded.
        long lastPackTime = SPSystemUtil.getAppPackTime(_context);
        long prevPackTime = _context.getSharedPreferences("sportal", Context.MODE_PRIVATE)
                .getLong("app_build_time", 0);
        if (prevPackTime != lastPackTime) {
            SPFileUtil.deletePrivateFile(_context, CACHE_LOGIN);		//保存账号和VPN服务器地址
            SPFileUtil.deletePrivateFile(_context, CACHE_AUTHSVR);   //认证服务器信息
            SPFileUtil.deletePrivateFile(_context, CACHE_ME);
            SPFileUtil.deletePrivateFile(_context, CACHE_USERDAT);   //用户配置信息
        } else {
            if (lastPackTime > 0) {
                persist(false);
            }
        }

        // 支持内置vpn服务器及配置。如果有，就以内置的为准。
        SPortalConf config = SPortalConf.load(_context);
        app_identify = config.app_identify;
        if (!TextUtils.isEmpty(config.vpn_host)) {
            vpn_host     = config.vpn_host;
            // A config port of 443 keeps whatever port was restored from the cache, for example a
            // cached 8443.
            if (config.vpn_port != 443) {
                vpn_port = config.vpn_port;
            }
            vpn_sni      = config.vpn_sni;
            vpn_ip_fixed = config.vpn_ip_fixed;

            SPLibBridge.setVpnAddress(vpn_host, vpn_port, vpn_sni, vpn_ip_fixed);
        }

        // Pushes the restored or empty session to the bridge.
        resetSessionData();
    }

    public static String vpnHost() {
        return vpn_host;
    }

    public static int vpnPort() {
        return vpn_port;
    }

    public static String vpnSNI() {
        return vpn_sni;
    }

    public boolean isLogin() {
        return (_me.uid > 0);
    }

    public static void setVpnAddress(String host, int port, String sni) {
        setVpnAddress(host, port, sni, false);
    }

    public static void setVpnAddress(String host, int port, String sni, boolean flushImmediate) {
        setVpnAddress(host, port, sni, flushImmediate, false);
    }

    /**
     * State changes only for a positive port, a non-empty host and a different host, port or SNI;
     * a change in ipFixed alone does not count. Example: the same address with flushImmediate true
     * re-sends the current values unchanged.
     */
    public static void setVpnAddress(String host, int port, String sni, boolean flushImmediate, boolean ipFixed) {
        if (port > 0 && !TextUtils.isEmpty(host)
                && (!SPStringUtil.equals(vpn_host, host) ||
                    vpn_port != port ||
                    !SPStringUtil.equals(vpn_sni, sni))) {
            vpn_host = TextUtils.isEmpty(host) ? "" : host;
            vpn_port = port;
            vpn_sni  = sni;
            SPLibBridge.setVpnAddress(vpn_host, vpn_port, vpn_sni, ipFixed);
        } else if (flushImmediate) {
            // 地址无效或未变化时，按当前地址重新下发
            SPLibBridge.setVpnAddress(vpn_host, vpn_port, vpn_sni, ipFixed);
        }
    }

    /**
     * Copies into the existing _me so objects returned by me() stay current. A null user logs out:
     * it empties the user and its lists and pushes uid 0. Both paths persist, but the login path
     * does not call resetSessionData.
     */
    public void setLogin(final SPUserInfo ui, final SPLiteBundle extras) {
        loginBrokerReq = null;
        if (null != ui) {
            _loginExtras = (null!=extras?extras:new SPLiteBundle());
            _me.copyFrom(ui);
        } else {
            _me.copyFrom(new SPUserInfo());
            _userdata.iphosts.clear();
            _userdata.proxySvcList.clear();
            _userdata.ncSvcList.clear();

            // 设置新的用户会话和数据
            resetSessionData();
        }
        persist(true);
    }

    public SPUserInfo me() {
        return _me;
    }

    public SPUserDataInfo userdata() {
        return _userdata;
    }

    /**
     * Null is replaced by an empty data object. The fixed-IP flag is taken from portalInfo before
     * the session is re-sent.
     */
    public void setUserdata(SPUserDataInfo dat) {
        _userdata = (dat != null) ? dat : new SPUserDataInfo();

        vpn_ip_fixed = portalInfo.vpnIPFixed;
        resetSessionData();
    }

    public boolean isTunnelEnable() {
        return SPLibBridge.isTunnelEnabled();
    }

    /**
     * The NC services follow the tunnel's started result only when the policy enables per-app NC
     * and at least one NC service exists.
     */
    public boolean setTunnelEnable(boolean enable) {
        boolean started = SPLibBridge.setTunnelEnabled(enable);
        if (_userdata.policy.pkgappNCEnable && _userdata.ncSvcList.size()>0) {
            SPNCServiceManagement.startOrStopNC(_context, started, true, true);
        }

        return started;
    }

    /**
     * Returns null when logged out. The uid comes from _userdata, not _me, and extra values are
     * copied as strings, skipping nulls.
     */
    public SPOnlineInfo onlineInfo() {
        if (isLogin()) {
            SPOnlineInfo info = new SPOnlineInfo();
            info.vpn_host = vpnHost();
            info.vpn_port = vpnPort();
            info.auth_server = authsvr.name;
            info.uid      = _userdata.uid;
            info.username = username;
            if (_me.extra != null) {
                Iterator<String> it =  _me.extra.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object v   = _me.extra.opt(key);
                    if (v != null) {
                        info.extra.put(key, v.toString());
                    }
                }
            }
            return info;
        }
        return null;
    }

    /**
     * The logged-in branch builds the property set the native layer reads; the else branch clears
     * it.
     */
    public void resetSessionData() {
        if (_me.uid > 0) {
            Properties usrinfo = new Properties();

            usrinfo.put("eid", String.valueOf(_me.eid));
            usrinfo.put("username", _me.username);
            usrinfo.put("auth_type", String.valueOf(_me.authsvr.sub_type));
            usrinfo.put("ticket", _me.ticketstr);
            // A stored auth JSON wins; otherwise the login JSON is rebuilt from the current
            // credentials.
            if (TextUtils.isEmpty(_me.authJStr)) {
                usrinfo.put("login_json", makeLoginJSon());
            } else {
                usrinfo.put("login_json", _me.authJStr);
            }

            // The value is inverted: when noBlockHeaderEnabled is true, "0" is sent.
            usrinfo.put("tunnel_block_tlv", (_userdata.noBlockHeaderEnabled ? "0" : "1"));
            usrinfo.put("sslsmx_cipher", _userdata.smxAlgCipher);

            // hookDisabled forces both switches off whatever the policy says; otherwise net
            // hooking is on only if proxy services exist.
            if (hookDisabled.get()) {
                usrinfo.put("net_hook_enable", "0");
                usrinfo.put("vspace_enable", "0");
            } else {
                usrinfo.put("net_hook_enable", (_userdata.proxySvcList.size()>0?"1":"0"));
                usrinfo.put("vspace_enable", (_userdata.policy.vspaceEnable?"1":"0"));
            }

            usrinfo.put("proto_version", _userdata.proto_version);

            // The bypass lists are sent before the user data, in the same call sequence.
            SPLibBridge.setBypass(bypassAddresses, bypassPkgNames);

            // Proxy services come first, followed by NC services, in one combined list.
            List<SPServiceInfo> svcList = new ArrayList<SPServiceInfo>();
            svcList.addAll(_userdata.proxySvcList);
            svcList.addAll(_userdata.ncSvcList);

            SPLibBridge.setUserData(_me.uid, usrinfo, svcList, _userdata.iphosts,
                    _userdata.policy, _userdata.loads, proxyServerOption);
            flushIPHost();
        } else {
            // Clearing runs on a new thread, so the caller returns before the native call
            // finishes.
            new Thread() {
                @Override
                public void run() {
                    SPLibBridge.setUserData(0, null, null,
                            null, null, null, null);
                }
            }.start();
        }
    }

    /**
     * Returns an empty string when no user is logged in.
     */
    public String makeLoginJSon() {
        String jux = "";
        if (_me.uid > 0) {
            jux = LoginReq.makeLoginJSon(
                    authsvr.id, authsvr.sub_id, authsvr.sub_type, username, password,
                    vpn_host, true, _me.ticketstr, _loginExtras);
        }
        return jux;
    }

    public void flushIPHost() {
        _iphostCache.flushCache(_userdata.iphosts);
    }

    /**
     * NC is stopped first. setLogin(null) then persists the empty state, and the files are deleted
     * last, so nothing remains on disk.
     */
    public void cleanup() {
        SPNCServiceManagement.stopNC(_context);
        setLogin(null, null);
        deletePersistence();
    }

    private void deletePersistence() {
        try {
            _context.deleteFile(CACHE_LOGIN);
            _context.deleteFile(CACHE_AUTHSVR);
            _context.deleteFile(CACHE_ME);
            _context.deleteFile(CACHE_USERDAT);
        } catch (Exception ignored) {
        }
    }

    /**
     * save true writes the session to the four files; false loads them and applies the result
     * through setVpnAddress and setUserdata.
     */
    private void persist(boolean save) {
        if (_context == null) {
            return;
        }
        if (disablePersist) {
            deletePersistence();
            return;
        }

        if (save) {
            Properties prop = new Properties();
            prop.put("vpn_host", vpn_host);
            // The port is stored as an Integer object; loading reads it with propOptInt,
            // defaulting to 443.
            prop.put("vpn_port", vpn_port);
            prop.put("vpn_sni", (vpn_sni == null ? "" : vpn_sni));
            prop.put("vpn_ip_fixed", (vpn_ip_fixed ? "1" : "0"));
            prop.put("username", SPTripleDes.encrypt(username));
            prop.put("password", SPTripleDes.encrypt(password));
            SPFileUtil.writeObject(_context, CACHE_LOGIN, prop);

            SPFileUtil.writeObject(_context, CACHE_AUTHSVR, authsvr);

            // extra 不写入缓存，写完后恢复
            JSONObject extra = _me.extra;
            _me.extra = null;
            SPFileUtil.writeObject(_context, CACHE_ME, _me);
            // Restoring after the write keeps extra available to onlineInfo.
            _me.extra = extra;

            SPFileUtil.writeObject(_context, CACHE_USERDAT, _userdata);
        } else {
            // A missing file yields empty Properties, so the defaults apply: an empty host and
            // port 443.
            Properties prop = (Properties) SPFileUtil.readObject(_context, CACHE_LOGIN);
            if (null == prop) {
                prop = new Properties();
            }
            vpn_host = prop.getProperty("vpn_host", "");
            vpn_port = SPStringUtil.propOptInt(prop, "vpn_port", 443);
            vpn_sni = prop.getProperty("vpn_sni", "");
            vpn_ip_fixed = prop.getProperty("vpn_ip_fixed", "").equals("1");
            SPLibBridge.setVpnAddress(vpn_host, vpn_port, vpn_sni, vpn_ip_fixed);
            username = SPTripleDes.decrypt(prop.getProperty("username", ""));
            password = SPTripleDes.decrypt(prop.getProperty("password", ""));

            authsvr = (SPAuthServerInfo)SPFileUtil.readObject(_context, CACHE_AUTHSVR);
            if (null == authsvr) {
                authsvr = new SPAuthServerInfo();
            }

            _me = (SPUserInfo)SPFileUtil.readObject(_context, CACHE_ME);
            if (null == _me) {
                _me = new SPUserInfo();
            }
            // Makes _me share the restored authsvr object instead of the copy saved inside
            // CACHE_ME.
            _me.authsvr = authsvr;

            SPUserDataInfo udat = (SPUserDataInfo) SPFileUtil.readObject(_context, CACHE_USERDAT);
            if (udat == null) {
                udat = new SPUserDataInfo();
            }
            // setUserdata also calls resetSessionData, so the loaded session reaches the bridge
            // here.
            setUserdata(udat);  //这里需要重置一下数据
        }

        // 记录本次登陆的apk编译时间戳。如果下次编译时间不一样了，说明app有升级，不继续沿用
        SharedPreferences.Editor editor =
                _context.getSharedPreferences("sportal", Context.MODE_PRIVATE).edit();
        // Recording the build time on every save or load is what lets init detect an app upgrade
        // next time.
        editor.putLong("app_build_time", SPSystemUtil.getAppPackTime(_context)).apply();
    }
}
