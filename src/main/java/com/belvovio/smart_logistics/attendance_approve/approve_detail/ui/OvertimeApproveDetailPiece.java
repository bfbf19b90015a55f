/*
 * Shows one overtime request to an approver and lets them agree or refuse it with a comment and a
 * signature. On view creation it looks up the views, starts the record-detail fetch and the
 * approver-profile fetch one after the other without waiting, and then wires the buttons. The
 * detail result fills the reason and times, then shows either the approve controls or the final
 * status with its flow list. The profile result decides whether a signature pad or a stored
 * signature image is shown. Agree or refuse goes through gotoSubmit, which uploads a freshly drawn
 * signature first when needed and then submits. The loadingDialog, mApplyRecordDto, userVoBean and
 * isAgree fields carry state between these asynchronous callbacks.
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

/**
 * Screen piece that owns four use cases (detail, profile, signature upload, submit) and routes
 * their callbacks back into its own views.
 */
public class OvertimeApproveDetailPiece extends GuiPiece {
    /**
     * Id of the record to show; it is passed to the detail fetch once, when the view is created.
     */
    private int recordId;
    /**
     * Copied onto the fetched record in the detail callback and sent later as the submission's
     * bussinessType.
     */
    private String category;
    private GetApplyRecordDetailUseCase getApplyRecordDetailUseCase;
    /**
     * One shared field for every request's progress dialog: each startRequesting overwrites it,
     * and every succeed or failed callback removes whichever dialog it holds at that moment.
     */
    private LoadingDialog loadingDialog;
    private GetSupplierUserUseCase getSupplierUserUseCase;
    private RepairImgUploadUseCase imgUploadUseCase;
    private SubmitApproveUseCase submitApproveUseCase;

    /**
     * Stays null until the detail fetch succeeds with non-null data; both bindData and
     * submitApprove read from it.
     */
    private ApplyRecordDto mApplyRecordDto;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_overtime_approve_detail_reason;
    private TextView tv_overtime_approve_detail_starttime;
    private TextView tv_overtime_approve_detail_endtime;
    private CustomEditView et_overtime_approve_detail_suggest;
    private SignatureView sign_overtime_approve_detail;
    private ImageView iv_overtime_approve_detail_signimg;
    private TextView tv_overtime_approve_detail_clear;
    private TextView tv_overtime_approve_detail_refuse;
    private TextView tv_overtime_approve_detail_agree;
    private TextView tv_overtime_approve_detail_status;
    private ImageView iv_overtime_approve_detail_icon;
    private LinearLayout ll_overtime_approve_detail;
    private RecyclerView rv_overtime_approve_detail_flow;
    private MyApplyDetailFlowAdapter flowAdapter;

    /**
     * Starts as a fresh bean rather than null, so submitApprove can call getSignImgUrl even if the
     * profile fetch failed or returned null.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();
    /**
     * Set by the agree or refuse handler just before gotoSubmit and read only in submitApprove,
     * where it becomes approvalType.
     */
    private boolean isAgree;

    /**
     * Only stores the arguments; no view or network work happens until onCreateView.
     */
    public OvertimeApproveDetailPiece(int recordId,String category) {
        this.recordId = recordId;
        this.category = category;
    }

