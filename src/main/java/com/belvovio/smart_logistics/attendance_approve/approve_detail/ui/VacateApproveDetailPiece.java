/*
 * Shows one leave request for approval and lets the user agree or refuse it with a comment and a
 * signature. On creation it finds the views, starts the record-detail and supplier-user requests,
 * and builds the upload and submit use cases. The detail callback fills the form through bindData,
 * and the supplier-user callback chooses between a stored signature image and an empty signature
 * pad. Agree or refuse sets isAgree and goes through gotoSubmit, which either uploads a newly
 * drawn signature and submits from the upload callback, or submits at once with the stored
 * signature URL. All requests share one loadingDialog field, and a successful submit closes the
 * piece with Result.OK.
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
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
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

/**
 * 请假审批详情
 */
public class VacateApproveDetailPiece extends GuiPiece {

    /**
     * Id of the record to load; passed to getApplyRecordDetail when the piece is created.
     */
    private int recordId;
    /**
     * Copied onto the loaded record in the detail callback and later sent as bussinessType, so it
     * must be set before submitApprove runs.
     */
    private String category;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;
    private TextView tv_vacate_approve_detail_typename;
    private TextView tv_vacate_approve_detail_starttime;
    private TextView tv_vacate_approve_detail_endtime;
    private TextView tv_vacate_approve_detail_reason;
    private TextView tv_vacate_approve_detail_gongshitype;
    private TextView tv_vacate_approve_detail_gongshi;
    private CustomEditView et_vacate_approve_detail_suggest;
    private SignatureView sign_vacate_approve_detail;
    private ImageView iv_vacate_approve_detail_signimg;
    private TextView tv_vacate_approve_detail_clear;
    private TextView tv_vacate_approve_detail_refuse;
    private TextView tv_vacate_approve_detail_agree;
    private TextView tv_vacate_approve_detail_status;
    private ImageView iv_vacate_approve_detail_icon;
    private LinearLayout ll_vacate_approve_detail;
    private RecyclerView rv_vacate_approve_detail_flow;
    /**
     * Null until the detail request succeeds with data; bindData and submitApprove both read it,
     * so neither may run before that callback.
     */
    private ApplyRecordDto mApplyRecordDto;
    private MyApplyDetailFlowAdapter flowAdapter;

