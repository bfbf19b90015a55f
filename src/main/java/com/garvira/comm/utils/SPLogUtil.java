/*
 * Packages a log file on the device and uploads it as a multipart POST, showing progress and
 * results in popups. uploadLog checks the file, moves itself to a worker thread, shows a waiting
 * popup, gathers device details, then sends the same file first to the VPN server through
 * upLogToVpn and then to a fixed log service. Both uploads frame the file with uploadLogHeader and
 * uploadLogTail and stream it through writeLog, so those three must always be written in that
 * order on one output stream. The popup texts are shared static fields that uploadLog switches to
 * English before any of them is shown.
 */
package com.garvira.comm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garvira.comm.app.SPApplication;
import com.garvira.comm.app.SPOEM;
import com.garvira.comm.net.SPHttpClient;
import com.garvira.comm.view.SPPopupClosedListener;
import com.garvira.comm.view.SPPopupMsgBox;
import com.garvira.comm.view.SPPopupWaiting;
import com.garvira.sportal.entry.SPTunStatus;
import com.garvira.sportal.sdk.SPVPNClient;
import com.garvira.sportal.secid.uniq.SPUniqueIDUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no per-call state apart from the popup text fields,
 * which every call reads.
 */
public class SPLogUtil {
    private static final String TAG = "SPLogUtil";

    private static String[] LOGCAT_CMD = new String[] { "logcat", "-d", "-s",
            "vpncore:V", "vpnclient:V", "sportal:V","secm:V","secmobi:V", "*:F",
            "*:E", "*:W"};
    // Wait for upload log popup box
    private static String title_waiting = "请稍后";
    private static String status = "正在收集日志信息";
    private static String collect_err = "收集设备信息失败: ";
    private static String uploading_log = "正在上传日志信息";
    private static String upload_err = "上传失败";
    private static String logserv_err1 = "日志服务器异常(错误码 ";
    private static String logserv_err2 = "),请联系管理员.";
    // exception popup mesage box for upload exception.
    private static String tips = "提示";
    private static String connect_err = "无法连接日志服务器";
    private static String log_err = "收集或上传日志失败: ";
    private static String cancel = "取消";
    private static String retry = "重试";
    // error msg for save log on the sdcard.
    private static String init_log_err = "日志文件生成失败";

