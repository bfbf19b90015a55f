/*
 * Opens HttpURLConnections that reach the network through a local proxy on the port reported by
 * SPLibBridge. The proxy is used either as a standard HTTP proxy or by rewriting the URL into a
 * /_proxy/ path that carries the hex-encoded JSON of the target. download sets up and connects a
 * connection, then parseResponseHeader copies status, length, modification time, charset and any
 * Content-Disposition filename into an SPHttpResponse. The response's conn stays open for the
 * caller to read. HTTPS connections get trust and hostname checks that delegate to the platform
 * defaults.
 */
package com.garvira.comm.net;

import android.annotation.SuppressLint;
import android.os.Build;

import com.garvira.PLog;
import com.garvira.comm.app.SPOEM;
import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.comm.utils.SPStringUtil;
import com.garvira.sportal.jni.SPLibBridge;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class SPHttpClient {
    /**
     * Both timeouts are in milliseconds and pretreatmentConn applies them to every connection.
     */
    public static final int TIMEOUT_CONN=8000;
    public static final int TIMEOUT_READ=8000;
    /**
     * buildCookie joins these entries into one Cookie header; iteration also locks on the map
     * itself, because a synchronized map does not lock its iterators.
     */
    private static Map<String, String> cookies = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Delegates every check to the platform default verifier, so host names are matched the same
     * way as for a plain HttpsURLConnection.
     */
    public static class SPHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String urlHostName, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
        }
    }
    /**
     * Forwards every client and server check to the first X509TrustManager of the default
     * TrustManagerFactory, so chains are validated against the platform key store.
     */
    public static class SPX509TrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(certs, authType);
        }
        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(certs, authType);
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // getAcceptedIssuers cannot throw, so a failed lookup is reported as an empty issuer
            // list.
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException ex) {
                return new X509Certificate[0];
            }
        }
        /**
         * Looks the manager up on each call, and passing a null KeyStore to init selects the
         * platform default trust store. Factory errors are rethrown as CertificateException, and
         * the same exception is thrown when no X509 manager is offered.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager t : tmf.getTrustManagers()) {
                    if (t instanceof X509TrustManager)
                        return (X509TrustManager) t;
                }
            } catch (GeneralSecurityException ex) {
                throw new CertificateException(ex);
            }
            throw new CertificateException("No X509TrustManager available");
        }
    };

    /**
     * Returns a response with conn connected and headers parsed but the body unread, so the caller
     * must read and close it. Any failure is swallowed and the partly filled response is returned,
     * which is why getPage and SPHttpDownloadTask check isOK. A Range header is sent only when
     * firstBytePos is above zero, e.g. 100 and 199 give bytes=100-199.
     */
    public static SPHttpResponse download(String url, long ifModifiedSince, long firstBytePos, long lastBytePos) {
        SPHttpResponse hr = new SPHttpResponse();
        hr.url = url;
        try {
            pretreatmentConn(hr, url);
            if (firstBytePos>0) {
                hr.conn.setRequestProperty("Range", "bytes="+firstBytePos+"-"+lastBytePos);
            }
            if (ifModifiedSince>0) {
                hr.conn.setIfModifiedSince(ifModifiedSince);
            }
            hr.conn.connect();
            return parseResponseHeader(hr, hr.conn);
        } catch (Exception e) {
            return hr;
        }
    }

    /**
     * The body is written in the platform default charset. parseResponseHeader's getResponseCode
     * completes the exchange, the parsed result is discarded, and errors are only printed.
     */
    public static void post(String url, String data) {
        SPHttpResponse hr = new SPHttpResponse();
        hr.url = url;
        try {
            pretreatmentConn(hr, url);
            hr.conn.setRequestMethod("POST");
            hr.conn.setDoOutput(true);
            hr.conn.connect();
            hr.conn.getOutputStream().write(data.getBytes());
            hr.conn.getOutputStream().flush();
            hr.conn.getOutputStream().close();
            parseResponseHeader(hr, hr.conn);
            hr.conn.disconnect();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the whole body of a successful download into memory and decodes it with the platform
     * default charset. On any failure it returns what was read so far, which may be an empty
     * string.
     */
    public static String getPage(String url) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        SPHttpResponse hr = download(url,0,0,0);
        if(hr.isOK()) {
            long recv=0;
            try {
                byte[] buffer = new byte[100 * 1024];
                InputStream input = hr.conn.getInputStream();
                // A contentLength below 1 means the length is unknown, so reading stops only at
                // end of stream; otherwise it stops once the announced byte count is reached.
                while (recv < hr.contentLength || hr.contentLength < 1) {
                    int cur = input.read(buffer);
                    if (cur <= 0)
                        break;
                    recv += cur;
                    baos.write(buffer, 0, cur);
                }
                hr.conn.getInputStream().close();
                hr.conn.disconnect();
            } catch(Exception e) {
            }
        }
        return baos.toString();
    }

    @SuppressLint("TrulyRandom")
    private static void pretreatmentConn(SPHttpResponse hr, String url) throws Exception {
        int proxy_port = SPLibBridge.getProxyPort();
        if (SPOEM.oemName().equals("main_cntls") || SPOEM.isOEM_MPolicyZJ() || SPLibBridge.isNetHooking() || url.indexOf("127.0.0.1")>0) {
            // Only the two OEM cases rewrite the URL: the target is wrapped as JSON with a url
            // key, hex-encoded and appended to the local /_proxy/ path, the same form getProxyUrl
            // builds.
            if (SPOEM.isOEM_MPolicyZJ() || SPOEM.oemName().equals("main_cntls")) {
                JSONObject json = new JSONObject();
                SPJSONUtil.put(json, "url", url);
                url = "http://127.0.0.1:"+proxy_port+"/_proxy/" +
                        SPStringUtil.byte2Hex(json.toString().getBytes());
            }
            hr.conn = (HttpURLConnection) new URL(url).openConnection();
        } else {
            // In every other case the local proxy port serves as a standard HTTP proxy, and the
            // URL is left unchanged.
            SocketAddress sa = new InetSocketAddress("127.0.0.1", proxy_port);
            Proxy proxy = new Proxy(Proxy.Type.HTTP, sa);
            hr.conn = (HttpURLConnection) new URL(url).openConnection(proxy);
        }
        hr.conn.setConnectTimeout(TIMEOUT_CONN);
        hr.conn.setReadTimeout(TIMEOUT_READ);
        hr.conn.setRequestProperty("Connection", "Keep-Alive");
        // The check uses the possibly rewritten url, so an HTTPS target sent through the /_proxy/
        // path gets a plain HTTP connection and skips this block.
        if (url.startsWith("https")) {
            HttpsURLConnection sconn = (HttpsURLConnection) hr.conn;
            TrustManager[] tm = new TrustManager[1];
            tm[0] = new SPX509TrustManager();
            final String protocol=Build.VERSION.SDK_INT<9?"TLS":"SSL";
            SSLContext sc = SSLContext.getInstance(protocol);
            // A fresh context is built for each connection, with no client key managers and the
            // platform-delegating trust manager.
            sc.init(null, tm, new SecureRandom());
            sconn.setSSLSocketFactory(sc.getSocketFactory());
            sconn.setHostnameVerifier(new SPHostnameVerifier());
        }
    }

    /**
     * Joins the stored cookies as name=value, or as a bare name when the value is empty, each
     * followed by "; ", and trim drops the final space. No header is set when the map is empty.
     */
    private static void buildCookie(HttpURLConnection conn) {
        if (conn == null)
            return;
        StringBuilder sb = new StringBuilder();
        synchronized (cookies) {
            Iterator<Map.Entry<String, String>> it = cookies.entrySet().iterator();
            while (it.hasNext()) {
                final Map.Entry<String, String> entry = it.next();
                sb.append(entry.getKey());
                if (entry.getValue().length() > 0) {
                    sb.append("=");
                    sb.append(entry.getValue());
                }
                sb.append("; ");
            }
        }
        final String cookie = sb.toString().trim();
        if (cookie.length() > 0) {
            conn.setRequestProperty("Cookie", cookie);
        }
    }

    /**
     * Fills hr from conn and returns it, creating a new response when hr is null. If
     * getResponseCode fails, the error is logged, code keeps its previous value, and the remaining
     * header reads still run.
     */
    private static SPHttpResponse parseResponseHeader(SPHttpResponse hr, HttpURLConnection conn) {
        String key, value;
        int i;
        if (hr == null)
            hr = new SPHttpResponse();
        hr.conn = conn;
        try {
            hr.code = conn.getResponseCode();
        } catch(Exception ex) {
            PLog.i(ex);
        }
        hr.lastModified = conn.getLastModified();
        hr.contentLength = conn.getContentLength();
        String contentType = conn.getContentType();
        // Only a content type containing utf-8 sets charset; any other value leaves hr.charset as
        // it was.
        if (contentType.toLowerCase(Locale.ENGLISH).indexOf("utf-8")>=0)
            hr.charset = "UTF-8";
        // Header keys are read from index 1 until the first null key, and only Content-Disposition
        // values are used.
        for (i = 1; (key = conn.getHeaderFieldKey(i)) != null; i++) {
            value = conn.getHeaderField(i);
            if (key.equalsIgnoreCase("Content-Disposition")) {
                parseFilename(hr, value);
            }
        }
        return hr;
    }

    /**
     * Takes the first filename= or filename*= parameter and stops. For a plain filename, the
     * quotes are removed and the ISO-8859-1 bytes are re-decoded as UTF-8 when they form valid
     * UTF-8, otherwise as GBK. Values of three characters or fewer are ignored.
     */
    private static void parseFilename(SPHttpResponse hr, String value) {
        PLog.i("SPHttpClient parseFilename " + value);
        for (String str : value.split(";")) {
            str = str.trim();
            if (str.startsWith("filename=")) {
                String filename = str.substring(9);
                if (filename.length() > 3) {
                    hr.filename = filename.replaceAll("\"", "");
                    try {
                        String
                                charset = SPStringUtil.isUTF8(hr.filename.getBytes("ISO-8859-1")) ? "UTF-8" : "GBK";
                        hr.filename = new String(hr.filename.getBytes("ISO-8859-1"), charset);
                        // When the decoded name still contains "?" and the URL is known, the query
                        // is searched from its last parameter backwards. The first GBK-decoded
                        // value with a dot after its first character is used, e.g.
                        // ?id=7&name=a.pdf gives a.pdf.
                        if (hr.url==null || hr.filename.indexOf("?")<0)
                            return;
                        // parse filename in GET parameters
                        URL url = new URL(hr.url);
                        String[] kvn = url.getQuery().split("&");
                        for (int i=kvn.length-1; i>=0; i--) {
                            try {
                                int idx = kvn[i].indexOf("=");
                                if (idx >= 0) {
                                    String name = URLDecoder.decode(kvn[i].substring(idx+1), "GBK");
                                    if (name.indexOf(".") > 0) {
                                        hr.filename = name;
                                        break;
                                    }
                                }
                            } catch(Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                        PLog.v(ex);
                    }
                }
                break;
            } else if (str.startsWith("filename*=")) {
                // Everything after the two single quotes is URL-decoded as UTF-8, e.g.
                // filename*=UTF-8''a%20b.txt gives "a b.txt". If decoding fails, the undecoded
                // text is kept.
                int pos = str.indexOf("''", 10);
                hr.filename = str.substring(pos+2);
                try {
                    hr.filename = URLDecoder.decode(hr.filename, "UTF-8");
                } catch(Exception ex) {}
                break;
            }
        }
    }

    /**
     * Builds the same /_proxy/ URL that pretreatmentConn uses for the two OEM cases, without
     * opening a connection.
     */
    public static String getProxyUrl(String url) {
        int proxy_port = SPLibBridge.getProxyPort();
        JSONObject json = new JSONObject();
        SPJSONUtil.put(json, "url", url);
        return "http://127.0.0.1:"+proxy_port+"/_proxy/" +
            SPStringUtil.byte2Hex(json.toString().getBytes());
    }
}
