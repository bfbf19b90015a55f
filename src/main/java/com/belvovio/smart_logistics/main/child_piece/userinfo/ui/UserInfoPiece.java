/*
 * Shows the signed-in supplier user's profile, lets them draw and save a signature, and, when the
 * "faceUploadEnable" preference is on, shows and re-collects their face photo. onCreateView runs
 * initView, initData and initAction in that order, and initData starts the profile request right
 * away. The signature path runs: the save button, a confirmation, uploadSign, an image upload, and
 * finally an update of the user's sign URL. The face path runs: a camera permission request, the
 * liveness activity, the takePhoto or faceCollectSuccess callbacks, and then a FaceCollectPiece
 * whose OK result refreshes the avatar. All requests share the single loadingDialog field.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belvovio.smart_logistics.face.FaceLivenessExpActivity;
import com.belvovio.smart_logistics.face.interactor.FaceCollectOutputPort;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.dto.GetFacePicDto;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.gateway.HttpGetFacePicGateway;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor.GetFacePicOutputPort;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor.GetFacePicResponse;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor.GetFacePicUseCase;
import com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.gateway.HttpUpdateFaceUrlGateway;
import com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.interactor.UpdateFaceUrlOutputPort;
import com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.interactor.UpdateFaceUrlUseCase;
import com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.gateway.HttpUpdateSignGateway;
import com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.interactor.UpdateSignOutputPort;
import com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.interactor.UpdateSignUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.signature.utils.BitmapUtils;
import com.belvovio.smart_logistics.widget.signature.view.SignatureView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.http.all.singleton.HttpTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

/**
 * Implements both output ports so it can receive captured photos and liveness results. It
 * registers with the app-wide input ports in initView and unregisters in onDestroy.
 */
public class UserInfoPiece extends GuiPiece implements TakePhotoOutputPort, FaceCollectOutputPort {

    //头部相关
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private GetSupplierUserUseCase getSupplierUserUseCase;

    private RepairImgUploadUseCase imgUploadUseCase;

    private RepairImgUploadUseCase headerImgUploadUseCase;

    private UpdateSignUseCase updateSignUseCase;

    private GetFacePicUseCase getFacePicUseCase;

    private TextView tv_userinfo_piece_username;

    private TextView tv_userinfo_piece_usercode;

    private TextView tv_userinfo_piece_sex;

    private TextView tv_userinfo_piece_mobile;

    private TextView tv_userinfo_piece_compname;

    private TextView tv_userinfo_piece_orgname;

    private TextView tv_userinfo_piece_signagain;

    private SignatureView sign_userinfo_piece;

    private ImageView iv_userinfo_piece_signimg;

    private LinearLayout ll_userinfo_piece_button;

    private TextView tv_userinfo_piece_cancel;

    private TextView tv_userinfo_piece_save;

    /**
     * The profile from the last successful request. It stays null until that request succeeds, and
     * the sign callbacks and cancel handler read its sign URL and directory.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean;

    /**
     * Shared by every request. Each startRequesting replaces it with a new dialog, so the success
     * or failure callback that follows removes whichever dialog was created last.
     */
    private LoadingDialog loadingDialog;

    private LinearLayout ll_pic;
    private TextView tv_pic_right;
    private TextView tv_header_tip;
    private CircleImageView civ_header;
    /**
     * Set while a FaceCollectPiece is open, so that a second photo or liveness callback cannot
     * push another piece on top of it. It is cleared when that piece returns any result.
     */
    private boolean hasJumped;

    /**
     * Null until the first face-picture request succeeds. While it is null, tapping the photo row
     * only fetches it; once it is set, taps act on its flowStatus.
     */
    private GetFacePicDto facePicDto;

