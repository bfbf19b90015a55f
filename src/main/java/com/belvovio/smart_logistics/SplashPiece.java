/*
 * Decides what a launch shows first and routes the user into login or the main screen.
 * onCreateView shows guide banners on the first run or when the stored version is below the
 * threshold. Otherwise, and after the guide's enter tap, showSplash may bring up a VPN: if the
 * saved company has a VPN address and stored credentials, it pings on Wi-Fi and logs in to the VPN
 * when the ping fails or when off Wi-Fi. A VPN login failure opens VPN settings. Every other path
 * waits two seconds, then doLogin picks company search, login or the main piece from the saved
 * user and company. All of these paths read AppContext.companyInfo, and each exit adds a piece to
 * box 0 and removes this one.
 */
package com.belvovio.smart_logistics;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;
import cn.jpush.android.api.JPushInterface;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.http_vpn.HttpVpn;
import com.syvotro.android.http_vpn.HttpVpnLoginRequest;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.login.search_company.dto.CompanyVoDto;
import com.belvovio.smart_logistics.login.search_company.gateway.HttpSearchCompanyGateway;
import com.belvovio.smart_logistics.login.search_company.interactor.SearchCompanyOutputPort;
import com.belvovio.smart_logistics.login.search_company.interactor.SearchCompanyUseCase;
import com.belvovio.smart_logistics.login.search_company.ui.SearchCompanyPiece;
import com.belvovio.smart_logistics.login.ui.LoginPiece;
import com.belvovio.smart_logistics.main.MainPiece;
import com.belvovio.smart_logistics.main.child_piece.setting.login_setting.VpnSettingPiece;
import com.belvovio.smart_logistics.util.NetUtil;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.util.VPNManager;
import com.belvovio.smart_logistics.vpn_ping.gateway.HttpVPNPingGateway;
import com.belvovio.smart_logistics.vpn_ping.interactor.GetVPNPingOutputPort;
import com.belvovio.smart_logistics.vpn_ping.interactor.GetVPNPingUseCase;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.concurrent.TimeUnit;

public class SplashPiece extends GuiPiece implements SearchCompanyOutputPort {
    // 引导页背景图
    private BGABanner mBackgroundBanner;
    // 引导页文字
    private BGABanner mForegroundBanner;
    /**
     * Built in onCreate so results come back on the UI executor through this piece's
     * SearchCompanyOutputPort callbacks.
     */
    private SearchCompanyUseCase searchCompanyUseCase;

    /**
     * Visible only while the VPN login request is in flight; hidden when the guide shows.
     */
    private TextView vpnLoading;
    private LoadingDialog loadingDialog;

    @Override
    public int layout() {
        return R.layout.splash_piece;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        searchCompanyUseCase = new SearchCompanyUseCase(new HttpSearchCompanyGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), this);
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        vpnLoading = (TextView) findViewById(R.id.tv_vpn_loading);

