/*
 * Holds one service entry (identity, groups, access mode, host, address, port and the orig_*
 * strings), built from a broker JSON object by fromBrokerJSON and written out again by toJSON.
 * fromBrokerJSON reads every key with org.json's opt methods, so a missing key gives 0 or an empty
 * string instead of an exception.
 */
package com.garvira.sportal.entry;

import android.text.TextUtils;

import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.comm.utils.SPStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SPServiceInfo implements Serializable
{
    private static final long serialVersionUID = 283393694616026951L;

    public static final int TYPE_HTTP = 1;
    public static final int TYPE_HTTPS = 2;
    public static final int TYPE_FTP = 3;

    public static final int ACCESS_PROXY = 0;
    public static final int ACCESS_NC = 1;
    public static final int ACCESS_RDP = 4;

    public int id = 0;
    public int groupid = 0;
    /**
     * Filled only by fromBrokerJSON from the comma-separated "groupids" string; only ids above
     * zero are kept, in their original order.
     */
    public List<Integer> groupids = new ArrayList();
    public String name = "";
    /**
     * Defaults to TYPE_HTTP, the same value fromBrokerJSON uses when "type" is absent.
     */
    public int type = 1;
    public int access = 0;
    public int access_agent = 0;
    public int flag = 0;
    public boolean hidden = false;
    public String hostname = "";
    public String ipaddr = "";
    public int port = 0;
    public String path = "";

    public String orig_servername = "";
    public String orig_serverip = "";
    public String orig_typeport = "";

    @Override
    public String toString()
    {
        return "ServiceInfo[id=" + id + ",name=" + name + ",type=" + type
                + ",access=" + access + ",access_agent=" + access_agent
                + ",hostname=" + hostname + ",ipaddr=" + ipaddr + ",path="
                + path + ",port=" + port + "]";
    }

    /**
     * Every numeric field except port is written as a decimal string, and "flag" is always "0"
     * whatever the field holds; name, path, groupid, groupids and hidden are not written.
     */
    public JSONObject toJSON() {
        JSONObject json_svc = new JSONObject();
        SPJSONUtil.put(json_svc, "id", String.valueOf(this.id));
        SPJSONUtil.put(json_svc, "type", String.valueOf(this.type));
        SPJSONUtil.put(json_svc, "access", String.valueOf(this.access));
        SPJSONUtil.put(json_svc, "access_agent",
                String.valueOf(this.access_agent));
        SPJSONUtil.put(json_svc, "flag", "0");
        SPJSONUtil.put(json_svc, "hostname", this.hostname);
        SPJSONUtil.put(json_svc, "ipaddr", this.ipaddr);
        SPJSONUtil.put(json_svc, "port", this.port);
        SPJSONUtil.put(json_svc, "orig_servername", this.orig_servername);
        SPJSONUtil.put(json_svc, "orig_serverip", this.orig_serverip);
        SPJSONUtil.put(json_svc, "orig_typeport", this.orig_typeport);

        return json_svc;
    }

    public static SPServiceInfo fromBrokerJSON(JSONObject json)
    {
        SPServiceInfo svc = new SPServiceInfo();
        svc.id = json.optInt("id");
        svc.groupid = json.optInt("groupid");
        {
            final String groupids = json.optString("groupids");
            if (groupids!=null && groupids.length()>0)
            {
                // Example: "3,0,7" gives pieces 3, 0 and 7; 0 is dropped, so groupids becomes [3,
                // 7] and groupid becomes 3.
                final String[] pieces = groupids.split(",");
                for(final String piece : pieces)
                {
                    final int groupid = SPStringUtil.parseInt(piece);
                    if (groupid > 0)
                        svc.groupids.add(groupid);
                }
                // The first kept group replaces the plain "groupid" value; if no piece is
                // positive, groupid keeps what the "groupid" key gave.
                if (svc.groupids.size()>0)
                    svc.groupid = svc.groupids.get(0);
            }
        }
        svc.name = json.optString("name");
        svc.access = json.optInt("access");
        // A missing "type" gives TYPE_HTTP, while a missing "access" gives 0, which is
        // ACCESS_PROXY.
        svc.type = json.optInt("type", TYPE_HTTP);
        svc.flag = 0;
        svc.hostname = json.optString("hostname");
        svc.path = json.optString("path");
        svc.access_agent = json.optInt("access_agent");
        // Any positive "hidden" value counts as hidden; 0, negatives and a missing key do not.
        svc.hidden = json.optInt("hidden") > 0;
        svc.orig_servername = json.optString("orig_servername");
        svc.orig_serverip = json.optString("orig_serverip");
        svc.orig_typeport = json.optString("orig_typeport");
        svc.hostname = json.optString("hostname");
        // The address is the start of the IPv4 range, and the IPv6 range start is used only when
        // that is empty; the port is likewise the range start.
        svc.ipaddr = json.optString("ipv4_start");
        if (TextUtils.isEmpty(svc.ipaddr))
            svc.ipaddr = SPStringUtil.opt(json.optString("ipv6_start"));
        svc.port = json.optInt("port_start");

        return svc;
    }
}
