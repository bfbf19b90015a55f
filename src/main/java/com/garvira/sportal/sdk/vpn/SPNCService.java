/*
 * Runs an Android VPN service that moves IP packets between a TUN interface and a loopback relay
 * socket on one worker thread. A start intent carrying SPNCDataInfo is handed to startNC on a
 * fresh thread. startNC stops any previous session, waits for the old worker, copies the settings
 * and starts run. The run loop tracks two bits in mState: the handshake over the relay sets the
 * SSL bit and supplies the interface config, and openTun establishes the interface and sets the
 * TUN bit. With both bits set, framed packets are pumped both ways, and any read or write failure
 * clears a bit so the loop reconnects. State, error code and tunnelStatus live in static fields,
 * and each state change is sent as a local broadcast.
 */
package com.garvira.sportal.sdk.vpn;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garvira.PLog;
import com.garvira.comm.SPLog;
import com.garvira.comm.app.SPApplication;
import com.garvira.comm.app.SPOEM;
import com.garvira.comm.utils.SPIPUtil;
import com.garvira.comm.utils.SPIntentUtil;
import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.comm.utils.SPNetUtil;
import com.garvira.comm.utils.SPStringUtil;
import com.garvira.comm.utils.SPSystemUtil;
import com.garvira.sportal.entry.SPNCIFConfigInfo;
import com.garvira.sportal.entry.SPNetItemInfo;
import com.garvira.sportal.entry.SPServiceInfo;
import com.garvira.sportal.entry.SPTunStatus;
import com.garvira.sportal.gateway.GatewayBrokerSAC;
import com.garvira.sportal.gateway.msg.GatewayRsp;
import com.garvira.sportal.jni.SPLibBridge;
import com.garvira.sportal.sdk.SPVPNClient;
import com.garvira.sportal.sdk.SPVPNTool;
import com.garvira.sportal.sdk.app.SPNCConfigActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * The service instance is also the worker thread's Runnable, so instance fields are shared between
 * the main thread callbacks and the worker, while the static fields let callers read status
 * without holding the instance.
 */
public class SPNCService extends VpnService implements Runnable {

    /**
     * Intent action and extra key that onStartCommand requires before it starts a session.
     */
    public static final String START_SERVICE = "startnc";
    public static final String NC_DATA = "ncdata";

    /**
     * STATE_RUN is the two other bits combined, so a test against it is true only when the
     * handshake is done and the tunnel is open.
     */
    private static final int STATE_SSL = 0x01;
    private static final int STATE_TUN = 0x02;
    private static final int STATE_RUN = 0x03;

    /**
     * Snapshot of the live tunnel for other classes; it is filled in openTun and cleared by
     * closeTun and stopNC.
     */
    public static SPTunStatus tunnelStatus = new SPTunStatus();
    /**
     * Passed to the native config in openTun, where an OEM check can switch it on.
     */
    public static boolean DNS_GATEWAY = false;

    private static SPLog mLog = SPLog.getLogp("[NC]");

    /**
     * Last published state value; publishState compares against it so repeated values are not
     * rebroadcast.
     */
    private static AtomicInteger mTunState = new AtomicInteger(0);
    private static AtomicInteger mErrorCode = new AtomicInteger(0);
    /**
     * Worker currently executing run; stopNC swaps it to null and hands it to mLastThread so
     * startNC can join it before starting a new one.
     */
    private static AtomicReference<Thread> mThread = new AtomicReference<Thread>(null);
    private static volatile Thread mLastThread = null;
    /**
     * Last toast text, used by toastMsg to drop an identical consecutive message; run resets it at
     * start.
     */
    private static AtomicReference<String> mToastText = new AtomicReference<String>("");
    /**
     * Condition of the run loop; clearing it ends the loop after the current pass.
     */
    private static AtomicBoolean mRunning = new AtomicBoolean(false);

    public static void setRunning(boolean isRunning) {
        mRunning.set(isRunning);
    }

    /**
     * Read in onCreate and onDestroy, so it has to be set before the service is created to take
     * effect.
     */
    public static Boolean enableForegroundService = false;
    /**
     * When true, the tunnel is closed before every handshake attempt.
     */
    private static Boolean isDownNcTunnel = true;

    private List<SPServiceInfo> mSvcList = new ArrayList<SPServiceInfo>();

    /**
     * Bitmask of STATE_SSL and STATE_TUN; stopNC resets it to 0.
     */
    private int mState;
    /**
     * Set while startNC tears down the previous session, so stopNC does not stop the service it is
     * about to reuse.
     */
    private volatile boolean mRestarting = false;

    private byte[] mTicket;
    private String mUsername;
    private String mVpnHost;
    private String mVpnIP;
    private int mVpnPort;

