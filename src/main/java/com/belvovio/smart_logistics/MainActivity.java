/*
 * Acts as the app's host screen and wires up its shared services before any screen is shown.
 * onCreate fills the static fields on AppContext, sets up the HttpTools client (base URL,
 * timeouts, DNS tool, interceptors, saved Authorization header), configures the face engines and
 * loads the province list. It then starts an update check and puts a splash on box 0 if that box
 * is empty. Screens are GuiPiece objects stacked on Boxes box 0, and the back key is swallowed for
 * some of them. PDA scanner broadcasts are sent to AppContext.scannerInputPort, and network
 * changes and later resumes re-log into the VPN using stored company credentials.
 */
package com.belvovio.smart_logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.services.core.ServiceSettings;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.RequestConfig;
import com.syvotro.android.face.face_engine.entity.SyncType;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.face_engine.verify.DefaultVerifyPreviewUi;
import com.syvotro.android.face.houqin.HouQinFaceEngine;
import com.syvotro.android.file.RootDirUtil;
import com.syvotro.android.houqin.boilerplate.HouQinBoilerplateActivity;
import com.syvotro.android.http_vpn.HttpVpn;
import com.syvotro.android.ring_saturn_auth.RingsOfSaturnAuth;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.interactor.SetClockinDetailTitleUseCase;
import com.belvovio.smart_logistics.barcode.ScannerInterface;
import com.belvovio.smart_logistics.barcode.interactor.ScannerUseCase;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.ui.CommuteLineDetailPiece;
import com.belvovio.smart_logistics.face.interactor.FaceCollectUseCase;
import com.belvovio.smart_logistics.login.Interceptor.SynchronizeInterceptor;
import com.belvovio.smart_logistics.login.Interceptor.TokenInvalidInterceptor;
import com.belvovio.smart_logistics.login.change_baseurl.SharedPreferenceBaseUrlConfig;
import com.belvovio.smart_logistics.login.interactor.UserTokenInvalidInteractor;
import com.belvovio.smart_logistics.login.search_company.utils.SaveUserInfoWithSP;
import com.belvovio.smart_logistics.main.MainPiece;
import com.belvovio.smart_logistics.main.MainTabUseCase;
import com.belvovio.smart_logistics.main.child_piece.changepwd.ui.ChangePwdPiece;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.UpdateUtils;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.dto.VersionInfoDto;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.gateway.HttpCheckUpdateGateway;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.interactor.CheckUpdateOutputPort;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.interactor.CheckUpdateUseCase;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.ui.CheckUpdateDialog;
import com.belvovio.smart_logistics.main.child_piece.function.config.SPFunctionConfig;
import com.belvovio.smart_logistics.main.child_piece.qucik_function.config.SPQuickFunctionConfig;
import com.belvovio.smart_logistics.main.child_piece.setting.login_setting.VpnSettingPiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoUseCase;
import com.belvovio.smart_logistics.user_certification.ui.UserCertificationPiece;
import com.belvovio.smart_logistics.util.CacheDnsTool;
import com.belvovio.smart_logistics.util.NetChangeReceiver;
import com.belvovio.smart_logistics.util.NetUtil;
import com.belvovio.smart_logistics.util.Province;
import com.belvovio.smart_logistics.util.ProvinceUtils;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.StatusBarUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.VPNManager;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.ChooseClothesUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.ChooseMainTabUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.OrderChangeUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.SetPointClothesNumUseCase;
import com.belvovio.smart_logistics.wxpay.interactor.WXPayUseCase;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.system_log.SystemOutputLogger;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends HouQinBoilerplateActivity implements NetChangeReceiver.NetChangeListener {

    /**
     * Created as the last step of initData; reconnectVPN returns early while this is still null.
     */
    private VPNManager vpnManager;

    private boolean  firstIn = true;//首次 onResume 不重连 VPN
    /**
     * Set by the first onNetChangeListener call, which it then skips. Only later status changes
     * show a toast or reconnect.
     */
    private boolean netInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JCollectionAuth.setAuth(this, true);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.setSmartPushEnable(this, false);

        // These AppContext fields must be set before initData runs, because initData reads
        // AppContext.context to get the WeChat app id.
        AppContext.context = this;
        // The base URL comes from this preference-backed config, with the given default as
        // fallback. It is read below when HttpTools gets its base URL, so it must be created
        // first.
        AppContext.urlConfig = new SharedPreferenceBaseUrlConfig(
                this,
                "http://logistics.example/"
        );
        AppContext.activity = this;
        AppContext.savedInstanceState = savedInstanceState;
        AppContext.companyInfo = new SaveUserInfoWithSP(this);
        RootDirUtil.getInstance().init(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Read only after RootDirUtil.init above. MainApplication builds its video cache directory
        // from this path.
        AppContext.rootDirPath = RootDirUtil.getInstance().getRootDirPath();
        //日志系统初始化
        Logs.get().init(this, "1.1.24");
        Logs.get().add(new SystemOutputLogger());

        HttpVpn.getInstance().init(this);

        HttpRequestConfig requestConfig = HttpRequestConfig.create()
             .maxResponseLength(-1)
             .connectTimeout(5000L)
             .timeout(10000L).build();

        HttpTools.getInstance().setBaseUrl(AppContext.urlConfig.getUrl());
        HttpTools.getInstance().getHttpTool().mergeConfig(requestConfig);
        HttpTools.getInstance().getHttpTool().setDnsTimeout(30000);
        HttpTools.getInstance().getHttpTool().setDnsTool(new CacheDnsTool());
        HttpTools.getInstance().getHttpTool().addInterceptor(new TokenInvalidInterceptor());
        HttpTools.getInstance().getHttpTool().addInterceptor(new SynchronizeInterceptor());

        //设置请求头
        String authorization = SpUtil.getInstace().getString("Authorization", "");
        // The header is added only when a token has been saved. On a fresh install the default ""
        // is returned, so requests go out without Authorization.
        if(!TextUtils.isEmpty(authorization)){
            HttpTools.getInstance().getHttpTool().addHeader("Authorization",authorization);
        }


        // initData publishes the input ports and registers the UART and network receivers; the VPN
        // manager is created last.
        initData();

        RingsOfSaturnAuth.getInstance().init(this);

        // The clean period is 15 * 24 * 60 * 60 * 1000 = 1,296,000,000 ms, i.e. 15 days. The face
        // range keeps the horizontal band from 0.12 to 0.88 of the width at full height. The
        // preview UI is built on box 0, the same box that holds every screen here.
        FaceEngines.getInstance().setConfig(
            RequestConfig.create()
                .syncType(SyncType.V3)
                .verifyResultUploadEnable(true)
                .verifyResultCleanPeriod(15 * 24 * 60 * 60 * 1000L)
                .faceRange(new RectF(0.12F, 0, 0.88F, 1))

                .ros(true)
                .permanentAuth(false)
                .verifyPreviewUi(
                    new DefaultVerifyPreviewUi(Boxes.getInstance().getBox(0))
                )
                .build()
        );
        HouQinFaceEngine.init();


        // The asset bytes become a string, and Gson turns it into List<Province>. The TypeToken
        // keeps the generic element type, which a plain List.class would lose.
        String provinceJson = new String(ProvinceUtils.readAssets(this, "province.json"));
        AppContext.allProvinces = new Gson().fromJson(provinceJson, new TypeToken<List<Province>>(){}.getType());

        // Only a successful check does anything. Start and failure callbacks are left empty, so a
        // failed check is silent.
        checkUpdateUseCase = new CheckUpdateUseCase(new HttpCheckUpdateGateway(),
                new CheckUpdateOutputPort(){

                    @Override
                    public void startCheckUpdate() {

                    }

                    @Override
                    public void checkUpdateSuccess(VersionInfoDto entity) {
                        // A versionCode of 0 is treated as no usable answer. Example: installed 23
                        // and server 24 passes the next test, while server 23 or lower does
                        // nothing.
                        if(entity != null && entity.versionCode != 0){
                            if(BuildConfig.VERSION_CODE < entity.versionCode){
                                boolean showTip;
                                // The dialog is hidden only when the user stored noMoreUpdateHint
                                // = true and the server does not force the update. With
                                // noMoreUpdateHint true and forcedUpdateEnable true, the dialog
                                // still shows.
                                boolean forcedUpdate = SpUtil.getInstace().getBoolean("noMoreUpdateHint", false);
                                showTip = !forcedUpdate;
                                if(showTip||entity.forcedUpdateEnable){
                                    Boxes.getInstance().getBox(0).add(new CheckUpdateDialog(entity));
                                    // Each time the dialog is shown, a previously downloaded
                                    // update APK is cleared.
                                    UpdateUtils.clearUpateApk();
                                }
                            }
                        }
                    }

                    @Override
                    public void checkUpdateFailed(String reason){
                    }
                });
        // The check runs on every onCreate, so a recreated activity asks the server again.
        checkUpdateUseCase.checkUpdate();
        // The splash is added only when box 0 has no top piece, so an existing piece stack is
        // never covered by a second splash.
        if (Boxes.getInstance().getBox(0).getTopPiece() == null) Boxes.getInstance().getBox(0).add(new SplashPiece());
    }

    @Override
    public boolean needPresentation() {
        return false;
    }

    @Override
    public float getDesignWidth() {
        return 360;
    }

    @Override
    public void onNetChangeListener(int status) {
        if(netInit){
            netInit = false;
            return;
        }
        if(NetUtil.NETWORK_NONE==status){
            ToastUtil.showNormalToast(this,"网络已断开");
        }else{
              reconnectVPN();
        }
    }

    private CheckUpdateUseCase checkUpdateUseCase;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only CommuteLineDetailPiece instances on box 0 write into the saved-state bundle; other
        // pieces save nothing through here.
        for (GuiPiece piece : Boxes.getInstance().getBox(0).getPieces()) {
            if (piece instanceof CommuteLineDetailPiece) {
                ((CommuteLineDetailPiece) piece).onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The check uses the key code only, so both the down and up events are consumed (returns
        // true) while one of these pieces is on top. Any other key, or back on other pieces, goes
        // to the base activity.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            GuiPiece piece = Boxes.getInstance().getBox(0).getTopPiece();
            if(piece instanceof MainPiece || piece instanceof SplashPiece || piece instanceof UserCertificationPiece
                    ||piece instanceof ChangePwdPiece ||piece instanceof CheckUpdateDialog || piece instanceof PrivacyPiece){
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // PDA相关-----------------------------------------------------------------------------------------------

    // 收数据的广播
    IntentFilter intentFilter;
    BroadcastReceiver scanReceiver;
    /**
     * Registered once in initData and never unregistered in onPause, so it keeps receiving UART
     * data while paused, unlike scanReceiver. It is registered before scannerInputPort is set, but
     * both happen during onCreate on the main thread, where onReceive also runs, so no delivery
     * can come in between.
     */
    BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String result = intent.getStringExtra(KEY_UART_DATA);
            if (action.equals(UARTDATA_ACTION)) {
                if (result.length() > 0) {
                    AppContext.scannerInputPort.scanResult(result);
                } else {
                    Toast.makeText(MainActivity.this.getApplicationContext(), "解码失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private static final String UARTDATA_ACTION = "com.android.action.GETDATA_FROM_UART";
    private String KEY_UART_DATA = "uart_data"; // key for data

    // 扫描器
    ScannerInterface scanner;
    private static final String RES_ACTION = "android.intent.action.SCANRESULT";

    // 注册串口数据广播 scanDataReceiver
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UARTDATA_ACTION);
        registerReceiver(scanDataReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a new ScannerInterface and receiver and turns output mode 1 on.
        // onPause unregisters that receiver and sets mode 0, so each resume/pause pair has exactly
        // one scanner receiver registered.
        initScanner();
        // The first resume comes straight after onCreate, so it skips the VPN login.
        if(firstIn){
            firstIn = false;
            return;
        }
       reconnectVPN();
    }

    private void reconnectVPN(){
        // A login is tried only when the company DTO exists and its VPN address, the stored
        // account and the stored password are all non-empty.
        if(null!= AppContext.companyInfo.getCompanyVoDto()&&!TextUtils.isEmpty(AppContext.companyInfo.getCompanyVoDto().vpnAddress)
                &&!TextUtils.isEmpty(AppContext.companyInfo.getVpnAccount())&&!TextUtils.isEmpty(AppContext.companyInfo.getVpnPwd())){
            GuiPiece topPiece = Boxes.getInstance().getBox(0).getTopPiece();
            // No login is started while the VPN settings piece or the splash is the top screen.
            if(topPiece instanceof VpnSettingPiece){
                return;
            }
            if(topPiece instanceof SplashPiece){
                return;
            }
            if(null==vpnManager){
                return;
            }
            vpnManager.loginVPN(AppContext.companyInfo.getVpnAccount(),AppContext.companyInfo.getVpnPwd());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 注销调用
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
        }

        // 关闭扫描
        if (scanner != null) {
            scanner.setOutputMode(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases HttpVpn before the base teardown, pairing with its init in onCreate.
        HttpVpn.getInstance().destroy(this);
        super.onDestroy();
    }

    // ************************************************************************************************************ 扫描
    private void initScanner() {
        scanner = new ScannerInterface(this);
        scanner.setOutputMode(1);
        intentFilter = new IntentFilter();
        intentFilter.addAction(RES_ACTION); // 为 intent 设置 action，才能收到广播
        scanReceiver = new ScannerResultReceiver(); //  BroadcastReceiver 的实例
        registerReceiver(scanReceiver, intentFilter); // 注册接收 intent 广播，要不然接收不到扫描返回的信息
    }


    private void initData()   {

         // initData publishes the app's use cases as global ports on AppContext, where other code
         // reaches them. The ports are replaced each time the activity is created.
         AppContext.userTokenInvalidInputPort =new UserTokenInvalidInteractor();
         AppContext.takePhotoInputPort = new TakePhotoUseCase();
         AppContext.chooseClothesInputPort = new ChooseClothesUseCase();
         AppContext.orderChangeInputPort = new OrderChangeUseCase();
         AppContext.setPointClothesNumInputPort = new SetPointClothesNumUseCase();
         AppContext.chooseMainTabInputPort = new ChooseMainTabUseCase();
         AppContext.functionConfig = new SPFunctionConfig(this);
         AppContext.quickFunctionConfig = new SPQuickFunctionConfig(this);
         AppContext.mainTabInputPort = new MainTabUseCase();
         AppContext.setClockinDetailTitleInputPort = new SetClockinDetailTitleUseCase();
         // The WeChat API is registered with the app id from resources and kept on AppContext for
         // WXPayUseCase.
         String appId = AppContext.context.getResources().getString(R.string.wx_appid);
         IWXAPI wxAPI = WXAPIFactory.createWXAPI(AppContext.context,appId,false);
         wxAPI.registerApp(appId);
         AppContext.wxAPI = wxAPI;
         AppContext.wxPayInputPort = new WXPayUseCase();

        // Marks the AMap privacy notice as shown and agreed before any AMap service is used.
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);

        // 百度人脸识别SDK初始化
        AppContext.faceInputPort = new FaceCollectUseCase();
        // The face SDK config is changed by read, modify, write back: it is fetched after
        // initialize, its fields are set, then setFaceConfig stores it.
        FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID", "idl-license.face-android");
        // 百度人脸识别SDK数据配置
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // Only the eye liveness action is asked for, in fixed order because random order is off.
        List<LivenessTypeEnum> livenessTypeEnumList = Arrays.asList(new LivenessTypeEnum[]{LivenessTypeEnum.Eye});
        config.setLivenessTypeList(livenessTypeEnumList);
        config.setLivenessRandom(false);
        config.setBlurnessValue(0.3f);
        config.setBrightnessValue(40f);
        config.setCropFaceValue(1000);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // These thresholds go to the SDK unchanged: head pitch, roll and yaw each at 10, minimum
        // face size 300, crop value 1000.
        config.setMinFaceSize(300);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setSound(true);
        // 人脸解码线程数
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);

        // The UART receiver is registered here, once per onCreate.
        registerReceiver();

        AppContext.scannerInputPort = new ScannerUseCase();

        checkNet();

        // Created last, so a reconnectVPN call that runs before this line returns without logging
        // in.
        vpnManager = new VPNManager();


    }

    private NetChangeReceiver netBroadcastReceiver;

    private void checkNet() {
        netBroadcastReceiver = new NetChangeReceiver();
        netBroadcastReceiver.setNetChangeListener(this);
      // The connectivity receiver is registered only on API 24 and above. On older devices
      // onNetChangeListener is never called, and network changes do not trigger a VPN re-login.
      if (Build.VERSION.SDK_INT>=24){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netBroadcastReceiver, filter);
      }
    }

    // 接收广播函数
    private class ScannerResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Works like scanDataReceiver but listens for RES_ACTION and reads the "value" extra.
            // A non-empty result goes to the scanner port; an empty one shows the decode-failed
            // toast.
            String action = intent.getAction();
            String result = intent.getStringExtra("value");
            if (action.equals(RES_ACTION)) {
                if (result.length() > 0) {
                    AppContext.scannerInputPort.scanResult(result);
                } else {
                    Toast.makeText(MainActivity.this.getApplicationContext(), "解码失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    // PDA相关-----------------------------------------------------------------------------------------------
}