    /**
     * Runs in three phases: file checks on the caller's thread, then a blocking upload on a worker
     * thread, then a result or error popup posted back to the main thread. Failures inside the VPN
     * upload are only logged; failures on the log service upload end in a popup that offers
     * another attempt.
     */
    @SuppressLint("TrulyRandom")
    public static void uploadLog(final Context context, final String log_path,
            final String svr_host, final int svr_port, final String auth_user, final String ticket) {

        // Once these fields hold English text, nothing in this class sets them back, so later
        // calls in the same process keep showing English.
        if (SPApplication.isLocale_En()) {
            // Wait for upload log
            title_waiting = "Waitting";
            status = "Collecting log...";
            collect_err = "Collected log error: ";
            uploading_log = "uploading log info";
            upload_err = "upload error";
            logserv_err1 = "log server error(Error Code ";
            logserv_err2 = "),please contact adminstrator.";
            // exception popup mesage box for upload exception.
            tips = "Info";
            connect_err = "connect log server error";
            log_err = "collect or upload log error: ";
            cancel = "cancel";
            retry = "retry";
            // error msg for save log on the sdcard.
            init_log_err = "megre log file failed";
        }

        File file = new File(log_path);
        // A missing path, a directory or a zero-byte file stops here with a short toast that names
        // the path, and nothing is sent anywhere.
        if (!file.exists() || file.isDirectory() || file.length() == 0) {
            Toast.makeText(context.getApplicationContext(), init_log_err + ":" + log_path, Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "uploadLog file path is " + log_path);
        // the upload blocks, so move it off the main thread
        if (SPSystemUtil.isRunInMainThread()) {
            // The new thread calls uploadLog again with the same arguments; that second call
            // repeats the locale and file checks, finds it is off the main thread, and goes on to
            // the upload.
            new Thread() {
                @Override
                public void run() {
                    uploadLog(context, log_path, svr_host, svr_port, auth_user, ticket);
                }
            }.start();
            return;
        }

        // The popup can only be created on the main thread, so its reference is passed back
        // through this holder; the later msgbox.get() calls rely on the posted runnable having
        // already run.
        final AtomicReference<SPPopupWaiting> msgbox = new AtomicReference<SPPopupWaiting>();
        SPIntentUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                msgbox.set(SPPopupWaiting.popup(context, title_waiting,
                        null, null));
                msgbox.get().setMessage(status);
            }
        }, 0);
        // Pauses the worker for one second after posting the popup and before the device details
        // are gathered.
        SPSystemUtil.sleepEx(1000);

        // devinfo collects the device fingerprint plus the server host, the port as text, the user
        // name and the OEM name under dotted keys.
        JSONObject devinfo = SPUniqueIDUtil.getDeviceFP(context);
        SPJSONUtil.put(devinfo, "svr.host", svr_host);
        SPJSONUtil.putStr(devinfo, "svr.port", svr_port);
        SPJSONUtil.put(devinfo, "svr.username", auth_user);
        SPJSONUtil.put(devinfo, "app.oem", SPOEM.oemName());
        
        // Tunnel details are added only when the tunnel status reports a non-empty VPN host.
        SPTunStatus tun = SPVPNClient.getTunnelStatus();
        if (!TextUtils.isEmpty(tun.vpn_host)) {
            SPJSONUtil.put(devinfo, "vpn.tunnel.status", tun.toJSON());
        }
        
        JSONArray admins = new JSONArray();
        // Any failure while listing active admin packages is swallowed, so "dev.admins" is still
        // written, possibly as an empty array.
        try {
            List<String> pkgnames = SPSystemUtil.getActiveAdminPkgnames(context);
            
            for (String pkgname : pkgnames) {
                admins.put(pkgname);
            }
        }
        catch (Exception e) {}
        SPJSONUtil.put(devinfo, "dev.admins", admins);

        try {
            // Serialising devinfo with two-space indentation is the check for the collection step;
            // if it throws, the waiting popup is closed, the collect_err message is shown, and
            // neither upload runs.
            devinfo.toString(2).getBytes();
        } catch (final Exception ex) {
            SPIntentUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    msgbox.get().close(0);
                    SPPopupMsgBox.popup(context, "",
                            collect_err + ex.getLocalizedMessage());
                }
            }, 0);
            return;
        }

        msgbox.get().setMessage(uploading_log);

        // upload to vpn server
        Log.v(TAG, "Upload log ticket is " + (TextUtils.isEmpty(ticket) ? "empty" : "set"));
        // The VPN server copy needs both a ticket and a host; without them it is skipped and only
        // the log service upload below runs.
        if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(svr_host)) {
            Log.d(TAG ,"user is not login, do not upload log to vpn");
        } else {
            // This call blocks the worker until the VPN upload finishes or fails, and none of its
            // errors reach the user.
            upLogToVpn(log_path, svr_host, svr_port, auth_user, ticket);
        }

        // upload to log server
        try {

            StringBuilder sburl = new StringBuilder();

            sburl.append("https://log.upload-service.example:8443/upload.php");

            String url = sburl.toString();

            Log.v(TAG, "Upload log to " + url);

            // Connect and read each time out after 8000 ms; a timeout raises an IOException that
            // the catch below reports as connect_err.
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The boundary declared here must match the "*****" that uploadLogHeader and
            // uploadLogTail write, or the server cannot split the parts.
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=*****");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyyMMdd_HHmmss");
            Date date = new Date(System.currentTimeMillis());
            // The name is "vpn-android-" followed by the host and then the user, each with a
            // trailing dash and each left out when empty, then a yyyyMMdd_HHmmss timestamp and
            // ".txt"; with no host and no user it is just "vpn-android-<timestamp>.txt".
            String log_filename = null;
            if (!TextUtils.isEmpty(svr_host)) {
                if (!TextUtils.isEmpty(auth_user)) {
                    log_filename = "vpn-android-" + svr_host + "-" + auth_user + "-" 
                            + simpleDateFormat.format(date) + ".txt";
                } else {
                    log_filename = "vpn-android-" + svr_host + "-"
                            + simpleDateFormat.format(date) + ".txt";
                }
            } else {
                if (!TextUtils.isEmpty(auth_user)) {
                    log_filename = "vpn-android-" + auth_user + "-" 
                            + simpleDateFormat.format(date) + ".txt";
                } else {
                    log_filename = "vpn-android-" + simpleDateFormat.format(date) + ".txt";
                }
            }
            conn.connect();
            // A null ticket is written into the token part as the text "null", because
            // StringBuilder.append does that with a null String.
            conn.getOutputStream().write(uploadLogHeader(log_filename, ticket).getBytes());
            conn.getOutputStream().flush();

            // uploading log
            writeLog(log_path, conn.getOutputStream());

            // Closing the output stream ends the request body, and getResponseCode then waits for
            // the server's reply.
            conn.getOutputStream().write(uploadLogTail().getBytes());
            conn.getOutputStream().close();

            byte[] buffer = new byte[10240];
            int rspcode = conn.getResponseCode();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Log.v(TAG,
                    "Upload " + url + " log response code=" + rspcode);
            if (200 == rspcode) {
                int contentLength = conn.getContentLength();
                InputStream hin = conn.getInputStream();
                int recv = 0;
                // Reads until the announced length is reached, or until end of stream when the
                // length is unknown (below 1). For example, a length of 25000 with this 10240-byte
                // buffer takes reads of up to 10240, 10240 and 4520 bytes, and then recv equals
                // 25000 and the loop stops.
                while (recv < contentLength || contentLength < 1) {
                    int cur = hin.read(buffer);
                    if (cur <= 0)
                        break;
                    recv += cur;

                    baos.write(buffer, 0, cur);
                }
                conn.getInputStream().close();
                conn.disconnect();


                JSONObject rsp = SPJSONUtil.parseObject(baos.toString());
                Log.v(TAG, rsp.toString());
                final StringBuilder msgtitle = new StringBuilder();
                final StringBuilder msgtxt = new StringBuilder();
                
                // Only the "msg" field of the JSON reply is shown, wrapped in big tags under the
                // tips title; when the field is absent the popup body holds only the tags.
                String msg = rsp.optString("msg");
                msgtitle.append(tips);

                msgtxt.append("<big>");
                msgtxt.append(msg);
                msgtxt.append("</big>");
                                        
                SPIntentUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        msgbox.get().close(0);
                        SPPopupMsgBox.popup(context, msgtitle.toString(),
                                msgtxt.toString());
                    }
                }, 0);
            } else {
                // Any status other than 200 closes the waiting popup and shows the code between
                // logserv_err1 and logserv_err2.
                SPIntentUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        msgbox.get().close(0);
                        SPPopupMsgBox.popup(context, upload_err,
                                logserv_err1 + rspcode + logserv_err2);
                    }
                }, 0);

            }

        } catch (final Exception ex) {
            // I/O failures, including timeouts and refused connections, show the generic
            // connect_err text; any other exception shows its own localized message.
            String errmsg = ex instanceof IOException ? connect_err : ex
                    .getLocalizedMessage();
            SPIntentUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    msgbox.get().close(0);
                    // 给个友好的提示
                    SPPopupMsgBox.msgbox(context, tips,
                            log_err + errmsg, new SPPopupClosedListener() {
                                // Dismissing through the negative choice runs the whole uploadLog
                                // again with the original arguments, which repeats the file check
                                // and both uploads.
                                @Override
                                public void onDismissNegative(
                                        DialogInterface dialog) {
                                    super.onDismissPositive(dialog);
                                    uploadLog(context, log_path, svr_host, svr_port, auth_user, ticket);
                                }
                            }, cancel, retry, null);
                }
            }, 0);
        }
    }

    /**
     * Sends the same multipart body as the log service upload to the VPN server's "/rest/log/"
     * path on the given host and port. Every outcome, success or not, ends in a log line only, so
     * the caller cannot tell whether this copy arrived.
     */
    private static void upLogToVpn(String log_path, String svr_host, int svr_port, String username, String ticket) {
        try {
            StringBuilder sburl = new StringBuilder();
            sburl.append("https://" + svr_host + ":" + svr_port + "/rest/log/");
            String url = sburl.toString();
            Log.v(TAG, "Upload log to " + url);

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Over https the connection gets its own socket factory, built from an SSLContext that
            // is initialised with SPHttpClient.SPX509TrustManager in place of the default trust
            // managers.
            if (url.startsWith("https")) {
                HttpsURLConnection sconn = (HttpsURLConnection) conn;
                TrustManager[] trustAllCerts = new TrustManager[] { new SPHttpClient.SPX509TrustManager() };
                String protocol = Build.VERSION.SDK_INT < 9 ? "TLS" : "SSL";
                SSLContext sc = SSLContext.getInstance(protocol);
                sc.init(null, trustAllCerts, new SecureRandom());
                sconn.setSSLSocketFactory(sc.getSocketFactory());
            }

            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=*****");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyyMMdd_HHmmss");
            Date date = new Date(System.currentTimeMillis());
            // Builds the file name by the same host and user rules as uploadLog, here using the
            // username argument.
            String log_filename = null;
            if (!TextUtils.isEmpty(svr_host)) {
                if (!TextUtils.isEmpty(username)) {
                    log_filename = "vpn-android-" + svr_host + "-" + username + "-" 
                            + simpleDateFormat.format(date) + ".txt";
                } else {
                    log_filename = "vpn-android-" + svr_host + "-"
                            + simpleDateFormat.format(date) + ".txt";
                }
            } else {
                if (!TextUtils.isEmpty(username)) {
                    log_filename = "vpn-android-" + username + "-" 
                            + simpleDateFormat.format(date) + ".txt";
                } else {
                    log_filename = "vpn-android-" + simpleDateFormat.format(date) + ".txt";
                }
            }
            conn.connect();
            conn.getOutputStream().write(uploadLogHeader(log_filename, ticket).getBytes());
            conn.getOutputStream().flush();


            writeLog(log_path, conn.getOutputStream());
            conn.getOutputStream().write(uploadLogTail().getBytes());
            conn.getOutputStream().close();

            // The reply body is read and parsed only so that it can be logged; nothing is returned
            // to uploadLog.
            int rspcode = conn.getResponseCode();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Log.v(TAG, "Upload " + url + " log response code=" + rspcode);
            byte[] buffer = new byte[10240];
            if (200 == rspcode) {
                int contentLength = conn.getContentLength();
                InputStream hin = conn.getInputStream();
                int recv = 0;
                // Uses the same length-or-end-of-stream stopping rule as the read loop in
                // uploadLog.
                while (recv < contentLength || contentLength < 1) {
                    int cur = hin.read(buffer);
                    if (cur <= 0) {
                        break;
                    }
                    recv += cur;
                    baos.write(buffer, 0, cur);
                }
                conn.getInputStream().close();
                conn.disconnect();

                JSONObject rsp = SPJSONUtil.parseObject(baos.toString());
                Log.v(TAG, "upload log to vpn response: " + rsp.toString());
            } else {
                Log.v(TAG, "Upload log to vpn error.");
            }
        } catch (Exception e) {
            Log.v(TAG, "Upload log to vpn Exception error");
        }
    }

    /**
     * Writes three form parts, each opened by "--*****" and CRLF: "method" holding
     * "upload-clientlog", "token" holding the ticket, and the opening headers of the "file" part.
     * The file bytes must follow straight after the blank line this ends with.
     */
    private static String uploadLogHeader(String log_filename, String ticket) {
        final String crlf = "\r\n";
        final String twoHyphens = "--";
        final String boundary = "*****";
        StringBuilder sb = new StringBuilder();
        sb.append(twoHyphens);
        sb.append(boundary);
        sb.append(crlf);
        sb.append("Content-Disposition: form-data; name=\"method\"");
        sb.append(crlf);
        sb.append(crlf);
        sb.append("upload-clientlog");
        sb.append(crlf);
        sb.append(twoHyphens);
        sb.append(boundary);
        sb.append(crlf);
        sb.append("Content-Disposition: form-data; name=\"token\"");
        sb.append(crlf);
        sb.append(crlf);
        sb.append(ticket);
        sb.append(crlf);
        sb.append(twoHyphens);
        sb.append(boundary);
        sb.append(crlf);
        // The filename attribute follows the semicolon without a space, and the part is declared
        // as text/plain whatever the file contains.
        sb.append("Content-Disposition: form-data; name=\"file\";");
        sb.append("filename=\"");
        sb.append(log_filename);
        sb.append("\"" + crlf);
        sb.append("Content-Type: text/plain" + crlf);
        sb.append(crlf);
        return sb.toString();
    }

    /**
     * Closes the file part with CRLF and then "--*****--" and CRLF, the closing form of the same
     * boundary; it must be written after the last file byte.
     */
    private static String uploadLogTail(){
        final String crlf = "\r\n";
        final String twoHyphens = "--";
        final String boundary = "*****";
        StringBuilder sb = new StringBuilder();
        sb.append(crlf);
        sb.append(twoHyphens);
        sb.append(boundary);
        sb.append(twoHyphens);
        sb.append(crlf);

        return sb.toString();
    }

    /**
     * 将日志文件内容写入输出流
     *
     * @param log_path
     * @param out
     *            : 网络输出流
     * @throws IOException
     */
    private static void writeLog(String log_path, OutputStream out) throws IOException {
        Log.v(TAG, "upload file " + log_path);

        // Copies the file to the stream in chunks of at most 10240 bytes, flushing after each
        // chunk, until read returns -1; the stream is left open for the caller to append the tail.
        InputStream fin = new FileInputStream(log_path);
        int len;
        byte[] buffer = new byte[10240];
        while (-1 != (len = fin.read(buffer))) {
            out.write(buffer, 0, len);
            out.flush();
        }
        fin.close();
    }

    /**
     * Encodes the string with the platform default charset and decodes those bytes as GBK; on
     * UnsupportedEncodingException the stack trace is printed and null is returned.
     */
    public static String toGBK(String str) {
        String result = null;

        try {
            result = new String(str.getBytes(), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Decodes the bytes as UTF-8 and encodes the resulting string again with the platform default
     * charset.
     */
    public static byte[] toUtf8(byte[] str) {
        String result = null;

        try {
            result = new String(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result.getBytes();
    }

}
