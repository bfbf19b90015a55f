/*
 * Shows one consumable-request approval record and, while it is still pending, lets the approver
 * agree or refuse with a comment and a signature. onCreateView binds views, builds four use cases,
 * starts the supplier-user fetch and fills the record, then wires the buttons, in that order. The
 * record's flowStatus decides the layout: finished records get a status badge and the
 * approval-flow history, and other records get the action controls. Agree or refuse goes through
 * gotoSubmit, which either uploads a freshly drawn signature and submits from the upload callback,
 * or submits at once with the stored signature URL. The loading dialog, the signature URL in
 * userVoBean and the isAgree flag are shared between the click handlers and the asynchronous
 * callbacks.
 */
package com.belvovio.smart_logistics.consumable_approval.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.adapter.FlowAdapter;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.dto.FlowDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.gateway.HttpGetFlowlistGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor.GetFlowlistOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor.GetFlowlistUseCase;
import com.belvovio.smart_logistics.asset_manage.entity.AssetApproveStatusEnum;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway.HttpGetSupplierUserGateway;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserUseCase;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.gateway.HttpSubmitApproveGateway;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveOutputPort;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveRequest;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveUseCase;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.belvovio.smart_logistics.widget.signature.utils.BitmapUtils;
import com.belvovio.smart_logistics.widget.signature.view.SignatureView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A GUI piece built around a single AssetApprovalDto passed in at construction; no other entry
 * point feeds it a record.
 */
public class ConsumableApprovalDetailPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_consumable_approval_detail_status;
    private TextView tv_consumable_approval_detail_compname;
    private TextView tv_consumable_approval_detail_deptname;
    private TextView tv_consumable_approval_detail_username;
    private TextView tv_consumable_approval_detail_datetime;
    private TextView tv_consumable_approval_detail_assetnames;
    private LinearLayout ll_consumable_approval_detail;
    private CustomEditView et_consumable_approval_detail_suggest;
    private SignatureView sign_consumable_approval_detail;
    private ImageView iv_consumable_approval_detail_signimg;
    private TextView tv_consumable_approval_detail_clear;
    private RecyclerView rv_consumable_approval_detail_flow;
    private ImageView iv_consumable_approval_detail_icon;
    private TextView tv_consumable_approval_detail_refuse;
    private TextView tv_consumable_approval_detail_agree;
    private FlowAdapter flowAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Starts as an empty bean and is only replaced by non-null fetch data, so submitApprove can
     * always read getSignImgUrl, even if the supplier-user fetch fails or has not returned yet.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();
    private GetSupplierUserUseCase getSupplierUserUseCase;
    private RepairImgUploadUseCase imgUploadUseCase;
    private SubmitApproveUseCase submitApproveUseCase;
    private GetFlowlistUseCase getFlowlistUseCase;
    /**
     * Must not be null, and its vars must be set: bindData reads them with no null checks.
     */
    private AssetApprovalDto mAssetApprovalDto;
    /**
     * Written by the agree or refuse click just before gotoSubmit and read later in submitApprove.
     * It may be read asynchronously from the upload callback, so it holds the choice of the most
     * recent click.
     */
    private boolean isAgree;

    public ConsumableApprovalDetailPiece(AssetApprovalDto assetApprovalDto) {
        mAssetApprovalDto = assetApprovalDto;
    }

    @Override
    public int layout() {
        return R.layout.consumable_approval_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup panel, Context context) {
        super.onCreateView(panel, context);
        // The order matters: initData's callbacks and bindData touch the views that initView looks
        // up, and initAction's handlers call the use cases that initData builds.
        initView();
        initData();
        initAction();
    }
    private void initView() {
        // Sizes the top spacer view to the status-bar height so the header starts below the status
        // bar.
        View view_main_top = this.findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(this.getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("领用明细");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // The home button calls goHome on the shared port in AppContext instead of just closing
        // this piece.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_consumable_approval_detail_status = (TextView) findViewById(R.id.tv_consumable_approval_detail_status);
        tv_consumable_approval_detail_compname = (TextView) findViewById(R.id.tv_consumable_approval_detail_compname);
        tv_consumable_approval_detail_deptname = (TextView) findViewById(R.id.tv_consumable_approval_detail_deptname);
        tv_consumable_approval_detail_username = (TextView) findViewById(R.id.tv_consumable_approval_detail_username);
        tv_consumable_approval_detail_datetime = (TextView) findViewById(R.id.tv_consumable_approval_detail_datetime);
        tv_consumable_approval_detail_assetnames = (TextView) findViewById(R.id.tv_consumable_approval_detail_assetnames);
        ll_consumable_approval_detail = (LinearLayout) findViewById(R.id.ll_consumable_approval_detail);
        et_consumable_approval_detail_suggest = (CustomEditView) findViewById(R.id.et_consumable_approval_detail_suggest);
        sign_consumable_approval_detail = (SignatureView) findViewById(R.id.sign_consumable_approval_detail);
        iv_consumable_approval_detail_signimg = (ImageView) findViewById(R.id.iv_consumable_approval_detail_signimg);
        tv_consumable_approval_detail_clear = (TextView) findViewById(R.id.tv_consumable_approval_detail_clear);
        rv_consumable_approval_detail_flow = (RecyclerView) findViewById(R.id.rv_consumable_approval_detail_flow);
        iv_consumable_approval_detail_icon = (ImageView) findViewById(R.id.iv_consumable_approval_detail_icon);
        tv_consumable_approval_detail_refuse = (TextView) findViewById(R.id.tv_consumable_approval_detail_refuse);
        tv_consumable_approval_detail_agree = (TextView) findViewById(R.id.tv_consumable_approval_detail_agree);

        // The flow history is a vertical list that starts empty. The flow-list callback fills it
        // only for finished records.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_consumable_approval_detail_flow.setLayoutManager(linearLayoutManager);
        rv_consumable_approval_detail_flow.setHasFixedSize(true);
        //适配器
        flowAdapter = new FlowAdapter(new ArrayList<>());
        rv_consumable_approval_detail_flow.setAdapter(flowAdapter);
    }

    private void initData() {
        // The supplier-user result picks the signature mode. With no stored signature URL the
        // drawing pad is shown; otherwise the stored image is loaded and the pad is hidden, and
        // gotoSubmit later checks that pad visibility.
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                // No dialog is opened for this request, so the null check covers the case where no
                // upload or submit has created one yet.
                if (loadingDialog != null)
                    loadingDialog.remove();
                if (data != null) {
                    userVoBean = data;
                    if (TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                        sign_consumable_approval_detail.setVisibility(View.VISIBLE);
                        iv_consumable_approval_detail_signimg.setVisibility(View.GONE);
                    } else {
                        sign_consumable_approval_detail.setVisibility(View.GONE);
                        // The image address is the user's directory string with the stored
                        // signature path appended directly, with no separator added.
                        ImageLoader.load(iv_consumable_approval_detail_signimg, userVoBean.getDirectory() + userVoBean.getSignImgUrl());
                        iv_consumable_approval_detail_signimg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failed(String s) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "请求数据失败，原因：" + s);
                Logs.get().e("请求数据失败，原因：" + s);
            }
        });
        // Fires as soon as the use case exists. Until it returns, the pad's visibility is whatever
        // the layout declares.
        getSupplierUserUseCase.getSupplierUser();


        // Unlike the other use cases, this one is given the network and UI executors explicitly.
        imgUploadUseCase = new RepairImgUploadUseCase(new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 5), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new RepairImgUploadOutputPort() {
            @Override
            public void startRequesting() {
                // Each request that opens a dialog overwrites this shared field, so the success or
                // failure callbacks close only the most recent dialog.
                loadingDialog = new LoadingDialog("正在上传签名");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(RepairImgUploadDto repairImgUploadDto) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                if (repairImgUploadDto != null)
                    userVoBean.setSignImgUrl(repairImgUploadDto.url);
                // Submitting is chained here rather than in gotoSubmit because the upload is
                // asynchronous and the URL is only known at this point.
                submitApprove();
            }

            @Override
            public void failed(String s) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                // On upload failure nothing is submitted. The approver stays on the screen and can
                // press agree or refuse again.
                Logs.get().e("上传签名失败：" + s);
                ToastUtil.showNormalToast(getContext(), "上传签名失败：" + s);
            }
        });

        submitApproveUseCase = new SubmitApproveUseCase(new HttpSubmitApproveGateway(), new SubmitApproveOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交审批");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null)
                    loadingDialog.remove();
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("审批成功"));
                // On success a toast piece is added to box 0 and this piece closes with Result.OK.
                // On failure it stays open for a retry.
                remove(Result.OK);
            }

            @Override
            public void failed(String s) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                Logs.get().e("提交审批失败：" + s);
                ToastUtil.showNormalToast(getContext(), "提交审批失败：" + s);
            }
        });

        getFlowlistUseCase = new GetFlowlistUseCase(new HttpGetFlowlistGateway(), new GetFlowlistOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<FlowDto> data) {
                // A null list leaves the adapter unchanged, and a failure only shows a toast, so
                // the flow section may stay empty.
                if (data != null)
                    flowAdapter.setList(data);
            }

            @Override
            public void failed(String s) {
                ToastUtil.showNormalToast(getContext(), "获取审批流程数据失败：" + s);
            }
        });
        // Called last because bindData may call getFlowlistUseCase, which must already be built
        // above.
        bindData();
    }

    private void initAction() {
        // Clearing brings the drawing pad back and hides the stored image. The next submit then
        // needs a new drawing and goes through the upload path.
        tv_consumable_approval_detail_clear.setOnClickListener(v -> {
            sign_consumable_approval_detail.setVisibility(View.VISIBLE);
            sign_consumable_approval_detail.clear();
            iv_consumable_approval_detail_signimg.setVisibility(View.GONE);
        });
        // Agreeing needs no comment, but refusing does: with an empty suggestion the refuse click
        // only shows a toast and sends nothing.
        tv_consumable_approval_detail_agree.setOnClickListener(v -> {
            isAgree = true;
            gotoSubmit();
        });
        tv_consumable_approval_detail_refuse.setOnClickListener(v -> {
            isAgree = false;
            if (TextUtils.isEmpty(et_consumable_approval_detail_suggest.getContentText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入审批建议");
            } else {
                gotoSubmit();
            }
        });
    }

    private void gotoSubmit() {
        // There are three cases. If the pad is visible but blank, a toast asks for a signature. If
        // the pad is visible with strokes, the drawing is uploaded first. If the pad is hidden
        // because a stored signature image is shown, the request is submitted directly with that
        // URL.
        if (sign_consumable_approval_detail.getVisibility() == View.VISIBLE && sign_consumable_approval_detail.isEmpty()) {
            ToastUtil.showNormalToast(getContext(), "请签名");
        } else if (sign_consumable_approval_detail.getVisibility() == View.VISIBLE && !sign_consumable_approval_detail.isEmpty()) {
            uploadSign();
        } else {
            submitApprove();
        }
    }

    private void uploadSign() {
        // The drawn signature is scaled down before it is written out, so the uploaded file is the
        // compressed bitmap.
        Bitmap signBitmap = sign_consumable_approval_detail.getSignatureBitmap();
        signBitmap = BitmapUtils.compressScale(signBitmap);
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        try {
            // If writing the file throws IOException, the method returns without uploading, and
            // nothing is submitted either.
            request.file = BitmapUtils.saveFile(signBitmap, "signimg.jpg");

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showNormalToast(getContext(), "签名图片生成错误");
            Logs.get().e("签名图片生成错误：" + e.getMessage());
            return;
        }
        imgUploadUseCase.repairImgUpload(request);
    }

    private void bindData() {
        // Company and department pass through formatEmptyString. User name and apply content are
        // set as they are.
        tv_consumable_approval_detail_compname.setText(CommonUtil.formatEmptyString(mAssetApprovalDto.vars.userCompName));
        tv_consumable_approval_detail_deptname.setText(CommonUtil.formatEmptyString(mAssetApprovalDto.vars.userDeptName));
        tv_consumable_approval_detail_username.setText(mAssetApprovalDto.vars.userName);
        // applyTime is converted with Long.valueOf before being formatted as a date string.
        tv_consumable_approval_detail_datetime.setText(TimeUtil.stampToDateStr(Long.valueOf(mAssetApprovalDto.vars.applyTime)));
        tv_consumable_approval_detail_assetnames.setText(mAssetApprovalDto.vars.applyContent);

        // Only PASSED, REFUSE and CANCEL count as finished. They get the status text, icon and
        // flow history; every other status falls through to the action controls.
        if (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.PASSED.getIndex() || mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex()
                || mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.CANCEL.getIndex()) {
            // The flow history is requested only for finished records. Pending records never call
            // getFlowlist, so their list stays empty.
            getFlowlistUseCase.getFlowlist(mAssetApprovalDto.processDefId, mAssetApprovalDto.processInsId);
            tv_consumable_approval_detail_status.setVisibility(View.VISIBLE);
            // The badge text comes from AssetApproveStatusEnum.getName for the status index. Only
            // the colour and icon below differ per status.
            tv_consumable_approval_detail_status.setText(AssetApproveStatusEnum.getName(mAssetApprovalDto.flowStatus));
            iv_consumable_approval_detail_icon.setVisibility(View.VISIBLE);
            rv_consumable_approval_detail_flow.setVisibility(View.VISIBLE);
            if (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()) {
                // PASSED uses the green colour and pass icon. REFUSE and CANCEL share the
                // occupyTime colour and differ only in their icon.
                tv_consumable_approval_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
                iv_consumable_approval_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            } else if (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex()) {
                tv_consumable_approval_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
                iv_consumable_approval_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            } else if (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.CANCEL.getIndex()) {
                tv_consumable_approval_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
                iv_consumable_approval_detail_icon.setImageResource(R.mipmap.ic_flow_cancel);
            }
        } else {
            // Pending records show the agree and refuse buttons and the container. None of these
            // are made visible in the finished branch.
            tv_consumable_approval_detail_agree.setVisibility(View.VISIBLE);
            tv_consumable_approval_detail_refuse.setVisibility(View.VISIBLE);
            ll_consumable_approval_detail.setVisibility(View.VISIBLE);
        }
    }

    private void submitApprove() {
        // Each field is copied from the approval record except three: the decision, the typed
        // comment and the signature URL.
        SubmitApproveRequest request = new SubmitApproveRequest();
        request.type = 2;
        request.bussinessId = mAssetApprovalDto.businessKey;
        request.flowTaskId = mAssetApprovalDto.taskId;
        request.flowProcInsId = mAssetApprovalDto.processInsId;
        request.flowProcDefId = mAssetApprovalDto.processDefId;
        request.bussinessType = mAssetApprovalDto.category;
        // The approve click gives approvalType 1 and the refuse click gives 0, taken from isAgree
        // at the time this runs.
        request.approvalType = isAgree ? 1 : 0;
        request.comment = et_consumable_approval_detail_suggest.getContentText().toString();
        // This is either the stored URL from the supplier-user fetch or the one just set by the
        // upload callback. gotoSubmit only reaches here after one of those paths.
        request.signImgUrl = userVoBean.getSignImgUrl();
        submitApproveUseCase.submitApprove(request);
    }
}
