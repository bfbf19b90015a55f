/*
 * Form screen that creates or edits one houseparent record held in a HouseParentMaintainDto.
 * onCreateView binds the views and prefills them from the DTO. It also wires the save button to
 * validate the name and mobile number, copy the text fields into the DTO and send it to the edit
 * or add use case depending on the title. The sex radio group and the photo flow write into that
 * same DTO; the photo flow uploads a camera or picked image and stores the returned URL. The
 * submit use cases answer through startRequesting, succeed and failed, and the upload answers
 * through showLoading, hideLoading, showErrorMessage and uploadPictureSucceed.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.gateway.HttpUploadPictureGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.interactor.UploadPictureUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.ui.UploadPicturePresenter;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.ui.UploadPictureView;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway.HttpAddHouseparentGateway;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway.HttpEditHouseparentGateway;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor.AddHouseparentOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor.EditHouseparentOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.usecase.AddHouseparentUsecase;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.usecase.EditHouseparentUsecase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.ChooseTakePhotoTypePiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.activity.ActivityResultReceiver;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

/**
 * Description：添加宿管员
 */
public class HouseparentAddPiece extends GuiPiece  implements AddHouseparentOutputPort,EditHouseparentOutputPort, UploadPictureView, TakePhotoOutputPort {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private AddHouseparentUsecase addHouseparentUsecase;
    private EditHouseparentUsecase editHouseparentUsecase;
    private TextView houseparent_name,houseparent_phone,houseparent_telphone;
    private RadioGroup radiogroup;
    private View cl_add_building_piece_scan;
    private UploadPictureUseCase uploadPictureUseCase;
    private ImageView user_pic;
    private LoadingDialog loadingDialog;
    /**
     * Single record shared by the text fields, the sex radio group and the photo upload; whatever
     * it holds when save is pressed is what gets submitted.
     */
    private HouseParentMaintainDto houseParentMaintainDto;
    //标题含“编辑”时为编辑宿管员，否则为添加宿管员
    private String title;

    /**
     * Edit entry: the given DTO is shown in the form and changed in place, so the caller's object
     * sees each value copied in here, even if the later request fails.
     */
    public HouseparentAddPiece(String title,HouseParentMaintainDto houseParentMaintainDto) {
        this.title = title;
        this.houseParentMaintainDto = houseParentMaintainDto;
    }

