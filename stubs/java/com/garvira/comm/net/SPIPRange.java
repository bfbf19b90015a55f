// Stand-in for the VPN SDK's SPIPRange (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.net;

import java.io.Serializable;

/**
 * An inclusive IPv4 address range, both ends in host order.
 */
public class SPIPRange implements Serializable {
    public long start;
    public long end;

    public SPIPRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return start + "-" + end;
    }
}