    /**
     * Copied from autoLogin; decides whether handshakeNG tries a session renewal on the login
     * error.
     */
    private boolean mLoginRenew = false;
    private boolean mToastMsg = true;

    /**
     * Number of failed connect passes allowed before giving up; 0 or less retries without limit.
     */
    private int mMaxErrorTimes = 0;
    private boolean mInetBlocking = false;

    private Toast mToast;

    /**
     * Receive buffer for gateway frames; mSSLLen counts the bytes currently held from offset 0.
     */
    private byte[] mSSLData;
    private int mSSLLen;
    private SocketChannel mSSLConn;

    /**
     * TUN read buffer whose first 8 bytes are kept free for the frame header written in
     * readLocalTun.
     */
    private byte[] mTunData;
    private FileInputStream mTunIns;
    private FileOutputStream mTunOuts;
    private ParcelFileDescriptor mTunFD;
    /**
     * Created once and reused for every tunnel this service instance establishes.
     */
    private PendingIntent mPendingIntent;

    private SPNCIFConfigInfo mIFConfig;

    private List<String> mAllowedPkgNames = new ArrayList<String>();
    private List<String> mBypassPkgNames = new ArrayList<String>();
    private List<String> mBypassIPs = new ArrayList<String>();

    /**
     * openTun raises this to 1280 on some KitKat releases when it is lower.
     */
    private int mMTU = 1400;
    /**
     * Chosen per OEM in openTun; when true, outgoing packets pass through SPIPUtil.fixIPPacketMSS
     * before sending.
     */
    private boolean mTunFixMSS = true;

    public static int getTunState() {
        return mTunState.get();
    }

    public static int getErrorCode() {
        return mErrorCode.get();
    }

    @Override
    public void onCreate() {
        mLog.d("SPNCService.onCreate");
        super.onCreate();

        startForegroundService();
    }

    /**
     * A start request is ignored while a session is running; the session is started on a new
     * thread because startNC may block joining the previous worker.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        mLog.d("SPNCService.onStartCommand flags=%d, startId=%d", flags, startId);
        if (intent != null) {
            if (!mRunning.get()) {
                final SPNCDataInfo ncdata = (SPNCDataInfo) intent.getSerializableExtra(SPNCService.NC_DATA);
                if (SPNCService.START_SERVICE.equals(intent.getAction()) && ncdata != null) {
                    new Thread() {
                        @Override
                        public void run() {
                            SPNCService.this.startNC(ncdata);
                        }
                    }.start();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Runs super.onDestroy first, then removes the foreground notification if foreground mode
        // was enabled.
        mLog.v("SPNCService.onDestory");
        super.onDestroy();

        stopForegroundService();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Closing the app's task or having the VPN permission revoked both end the session through
        // stopNC.
        mLog.d("SPNCService.onTaskRemoved() has been invoked !!!!!", new Exception());
        stopNC();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onRevoke() {
        mLog.d("SPNCService.onRevoke() has been invoked !!!!!", new Exception());
        stopNC();
        super.onRevoke();
    }

    private void startKeepAlive() {
    }

    private void stopKeepAlive() {
    }

    /**
     * Broadcasts only on a change of value, carrying state and error code, plus the tunnel address
     * when connected (2); mIFConfig is set by then because state 2 follows a successful handshake.
     * Synchronized because the worker and main thread callbacks both call it.
     */
    private synchronized void publishState(int state) {
        if (mTunState.get() != state) {
            mTunState.set(state);
            mLog.d("SPNCService.publishState %d (0:STOPED, 1:CONNECTING, 2:CONNECTED, 3:ERROR)", mTunState.get());
            SPNCService.tunnelStatus.status = state;

            Bundle data = new Bundle();
            data.putInt("com.garvira.sportal.sdk.vpn.MSG_EXTRA_STATE", mTunState.get());
            data.putInt("com.garvira.sportal.sdk.vpn.MSG_EXTRA_ERRCODE", mErrorCode.get());
            if (mTunState.get() == 2) {
                data.putString("com.garvira.sportal.sdk.vpn.MSG_EXTRA_TUN_IP", mIFConfig.ipAddress());
            }
            SPIntentUtil.sendLocalBroadcast(this, "com.garvira.sportal.sdk.vpn.MSG_ACTION", data);
        }
    }

