// Stand-in for the VPN SDK's SPToolConnectTask (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.vpn;

import com.garvira.comm.entry.SPMessageCallbackEx;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Probes one "host:port" address (port 443 when none is given) with a TCP connect and reports it:
 * msgid 0 reachable, -1 not. The shared counter holds the probes still running.
 */
public class SPToolConnectTask implements Runnable {
    private static final int TIMEOUT_MS = 5000;

    private final AtomicInteger remained;
    private final String address;
    private final SPMessageCallbackEx callback;

    public SPToolConnectTask(AtomicInteger remained, String address, SPMessageCallbackEx callback) {
        this.remained = remained;
        this.address = address;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean reachable = false;
        int colon = address.lastIndexOf(':');
        try (Socket socket = new Socket()) {
            String host = colon > 0 ? address.substring(0, colon) : address;
            int port = colon > 0 ? Integer.parseInt(address.substring(colon + 1)) : 443;
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            reachable = true;
        } catch (Exception ignored) {
        }
        remained.decrementAndGet();
        if (callback != null) {
            callback.onMessage(reachable ? 0 : -1, address);
        }
    }
}
