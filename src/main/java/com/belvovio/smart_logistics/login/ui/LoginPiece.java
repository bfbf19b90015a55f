/*
 * Drives the login screen. It binds the views and lets the user switch between password login and
 * SMS-code login. It then runs a chain of three requests: captcha, login and user info. Each use
 * case is built with the network executor, the UI executor and one of this class's output ports,
 * so replies come back through captchaOutputPort, loginOutputPort and userInfoOutputPort on the UI
 * side. A successful login stores the token and then asks for user info, and that reply decides
 * which page opens before this piece removes itself. Hidden tap counts on two views open a
 * server-address page.
 */
package com.belvovio.smart_logistics.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.jpush.TagAliasOperatorHelper;
import com.belvovio.smart_logistics.login.change_baseurl.ui.ChangeBaseUrlPiece;
import com.belvovio.smart_logistics.login.gateway.HttpGetCaptchaGateway;
import com.belvovio.smart_logistics.login.gateway.HttpLoginGateway;
import com.belvovio.smart_logistics.login.gateway.HttpUserInfoGateway;
import com.belvovio.smart_logistics.login.gateway.dto.LoginDto;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.login.interactor.CaptchaOutputPort;
import com.belvovio.smart_logistics.login.interactor.CaptchaUseCase;
import com.belvovio.smart_logistics.login.interactor.LoginOutputPort;
import com.belvovio.smart_logistics.login.interactor.LoginUseCase;
import com.belvovio.smart_logistics.login.interactor.UserInfoOutputPort;
import com.belvovio.smart_logistics.login.interactor.UserInfoUseCase;
import com.belvovio.smart_logistics.login.view.CaptchaCountdown;
import com.belvovio.smart_logistics.main.MainPiece;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.ui.CheckUpdateDialog;
import com.belvovio.smart_logistics.main.child_piece.setting.login_setting.LoginSettingPiece;
import com.belvovio.smart_logistics.user_certification.ui.UserCertificationPiece;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.webview.DynamicWebViewPager;
import com.belvovio.smart_logistics.webview.WebViewFuction;
import com.belvovio.smart_logistics.webview.ui.WebViewPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.network_util.NetworkUtil;
import com.melvenex.http.all.singleton.HttpTools;

public class LoginPiece extends GuiPiece {

    private EditText etLoginPiecePhone;
    private ImageView ivLoginPiecePhoneCancle;
    private EditText etLoginPieceCaptcha;
    private ImageView ivLoginPieceCaptchaCancle;
    private TextView tvLoginPieceGetCaptcha;
    private TextView tvLoginPieceLoginBtn;
    private TextView tv_login_piece_type;
    private EditText et_login_piece_password;
    private ImageView iv_login_piece_password_eye;
    private LinearLayout ll_login_piece_codelogin;
    private LinearLayout ll_login_piece_pwdlogin;
    private TextView forgetPassword;
    private View view_changebaseurl_top;
    private View view_changebaseurl_bottom;
    private ImageView iv_change_company;
    private TextView tv_companyname;
    /**
     * Starts true, so the screen opens in password mode; each tap on the mode label flips it and
     * changeLoginMode redraws both panels to match.
     */
    private boolean isPwdLogin = true;

    /**
     * Started when the get-code button is tapped, before the request goes out, and stopped again
     * by captchaOutputPort.failed or onDestroy.
     */
    private CaptchaCountdown captchaCountdown;
    private LoadingDialog loadingDialog;

    private CaptchaUseCase captchaUseCase;
    private LoginUseCase loginUseCase;
    private UserInfoUseCase userInfoUseCase;

    /**
     * Copied from the login reply and read only when the user-info reply arrives, where it chooses
     * between the certification page and the main page.
     */
    private boolean isAuthed = false;
    /**
     * Kept from the login reply because the user-info callback needs its JWT token; it is set
     * before getUserInfo is called, so that callback always finds it filled.
     */
    private LoginDto mLoginDto;

