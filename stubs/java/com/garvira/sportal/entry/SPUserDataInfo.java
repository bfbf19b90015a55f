// Stand-in for the VPN SDK's SPUserDataInfo (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the gateway gives a logged-in user: services, hosts, policy and tunnel settings.
 */
public class SPUserDataInfo implements Serializable {
    public int uid;
    public String proto_version = "";
    public String smxAlgCipher = "";
    public boolean noBlockHeaderEnabled;
    public SPUserPolicy policy = new SPUserPolicy();
    public List<SPServiceInfo> proxySvcList = new ArrayList<>();
    public List<SPServiceInfo> ncSvcList = new ArrayList<>();
    public List<IPHost> iphosts = new ArrayList<>();
    public List<SPLoadItem> loads = new ArrayList<>();
    /**
     * The app package the gateway offers for self-update, or null when there is none.
     */
    public String pkg_appinfo;
}
