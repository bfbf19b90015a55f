/*
 * Shows one asset approval item and, while it is still pending, lets the user approve or reject it
 * with a signature. The constructor picks a label from the item's category, then onCreateView
 * wires the views, builds four use cases and fills the fields. The supplier-user request decides
 * whether a stored signature image is shown or the signature pad is offered. Agree and refuse both
 * run gotoSubmit: a freshly drawn signature is uploaded first and the upload callback then calls
 * submitApprove, otherwise submitApprove runs at once. The fields userVoBean, isAgree and
 * loadingDialog are shared between the click handlers and these asynchronous callbacks.
 */
package com.belvovio.smart_logistics.asset_approval.ui;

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
import com.belvovio.smart_logistics.asset_approval.entity.ApprovalFlowTypeEntity;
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

public class AssetApprovalDetailPiece extends GuiPiece {

    /**
     * Label prefixed to the header and field titles; it stays empty when the category matches
     * neither constant, so those titles then show only their fixed suffix.
     */
    private String typeStr = "";
    private AssetApprovalDto mAssetApprovalDto;

    public AssetApprovalDetailPiece(AssetApprovalDto assetApprovalDto) {
        this.mAssetApprovalDto = assetApprovalDto;
        // The constant is the receiver of equals, so a null category leaves typeStr empty instead
        // of throwing.
        if (ApprovalFlowTypeEntity.ASSET_STATUS_USE.equals(assetApprovalDto.category)) {
            typeStr = "\u9886\u7528";
        } else if (ApprovalFlowTypeEntity.ASSET_STATUS_BORROW.equals(assetApprovalDto.category)) {
            typeStr = "\u501f\u7528";
        }
    }