    @Override
    public int layout() {
        return R.layout.attendance_overtime_approve_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup outer, Context context) {
        // The order matters: views are looked up before initData starts requests whose callbacks
        // write to them, and the buttons are wired last, after the use cases they call exist.
        super.onCreateView(outer, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // A spacer at the top of the layout whose height is set to the status bar height at
        // runtime.
        View view_main_top = (View) findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        // 顶部占位视图的高度设为状态栏高度
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v->{
            // Closes the piece without a result, unlike the successful submit path, which passes
            // Result.OK.
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("加班");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v->{
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_overtime_approve_detail_reason = (TextView) findViewById(R.id.tv_overtime_approve_detail_reason);
        tv_overtime_approve_detail_starttime = (TextView) findViewById(R.id.tv_overtime_approve_detail_starttime);
        tv_overtime_approve_detail_endtime = (TextView) findViewById(R.id.tv_overtime_approve_detail_endtime);
        et_overtime_approve_detail_suggest = (CustomEditView) findViewById(R.id.et_overtime_approve_detail_suggest);
        sign_overtime_approve_detail = (SignatureView) findViewById(R.id.sign_overtime_approve_detail);
        iv_overtime_approve_detail_signimg = (ImageView) findViewById(R.id.iv_overtime_approve_detail_signimg);
        tv_overtime_approve_detail_clear = (TextView) findViewById(R.id.tv_overtime_approve_detail_clear);
        tv_overtime_approve_detail_refuse = (TextView) findViewById(R.id.tv_overtime_approve_detail_refuse);
        tv_overtime_approve_detail_agree = (TextView) findViewById(R.id.tv_overtime_approve_detail_agree);
        tv_overtime_approve_detail_status = (TextView) findViewById(R.id.tv_overtime_approve_detail_status);
        iv_overtime_approve_detail_icon = (ImageView) findViewById(R.id.iv_overtime_approve_detail_icon);
        ll_overtime_approve_detail = (LinearLayout) findViewById(R.id.ll_overtime_approve_detail);
        rv_overtime_approve_detail_flow = (RecyclerView) findViewById(R.id.rv_overtime_approve_detail_flow);

        // A vertical list for the approval flow records; it starts empty and is filled in bindData
        // only for records that are no longer pending.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_overtime_approve_detail_flow.setLayoutManager(linearLayoutManager);
        // 设置固定大小
        rv_overtime_approve_detail_flow.setHasFixedSize(true);
        // 创建适配器，并且设置
        flowAdapter = new MyApplyDetailFlowAdapter(new ArrayList<>());
        rv_overtime_approve_detail_flow.setAdapter(flowAdapter);
    }

    private void initData() {
        // Fetches the record by recordId; the output port shows a loading dialog and binds the
        // result.
        getApplyRecordDetailUseCase = new GetApplyRecordDetailUseCase(new HttpGetApplyRecordDetailGateway(), new GetApplyRecordDetailOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // When the data is null, the dialog is still removed, but the screen stays unbound
                // and mApplyRecordDto keeps its previous value.
                if (data != null) {
                    mApplyRecordDto = data;
                    // The category from the constructor replaces whatever the server returned, so
                    // the submission uses the caller's category.
                    mApplyRecordDto.category = category;
                    bindData();
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "获取明细数据失败，原因：" + message);
                Logs.get().e("获取明细数据失败，原因：" + message);
            }
        });
        getApplyRecordDetailUseCase.getApplyRecordDetail(recordId);


        // Fetches the approver's profile; its startRequesting shows no dialog of its own.
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(),new GetSupplierUserOutputPort() {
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
                    // An empty or null stored signature URL shows the drawing pad. Otherwise the
                    // pad is hidden and the image is loaded from directory plus URL joined
                    // directly, so "a/" and "b.jpg" give "a/b.jpg".
                    if(TextUtils.isEmpty(userVoBean.getSignImgUrl())){
                        sign_overtime_approve_detail.setVisibility(View.VISIBLE);
                        iv_overtime_approve_detail_signimg.setVisibility(View.GONE);
                    }else{
                        sign_overtime_approve_detail.setVisibility(View.GONE);


                        ImageLoader.load(iv_overtime_approve_detail_signimg, userVoBean.getDirectory() + userVoBean.getSignImgUrl());
                        iv_overtime_approve_detail_signimg.setVisibility(View.VISIBLE);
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
        // Started straight after the detail fetch, so the two may finish in either order.
        getSupplierUserUseCase.getSupplierUser();


        // Built here but run only from uploadSign; it takes a network executor and a UI executor
        // besides its gateway.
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
                        // The returned URL replaces the profile's signature URL; submitApprove
                        // then runs even if the upload result was null, in which case it uses the
                        // previous URL.
                        if(repairImgUploadDto!=null){
                            userVoBean.setSignImgUrl(repairImgUploadDto.url);
                        }
                        submitApprove();
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // A failed upload ends the flow here, and nothing is submitted.
                        Logs.get().e("上传考勤签名失败：" + message);
                        ToastUtil.showNormalToast(getContext(), "上传考勤签名失败：" + message);
                    }
                });

        // Sends the approval decision; on success it closes this piece with an OK result.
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
                // Closes the piece with Result.OK so the caller can tell the approval went
                // through.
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
    }