    /**
     * Add entry: starts from a new, empty DTO, which the prefill step in onCreateView then copies
     * into the views.
     */
    public HouseparentAddPiece(String title) {
        this.title = title;
        houseParentMaintainDto = new HouseParentMaintainDto();
    }
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        houseparent_name = (TextView)findViewById(R.id.houseparent_name);
        houseparent_phone = (TextView)findViewById(R.id.houseparent_phone);
        houseparent_telphone = (TextView)findViewById(R.id.houseparent_telphone);
        radiogroup = (RadioGroup)findViewById(R.id.radiogroup);
        cl_add_building_piece_scan = findViewById(R.id.cl_add_building_piece_scan);
        user_pic = (ImageView)findViewById(R.id.user_pic);
        cl_add_building_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: an empty name (after
                // trimming) blocks saving before the mobile number is checked, and the landline
                // field is not validated at all.
                if (TextUtils.isEmpty(houseparent_name.getText().toString().trim())){
                    ToastUtil.showNormalToast(getContext(),"请输入宿管员姓名");
                    return;
                }
                if (!CommonUtil.isPhoneNum(houseparent_phone.getText().toString().trim())){
                    ToastUtil.showNormalToast(getContext(),"请输入有效宿管员电话");
                    return;
                }
                // The trimmed values are copied into the DTO only after both checks pass, so a
                // rejected attempt leaves the DTO unchanged.
                houseParentMaintainDto.setHostelUserName(houseparent_name.getText().toString().trim());
                houseParentMaintainDto.setHostelUserMobile(houseparent_phone.getText().toString().trim());
                houseParentMaintainDto.setHostelUserTelephone(houseparent_telphone.getText().toString().trim());
                // The use case fields are assigned further down in onCreateView; that order works
                // because this listener only runs on a click after the view is built.
                if (title.contains("编辑")){
                    editHouseparentUsecase.editHouseparent(houseParentMaintainDto);
                }else {
                    addHouseparentUsecase.addHouseparent(houseParentMaintainDto);
                }
            }
        });
        // Maps the checked button to the sex code stored in the DTO: radio_bt_baomi gives 0,
        // radio_bt_nan gives 1, and any other id gives 2.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_bt_baomi) {
                    houseParentMaintainDto.setHostelUserSex(0);
                }else if (checkedId == R.id.radio_bt_nan){
                    houseParentMaintainDto.setHostelUserSex(1);
                }
                else {
                    houseParentMaintainDto.setHostelUserSex(2);
                }
            }
        });
        // 拍照
        user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseTakePhotoType();
            }
        });
        // Both submit use cases report back to this piece through its output-port methods; the
        // upload use case is given the network and UI executors and a presenter wrapping this
        // piece as its view.
        addHouseparentUsecase = new AddHouseparentUsecase(new HttpAddHouseparentGateway(),this);
        editHouseparentUsecase = new EditHouseparentUsecase(new HttpEditHouseparentGateway(),this);
        uploadPictureUseCase = new UploadPictureUseCase(new HttpUploadPictureGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),new UploadPicturePresenter(this));
        // Registering here lets takePhoto receive image paths; the matching removeOutput in
        // onDestroy stops the port from holding this piece after it is destroyed.
        AppContext.takePhotoInputPort.addOutput(this);
        // The radio listener is already set at this point, so a radiogroup.check below that
        // changes the selection fires it and writes the same sex code back into the DTO.
        if (houseParentMaintainDto != null){
            houseparent_name.setText(houseParentMaintainDto.getHostelUserName());
            houseparent_phone.setText(houseParentMaintainDto.getHostelUserMobile());
            houseparent_telphone.setText(houseParentMaintainDto.getHostelUserTelephone());
            // The photo is loaded only when both the directory prefix and the image URL are
            // non-empty; the address passed to ImageLoader is their plain concatenation.
            if (!TextUtils.isEmpty(houseParentMaintainDto.getDirectory()) && !TextUtils.isEmpty(houseParentMaintainDto.getHostelUserImgUrl())){
                ImageLoader.load(user_pic,houseParentMaintainDto.getDirectory()+houseParentMaintainDto.getHostelUserImgUrl());
            }
            // Sex codes other than 0 and 1 select radio_bt_nv, matching the listener's default
            // branch.
            if (houseParentMaintainDto.getHostelUserSex() == 0){
                radiogroup.check(R.id.radio_bt_baomi);
            }else if (houseParentMaintainDto.getHostelUserSex() == 1){
                radiogroup.check(R.id.radio_bt_nan);
            }else {
                radiogroup.check(R.id.radio_bt_nv);
            }
        }
    }

    @Override
    public int layout() {
        return R.layout.houseparent_add_piece;
    }

    /**
     * Called when an add or edit request starts; the dialog is kept in loadingDialog so that
     * succeed or failed can remove it.
     */
    @Override
    public void startRequesting() {
        loadingDialog = new LoadingDialog("正在上传数据");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed() {
        // On success the dialog is removed and the piece closes with Result.OK, which is the code
        // a caller's ResultCallback receives.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove(Result.OK);
    }

    @Override
    public void failed(String errorMsg) {
        // On failure the form stays open with the typed input intact, so the user can correct it
        // and press save again.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "请求失败：" + errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a chooser with two paths: camera capture, which uploads the returned bitmap directly,
     * or picking an existing photo through MyTakePhotoActivity.
     */
    private void showChooseTakePhotoType() {
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {
                // If camera permission is already held, capture starts at once; otherwise the same
                // capture runs from onGranted, and a denial or cancellation does nothing.
                if(Permissions.getInstance().checkPermission(Manifest.permission.CAMERA)) {
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Capture is launched only when some activity can handle ACTION_IMAGE_CAPTURE;
                    // if none can, the tap has no effect.
                    if (takePhotoIntent.resolveActivity(Activities.getInstance().getActivity().getPackageManager()) != null) {
                        Activities.getInstance().startForResult(takePhotoIntent, 11, new ActivityResultReceiver() {
                            @Override
                            public void onActivity(int requestCode, int resultCode, Intent data) {
                                // The request code must match the 11 passed to startForResult, and
                                // only RESULT_OK leads to an upload, so a cancelled capture
                                // changes nothing.
                                if(requestCode == 11) {
                                    if(resultCode == Activity.RESULT_OK) {
                                        // Without EXTRA_OUTPUT on the intent, the camera returns a
                                        // small bitmap in the "data" extra, and that bitmap is
                                        // what gets uploaded.
                                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                                        uploadPictureUseCase.uploadPicture(bitmap);
                                    }
                                }
                            }
                        });
                    }
                }else {
                    Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, new PermissionResultReceiver() {
                        @Override
                        public void onGranted(String[] permissions) {
                            // Same capture-and-upload flow as the branch above, run once
                            // permission has been granted.
                            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (takePhotoIntent.resolveActivity(Activities.getInstance().getActivity().getPackageManager()) != null) {
                                Activities.getInstance().startForResult(takePhotoIntent, 11, new ActivityResultReceiver() {
                                    @Override
                                    public void onActivity(int requestCode, int resultCode, Intent data) {
                                        if(requestCode == 11) {
                                            if(resultCode == Activity.RESULT_OK) {
                                                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                                                uploadPictureUseCase.uploadPicture(bitmap);
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDenied(String[] permissions) {

                        }

                        @Override
                        public void onCanceled() {

                        }
                    });
                }
            }

            @Override
            public void chooseSelectPhoto() {
                // The picker is started with startActivity, so no result is read here; takePhoto,
                // registered with the photo port, is how this piece receives image file paths.
                Intent intent = new Intent(getContext(),MyTakePhotoActivity.class);
                intent.putExtra("flag",1);
                getContext().startActivity(intent);
            }
        }));
    }

    @Override
    public void showLoading(String message) {
        // Upload progress reuses the loadingDialog field, so hideLoading removes whichever dialog
        // was most recently shown.
        loadingDialog = new LoadingDialog(message);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uploadPictureSucceed(String path,String url,Bitmap bitmap) {
        // Only the returned url is stored, and it becomes the image value submitted on save; the
        // preview is set straight from the bitmap rather than reloaded from the server.
        houseParentMaintainDto.setHostelUserImgUrl(url);
        user_pic.setImageBitmap(bitmap);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.takePhotoInputPort.removeOutput(this);
    }

    @Override
    public void takePhoto(String path) {
        // Loads the image at the given file path and sends it through the same upload use case as
        // a camera capture.
        uploadPictureUseCase.uploadPicture(ImageLoader.load(path));
    }
}
