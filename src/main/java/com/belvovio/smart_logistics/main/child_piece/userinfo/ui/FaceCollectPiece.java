/*
 * Shows a captured face image and lets the user recapture or upload it. Upload is two chained
 * requests: RepairImgUploadUseCase sends the image, and on success updateFaceImageUrl passes the
 * returned url to UpdateFaceUrlUseCase. One loading dialog, added when the upload starts, is
 * removed only when either request fails or the url update succeeds. New pictures arrive through
 * takePhoto or faceCollectSuccess from the ports registered in initView and unregistered in
 * onDestroy. After the update succeeds the piece closes with Result.OK and getPicFullUrl returns
 * the uploaded path.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.face.FaceLivenessExpActivity;
import com.belvovio.smart_logistics.face.interactor.FaceCollectOutputPort;
import com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.gateway.HttpUpdateFaceUrlGateway;
import com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.interactor.UpdateFaceUrlOutputPort;
import com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.interactor.UpdateFaceUrlUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;

/**
 * 描述：采集人脸图片
 */
public class FaceCollectPiece extends GuiPiece implements TakePhotoOutputPort, FaceCollectOutputPort {
    @Override
    public int layout() {
        return R.layout.face_collect_piece;
    }

    private ImageView iv_face;
    private String path; // 人脸图片本地路径
    /**
     * Used only while path is empty; a non-empty path takes precedence both in initView and in
     * uploadFacePic.
     */
    private Bitmap image;
    private RepairImgUploadUseCase headerImgUploadUseCase;

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Callers supply either a local file path or a bitmap; a null or empty path makes the bitmap
     * the one shown and uploaded.
     */
    public FaceCollectPiece(String path, Bitmap image) {
        this.path = path;
        this.image = image;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // uploadFacePic uses headerImgUploadUseCase without a null check, so initData has to run
        // before the upload button can be clicked.
        initView();
        initData();
    }

    /**
     * Shared by both chained requests: created in the upload's startRequesting and removed by
     * whichever callback ends the chain.
     */
    private LoadingDialog loadingDialog;

    private void initData() {
        headerImgUploadUseCase = new RepairImgUploadUseCase(
                new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 8),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        // The dialog stays up through the url update, since the upload's succeed
                        // does not remove it.
                        loadingDialog = new LoadingDialog("正在上传人脸图片");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        // A successful upload does not finish the flow; it starts the second
                        // request that records the url on the server.
                        updateFaceImageUrl(repairImgUploadDto);
                    }

                    @Override
                    public void failed(String errMsg) {
                        if(loadingDialog != null){
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "上传图片失败：" + errMsg);
                    }
                }
        );
    }

    private void initView() {
        findViewById(R.id.layout_header_back).setOnClickListener(v -> remove());
        // Registers this piece for takePhoto and faceCollectSuccess callbacks; onDestroy removes
        // both registrations.
        AppContext.takePhotoInputPort.addOutput(this);
        AppContext.faceInputPort.addOutputPort(this);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        if(!TextUtils.isEmpty(path)){
            ImageLoader.loadLocal(iv_face, path);
        }else{
            iv_face.setImageBitmap(image);
        }

        // Recollecting first asks for the camera permission and launches FaceLivenessExpActivity
        // only once it is granted; denial or cancel leaves the current picture unchanged.
        findViewById(R.id.ll_recollect).setOnClickListener(v -> Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions) {
                AppContext.context.startActivity(new Intent(AppContext.context, FaceLivenessExpActivity.class));
            }

            @Override
            public void onDenied(String[] permissions) {

            }

            @Override
            public void onCanceled() {

            }
        }));
        findViewById(R.id.ll_upload).setOnClickListener(v -> {
            uploadFacePic();
        });
    }

    private void uploadFacePic(){
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        // Sends the file when a path is known, otherwise the in-memory bitmap, so the request
        // carries only one of them.
        if(!TextUtils.isEmpty(path)){
            request.file = new File(path);
        }else{
            request.image = image;
        }
        headerImgUploadUseCase.repairImgUpload(request);
    }

    private String picFullUrl; // 上传的完整图片地址

    /**
     * Null until the url update succeeds; it is set just before the piece closes with Result.OK.
     */
    public String getPicFullUrl() {
        return picFullUrl;
    }

    private void updateFaceImageUrl(RepairImgUploadDto repairImgUploadDto){
        // A new use case is built per call, capturing repairImgUploadDto so succeed can record its
        // path.
        UpdateFaceUrlUseCase updateFaceUrlUseCase = new UpdateFaceUrlUseCase(new HttpUpdateFaceUrlGateway(), new UpdateFaceUrlOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed() {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "人脸图片上传成功");
                // picFullUrl takes the upload result's path field, whereas the update request was
                // sent its url field.
                picFullUrl = repairImgUploadDto.path;

                // Closes the piece with Result.OK only after the server accepted the new url.
                FaceCollectPiece.this.remove(Result.OK);
            }

            @Override
            public void failed(String errMsg) {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "上传图片失败：" + errMsg);
            }
        });

        updateFaceUrlUseCase.updateFaceUrl(repairImgUploadDto.url);
    }

    @Override
    public void onDestroy() {
        // Unregistering keeps the ports from calling into this piece after it is destroyed.
        AppContext.takePhotoInputPort.removeOutput(this);
        AppContext.faceInputPort.removeOutputPort(this);
        super.onDestroy();
    }


    @Override
    public void takePhoto(String imagePath) {
        // Leaves image untouched: a non-empty path already takes precedence in uploadFacePic.
        path = imagePath;
        ImageLoader.loadLocal(iv_face, path);
    }

    @Override
    public void faceCollectSuccess(Bitmap imgInfo) {
        image = imgInfo;
        // 新采集的图片优先于之前的本地文件上传
        path = null;
        iv_face.setImageBitmap(image);
    }
}
