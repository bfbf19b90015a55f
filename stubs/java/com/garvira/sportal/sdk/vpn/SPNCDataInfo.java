// Stand-in for the VPN SDK's SPNCDataInfo (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.vpn;

import com.garvira.sportal.entry.SPServiceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What SPNCService needs to build the tunnel, passed in its start intent.
 */
public class SPNCDataInfo implements Serializable {
    public String vpn_host = "";
    public int vpn_port = 443;
    public String username = "";
    public byte[] ticket = new byte[0];
    public boolean autoLogin;
    public boolean toastMsg = true;
    /**
     * Failed connection rounds before giving up; 0 or less retries without limit.
     */
    public int errorTimes;
    public List<SPServiceInfo> svcList = new ArrayList<>();
    public List<String> allowedPkgNames = new ArrayList<>();
    public List<String> bypassPkgNames = new ArrayList<>();
    public List<String> bypassIPs = new ArrayList<>();
}
