/*
 * Lets the user see the company's VPN name and address and enter, save or reset VPN credentials.
 * It reads the company DTO and the stored credentials from AppContext.companyInfo. Save checks the
 * input and asks a VPNManager to log in. Reset asks the manager to log out. The manager's listener
 * saves or clears the stored credentials when either call succeeds. When built with isResetVPN
 * true, the stored account and password are cleared at construction, and LoginPiece is opened when
 * this piece is destroyed. initView must run before initListener, because the listeners use the
 * views that initView finds.
 */
package com.belvovio.smart_logistics.main.child_piece.setting.login_setting;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.http_vpn.HttpVpnLoginResponse;
import com.syvotro.android.http_vpn.HttpVpnLogoutResponse;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.login.ui.LoginPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.VPNManager;
import com.melvenex.canteen.executor.singleton.Executors;

/**
 * vpn设置界面
 *
 */
public class VpnSettingPiece extends GuiPiece {
    private LoadingDialog loadingDialog;

    private TextView layout_header_title;
    private RelativeLayout layout_header_back;
    private VPNManager vpnManager;

    private TextView vpn_company;
    private TextView vpn_address;
    private EditText vpn_account;
    private EditText vpn_pwd;
    private View vpnReset;
    private View vpnSave;
    private ImageView vpnDataClear;
    private ImageView vpnPwdIsVisible;

    private boolean isResetVPN;

    /**
     * Whether the password is currently shown as plain text. It starts hidden and the eye icon
     * toggles it.
     */
    private boolean isVisibleVpnPwd = false;

    public VpnSettingPiece(boolean isResetVPN) {
        this.isResetVPN = isResetVPN;
        // Clearing happens at construction, before any view exists, so initView reads the
        // credentials after they have been cleared.
        if (isResetVPN) {
            AppContext.companyInfo.saveVpnAccount("");
            AppContext.companyInfo.saveVpnPwd("");
        }
    }

    @Override
    public int layout() {
        return R.layout.vpn_setting_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        // Opening the login piece is posted to the UI executor instead of running inline during
        // destroy.
        if (isResetVPN) {
            gotoLogin();
        }
        // Clearing the listener removes the manager's link to callbacks that touch this piece's
        // views and fields. The manager reference is then dropped.
        vpnManager.setListener(null);
        vpnManager = null;
        super.onDestroy();
    }

    private void gotoLogin() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                Boxes.getInstance().getBox(0).add(new LoginPiece());
            }
        });
    }

    private void initView() {
        loadingDialog = new LoadingDialog("VPN登陆中...");

        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("VPN设置");
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        vpn_company = (TextView) findViewById(R.id.vpn_company);
        vpn_address = (TextView) findViewById(R.id.vpn_address);
        vpn_account = (EditText) findViewById(R.id.vpn_account);
        vpn_pwd = (EditText) findViewById(R.id.vpn_pwd);
        vpnReset = findViewById(R.id.vpn_reset);
        vpnSave = findViewById(R.id.vpn_save);
        vpnDataClear = (ImageView) findViewById(R.id.vpn_account_clear);
        vpnPwdIsVisible = (ImageView) findViewById(R.id.vpn_pwd_is_visible);
        // The company name and address come from the company DTO. A missing DTO or an empty value
        // shows an empty string.
        if (AppContext.companyInfo.getCompanyVoDto() != null && !TextUtils.isEmpty(AppContext.companyInfo.getCompanyVoDto().vpnCompany))
            vpn_company.setText(AppContext.companyInfo.getCompanyVoDto().vpnCompany);
        else vpn_company.setText("");

        if (AppContext.companyInfo.getCompanyVoDto() != null && !TextUtils.isEmpty(AppContext.companyInfo.getCompanyVoDto().vpnAddress))
            vpn_address.setText(AppContext.companyInfo.getCompanyVoDto().vpnAddress);
        else vpn_address.setText("");

        vpn_account.setText(AppContext.companyInfo.getVpnAccount());
        vpn_account.setText(AppContext.companyInfo.getVpnAccount());
        vpn_pwd.setText(AppContext.companyInfo.getVpnPwd());
    }


    private void initListener() {
        vpnManager = new VPNManager();
        vpnManager.setListener(new VPNManager.VPNStateListener() {
            @Override
            public void onLogoutFinished(HttpVpnLogoutResponse httpVpnLogoutResponse) {
                // A successful logout clears both the stored credentials and the input fields. A
                // failed logout changes nothing.
                if (httpVpnLogoutResponse.isSuccess()) {
                    AppContext.companyInfo.saveVpnAccount("");
                    AppContext.companyInfo.saveVpnPwd("");

                    vpn_account.setText("");
                    vpn_pwd.setText("");
                }
            }

            @Override
            public void onLoginFinished(HttpVpnLoginResponse httpVpnLoginResponse) {
                // Credentials are stored only after the login succeeds. They are read again from
                // the fields at that moment, trimmed the same way as when they were sent, and then
                // the screen closes itself.
                if (httpVpnLoginResponse.isSuccess()) {

                    String vpnAccount = vpn_account.getText().toString().trim();
                    String vpnPwd = vpn_pwd.getText().toString().trim();

                    AppContext.companyInfo.saveVpnAccount(vpnAccount);
                    AppContext.companyInfo.saveVpnPwd(vpnPwd);

                    VpnSettingPiece.this.remove();
                }
            }
        });

        // Clears only the input fields. The stored credentials stay until a logout or a successful
        // login.
        vpnDataClear.setOnClickListener(v -> {
            vpn_account.setText("");
            vpn_pwd.setText("");
        });

        vpnPwdIsVisible.setOnClickListener(view -> {
            // PasswordTransformationMethod masks the text, while HideReturnsTransformationMethod
            // shows it plainly. The icon is switched to match the new state.
            if (isVisibleVpnPwd) {
                isVisibleVpnPwd = false;
                vpn_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                vpnPwdIsVisible.setImageResource(R.mipmap.ic_pwd_hide);
            } else {
                isVisibleVpnPwd = true;
                vpn_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                vpnPwdIsVisible.setImageResource(R.mipmap.ic_pwd_show);
            }
        });

        vpnReset.setOnClickListener(v -> {
            // The result of the logout is handled in onLogoutFinished above.
            vpnManager.logoutVPN(false);
        });

        vpnSave.setOnClickListener(v -> {
            // A login is tried only when the company DTO has a non-empty VPN address. Otherwise a
            // short toast is shown and nothing is sent.
            if (AppContext.companyInfo.getCompanyVoDto() != null && !TextUtils.isEmpty(AppContext.companyInfo.getCompanyVoDto().vpnAddress)) {
                // An empty field turns its hint red and stops the save. The account is checked
                // first, so only one hint changes per tap. The check uses the raw text, so input
                // of only spaces, such as "  ", passes and is sent as an empty string after trim.
                if (TextUtils.isEmpty(vpn_account.getText())) {
                    vpn_account.setHintTextColor(Color.parseColor("#FF0000"));
                    return;
                }

                if (TextUtils.isEmpty(vpn_pwd.getText())) {
                    vpn_pwd.setHintTextColor(Color.parseColor("#FF0000"));
                    return;
                }

                String vpnAccount = vpn_account.getText().toString().trim();
                String vpnPwd = vpn_pwd.getText().toString().trim();

                // The result is handled by onLoginFinished, which stores the credentials and
                // closes the screen when the login succeeds.
                vpnManager.loginVPN(vpnAccount, vpnPwd);

            } else {
                Toast.makeText(getContext(), "VPN未开启/地址为空", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
