/*
 * Holds one user's policy switches for internet blocking, encrypted storage (vspace), gesture
 * login, device management and packaged apps, filled from one of two JSON layouts. fromBrokerJSON
 * builds a fresh policy from a top-level "policy" object, while parseFromJSON refills an existing
 * instance from an "mpolicy" object whose vspace and control parts are JSON text, plus top-level
 * split-tunnel keys. Both call initialize first, which resets the switches but leaves vspaceAlgo,
 * the vspace lists and pkgappSSOTemplate untouched. The two layouts scale the lock-screen time
 * differently, so dmLockScreen is always in seconds.
 */
package com.garvira.sportal.entry;

import android.text.TextUtils;

import com.garvira.PLog;
import com.garvira.comm.net.SPIPRange;
import com.garvira.comm.utils.SPIPUtil;
import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.sportal.gateway.GatewayLink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SPUserPolicy implements Serializable
{
    private static final long serialVersionUID = 5470728710999922280L;

    public boolean inetBlockingEnable = false;
    /**
     * Built from a "|"-separated rule string that SPIPUtil pools, combines and turns into ranges;
     * filled only when blocking is on and the rule string is non-empty.
     */
    public List<SPIPRange> inetBlockingBlackList = new ArrayList();

    public boolean vspaceEnable = false;
    public boolean vspaceEraseOnUninstall = false;
    public boolean vspaceEraseOnRooted = false;
    /**
     * After parsing this holds only "sm4" or "aes".
     */
    public String vspaceAlgo = "aes";
    /**
     * In parseFromJSON this stays 0 unless remove_type3 is set.
     */
    public int vspaceEraseOnTimeout = 0;
    public String vspaceWhiteList = "";
    public String vspaceBlackList = "";

    public int gestureExpires = 0;
    public boolean gestureLogin = false;

    public boolean dmEnable = false;
    public boolean dmCameraEnable = true;
    public int dmPasswordType = 0;
    public int dmPasswordLen = 0;
    /**
     * Seconds: parseFromJSON multiplies lock_time by 60, fromBrokerJSON stores mdm_lock_seconds as
     * given.
     */
    public int dmLockScreen = 0;

    public boolean pkgappNotifyEnable = false;
    public boolean pkgappNCEnable = false;
    public int pkgappUpgrade = 0;
    public String pkgappSSOTemplate = "";

    /**
     * The raw dns_split object, passed through unparsed; null when the key is absent.
     */
    public JSONObject dnsSplit = null;

    public static SPUserPolicy fromBrokerJSON(JSONObject json)
    {
        SPUserPolicy policy = new SPUserPolicy();

        policy.initialize();
        policy.inetBlockingEnable = json.optInt("inet_blocking")>0;
        final String blacks = json.optString("inet_blocking_exceptions");
        // Rules are parsed only when blocking is enabled; otherwise the list stays empty from
        // initialize.
        if (policy.inetBlockingEnable && !TextUtils.isEmpty(blacks))
            policy.inetBlockingBlackList = SPIPUtil.ipRulesToPool(blacks.trim(), "|").combine().getIPRanges();

        JSONObject mpolicy = json.optJSONObject("policy");
        if (mpolicy != null) {
            policy.gestureLogin = mpolicy.optInt("gesture_login") > 0;
            policy.gestureExpires = mpolicy.optInt("gesture_expires");

            policy.vspaceEnable = mpolicy.optInt("vspace_enable") > 0;
            if (policy.vspaceEnable)
            {
                policy.vspaceAlgo = mpolicy.optString("vspace_algo");
                // Only "RSA-SM4-SHA1", in any letter case, selects sm4; any other value, including
                // a missing key, selects aes.
                policy.vspaceAlgo = policy.vspaceAlgo.equalsIgnoreCase("RSA-SM4-SHA1") ? "sm4" : "aes";
                policy.vspaceEraseOnUninstall = mpolicy.optInt("vspace_erase_uninstall") > 0;
                policy.vspaceEraseOnRooted = mpolicy.optInt("vspace_erase_rooted") > 0;
                policy.vspaceEraseOnTimeout = mpolicy.optInt("vspace_erase_timeout");
            }

            policy.dmEnable = mpolicy.optInt("mdm_enable") > 0;
            if (policy.dmEnable)
            {
                // When device management is on, a missing or zero "mdm_camera" disables the
                // camera, unlike the true default set by initialize.
                policy.dmCameraEnable = mpolicy.optInt("mdm_camera") > 0;
                policy.dmPasswordType = mpolicy.optInt("mdm_pass_type");
                policy.dmPasswordLen = mpolicy.optInt("mdm_pass_len");
                // Taken directly as seconds, with no scaling.
                policy.dmLockScreen = mpolicy.optInt("mdm_lock_seconds");
            }
        }

        // Reads the same "policy" object again, so dnsSplit stays null when that object is absent.
        final JSONObject sdkPolicy = json.optJSONObject("policy");
        if (sdkPolicy != null) {
            policy.dnsSplit = sdkPolicy.optJSONObject("dns_split");
        }

        return policy;
    }

    /**
     * Resets first, so any section missing from userdata leaves the defaults from initialize
     * instead of values from an earlier call.
     */
    public void parseFromJSON(JSONObject userdata)
    {
        initialize();
        final JSONObject mpolicy = userdata.optJSONObject("mpolicy");
        if (mpolicy != null) {
            PLog.v("mpolicy=%s", SPJSONUtil.toString(mpolicy));

            if (mpolicy.optInt("gesture_enable") > 0) {
                // Math.max forces at least 1, so an expiry of 0 or a missing one becomes 1 and
                // gestureLogin then depends only on the gesture_login flag.
                this.gestureExpires = Math.max(1,
                        mpolicy.optInt("gesture_expires"));
                this.gestureLogin = this.gestureExpires > 0
                        && mpolicy.optInt("gesture_login", 0) != 0;
            }

            // The vspace settings arrive as JSON text inside a string field and are parsed
            // separately; a null result skips the whole block.
            final JSONObject vspace = SPJSONUtil.parseObject(mpolicy
                    .optString("vspace"));
            if (vspace != null) {
                this.vspaceEnable = vspace.optInt("enable_encrypt") != 0;
                if (this.vspaceEnable) {
                    this.vspaceEraseOnUninstall = vspace.optInt("remove_type1") != 0;
                    this.vspaceEraseOnRooted = vspace.optInt("remove_type2") != 0;
                    // Example: remove_type3=1 and timeout=30 give 30; remove_type3=0 gives 0
                    // whatever the timeout is.
                    this.vspaceEraseOnTimeout = vspace.optInt("remove_type3") > 0 ? vspace
                            .optInt("timeout") : 0;
                    this.vspaceWhiteList = vspace.optString("white_list", "");
                    // The black list is read from the key "blank_list".
                    this.vspaceBlackList = vspace.optString("blank_list", "");
                    // version 4 denotes SM4
                    this.vspaceAlgo = GatewayLink
                            .getSSLSMXVersion(vspace.optString(
                                    "encrypt_algorithm", "aes")) == 4 ? "sm4"
                            : "aes";
                }
            }

            // Device management ends up enabled only when the flag is set and "control" parses to
            // an object; otherwise it is switched back off.
            this.dmEnable = mpolicy.optInt("app_device_mdm", 0) != 0;
            if (this.dmEnable) {
                final JSONObject dm = SPJSONUtil.parseObject(mpolicy
                        .optString("control"));
                if (dm != null) {
                    this.dmEnable = true;
                    // The camera stays allowed when disable_camera is 0 or missing.
                    this.dmCameraEnable = dm.optInt("disable_camera") == 0;
                    if (dm.optInt("enable_pass_policy") > 0) {
                        this.dmPasswordType = dm.optInt("pass_policy_type");
                        this.dmPasswordLen = dm.optInt("pass_length");
                        // Example: lock_screen=1 and lock_time=5 give dmLockScreen 300;
                        // lock_screen=0 gives 0. Without enable_pass_policy, all three password
                        // fields keep their initialize values.
                        int timeout = 0;
                        if (dm.optInt("lock_screen") >= 1)
                            timeout = dm.optInt("lock_time");
                        this.dmLockScreen = 60 * timeout;
                    }
                } else
                    this.dmEnable = false;
            }
        }

        this.inetBlockingEnable = userdata.optInt("split_tunnel_open", 0)!=0;
        final String blacks = userdata.optString("split_tunnel_list");
        // The single & evaluates both sides but gives the same result as &&; without both
        // conditions the list stays empty.
        if (this.inetBlockingEnable & !TextUtils.isEmpty(blacks))
            this.inetBlockingBlackList = SPIPUtil.ipRulesToPool(blacks.trim(), "|").combine().getIPRanges();

        // Replaced on every call, so a missing key clears any earlier value to null.
        this.dnsSplit = userdata.optJSONObject("dns_split");

        PLog.v(this.toString());
    }

    /**
     * Resets the switches both parsers set, and clears the blocking list in place rather than
     * replacing it.
     */
    private void initialize()
    {
        vspaceEnable = false;
        vspaceEraseOnUninstall = false;
        vspaceEraseOnRooted = false;
        vspaceEraseOnTimeout = 0;
        gestureExpires = 0;
        gestureLogin = false;

        inetBlockingEnable = false;
        inetBlockingBlackList.clear();

        dmEnable = false;
        dmCameraEnable = true;
        dmPasswordType = 0;
        dmPasswordLen = 0;
        dmLockScreen = 0;

        pkgappNotifyEnable = false;
        pkgappUpgrade = 0;
        pkgappNCEnable = false;
    }

    @Override
    public String toString()
    {
        return "UserPolicy[vspaceEnable=" + vspaceEnable
                + ", vspaceEraseOnUninstall=" + vspaceEraseOnUninstall
                + ", vspaceEraseOnRooted=" + vspaceEraseOnRooted
                + ", vspaceEraseOnTimeout=" + vspaceEraseOnTimeout
                + ", gestureExpires=" + gestureExpires + ", gestureLogin="
                + gestureLogin + ", inetBlocking=" + this.inetBlockingEnable
                + ", inetBlockingBlackList="
                + this.inetBlockingBlackList.toString()
                + ", dmEnable=" + dmEnable
                + ", dmCameraEnable=" + dmCameraEnable
                + ", dmPasswordType=" + dmPasswordType + ", dmPasswordLen="
                + dmPasswordLen + ", dmLockScreen=" + dmLockScreen
                + ", pkgappNotifyEnable=" + pkgappNotifyEnable
                + ", pkgappNCEnable=" + pkgappNCEnable
                + ", pkgappUpgrade=" + pkgappUpgrade + "]";
    }
}
