// Stand-in for the VPN SDK's SPHttpResponse (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.net;

import java.net.HttpURLConnection;

/**
 * What SPHttpClient reads from one HTTP reply.
 */
public class SPHttpResponse {
    public String url = "";
    public HttpURLConnection conn;
    public int code;
    public long lastModified;
    public long contentLength;
    public String charset = "";
    public String filename = "";

    /**
     * 200 for a whole body, 206 for a requested range.
     */
    public boolean isOK() {
        return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL;
    }
}
