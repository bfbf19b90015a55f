// Stand-in for the VPN SDK's SPIPCIDR (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.net;

/**
 * One IPv4 network as a start address (host order) and its prefix length.
 */
public class SPIPCIDR {
    public long address;
    public int prefix;

    public SPIPCIDR(long address, int prefix) {
        this.address = address;
        this.prefix = prefix;
    }
}
