/*
 * Collects an approver's agree or refuse decision on one business-trip record and sends it to the
 * server, with an optional comment and a signature. The constructor fixes the record and the mode,
 * and creating the view sets up three use cases that share one loading-dialog field. First the
 * current supplier user is fetched: if it already has a stored signature image, that image is
 * shown; otherwise a drawing pad is shown. On submit, a newly drawn signature is saved to a file
 * and uploaded, and the returned URL is put on the user bean before the approval request is sent.
 * A stored signature skips the upload. A successful approval closes this piece with Result.OK.
 */
package com.belvovio.smart_logistics.attendance_approve.approve_detail.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway.HttpGetSupplierUserGateway;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserUseCase;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.gateway.HttpSubmitApproveGateway;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveOutputPort;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveRequest;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveUseCase;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.signature.utils.BitmapUtils;
import com.belvovio.smart_logistics.widget.signature.view.SignatureView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.IOException;

public class BusinesstripHandlePiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_businesstrip_handle_flag;
    private CustomEditView et_businesstrip_handle_suggest;
    private SignatureView sign_businesstrip_handle;
    private TextView tv_businesstrip_handle_clear;
    private TextView tv_businesstrip_handle_submit;
    /**
     * Starts as an empty bean so that submitApprove can read getSignImgUrl even if the supplier
     * user request failed or returned null; after a successful request it is replaced by the
     * server's bean.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();
    private ImageView iv_businesstrip_handle_signimg;

    private RepairImgUploadUseCase imgUploadUseCase;
    private GetSupplierUserUseCase getSupplierUserUseCase;
    private SubmitApproveUseCase submitApproveUseCase;
    /**
     * The record being decided; submitApprove copies its id, flow ids and category into the
     * request, so it must be non-null by then.
     */
    private ApplyRecordDto mApplyRecordDto;
    /**
     * true means agree and false means refuse; it sets the button text, whether a comment is
     * required, and the approval type sent.
     */
    private boolean isAgree;

    /**
     * One field is shared by the supplier-user, upload and submit callbacks; each startRequesting
     * replaces it, and each succeed or failed removes whichever dialog it holds at that moment.
     */
    private LoadingDialog loadingDialog;

    public BusinesstripHandlePiece(ApplyRecordDto apply, boolean agree) {
        this.mApplyRecordDto = apply;
        this.isAgree = agree;
    }

    @Override
    public int layout() {
        return R.layout.attendance_businesstrip_handle_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first because initData changes widgets found there and its callbacks
        // load into them; initAction then wires handlers that use the use cases made in initData.
        initView();
        initData();
        initAction();
    }

    private void initView(){
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back closes without a result, so the detail screen that opened this one stays open.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("出差审批");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_businesstrip_handle_flag = (TextView) findViewById(R.id.tv_businesstrip_handle_flag);
        et_businesstrip_handle_suggest = (CustomEditView) findViewById(R.id.et_businesstrip_handle_suggest);
        sign_businesstrip_handle = (SignatureView) findViewById(R.id.sign_businesstrip_handle);
        tv_businesstrip_handle_clear = (TextView) findViewById(R.id.tv_businesstrip_handle_clear);
        tv_businesstrip_handle_submit = (TextView) findViewById(R.id.tv_businesstrip_handle_submit);
        iv_businesstrip_handle_signimg = (ImageView) findViewById(R.id.iv_businesstrip_handle_signimg);
    }

    private void initData(){
        // The flag text is shown only in refuse mode, next to the rule that refusing needs a
        // comment.
        if(isAgree){
            tv_businesstrip_handle_flag.setVisibility(View.GONE);
            tv_businesstrip_handle_submit.setText("同意");
        }else{
            tv_businesstrip_handle_flag.setVisibility(View.VISIBLE);
            tv_businesstrip_handle_submit.setText("拒绝");
        }

        // The supplier user decides which signature path is used: a stored image skips the pad and
        // the upload, an empty URL asks for a drawn signature.
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(),
                new GetSupplierUserOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在请求数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        if (data != null) {
                            userVoBean = data;
                            if (TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                                sign_businesstrip_handle.setVisibility(View.VISIBLE);
                                iv_businesstrip_handle_signimg.setVisibility(View.GONE);
                            } else {
                                sign_businesstrip_handle.setVisibility(View.GONE);
                                // The image address is the directory string followed directly by
                                // the stored file name, with no separator added here, so directory
                                // must already end where the file name begins.
                                ImageLoader.load(iv_businesstrip_handle_signimg, userVoBean.getDirectory()+userVoBean.getSignImgUrl());
                                iv_businesstrip_handle_signimg.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void failed(String errorDescription) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "请求数据失败，原因：" + errorDescription);
                        Logs.get().e("请求数据失败，原因：" + errorDescription);
                    }
                });
        // Fetched once at view creation; the pad versus stored-image choice is made only when this
        // request succeeds.
        getSupplierUserUseCase.getSupplierUser();

        // The upload use case is only created here; nothing is sent until a submit with a drawn
        // signature calls repairImgUpload.
        imgUploadUseCase = new RepairImgUploadUseCase(
                new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 5),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在上传签名");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // If the upload returns no body, the bean keeps its old signature URL
                        // (possibly empty), and the approval is still submitted.
                        if (repairImgUploadDto != null) {
                            userVoBean.setSignImgUrl(repairImgUploadDto.url);
                        }
                        // Upload and approval are chained, so the approval is sent only after the
                        // signature URL is known.
                        submitApprove();
                    }

                    @Override
                    public void failed(String errorDescription) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // A failed upload stops the chain: no approval is sent, and the user can
                        // tap submit again to retry the whole upload.
                        Logs.get().e("上传考勤签名失败：" + errorDescription);
                        ToastUtil.showNormalToast(getContext(), "上传考勤签名失败：" + errorDescription);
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
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "审批成功");
                // Result.OK tells the detail screen that opened this piece to close itself as
                // well.
                remove(Result.OK);
            }

            @Override
            public void failed(String errorDescription) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("提交审批失败：" + errorDescription);
                ToastUtil.showNormalToast(getContext(), "提交审批失败：" + errorDescription);
            }
        });
    }

    private void initAction(){
        // Clearing always switches back to an empty drawing pad, even when a stored image was
        // shown, so the next submit must upload a new signature.
        tv_businesstrip_handle_clear.setOnClickListener(v -> {
            sign_businesstrip_handle.setVisibility(View.VISIBLE);
            sign_businesstrip_handle.clear();
            iv_businesstrip_handle_signimg.setVisibility(View.GONE);
        });

        tv_businesstrip_handle_submit.setOnClickListener(v -> {
            // Only refusal requires a comment; agreeing may send an empty one.
            if(!isAgree && TextUtils.isEmpty(et_businesstrip_handle_suggest.getContentText().toString())){
                ToastUtil.showNormalToast(getContext(), "请输入审批建议");
                return;
            }

            // A visible but blank pad blocks submit, so a decision is never sent without some
            // signature when the pad is the active input.
            if(sign_businesstrip_handle.getVisibility() == View.VISIBLE && sign_businesstrip_handle.isEmpty()){
                ToastUtil.showNormalToast(getContext(), "请签名");
                return;
            }

            // After the previous check, this is true only when the pad is hidden, meaning the
            // stored signature image is in use and its URL already sits in userVoBean.
            if (sign_businesstrip_handle.getVisibility() != View.VISIBLE || sign_businesstrip_handle.isEmpty()) {
                submitApprove();
                return;
            }

            // 上传签名
            Bitmap signBitmap = BitmapUtils.compressScale(sign_businesstrip_handle.getSignatureBitmap());
            // The drawn signature is scaled down and written to a file named signimg.jpg, and that
            // file is what the upload request carries.
            RepairImgUploadRequest request = new RepairImgUploadRequest();
            try {
                request.file = BitmapUtils.saveFile(signBitmap, "signimg.jpg");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showNormalToast(getContext(), "签名图片生成错误");
                Logs.get().e("签名图片生成错误：" + e.getMessage());
                return;
            }
            // From here the flow continues in the upload callbacks: success sets the URL and calls
            // submitApprove, failure only shows a message.
            imgUploadUseCase.repairImgUpload(request);
        });
    }

    /**
     * Reads mApplyRecordDto, the comment field and userVoBean at call time; it is reached either
     * directly from the submit button or after a signature upload.
     */
    private void submitApprove(){
        SubmitApproveRequest request = new SubmitApproveRequest();
        request.type = 0;
        // The numeric record id is turned into a string, for example 42 becomes "42".
        request.bussinessId = "" + mApplyRecordDto.applyRecordId;
        request.flowTaskId = mApplyRecordDto.flowTaskId;
        request.flowProcInsId = mApplyRecordDto.flowProcInsId;
        request.flowProcDefId = mApplyRecordDto.flowProcDefId;
        // This is the category the detail screen wrote onto the record, not necessarily the value
        // the server returned.
        request.bussinessType = mApplyRecordDto.category;
        // Agree is sent as 1 and refuse as 0.
        request.approvalType = isAgree? 1 : 0;
        request.comment = et_businesstrip_handle_suggest.getContentText().toString();
        // Holds either the stored signature URL from the supplier user or the URL set by a
        // successful upload, whichever was written to the bean last.
        request.signImgUrl = userVoBean.getSignImgUrl();

        submitApproveUseCase.submitApprove(request);
    }
}
