/*
 * Signs the current user in to a meeting. On creation it loads the user's supplier profile; a
 * stored signature image hides the drawing pad, and no stored image shows it. On confirm,
 * gotoSubmit picks a path: a drawn signature is uploaded, its returned URL is written into
 * userVoBean, and then the sign request is sent; otherwise the request is sent at once. The
 * profile fetch, the upload and the sign request share one loadingDialog field. A successful sign
 * closes this piece with Result.OK.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_sign.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway.HttpGetSupplierUserGateway;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserUseCase;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_choose.gateway.HttpSignMeetingGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor.SignMeetingOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor.SignMeetingRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor.SignMeetingUseCase;
import com.belvovio.smart_logistics.qrcode_scan.dto.MeetingSignRecordDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.belvovio.smart_logistics.widget.signature.utils.BitmapUtils;
import com.belvovio.smart_logistics.widget.signature.view.SignatureView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.io.IOException;

/**
 * 会议签到
 */
public class MeetingSignPiece extends GuiPiece {

    private ImageView iv_meeting_sign_close;
    private TextView tv_meeting_sign_meetingname;
    private TextView tv_meeting_sign_meetingtime;
    /**
     * Supplies the meeting name and times, the meeting, room and record-detail ids, and
     * meetingVo.signEnable. It must carry a non-null meetingVo, because initData reads it
     * directly.
     */
    private MeetingSignRecordDto mMeetingSignRecordDto;
    private LinearLayout ll_meeting_sign;
    private SignatureView sign_meeting_sing;
    private ImageView iv_meeting_signimg;
    private TextView tv_meeting_sign_clear;
    private TextView tv_meeting_sign_ok;
    private GetSupplierUserUseCase getSupplierUserUseCase;
    /**
     * Starts as an empty bean, so submitSignMeeting can read a signature URL even if the profile
     * fetch has not returned or has failed.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();
    /**
     * Shared by all three use cases. Each startRequesting that creates a dialog replaces this
     * reference, and every outcome callback removes whatever dialog it holds.
     */
    private LoadingDialog loadingDialog;
    private View v_line2;
    private RepairImgUploadUseCase imgUploadUseCase;//上传签名图片
    private SignMeetingUseCase signMeetingUseCase;//提交签到信息

    public MeetingSignPiece(MeetingSignRecordDto recordDto) {
        this.mMeetingSignRecordDto = recordDto;
    }

    @Override
    public int layout() {
        return R.layout.meeting_sign_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        // initView must find the views before initData fills them, and initAction wires the clear
        // and confirm buttons last.
        initData();
        initAction();
    }

    private void initView() {
        iv_meeting_sign_close = (ImageView) findViewById(R.id.iv_meeting_sign_close);
        tv_meeting_sign_meetingname = (TextView) findViewById(R.id.tv_meeting_sign_meetingname);
        tv_meeting_sign_meetingtime = (TextView) findViewById(R.id.tv_meeting_sign_meetingtime);
        ll_meeting_sign = (LinearLayout) findViewById(R.id.ll_meeting_sign);
        sign_meeting_sing = (SignatureView) findViewById(R.id.sign_meeting_sing);
        iv_meeting_signimg = (ImageView) findViewById(R.id.iv_meeting_signimg);
        tv_meeting_sign_clear = (TextView) findViewById(R.id.tv_meeting_sign_clear);
        tv_meeting_sign_ok = (TextView) findViewById(R.id.tv_meeting_sign_ok);
        v_line2 = findViewById(R.id.v_line2);
    }

