/*
 * Loads the app's bundled portal configuration from the assets file sportal.conf into a
 * process-wide singleton. load reads the text once under the class lock, decrypts it with
 * SPTripleDes when it lacks a "vpn_host=" entry, loads it as UTF-8 properties and passes them to
 * parse. parse maps the keys onto fields with defaults and fallbacks, Base64-decodes an app policy
 * that is not a JSON object, and copies every key starting with "extra_" into extras. Any
 * exception during loading leaves a default instance, so load never returns null.
 */
package com.garvira.sportal.entry;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.garvira.PLog;
import com.garvira.comm.utils.SPFileUtil;
import com.garvira.comm.utils.SPStringUtil;
import com.garvira.comm.utils.SPTripleDes;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;

public class SPortalConf implements Serializable
{
    private static final long serialVersionUID = -613667851121344149L;

    /**
     * Property key names read by parse; auth_name and auth_cert below act as fallbacks or
     * alternatives to these.
     */
    public static final String KEY_APP_IDENTIFY = "app_identify";
    public static final String KEY_VPN_HOST = "vpn_host";
    public static final String KEY_VPN_PORT = "vpn_port";
    public static final String KEY_VPN_SNI = "vpn_sni";
	public static final String KEY_VPN_IP_FIXED = "vpn_ip_fixed";
    public static final String KEY_SNI_POLICY = "sni_policy";
    public static final String KEY_AUTH_EMARK = "auth_emark";
    public static final String KEY_AUTH_SERVER = "auth_server";
    public static final String KEY_AUTH_MODE = "auth_mode";
    public static final String KEY_AUTH_AUTOLOGIN = "auth_autologin";
    public static final String KEY_AUTH_SIGN_METHOD = "auth_sign_method";
    public static final String KEY_APP_POLICY = "app_policy";
    public static final String KEY_AUTH_USERNAME = "auth_username";
    public static final String KEY_AUTH_PASSWORD = "auth_password";
    public static final String KEY_SDCARD_PIN = "sdcard_pin";

    public static final String KEY_AUTH_NAME = "auth_name";
    public static final String KEY_AUTH_CERT = "auth_cert";
    public static final String KEY_AUTH_CERT_PASS = "auth_cert_pass";
    public static final String KEY_SKY_MOBILE = "sky_mobile";
    public static final String KEY_OEM_NAME = "oem_name";
    
    public String app_identify = "";
    public String vpn_host = "";
    /**
     * 443 also when the key is absent, through propOptInt's default.
     */
    public int vpn_port = 443;
    public String vpn_sni = "";
    public boolean vpn_ip_fixed = false;
    public String auth_server = "";
    public String auth_emark = "";
    public int auth_mode = 0;
    public boolean auth_autologin = false;
    public String auth_username = "";
    public String auth_password = "";
    public String sdcard_pin = "";
    public String auth_sign_method = "";
    /**
     * "{}" holds only for instances not built by parse; parse sets an empty string when the key is
     * missing.
     */
    public String app_policy = "{}";
    public boolean sky_mobile = false;
    public String oem_name = ""; 


    /**
     * Set by the first load call and never reset, so later calls return the same object regardless
     * of the Context passed.
     */
    private static SPortalConf _instance = null;
    public static synchronized SPortalConf load(Context ctx) {
        if (_instance == null) {
            try {
                Properties conf = new Properties();
                String text = SPFileUtil.readAssetsText(ctx, "sportal.conf");
                // a plain-text config contains the vpn_host key, otherwise it is encrypted
                if (text.indexOf(KEY_VPN_HOST + "=") == -1)
                    text = SPTripleDes.decrypt(text);
                // Properties.load with a UTF-8 reader is used instead of the byte-stream form,
                // which would read the bytes as ISO 8859-1.
                byte[] data = text.getBytes();
                conf.load(new InputStreamReader(new ByteArrayInputStream(data),
                        "UTF-8"));
                _instance = parse(conf);
            } catch (Exception e) {
                // Any failure, such as a missing asset, a decrypt error or a read error, gives an
                // all-default instance, and because _instance is then set, loading is not retried.
                _instance = new SPortalConf();
            }
        }
        return _instance;
    }