    /**
     * Lists are replaced, not merged, and the host is resolved to an IP once here, so a later DNS
     * change needs a restart.
     */
    private void parseUserData(SPNCDataInfo ncdata) {
        mLoginRenew = ncdata.autoLogin;
        mToastMsg = ncdata.toastMsg;

        mTicket = ncdata.ticket;
        mUsername = ncdata.username;

        mVpnHost = ncdata.vpn_host;
        mVpnIP = SPIPUtil.nameToIP(ncdata.vpn_host);
        mVpnPort = ncdata.vpn_port;

        mSvcList.clear();
        mSvcList.addAll(ncdata.svcList);

        mAllowedPkgNames.clear();
        mAllowedPkgNames.addAll(ncdata.allowedPkgNames);
        mBypassPkgNames.clear();
        mBypassPkgNames.addAll(ncdata.bypassPkgNames);
        mBypassIPs.clear();
        mBypassIPs.addAll(ncdata.bypassIPs);

        mMaxErrorTimes = ncdata.errorTimes;
    }

    /**
     * Locked on the class, so overlapping start requests run one after another.
     */
    private void startNC(SPNCDataInfo ncdata) {
        synchronized (SPNCService.class) {
            mLog.v("SPNCService.startNC");

            // With mRestarting set, the stopNC below closes the old session without calling
            // stopSelf.
            mRestarting = true;
            stopNC();
            Thread oldThread = mLastThread;
            if (oldThread != null) {
                try {
                    // Waits for the old worker so two run loops never share the socket and TUN
                    // fields.
                    oldThread.join();
                } catch (InterruptedException ex) {
                    // On interruption the flag is restored and no new session starts.
                    mRestarting = false;
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            mRestarting = false;

            mRunning.set(true);
            parseUserData(ncdata);
            // A worker is started only if none is registered; stopNC above has just cleared it, so
            // normally a new one starts.
            if (mThread.get() == null) {
                mThread.set(new Thread(this));
                mThread.get().start();
            }
        }
    }

    /**
     * Called from the worker, from startNC and from system callbacks; the sockets are closed only
     * while running, but the thread hand-off, state 0 broadcast and status clear always happen.
     */
    private void stopNC() {
        mLog.v("SPNCService.stopNC");

        stopKeepAlive();
        if (mRunning.get()) {
            mRunning.set(false);
            mState = 0;
            closeRemote();
            closeTun();
        }
        // getAndSet ensures only one caller takes and interrupts the worker.
        Thread thread = mThread.getAndSet(null);
        if (thread != null) {
            mLastThread = thread;
            thread.interrupt();
        }
        if (!mRestarting) {
            this.stopSelf();
        }
        // Any error state published earlier, such as 3, is followed here by 0, so listeners see
        // both in order.
        publishState(0);
        tunnelStatus.clear();
    }

    /**
     * Skips empty text, repeats of the last message and all messages when toasts are disabled;
     * showing is posted to the main thread because a Toast must be shown there.
     */
    private void toastMsg(final String msg) {
        if (!mToastMsg || TextUtils.isEmpty(msg)) {
            return;
        }
        if (msg.equals(mToastText.get())) {
            return;
        }
        mToastText.set(msg);
        SPIntentUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        }, 0);
    }

