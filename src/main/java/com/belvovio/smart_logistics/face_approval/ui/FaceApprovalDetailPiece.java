/*
 * Shows one face-photo approval record and, for records still open, lets the user agree or refuse
 * with an opinion and a signature. On creation it finds the views, builds four use cases with
 * their output ports and asks for the supplier user, whose stored signature image, if any,
 * replaces the drawing pad. It then fills the screen from the AssetApprovalDto it was given. A
 * submit either uploads a freshly drawn signature and submits from the upload's success callback,
 * or submits at once with the stored signature URL. Finished records instead load and show the
 * approval flow history, and the callbacks share the loadingDialog field.
 */
package com.belvovio.smart_logistics.face_approval.ui;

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

public class FaceApprovalDetailPiece extends GuiPiece {
    @Override
    public int layout() {
        return R.layout.face_approval_detail_piece;
    }

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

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

    private TextView tv_face_approval_detail_compname;
    private TextView tv_face_approval_detail_deptname;
    private TextView tv_face_approval_detail_username;
    private TextView tv_face_approval_detail_status;
    private ImageView iv_face_approval_detail_pic;
    private LinearLayout ll_face_approval_detail;

    private CustomEditView et_face_approval_detail_suggest;
    private SignatureView sign_face_approval_detail;
    private ImageView iv_face_approval_detail_signimg;
    private TextView tv_face_approval_detail_clear;

    private RecyclerView rv_face_approval_detail_flow;
    private ImageView iv_face_approval_detail_icon;

    private TextView tv_face_approval_detail_refuse;
    private TextView tv_face_approval_detail_agree;

    private LoadingDialog loadingDialog;
    private FlowAdapter flowAdapter;

