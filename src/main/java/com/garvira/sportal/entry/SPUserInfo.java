/*
 * Holds a signed-in user's ids, name, ticket (as text and as bytes) and the next authentication
 * step, built from broker JSON by fromBrokerJSON or copied from another instance by copyFrom.
 */
package com.garvira.sportal.entry;

import com.garvira.comm.utils.SPStringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class SPUserInfo implements Serializable {

    private static final long serialVersionUID = -7432749441911851916L;

    public static final int TICKET_LEN = 32;

    public SPUserInfo() {
    }

    public SPAuthServerInfo authsvr = new SPAuthServerInfo();
    /**
     * Fixed at TICKET_LEN bytes; copyFrom copies exactly this many bytes into the existing array.
     */
    public byte[] ticket = new byte[TICKET_LEN];
    public String ticketstr = "";
    public int uid = 0;
    public String username = "";
    public String password = "";
    public int eid = 0;
    public int authType = 0;
    public boolean passwResetable = true;

    public JSONObject extra = null;
    public String authJStr = "";

    public static SPUserInfo fromBrokerJSON(JSONObject json) {
        SPUserInfo user = new SPUserInfo();
        user.uid = json.optInt("uid");
        user.eid = json.optInt("eid");
        user.username = json.optString("username");
        user.ticketstr = json.optString("ticket");
        // The byte form is derived from the ticket string, so both always come from the same
        // "ticket" value here.
        user.ticket = SPStringUtil.ticketToBytes(user.ticketstr);
        user.extra = json.optJSONObject("extra");
        user.authsvr = SPAuthServerInfo.fromBrokerJSON(json
                .optJSONObject("next_auth"));
        // The auth type is taken from the next auth server's sub_type, not from a key of its own.
        user.authType = user.authsvr.sub_type;
        user.authJStr = json.optString("login_json");
        user.passwResetable = json.optInt("pass_resetable") > 0;

        return user;
    }

    /**
     * authsvr and extra end up shared with the source, not duplicated; password is not copied; the
     * source ticket must hold at least ticket.length bytes or System.arraycopy throws.
     */
    public void copyFrom(SPUserInfo user) {
        uid = user.uid;
        eid = user.eid;
        username = user.username;
        authsvr = user.authsvr;
        System.arraycopy(user.ticket, 0, ticket, 0, ticket.length);
        ticketstr = user.ticketstr;
        extra = user.extra;
        authsvr = user.authsvr;
        authType = user.authType;
        passwResetable = user.passwResetable;
        authJStr = user.authJStr;
    }

    /**
     * Returns an empty string both when there is no extra object and when the key is missing from
     * it.
     */
    public String getExtra(String kname) {
        return extra != null ? extra.optString(kname, "") : "";
    }
}
