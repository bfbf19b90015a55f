/*
 * Builds a service-evaluation form where the user grades each configured item with stars, writes a
 * comment, attaches up to three uploaded photos and submits it all as one request. The constructor
 * stores the business and duty context, and onCreateView then runs initView, initData and
 * initAction in that order. Photo paths arrive through takePhoto after the piece registers with
 * the app-wide take-photo port. Each path is uploaded, and the returned DTO joins
 * imgUploadDtoList, which both the photo adapter and the final request read. addAppraise checks
 * grades and text, then copies the whole form state into an AddAppraiseRequest.
 */
package com.belvovio.smart_logistics.appraise_manage.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.appraise_manage.adapter.AddAppraiseTypeAdapter;
import com.belvovio.smart_logistics.appraise_manage.add_appraise.gateway.HttpAddAppraiseGateway;
import com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor.AddAppraiseOutputPort;
import com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor.AddAppraiseRequest;
import com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor.AddAppraiseUseCase;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.dto.AppraiseConfigDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseImgDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseItemDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.adapter.RepairWorkOrderAddImgAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.ChooseTakePhotoTypePiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a take-photo output, so captured or picked image paths come back into takePhoto while
 * this piece is registered.
 */
public class AppraiseAddPiece extends GuiPiece implements TakePhotoOutputPort {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private CustomEditView et_appraise_add_content;
    private LinearLayout ll_appraise_add_photo;
    private RecyclerView rv_appraise_add_photo;
    private ImageView iv_appraise_add_photo;
    private CheckBox cb_appraise_add_miming;
    private TextView tv_appraise_add_submit;

    private RecyclerView rv_appraise_add_appraisetype;

    private AddAppraiseTypeAdapter typeAdapter;
    private RepairWorkOrderAddImgAdapter imgUploadAdapter;
    /**
     * Keeps upload results in the order they finished. The photo adapter is given this same list,
     * so adapter positions index straight into it for preview and delete. Its size decides whether
     * the add-photo button shows, with three as the limit.
     */
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>();

    /**
     * Sent unchanged as the request's configType. The other duty and business fields below are
     * likewise only copied into the request at submit time.
     */
    private int typeFlag;
    private String businessId;
    private String dutyUserId;
    private String dutyUserName;
    private int dutyOrgId;
    private String dutyOrgName;

    private HttpRepairImgUploadGateway httpRepairImgUploadGateway;
    private RepairImgUploadUseCase repairImgUploadUseCase;
    private AddAppraiseUseCase addAppraiseUseCase;
    private LoadingDialog loadingDialog;

    /**
     * Only stores the values; no view exists yet, so nothing here may touch the layout before
     * onCreateView runs.
     */
    public AppraiseAddPiece(int typeFlag, String businessId, String dutyUserId, String dutyUserName, int dutyOrgId,
                            String dutyOrgName, AppraiseConfigDto appraiseConfigDto, String businessBatchId) {
        this.typeFlag = typeFlag;
        this.businessId = businessId;
        this.dutyUserId = dutyUserId;
        this.dutyUserName = dutyUserName;
        this.dutyOrgId = dutyOrgId;
        this.dutyOrgName = dutyOrgName;
        this.appraiseConfigDto = appraiseConfigDto;
        this.businessBatchId = businessBatchId;
    }

    /**
     * May be null. In that case no grading rows are built and addAppraise refuses to submit.
     */
    private AppraiseConfigDto appraiseConfigDto;
    private String businessBatchId;

