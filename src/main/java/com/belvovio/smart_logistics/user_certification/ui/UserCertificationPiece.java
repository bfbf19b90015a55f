/*
 * Screen that shows the stored user's profile and, once the privacy box is ticked, submits
 * certification for the mobile number it was built with. onCreateView must run initView, then
 * initData, then initListener: the data step fills the views and builds the loading dialog and use
 * case that the click handler and output port need. The use case reports back through the
 * anonymous output port on the UI executor, which shows or removes the dialog, saves the token
 * under Authorization on success and blanks it on failure.
 */
package com.belvovio.smart_logistics.user_certification.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.user_certification.gateway.HttpUserCertificationGateway;
import com.belvovio.smart_logistics.user_certification.interactor.UserCertificationOutputPort;
import com.belvovio.smart_logistics.user_certification.interactor.UserCertificationUseCase;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

public class UserCertificationPiece extends GuiPiece {

    private String mobile;
    private String token;
    private TextView tvUserCertificationPieceName;
    private TextView tvUserCertificationPieceCompany;
    private TextView tvUserCertificationPieceOrganization;
    private TextView tvUserCertificationPiecePost;
    private TextView tvUserCertificationPieceSubmitCertification;
    private AppCompatCheckBox checkboxUserCertificationPiecePrivacyAgreement;
    private TextView tvUserCertificationPiecePrivacyAgreement;

    /**
     * Created in initData; it is added to box 0 on start and removed on either outcome or on
     * destroy.
     */
    private LoadingDialog loadingDialog;

    public UserCertificationPiece(String mobile,String token) {
        this.mobile = mobile;
        this.token = token;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public int layout() {
        return R.layout.user_certification_piece;
    }

    @Override
    public void onCreateView(ViewGroup view, Context context) {
        super.onCreateView(view, context);
        initView();
        initData();
        initListener();
    }

    private UserCertificationUseCase userCertificationUseCase;
    /**
     * These callbacks run on the UI executor passed in initData, so they can touch views and boxes
     * directly.
     */
    private UserCertificationOutputPort userCertificationOutputPort = new UserCertificationOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始进行用户认证");
            if (loadingDialog != null) {
                // The dialog is shown by adding it to box 0, the same box the success screen goes
                // into.
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }
        }

        @Override
        public void succeed() {
            if (loadingDialog != null) {
                loadingDialog.remove();
            }
            // The constructor's token is persisted only on success, and failed writes an empty
            // string under the same key, so the stored value follows the last attempt.
            Boxes.getInstance().getBox(0).add(new UserCertificationSuccessPiece());
            SpUtil.getInstace().save("Authorization",token);
            remove();
        }

        @Override
        public void failed(String errorMessage) {
            Logs.get().i("用户认证失败：" + errorMessage);
            if (loadingDialog != null) {
                loadingDialog.remove();
            }
            SpUtil.getInstace().save("Authorization","");
            // The toast puts a fixed failure prefix before errorMessage, whether that text came
            // from the server response or from an exception.
            ToastCompat.makeText(getContext(), "用户认证失败：" + errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    private void initView() {
        // Each cast assumes the layout id is that widget type; a mismatch throws
        // ClassCastException while the view is created.
        tvUserCertificationPieceName = (TextView) findViewById(R.id.tv_user_certification_piece_name);
        tvUserCertificationPieceCompany = (TextView) findViewById(R.id.tv_user_certification_piece_company);
        tvUserCertificationPieceOrganization = (TextView) findViewById(R.id.tv_user_certification_piece_organization);
        tvUserCertificationPiecePost = (TextView) findViewById(R.id.tv_user_certification_piece_post);
        tvUserCertificationPieceSubmitCertification = (TextView) findViewById(R.id.tv_user_certification_piece_submit_certification);
        checkboxUserCertificationPiecePrivacyAgreement = (AppCompatCheckBox) findViewById(R.id.checkbox_user_certification_piece_privacy_agreement);
        tvUserCertificationPiecePrivacyAgreement = (TextView) findViewById(R.id.tv_user_certification_piece_privacy_agreement);
    }

    private void initData() {
        UserInfoDto userInfo = UserInfoUtil.getUserInfo(getContext());
        // With no stored user info or no supplier bean, all four fields keep their layout text;
        // otherwise each null or empty value is shown as a row of asterisks.
        if (userInfo != null) {
            UserInfoDto.ZysSupplierUserVoBean zysSupplierUserVo = userInfo.getZysSupplierUserVo();
            if (zysSupplierUserVo != null) {
                if (!TextUtils.isEmpty(zysSupplierUserVo.getUserName())) {
                    // Concatenating with an empty string turns the getter's value into a String
                    // for setText.
                    tvUserCertificationPieceName.setText("" + zysSupplierUserVo.getUserName());
                } else {
                    tvUserCertificationPieceName.setText("******");
                }
                if (!TextUtils.isEmpty(zysSupplierUserVo.getCompanyName())) {
                    tvUserCertificationPieceCompany.setText("" + zysSupplierUserVo.getCompanyName());
                } else {
                    tvUserCertificationPieceCompany.setText("******");
                }
                if (!TextUtils.isEmpty(zysSupplierUserVo.getOrgName())) {
                    tvUserCertificationPieceOrganization.setText("" + zysSupplierUserVo.getOrgName());
                } else {
                    tvUserCertificationPieceOrganization.setText("******");
                }
                if (!TextUtils.isEmpty(zysSupplierUserVo.getClassName())) {
                    tvUserCertificationPiecePost.setText("" + zysSupplierUserVo.getClassName());
                } else {
                    tvUserCertificationPiecePost.setText("******");
                }
            }
        }
        // The use case gets the network executor for the request and the UI executor for the
        // callbacks.
        this.loadingDialog = new LoadingDialog("用户认证中...");
        HttpUserCertificationGateway gateway = new HttpUserCertificationGateway(HttpTools.getInstance().getHttpTool());
        this.userCertificationUseCase = new UserCertificationUseCase(gateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), userCertificationOutputPort);
    }

    private void initListener() {
        tvUserCertificationPieceSubmitCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the privacy box is ticked; repeated taps while a request
                // is running are dropped by the use case.
                if (!checkboxUserCertificationPiecePrivacyAgreement.isChecked()) {
                    ToastCompat.makeText(getContext(), "请先勾选同意用户信息隐私协议", Toast.LENGTH_LONG).show();
                    return;
                }
                if (userCertificationUseCase != null) {
                    // Concatenating with an empty string sends a null mobile as the text null
                    // rather than as null.
                    userCertificationUseCase.userCertification("" + mobile);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the dialog here keeps it from staying on box 0 when the screen is destroyed
        // during a request.
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
    }
}