    /**
     * Shared by every request: each startRequesting puts a new dialog here and each succeed or
     * failed callback removes whatever dialog the field holds at that moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * Starts as an empty bean so submitApprove can read getSignImgUrl even if the supplier-user
     * request has not returned or has failed; it is replaced by the fetched bean, and its sign URL
     * is overwritten after an upload.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();
    private RepairImgUploadUseCase imgUploadUseCase;
    private SubmitApproveUseCase submitApproveUseCase;
    private GetSupplierUserUseCase getSupplierUserUseCase;
    private GetApplyRecordDetailUseCase getApplyRecordDetailUseCase;

    public VacateApproveDetailPiece(int recordId, String category){
        this.recordId = recordId;
        this.category = category;
    }


    @Override
    public int layout() {
        return R.layout.attendance_vacate_approve_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup rootView, Context context) {
        super.onCreateView(rootView, context);
        this.initView();
        this.initData();
        this.initAction();
    }

    private void initView() {

        // Sizes the top spacer to the status bar height so the header sits below the system bar.
        View view_main_top = this.findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(this.getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) this.findViewById(R.id.layout_header_back);
        // The back area closes the piece without a result, unlike a successful submit, which
        // closes it with Result.OK.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) this.findViewById(R.id.layout_header_title);
        layout_header_title.setText("请假");
        layout_header_home = (ImageView) this.findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_vacate_approve_detail_typename = (TextView) this.findViewById(R.id.tv_vacate_approve_detail_typename);
        tv_vacate_approve_detail_starttime = (TextView) this.findViewById(R.id.tv_vacate_approve_detail_starttime);
        tv_vacate_approve_detail_endtime = (TextView) this.findViewById(R.id.tv_vacate_approve_detail_endtime);
        tv_vacate_approve_detail_reason = (TextView) this.findViewById(R.id.tv_vacate_approve_detail_reason);
        tv_vacate_approve_detail_gongshitype = (TextView) this.findViewById(R.id.tv_vacate_approve_detail_gongshitype);
        tv_vacate_approve_detail_gongshi = (TextView) this.findViewById(R.id.tv_vacate_approve_detail_gongshi);
        et_vacate_approve_detail_suggest = (CustomEditView) this.findViewById(R.id.et_vacate_approve_detail_suggest);
        sign_vacate_approve_detail = (SignatureView) this.findViewById(R.id.sign_vacate_approve_detail);
        iv_vacate_approve_detail_signimg = (ImageView) this.findViewById(R.id.iv_vacate_approve_detail_signimg);
        tv_vacate_approve_detail_clear = (TextView) this.findViewById(R.id.tv_vacate_approve_detail_clear);
        tv_vacate_approve_detail_refuse = (TextView) this.findViewById(R.id.tv_vacate_approve_detail_refuse);
        tv_vacate_approve_detail_agree = (TextView) this.findViewById(R.id.tv_vacate_approve_detail_agree);
        tv_vacate_approve_detail_status = (TextView) this.findViewById(R.id.tv_vacate_approve_detail_status);
        iv_vacate_approve_detail_icon = (ImageView) this.findViewById(R.id.iv_vacate_approve_detail_icon);
        ll_vacate_approve_detail = (LinearLayout) this.findViewById(R.id.ll_vacate_approve_detail);
        rv_vacate_approve_detail_flow = (RecyclerView) this.findViewById(R.id.rv_vacate_approve_detail_flow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置纵向或横向
        rv_vacate_approve_detail_flow.setLayoutManager(linearLayoutManager);
        rv_vacate_approve_detail_flow.setHasFixedSize(true);
        // Starts with an empty list; bindData fills it with recordFlowList only when the record is
        // no longer awaiting approval.
        flowAdapter = new MyApplyDetailFlowAdapter(new ArrayList<>());
        rv_vacate_approve_detail_flow.setAdapter(flowAdapter);
    }

    private void initData() {
        // The detail request fires at once with recordId, and its dialog is put in box 0 while it
        // runs.
        getApplyRecordDetailUseCase = new GetApplyRecordDetailUseCase(new HttpGetApplyRecordDetailGateway(), new GetApplyRecordDetailOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDto data) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                if (data != null){
                    // A null payload leaves the form empty and mApplyRecordDto null, and no error
                    // toast is shown in that case.
                    mApplyRecordDto = data;
                    // Stamps the constructor's category onto the record so submitApprove can send
                    // it as bussinessType.
                    mApplyRecordDto.category = category;
                    bindData();
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(),"获取明细数据失败，原因：" + message);
                Logs.get().e("获取明细数据失败，原因：" + message);
            }
        });
        getApplyRecordDetailUseCase.getApplyRecordDetail(recordId);

        // Runs alongside the detail request and starts no dialog of its own, so its callbacks
        // remove whichever dialog the shared field holds at that time.
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                if (data != null){
                    userVoBean = data;
                    // With no stored signature the approver must draw one on the pad. With one,
                    // the pad is hidden and the image is loaded from directory plus file URL, so
                    // gotoSubmit skips the upload.
                    if (TextUtils.isEmpty(userVoBean.getSignImgUrl())){
                        sign_vacate_approve_detail.setVisibility(View.VISIBLE);
                        iv_vacate_approve_detail_signimg.setVisibility(View.GONE);
                    } else {
                        sign_vacate_approve_detail.setVisibility(View.GONE);
                        ImageLoader.load(iv_vacate_approve_detail_signimg, userVoBean.getDirectory() + userVoBean.getSignImgUrl());
                        iv_vacate_approve_detail_signimg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(),"请求数据失败，原因：" + message);
                Logs.get().e("请求数据失败，原因：" + message);
            }
        });
        getSupplierUserUseCase.getSupplierUser();

        // Only built here; it runs when gotoSubmit finds a drawn signature. Work goes on the
        // network executor and results come back on the UI executor.
        imgUploadUseCase = new RepairImgUploadUseCase(new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 5),
                ExecutorProvider.getInstance().networkExecutor(),ExecutorProvider.getInstance().uiExecutor(), new RepairImgUploadOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在上传签名");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(RepairImgUploadDto repairImgUploadDto) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                if (repairImgUploadDto != null){
                    // The uploaded image's URL replaces the bean's sign URL so submitApprove sends
                    // it. If the payload is null, the earlier URL is kept.
                    userVoBean.setSignImgUrl(repairImgUploadDto.url);
                }
                // Submitting from the upload callback makes sure the request carries the new
                // signature URL; calling submitApprove right after uploadSign would send the old
                // one.
                VacateApproveDetailPiece.this.submitApprove();
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                Logs.get().e("上传考勤签名失败：" + message);
                ToastUtil.showNormalToast(getContext(), "上传考勤签名失败：" + message);
            }
        });

        // Only built here; submitApprove calls it either directly from gotoSubmit or after a
        // signature upload succeeds.
        submitApproveUseCase = new SubmitApproveUseCase(new HttpSubmitApproveGateway(), new SubmitApproveOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交审批");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "审批成功");
                // Closing with Result.OK lets the piece that opened this one tell a completed
                // approval apart from a plain back press.
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                Logs.get().e("提交审批失败："+message);
                ToastUtil.showNormalToast(getContext(), "提交审批失败："+message);
            }
        });
    }

    private void initAction() {

        // Clear throws away both the drawn strokes and the stored signature image, so the next
        // submit needs a fresh drawing and goes through the upload.
        tv_vacate_approve_detail_clear.setOnClickListener(v -> {
            sign_vacate_approve_detail.setVisibility(View.VISIBLE);
            sign_vacate_approve_detail.clear();
            iv_vacate_approve_detail_signimg.setVisibility(View.GONE);
        });
        tv_vacate_approve_detail_agree.setOnClickListener(v -> {
            // isAgree must be set before gotoSubmit, because submitApprove reads it, possibly
            // later from the upload callback.
            isAgree = true;
            gotoSubmit();
        });
        tv_vacate_approve_detail_refuse.setOnClickListener(v -> {
            isAgree = false;
            // Refusing needs a non-empty comment, but agreeing does not; with an empty comment
            // nothing is sent.
            if (TextUtils.isEmpty(et_vacate_approve_detail_suggest.getContentText().toString())){
                ToastUtil.showNormalToast(getContext(), "请输入审批建议");
            } else {
                gotoSubmit();
            }
        });
    }
    /**
     * Holds the last button pressed; submitApprove turns it into approvalType 1 for agree or 0 for
     * refuse.
     */
    private boolean isAgree;

