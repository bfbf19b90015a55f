/*
 * Holds the network proxy's address, port, username and password, each written through its own
 * setter.
 */
package com.syvotro.android.ring_saturn_auth.model;

/**
 * The network proxy the authorisation service reports.
 */
public class DeviceProxyModel {
    private String proxyAddress;
    /**
     * Stays 0 until setProxyPort is called; the String fields stay null.
     */
    private int proxyPort;
    private String proxyUsername;
    private String proxyPassword;

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public void setProxyUsername(String proxyUsername) {
        this.proxyUsername = proxyUsername;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }
}
