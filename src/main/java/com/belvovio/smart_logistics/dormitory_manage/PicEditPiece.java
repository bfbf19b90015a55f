/*
 * Lets the user manage up to four pictures in one big slot and three small slots, all backed by a
 * list of picture paths. Tapping a slot opens a chooser that starts MyTakePhotoActivity. The
 * chosen file comes back through takePhoto, because this piece registers on
 * AppContext.takePhotoInputPort. takePhoto loads the bitmap and hands it to the upload use case,
 * and on success the returned url is appended to the list and the slots are redrawn. Delete
 * buttons remove the entry at their slot index, and the confirm button closes the piece with
 * Result.OK and the list.
 */
package com.belvovio.smart_logistics.dormitory_manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.ChooseTakePhotoTypePiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.ArrayList;
import java.util.List;

public class PicEditPiece extends GuiPiece implements TakePhotoOutputPort, UploadPictureView, View.OnClickListener {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private ImageView pic_edit_piece_big;
    private ImageView pic_small_1,pic_small_2,pic_small_3;

    private View pic_edit_piece_delete_big,pic_edit_piece_delete_small1,pic_edit_piece_delete_small2,pic_edit_piece_delete_small3;

    /**
     * Holds one picture per entry, in slot order. Each entry is appended to AppContext.directory
     * when it is loaded, and index i is drawn in imageViews[i].
     */
    private List<String> picList = new ArrayList<>();

    private LoadingDialog loadingDialog;

    private UploadPictureUseCase uploadPictureUseCase;

    /**
     * imageViews and deleteViews are parallel arrays: index 0 is the big slot and 1 to 3 are the
     * small ones. updata addresses both by the same index.
     */
    private ImageView[] imageViews;
    private View[] deleteViews;
    /**
     * Keeps the caller's list itself, so every add and remove made here is visible to the caller.
     */
    public PicEditPiece(List<String> picList) {
        this.picList = picList;
    }


