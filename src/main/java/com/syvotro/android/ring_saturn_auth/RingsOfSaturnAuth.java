/*
 * Singleton client for an external authorization service, reached by explicit action and package
 * Intents. init, inherited from the base class, stores the context, starts the service and binds
 * to it. The connection callback then stores the AIDL proxy. Until that proxy exists, each getter
 * returns null or an empty string. Replies arrive as strings. Authorization fields and the device
 * type are decrypted with AESPlus, keyed by the current local date, so the results depend on the
 * device clock. destroy only unbinds.
 */
package com.syvotro.android.ring_saturn_auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.syvotro.android.ring_saturn_auth.model.DeviceAuthInfoModel;
import com.syvotro.android.ring_saturn_auth.model.DeviceProxyModel;
import com.melvenex.canteen.server_cipher.AESPlus;
import com.zqsy.IAuthAidlInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RingsOfSaturnAuth extends InitializableObject {

    // 与星环服务进行链接
    private Context context;
    /**
     * Shared by every bind and unbind call, so unbindService can find the binding made by
     * bindService.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Wraps the raw binder in the typed proxy; later getter calls go through this
                // field.
                iMyAidlInterface = IAuthAidlInterface.Stub.asInterface(service);
                if (iMyAidlInterface != null) {
                    Log.i("星环授权Sdk", "已连接星环业务服务");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Starts and binds again, so that a fresh proxy reaches onServiceConnected when the
            // service comes back.
            startService();
            bindService();
        }
    };
    /**
     * Null until the first successful connection; each public getter checks it before calling.
     */
    private IAuthAidlInterface iMyAidlInterface;
    private static final String RINGS_OF_SATURN_PACKAGENAME = "com.zqsy.systemcontrl.pro";
    private static final String MKBAUTH_SERVER_ACTION = "com.zqsy.starring.mkb_auth";

    private RingsOfSaturnAuth() {
    }

    private static RingsOfSaturnAuth instance;

    public static RingsOfSaturnAuth getInstance() {
        if(instance == null) {
            instance = new RingsOfSaturnAuth();
        }

        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        // Stored for later restart and rebind from the disconnect callback. This is the only place
        // it is set, so startService and bindService do nothing before init.
        this.context = context;
        startService();
        bindService();
    }

    @Override
    protected void doDestroyWork(Context context) {
        // The service that was started is not stopped, and the stored context and proxy stay set.
        unBindService();
    }

    /**
     * 启动服务
     */
    private void startService() {
        try {
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction(MKBAUTH_SERVER_ACTION);
                intent.setPackage(RINGS_OF_SATURN_PACKAGENAME);
                // From API 26, background service starts are restricted, so the foreground variant
                // is used there.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 连接服务
     */
    private void bindService() {
        try {
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction(MKBAUTH_SERVER_ACTION);
                intent.setPackage(RINGS_OF_SATURN_PACKAGENAME);
                // BIND_IMPORTANT asks the system to raise the service to foreground priority
                // whenever this client is in the foreground.
                context.bindService(intent, connection, Context.BIND_IMPORTANT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑服务
     */
    private void unBindService() {
        if (context != null && connection != null) {
            try {
                // unbindService throws IllegalArgumentException when nothing is bound; the catch
                // absorbs that case.
                context.unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取授权信息
     *
     * @return
     */
    public DeviceAuthInfoModel getDeviceAuthInfo()
    {
        // The "yyyy-MM-dd" text of today's date is the AESPlus key for every field. It is computed
        // once, so all fields share one key even across midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(new Date());
        // Stays null when not connected, when the reply is empty, or when the JSON fails to parse.
        DeviceAuthInfoModel deviceAuthInfoModel = null;
        if (iMyAidlInterface != null)
        {
            try
            {
                String strJson = iMyAidlInterface.getDeviceAuthInfo();
                if (!TextUtils.isEmpty(strJson)) {
                    JSONObject jsonObject = new JSONObject(strJson);
                    // Absent keys give false or an empty string. Empty fields are then skipped and
                    // keep the model's own defaults.
                    boolean authorized = jsonObject.optBoolean("authorized");
                    String supplierId = jsonObject.optString("supplierId");
                    String address = jsonObject.optString("address");
                    String businessId = jsonObject.optString("businessId");
                    String ztAddress = jsonObject.optString("ztAddress");
                    String mqHost = jsonObject.optString("mqHost");
                    String mqPort = jsonObject.optString("mqPort");
                    String mqUsername = jsonObject.optString("mqUsername");
                    String mqPassword = jsonObject.optString("mqPassword");
                    String deviceSn = jsonObject.optString("deviceSn", "");
                    String deviceType = jsonObject.optString("deviceType", "");
                    // The model is created before any decryption. If a decrypt throws partway, the
                    // catch runs and the partly filled model is still returned.
                    deviceAuthInfoModel = new DeviceAuthInfoModel();
                    deviceAuthInfoModel.setAuthorized(authorized);
                    if (!TextUtils.isEmpty(supplierId)) {
                        deviceAuthInfoModel.setSupplierId(AESPlus.decrypt(dateStr, supplierId));
                    }
                    if (!TextUtils.isEmpty(address)) {
                        deviceAuthInfoModel.setAddress(AESPlus.decrypt(dateStr, address));
                    }
                    if (!TextUtils.isEmpty(businessId)) {
                        deviceAuthInfoModel.setBusinessId(AESPlus.decrypt(dateStr, businessId));
                    }
                    if (!TextUtils.isEmpty(ztAddress)) {
                        deviceAuthInfoModel.setZtAddress(AESPlus.decrypt(dateStr, ztAddress));
                    }
                    if (!TextUtils.isEmpty(mqHost)) {
                        deviceAuthInfoModel.setMqHost(AESPlus.decrypt(dateStr, mqHost));
                    }
                    if (!TextUtils.isEmpty(mqPort)) {
                        deviceAuthInfoModel.setMqPort(AESPlus.decrypt(dateStr, mqPort));
                    }
                    if (!TextUtils.isEmpty(mqUsername)) {
                        deviceAuthInfoModel.setMqUsername(AESPlus.decrypt(dateStr, mqUsername));
                    }
                    if (!TextUtils.isEmpty(mqPassword)) {
                        deviceAuthInfoModel.setMqPassword(AESPlus.decrypt(dateStr, mqPassword));
                    }
                    if (!TextUtils.isEmpty(deviceSn)) {
                        deviceAuthInfoModel.setDeviceSn(AESPlus.decrypt(dateStr, deviceSn));
                    }
                    if (!TextUtils.isEmpty(deviceType)) {
                        deviceAuthInfoModel.setDeviceType(AESPlus.decrypt(dateStr, deviceType));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("获取星环授权信息", "失败：" + e.getMessage());
            }
        }

        return deviceAuthInfoModel;
    }

    /**
     * 获取设备类型
     *
     * @return
     */
    public String getDeviceType()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(new Date());
        // Empty string is the result when not connected, when the reply is empty, or when
        // decryption fails.
        String deviceType = "";
        if (iMyAidlInterface != null)
        {
            try
            {
                String strJson = iMyAidlInterface.getDeviceType();
                if (!TextUtils.isEmpty(strJson)) {
                    // This reply is one encrypted string, not JSON, and it uses the same date key
                    // as the authorization fields.
                    deviceType = AESPlus.decrypt(dateStr, strJson);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("获取星环设备类型", "失败：" + e.getMessage());
            }
        }

        return deviceType;
    }

    /**
     * 获取配置参数
     *
     * @return
     */
    public DeviceProxyModel getProxyConfig()
    {
        DeviceProxyModel deviceProxyModel = null;
        if (iMyAidlInterface != null)
        {
            try
            {
                String strJson = iMyAidlInterface.getProxyConfig();
                if (!TextUtils.isEmpty(strJson)) {
                    // Created before parsing, so a non-empty reply that is not valid JSON returns
                    // an empty model rather than null.
                    deviceProxyModel = new DeviceProxyModel();
                    JSONObject jsonObject = new JSONObject(strJson);
                    String proxyAddress = jsonObject.optString("proxyAddress");
                    // Proxy fields arrive as plain text with no decryption. A missing port gives 0
                    // and is still set.
                    int proxyPort = jsonObject.optInt("proxyPort");
                    String proxyUsername = jsonObject.optString("proxyUsername");
                    String proxyPassword = jsonObject.optString("proxyPassword");

                    if (!TextUtils.isEmpty(proxyAddress)) {
                        deviceProxyModel.setProxyAddress(proxyAddress);
                    }

                    deviceProxyModel.setProxyPort(proxyPort);

                    if (!TextUtils.isEmpty(proxyUsername)) {
                        deviceProxyModel.setProxyUsername(proxyUsername);
                    }

                    if (!TextUtils.isEmpty(proxyPassword)) {
                        deviceProxyModel.setProxyPassword(proxyPassword);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("获取星环授权信息", "失败：" + e.getMessage());
            }
        }

        return deviceProxyModel;
    }

    /**
     * 是否与星环服务进行了连接
     *
     * @return
     */
    public boolean isConnetService()
    {
        // True once a proxy has been received.
        return iMyAidlInterface != null;
    }

    /**
     * 检查星环是否存在
     *
     * @param context
     * @return
     */
    public boolean checkRingsOfSaturnExist(Context context)
    {
        boolean isCheck = false;
        if (context != null)
        {
            try
            {
                // getApplicationInfo throws NameNotFoundException when the package is absent,
                // which leaves the result false. GET_UNINSTALLED_PACKAGES also matches a package
                // that was removed but kept its data.
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null)
                {
                    packageManager.getApplicationInfo(RINGS_OF_SATURN_PACKAGENAME, PackageManager.GET_UNINSTALLED_PACKAGES);
                    isCheck = true;
                }
            }
            catch (Exception e)
            {
                isCheck = false;
            }
        }
        else
        {
            isCheck = false;
        }
        return isCheck;
    }


}