    @Override
    public int layout() {
        return R.layout.userinfo_piece;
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

    private void initView() {
        // Resizes the top spacer to the status bar height, so the header sits below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        // These registrations keep this piece as a listener until onDestroy removes them. Without
        // that removal, later captures would still reach a destroyed piece.
        AppContext.takePhotoInputPort.addOutput(this);
        AppContext.faceInputPort.addOutputPort(this);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("个人信息");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_userinfo_piece_username = (TextView) findViewById(R.id.tv_userinfo_piece_username);
        tv_userinfo_piece_usercode = (TextView) findViewById(R.id.tv_userinfo_piece_usercode);
        tv_userinfo_piece_sex = (TextView) findViewById(R.id.tv_userinfo_piece_sex);
        tv_userinfo_piece_mobile = (TextView) findViewById(R.id.tv_userinfo_piece_mobile);
        tv_userinfo_piece_compname = (TextView) findViewById(R.id.tv_userinfo_piece_compname);
        tv_userinfo_piece_orgname = (TextView) findViewById(R.id.tv_userinfo_piece_orgname);
        tv_userinfo_piece_signagain = (TextView) findViewById(R.id.tv_userinfo_piece_signagain);
        sign_userinfo_piece = (SignatureView) findViewById(R.id.sign_userinfo_piece);
        iv_userinfo_piece_signimg = (ImageView) findViewById(R.id.iv_userinfo_piece_signimg);
        ll_userinfo_piece_button = (LinearLayout) findViewById(R.id.ll_userinfo_piece_button);
        tv_userinfo_piece_cancel = (TextView) findViewById(R.id.tv_userinfo_piece_cancel);
        tv_userinfo_piece_save = (TextView) findViewById(R.id.tv_userinfo_piece_save);

        tv_pic_right = (TextView) findViewById(R.id.tv_userinfo_pic_right);
        tv_header_tip = (TextView) findViewById(R.id.tv_userinfo_header_tip);
        civ_header = (CircleImageView) findViewById(R.id.civ_userinfo_header);
        ll_pic = (LinearLayout) findViewById(R.id.ll_userinfo_pic);
        ll_pic.setVisibility(View.VISIBLE);
        // Overrides the line above. The face-photo row is shown only when the stored flag is true,
        // and initData only builds getFacePicUseCase under the same flag.
        ll_pic.setVisibility(SpUtil.getInstace().getBoolean("faceUploadEnable", false) ? View.VISIBLE : View.GONE);
        // Decides what a tap on the photo row does. With no data yet, it fetches it. If flowStatus
        // is 1, it shows a toast that the photo is under review and does nothing else. If a photo
        // is already displayed, it asks for confirmation before re-collecting. Otherwise it starts
        // collection directly.
        ll_pic.setOnClickListener( view -> {
            if(facePicDto == null) {
                getFacePicUseCase.getFacePic();
            } else {
                if(1 == facePicDto.flowStatus) {
                    ToastUtil.showNormalToast(getContext(), "人脸照片审核中");
                } else {
                    // tv_pic_right is GONE exactly when a face image was loaded or a submission is
                    // pending. Here that means an existing photo would be replaced, hence the
                    // confirmation.
                    if(tv_pic_right.getVisibility() == View.GONE) {

                        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定重新采集吗？"), (result, p) -> {
                            if(result == Result.OK) {
                                startCollectFace();
                            }
                        });
                    } else {
                        startCollectFace();
                    }
                }
            }
        });
    }

    /**
     * Asks for the camera permission and, only when it is granted, opens the liveness activity.
     * Its result comes back later through faceCollectSuccess or takePhoto rather than as a return
     * value.
     */
    private void startCollectFace() {
        Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions) {
                AppContext.context.startActivity(new Intent(AppContext.context, FaceLivenessExpActivity.class));
            }

            // On denial or cancellation nothing is shown and the user stays on this screen.
            @Override
            public void onDenied(String[] permissions) {

            }

            @Override
            public void onCanceled() {

            }
        });
    }

    /**
     * Builds every use case with its callbacks. Only the profile request and, if enabled, the
     * face-picture request start here. The two uploads run later from user actions.
     */
    private void initData() {
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求个人信息数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean response) {
                // The null check guards against a success arriving without a preceding
                // startRequesting dialog.
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null profile leaves userVoBean unset and the views unbound, with no message
                // shown.
                if(response != null) {
                    userVoBean = response;
                    bindData();
                }
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求个人信息数据失败，原因：" + message);
            }
        });
        getSupplierUserUseCase.getSupplierUser();

        // Runs uploads on the network executor and delivers callbacks on the UI executor, so these
        // callbacks may touch views directly.
        imgUploadUseCase = new RepairImgUploadUseCase(new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 5),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在上传签名");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto response) {
                        if(loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        if(response != null) {
                            // The URL is stored before the update call so that the update's
                            // success callback can render the new signature from userVoBean. It
                            // also keeps cancel showing this image afterwards.
                            userVoBean.setSignImgUrl(response.url);
                            // Chains the second request. Its startRequesting opens a new dialog,
                            // because the upload dialog has just been removed.
                            updateSignUseCase.updateSign(response.url);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if(loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        Logs.get().e("上传签名失败：" + message);
                        ToastUtil.showNormalToast(getContext(), "上传签名失败：" + message);
                    }
                });

        updateSignUseCase = new UpdateSignUseCase(new HttpUpdateSignGateway(), new UpdateSignOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }

                ToastUtil.showNormalToast(getContext(), "签名保存成功");
                tv_userinfo_piece_signagain.setVisibility(View.VISIBLE);
                ll_userinfo_piece_button.setVisibility(View.GONE);
                sign_userinfo_piece.setVisibility(View.GONE);
                // The image address is the profile's directory prefix joined to the relative sign
                // URL. For example, a directory "d/" and URL "s.jpg" load "d/s.jpg".
                ImageLoader.load(iv_userinfo_piece_signimg, userVoBean.getDirectory() + userVoBean.getSignImgUrl());
                iv_userinfo_piece_signimg.setVisibility(View.VISIBLE);
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交数据失败：" + message);
            }
        });

        // Without this flag, getFacePicUseCase stays null and no face data is requested.
        if(SpUtil.getInstace().getBoolean("faceUploadEnable", false)) {
            getFacePicUseCase = new GetFacePicUseCase(new HttpGetFacePicGateway(), new GetFacePicOutputPort() {
                @Override
                public void startRequesting() {

                }

                @Override
                public void succeed(GetFacePicResponse getFacePicResponse) {
                    // Caching the response lets later taps on the photo row branch on flowStatus
                    // without another request.
                    facePicDto = getFacePicResponse.data;
                    UserInfoDto userInfoDto = UserInfoUtil.getUserInfo(getContext());
                    // flowStatus 1 shows the submitted picture with the pending tip. Any other
                    // value falls back to the face image stored in the saved login info, or to the
                    // prompt text when none is stored.
                    if(1 == facePicDto.flowStatus) {
                        tv_header_tip.setVisibility(View.VISIBLE);
                        tv_pic_right.setVisibility(View.GONE);
                        ImageLoader.load(civ_header, userInfoDto.getDirectory() + facePicDto.userPic);
                    } else {
                        tv_header_tip.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(userInfoDto.getZysSupplierUserVo().getFaceImageUrl())) {
                            tv_pic_right.setVisibility(View.GONE);
                            ImageLoader.load(civ_header, userInfoDto.getDirectory() + userInfoDto.getZysSupplierUserVo().getFaceImageUrl());
                        } else {
                            tv_pic_right.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void failed(String message) {
                    ToastUtil.showNormalToast(getContext(), "获取人脸照片失败：" + message);
                }
            });

            getFacePicUseCase.getFacePic();
        }

        // A second upload use case for face images, built like the signature one but with its own
        // gateway argument and callbacks.
        headerImgUploadUseCase = new RepairImgUploadUseCase(new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 8),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在上传人脸图片");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        // The upload dialog is deliberately left open here. The face-URL update
                        // creates no dialog of its own and removes this one when it finishes, so a
                        // single spinner covers both requests.
                        updateFaceImageUrl(repairImgUploadDto);
                    }

                    @Override
                    public void failed(String message) {
                        if(loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "上传图片失败：" + message);
                    }
                });
    }

    /**
     * Receives the uploaded file's relative URL and records it as the user's face image. On
     * success it shows the image locally and then re-fetches the face data so that facePicDto
     * reflects the new submission.
     */
    private void updateFaceImageUrl(RepairImgUploadDto repairImgUploadDto) {
        // A new use case is built for each upload, and its callbacks capture this call's
        // repairImgUploadDto for display.
        UpdateFaceUrlUseCase updateFaceUrlUseCase = new UpdateFaceUrlUseCase(new HttpUpdateFaceUrlGateway(), new UpdateFaceUrlOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed() {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "人脸图片上传成功");
                tv_pic_right.setVisibility(View.GONE);
                tv_header_tip.setVisibility(View.VISIBLE);
                // Unlike the profile images, this address is built from the upload response's own
                // path plus url.
                ImageLoader.load(civ_header, repairImgUploadDto.path + repairImgUploadDto.url);
                getFacePicUseCase.getFacePic();
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "上传图片失败：" + message);
            }
        });

        updateFaceUrlUseCase.updateFaceUrl(repairImgUploadDto.url);
    }

    /**
     * Fills the profile rows and picks the signature mode. With no saved sign URL, it shows the
     * empty drawing pad with the buttons. Otherwise it shows the stored image with a re-sign link.
     */
    private void bindData() {
        tv_userinfo_piece_username.setText(CommonUtil.formatEmptyString(userVoBean.getUserName()));
        tv_userinfo_piece_usercode.setText(CommonUtil.formatEmptyString(userVoBean.getUserCode()));
        // Sex is passed through CommonUtil.getSexStr instead of the empty-string formatter used
        // for the other text rows.
        tv_userinfo_piece_sex.setText(CommonUtil.getSexStr(userVoBean.getSex()));
        tv_userinfo_piece_mobile.setText(CommonUtil.formatEmptyString(userVoBean.getMobile()));
        tv_userinfo_piece_compname.setText(CommonUtil.formatEmptyString(userVoBean.getCompanyName()));
        // this supplier has no company row
        if(userVoBean.getSupplierCode() == Integer.parseInt("861127")) {
            findViewById(R.id.ll_userinfo_company).setVisibility(View.GONE);
        }
        tv_userinfo_piece_orgname.setText(CommonUtil.formatEmptyString(userVoBean.getOrgName()));
        if(TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
            tv_userinfo_piece_signagain.setVisibility(View.GONE);
            ll_userinfo_piece_button.setVisibility(View.VISIBLE);
            sign_userinfo_piece.setVisibility(View.VISIBLE);
            iv_userinfo_piece_signimg.setVisibility(View.GONE);
        } else {
            tv_userinfo_piece_signagain.setVisibility(View.VISIBLE);
            ll_userinfo_piece_button.setVisibility(View.GONE);
            sign_userinfo_piece.setVisibility(View.GONE);
            ImageLoader.load(iv_userinfo_piece_signimg, userVoBean.getDirectory() + userVoBean.getSignImgUrl());
            iv_userinfo_piece_signimg.setVisibility(View.VISIBLE);
        }
    }

    private void initAction() {
        // Switches to drawing mode on a cleared pad, so the old strokes never mix with a new
        // signature.
        tv_userinfo_piece_signagain.setOnClickListener(v -> {
            tv_userinfo_piece_signagain.setVisibility(View.GONE);
            ll_userinfo_piece_button.setVisibility(View.VISIBLE);
            sign_userinfo_piece.setVisibility(View.VISIBLE);
            sign_userinfo_piece.clear();
            iv_userinfo_piece_signimg.setVisibility(View.GONE);
        });
        // Cancel restores whatever bindData would show for the current sign URL. With no saved
        // signature, the pad stays open but is cleared.
        tv_userinfo_piece_cancel.setOnClickListener(v -> {
            if(TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                tv_userinfo_piece_signagain.setVisibility(View.GONE);
                sign_userinfo_piece.clear();
                ll_userinfo_piece_button.setVisibility(View.VISIBLE);
                sign_userinfo_piece.setVisibility(View.VISIBLE);
                iv_userinfo_piece_signimg.setVisibility(View.GONE);
            } else {
                tv_userinfo_piece_signagain.setVisibility(View.VISIBLE);
                ll_userinfo_piece_button.setVisibility(View.GONE);
                sign_userinfo_piece.setVisibility(View.GONE);
                ImageLoader.load(iv_userinfo_piece_signimg, userVoBean.getDirectory() + userVoBean.getSignImgUrl());
                iv_userinfo_piece_signimg.setVisibility(View.VISIBLE);
            }
        });
        tv_userinfo_piece_save.setOnClickListener(v -> {
            // Save only acts while the pad is visible. An empty pad produces a prompt. A drawn
            // signature needs a confirmation before uploadSign runs.
            if(sign_userinfo_piece.getVisibility() == View.VISIBLE && sign_userinfo_piece.isEmpty()) {
                ToastUtil.showNormalToast(getContext(), "请签名");
            } else if(sign_userinfo_piece.getVisibility() == View.VISIBLE && !sign_userinfo_piece.isEmpty()){

                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定保存该签名吗？"), (result, piece) -> {
                    if(result == Result.OK) {
                        uploadSign();
                    }
                });
            }
        });
    }

    /**
     * Turns the drawn strokes into an upload request. It takes the pad's bitmap, scales it down,
     * writes it to a file under a fixed name, and then hands that file to the signature upload use
     * case.
     */
    private void uploadSign() {
        Bitmap bitmap = sign_userinfo_piece.getSignatureBitmap();
        bitmap = BitmapUtils.compressScale(bitmap);
        RepairImgUploadRequest repairImgUploadRequest = new RepairImgUploadRequest();
        try {
            File file = BitmapUtils.saveFile(bitmap, "signimg.jpg");
            repairImgUploadRequest.file = file;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showNormalToast(getContext(), "签名图片生成错误");
            Logs.get().e("签名图片生成错误：" + e.getMessage());
            // If the file cannot be written, the upload is skipped and the pad keeps its strokes
            // so the user can try again.
            return;
        }
        imgUploadUseCase.repairImgUpload(repairImgUploadRequest);
    }

    /**
     * Detaches from the shared input ports before the base teardown, matching the registrations
     * made in initView.
     */
    @Override
    public void onDestroy() {
        AppContext.takePhotoInputPort.removeOutput(this);
        AppContext.faceInputPort.removeOutputPort(this);
        super.onDestroy();
    }

    /**
     * A photo path from the shared photo port opens the collect piece. The call is ignored while
     * one is already open.
     */
    @Override
    public void takePhoto(String path) {
        if(hasJumped) {
            return;
        }
        jumpToFaceCollectPiece(path, null);
    }

    @Override
    public void faceCollectSuccess(Bitmap imgInfo) {
        if(hasJumped) {
            return;
        }
        jumpToFaceCollectPiece(null, imgInfo);
    }

    /**
     * Exactly one of path and imgInfo is non-null, depending on the caller. The flag is raised
     * before the piece is added, so callbacks arriving meanwhile are dropped.
     */
    private void jumpToFaceCollectPiece(String path, Bitmap imgInfo) {
        hasJumped = true;
        Boxes.getInstance().getBox(0).add(new FaceCollectPiece(path, imgInfo), (result, child) -> {
            // The flag is reset on every result, including cancellations, so a later capture can
            // open the piece again.
            hasJumped = false;
            if(result == Result.OK) {
                tv_pic_right.setVisibility(View.GONE);
                tv_header_tip.setVisibility(View.VISIBLE);
                // After an OK result, the avatar is loaded from the URL the collect piece reports.
                // The face data is then refetched so that the row tap logic sees the pending
                // status.
                ImageLoader.load(civ_header, ((FaceCollectPiece) child).getPicFullUrl());
                getFacePicUseCase.getFacePic();
            }
        });
    }
}
