/*
 * Shows one shift-replacement attendance application and lets the user agree to it or refuse it.
 * On creation it binds the views, then starts two requests at once: the record detail, which fills
 * the text fields and shows either the approval controls or the flow history, and the supplier
 * user, which decides between a stored signature image and a blank signature pad. Both buttons go
 * through gotoSubmit. A freshly drawn signature is first saved to a file and uploaded, and the
 * upload callback then submits; otherwise the stored signature URL is submitted directly. All four
 * use-case callbacks share the one loadingDialog field, and submitApprove relies on
 * mApplyRecordDto, userVoBean and isAgree having been set by earlier steps.
 */
package com.belvovio.smart_logistics.attendance_approve.approve_detail.ui;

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
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway.HttpGetSupplierUserGateway;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserUseCase;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.gateway.HttpSubmitApproveGateway;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveOutputPort;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveRequest;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveUseCase;
import com.belvovio.smart_logistics.attendance_user.my_apply.adapter.MyApplyDetailFlowAdapter;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyStatusEnum;
import com.belvovio.smart_logistics.attendance_user.my_apply.gateway.HttpGetApplyRecordDetailGateway;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordDetailOutputPort;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordDetailUseCase;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.signature.utils.BitmapUtils;
import com.belvovio.smart_logistics.widget.signature.view.SignatureView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.IOException;
import java.util.ArrayList;

public class ReplaceTeamApproveDetailPiece extends GuiPiece {

    /**
     * Id of the application record, passed unchanged to the detail request in initData.
     */
    private int recordId;
    /**
     * Copied onto the loaded record in the detail callback and later sent as the request's
     * bussinessType, so it overrides any category the server returned.
     */
    private String category;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_replaceteam_approve_detail_status;
    private TextView tv_replaceteam_approve_detail_replaceusername;
    private TextView tv_replaceteam_approve_detail_replacedate;
    private TextView tv_replaceteam_approve_detail_arrangename;
    private TextView tv_replaceteam_approve_detail_reason;

    private LinearLayout ll_replaceteam_approve_detail;//有审批提交时展现该容器
    private CustomEditView et_replaceteam_approve_detail_suggest;
    private SignatureView sign_replaceteam_approve_detail;
    private ImageView iv_replaceteam_approve_detail_signimg;
    private TextView tv_replaceteam_approve_detail_clear;
    private TextView tv_replaceteam_approve_detail_refuse;//审核不通过
    private TextView tv_replaceteam_approve_detail_agree;//审核通过

    private RecyclerView rv_replaceteam_approve_detail_flow;//审核流程
    private ImageView iv_replaceteam_approve_detail_icon;

    private GetApplyRecordDetailUseCase getApplyRecordDetailUseCase;
    private GetSupplierUserUseCase getSupplierUserUseCase;
    private RepairImgUploadUseCase imgUploadUseCase;
    private SubmitApproveUseCase submitApproveUseCase;

    /**
     * Null until the detail request succeeds with a non-null body; bindData and submitApprove both
     * read it.
     */
    private ApplyRecordDto mApplyRecordDto;
    /**
     * Shared by every use-case callback. Each startRequesting replaces it with a new dialog, and
     * each succeed or failed removes whichever dialog the field holds at that moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * Starts as an empty bean so that submitApprove can read a signature URL before the supplier
     * request returns. A successful supplier request replaces it, and a successful upload
     * overwrites its signature URL.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();
    private MyApplyDetailFlowAdapter flowAdapter;
    /**
     * Set by the agree or refuse click just before gotoSubmit, then mapped by submitApprove to
     * approvalType 1 or 0.
     */
    private boolean isAgree;

    public ReplaceTeamApproveDetailPiece(int recordId, String category) {
        this.recordId = recordId;
        this.category = category;
    }

    @Override
    public int layout() {
        return R.layout.attendance_replaceteam_approve_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * initView must run before initData, because the request callbacks write into the views it
     * looks up; initAction then wires the buttons to those views.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Spacer at the top of the layout, resized to the status bar height so the header sits
        // below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> {
            // Closes this piece with no result, unlike a successful submit, which closes with
            // Result.OK.
            remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("替班");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_replaceteam_approve_detail_status = findViewById(R.id.tv_replaceteam_approve_detail_status);
        tv_replaceteam_approve_detail_replaceusername = findViewById(R.id.tv_replaceteam_approve_detail_replaceusername);
        tv_replaceteam_approve_detail_replacedate = findViewById(R.id.tv_replaceteam_approve_detail_replacedate);
        tv_replaceteam_approve_detail_arrangename = findViewById(R.id.tv_replaceteam_approve_detail_arrangename);
        tv_replaceteam_approve_detail_reason = findViewById(R.id.tv_replaceteam_approve_detail_reason);
        ll_replaceteam_approve_detail = findViewById(R.id.ll_replaceteam_approve_detail);
        et_replaceteam_approve_detail_suggest = findViewById(R.id.et_replaceteam_approve_detail_suggest);
        sign_replaceteam_approve_detail = findViewById(R.id.sign_replaceteam_approve_detail);
        iv_replaceteam_approve_detail_signimg = findViewById(R.id.iv_replaceteam_approve_detail_signimg);
        tv_replaceteam_approve_detail_clear = findViewById(R.id.tv_replaceteam_approve_detail_clear);

        rv_replaceteam_approve_detail_flow = findViewById(R.id.rv_replaceteam_approve_detail_flow);
        iv_replaceteam_approve_detail_icon = findViewById(R.id.iv_replaceteam_approve_detail_icon);
        tv_replaceteam_approve_detail_refuse = findViewById(R.id.tv_replaceteam_approve_detail_refuse);
        tv_replaceteam_approve_detail_agree = findViewById(R.id.tv_replaceteam_approve_detail_agree);

        // The flow list starts empty and is filled by bindData only for records that are no longer
        // being approved.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_replaceteam_approve_detail_flow.setLayoutManager(linearLayoutManager);
        rv_replaceteam_approve_detail_flow.setHasFixedSize(true);
        flowAdapter = new MyApplyDetailFlowAdapter(new ArrayList<>());
        rv_replaceteam_approve_detail_flow.setAdapter(flowAdapter);
    }

