// Stand-in for the VPN SDK's SPSecIDUserInfo (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.secid;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the ID server answers to a login or token refresh.
 */
public class SPSecIDUserInfo {
    public String host = "";
    public int port;
    public String username = "";
    public String access_token = "";
    /**
     * The next step the server asks for: 0 done, 2 virus scan, 3 SMS code, 4 e-mail code, 5 new
     * password.
     */
    public int req_code;
    public boolean otp_offline;
    public long otp_offset;
    public List<SPSecIDExtAppInfo> apps = new ArrayList<>();
    /**
     * The bound devices as JSON array text.
     */
    public String bind_dev_list = "";
    public PassPolicy pass_policy = new PassPolicy();

    /**
     * The server's password rules.
     */
    public static class PassPolicy {
        public JSONObject rules = new JSONObject();

        public JSONObject toJSON() {
            return rules;
        }
    }
}