    @Override
    public int layout() {
        return R.layout.pic_edit_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        //防止沉淨式狀態欄擋住頁面
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        //設置標題欄
        layout_header_back = findViewById(R.id.layout_header_back);
        // The back button closes the piece without a result, while the confirm button below
        // returns Result.OK.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("图片管理");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        pic_edit_piece_delete_big = findViewById(R.id.pic_edit_piece_delete_big);
        pic_edit_piece_delete_big.setOnClickListener(this);
        pic_edit_piece_delete_small1 = findViewById(R.id.pic_edit_piece_delete_small1);
        pic_edit_piece_delete_small1.setOnClickListener(this);
        pic_edit_piece_delete_small2 = findViewById(R.id.pic_edit_piece_delete_small2);
        pic_edit_piece_delete_small2.setOnClickListener(this);
        pic_edit_piece_delete_small3 = findViewById(R.id.pic_edit_piece_delete_small3);
        pic_edit_piece_delete_small3.setOnClickListener(this);

        pic_edit_piece_big = findViewById(R.id.pic_edit_piece_big);
        pic_edit_piece_big.setOnClickListener(this);
        pic_small_1 = findViewById(R.id.pic_small_1);
        pic_small_1.setOnClickListener(this);
        pic_small_2 = findViewById(R.id.pic_small_2);
        pic_small_2.setOnClickListener(this);
        pic_small_3 = findViewById(R.id.pic_small_3);
        pic_small_3.setOnClickListener(this);


        // Without this registration takePhoto is never called. onDestroy removes it again so that
        // a destroyed piece gets no more callbacks.
        AppContext.takePhotoInputPort.addOutput(this);

        // The upload runs on the network executor, and its outcome reaches this view through
        // UploadPicturePresenter on the UI executor.
        uploadPictureUseCase = new UploadPictureUseCase(
                new HttpUploadPictureGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new UploadPicturePresenter(this)
        );
        // Built only after every findViewById above, because updata and the delete indices depend
        // on this exact order.
        imageViews = new ImageView[]{
                pic_edit_piece_big,pic_small_1,pic_small_2,pic_small_3
        };
        deleteViews = new View[]{
                pic_edit_piece_delete_big,pic_edit_piece_delete_small1,pic_edit_piece_delete_small2,pic_edit_piece_delete_small3
        };
        findViewById(R.id.cl_add_building_piece_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current list back to the caller as the OK result.
                remove(Result.OK,picList);
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        // Redraws each time the piece is shown, so list changes made while it was hidden appear.
        updata();
    }

    /**
     * Clears every slot and then refills from the list, so stale bitmaps from removed entries do
     * not stay. Only the first four entries are drawn.
     */
    private void updata(){
        pic_edit_piece_big.setImageBitmap(null);
        pic_small_1.setImageBitmap(null);
        pic_small_2.setImageBitmap(null);
        pic_small_3.setImageBitmap(null);
        pic_edit_piece_big.setVisibility(View.VISIBLE);
        pic_edit_piece_delete_big.setVisibility(View.GONE);
        pic_small_1.setVisibility(View.GONE);
        pic_small_2.setVisibility(View.GONE);
        pic_small_3.setVisibility(View.GONE);
        if (picList.size()>0){
            for (int i = 0;i<Math.min(picList.size(),imageViews.length);i++){

                // Each filled slot reveals the next one as an empty slot without a delete button.
                // For example, with 2 entries, i=0 shows small1 and i=1 fills small1 and shows
                // small2 empty, so big and small1 have delete buttons and small3 stays hidden.
                // With 4 entries no empty slot is left.
                if (i<3){
                    imageViews[i+1].setVisibility(View.VISIBLE);
                    deleteViews[i+1].setVisibility(View.GONE);
                }
                deleteViews[i].setVisibility(View.VISIBLE);
                ImageLoader.load(imageViews[i],AppContext.directory+ picList.get(i));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.takePhotoInputPort.removeOutput(this);
    }

    private void showChooseTakePhotoType(){
        // The take-photo choice passes flag 0 and the select-photo choice passes flag 1. Either
        // way the result returns later through takePhoto.
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {
                Intent intent= new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag",0);
                getContext().startActivity(intent);
            }

            @Override
            public void chooseSelectPhoto() {
                Intent intent= new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag",1);
                getContext().startActivity(intent);
            }
        }));
    }

    @Override
    public void showLoading(String text) {
        // The dialog is kept in a field so that hideLoading removes the same instance from box 0.
        loadingDialog = new LoadingDialog(text);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        // Guards against hideLoading running before any showLoading.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        ToastCompat.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void uploadPictureSucceed(String path, String url, Bitmap bitmap) {
        RepairImgUploadDto imgUpload = new RepairImgUploadDto();
        imgUpload.path = path;
        imgUpload.url = url;

        // Stores the server url rather than the local path. It always goes to the end of the list,
        // whichever slot was tapped.
        picList.add(url);

        updata();

    }

    @Override
    public void takePhoto(String fileName) {
        // Decodes the picked file into a bitmap before uploading. The outcome arrives through
        // uploadPictureSucceed or showErrorMessage.
        Bitmap bitmap = ImageLoader.load(fileName);
        uploadPictureUseCase.uploadPicture(bitmap);
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every slot, filled or empty, opens the chooser; a new picture is appended and does not
        // replace the tapped one.
        switch (v.getId()){
            case R.id.pic_edit_piece_big:
            case R.id.pic_small_1:
            case R.id.pic_small_2:
            case R.id.pic_small_3:
                showChooseTakePhotoType();
                break;
            case R.id.pic_edit_piece_delete_big:
                // A delete button is visible only on a filled slot, so the index exists. Removing
                // an entry shifts the later ones left: with [a,b,c], deleting small1 leaves [a,c],
                // and c moves into small1.
                picList.remove(0);
                updata();
                break;
            case R.id.pic_edit_piece_delete_small1:
                picList.remove(1);
                updata();
                break;
            case R.id.pic_edit_piece_delete_small2:
                picList.remove(2);
                updata();
                break;
            case R.id.pic_edit_piece_delete_small3:
                picList.remove(3);
                updata();
                break;
        }
    }
}
