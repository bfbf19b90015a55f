/*
 * Lets the user choose how to attach media: shoot with the camera, pick a photo through
 * MyTakePhotoActivity, or cancel. Each outcome is handed to an OnChooseFileResultListener. With
 * mOnlyPic set, the camera option asks only for the camera permission and starts
 * MyTakePhotoActivity with flag 0. Otherwise it asks for camera and audio and pushes an
 * InspectionManageKinescopePiece, whose photo or video result is passed on. Results from
 * AppContext.takePhotoInputPort arrive through takePhoto, because the piece registers there when
 * its view is created and unregisters in onDestroy. Every result path removes this chooser before
 * calling the listener.
 */
package com.belvovio.smart_logistics.inspection.file;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

public class ChooseFileTypePiece extends GuiPiece implements TakePhotoOutputPort{


    @Override
    public int layout() {
        return R.layout.choose_takephoto_type_piece;
    }

    /**
     * Optional receiver of the chosen media; every callback checks it for null, so a null listener
     * just drops results.
     */
    OnChooseFileResultListener mResultListener;
    /**
     * Fixed at construction; it picks the camera label, the permissions requested, the denial
     * message and which capture screen opens.
     */
    boolean mOnlyPic;
    public ChooseFileTypePiece(OnChooseFileResultListener mResultListener,boolean onlyPic) {
        this.mResultListener = mResultListener;
        this.mOnlyPic=onlyPic;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        // Registers this piece so takePhoto gets called. It must be matched by removeOutput in
        // onDestroy, or the port would keep calling a destroyed piece.
        AppContext.takePhotoInputPort.addOutput(this);
    }

    private void initView() {
        TextView tv_chose_type_takephoto = findViewById(R.id.tv_chose_type_takephoto);
        tv_chose_type_takephoto.setText(mOnlyPic?"拍照":"拍照/录像");
        tv_chose_type_takephoto.setOnClickListener(v -> {
            String[] permissions;
            if(mOnlyPic){
                permissions = new String[]{Manifest.permission.CAMERA};
            }else {
                permissions = new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO};
            }
            // The audio permission is needed only when video recording is possible, so the
            // picture-only mode asks for the camera alone.
            Permissions.getInstance().requestPermissions(permissions, new PermissionResultReceiver() {
                @Override
                public void onGranted(String[] permissions) {
                    // Switches to the UI thread before starting an activity or adding a piece.
                    Executors.getInstance().ui(()->{
                        if(mOnlyPic){
                            Intent intent = new Intent(AppContext.context, MyTakePhotoActivity.class);
                            intent.putExtra("flag",0);//0是拍照
                            AppContext.context.startActivity(intent);
                        }else {
                            // The camera piece goes into box 0 on top of this chooser. Its
                            // listener removes the chooser, and the camera piece also removes
                            // itself, so a capture closes both.
                            Boxes.getInstance().getBox(0).add(new InspectionManageKinescopePiece(new InspectionManageKinescopePiece.OnResultListener() {
                                @Override
                                public void captureResult(Bitmap bitmap) {
                                    //照片
                                    remove();
                                    if(mResultListener!=null){
                                        mResultListener.takePhotoResult(bitmap);
                                    }
                                }

                                @Override
                                public void recordResult(String url, Bitmap firstFrame) {
                                    //视频
                                    remove();
                                    if(mResultListener!=null){
                                        mResultListener.videoResult(url,firstFrame);
                                    }
                                }
                            }));
                        }
                    });
                }

                @Override
                public void onDenied(String[] permissions) {
                    // Denial only shows a toast and leaves the chooser open so the user can try
                    // again; a canceled request does nothing.
                    String tips = mOnlyPic?"拍照需要开启相机权限":"拍照或录像需要开启相机和录音权限";
                    ToastUtil.showNormalToast(getContext(), tips);
                }

                @Override
                public void onCanceled() {

                }
            });
        });
        // Album picking asks for no runtime permission here. Its result does not come back from
        // this call but later through takePhoto.
        findViewById(R.id.tv_chose_type_selphoto).setOnClickListener(v -> {
            Intent intent = new Intent(AppContext.context, MyTakePhotoActivity.class);
            intent.putExtra("flag",1);//1是选择照片
            AppContext.context.startActivity(intent);
        });
        // Cancel closes the chooser without notifying the listener.
        findViewById(R.id.tv_chose_type_cancel).setOnClickListener((v) -> {
            remove();
        });
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void takePhoto(String filePath) {
        // Removed before notifying, so the listener runs after the chooser is gone, as in the
        // camera paths.
        remove();
        if(mResultListener!=null){
            mResultListener.photoFromAlbumResult(filePath);
        }
    }

    @Override
    public void onDestroy() {
        // Unregister before the base teardown so the port stops delivering to this piece.
        AppContext.takePhotoInputPort.removeOutput(this);
        super.onDestroy();
    }

    /**
     * One method for each source: a bitmap from the camera piece, a file path arriving through
     * takePhoto, or a recorded video's url with its first frame.
     */
    public interface OnChooseFileResultListener {

        void takePhotoResult(Bitmap bitmap);

        void photoFromAlbumResult(String filePath);

        void videoResult(String url,Bitmap firstFrame);
    }
}