    private void initAction() {
        // Clearing always brings back an empty pad and hides the stored image, so the next submit
        // needs a new drawing and an upload.
        tv_overtime_approve_detail_clear.setOnClickListener(v -> {
            sign_overtime_approve_detail.setVisibility(View.VISIBLE);
            sign_overtime_approve_detail.clear();
            iv_overtime_approve_detail_signimg.setVisibility(View.GONE);
        });
        // Agreeing needs no comment; the suggestion field is sent as it is, even if empty.
        tv_overtime_approve_detail_agree.setOnClickListener(v -> {
            isAgree = true;
            gotoSubmit();
        });

        tv_overtime_approve_detail_refuse.setOnClickListener(v -> {
            isAgree = false;
            // Refusing requires a non-empty suggestion; otherwise a toast is shown and nothing is
            // submitted.
            if (TextUtils.isEmpty(et_overtime_approve_detail_suggest.getContentText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入审批建议");
                return;
            }
            gotoSubmit();
        });
    }

    /**
     * Picks the submit path from the pad's state, which the profile callback and the clear button
     * control.
     */
    private void gotoSubmit(){
        // A visible but empty pad stops here with a "please sign" toast.
        if (sign_overtime_approve_detail.getVisibility() == View.VISIBLE&&sign_overtime_approve_detail.isEmpty()) {
            ToastUtil.showNormalToast(getContext(), "请签名");
            return;
        }
        // A visible pad with a drawing is uploaded first, and the upload's success callback calls
        // submitApprove. A hidden pad means a stored signature is shown, so the request is
        // submitted directly with the profile URL.
        if (sign_overtime_approve_detail.getVisibility() == View.VISIBLE&&!sign_overtime_approve_detail.isEmpty()) {
            uploadSign();
        } else {
            submitApprove();
        }
    }

    /**
     * Turns the drawing into a bitmap, compresses it, writes it to a file and uploads that file.
     */
    private void uploadSign() {
        // 转成 bitmap
        Bitmap signBitmap = sign_overtime_approve_detail.getSignatureBitmap();

        // 把 bitmap 压缩
        signBitmap = BitmapUtils.compressScale(signBitmap);

        // 保存到文件
        RepairImgUploadRequest request = new RepairImgUploadRequest();

        try {
            // If writing the file throws IOException, the user sees a toast, the error is logged,
            // and no upload or submit happens.
            request.file = BitmapUtils.saveFile(signBitmap, "signimg.jpg");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showNormalToast(getContext(), "签名图片生成错误");
            Logs.get().e("签名图片生成错误：" + e.getMessage());
            return;
        }

        // 上传
        imgUploadUseCase.repairImgUpload(request);

    }

    /**
     * Runs only after a successful, non-null detail fetch; mApplyRecordDto is set before this is
     * called.
     */
    private void bindData() {
        tv_overtime_approve_detail_reason.setText(mApplyRecordDto.applyRecordReason);
        // The start and end values go through Long.valueOf and are shown as date and time without
        // seconds.
        tv_overtime_approve_detail_starttime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
        tv_overtime_approve_detail_endtime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordEndDate)));
        // A record still awaiting approval shows the agree, refuse and input section. Any other
        // status shows the status text, its icon and the flow history instead.
        if(mApplyRecordDto.applyRecordStatus==AttendanceApplyStatusEnum.APPROVING.getIndex()){
            tv_overtime_approve_detail_agree.setVisibility(View.VISIBLE);
            tv_overtime_approve_detail_refuse.setVisibility(View.VISIBLE);
            ll_overtime_approve_detail.setVisibility(View.VISIBLE);
        }else{
            tv_overtime_approve_detail_status.setVisibility(View.VISIBLE);
            tv_overtime_approve_detail_status.setText(AttendanceApplyStatusEnum.getName(mApplyRecordDto.applyRecordStatus));
            iv_overtime_approve_detail_icon.setVisibility(View.VISIBLE);
            rv_overtime_approve_detail_flow.setVisibility(View.VISIBLE);
            // The adapter gets the record's flow list only in the non-pending branch; a pending
            // record keeps the empty list from initView.
            flowAdapter.setList(mApplyRecordDto.recordFlowList);
            // Only PASSED and REFUSE set a color and an icon; any other non-pending status keeps
            // the default text color and no icon resource from this code.
            if(mApplyRecordDto.applyRecordStatus==AttendanceApplyStatusEnum.PASSED.getIndex()){
                tv_overtime_approve_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
                iv_overtime_approve_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            }else if(mApplyRecordDto.applyRecordStatus==AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tv_overtime_approve_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
                iv_overtime_approve_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            }
        }
    }

    /**
     * Builds the submission from the fetched record, the current comment, the decision flag and
     * the signature URL held in userVoBean.
     */
    private void submitApprove() {
        SubmitApproveRequest request = new SubmitApproveRequest();
        request.type = 0;
        // Concatenating with an empty string turns the numeric id into text, so 42 becomes "42".
        request.bussinessId = "" + mApplyRecordDto.applyRecordId;
        request.flowTaskId = mApplyRecordDto.flowTaskId;
        request.flowProcInsId = mApplyRecordDto.flowProcInsId;
        request.flowProcDefId =mApplyRecordDto.flowProcDefId;
        // This is the constructor's category, written into the record in the detail callback.
        request.bussinessType = mApplyRecordDto.category;
        // Agree is sent as 1 and refuse as 0.
        request.approvalType = isAgree ? 1 : 0;
        request.comment = et_overtime_approve_detail_suggest.getContentText().toString();
        // Either the profile's stored URL or the URL set by a successful upload just before this
        // call.
        request.signImgUrl = userVoBean.getSignImgUrl();

        submitApproveUseCase.submitApprove(request);

    }
}