        //sp读取，这里判断是否是第一次开启app
        SpUtil instace = SpUtil.getInstace();
        // Read before the next line overwrites it, so only the very first launch sees true.
        boolean isFirst = instace.getBoolean("isFirst", true);
        SpUtil.getInstace().save("isFirst", false);
        //判断版本是否更新，为正式发布的apk设置一个最新版本号，当app更新到该版本时，跳到引导页面。
        boolean complet = SpUtil.getInstace().getInt("version", 0) < 1124;
        //将最新版本号保存下来
        SpUtil.getInstace().save("version", 1124);
        // Example: a fresh install reads isFirst true and version 0, so the guide shows; a later
        // launch with isFirst false and version 1124 stored goes to showSplash.
        if (isFirst || complet) {
            //如果是第一次启动app，需要加载引导页的图片，在跳到登陆界面
            showGuide();
        } else {
            showSplash();
        }
    }

    /**
     * 引导界面，如果未引导过
     */
    private void showGuide() {
        // 跳到引导页界面
        ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
            @Override
            public void run() {
                vpnLoading.setVisibility(View.GONE);
                mBackgroundBanner = (BGABanner) findViewById(R.id.banner_guide_background);
                mForegroundBanner = (BGABanner) findViewById(R.id.banner_guide_foreground);
                mBackgroundBanner.setBackgroundResource(R.mipmap.bg_guide);
                // Tapping the enter view ends the guide and continues on the same path as a launch
                // without the guide.
                mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.tv_guide_enter, 0, new BGABanner.GuideDelegate() {
                    @Override
                    public void onClickEnterOrSkip() {
                        showSplash();
                    }
                });
                BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1080, 320, 640);

                // The background and text banners each get five images in matching order.
                mBackgroundBanner.setData(localImageSize, ImageView.ScaleType.FIT_CENTER, R.drawable.ic_guide1, R.drawable.ic_guide2, R.drawable.ic_guide3, R.drawable.ic_guide4, R.drawable.ic_guide5);
                mForegroundBanner.setData(localImageSize, ImageView.ScaleType.FIT_CENTER, R.drawable.ic_guide1_text, R.drawable.ic_guide2_text, R.drawable.ic_guide3_text, R.drawable.ic_guide4_text, R.drawable.ic_guide5_text);
            }
        });
    }

    /**
     * 按需登录VPN后，延时进入登录流程
     */
    private void showSplash() {
        // The VPN is considered only when a saved company has a non-empty VPN address; a missing
        // company, address, account or password leads straight to the delayed login.
        if (AppContext.companyInfo.getCompanyVoDto() != null
                && !TextUtils.isEmpty(AppContext.companyInfo.getCompanyVoDto().vpnAddress)) {
            // 已经有单位
            if (TextUtils.isEmpty(AppContext.companyInfo.getVpnAccount())
                    || TextUtils.isEmpty(AppContext.companyInfo.getVpnPwd())) {
                doLoginDelay();
            } else {
                int netState = NetUtil.getNetWorkState(getContext());
                // On Wi-Fi a successful ping skips the VPN login; any other network state from
                // NetUtil goes to the VPN login directly.
                if (NetUtil.NETWORK_WIFI == netState) {
                    // The flag is cleared for the ping and set again in both ping outcomes.
                    VPNManager.setTimeout(false);
                    GetVPNPingUseCase getVPNPingUseCase = new GetVPNPingUseCase(new HttpVPNPingGateway(), new GetVPNPingOutputPort() {
                        @Override
                        public void startRequesting() {
                        }

                        @Override
                        public void succeed() {
                            VPNManager.setTimeout(true);
                            Toast.makeText(getContext(), "已连接示例公司办公网", Toast.LENGTH_SHORT).show();
                            doLoginDelay();
                        }

                        @Override
                        public void failed(String reason) {
                            VPNManager.setTimeout(true);
                            // An unreachable ping falls back to a full VPN login.
                            loginVPN();
                        }

                    });
                    getVPNPingUseCase.startVPNPing();
                } else {
                    loginVPN();
                }
            }
        } else {
            doLoginDelay();
        }
    }

    private void loginVPN() {
        vpnLoading.setVisibility(View.VISIBLE);
        // Only reached when the address, account and password were all checked non-empty in
        // showSplash.
        HttpVpn.getInstance().login(HttpVpnLoginRequest.createBuilder()
                .host(AppContext.companyInfo.getCompanyVoDto().vpnAddress)
                .username(AppContext.companyInfo.getVpnAccount())
                .password(AppContext.companyInfo.getVpnPwd()).build(), httpVpnLoginResponse -> {
            vpnLoading.setVisibility(View.GONE);
            // An empty error message is logged as a placeholder, so the line always has both
            // parts.
            Logs.get().writeLine("VPN登录结果:" + httpVpnLoginResponse.isSuccess()
                    + "/" + (TextUtils.isEmpty(httpVpnLoginResponse.getErrorMessage()) ? "空" : httpVpnLoginResponse.getErrorMessage()));
            if (httpVpnLoginResponse.isSuccess()) {
                doLoginDelay();
            } else {
                // On failure the VPN settings piece is added on top, and this piece is not
                // removed.
                gotoResetVPN();
                Toast.makeText(getContext(), "VPN验证结果:" + httpVpnLoginResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doLoginDelay() {
        // The two-second wait runs on the scheduled executor, then doLogin is handed to the UI
        // executor because it adds and removes pieces.
        ExecutorProvider.getInstance().scheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        doLogin();
                    }
                });
            }
        }, 2, TimeUnit.SECONDS);
    }

    private void doLogin() {
        UserInfoDto userInfoDto = UserInfoUtil.getUserInfo(getContext());
        CompanyVoDto companyVoDto = AppContext.companyInfo.getCompanyVoDto();
        // No saved user and no company goes to company search; no user but a company goes to
        // login; a saved user goes to the main piece. Every branch ends with this piece removed.
        if (userInfoDto == null) {
            if (companyVoDto == null) {
                Boxes.getInstance().getBox(0).add(new SearchCompanyPiece());
            } else {
                Boxes.getInstance().getBox(0).add(new LoginPiece());
            }
            remove();
        } else {
            gotoMainPiece();
        }
    }

    /**
     * These three callbacks do nothing; only the overloads that take a token act.
     */
    @Override
    public void startRequestSearchCompany() {

    }

    @Override
    public void searchCompanySuccess(CompanyVoDto companyVoDto) {

    }

    @Override
    public void searchCompanyFailed() {

    }

    @Override
    public void searchCompanySuccess(CompanyVoDto companyVoDto, String token) {
        // The found company is saved before the main piece opens, so the main piece reads it from
        // companyInfo.
        AppContext.companyInfo.saveCompany(companyVoDto);
        gotoMainPiece();
    }

    @Override
    public void searchCompanyFailed(String token) {
        // A failed search still opens the main piece and leaves the saved company unchanged.
        gotoMainPiece();
    }

    private void gotoMainPiece() {
        // Push is resumed only if it was stopped, before the main screen opens.
        if (JPushInterface.isPushStopped(AppContext.context)) {
            JPushInterface.resumePush(AppContext.context);
        }
        Boxes.getInstance().getBox(0).add(new MainPiece(false));
        remove();
    }

    private void gotoResetVPN() {
        // The settings piece is added through the Executors UI runner, whichever thread calls
        // this.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                Boxes.getInstance().getBox(0).add(new VpnSettingPiece(true));
            }
        });
    }

}