    /**
     * Worker loop: while running, it either pumps data when both state bits are set or makes one
     * connect attempt per pass and applies backoff and the retry limit.
     */
    @Override
    public void run() {
        long lastTime = 0;
        int errorTimes = 0;
        mState = 0;
        mErrorCode.set(0);

        // Gateway frames are accumulated in 64 KiB; TUN reads use 16 KiB minus the 8-byte header.
        mSSLData = new byte[65536];
        mTunData = new byte[16384];
        mToastText.set("");

        boolean isEnglish = SPApplication.isLocale_En();
        publishState(0);

        while (mRunning.get()) {
            if ((mState & STATE_RUN) == STATE_RUN) {
                // If the gateway read fails it returns -1, the TUN read is skipped for that pass
                // and the cleared bit sends the next pass into reconnect; the 1 ms sleep happens
                // only when both sides were idle.
                if (0 == readRemoteGateway() && 0 == readLocalTun()) {
                    SPSystemUtil.sleepEx(1, 0);
                }
            } else {
                if (mRunning.get()) {
                    publishState(1);
                    // lastTime is nonzero only after a failed step, so a failure delays the next
                    // attempt by 3 seconds while a success proceeds at once.
                    if (System.currentTimeMillis() - lastTime < 3000) {
                        SPSystemUtil.sleepEx(3000);
                    }

                    if (mRunning.get()) {
                        mLog.v("SecVpnService.state = 0x%04X", mState);
                        // Records which step this pass tried, so the check below can tell if that
                        // step succeeded.
                        int chkState = 0xFF;
                        if ((mState & STATE_SSL) == 0) {
                            chkState = STATE_SSL;
                            if (isDownNcTunnel) {
                                closeTun();
                            }
                            if (!isEnglish) {
                                toastMsg("\u6b63\u5728\u8fde\u63a5VPN\u670d\u52a1\u5668");
                            } else {
                                toastMsg("connecting vpn server...");
                            }
                            // On success handshakeNG sets the SSL bit and keeps the socket open;
                            // otherwise the bit stays clear and the next pass retries.
                            handshakeNG();
                        } else if ((mState & STATE_TUN) == 0) {
                            chkState = STATE_TUN;
                            openTun();
                        }

                        // Reached in the same pass openTun succeeds, which publishes connected and
                        // clears the error code.
                        if ((mState & STATE_RUN) == STATE_RUN) {
                            mErrorCode.set(0);
                            publishState(2);
                            startKeepAlive();
                            if (!isEnglish) {
                                toastMsg("\u8fde\u63a5VPN\u670d\u52a1\u5668\u6210\u529f");
                            } else {
                                toastMsg("vpn connect success");
                            }
                        }

                        // Wait before retrying only if the step just attempted failed
                        lastTime = ((mState & chkState) == 0 ? System.currentTimeMillis() : 0);
                        // Counts every pass that ends without both bits, including a pass where
                        // the handshake succeeded but the tunnel is not open yet; for example a
                        // clean connect leaves it at 1 after the handshake and 0 after openTun.
                        errorTimes = ((mState & STATE_RUN) == STATE_RUN ? 0 : ++errorTimes);
                        mLog.d("errorTimes=%d, mMaxErrorTimes=%d", errorTimes, mMaxErrorTimes);
                        SPVPNTool.setLogFlush();
                        // At the limit the loop publishes the error state and ends; the 500 ms
                        // sleep gives the toast and broadcast time before the cleanup below.
                        if (mMaxErrorTimes > 0 && errorTimes >= mMaxErrorTimes) {
                            if (!isEnglish) {
                                toastMsg("\u8fde\u63a5VPN\u5931\u8d25\uff1a\u9519\u8bef\u8d85\u8fc7\u91cd\u8bd5\u6b21\u6570");
                            } else {
                                toastMsg("vpn connect failed: more than max retry");
                            }

                            mLog.d("reconnect nc failed, more than max retry " + mMaxErrorTimes);
                            publishState(3);
                            mRunning.set(false);
                            SPSystemUtil.sleepEx(500);
                        }
                    }
                }
            }
        }

        // Cleanup after the loop ends; stopNC then broadcasts state 0 and clears the status.
        closeRemote();
        closeTun();
        stopNC();

        if (!isEnglish) {
            toastMsg("nc\u8fde\u63a5\u9000\u51fa");
        } else {
            toastMsg("nc connect exit");
        }
        mLog.d("nc service exit");
    }