    /**
     * Flipped by the eye icon; false means the password field is masked.
     */
    private boolean showPwd = false;
    /**
     * Tap counters for the hidden server switch; see gotoChangeBaseUrl for how they combine.
     */
    private int topClickNum = 0;
    private int bottomClickNum = 0;
    private CheckBox privacyCheck;


    @Override
    public boolean back() {
        return false;
    }

    @Override
    public int layout() {
        return R.layout.login_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initView finds the views, initData builds the use cases and the countdown
        // from tvLoginPieceGetCaptcha, and initListener attaches handlers that use both, so
        // reordering would hand them null fields.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        etLoginPiecePhone = findViewById(R.id.et_login_piece_phone);
        // Prefills the phone number saved by the last successful login, or empty if none was
        // saved.
        etLoginPiecePhone.setText(SpUtil.getInstace().getString("LoginMobile", ""));

        ivLoginPiecePhoneCancle = findViewById(R.id.iv_login_piece_phone_cancle);
        etLoginPieceCaptcha = findViewById(R.id.et_login_piece_captcha);
        ivLoginPieceCaptchaCancle = findViewById(R.id.iv_login_piece_captcha_cancle);
        tvLoginPieceGetCaptcha = findViewById(R.id.tv_login_piece_get_captcha);
        tvLoginPieceLoginBtn = findViewById(R.id.tv_login_piece_login_btn);
        tv_login_piece_type = findViewById(R.id.tv_login_piece_type);
        et_login_piece_password = findViewById(R.id.et_login_piece_password);
        iv_login_piece_password_eye = findViewById(R.id.iv_login_piece_password_eye);
        ll_login_piece_codelogin = findViewById(R.id.ll_login_piece_codelogin);
        ll_login_piece_pwdlogin = findViewById(R.id.ll_login_piece_pwdlogin);
        forgetPassword = findViewById(R.id.login_piece_forget_pwd);
        // changeLoginMode clears both the password and code fields, so the saved password is
        // restored only after it; it also needs the mode label and forget link found above.
        changeLoginMode();
        et_login_piece_password.setText(SpUtil.getInstace().getString("LoginPassword", ""));

        CheckUpdateDialog checkUpdateDialog = null;
        // Keeps the last CheckUpdateDialog found in box 0; when there is none the variable stays
        // null and nothing is added.
        for (GuiPiece guiPiece : Boxes.getInstance().getBox(0).getPieces()) {
            if (guiPiece instanceof CheckUpdateDialog) {
                checkUpdateDialog = (CheckUpdateDialog) guiPiece;
            }
        }
        if (checkUpdateDialog != null) {
            CheckUpdateDialog finalCheckUpdateDialog = checkUpdateDialog;
            // The dialog is added again as a later task on the UI executor rather than during view
            // creation.
            ExecutorProvider.getInstance().uiExecutor().execute(() -> Boxes.getInstance().getBox(0).add(finalCheckUpdateDialog));
        }
        view_changebaseurl_top = findViewById(R.id.view_changebaseurl_top);
        view_changebaseurl_bottom = findViewById(R.id.view_changebaseurl_bottom);
        iv_change_company = findViewById(R.id.iv_change_company);
        tv_companyname = findViewById(R.id.tv_companyname);
        TextView textView = findViewById(R.id.tv_version);
        textView.setText("V1.1.24");

        privacyCheck = findViewById(R.id.pager_login_privacy_policy_check);
    }

    private void initData() {
        loadingDialog = new LoadingDialog("正在登录...");

        //获取手机号验证码
        HttpGetCaptchaGateway httpGetCaptchaGateway = new HttpGetCaptchaGateway(HttpTools.getInstance().getHttpTool());
        captchaUseCase = new CaptchaUseCase(httpGetCaptchaGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), captchaOutputPort);
        // 60 * 1000 ms total with 1000 ms ticks gives 60 one-second steps on the get-code button.
        captchaCountdown = new CaptchaCountdown(tvLoginPieceGetCaptcha, 60 * 1000, 1000);