    private void gotoSubmit() {
        // Three cases: pad shown and blank shows a "please sign" toast and stops; pad shown and
        // drawn uploads first; pad hidden because a stored signature exists submits directly with
        // that URL.
        if (sign_vacate_approve_detail.getVisibility() == View.VISIBLE && sign_vacate_approve_detail.isEmpty()){
            ToastUtil.showNormalToast(getContext(), "请签名");
        } else {
            if (sign_vacate_approve_detail.getVisibility() == View.VISIBLE && !sign_vacate_approve_detail.isEmpty()){
                uploadSign();
            } else {
                submitApprove();
            }
        }
    }

    private void uploadSign() {
        // The drawn signature is scaled down, saved as a file and attached to the upload request.
        // If saving throws, the user sees a toast and nothing is uploaded or submitted.
        Bitmap signBitmap = BitmapUtils.compressScale(sign_vacate_approve_detail.getSignatureBitmap());
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        try {
            request.file = BitmapUtils.saveFile(signBitmap, "signimg.jpg");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showNormalToast(getContext(), "签名图片生成错误");
            Logs.get().e("签名图片生成错误："+e.getMessage());
            return;
        }
        imgUploadUseCase.repairImgUpload(request);
    }

    private void bindData() {
        tv_vacate_approve_detail_reason.setText(mApplyRecordDto.applyRecordReason);

        if (mApplyRecordDto.applyRecordType == AttendanceApplyTypeEnum.ANNUALVACATE.getIndex()){
            tv_vacate_approve_detail_typename.setText(AttendanceApplyTypeEnum.ANNUALVACATE.toString());
            tv_vacate_approve_detail_gongshitype.setText("工时（天）");
            // The count is in seconds, so dividing by 24*60*60 = 86400 gives days; for example
            // 172800 shows as 2天. Dates are shown without a time of day.
            tv_vacate_approve_detail_gongshi.setText(mApplyRecordDto.applyRecordCount / 24 / 60 / 60 + "天");
            tv_vacate_approve_detail_starttime.setText(TimeUtil.stampToDateStr(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
            tv_vacate_approve_detail_endtime.setText(TimeUtil.stampToDateStr(Long.valueOf(mApplyRecordDto.applyRecordEndDate)));
        } else if (mApplyRecordDto.applyRecordType == AttendanceApplyTypeEnum.CHANGEREST.getIndex()){
            tv_vacate_approve_detail_typename.setText(AttendanceApplyTypeEnum.CHANGEREST.toString());
            tv_vacate_approve_detail_gongshitype.setText("工时（小时）");
            // Seconds divided by 3600 and formatted to two decimals, e.g. 5400 becomes 1.50小时.
            // Start and end show date and time without seconds.
            tv_vacate_approve_detail_gongshi.setText(String.format("%.2f", mApplyRecordDto.applyRecordCount / 3600.0F) + "小时");
            tv_vacate_approve_detail_starttime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
            tv_vacate_approve_detail_endtime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordEndDate)));
        } else {
            // Records that are neither annual leave nor change-rest take their name and unit from
            // holidayRuleVo, so that object must be present for them.
            tv_vacate_approve_detail_typename.setText(mApplyRecordDto.holidayRuleVo.holidayRuleName);
            // rule units 1 and 3 are counted in hours, the others in days
            if (mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 1 ||
                    mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 3){
                tv_vacate_approve_detail_gongshitype.setText("工时（小时）");
                tv_vacate_approve_detail_gongshi.setText(String.format("%.2f", mApplyRecordDto.applyRecordCount / 3600.0F) + "小时");
                tv_vacate_approve_detail_starttime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
                tv_vacate_approve_detail_endtime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordEndDate)));
            } else {
                tv_vacate_approve_detail_gongshitype.setText("工时（天）");
                // The same seconds-to-days conversion as annual leave, e.g. 259200 shows as 3天,
                // with date-only start and end.
                tv_vacate_approve_detail_gongshi.setText(mApplyRecordDto.applyRecordCount / 24 / 60 / 60 + "天");
                tv_vacate_approve_detail_starttime.setText(TimeUtil.stampToDateStr(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
                tv_vacate_approve_detail_endtime.setText(TimeUtil.stampToDateStr(Long.valueOf(mApplyRecordDto.applyRecordEndDate)));
            }
        }

        // A record still awaiting approval shows the agree and refuse buttons and the signing
        // area. Any other status shows the status label, its icon and the approval flow list.
        if(mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.APPROVING.getIndex()){
            tv_vacate_approve_detail_agree.setVisibility(View.VISIBLE);
            tv_vacate_approve_detail_refuse.setVisibility(View.VISIBLE);
            ll_vacate_approve_detail.setVisibility(View.VISIBLE);
        }else {
            tv_vacate_approve_detail_status.setVisibility(View.VISIBLE);
            tv_vacate_approve_detail_status.setText(AttendanceApplyStatusEnum.getName(mApplyRecordDto.applyRecordStatus));
            iv_vacate_approve_detail_icon.setVisibility(View.VISIBLE);
            rv_vacate_approve_detail_flow.setVisibility(View.VISIBLE);
            flowAdapter.setList(mApplyRecordDto.recordFlowList);

            // Only passed and refused statuses get a colour and icon here; any other finished
            // status keeps the label's default colour and the layout's icon.
            if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex() ){
                tv_vacate_approve_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
                iv_vacate_approve_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            } else if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tv_vacate_approve_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
                iv_vacate_approve_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            }
        }
    }

    private void submitApprove(){
        SubmitApproveRequest request = new SubmitApproveRequest();
        // type is always 0 here, and the record id is sent as a string built from applyRecordId.
        request.type = 0;
        request.bussinessId = mApplyRecordDto.applyRecordId  + "";
        request.flowTaskId = mApplyRecordDto.flowTaskId;
        request.flowProcInsId = mApplyRecordDto.flowProcInsId;
        request.flowProcDefId = mApplyRecordDto.flowProcDefId;
        request.bussinessType = mApplyRecordDto.category;
        request.approvalType = isAgree? 1 : 0;
        // The comment may be empty when agreeing; refusing has already checked it is not.
        request.comment = et_vacate_approve_detail_suggest.getContentText().toString();
        // Either the stored URL from the supplier-user request or the one set after a successful
        // upload. If neither has happened, this is whatever the empty default bean returns.
        request.signImgUrl = userVoBean.getSignImgUrl();
        submitApproveUseCase.submitApprove(request);
    }
}