    private void initData() {
        // The detail request is fired right after this use case is built; its success callback is
        // the only place mApplyRecordDto is set.
        getApplyRecordDetailUseCase = new GetApplyRecordDetailUseCase(new HttpGetApplyRecordDetailGateway(), new GetApplyRecordDetailOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDto applyRecordDto) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                if (applyRecordDto != null) {
                    mApplyRecordDto = applyRecordDto;
                    // The record's category is replaced by the one given to the constructor before
                    // bindData and submitApprove use the record.
                    mApplyRecordDto.category = category;
                    bindData();
                }
            }

            @Override
            public void failed(String error) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "获取明细数据失败，原因：" + error);
                Logs.get().e("获取明细数据失败，原因：" + error);
            }
        });
        getApplyRecordDetailUseCase.getApplyRecordDetail(recordId);

        // Its startRequesting creates no dialog, yet its success and failure callbacks still
        // remove whatever dialog loadingDialog currently holds.
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean mZysSupplierUserVoBean) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                if (mZysSupplierUserVoBean != null) {
                    userVoBean = mZysSupplierUserVoBean;
                    // The pad's visibility set here is what gotoSubmit later checks. An empty
                    // stored URL shows the pad; otherwise the image at directory plus URL is
                    // loaded and the pad is hidden.
                    if (TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                        sign_replaceteam_approve_detail.setVisibility(View.VISIBLE);
                        iv_replaceteam_approve_detail_signimg.setVisibility(View.GONE);
                    } else {
                        sign_replaceteam_approve_detail.setVisibility(View.GONE);
                        ImageLoader.load(iv_replaceteam_approve_detail_signimg, userVoBean.getDirectory() + userVoBean.getSignImgUrl());
                        iv_replaceteam_approve_detail_signimg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failed(String error) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "请求数据失败，原因：" + error);
                Logs.get().e("请求数据失败，原因：" + error);
            }
        });
        getSupplierUserUseCase.getSupplierUser();

        // The network executor runs the upload and the UI executor delivers the callbacks, so the
        // callbacks may touch views directly.
        imgUploadUseCase = new RepairImgUploadUseCase(new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 5), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new RepairImgUploadOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在上传签名");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(RepairImgUploadDto dto) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                // If the upload returns no body, the previous signature URL, possibly null, is
                // kept and submitted anyway.
                if (dto != null)
                    userVoBean.setSignImgUrl(dto.url);
                // Submission is chained here rather than in gotoSubmit, so the request carries the
                // URL of the signature that was just uploaded.
                submitApprove();
            }

            @Override
            public void failed(String error) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                Logs.get().e("上传考勤签名失败：" + error);
                ToastUtil.showNormalToast(getContext(), "上传考勤签名失败：" + error);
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
                ToastUtil.showNormalToast(getContext(), "审批成功");
                // Closes the piece with Result.OK so the caller can tell a completed approval
                // apart from a back press.
                remove(Result.OK);
            }

            @Override
            public void failed(String error) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                Logs.get().e("提交审批失败：" + error);
                ToastUtil.showNormalToast(getContext(), "提交审批失败：" + error);
            }
        });
    }

    private void initAction() {
        // Clearing discards the stored image as well as the drawing. The next submit then needs a
        // new drawing, which takes the upload path.
        tv_replaceteam_approve_detail_clear.setOnClickListener(view -> {
            sign_replaceteam_approve_detail.setVisibility(View.VISIBLE);
            sign_replaceteam_approve_detail.clear();
            iv_replaceteam_approve_detail_signimg.setVisibility(View.GONE);
        });

        tv_replaceteam_approve_detail_agree.setOnClickListener(view -> {
            isAgree = true;
            gotoSubmit();
        });

        // Only a refusal requires a comment; an agreement may be submitted with an empty one.
        tv_replaceteam_approve_detail_refuse.setOnClickListener(view -> {
            isAgree = false;
            if (TextUtils.isEmpty(et_replaceteam_approve_detail_suggest.getContentText())) {
                ToastUtil.showNormalToast(getContext(), "请输入审批建议");
                return;
            }
            gotoSubmit();
        });
    }

    private void gotoSubmit() {
        // Three cases are possible. If the pad is visible and empty, a toast is shown and nothing
        // is sent. If the pad is visible and drawn, the signature is uploaded and then submitted.
        // If the pad is hidden because a stored image exists, the stored URL is submitted at once.
        if (sign_replaceteam_approve_detail.getVisibility() == View.VISIBLE && sign_replaceteam_approve_detail.isEmpty()) {
            ToastUtil.showNormalToast(getContext(), "请签名");
            return;
        }

        if (sign_replaceteam_approve_detail.getVisibility() == View.VISIBLE && !sign_replaceteam_approve_detail.isEmpty()) {
            uploadSign(); //上传签名，回调中直接调用提交审批
        } else {
            submitApprove();
        }
    }

    private void uploadSign() {
        // The drawn bitmap is scaled down and saved as a JPEG file for the upload request. A
        // failure to write the file stops the flow with a toast, and no upload or submit follows.
        Bitmap bitmap = BitmapUtils.compressScale(sign_replaceteam_approve_detail.getSignatureBitmap());
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        try {
            request.file = BitmapUtils.saveFile(bitmap, "signimg.jpg");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showNormalToast(getContext(), "签名图片生成错误");
            Logs.get().e("签名图片生成错误：" + e.getMessage());
            return;
        }
        imgUploadUseCase.repairImgUpload(request);
    }

    private void bindData() {
        tv_replaceteam_approve_detail_reason.setText(mApplyRecordDto.applyRecordReason);
        tv_replaceteam_approve_detail_replaceusername.setText(mApplyRecordDto.applyReplaceVo.userName);
        // replaceDate is parsed as a long timestamp; a non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        tv_replaceteam_approve_detail_replacedate.setText(TimeUtil.stampToDateStr(Long.valueOf(mApplyRecordDto.applyReplaceVo.replaceDate)));
        // Formats as the shift name followed by its clock-in and clock-out minutes, converted by
        // minutesToHHmm and joined by a tilde inside parentheses.
        tv_replaceteam_approve_detail_arrangename.setText(mApplyRecordDto.applyReplaceVo.clockConfigVo.clockConfigName + " (" + TimeUtil.minutesToHHmm(mApplyRecordDto.applyReplaceVo.clockConfigVo.clockInTime) + "~" + TimeUtil.minutesToHHmm(mApplyRecordDto.applyReplaceVo.clockConfigVo.clockOutTime) + ")");
        tv_replaceteam_approve_detail_reason.setText(mApplyRecordDto.applyRecordReason);

        // Any record still being approved shows the agree and refuse buttons and the suggestion
        // and signature area. Any other status shows the status label, the icon and the flow
        // history instead.
        if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.APPROVING.getIndex()) {
            tv_replaceteam_approve_detail_agree.setVisibility(View.VISIBLE);
            tv_replaceteam_approve_detail_refuse.setVisibility(View.VISIBLE);
            ll_replaceteam_approve_detail.setVisibility(View.VISIBLE);
        } else {
            tv_replaceteam_approve_detail_status.setVisibility(View.VISIBLE);
            tv_replaceteam_approve_detail_status.setText(AttendanceApplyStatusEnum.getName(mApplyRecordDto.applyRecordStatus));

            iv_replaceteam_approve_detail_icon.setVisibility(View.VISIBLE);
            rv_replaceteam_approve_detail_flow.setVisibility(View.VISIBLE);

            flowAdapter.setList(mApplyRecordDto.recordFlowList);

            // Only PASSED and REFUSE set a colour and an icon; any other finished status keeps the
            // layout's defaults for both.
            if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()) {
                tv_replaceteam_approve_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
                iv_replaceteam_approve_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            } else if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()) {
                tv_replaceteam_approve_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
                iv_replaceteam_approve_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            }
        }
    }

    private void submitApprove() {
        SubmitApproveRequest request = new SubmitApproveRequest();
        // type is always 0 here, and bussinessId is the record id converted to a string, so for
        // example 42 becomes "42".
        request.type = 0;
        request.bussinessId = mApplyRecordDto.applyRecordId + "";
        request.flowTaskId = mApplyRecordDto.flowTaskId;
        request.flowProcInsId = mApplyRecordDto.flowProcInsId;
        request.flowProcDefId = mApplyRecordDto.flowProcDefId;
        request.bussinessType = mApplyRecordDto.category;
        request.approvalType = isAgree ? 1 : 0;
        // The comment is sent as typed and may be empty when agreeing.
        request.comment = et_replaceteam_approve_detail_suggest.getContentText().toString();
        // This URL is either the one loaded with the supplier user or the one just set by the
        // upload callback.
        request.signImgUrl = userVoBean.getSignImgUrl();
        submitApproveUseCase.submitApprove(request);
    }
}