    // Handshake with the local relay to obtain the tunnel interface config
    private void handshakeNG() {
        // On error code 0 it returns with the socket open as the data channel; every other path
        // falls through to closeRemote, and the run loop retries unless stopNC was called.
        mLog.d("SecVpnService.handshakeNG");

        // Without a network no socket is opened and the caller retries after the backoff.
        if (!SPNetUtil.isNetworkAvailable(this)) {
            mLog.d("SecVpnService.handshakeNG failed: network is invalidate");
            return;
        }

        try {
            JSONObject reqData = new JSONObject();
            SPJSONUtil.put(reqData, "vpn_host", mVpnHost);
            SPJSONUtil.putStr(reqData, "vpn_port", mVpnPort);
            // The previous tunnel address is sent when one exists, empty on the first connect.
            SPJSONUtil.put(reqData, "utun_ip", mIFConfig != null ? mIFConfig.ipAddress() : "");
            Set<String> sysDnsList = SPIPUtil.getSystemDnsList();
            SPJSONUtil.put(reqData, "system_dns", SPStringUtil.join(";", sysDnsList));

            int relay_port = SPLibBridge.getProxyPort();
            // The relay listens on loopback at a port supplied by the native library, and the
            // socket stays blocking for the handshake.
            mSSLConn = SocketChannel.open(new InetSocketAddress("127.0.0.1", relay_port));
            mSSLConn.configureBlocking(true);
            ByteBuffer buffer = ByteBuffer.allocate(32768);

            // Request frame: the 4 ASCII bytes PTUN, a big-endian 4-byte JSON length, then the
            // JSON bytes; for a 50-byte JSON body, 58 bytes are written.
            buffer.put("PTUN".getBytes());
            byte[] bytes = reqData.toString().getBytes();
            buffer.putInt(bytes.length);
            buffer.put(bytes);
            mSSLConn.socket().getOutputStream().write(buffer.array(), 0, buffer.position());
            mSSLConn.socket().getOutputStream().flush();
            ((Buffer) buffer).clear();

            int len = 0;
            // Response frame: a big-endian 4-byte length, then that many body bytes read into the
            // same buffer from offset 0.
            if (4 != mSSLConn.socket().getInputStream().read(buffer.array(), 0, 4)) {
                throw new Exception("handshakeNG() SSL-End read rsp-len error");
            }

            int mlen = buffer.getInt();
            ((Buffer) buffer).clear();
            // Reads repeat until the full body has arrived, because one read can return part of
            // it; end of stream throws.
            while (len < mlen) {
                int length = mSSLConn.socket().getInputStream().read(buffer.array(), len, mlen - len);
                if (length <= 0) {
                    throw new Exception("handshakeNG() SSL-End read response error");
                }
                len += length;
            }

            GatewayRsp rsp = GatewayBrokerSAC.parseNCBrokerRsp(buffer.array(), 0, len);
            // Success installs the interface config and returns before closeRemote so the
            // connection stays open.
            if (rsp.errcode == 0) {
                ifConfig((SPNCIFConfigInfo) rsp.getData());
                return;
            } else if (1028 == (rsp.errcode & 0xFFFF)) {
                PLog.v("handshakeNG 404 renew " + mLoginRenew);
                if (mLoginRenew) {
                    GatewayRsp srsp = SPVPNClient.sessionRenew();
                    mErrorCode.set(srsp.errcode);
                    if (srsp.errcode != 0) {
                        mLog.i("renew failed [0x%08X]%s", srsp.errcode, srsp.errmsg);
                        // Renewal failures with one of these three codes leave the session running
                        // so the next pass retries; any other code publishes the error and stops.
                        if (srsp.errcode != 268435455
                                && srsp.errcode != 33555487
                                && srsp.errcode != 33555458) {
                            publishState(3);
                            stopNC();
                        }
                    } else {
                        if (srsp.json != null) {
                            String ticket = srsp.json.optString("ticket", "");
                            mLog.i("renew succeeded ticket=%s", ticket.substring(0, Math.min(ticket.length(), 8)));

                            // Only a 64-character value replaces mTicket; anything else keeps the
                            // old bytes.
                            if (ticket.length() == 64) {
                                mTicket = SPStringUtil.ticketToBytes(ticket);
                            }
                        }
                    }
                } else {
                    // Without renewal this error ends the session after showing a message.
                    mErrorCode.set(rsp.errcode);
                    if (!SPApplication.isLocale_En()) {
                        toastMsg("\u8fde\u63a5VPN\u5931\u8d25\uff1a\u7528\u6237\u5df2\u4e0b\u7ebf");
                    } else {
                        toastMsg("connect vpn failed: user is logout");
                    }
                    stopNC();
                }
            }
        } catch (Exception ex) {
            mLog.i(ex);
            stopNC();
        }

        closeRemote();
    }

    /**
     * Marks the handshake done, drops any partial frame data and switches the socket to
     * non-blocking so the run loop can poll it.
     */
    private void ifConfig(SPNCIFConfigInfo ifConfig) throws Exception {
        mState |= STATE_SSL;
        mSSLLen = 0;
        mSSLConn.configureBlocking(false);
        // A new or changed address clears the TUN bit so the next pass rebuilds the interface; an
        // unchanged address leaves the bit as it was.
        if (mIFConfig == null || !mIFConfig.ipAddress().equals(ifConfig.ipAddress())) {
            mState &= ~STATE_TUN;
        }
        mIFConfig = ifConfig;
        SPNCService.tunnelStatus.ipv4 = SPStringUtil.opt(mIFConfig.ipv4);
        SPNCService.tunnelStatus.ipv6 = SPStringUtil.opt(mIFConfig.ipv6);
        mLog.v("SecVpnService.ifConfig ip=%s", mIFConfig.ipAddress());
    }

    /**
     * Builds and establishes the VPN interface from mIFConfig; on success it sets the TUN bit,
     * pushes the config to the native library and refills tunnelStatus; every failure records the
     * error code and leaves the bit clear.
     */
    private void openTun() {
        mLog.d("SecVpnService.openTun");
        try {
            // The connection list is taken before the old tunnel is closed and is used only by the
            // mInetBlocking step at the end.
            List<SPNetItemInfo> connList = SPNetItemInfo.loadNetConnList(this, false);
            closeTun();
            List<String> routeList;
            List<String> dnsList;
            List<String> allowedAppList = new ArrayList<String>();

            if (SPOEM.isOEM_MPolicyZJ()) {
                mTunFixMSS = false;
            } else {
                mTunFixMSS = true;
            }

            mLog.d("ipAddress: " + mIFConfig.ipAddress());
            mLog.d("MTU: " + mMTU);

            Builder builder = new Builder();
            // Also allow the address family the tunnel has no address for
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (TextUtils.isEmpty(mIFConfig.ipv6) && !TextUtils.isEmpty(mIFConfig.ipv4)) {
                    setAllowFamily(builder, OsConstants.AF_INET6);
                } else if (TextUtils.isEmpty(mIFConfig.ipv4) && !TextUtils.isEmpty(mIFConfig.ipv6)) {
                    setAllowFamily(builder, OsConstants.AF_INET);
                }
            }
            // Passing null makes the VPN follow the system's default network as its underlying
            // network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setUnderlyingNetworks(null);
            }