    @Override
    public int layout() {
        return R.layout.asset_approval_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    //页面顶部标题栏
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_asset_approval_detail_status;
    private TextView tv_asset_approval_detail_compname;
    private TextView tv_asset_approval_detail_deptname;
    private TextView tv_asset_approval_detail_username_title;
    private TextView tv_asset_approval_detail_username;
    private TextView tv_asset_approval_detail_datetime_title;
    private TextView tv_asset_approval_detail_datetime;
    private TextView tv_asset_approval_detail_assetnames_title;
    private TextView tv_asset_approval_detail_assetnames;
    private LinearLayout ll_asset_approval_detail;
    private CustomEditView et_asset_approval_detail_suggest;
    private SignatureView sign_asset_approval_detail;
    private ImageView iv_asset_approval_detail_signimg;
    private TextView tv_asset_approval_detail_clear;
    private RecyclerView rv_asset_approval_detail_flow;
    private ImageView iv_asset_approval_detail_icon;
    private TextView tv_asset_approval_detail_refuse;
    private TextView tv_asset_approval_detail_agree;
    private FlowAdapter flowAdapter;
    private void initView() {
        //statusbar
        View view_main_top = findViewById(R.id.view_top);
        // Sizes the top spacer to the status bar height so the header sits below the system bar.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back in the header removes this piece without a result, unlike a successful submit,
        // which removes it with Result.OK.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(typeStr + "\u660e\u7ec6");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });



        tv_asset_approval_detail_status = (TextView) findViewById(R.id.tv_asset_approval_detail_status);
        tv_asset_approval_detail_compname = (TextView) findViewById(R.id.tv_asset_approval_detail_compname);
        tv_asset_approval_detail_deptname = (TextView) findViewById(R.id.tv_asset_approval_detail_deptname);
        tv_asset_approval_detail_username_title = (TextView) findViewById(R.id.tv_asset_approval_detail_username_title);
        tv_asset_approval_detail_username = (TextView) findViewById(R.id.tv_asset_approval_detail_username);
        tv_asset_approval_detail_datetime_title = (TextView) findViewById(R.id.tv_asset_approval_detail_datetime_title);
        tv_asset_approval_detail_datetime = (TextView) findViewById(R.id.tv_asset_approval_detail_datetime);
        tv_asset_approval_detail_assetnames_title = (TextView) findViewById(R.id.tv_asset_approval_detail_assetnames_title);
        tv_asset_approval_detail_assetnames = (TextView) findViewById(R.id.tv_asset_approval_detail_assetnames);
        ll_asset_approval_detail = (LinearLayout) findViewById(R.id.ll_asset_approval_detail);
        et_asset_approval_detail_suggest = (CustomEditView) findViewById(R.id.et_asset_approval_detail_suggest);
        sign_asset_approval_detail = (SignatureView) findViewById(R.id.sign_asset_approval_detail);
        iv_asset_approval_detail_signimg = (ImageView) findViewById(R.id.iv_asset_approval_detail_signimg);
        tv_asset_approval_detail_clear = (TextView) findViewById(R.id.tv_asset_approval_detail_clear);
        rv_asset_approval_detail_flow = (RecyclerView) findViewById(R.id.rv_asset_approval_detail_flow);
        iv_asset_approval_detail_icon = (ImageView) findViewById(R.id.iv_asset_approval_detail_icon);
        tv_asset_approval_detail_refuse = (TextView) findViewById(R.id.tv_asset_approval_detail_refuse);
        tv_asset_approval_detail_agree = (TextView) findViewById(R.id.tv_asset_approval_detail_agree);


        //流程数据初始化
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_asset_approval_detail_flow.setLayoutManager(linearLayoutManager);// 设置管理器
        // The adapter starts with an empty list and is filled only when the flow-list request
        // succeeds.
        rv_asset_approval_detail_flow.setHasFixedSize(true);
        //设置适配器
        flowAdapter = new FlowAdapter(new ArrayList<>());
        rv_asset_approval_detail_flow.setAdapter(flowAdapter);
    }

    private LoadingDialog loadingDialog;
    /**
     * Starts as an empty bean rather than null, so submitApprove can still read a signature URL if
     * the supplier-user request fails or returns null.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();
    private GetSupplierUserUseCase getSupplierUserUseCase;
    private SubmitApproveUseCase submitApproveUseCase;
    private GetFlowlistUseCase getFlowlistUseCase;
    private RepairImgUploadUseCase imgUploadUseCase;
    private void initData() {
        // Fetches the current supplier user; its stored signature URL decides whether the user
        // must draw a new signature.
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                // The user request creates no dialog itself, but a dialog from an upload or submit
                // may already be showing, so any existing one is removed here.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (data != null) {
                    userVoBean = data;
                    // No stored signature: show the pad so gotoSubmit will require a drawing.
                    // Otherwise the pad is hidden and the stored image is loaded from directory
                    // plus file name, and that URL is later sent as is.
                    if (TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                        sign_asset_approval_detail.setVisibility(View.VISIBLE);
                        iv_asset_approval_detail_signimg.setVisibility(View.GONE);
                    } else {
                        sign_asset_approval_detail.setVisibility(View.GONE);
                        ImageLoader.load(iv_asset_approval_detail_signimg, userVoBean.getDirectory() + userVoBean.getSignImgUrl());
                        iv_asset_approval_detail_signimg.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void failed(String s) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "\u8bf7\u6c42\u6570\u636e\u5931\u8d25\uff0c\u539f\u56e0\uff1a" + s);
                Logs.get().e("\u8bf7\u6c42\u6570\u636e\u5931\u8d25\uff0c\u539f\u56e0\uff1a" + s);
            }
        });
        // Fired right away; the pending-item controls may be usable before this returns, so the
        // pad's visibility can still change after the page appears.
        getSupplierUserUseCase.getSupplierUser();

        // Uploads the drawn signature image; the use case is given a network executor for the
        // request and a UI executor.
        imgUploadUseCase = new RepairImgUploadUseCase(
                new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 5),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        // The single loadingDialog field is replaced on each request and removed
                        // by whichever callback finishes next, so only the latest dialog is
                        // tracked.
                        loadingDialog = new LoadingDialog("\u6b63\u5728\u4e0a\u4f20\u7b7e\u540d");
                        Boxes.getInstance()
                                .getBox(0)
                                .add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto data) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        if (data != null) {
                            // Stores the uploaded image URL so submitApprove, called next, sends
                            // it as signImgUrl. If data is null the submit still goes ahead with
                            // the previous URL.
                            userVoBean.setSignImgUrl(data.url);
                        }
                        //签名上传后提交审批
                        submitApprove();
                    }

                    @Override
                    public void failed(String s) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // On upload failure nothing is submitted; the user can press agree or
                        // refuse again to retry.
                        Logs.get().e("\u4e0a\u4f20\u7b7e\u540d\u5931\u8d25\uff1a" + s);
                        ToastUtil.showNormalToast(getContext(), "\u4e0a\u4f20\u7b7e\u540d\u5931\u8d25\uff1a" + s);
                    }
                }
        );

        submitApproveUseCase = new SubmitApproveUseCase(new HttpSubmitApproveGateway(), new SubmitApproveOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("\u6b63\u5728\u63d0\u4ea4\u5ba1\u6279");
                Boxes.getInstance()
                        .getBox(0)
                        .add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("\u5ba1\u6279\u6210\u529f"));
                // Closes this piece with an OK result once the approval is recorded.
                remove(Result.OK);
            }

            @Override
            public void failed(String msg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("\u63d0\u4ea4\u5ba1\u6279\u5931\u8d25\uff1a" + msg);
                ToastUtil.showNormalToast(getContext(), "\u63d0\u4ea4\u5ba1\u6279\u5931\u8d25\uff1a" + msg);
            }
        });

        // Loads the approval history shown for items that are already passed or refused; it is
        // only requested from bindData.
        getFlowlistUseCase = new GetFlowlistUseCase(new HttpGetFlowlistGateway(), new GetFlowlistOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<FlowDto> data) {
                if (data != null) {
                    // A null list keeps the adapter's current (initially empty) list.
                    flowAdapter.setList(data);
                }
            }

            @Override
            public void failed(String s) {
                ToastUtil.showNormalToast(getContext(), "\u83b7\u53d6\u5ba1\u6279\u6d41\u7a0b\u6570\u636e\u5931\u8d25\uff1a" + s);
            }
        });

        // Runs last because it may call getFlowlistUseCase, which must already be built above.
        bindData();
    }

    private void initAction() {
        // Clearing discards the stored signature for this submission: the pad is shown and emptied
        // and the image hidden, so the next submit requires and uploads a new drawing.
        tv_asset_approval_detail_clear.setOnClickListener(view -> {
            sign_asset_approval_detail.setVisibility(View.VISIBLE);
            sign_asset_approval_detail.clear();
            iv_asset_approval_detail_signimg.setVisibility(View.GONE);
        });
        //同意
        tv_asset_approval_detail_agree.setOnClickListener(view -> {
            // isAgree is read later by submitApprove, possibly only after the upload callback
            // returns, so it must be set before gotoSubmit.
            isAgree = true;
            gotoSubmit();
        });
        //拒绝
        tv_asset_approval_detail_refuse.setOnClickListener(view -> {
            isAgree = false;
            // Rejecting requires a comment; agreeing does not.
            if (TextUtils.isEmpty(et_asset_approval_detail_suggest.getContentText().toString())) {
                ToastUtil.showNormalToast(getContext(), "\u8bf7\u8f93\u5165\u5ba1\u6279\u5efa\u8bae");
                return;
            }
            gotoSubmit();
        });

    }

    /**
     * Decision of the last pressed button: true for agree, false for refuse; submitApprove maps it
     * to approvalType 1 or 0.
     */
    private boolean isAgree;

    private void gotoSubmit() {
        // The pad's visibility marks which signature source is in use. Visible and empty: ask for
        // a signature and stop. Visible and drawn: upload it first, and the upload callback
        // submits. Hidden: the stored image URL in userVoBean is submitted directly.
        if (sign_asset_approval_detail.getVisibility() == View.VISIBLE && sign_asset_approval_detail.isEmpty()) {
            ToastUtil.showNormalToast(getContext(), "\u8bf7\u7b7e\u540d");
            return;
        } else if (sign_asset_approval_detail.getVisibility() == View.VISIBLE && !sign_asset_approval_detail.isEmpty()) {
            //如果有签名，需要上传签名
            uploadSign();
        } else {
            submitApprove();
        }
    }

    private void uploadSign() {
        // The drawn bitmap is scaled down and written to a file named signimg.jpg, which becomes
        // the upload's file.
        Bitmap signBitmap = BitmapUtils.compressScale(sign_asset_approval_detail.getSignatureBitmap());
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        try {
            request.file = BitmapUtils.saveFile(signBitmap, "signimg.jpg");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showNormalToast(getContext(), "\u7b7e\u540d\u56fe\u7247\u751f\u6210\u9519\u8bef");
            Logs.get().e("\u7b7e\u540d\u56fe\u7247\u751f\u6210\u9519\u8bef\uff1a" + e.getMessage());
            return;
        }
        // The approval continues asynchronously in the upload use case's succeed callback.
        imgUploadUseCase.repairImgUpload(request);
    }

    private void bindData() {
        // Company and department go through formatEmptyString, while user name and apply content
        // are shown as received.
        tv_asset_approval_detail_compname.setText(CommonUtil.formatEmptyString(mAssetApprovalDto.vars.userCompName));
        tv_asset_approval_detail_deptname.setText(CommonUtil.formatEmptyString(mAssetApprovalDto.vars.userDeptName));
        tv_asset_approval_detail_username_title.setText(typeStr + "\u4eba");
        tv_asset_approval_detail_username.setText(mAssetApprovalDto.vars.userName);
        tv_asset_approval_detail_datetime_title.setText(typeStr + "\u65e5\u671f");
        tv_asset_approval_detail_datetime.setText(TimeUtil.stampToDateStr(Long.valueOf(mAssetApprovalDto.vars.applyTime)));
        tv_asset_approval_detail_assetnames_title.setText(typeStr + "\u8d44\u4ea7");
        tv_asset_approval_detail_assetnames.setText(mAssetApprovalDto.vars.applyContent);
        // A passed or refused item is read-only: its history is fetched and the status text, icon
        // and flow list are shown, and the decision controls are not made visible here. Any other
        // status counts as pending.
        if ((mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.PASSED.getIndex())
                || (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex())) {
            //本次已经审过，请求流程数据
            getFlowlistUseCase.getFlowlist(mAssetApprovalDto.processDefId, mAssetApprovalDto.processInsId);

            tv_asset_approval_detail_status.setVisibility(View.VISIBLE);
            tv_asset_approval_detail_status.setText(AssetApproveStatusEnum.getName(mAssetApprovalDto.flowStatus));

            iv_asset_approval_detail_icon.setVisibility(View.VISIBLE);

            rv_asset_approval_detail_flow.setVisibility(View.VISIBLE);

            // Passed uses the green color and pass icon, refused uses the other color and refuse
            // icon.
            if (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()) {
                tv_asset_approval_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
                iv_asset_approval_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            } else if (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex()) {
                tv_asset_approval_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
                iv_asset_approval_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            }
        } else {
            //待审批状态
            tv_asset_approval_detail_agree.setVisibility(View.VISIBLE);
            tv_asset_approval_detail_refuse.setVisibility(View.VISIBLE);
            ll_asset_approval_detail.setVisibility(View.VISIBLE);
        }
    }

    private void submitApprove() {
        SubmitApproveRequest request = new SubmitApproveRequest();
        // type is always 1 from this page, while approvalType carries the decision.
        request.type = 1;
        request.bussinessId = mAssetApprovalDto.businessKey;
        request.flowTaskId = mAssetApprovalDto.taskId;
        request.flowProcInsId = mAssetApprovalDto.processInsId;
        request.flowProcDefId = mAssetApprovalDto.processDefId;
        request.bussinessType = mAssetApprovalDto.category;
        request.approvalType = isAgree ? 1 : 0;
        // The comment is sent for both decisions, and may be empty when agreeing.
        request.comment = et_asset_approval_detail_suggest.getContentText().toString();
        // This is either the URL loaded with the supplier user or, after an upload, the URL the
        // upload returned.
        request.signImgUrl = userVoBean.getSignImgUrl();

        submitApproveUseCase.submitApprove(request);
    }

}
