// Stand-in for the VPN SDK's SPInetAddress (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.net;

/**
 * An address with a TCP port range, e.g. ip 10.0.0.1, ports 80 to 443.
 */
public class SPInetAddress {
    public String ip = "";
    public int port1;
    public int port2;
}