    @Override
    public int layout() {
        return R.layout.appraise_add_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // Order matters: initAction attaches listeners to typeAdapter, imgUploadAdapter and the
        // views that initView creates. Running it first would dereference null fields.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height, so the header sits below the system
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        // From here on the shared port delivers photo paths to takePhoto. onDestroy removes this
        // registration, so a closed piece no longer gets callbacks.
        AppContext.takePhotoInputPort.addOutput(this);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> AppraiseAddPiece.this.remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("服务评价");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        rv_appraise_add_appraisetype = (RecyclerView) findViewById(R.id.rv_appraise_add_appraisetype);
        et_appraise_add_content = (CustomEditView) findViewById(R.id.et_appraise_add_content);
        ll_appraise_add_photo = (LinearLayout) findViewById(R.id.ll_appraise_add_photo);
        rv_appraise_add_photo = (RecyclerView) findViewById(R.id.rv_appraise_add_photo);
        iv_appraise_add_photo = (ImageView) findViewById(R.id.iv_appraise_add_photo);
        cb_appraise_add_miming = (CheckBox) findViewById(R.id.cb_appraise_add_miming);
        tv_appraise_add_submit = (TextView) findViewById(R.id.tv_appraise_add_submit);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_appraise_add_appraisetype.setLayoutManager(layoutManager);
        rv_appraise_add_appraisetype.setHasFixedSize(true);

        // The adapter is attached empty first, so the list still has an adapter when the config is
        // missing or has no items.
        typeAdapter = new AddAppraiseTypeAdapter(new ArrayList<AppraiseItemDto>());
        rv_appraise_add_appraisetype.setAdapter(typeAdapter);
        List<AppraiseItemDto> list = new ArrayList<>();
        if (appraiseConfigDto != null && !TextUtils.isEmpty(appraiseConfigDto.configItems)) {
            // configItems is a comma-separated list of item names, e.g. "Speed,Attitude" gives two
            // rows. Each row starts at grade 0, which addAppraise treats as not yet graded. Names
            // are not trimmed, so spaces around commas stay in the name.
            String[] strings = appraiseConfigDto.configItems.split(",");
            for (String itemName : strings) {
                AppraiseItemDto dto = new AppraiseItemDto();
                dto.itemName = itemName;
                dto.itemGrade = 0;
                list.add(dto);
            }
            typeAdapter.setList(list);
        }

        // Horizontal layout that refuses horizontal scrolling, so the photos sit in one fixed row.
        // The three-photo cap keeps them within it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {//禁止横向滚动
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_appraise_add_photo.setLayoutManager(linearLayoutManager);
        imgUploadAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        rv_appraise_add_photo.setAdapter(imgUploadAdapter);

        // The photo section is hidden only when a config is loaded and its configShow is 1. A null
        // config or any other value leaves it visible.
        ll_appraise_add_photo.setVisibility(appraiseConfigDto != null && appraiseConfigDto.configShow == 1 ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        httpRepairImgUploadGateway = new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 7);
        repairImgUploadUseCase = new RepairImgUploadUseCase(
                httpRepairImgUploadGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Every upload creates a new dialog and overwrites loadingDialog. The
                        // submit flow reuses the same field, so the dialog that gets closed is
                        // always the most recently started one.
                        loadingDialog = new LoadingDialog("正在上传图片");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        // Only successful uploads are kept, and the list is handed to the adapter
                        // again so the new thumbnail shows.
                        imgUploadDtoList.add(repairImgUploadDto);
                        imgUploadAdapter.setList(imgUploadDtoList);
                        // Hides the add button once three photos exist. After the third success
                        // the size is 3 and the button goes; after the second it is 2 and the
                        // button stays.
                        if (imgUploadDtoList.size() >= 3) {
                            iv_appraise_add_photo.setVisibility(View.GONE);
                        } else {
                            iv_appraise_add_photo.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(String error) {
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        Logs.get().e("上传图片失败：" + error);
                        // A failed upload leaves the list and the button unchanged, so the user
                        // can simply try again.
                        ToastCompat.makeText(getContext(), "上传图片失败：" + error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        addAppraiseUseCase = new AddAppraiseUseCase(
                new HttpAddAppraiseGateway(),
                new AddAppraiseOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在提交评价");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // Shows a confirmation toast piece. Only when that piece finishes does
                        // this form close itself with Result.OK, so the caller sees the OK result
                        // after the toast.
                        Boxes.getInstance().getBox(0)
                                .add(new CustomToastPiece("提交成功"),
                                        (result, piece) -> AppraiseAddPiece.this.remove(Result.OK));
                    }

                    @Override
                    public void failed(String error) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        Logs.get().e("提交评价失败：" + error);
                        // The form stays open with all input intact, so a failed submit can be
                        // retried without re-entering anything.
                        ToastUtil.showNormalToast(getContext(), "提交评价失败：" + error);
                    }
                }
        );
    }

    private void initAction() {
        // The star grade is written into the adapter's own item object, and only that row is
        // redrawn. addAppraise later sends these same objects, so the grades travel with them.
        typeAdapter.setOnStarClickListener((parentPosition, grade) -> {
            AppraiseItemDto dto = typeAdapter.getItem(parentPosition);
            dto.itemGrade = grade;
            typeAdapter.notifyItemChanged(parentPosition);
        });

        iv_appraise_add_photo.setOnClickListener(v -> showChooseTakePhotoType());

        imgUploadAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int pos) {
                // Opens a full preview of the photo using the local path stored in the upload
                // result, not its server URL.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(pos).path));
            }

            @Override
            public void onClickDel(int pos) {
                deleteSelectedPhoto(pos);
            }
        });

        tv_appraise_add_submit.setOnClickListener(v -> addAppraise());
    }

    @Override
    public void takePhoto(String path) {
        // Called by the take-photo port with a file path. It only wraps the path in a File and
        // starts the upload. The outcome comes back through the upload output port set up in
        // initData.
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        request.file = new File(path);
        repairImgUploadUseCase.repairImgUpload(request);
    }

    @Override
    public void onDestroy() {
        AppContext.takePhotoInputPort.removeOutput(this);
        super.onDestroy();
    }

    private void showChooseTakePhotoType() {
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                // Both choices open the same activity. The "flag" extra tells it apart: 0 when the
                // user chose to take a photo, 1 when they chose to pick one.
                intent.putExtra("flag", 0);
                getContext().startActivity(intent);
            }

            @Override
            public void chooseSelectPhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 1);
                getContext().startActivity(intent);
            }
        }));
    }

    private void deleteSelectedPhoto(int pos) {
        // Nothing is removed unless the confirm piece returns OK. The position captured at tap
        // time is used as is; for example, deleting index 1 of three photos leaves two and shows
        // the add button again.
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该图片吗？"), (result, piece) -> {
            if (result == Result.OK) {
                imgUploadDtoList.remove(pos);
                if (imgUploadDtoList.size() < 3) {
                    iv_appraise_add_photo.setVisibility(View.VISIBLE);
                }
                imgUploadAdapter.setList(imgUploadDtoList);
            }
        });
    }

    private void addAppraise() {
        // Without a loaded config there is no configId to send, so submission stops before any
        // other check.
        if (appraiseConfigDto == null) {
            ToastUtil.showNormalToast(getContext(), "未加载评价项目，无法提交评价");
            return;
        }
        List<AppraiseItemDto> itemDtos = typeAdapter.getData();
        // Stops at the first item still at grade 0 and names it in the toast. An empty item list
        // passes this check.
        for (AppraiseItemDto dto : itemDtos) {
            if (dto.itemGrade == 0) {
                ToastUtil.showNormalToast(getContext(), "请对“" + dto.itemName + "”打分评价");
                return;
            }
        }
        // A comment is required; an empty text blocks submission.
        if (TextUtils.isEmpty(et_appraise_add_content.getContentText())) {
            ToastUtil.showNormalToast(getContext(), "请输入评价内容");
            return;
        }
        AddAppraiseRequest request = new AddAppraiseRequest();
        request.configId = appraiseConfigDto.configId;
        request.configType = typeFlag;
        request.businessId = businessId;
        request.commentContent = et_appraise_add_content.getContentText();
        request.dutyUserId = dutyUserId;
        request.dutyUserName = dutyUserName;
        request.dutyOrgId = dutyOrgId;
        request.dutyOrgName = dutyOrgName;
        request.anonymityEnable = cb_appraise_add_miming.isChecked();
        request.businessBatchId = businessBatchId;
        // Only each upload's server url is sent; local paths stay on the device. With no photos,
        // imgVoList is left as the request created it.
        if (imgUploadDtoList != null && imgUploadDtoList.size() > 0) {
            for (RepairImgUploadDto repairImgUploadDto : imgUploadDtoList) {
                AppraiseImgDto dto = new AppraiseImgDto();
                dto.imgUrl = repairImgUploadDto.url;
                request.imgVoList.add(dto);
            }
        }
        // Adds the adapter's item objects themselves, carrying the grades set through the star
        // listener.
        request.itemsVoList.addAll(typeAdapter.getData());
        addAppraiseUseCase.addAppraise(request);
    }
}
