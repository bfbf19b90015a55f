// Stand-in for the VPN SDK's SPAuthServerInfo (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The authentication server a user logs in with.
 */
public class SPAuthServerInfo implements Serializable {
    public int id;
    public String name = "";
    public int sub_id;
    public int sub_type;

    /**
     * A null object gives an empty entry.
     */
    public static SPAuthServerInfo fromBrokerJSON(JSONObject json) {
        SPAuthServerInfo info = new SPAuthServerInfo();
        if (json != null) {
            info.id = json.optInt("id");
            info.name = json.optString("name");
            info.sub_id = json.optInt("sub_id");
            info.sub_type = json.optInt("sub_type");
        }
        return info;
    }
}
