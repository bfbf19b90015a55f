/*
 * Declares the host resolver that BaseHttp's client calls; an implementation returns the addresses
 * or throws UnknownHostException to fail the lookup.
 */
package com.melvenex.canteen.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Resolves host names for the HTTP tool.
 */
public abstract class BaseDnsTool {

    public abstract List<InetAddress> getIpAddresses(String host) throws UnknownHostException;
}
