// Stand-in for the VPN SDK's SPMessageCallbackEx (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.entry;

/**
 * Receives one result of an asynchronous SDK task, e.g. a probed address: msgid 0 for success.
 */
public interface SPMessageCallbackEx {
    void onMessage(int msgid, String msg);
}
