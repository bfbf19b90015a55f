// Stand-in for the VPN SDK's GatewayLink (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.gateway;

import java.util.Locale;

public final class GatewayLink {
    private GatewayLink() {
    }

    /**
     * The SM suite a cipher name asks for, 1 to 4 as in SPLibBridge's SSL_FLAG_SMX_SM values, e.g.
     * "ECC-SM4-SM3" gives 4; 0 when the name is empty or names no SM suite.
     */
    public static int getSSLSMXVersion(String cipher) {
        String name = cipher == null ? "" : cipher.toUpperCase(Locale.ENGLISH);
        for (int version = 4; version >= 1; version--) {
            if (name.contains("SM" + version)) {
                return version;
            }
        }
        return 0;
    }
}
