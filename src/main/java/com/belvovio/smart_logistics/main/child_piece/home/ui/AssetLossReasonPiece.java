/*
 * Full-screen form for one asset-loss card: it shows user and asset details from a
 * CardWriteAssetLossDto, takes a typed reason and sends it through SubmitAssetLossReasonUseCase
 * with the HTTP gateway. onCreateView wires it in order: views are looked up, then filled from the
 * DTO while the use case is built, then the submit button is hooked up. While a request runs, a
 * LoadingDialog sits in box 0. Success adds a toast piece and closes with Result.OK, which
 * CardContainerPiece watches; failure shows a toast with the error.
 */
package com.belvovio.smart_logistics.main.child_piece.home.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.cardadapter.dto.CardWriteAssetLossDto;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.gateway.HttpSubmitAssetLossReasonGateway;
import com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.interactor.SubmitAssetLossReasonOutputPort;
import com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.interactor.SubmitAssetLossReasonUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;

public class AssetLossReasonPiece extends GuiPiece {


    private TextView tv_asset_loss_reason_assetcode;
    private TextView tv_asset_loss_reason_assetname;
    private TextView tv_asset_loss_reason_assetsn;
    private TextView tv_asset_loss_reason_assettypename;
    private TextView tv_asset_loss_reason_compname;
    private TextView tv_asset_loss_reason_datetime;
    private TextView tv_asset_loss_reason_deptname;
    private TextView tv_asset_loss_reason_username;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_asset_loss_reason_assetspec;
    private CustomEditView et_asset_loss_reason_reason;
    private TextView tv_asset_loss_reason_submit;
    /**
     * Source of every displayed field and of the resultId and recordId sent on submit; set once in
     * the constructor.
     */
    private CardWriteAssetLossDto mCardWriteAssetLossDto;
    /**
     * Built in initData, one instance per piece, so its in-flight flag drops repeated submit taps
     * until the current request ends.
     */
    private SubmitAssetLossReasonUseCase submitAssetLossReasonUseCase;
    /**
     * Set by startRequesting; each request creates a new dialog.
     */
    private LoadingDialog loadingDialog;

    public AssetLossReasonPiece(CardWriteAssetLossDto cardWriteAssetLossDto) {
        this.mCardWriteAssetLossDto = cardWriteAssetLossDto;
    }

    @Override
    public int layout() {
        return R.layout.asset_loss_reason_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * initView must run first, because initData and initAction write to the views it finds.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }


    private void initView() {
        //状态栏高度填充
        View view_main_top = findViewById(R.id.view_top);
        // The changed params are set back on the view so it lays out again with the status-bar
        // height.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        //返回头部
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back closes this piece through remove() without an explicit result.
        layout_header_back.setOnClickListener((v) -> {
            remove();
        });
        //头部的标题
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("资产盘亏");
        //头部的返回主页
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v) -> {
            // The home icon goes home through AppContext's shared userTokenInvalidInputPort
            // instead of only closing this piece.
            AppContext.userTokenInvalidInputPort.goHome();
        });

        //用户的信息
        tv_asset_loss_reason_compname = (TextView) findViewById(R.id.tv_asset_loss_reason_compname);
        tv_asset_loss_reason_deptname = (TextView) findViewById(R.id.tv_asset_loss_reason_deptname);
        tv_asset_loss_reason_username = (TextView) findViewById(R.id.tv_asset_loss_reason_username);
        tv_asset_loss_reason_datetime = (TextView) findViewById(R.id.tv_asset_loss_reason_datetime);
        tv_asset_loss_reason_assetname = (TextView) findViewById(R.id.tv_asset_loss_reason_assetname);
        tv_asset_loss_reason_assettypename = (TextView) findViewById(R.id.tv_asset_loss_reason_assettypename);
        tv_asset_loss_reason_assetcode = (TextView) findViewById(R.id.tv_asset_loss_reason_assetcode);
        tv_asset_loss_reason_assetsn = (TextView) findViewById(R.id.tv_asset_loss_reason_assetsn);
        tv_asset_loss_reason_assetspec = (TextView) findViewById(R.id.tv_asset_loss_reason_assetspec);
        // Holds the reason text that the submit handler checks and sends.
        et_asset_loss_reason_reason = (CustomEditView) findViewById(R.id.et_asset_loss_reason_reason);

        tv_asset_loss_reason_submit = (TextView) findViewById(R.id.tv_asset_loss_reason_submit);
    }

    private void initData() {

        tv_asset_loss_reason_compname.setText(mCardWriteAssetLossDto.userCompName);
        tv_asset_loss_reason_deptname.setText(mCardWriteAssetLossDto.userDeptName);
        tv_asset_loss_reason_username.setText(mCardWriteAssetLossDto.userName);
        // useTime goes through Long.valueOf before TimeUtil.stampToDateStr formats it as a date.
        tv_asset_loss_reason_datetime.setText(TimeUtil.stampToDateStr(Long.valueOf(mCardWriteAssetLossDto.useTime)));
        tv_asset_loss_reason_assetname.setText(mCardWriteAssetLossDto.assetName);
        tv_asset_loss_reason_assettypename.setText(mCardWriteAssetLossDto.assetTypeName);
        tv_asset_loss_reason_assetcode.setText(mCardWriteAssetLossDto.assetCode);
        tv_asset_loss_reason_assetsn.setText(mCardWriteAssetLossDto.assetSn);
        tv_asset_loss_reason_assetspec.setText(mCardWriteAssetLossDto.assetSpec);

        // These callbacks run on the executor the use case takes from ExecutorProvider's
        // uiExecutor.
        submitAssetLossReasonUseCase = new SubmitAssetLossReasonUseCase(new HttpSubmitAssetLossReasonGateway(), new SubmitAssetLossReasonOutputPort() {
            @Override
            public void startRequesting() {
                // Stays in box 0 for the length of the request; failed and succeed remove it.
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void failed(String errorMessage) {
                // loadingDialog is assigned only by startRequesting, so it is null-checked before
                // removal.
                if (loadingDialog!=null) {
                    loadingDialog.remove();
                }
                // The message from the use case is appended after the fixed prefix.
                ToastUtil.showNormalToast(getContext(), "提交盘亏原因失败：" + errorMessage);
            }

            @Override
            public void succeed() {
                if (loadingDialog!=null) {
                    loadingDialog.remove();
                }
                // Result.OK tells CardContainerPiece, which added this piece with a result
                // listener, to close as well.
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
                remove(Result.OK);
            }
        });
    }

    private void initAction() {
        tv_asset_loss_reason_submit.setOnClickListener((v) -> {
            // TextUtils.isEmpty is true only for null or zero-length text, so a reason made only
            // of spaces passes and is sent.
            if (TextUtils.isEmpty(et_asset_loss_reason_reason.getContentText())) {
                ToastUtil.showNormalToast(getContext(), "请输入盘亏原因");
                return;
            }
            // resultId and recordId come from the DTO; getContentText is read again here, so the
            // reason sent is the text at tap time.
            submitAssetLossReasonUseCase.submitAssetLossReason(
                    mCardWriteAssetLossDto.resultId,
                    mCardWriteAssetLossDto.recordId,
                    et_asset_loss_reason_reason.getContentText()
            );
        });
    }

}