            String release = Build.VERSION.RELEASE;
            // Only the listed KitKat releases are exempt; other 4.4 releases with an MTU below
            // 1280 are raised to 1280.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && !release.startsWith("4.4.3") && !release.startsWith("4.4.4") && !release.startsWith("4.4.5") && !release.startsWith("4.4.6") && mMTU < 1280) {
                mLog.d("SecVpnService.openTun, Forcing MTU to 1280 instead of %d to workaround Android Bug #70916", mMTU);
                mMTU = 1280;
            }

            builder.setMtu(mMTU);
            routeList = new ArrayList<String>();
            dnsList = new ArrayList<String>();

            if (!TextUtils.isEmpty(mIFConfig.ipv4)) {
                // Each tunnel address is a single host (/32 or /128), and routes and DNS servers
                // are added only for a family that has an address.
                builder.addAddress(mIFConfig.ipv4, 32);
                routeList.addAll(mIFConfig.routeInclude4);
                dnsList.addAll(mIFConfig.dns4);
            }
            if (!TextUtils.isEmpty(mIFConfig.ipv6)) {
                builder.addAddress(mIFConfig.ipv6, 128);
                routeList.addAll(mIFConfig.routeInclude6);
                dnsList.addAll(mIFConfig.dns6);
            }
            
            // System DNS servers are only logged here; they were already sent to the relay during
            // the handshake.
            Set<String> sysDnsList = SPIPUtil.getSystemDnsList();
            for (String dns : sysDnsList) {
                mLog.v("System dns: " + dns);
            }

            for (String route : routeList) {
                addRoute(builder, route);
            }
            for (String dns : dnsList) {
                addDnsServer(builder, dns);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Allowed and disallowed app lists cannot be combined on one Builder, so the
                // bypass list is applied only when no allowed package was added.
                if (!setAllowedPackageNames(builder)) {
                    setBypassPackageNames(builder);
                }
                // A non-blocking interface lets readLocalTun return when no packet is waiting
                // instead of stalling the loop.
                setNonBlocking(builder);
            }

            builder.setSession("VPN");
            if (mPendingIntent == null) {
                Intent configIntent = new Intent(getBaseContext(), SPNCConfigActivity.class);
                configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mPendingIntent = PendingIntent.getActivity(this, 0, configIntent, 0);
            }
            builder.setConfigureIntent(mPendingIntent);

            // establish returns null when the service is not prepared for VPN, which is handled as
            // a failure below.
            mTunFD = builder.establish();
            if (mTunFD != null) {
                mLog.i("Build VpnService succeeded");
                mTunIns = new FileInputStream(mTunFD.getFileDescriptor());
                mTunOuts = new FileOutputStream(mTunFD.getFileDescriptor());

                mState |= STATE_TUN;
                if (SPOEM.isOEM_jygx()) {
                    DNS_GATEWAY = true;
                }
                // allowedAppList is passed as built above, where nothing is added to it.
                SPLibBridge.setNCConfig(mVpnHost, mVpnPort, mIFConfig.ipv4, mIFConfig.ipv6, DNS_GATEWAY, mSvcList, dnsList, allowedAppList);

                mErrorCode.set(0);
                SPNCService.tunnelStatus.clear();
                SPNCService.tunnelStatus.vpn_host = mVpnHost;
                SPNCService.tunnelStatus.vpn_port = mVpnPort;
                SPNCService.tunnelStatus.ipv4 = SPStringUtil.opt(mIFConfig.ipv4);
                SPNCService.tunnelStatus.ipv6 = SPStringUtil.opt(mIFConfig.ipv6);
                SPNCService.tunnelStatus.mtu = mMTU;
                SPNCService.tunnelStatus.ctime = System.currentTimeMillis();
                SPNCService.tunnelStatus.dns.addAll(dnsList);
                SPNCService.tunnelStatus.routes.addAll(routeList);
                SPNCService.tunnelStatus.routeAuto = mIFConfig.routeAuto;
            } else {
                mErrorCode.set(251789315);
                toastMsg("\u542f\u52a8NC\u5931\u8d25");
                mLog.i("Build VpnService failed");
            }

            // When set, every process in the earlier snapshot except this one's pid and package is
            // killed.
            if (mInetBlocking) {
                int myPid = android.os.Process.myPid();
                String myPkgName = getPackageName();
                for (SPNetItemInfo item : connList) {
                    if (item.pid != myPid && !myPkgName.equals(item.pkgname)) {
                        SPSystemUtil.killProcess(this, item.pid, item.pkgname);
                    }
                }
            }
        } catch (Exception ex) {
            mErrorCode.set(251789315);
            toastMsg("\u542f\u52a8NC\u5931\u8d25");
            mLog.d("openTun Exception " + ex.toString());
            closeTun();
        }
    }

    private void addRoute(Builder builder, String route) {
        mLog.v("Adding route " + route);
        try {
            String[] parts = route.split("/", 2);
            builder.addRoute(parts[0], Integer.parseInt(parts[1]));
        } catch (Exception ex) {
            mLog.i("Add route " + route + " failed ", ex);
        }
    }

    /**
     * An address the Builder rejects is logged and skipped.
     */
    private void addDnsServer(Builder builder, String address) {
        mLog.v("Adding DNS server: " + address);
        try {
            builder.addDnsServer(address);
        } catch (Exception ex) {
            mLog.i("Add DNS server: " + address + " failed", ex);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setAllowFamily(Builder builder, int family) {
        try {
            mLog.v("setAllowFamily " + family);
            builder.allowFamily(family);
        } catch (Exception ex) {
            mLog.i("setAllowFamily " + family + " failed", ex);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setNonBlocking(Builder builder) {
        builder.setBlocking(false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean setBypassPackageNames(Builder builder) {
        boolean succeeded = false;
        if (mBypassPkgNames != null && mBypassPkgNames.size() > 0) {
            for (String apackagename : mBypassPkgNames) {
                try {
                    builder.addDisallowedApplication(apackagename);
                    succeeded = true;
                } catch (Exception ex) {
                }
            }
        }
        return succeeded;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean setAllowedPackageNames(Builder builder) {
        boolean succeeded = false;
        if (mAllowedPkgNames != null && mAllowedPkgNames.size() > 0) {
            for (String apackagename : mAllowedPkgNames) {
                try {
                    builder.addAllowedApplication(apackagename);
                    succeeded = true;
                } catch (Exception ex) {
                }
            }
        }
        return succeeded;
    }

    /**
     * Only the descriptor is closed; the streams wrap that same descriptor and are just dropped.
     */
    private void closeTun() {
        if (mTunFD != null) {
            try {
                mLog.i("closeTun");
                mTunFD.close();
            } catch (Exception ex) {
            }
            mTunFD = null;
        }

        mTunIns = null;
        mTunOuts = null;
        SPNCService.tunnelStatus.clear();
    }

    /**
     * Safe to call repeatedly; the field is nulled so a later handshake opens a fresh socket.
     */
    private void closeRemote() {
        mLog.i("closeRemote");
        if (mSSLConn != null) {
            try {
                mSSLConn.close();
            } catch (Exception ex) {
            }
            mSSLConn = null;
        }
    }

    /**
     * Drains every waiting TUN packet, frames each with an 8-byte header and writes it fully to
     * the relay; returns the payload bytes read, or -1 after clearing the bit of the side that
     * failed.
     */
    private int readLocalTun() {
        int num = 0;
        try {
            ByteBuffer wBuffer;
            // Packets are read at offset 8 with at most 16376 bytes, which fills the buffer
            // exactly after the header.
            for (int count; (count = mTunIns.read(mTunData, 8, 16376)) > 0; ) {
                num += count;
                wBuffer = ByteBuffer.wrap(mTunData);
                if (mTunFixMSS) {
                    SPIPUtil.fixIPPacketMSS(mTunData, 8, count);
                }
                // 8-byte frame header: length (packet + 4) followed by a zero word
                ((Buffer) wBuffer).position(0);
                // For a 100-byte packet the header holds 104 and the frame sent is 108 bytes.
                wBuffer.putInt(count + 4);
                wBuffer.putInt(0);
                ((Buffer) wBuffer).position(0).limit(count + 8);

                try {
                    while (wBuffer.hasRemaining()) {
                        // The non-blocking channel can accept fewer bytes than offered, so the
                        // loop retries with a 1 ms pause when nothing was written.
                        if (mSSLConn.write(wBuffer) == 0) {
                            SPSystemUtil.sleepEx(1, 0);
                        }
                    }
                    SPNCService.tunnelStatus.bytesUp.addAndGet(count + 8);
                } catch (Exception exx) {
                    mLog.v(exx);
                    mLog.d("SSL write exception");
                    // A write failure is a link failure: the SSL bit is cleared so the loop redoes
                    // the handshake.
                    mState &= ~STATE_SSL;
                    mErrorCode.set(251789313);
                    return -1;
                }
            }
            return num;
        } catch (Exception ex) {
            mLog.v(ex);
        }
        // Reached only when reading the TUN stream throws, so the tunnel is rebuilt on the next
        // pass.
        mState &= ~STATE_TUN;
        mErrorCode.set(251789315);
        return -1;
    }

    /**
     * Appends whatever the relay has sent after the buffered bytes, then writes each complete
     * frame's packet to the TUN interface; returns the bytes read, 0 if none, or -1 after clearing
     * a state bit.
     */
    private int readRemoteGateway() {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(mSSLData, mSSLLen, mSSLData.length - mSSLLen);
            int count = mSSLConn.read(buffer);
            if (count > 0) {
                mSSLLen += count;
                // Each pass consumes one frame from offset 0; a partial header or body stays
                // buffered for the next call.
                while (mRunning.get() && mSSLLen >= 8) {
                    ((Buffer) buffer).position(0);
                    // The header value includes 4 bytes beyond the packet, so 104 gives a 100-byte
                    // packet in a 108-byte frame.
                    int len = buffer.getInt() - 4;
                    if (len >= 0) {
                        // Stops when the full body has not arrived yet; for example 50 buffered
                        // bytes cannot hold that 108-byte frame.
                        if (len > mSSLLen - 8) {
                            break;
                        }

                        try {
                            mTunOuts.write(mSSLData, 8, len);
                            SPNCService.tunnelStatus.bytesDown.addAndGet(len + 8);
                        } catch (Exception exx) {
                            Log.v("test", "mTunOuts " + exx.getMessage());
                            mState &= ~STATE_TUN;
                            mErrorCode.set(251789315);
                            return -1;
                        }

                        ((Buffer) buffer).position(len + 8);

                        ((Buffer) buffer).limit(mSSLLen);
                        // Shifts the unconsumed bytes to the front; with 130 bytes buffered and a
                        // 108-byte frame, 22 remain at offset 0.
                        buffer.compact();
                        mSSLLen -= (len + 8);
                    } else {
                        // A header value below 4 means the stream is out of step, so the SSL bit
                        // is cleared to force a new handshake.
                        mLog.d("runReadRemote, mRLen=%d, len=%d", mSSLLen, len);
                        mLog.d("SSL read error");
                        mState &= ~STATE_SSL;
                        return -1;
                    }
                }
            } else if (count == 0) {
                // No data is not an error; returning 0 lets the loop sleep when the TUN side is
                // idle too.
                return 0;
            } else {
                // A negative count is end of stream from the relay.
                mLog.d("SSL read error count=%d", count);
                mState &= ~STATE_SSL;
                mErrorCode.set(251789313);
                return -1;
            }
            return count;
        } catch (Exception ex) {
            mLog.v(ex);
            mState &= ~STATE_SSL;
            mErrorCode.set(251789313);
            return -1;
        }
    }

    /**
     * Reuses one Toast so a new message replaces the visible one instead of stacking; called only
     * on the main thread through toastMsg.
     */
    public void showToast(String str) {
        Toast toast = mToast;
        if (toast == null) {
            mToast = Toast.makeText(SPNCService.this, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }


    /**
     * Caller-supplied notification for foreground mode, set through setForegroundService; both
     * must be set for it to be used.
     */
    public static int notificationId = 0;
    public static Notification notification = null;

    /**
     * Does nothing unless enableForegroundService is set; a caller-supplied notification takes
     * priority over the built-in one.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startForegroundService() {
        if (!SPNCService.enableForegroundService) {
            return;
        }
        // Use the notification supplied by the caller, if any
        if (SPNCService.notificationId != 0 && SPNCService.notification != null) {
            mLog.d("startForegroundService by input params");
            startForeground(SPNCService.notificationId, SPNCService.notification);
            return;
        }
        mLog.d("startForegroundService...");

        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        Intent nfIntent = new Intent(Settings.ACTION_VPN_SETTINGS);

        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setContentTitle("\u865a\u62df\u7f51\u5361\u670d\u52a1")
                .setContentText("\u5df2\u5f00\u542f")
                .setSmallIcon(android.R.drawable.ic_notification_overlay);

        // API 26+ requires a notification channel
        Notification notification;
        // From API 26 a notification needs a channel, so channel 001 is created and attached
        // before building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("001", "vpn_channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            manager.createNotificationChannel(channel);

            notification = builder.setChannelId("001")
                    .build();
        } else {
            notification = builder.build();
        }
        // The built-in notification always uses id 1.
        startForeground(1, notification);
    }

    /**
     * Must be called before the service is created, since the notification is read only in
     * onCreate.
     */
    public static void setForegroundService(int notificationId, Notification notification) {
        SPNCService.notificationId = notificationId;
        SPNCService.notification = notification;
    }

    /**
     * Removes the notification only when foreground mode was enabled, matching
     * startForegroundService.
     */
    private void stopForegroundService() {
        if (!SPNCService.enableForegroundService) {
            return;
        }
        stopForeground(true);
    }
}