        //登录
        HttpLoginGateway httpLoginGateway = new HttpLoginGateway(HttpTools.getInstance().getHttpTool());
        loginUseCase = new LoginUseCase(httpLoginGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), loginOutputPort);

        // 获取用户信息
        HttpUserInfoGateway httpUserInfoGateway = new HttpUserInfoGateway(HttpTools.getInstance().getHttpTool());
        userInfoUseCase = new UserInfoUseCase(httpUserInfoGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), userInfoOutputPort);

        // The company line is filled only when company info exists and has a non-empty name;
        // otherwise the layout's own text stays.
        if (AppContext.companyInfo.getCompanyVoDto() != null && !TextUtils.isEmpty(AppContext.companyInfo.getCompanyVoDto().meName)) {
            tv_companyname.setText("当前企业：" + AppContext.companyInfo.getCompanyVoDto().meName);
        }

    }

    private void initListener() {
        ivLoginPiecePhoneCancle.setOnClickListener(v -> etLoginPiecePhone.setText(""));

        ivLoginPieceCaptchaCancle.setOnClickListener(v -> etLoginPieceCaptcha.setText(""));

        iv_login_piece_password_eye.setOnClickListener(v -> {
            showPwd = !showPwd;
            if (showPwd) {
                iv_login_piece_password_eye.setImageResource(R.mipmap.ic_pwd_show);
                // HideReturnsTransformationMethod shows the password as plain text, while
                // PasswordTransformationMethod masks it again.
                et_login_piece_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                iv_login_piece_password_eye.setImageResource(R.mipmap.ic_pwd_hide);
                et_login_piece_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        tvLoginPieceGetCaptcha.setOnClickListener(v -> {
            String phone = etLoginPiecePhone.getText().toString();
            // An empty phone or an offline device returns before the countdown starts, so the user
            // is not made to wait for a request that was never sent.
            if (TextUtils.isEmpty(phone)) {
                ToastCompat.makeText(getContext(), "请输入手机号", Toast.LENGTH_LONG).show();
                return;
            }
            if (!NetworkUtil.isOnline(getContext())) {
                ToastCompat.makeText(getContext(), "设备网络异常，请检查手机网络", Toast.LENGTH_LONG).show();
                return;
            }
            // The countdown runs ahead of the reply; if the request fails,
            // captchaOutputPort.failed cancels it.
            captchaCountdown.start();
            if (captchaUseCase != null) {
                captchaUseCase.getPhoneCaptcha(etLoginPiecePhone.getText().toString().trim());
            }
        });

        tvLoginPieceLoginBtn.setOnClickListener(v -> goLogin());

        tv_login_piece_type.setOnClickListener(v -> {
            isPwdLogin = !isPwdLogin;
            changeLoginMode();
        });
        // 切换服务器，点击正确顺序为 5次top,4次bottom。每次点击都是top重置bottom的数量
        view_changebaseurl_top.setOnClickListener(v -> {
            // A top tap resets the bottom count but never the top count: five top taps, three
            // bottom taps, then one more top tap leaves top at 6 and bottom at 0, so four fresh
            // bottom taps are needed.
            topClickNum++;
            bottomClickNum = 0;
        });

        view_changebaseurl_bottom.setOnClickListener(v -> {
            bottomClickNum++;
            // The threshold is checked only on bottom taps, never on top taps.
            gotoChangeBaseUrl();
        });

        iv_change_company.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new LoginSettingPiece(), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece data) {
                    // The login piece removes itself only when the setting piece reports
                    // Result.OK; any other result keeps the login screen.
                    if (result == Result.OK) {
                        remove();
                    }
                }
            });
        });
        findViewById(R.id.tv_privacy).setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new WebViewPiece("隐私政策", "http://demo.service.example/privacy.html", false));
        });

        forgetPassword.setOnClickListener(v -> {
            gotoForgetPassword();
        });
    }


    private void changeLoginMode() {

        // Hides both panels and clears both inputs before showing one, so text typed in one mode
        // never carries into the other.
        ll_login_piece_pwdlogin.setVisibility(View.GONE);
        ll_login_piece_codelogin.setVisibility(View.GONE);
        et_login_piece_password.setText("");
        etLoginPieceCaptcha.setText("");

        if (isPwdLogin) {
            ll_login_piece_pwdlogin.setVisibility(View.VISIBLE);
            tv_login_piece_type.setText("使用验证码登录");
            forgetPassword.setVisibility(View.VISIBLE);

        } else {
            tv_login_piece_type.setText("使用密码登录");
            // INVISIBLE hides the forget-password link but keeps its layout space.
            forgetPassword.setVisibility(View.INVISIBLE);
            ll_login_piece_codelogin.setVisibility(View.VISIBLE);
        }
    }

    private void goLogin() {
        String phone = etLoginPiecePhone.getText().toString();
        String captcha = etLoginPieceCaptcha.getText().toString();
        String passWord = et_login_piece_password.getText().toString();
        // Checks run in a fixed order: phone, then privacy box, then the field for the current
        // mode; the first failure shows a toast and returns.
        if (TextUtils.isEmpty(phone)) {
            ToastCompat.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!privacyCheck.isChecked()) {
            ToastCompat.makeText(getContext(), "请阅读并同意隐私政策", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isPwdLogin) {
            if (TextUtils.isEmpty(passWord)) {
                ToastCompat.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (TextUtils.isEmpty(captcha)) {
                ToastCompat.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (loginUseCase != null) {
            // The loading dialog is added before the request; it is removed by the login failure
            // callback or by either user-info callback.
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            //登录，请求接口
            if (isPwdLogin) {
                // The credential not used by the current mode is sent as an empty string.
                loginUseCase.login(phone, "", passWord);
            } else {
                loginUseCase.login(phone, captcha, "");
            }
        }
    }

    private void gotoForgetPassword() {
        String baseUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        // Adds a missing slash, so a base ending in api becomes api/ and the page path follows it
        // as api/mobile/#/forgetPwd.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        Boxes.getInstance().getBox(0).add(
                new DynamicWebViewPager.Builder(
                        baseUrl + "mobile/#/forgetPwd?client=APP&isShowTitle=1")
                        .function("app_back", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                view.remove();
                            }
                        }).function("close", new WebViewFuction() {
                    @Override
                    public void onFuctionCalled(DynamicWebViewPager view, String args) {
                        view.remove();
                    }
                }).function("tokenFail", new WebViewFuction() {
                    @Override
                    public void onFuctionCalled(DynamicWebViewPager view, String args) {
                        AppContext.userTokenInvalidInputPort.loginInvalid();
                    }
                })
                        .isWebviewBack(true)
                        .isHideHomeBtn(true)
                        .build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the countdown's finish handler when the piece is destroyed.
        if (captchaCountdown != null) captchaCountdown.onFinish();
    }

    private CaptchaOutputPort captchaOutputPort = new CaptchaOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始获取手机验证码");
        }

        @Override
        public void succeed() {
            Logs.get().i("获取手机验证码成功，开始倒计时");
        }

        @Override
        public void failed(String errorMsg) {
            Logs.get().e("请求验证码失败：" + errorMsg);
            ToastCompat.makeText(getContext(), "请求验证码失败，" + errorMsg, Toast.LENGTH_LONG).show();
            // cancel stops further ticks, and onFinish runs the finish handler at once, as it
            // would after the full 60 seconds.
            captchaCountdown.cancel();
            captchaCountdown.onFinish();
        }
    };

    private LoginOutputPort loginOutputPort = new LoginOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始请求登录接口");
        }

        @Override
        public void succeed(LoginDto loginDto) {
            // A null reply does nothing more, and the loading dialog is left as it is.
            if (loginDto != null) {
                mLoginDto = loginDto;
                // The header is added before getUserInfo runs, so the user-info request is made
                // after the token is in place; the empty-string concatenation turns the token into
                // a String.
                HttpTools.getInstance().getHttpTool().addHeader("Authorization", "" + loginDto.getJwtToken());
                SpUtil.getInstace().save("LoginMobile", etLoginPiecePhone.getText().toString());
                // The saved password is overwritten with an empty string, so the prefill in
                // initView leaves the password field empty next time.
                SpUtil.getInstace().save("LoginPassword", "");
                isAuthed = loginDto.isAuthed();

                if (userInfoUseCase != null) userInfoUseCase.getUserInfo();
            }
        }

        @Override
        public void failed(String errorMsg) {
            // On the login path this is the only place that removes the dialog; success leaves it
            // for the user-info callbacks.
            if (loadingDialog != null) loadingDialog.remove();
            Logs.get().e("请求登录失败：" + errorMsg);
            ToastCompat.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    private UserInfoOutputPort userInfoOutputPort = new UserInfoOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始获取用户信息");
        }

        @Override
        public void succeed(UserInfoDto userInfoDto) {
            if (loadingDialog != null) loadingDialog.remove();
            // Push is resumed if it was stopped, the same check setAlias repeats.
            if (JPushInterface.isPushStopped(AppContext.context)) {
                JPushInterface.resumePush(AppContext.context);
            }
            if (userInfoDto != null) {

                // With no supplier record, one is built from the top-level id, name, code and
                // mobile. The user then goes straight to the main page without isAuthed being
                // checked.
                if (userInfoDto.getZysSupplierUserVo() == null) {
                    UserInfoDto.ZysSupplierUserVoBean zysSupplierUserVoBean = new UserInfoDto.ZysSupplierUserVoBean();
                    zysSupplierUserVoBean.setUserId(userInfoDto.getUserId());
                    zysSupplierUserVoBean.setUserName(userInfoDto.getUserName());
                    zysSupplierUserVoBean.setUserCode(userInfoDto.getUserCode());
                    zysSupplierUserVoBean.setMobile(userInfoDto.getMobile());
                    userInfoDto.setZysSupplierUserVo(zysSupplierUserVoBean);
                    UserInfoUtil.saveUserInfo(getContext(), userInfoDto);
                    SpUtil.getInstace().save("Authorization", "" + mLoginDto.getJwtToken());
                    ToastCompat.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    Boxes.getInstance().getBox(0).add(new MainPiece(false));
                } else {
                    UserInfoUtil.saveUserInfo(getContext(), userInfoDto);

                    // With a supplier record, isAuthed from the login reply decides. An
                    // uncertified user gets the certification page with mobile and token, and
                    // Authorization is not saved in that branch.
                    if (!isAuthed) { //没有认证，跳转认证页面
                        Boxes.getInstance().getBox(0).add(new UserCertificationPiece(userInfoDto.getMobile(), mLoginDto.getJwtToken()));
                    } else { //已经认证，跳转主页面
                        SpUtil.getInstace().save("Authorization", "" + mLoginDto.getJwtToken());
                        ToastCompat.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                        Boxes.getInstance().getBox(0).add(new MainPiece(false));
                    }
                }

                // 设置别名
                setAlias(userInfoDto.getZysSupplierUserVo().getMobile());

                // The login piece removes itself only after the next page has been added.
                remove();
            }
        }

        @Override
        public void failed(String errorMsg) {
            Logs.get().i("获取用户信息失败：" + errorMsg);
            if (loadingDialog != null) loadingDialog.remove();
            // The saved token is cleared; the login piece stays open so the user can try again.
            SpUtil.getInstace().save("Authorization", "");
        }
    };

    private void gotoChangeBaseUrl() {
        // Example: five top taps followed by four bottom taps opens the page on the fourth bottom
        // tap, and both counts then reset to zero.
        if (topClickNum >= 5 && bottomClickNum >= 4) {
            Boxes.getInstance().getBox(0).add(new ChangeBaseUrlPiece());
            topClickNum = 0;
            bottomClickNum = 0;
        }
    }

    private void setAlias(String alias) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        // The alias is sent through TagAliasOperatorHelper as a set action with sequence 0, using
        // the application context.
        TagAliasOperatorHelper.getInstance().handleAction(AppContext.context, 0, tagAliasBean);
        Logs.get().i("[JIGUANG] 设置别名：" + alias);
        if (JPushInterface.isPushStopped(AppContext.context)) {
            JPushInterface.resumePush(AppContext.context);
        }
    }


}
