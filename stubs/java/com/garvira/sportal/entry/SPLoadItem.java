// Stand-in for the VPN SDK's SPLoadItem (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import java.io.Serializable;

/**
 * One gateway address with its reported load.
 */
public class SPLoadItem implements Serializable {
    public String host = "";
    public int port;
    public int load;
}
