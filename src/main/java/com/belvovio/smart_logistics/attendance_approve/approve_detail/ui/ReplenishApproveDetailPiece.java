/*
 * Shows one replenish attendance request, loaded by recordId, and lets the user approve or refuse
 * it with a comment and a signature. onCreateView builds the views first, then creates four use
 * cases. It starts two of them at once: the record detail request and the supplier-user profile
 * request. The detail response fills the form and picks either the approve/refuse controls or a
 * finished status with its flow history; the profile response picks either a stored signature
 * image or a blank signature pad. Submitting first uploads a newly drawn signature and submits
 * from the upload's success, or submits directly when the stored image is used.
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

public class ReplenishApproveDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_replenish_approve_detail_reason;
    private TextView tv_replenish_approve_detail_replenishtime;
    private LinearLayout ll_replenish_approve_detail_overtimeinfo;
    private TextView tv_replenish_approve_detail_overtimereason;
    private TextView tv_replenish_approve_detail_overtimestarttime;
    private TextView tv_replenish_approve_detail_overtimeendtime;
    private CustomEditView et_replenish_approve_detail_suggest;
    private SignatureView sign_replenish_approve_detail;
    private ImageView iv_replenish_approve_detail_signimg;
    private TextView tv_replenish_approve_detail_clear;
    private TextView tv_replenish_approve_detail_refuse;
    private TextView tv_replenish_approve_detail_agree;
    private TextView tv_replenish_approve_detail_status;
    private ImageView iv_replenish_approve_detail_icon;
    private LinearLayout ll_replenish_approve_detail;
    private RecyclerView rv_replenish_approve_detail_flow;

    private MyApplyDetailFlowAdapter flowAdapter;

    private GetApplyRecordDetailUseCase getApplyRecordDetailUseCase;

    private GetSupplierUserUseCase getSupplierUserUseCase;

    private RepairImgUploadUseCase imgUploadUseCase;

    private SubmitApproveUseCase submitApproveUseCase;

    /**
     * Set only in the detail success callback; bindData and submitApprove both read it, so they
     * depend on that request having succeeded first.
     */
    private ApplyRecordDto mApplyRecordDto;

    private int recordId;

    /**
     * Comes from the caller, is written onto the loaded record, and is later sent as
     * bussinessType.
     */
    private String category;

    /**
     * Shared by every use case callback: each startRequesting that builds a dialog overwrites it,
     * and each succeed or failed removes whatever dialog it holds at that moment.
     */
    private LoadingDialog loadingDialog;

    /**
     * Picks the header title and whether bindData looks for overtime details in the record
     * history.
     */
    private boolean isOvertime = false;

    public ReplenishApproveDetailPiece(int recordId,String category,boolean isOvertime){
        this.recordId = recordId;
        this.category = category;
        this.isOvertime = isOvertime;
    }

    @Override
    public int layout() {
        return R.layout.attendance_replenish_approve_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: the callbacks created in initData and the listeners in initAction write
        // to views that initView must already have looked up.
        initView();
        initData();
        initAction();
    }

    private void initView(){
        // Sizes the top spacer view to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v->remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(isOvertime ? "加班补卡" : "补卡");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v-> AppContext.userTokenInvalidInputPort.goHome());
        tv_replenish_approve_detail_reason = findViewById(R.id.tv_replenish_approve_detail_reason);
        tv_replenish_approve_detail_replenishtime = findViewById(R.id.tv_replenish_approve_detail_replenishtime);
        ll_replenish_approve_detail_overtimeinfo = findViewById(R.id.ll_replenish_approve_detail_overtimeinfo);
        tv_replenish_approve_detail_overtimereason = findViewById(R.id.tv_replenish_approve_detail_overtimereason);
        tv_replenish_approve_detail_overtimestarttime = findViewById(R.id.tv_replenish_approve_detail_overtimestarttime);
        tv_replenish_approve_detail_overtimeendtime = findViewById(R.id.tv_replenish_approve_detail_overtimeendtime);
        et_replenish_approve_detail_suggest = findViewById(R.id.et_replenish_approve_detail_suggest);
        sign_replenish_approve_detail = findViewById(R.id.sign_replenish_approve_detail);
        iv_replenish_approve_detail_signimg = findViewById(R.id.iv_replenish_approve_detail_signimg);
        tv_replenish_approve_detail_clear = findViewById(R.id.tv_replenish_approve_detail_clear);
        tv_replenish_approve_detail_refuse = findViewById(R.id.tv_replenish_approve_detail_refuse);
        tv_replenish_approve_detail_agree = findViewById(R.id.tv_replenish_approve_detail_agree);
        tv_replenish_approve_detail_status = findViewById(R.id.tv_replenish_approve_detail_status);
        iv_replenish_approve_detail_icon = findViewById(R.id.iv_replenish_approve_detail_icon);
        ll_replenish_approve_detail = findViewById(R.id.ll_replenish_approve_detail);
        rv_replenish_approve_detail_flow = findViewById(R.id.rv_replenish_approve_detail_flow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_replenish_approve_detail_flow.setLayoutManager(linearLayoutManager);
        // The flow list starts empty here and is filled only in bindData, for requests that are no
        // longer being approved.
        rv_replenish_approve_detail_flow.setHasFixedSize(true);
        flowAdapter = new MyApplyDetailFlowAdapter(new ArrayList<>());
        rv_replenish_approve_detail_flow.setAdapter(flowAdapter);
    }

    private void initData(){
        // Fires right after it is built. A success with null data only closes the dialog and
        // leaves the form blank.
        getApplyRecordDetailUseCase = new GetApplyRecordDetailUseCase(new HttpGetApplyRecordDetailGateway(), new GetApplyRecordDetailOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDto data) {
                if(loadingDialog != null){loadingDialog.remove();}
                if(data != null){
                    mApplyRecordDto = data;
                    // Replaces whatever category the server returned with the one passed to the
                    // constructor, because submitApprove sends this value.
                    mApplyRecordDto.category = category;
                    bindData();
                }
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null){loadingDialog.remove();}
                ToastUtil.showNormalToast(getContext(),"获取明细数据失败，原因："+message);
                Logs.get().e("获取明细数据失败，原因："+message);
            }
        });
        getApplyRecordDetailUseCase.getApplyRecordDetail(recordId);
        // Its startRequesting creates no dialog, so its succeed and failed close whichever dialog
        // loadingDialog currently holds, such as the detail one.
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                if(loadingDialog != null){loadingDialog.remove();}
                if(data != null){
                    // The profile returned here replaces the default instance. That instance
                    // exists so the upload callback and submitApprove can use userVoBean even if
                    // this request never succeeds.
                    userVoBean = data;
                    // With no stored signature the user must draw one on the pad. Otherwise the
                    // stored image is loaded from directory plus file name joined as text, for
                    // example "img/" + "s.png" gives "img/s.png", and the pad is hidden.
                    if(TextUtils.isEmpty(userVoBean.getSignImgUrl())){
                        sign_replenish_approve_detail.setVisibility(View.VISIBLE);
                        iv_replenish_approve_detail_signimg.setVisibility(View.GONE);
                    }else{
                        sign_replenish_approve_detail.setVisibility(View.GONE);
                        ImageLoader.load(iv_replenish_approve_detail_signimg,userVoBean.getDirectory()+userVoBean.getSignImgUrl());
                        iv_replenish_approve_detail_signimg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null){loadingDialog.remove();}
                ToastUtil.showNormalToast(getContext(),"请求数据失败，原因："+message);
                Logs.get().e("请求数据失败，原因："+message);
            }
        });
        getSupplierUserUseCase.getSupplierUser();

        // Upload work runs through the network executor, and the use case is also handed the UI
        // executor. Its success does not end the flow but chains into submitApprove.
        imgUploadUseCase = new RepairImgUploadUseCase(new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 5), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new RepairImgUploadOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在上传签名");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(RepairImgUploadDto repairImgUploadDto) {
                if(loadingDialog != null){loadingDialog.remove();}
                if(repairImgUploadDto != null){
                    // Stores the uploaded file's url so submitApprove sends the new signature. If
                    // the response is null, the earlier url, possibly none, is kept.
                    userVoBean.setSignImgUrl(repairImgUploadDto.url);
                }
                submitApprove();
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null){loadingDialog.remove();}
                Logs.get().e("上传考勤签名失败："+message);
                ToastUtil.showNormalToast(getContext(),"上传考勤签名失败："+message);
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
                if(loadingDialog != null){loadingDialog.remove();}
                ToastUtil.showNormalToast(getContext(),"审批成功");
                // Closes this screen with an OK result once the server accepts the decision.
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null){loadingDialog.remove();}
                Logs.get().e("提交审批失败："+message);
                ToastUtil.showNormalToast(getContext(),"提交审批失败："+message);
            }
        });
    }

    private void initAction(){
        // Discards the stored signature for this screen: the pad is shown and emptied and the
        // image hidden. gotoSubmit will then demand a new drawing.
        tv_replenish_approve_detail_clear.setOnClickListener(v->{
            sign_replenish_approve_detail.setVisibility(View.VISIBLE);
            sign_replenish_approve_detail.clear();
            iv_replenish_approve_detail_signimg.setVisibility(View.GONE);
        });
        tv_replenish_approve_detail_agree.setOnClickListener(v->{
            isAgree = true;
            gotoSubmit();
        });
        tv_replenish_approve_detail_refuse.setOnClickListener(v->{
            // Refusing needs a written suggestion, but approving does not; the flag is set before
            // the check, so an aborted refuse still leaves isAgree false.
            isAgree = false;
            if(TextUtils.isEmpty(et_replenish_approve_detail_suggest.getContentText().toString())){
                ToastUtil.showNormalToast(getContext(),"请输入审批建议");
                return;
            }
            gotoSubmit();
        });
    }

    private void gotoSubmit(){
        // There are three cases. If the pad is visible and blank, the user is asked to sign and
        // nothing is sent. If the pad is visible and drawn on, the drawing is uploaded first and
        // the upload's success submits. If the pad is hidden, the stored signature url is
        // submitted as is.
        if(sign_replenish_approve_detail.getVisibility() == View.VISIBLE && sign_replenish_approve_detail.isEmpty()){
            ToastUtil.showNormalToast(getContext(),"请签名");
            return;
        }
        if(sign_replenish_approve_detail.getVisibility() == View.VISIBLE && !sign_replenish_approve_detail.isEmpty()){
            uploadSign();
        }else{
            submitApprove();
        }
    }

    private void uploadSign(){
        // The drawn bitmap is compressed before it is written to a file, so the upload carries the
        // smaller image.
        Bitmap compressBitmap = BitmapUtils.compressScale(sign_replenish_approve_detail.getSignatureBitmap());
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        try {
            // Writes the image to a file with a fixed name on every attempt. If writing fails, the
            // user is told and nothing is uploaded or submitted.
            request.file = BitmapUtils.saveFile(compressBitmap,"signimg.jpg");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showNormalToast(getContext(),"签名图片生成错误");
            Logs.get().e("签名图片生成错误："+e.getMessage());
            return;
        }
        imgUploadUseCase.repairImgUpload(request);
    }

    private void bindData(){
        tv_replenish_approve_detail_reason.setText(mApplyRecordDto.applyRecordReason);
        tv_replenish_approve_detail_replenishtime.setText(TimeUtil.stampToDateTimeNoSec(mApplyRecordDto.applyRecordStartDate));
        // Only the first history entry whose type is OVERTIME fills the overtime block. If none
        // match, the block keeps its layout visibility.
        if(isOvertime) {
            //判断历史审批记录中是否有加班信息
            for (ApplyRecordDto applyRecordDto : mApplyRecordDto.historyApplyRecordList) {
                if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.OVERTIME.getIndex()) {
                    //有加班信息
                    ll_replenish_approve_detail_overtimeinfo.setVisibility(View.VISIBLE);
                    tv_replenish_approve_detail_overtimereason.setText(applyRecordDto.applyRecordReason);
                    tv_replenish_approve_detail_overtimestarttime.setText(TimeUtil.stampToDateTimeNoSec(applyRecordDto.applyRecordStartDate));
                    tv_replenish_approve_detail_overtimeendtime.setText(TimeUtil.stampToDateTimeNoSec(applyRecordDto.applyRecordEndDate));
                    break;
                }
            }
        }

        // A request still being approved shows the decision controls. Any other status shows its
        // name, an icon and the approval flow list instead.
        if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.APPROVING.getIndex()){
            tv_replenish_approve_detail_agree.setVisibility(View.VISIBLE);
            tv_replenish_approve_detail_refuse.setVisibility(View.VISIBLE);
            ll_replenish_approve_detail.setVisibility(View.VISIBLE);
        }else{
            tv_replenish_approve_detail_status.setVisibility(View.VISIBLE);
            tv_replenish_approve_detail_status.setText(AttendanceApplyStatusEnum.getName(mApplyRecordDto.applyRecordStatus));
            iv_replenish_approve_detail_icon.setVisibility(View.VISIBLE);
            rv_replenish_approve_detail_flow.setVisibility(View.VISIBLE);
            flowAdapter.setList(mApplyRecordDto.recordFlowList);

            // Only PASSED and REFUSE get their own color and icon; any other finished status keeps
            // the layout defaults for both.
            if(mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()){
                tv_replenish_approve_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
                iv_replenish_approve_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            }else if(mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tv_replenish_approve_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
                iv_replenish_approve_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            }
        }
    }

    /**
     * Holds the signer's profile. Its sign image url is what submitApprove sends, whether loaded
     * from the server or replaced after an upload.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();

    /**
     * Set by the agree or refuse button just before gotoSubmit, and read when the request is
     * built, which may be only after an upload finishes.
     */
    private boolean isAgree;

    /**
     * Builds the decision from the loaded record's ids and flow fields plus the current comment
     * and signature url. The numeric record id is turned into text, for example 42 becomes "42".
     */
    private void submitApprove(){
        SubmitApproveRequest request = new SubmitApproveRequest();
        request.type = 0;
        request.bussinessId = mApplyRecordDto.applyRecordId+"";
        request.flowTaskId = mApplyRecordDto.flowTaskId;
        request.flowProcInsId = mApplyRecordDto.flowProcInsId;
        request.flowProcDefId = mApplyRecordDto.flowProcDefId;
        request.bussinessType = mApplyRecordDto.category;
        // Agree is sent as 1 and refuse as 0.
        request.approvalType = isAgree ? 1 : 0;
        request.comment = et_replenish_approve_detail_suggest.getContentText().toString();
        request.signImgUrl = userVoBean.getSignImgUrl();
        submitApproveUseCase.submitApprove(request);
    }
}