    /**
     * Returns null only for a null argument; otherwise every field gets a value, with missing keys
     * giving defaults.
     */
    public static SPortalConf parse(Properties conf)
    {
        if ( conf != null ) {
            SPortalConf sport = new SPortalConf();

            sport.app_identify = conf.getProperty(KEY_APP_IDENTIFY, "").trim();
            sport.vpn_host = conf.getProperty(KEY_VPN_HOST, "").trim();
            sport.vpn_port = SPStringUtil.propOptInt(conf, KEY_VPN_PORT, 443);
            sport.vpn_sni = conf.getProperty(KEY_VPN_SNI, "").trim();
            sport.auth_emark = conf.getProperty(KEY_AUTH_EMARK, "").trim();

            // Only the exact text "1", after trimming, sets this; "true" or "yes" leave it false.
            sport.vpn_ip_fixed = conf.getProperty(KEY_VPN_IP_FIXED, "").trim().equals("1");

            // An empty or missing SNI falls back to auth_emark.
            if (TextUtils.isEmpty(sport.vpn_sni))
                sport.vpn_sni = sport.auth_emark;
            sport.auth_server = conf.getProperty(KEY_AUTH_NAME, "").trim();
            // auth_name wins when non-empty; auth_server is read only as the fallback.
            if (sport.auth_server.length() < 1)
                sport.auth_server = conf.getProperty(KEY_AUTH_SERVER, "")
                        .trim();
            sport.auth_mode = SPStringUtil.propOptInt(conf, KEY_AUTH_MODE, 0);
            sport.auth_autologin = SPStringUtil.propOptInt(conf,
                    KEY_AUTH_AUTOLOGIN, 0) != 0;
            sport.auth_username = conf.getProperty(KEY_AUTH_USERNAME, "")
                    .trim();
            sport.sky_mobile = SPStringUtil.propOptInt(conf, KEY_SKY_MOBILE, 0) != 0;
            // With no username, the certificate key and its password fill the username and
            // password fields instead; passwords are not trimmed in either branch.
            if ( TextUtils.isEmpty(sport.auth_username) ) {
                sport.auth_username = conf.getProperty(KEY_AUTH_CERT, "")
                    .trim();
                sport.auth_password = conf.getProperty(KEY_AUTH_CERT_PASS, "");
            } else {
                sport.auth_password = conf.getProperty(KEY_AUTH_PASSWORD, "");
            }
            sport.sdcard_pin = conf.getProperty(KEY_SDCARD_PIN, "")
                    .trim();
            sport.auth_sign_method = conf.getProperty(KEY_AUTH_SIGN_METHOD, "")
                    .trim();
            sport.app_policy = conf.getProperty(KEY_APP_POLICY, "").trim();
            if (!TextUtils.isEmpty(sport.app_policy)) {
                // a policy that is not a JSON object is Base64 encoded
                if (!sport.app_policy.startsWith("{")
                        || !sport.app_policy.endsWith("}")) {
                    try {
                        sport.app_policy = new String(Base64.decode(
                                sport.app_policy, Base64.NO_WRAP));
                        PLog.i("sportal.conf policy: %s", sport.app_policy);
                    } catch (Exception e) {
                    }
                }
            }

            // No default is passed here, so oem_name becomes null when the key is missing.
            sport.oem_name = conf.getProperty(KEY_OEM_NAME);

            // Example: "extra_theme=dark" is stored under the full key "extra_theme" with value
            // "dark"; the prefix is not removed.
            Iterator<Object> itr = conf.keySet().iterator();
            while (itr.hasNext()) {
                String name = itr.next().toString();
                if (name.startsWith("extra_")) {
                    sport.extras.put(name,
                            conf.getProperty(name, "").trim());
                }
            }
            return sport;
        }

        return null;
    }

    /**
     * Created with each instance, so extras is never null, even for the default instance built
     * after a load failure.
     */
    public SPLiteBundle extras = new SPLiteBundle();

    @Override
    public String toString()
    {
        // The auth_username and auth_password labels are followed by vpn_host, so neither
        // credential appears in this text; vpn_sni, vpn_ip_fixed, sky_mobile and extras are not
        // included.
        return "SPortalConf[app_idname=" + app_identify
                + ", vpn_host=" + vpn_host + ", vpn_port=" + vpn_port
                + ", auth_emark=" + auth_emark
                + ", auth_server=" + auth_server + ", auth_mode=" + auth_mode
                + ", auth_autologin=" + auth_autologin + ", auth_username="
                + vpn_host + ", auth_password=" + vpn_host + ", sdcard_pin="
                + sdcard_pin + ", auth_sign_method=" + auth_sign_method
                + ", app_policy=" + app_policy + ", oem_name=" + oem_name + "]";
    }
}
