/*
 * Resolves a host with InetAddress.getAllByName and wraps the resulting array in a fixed-size
 * list; BaseHttp uses this when no other tool is set.
 */
package com.melvenex.canteen.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves through the system resolver.
 */
public class SystemDnsTool extends BaseDnsTool {

    @Override
    public List<InetAddress> getIpAddresses(String host) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(host));
    }
}
