// Stand-in for the VPN SDK's IPHost (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import java.io.Serializable;

/**
 * A hosts-file entry the gateway hands out: host name and its IPv4 address.
 */
public class IPHost implements Serializable {
    public String ip;
    public String host;

    public IPHost(String ip, String host) {
        this.ip = ip;
        this.host = host;
    }
}