    private void initData() {
        tv_meeting_sign_meetingname.setText(mMeetingSignRecordDto.meetingName);
        // Text is the start date, a space, then start time and end time joined by "-". startDate
        // goes through Long.valueOf before stampToDateStr.
        tv_meeting_sign_meetingtime.setText(TimeUtil.stampToDateStr(Long.valueOf(mMeetingSignRecordDto.startDate)) + " " + TimeUtil.minutesToHHmm(mMeetingSignRecordDto.startTime) + "-" + TimeUtil.minutesToHHmm(mMeetingSignRecordDto.endTime));
        // When signing is disabled, both the signature area and its divider are hidden, which also
        // makes gotoSubmit skip the pad.
        ll_meeting_sign.setVisibility(mMeetingSignRecordDto.meetingVo.signEnable ? View.VISIBLE : View.GONE);
        v_line2.setVisibility(mMeetingSignRecordDto.meetingVo.signEnable ? View.VISIBLE : View.GONE);
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null profile changes nothing, so the layout's default pad and image visibility
                // stay as they are.
                if (data != null) {
                    userVoBean = data;
                    // A stored signature is shown from directory plus file URL, and the pad is
                    // hidden. gotoSubmit then sends this stored URL without a new upload.
                    if (!TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                        sign_meeting_sing.setVisibility(View.GONE);
                        ImageLoader.load(iv_meeting_signimg, userVoBean.getDirectory() + userVoBean.getSignImgUrl());
                        iv_meeting_signimg.setVisibility(View.VISIBLE);
                    } else {
                        sign_meeting_sing.setVisibility(View.VISIBLE);
                        iv_meeting_signimg.setVisibility(View.GONE);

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
        // Fired once as the view is created, so pad visibility can change after the user has
        // started looking at the screen.
        getSupplierUserUseCase.getSupplierUser();


        // The upload handler only continues to submitSignMeeting on success. A failure shows a
        // message and leaves the piece open.
        imgUploadUseCase = new RepairImgUploadUseCase(new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 5), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new RepairImgUploadOutputPort() {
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
                // A null response keeps whatever URL userVoBean already had, and the sign request
                // is still sent.
                if (repairImgUploadDto != null) {
                    userVoBean.setSignImgUrl(repairImgUploadDto.url);
                }
                // Chaining here makes the sign request carry the URL of the image just uploaded.
                submitSignMeeting();
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("上传考勤签名失败：" + message);
                ToastUtil.showNormalToast(getContext(), "上传考勤签名失败：" + message);
            }
        });

        // The sign request is the last step of both submit paths.
        signMeetingUseCase = new SignMeetingUseCase(new HttpSignMeetingGateway(), new SignMeetingOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在签到");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("签到成功"));
                // Closes with Result.OK so the opener can tell the user signed in.
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // On failure the piece stays open, so the user can confirm again.
                ToastUtil.showNormalToast(getContext(), "签到失败：" + message);
            }
        });
    }

    private void initAction() {
        iv_meeting_sign_close.setOnClickListener(view -> {
            remove();
        });
        tv_meeting_sign_clear.setOnClickListener(view -> {
            // Forces the drawing path: the pad is shown and emptied and the stored image is
            // hidden. Confirming right after a clear therefore only prompts for a signature.
            sign_meeting_sing.setVisibility(View.VISIBLE);
            sign_meeting_sing.clear();
            iv_meeting_signimg.setVisibility(View.GONE);
        });
        tv_meeting_sign_ok.setOnClickListener(view -> {
            gotoSubmit();
        });
    }

    /**
     * The pad's visibility decides the path. A visible, blank pad only prompts. A visible pad with
     * a drawing is uploaded first and then submitted. A hidden pad, or one in a hidden signing
     * area, submits straight away.
     */
    private void gotoSubmit() {
        // Example: signEnable true, pad visible and empty gives the "请签名" prompt. signEnable true
        // and the pad hidden because a stored image exists skips to submit.
        boolean padShown = mMeetingSignRecordDto.meetingVo.signEnable && sign_meeting_sing.getVisibility() == View.VISIBLE;
        if (padShown && sign_meeting_sing.isEmpty()) {
            ToastUtil.showNormalToast(getContext(), "请签名");
        } else {
            if (padShown && !sign_meeting_sing.isEmpty()) {
                uploadSign();
            } else {
                submitSignMeeting();
            }
        }
    }

    private void uploadSign() {
        Bitmap bitmap = sign_meeting_sing.getSignatureBitmap();
        // The drawn bitmap is scaled down before being written to "signimg.jpg" for upload.
        Bitmap bitmap2 = BitmapUtils.compressScale(bitmap);
        RepairImgUploadRequest repairImgUploadRequest = new RepairImgUploadRequest();
        try {
            File file = BitmapUtils.saveFile(bitmap2, "signimg.jpg");
            repairImgUploadRequest.file = file;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showNormalToast(getContext(), "签名图片生成错误");
            Logs.get().e("签名图片生成错误：" + e.getMessage());
            return;
        }
        imgUploadUseCase.repairImgUpload(repairImgUploadRequest);
    }

    private void submitSignMeeting() {
        SignMeetingRequest signMeetingRequest = new SignMeetingRequest();
        signMeetingRequest.meetingId = mMeetingSignRecordDto.meetingId;
        signMeetingRequest.roomId = mMeetingSignRecordDto.roomId;
        signMeetingRequest.roomRecordDetailId = mMeetingSignRecordDto.roomRecordDetailId;
        // The user id comes from the locally stored login info, not from the fetched profile.
        signMeetingRequest.userId = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId();
        // The signature URL is only attached when the meeting requires signing. Otherwise
        // userSignUrl keeps its default value.
        if (mMeetingSignRecordDto.meetingVo.signEnable) {
            signMeetingRequest.userSignUrl = userVoBean.getSignImgUrl();
        }
        signMeetingUseCase.signMeeting(signMeetingRequest);
    }
}