    /**
     * The record this piece shows; bindData and submitApprove read it, and bindData reads its vars
     * field directly, so neither may be null.
     */
    private AssetApprovalDto mAssetApprovalDto;
    private GetSupplierUserUseCase getSupplierUserUseCase;
    private RepairImgUploadUseCase imgUploadUseCase;
    private SubmitApproveUseCase submitApproveUseCase;
    private GetFlowlistUseCase getFlowlistUseCase;
    /**
     * Starts as an empty bean so submitApprove can read a signature URL even if the supplier user
     * request fails. A successful request replaces it, and a successful upload overwrites its
     * signImgUrl.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();

    public FaceApprovalDetailPiece(AssetApprovalDto mAssetApprovalDto) {
        this.mAssetApprovalDto = mAssetApprovalDto;
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height so the header sits below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // The header back button closes the piece without a result, unlike a successful submit,
        // which closes it with Result.OK.
        layout_header_back.setOnClickListener(view -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("人脸照片审核");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_face_approval_detail_status = (TextView) findViewById(R.id.tv_face_approval_detail_status);
        tv_face_approval_detail_compname = (TextView) findViewById(R.id.tv_face_approval_detail_compname);
        tv_face_approval_detail_deptname = (TextView) findViewById(R.id.tv_face_approval_detail_deptname);
        tv_face_approval_detail_username = (TextView) findViewById(R.id.tv_face_approval_detail_username);
        iv_face_approval_detail_pic = (ImageView) findViewById(R.id.iv_face_approval_detail_pic);
        ll_face_approval_detail = (LinearLayout) findViewById(R.id.ll_face_approval_detail);

        et_face_approval_detail_suggest = (CustomEditView) findViewById(R.id.et_face_approval_detail_suggest);
        sign_face_approval_detail = (SignatureView) findViewById(R.id.sign_face_approval_detail);
        iv_face_approval_detail_signimg = (ImageView) findViewById(R.id.iv_face_approval_detail_signimg);
        tv_face_approval_detail_clear = (TextView) findViewById(R.id.tv_face_approval_detail_clear);

        rv_face_approval_detail_flow = (RecyclerView) findViewById(R.id.rv_face_approval_detail_flow);
        iv_face_approval_detail_icon = (ImageView) findViewById(R.id.iv_face_approval_detail_icon);

        tv_face_approval_detail_refuse = (TextView) findViewById(R.id.tv_face_approval_detail_refuse);
        tv_face_approval_detail_agree = (TextView) findViewById(R.id.tv_face_approval_detail_agree);


        // The flow history is a vertical list that starts empty; the flow list callback fills it
        // later through setList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_face_approval_detail_flow.setLayoutManager(linearLayoutManager);
        rv_face_approval_detail_flow.setHasFixedSize(true);

        flowAdapter = new FlowAdapter(new ArrayList<>());
        rv_face_approval_detail_flow.setAdapter(flowAdapter);
    }

    private void initData() {
        // This request shows no loading dialog of its own. Its callbacks only remove one if the
        // field already holds it.
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (data != null) {
                    userVoBean = data;
                    // With no stored signature the drawing pad stays visible. Otherwise the pad is
                    // hidden and the image is loaded from directory plus signImgUrl, joined with
                    // no separator. Because gotoSubmit goes by the pad's visibility, this choice
                    // decides whether a submit uploads a new drawing or reuses the stored URL.
                    if (TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                        sign_face_approval_detail.setVisibility(View.VISIBLE);
                        iv_face_approval_detail_signimg.setVisibility(View.GONE);
                    } else {
                        sign_face_approval_detail.setVisibility(View.GONE);
                        ImageLoader.load(iv_face_approval_detail_signimg, userVoBean.getDirectory() + userVoBean.getSignImgUrl());
                        iv_face_approval_detail_signimg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求数据失败，原因：" + message);
                Logs.get().e("请求数据失败，原因：" + message);
            }
        });
        // Sent right away, so the signature area can change shortly after the screen opens.
        getSupplierUserUseCase.getSupplierUser();


        // Uploads run on the network executor, and their callbacks are delivered through the UI
        // executor.
        imgUploadUseCase = new RepairImgUploadUseCase(
                new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 5),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Stores the new dialog in the shared field so that succeed or failed can
                        // remove it; it is shown through box 0.
                        loadingDialog = new LoadingDialog("正在上传签名");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // The URL returned by the upload goes into userVoBean before submitApprove
                        // reads it, so the submit carries the new signature. If the dto is null
                        // the old URL is kept, and the submit still goes ahead.
                        if (repairImgUploadDto != null) {
                            userVoBean.setSignImgUrl(repairImgUploadDto.url);
                        }
                        submitApprove();
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // A failed upload ends the chain here, so no approval is submitted.
                        Logs.get().e("上传签名失败：" + message);
                        ToastUtil.showNormalToast(getContext(), "上传签名失败：" + message);
                    }
                }
        );

        // Like the upload, each submit replaces the shared loadingDialog with a new one and
        // removes it on either outcome.
        submitApproveUseCase = new SubmitApproveUseCase(new HttpSubmitApproveGateway(), new SubmitApproveOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交审批");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("审批成功"));
                // Closes the piece with an OK result after the success toast is added to box 0.
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("提交审批失败：" + message);
                ToastUtil.showNormalToast(getContext(), "提交审批失败：" + message);
            }
        });
        // A null list is ignored, which leaves the adapter with its empty starting list.
        getFlowlistUseCase = new GetFlowlistUseCase(new HttpGetFlowlistGateway(), new GetFlowlistOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<FlowDto> data) {
                if (data != null) {
                    flowAdapter.setList(data);
                }
            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), "获取审批流程数据失败：" + message);
            }
        });

        // Runs last because finished records call getFlowlistUseCase, which must already be built
        // at this point.
        bindData();
    }

    private void initAction() {
        // Clearing always brings back an empty drawing pad, even when a stored image was shown.
        // The next submit then needs a new drawing and uploads it, instead of reusing the stored
        // URL.
        tv_face_approval_detail_clear.setOnClickListener(v -> {
            sign_face_approval_detail.setVisibility(View.VISIBLE);
            sign_face_approval_detail.clear();
            iv_face_approval_detail_signimg.setVisibility(View.GONE);
        });
        tv_face_approval_detail_agree.setOnClickListener(v -> {
            // isAgree is read later by submitApprove, which can run after an upload callback, so
            // each button sets it before calling gotoSubmit.
            isAgree = true;
            gotoSubmit();
        });
        tv_face_approval_detail_refuse.setOnClickListener(v -> {
            isAgree = false;
            // Only a refusal requires an opinion; agreeing with an empty opinion goes straight on
            // to the signature checks.
            if (TextUtils.isEmpty(et_face_approval_detail_suggest.getContentText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入审批建议");
                return;
            }
            gotoSubmit();
        });
    }

    private void gotoSubmit() {
        // There are three cases. A visible, empty pad shows a prompt and stops. A visible pad with
        // a drawing is uploaded, and the submit follows from the upload callback. A hidden pad,
        // meaning a stored image is shown, submits at once with the stored URL.
        if (sign_face_approval_detail.getVisibility() == View.VISIBLE && sign_face_approval_detail.isEmpty()) {
            ToastUtil.showNormalToast(getContext(), "请签名");
            return;
        }
        if (sign_face_approval_detail.getVisibility() == View.VISIBLE && !sign_face_approval_detail.isEmpty()) {
            uploadSign();
        } else {
            submitApprove();
        }
    }

    private void uploadSign() {
        // The drawn bitmap is scaled down before being saved as a file named signimg.jpg, and that
        // file is what the upload request carries.
        Bitmap signBitmap = BitmapUtils.compressScale(sign_face_approval_detail.getSignatureBitmap());
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        try {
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
        // Company and department pass through formatEmptyString while the user name is set as it
        // comes. The photo address is path plus url, joined with no separator.
        tv_face_approval_detail_compname.setText(CommonUtil.formatEmptyString(mAssetApprovalDto.vars.userCompName));
        tv_face_approval_detail_deptname.setText(CommonUtil.formatEmptyString(mAssetApprovalDto.vars.userDeptName));
        tv_face_approval_detail_username.setText(mAssetApprovalDto.vars.userName);
        ImageLoader.load(iv_face_approval_detail_pic, mAssetApprovalDto.vars.path + mAssetApprovalDto.vars.url);
        // Only PASSED, REFUSE and CANCEL records are treated as finished. They show the status,
        // icon and flow history. Every other status shows the opinion input, the signature area
        // and the agree/refuse buttons instead.
        if (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.PASSED.getIndex() || mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex()
                || mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.CANCEL.getIndex()) {
            // The flow history is looked up by process definition id and process instance id; the
            // list appears when the callback fills the adapter.
            getFlowlistUseCase.getFlowlist(mAssetApprovalDto.processDefId, mAssetApprovalDto.processInsId);
            tv_face_approval_detail_status.setVisibility(View.VISIBLE);
            tv_face_approval_detail_status.setText(AssetApproveStatusEnum.getName(mAssetApprovalDto.flowStatus));
            iv_face_approval_detail_icon.setVisibility(View.VISIBLE);
            rv_face_approval_detail_flow.setVisibility(View.VISIBLE);
            if (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()) {
                tv_face_approval_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
                iv_face_approval_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            } else if (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex()) {
                // Refused and cancelled records share one text colour and differ only in their
                // icon.
                tv_face_approval_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
                iv_face_approval_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            } else if (mAssetApprovalDto.flowStatus == AssetApproveStatusEnum.CANCEL.getIndex()) {
                tv_face_approval_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
                iv_face_approval_detail_icon.setImageResource(R.mipmap.ic_flow_cancel);
            }
        } else {
            // Any status other than the three finished ones takes this branch. That includes
            // values that match no enum entry.
            tv_face_approval_detail_agree.setVisibility(View.VISIBLE);
            tv_face_approval_detail_refuse.setVisibility(View.VISIBLE);
            ll_face_approval_detail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by the agree and refuse listeners and read only by submitApprove.
     */
    private boolean isAgree;

    private void submitApprove() {
        SubmitApproveRequest request = new SubmitApproveRequest();
        // Every submit from this piece sends the fixed type 3 and carries the record's business
        // key, task, process instance, process definition and category.
        request.type = 3;
        request.bussinessId = mAssetApprovalDto.businessKey;
        request.flowTaskId = mAssetApprovalDto.taskId;
        request.flowProcInsId = mAssetApprovalDto.processInsId;
        request.flowProcDefId = mAssetApprovalDto.processDefId;
        request.bussinessType = mAssetApprovalDto.category;
        // Agree sends approvalType 1 and refuse sends 0.
        request.approvalType = isAgree ? 1 : 0;
        request.comment = et_face_approval_detail_suggest.getContentText();
        // This is either the stored signature URL from the supplier user or the URL just returned
        // by the upload. If the supplier request failed and the pad was hidden, it can be null.
        request.signImgUrl = userVoBean.getSignImgUrl();
        submitApproveUseCase.submitApprove(request);
    }
}
