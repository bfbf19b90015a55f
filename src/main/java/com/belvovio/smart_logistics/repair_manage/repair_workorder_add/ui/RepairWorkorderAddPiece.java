/*
 * Drives a form for filing a repair work order, from gathering the inputs to submitting the
 * request. On creation it binds the views, then starts three network loads: parameter config,
 * areas and repair types. The config flags decide which fields are required. Areas and types are
 * flattened into tree-node lists for selection dialogs. Photos come back from a separate activity
 * through the takePhoto callback and are uploaded one at a time into a shared list capped at
 * three. An asset can be linked either by the constructor or by scanning a QR code. Submit checks
 * the fields in a fixed order against the config, then builds one request. On success the piece
 * closes with Result.OK.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui.AssetInfoDetailPiece;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_info_detail.interactor.GetAssetInfoDetailResponse;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasUseCase;
import com.belvovio.smart_logistics.get_area.piece.SelectAreaPiece;
import com.belvovio.smart_logistics.get_area.ui.GetAreasPresenter;
import com.belvovio.smart_logistics.get_area.ui.GetAreasView;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.qrcode_scan.entity.ScanResultEntity;
import com.belvovio.smart_logistics.qrcode_scan.ui.QrcodeScanPiece;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_type.dto.RepairTypeDto;
import com.belvovio.smart_logistics.repair_manage.repair_type.gateway.HttpGetRepairTypeGateway;
import com.belvovio.smart_logistics.repair_manage.repair_type.interactor.GetRepairTypeOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_type.interactor.GetRepairTypeUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.adapter.RepairWorkOrderAddImgAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.dto.RepairParamConfigDto;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.gateway.HttpGetRepairParamConfigGateway;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.gateway.HttpRepairWorkorderAddGateway;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.GetRepairParamConfigOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.GetRepairParamConfigUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.RepairWorkorderAddOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.RepairWorkorderAddRequest;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.RepairWorkorderAddUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements TakePhotoOutputPort so captured photo paths arrive in takePhoto. Implements
 * GetAreasView so the GetAreasPresenter built in initData can report area loading, errors and
 * results back to this piece.
 */
public class RepairWorkorderAddPiece extends GuiPiece implements TakePhotoOutputPort, GetAreasView {
    
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    
    private ImageView layout_header_imgbtn;
    private LinearLayout ll_repair_workorder_add_piece_areaname;
    private TextView tv_repair_workorder_add_piece_areaname;
    private EditText et_repair_workorder_add_piece_devicename;
    private EditText et_repair_workorder_add_piece_areadetail;
    private LinearLayout ll_repair_workorder_add_piece_reservetime;
    private TextView tv_repair_workorder_add_piece_reservetime;
    private LinearLayout ll_repair_workorder_add_piece_repairtype;
    private TextView tv_repair_workorder_add_piece_repairtype;
    private EditText et_repair_workorder_add_piece_desc;
    private EditText et_repair_workorder_add_piece_username;
    private EditText et_repair_workorder_add_piece_userphone;
    private EditText et_repair_workorder_add_piece_otherusername;
    private EditText et_repair_workorder_add_piece_otheruserphone;
    private TextView tv_repair_workorder_add_piece_submit;
    private RecyclerView rv_repair_workorder_add_piece_photos;
    private ImageView iv_repair_workorder_add_piece_addimg;
    /**
     * The *_flag TextViews are required-field markers. The config callback in initData toggles
     * their visibility, and submit enforces the matching rules.
     */
    private TextView tv_repair_workorder_add_piece_reservetime_flag;

    private TextView tv_repair_workorder_add_piece_desc_flag;

    private TextView tv_repair_workorder_add_piece_photos_flag;

    private TextView tv_repair_workorder_add_piece_otherusername_flag;

    private TextView tv_repair_workorder_add_piece_otheruserphone_flag;
    /**
     * Stays null until the config request succeeds; the submit handler refuses to proceed while it
     * is null and requests the config again.
     */
    private RepairParamConfigDto mRepairParamConfig;
    
    private GetAreasUseCase getAreasUseCase;
    /**
     * Flat, depth-first list of area nodes built in getAreasSucceed. It is null until then and is
     * handed as-is to the area selection dialog.
     */
    private List<TreeNode> areaTreeNodeList;
    /**
     * Set only by the area dialog callback from the first selected node; submit rejects the form
     * while it is null.
     */
    private AreaDto selectedArea = null;
    
    private HttpGetRepairTypeGateway httpGetRepairTypeGateway;
    private GetRepairTypeUseCase getRepairTypeUseCase;
    /**
     * Flat type node list built when the repair type request succeeds, then passed to the type
     * dialog.
     */
    private List<TreeNode> typeTreeNodeList;
    private RepairTypeDto selectedType = null;
    
    /**
     * Always in "yyyy-MM-dd HH:mm" form. The code parses it by appending ":00", so changing the
     * pattern here also means changing the three parse sites.
     */
    private String selectedReserveTime = "";
    
    private HttpRepairImgUploadGateway httpRepairImgUploadGateway;
    private RepairImgUploadUseCase repairImgUploadUseCase;
    /**
     * The single list behind the photo row. Uploads append to it, deletion removes from it, the
     * adapter is given it, and submit sends it. Hiding the add button keeps it at three or fewer
     * entries.
     */
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>();
    private RepairWorkOrderAddImgAdapter repairWorkOrderAddImgAdapter;
    
    private HttpRepairWorkorderAddGateway httpRepairWorkorderAddGateway;
    private RepairWorkorderAddUseCase repairWorkorderAddUseCase;

    private HttpGetRepairParamConfigGateway httpGetRepairParamConfigGateway;

    private GetRepairParamConfigUseCase getRepairParamConfigUseCase;

    /**
     * Each dialog is kept in a field so its own callbacks and onDestroy can take it out of box 0.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog imgUploadDialog;
    private LoadingDialog loadingArea;
    private LoadingDialog loadingType;
    /**
     * Optional linked asset, set by the constructor or replaced by a successful QR scan. When
     * present, its id, name, code and SN go into the submitted request.
     */
    AssetInfoDto assetInfo;
    /**
     * Leaves assetInfo null, so initView shows the scan button and hides the asset card.
     */
    public RepairWorkorderAddPiece(){}
    public RepairWorkorderAddPiece(AssetInfoDto assetInfo) {
        this.assetInfo = assetInfo;
    }
    
    @Override
    public int layout() {
        return R.layout.repair_workorder_add_piece;
    }
    
    @Override
    public boolean back() {
        return true;
    }
    
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // Order matters. initView binds the views and creates the adapter, the initData callbacks
        // write to those views, and initListener attaches to the adapter and views, so none can
        // run before initView.
        super.onCreateView(parent, context);
        initView();
        initData();
        initListener();
    }
    
    private void initView() {
        // A spacer at the top is resized to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        
        // Registers for photo callbacks from the capture activity; onDestroy calls removeOutput to
        // undo this.
        AppContext.takePhotoInputPort.addOutput(this);
        
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("我要报修");

        layout_header_home = findViewById(R.id.layout_header_home);
        // The home button stays hidden unless an asset was passed in; see the header state set
        // further down.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        layout_header_home.setVisibility(View.GONE);

        layout_header_imgbtn = findViewById(R.id.layout_header_imgbtn);
        // The header image button becomes the QR scan entry point.
        layout_header_imgbtn.setImageResource(R.mipmap.icon_scan_black);
        layout_header_imgbtn.setVisibility(View.VISIBLE);
        
        et_repair_workorder_add_piece_devicename = findViewById(R.id.et_repair_workorder_add_piece_devicename);
        ll_repair_workorder_add_piece_areaname = findViewById(R.id.ll_repair_workorder_add_piece_areaname);
        tv_repair_workorder_add_piece_areaname = findViewById(R.id.tv_repair_workorder_add_piece_areaname);
        et_repair_workorder_add_piece_areadetail = findViewById(R.id.et_repair_workorder_add_piece_areadetail);
        ll_repair_workorder_add_piece_reservetime = findViewById(R.id.ll_repair_workorder_add_piece_reservetime);
        tv_repair_workorder_add_piece_reservetime = findViewById(R.id.tv_repair_workorder_add_piece_reservetime);
        ll_repair_workorder_add_piece_repairtype = findViewById(R.id.ll_repair_workorder_add_piece_repairtype);
        tv_repair_workorder_add_piece_repairtype = findViewById(R.id.tv_repair_workorder_add_piece_repairtype);
        et_repair_workorder_add_piece_desc = findViewById(R.id.et_repair_workorder_add_piece_desc);
        et_repair_workorder_add_piece_username = findViewById(R.id.et_repair_workorder_add_piece_username);
        et_repair_workorder_add_piece_userphone = findViewById(R.id.et_repair_workorder_add_piece_userphone);
        et_repair_workorder_add_piece_otherusername = findViewById(R.id.et_repair_workorder_add_piece_otherusername);
        et_repair_workorder_add_piece_otheruserphone = findViewById(R.id.et_repair_workorder_add_piece_otheruserphone);
        tv_repair_workorder_add_piece_submit = findViewById(R.id.tv_repair_workorder_add_piece_submit);
        rv_repair_workorder_add_piece_photos = findViewById(R.id.rv_repair_workorder_add_piece_photos);
        iv_repair_workorder_add_piece_addimg = findViewById(R.id.iv_repair_workorder_add_piece_addimg);
        tv_repair_workorder_add_piece_reservetime_flag = findViewById(R.id.tv_repair_workorder_add_piece_reservetime_flag);
        tv_repair_workorder_add_piece_desc_flag = findViewById(R.id.tv_repair_workorder_add_piece_desc_flag);
        tv_repair_workorder_add_piece_photos_flag = findViewById(R.id.tv_repair_workorder_add_piece_photos_flag);
        tv_repair_workorder_add_piece_otherusername_flag = findViewById(R.id.tv_repair_workorder_add_piece_otherusername_flag);
        tv_repair_workorder_add_piece_otheruserphone_flag = findViewById(R.id.tv_repair_workorder_add_piece_otheruserphone_flag);

        layout_header_imgbtn.setOnClickListener(v -> {
            // Opens the scan piece in box 0; the callback reads the scanned text only when the
            // scan ends with Result.OK.
            Boxes.getInstance().getBox(0).add(new QrcodeScanPiece(), (result2, piece) -> {
                if (result2 == Result.OK) {
                    String qrContent = ((QrcodeScanPiece) piece).result;
                    if (!TextUtils.isEmpty(qrContent)) {
                        ScanResultEntity scanResultEntity;
                        try{
                            // The scan text must be JSON for ScanResultEntity; a parse exception
                            // shows a toast and stops without changing any state.
                            scanResultEntity = new Gson().fromJson(qrContent,ScanResultEntity.class);
                        }catch (Exception e){
                            ToastUtil.showNormalToast(getContext(),"二维码格式不正确");
                            return;
                        }
                        // Both type and value must be non-empty; otherwise a parse-failure toast
                        // is shown.
                        if (null!=scanResultEntity&&!TextUtils.isEmpty(scanResultEntity.type)&&
                                !TextUtils.isEmpty(scanResultEntity.value)) {
                            // 资产详情查看的二维码
                            if ("data".equals(scanResultEntity.type)) {
                                // Only "data" codes whose value contains the asset detail path are
                                // acted on. Any other "data" value is ignored without a message.
                                if (scanResultEntity.value.contains("asset/api/v1/hqAssetInfo/detail")) {
                                    // The scanned value is used as the full request URL. The post
                                    // runs on the network executor, and the result is handed back
                                    // through the UI executor before any view is touched.
                                    Executors.getInstance().network(new Runnable() {
                                        @Override
                                        public void run() {
                                            StringResponse response = HttpTools.getInstance().post(scanResultEntity.value);
                                            ZysHttpResponse httpResponse = ZysApiUtil.parseResponse(response, AssetInfoDto.class);
                                            GetAssetInfoDetailResponse response2 = new GetAssetInfoDetailResponse();
                                            // Counts as success only when the response flag is
                                            // true and the parsed data is non-null.
                                            response2.success = httpResponse.success && httpResponse.data != null;
                                            Executors.getInstance().ui(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (response2.success) {
                                                        // Replaces any earlier asset, so the next submit
                                                        // carries the scanned asset. The scan button stays
                                                        // visible afterwards, so the user can scan again.
                                                        assetInfo = (AssetInfoDto) httpResponse.data;
                                                        updateAssetInfo();
                                                    } else {
                                                        ToastCompat.makeText(getContext(), httpResponse.errorMessage, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    });

                                }
                            } else {
                                // Any scan type other than "data" gets a toast naming the type.
                                ToastUtil.showNormalToast(getContext(), "类型：" + scanResultEntity.type + " 暂无处理");
                            }
                        }else{
                            ToastUtil.showNormalToast(getContext(),"解析失败");
                        }
                    }
                }
            });
        });

        // The asset card views are fields declared below initView; they must be bound here before
        // updateAssetInfo runs.
        assetInfoLayout = findViewById(R.id.repair_workorder_add_piece_asset_info_layout);
        assetCode = findViewById(R.id.tv_asset_admin_borrow_and_return_item_asset_code);
        assetName = findViewById(R.id.tv_asset_admin_borrow_and_return_item_asset_name);
        assetClass = findViewById(R.id.tv_asset_admin_borrow_and_return_item_asset_class);
        // Tapping the card opens the asset detail only while an asset is set; otherwise the tap
        // does nothing.
        assetInfoLayout.setOnClickListener(v -> {
            if (assetInfo != null) {
                Boxes.getInstance().getBox(0).add(new AssetInfoDetailPiece(assetInfo));
            }
        });
        // Sets the initial header state: with an asset, the scan button is hidden and home is
        // shown; without one, the reverse.
        if (assetInfo != null) {
            layout_header_imgbtn.setVisibility(View.GONE);
            layout_header_home.setVisibility(View.VISIBLE);
            updateAssetInfo();
        } else {
            layout_header_imgbtn.setVisibility(View.VISIBLE);
            layout_header_home.setVisibility(View.GONE);
        }

        // Horizontal layout with horizontal scrolling turned off. With at most three images the
        // row stays fixed in place.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_repair_workorder_add_piece_photos.setLayoutManager(linearLayoutManager);
        // The adapter starts with its own empty list; later setList calls switch it to
        // imgUploadDtoList.
        repairWorkOrderAddImgAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        rv_repair_workorder_add_piece_photos.setAdapter(repairWorkOrderAddImgAdapter);
    }

    private ConstraintLayout assetInfoLayout;
    private TextView assetCode;
    private TextView assetName;
    private TextView assetClass;

    /**
     * Shows the card with code, name and type name when an asset is set, or hides it and resets
     * the texts to "--". It is called from initView and the scan callback, and needs the card
     * views already bound.
     */
    final void updateAssetInfo() {
        if (assetInfo != null) {
            assetInfoLayout.setVisibility(View.VISIBLE);
            assetCode.setText(assetInfo.getAssetCode());
            assetName.setText(assetInfo.getAssetName());
            assetClass.setText(assetInfo.getAssetTypeName());
        } else {
            assetInfoLayout.setVisibility(View.GONE);
            assetCode.setText("--");
            assetName.setText("--");
            assetClass.setText("--");
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void initData() {

        // Each use case gets a gateway, the shared network and UI executors, and an output port
        // whose callbacks update this piece.
        httpGetRepairParamConfigGateway = new HttpGetRepairParamConfigGateway(HttpTools.getInstance().getHttpTool());
        getRepairParamConfigUseCase = new GetRepairParamConfigUseCase(
                httpGetRepairParamConfigGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetRepairParamConfigOutputPort() {
                    @Override
                    public void startRequesting() {
                    }

                    @Override
                    public void succeed(RepairParamConfigDto repairParamConfigDto) {
                        mRepairParamConfig = repairParamConfigDto;
                        // Each config flag shows or hides its required marker. INVISIBLE rather
                        // than GONE keeps the marker's space in the layout. The last line writes
                        // the configOther test negated, but its result is the same.
                        tv_repair_workorder_add_piece_reservetime_flag.setVisibility(mRepairParamConfig.configOrdered ? View.VISIBLE : View.INVISIBLE);
                        tv_repair_workorder_add_piece_desc_flag.setVisibility(mRepairParamConfig.configDesc ? View.VISIBLE : View.INVISIBLE);
                        tv_repair_workorder_add_piece_photos_flag.setVisibility(mRepairParamConfig.configImageBaoxiu ? View.VISIBLE : View.INVISIBLE);
                        tv_repair_workorder_add_piece_otherusername_flag.setVisibility(mRepairParamConfig.configOther ? View.VISIBLE : View.INVISIBLE);
                        tv_repair_workorder_add_piece_otheruserphone_flag.setVisibility(!mRepairParamConfig.configOther ? View.INVISIBLE : View.VISIBLE);
                    }

                    @Override
                    public void failed(String msg) {
                        Logs.get().e("获取报修参数配置失败：" + msg);
                        ToastCompat.makeText(getContext(), "获取报修参数配置失败：" + msg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Requested at once so the flags are usually ready before submit.
        getRepairParamConfigUseCase.getRepairParamConfig();

        // The presenter calls back into showLoading, hideLoading, showErrorMessage and
        // getAreasSucceed further down in this class.
        getAreasUseCase = new GetAreasUseCase(
                new HttpGetAreasGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetAreasPresenter(this)
        );
        getAreasUseCase.getAreas();
        
        httpGetRepairTypeGateway = new HttpGetRepairTypeGateway(HttpTools.getInstance().getHttpTool());
        getRepairTypeUseCase = new GetRepairTypeUseCase(
                httpGetRepairTypeGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetRepairTypeOutputPort() {
                    @Override
                    public void startRequesting() {
                        // A new dialog is created per request and stored so that succeed, failed
                        // or onDestroy can remove it.
                        loadingType = new LoadingDialog("正在获取报修类型");
                        Boxes.getInstance().getBox(0).add(loadingType);
                    }
    
                    @Override
                    public void succeed(List<RepairTypeDto> repairTypeDtoList) {
                        if (loadingType != null) {
                            Boxes.getInstance().getBox(0).remove(loadingType);
                        }
                        // Flattens the returned type tree into typeTreeNodeList for the type
                        // dialog.
                        buildTypeTreeList(repairTypeDtoList);
                    }
        
                    @Override
                    public void failed(String msg) {
                        if (loadingType != null) {
                            Boxes.getInstance().getBox(0).remove(loadingType);
                        }
                        Logs.get().e("获取报修类型失败：" + msg);
                        ToastCompat.makeText(getContext(), "获取报修类型失败：" + msg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        getRepairTypeUseCase.getRepairTypeList();
        
        httpRepairImgUploadGateway = new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(),0);
        repairImgUploadUseCase = new RepairImgUploadUseCase(
                httpRepairImgUploadGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Every upload creates a fresh dialog and overwrites the field, so only
                        // the latest one is tracked for removal.
                        imgUploadDialog = new LoadingDialog("正在上传报修图片");
                        Boxes.getInstance().getBox(0).add(imgUploadDialog);
                    }
    
                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        if (imgUploadDialog != null) {
                            Boxes.getInstance().getBox(0).remove(imgUploadDialog);
                        }
                        // Appends and then re-hands the same list to the adapter, so the list and
                        // the row stay in step.
                        imgUploadDtoList.add(repairImgUploadDto);
                        repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
                        
                        // Worked case: the third successful upload makes the size 3, so the add
                        // button is set to GONE; deleting one brings it back to 2, and
                        // deleteSelectedPhoto shows the button again.
                        if (imgUploadDtoList.size() >= 3) {
                            iv_repair_workorder_add_piece_addimg.setVisibility(View.GONE);
                        } else {
                            iv_repair_workorder_add_piece_addimg.setVisibility(View.VISIBLE);
                        }
                    }
        
                    @Override
                    public void failed(String msg) {
                        if (imgUploadDialog != null) {
                            Boxes.getInstance().getBox(0).remove(imgUploadDialog);
                        }
                        Logs.get().e("上传报修图片失败：" + msg);
                        ToastCompat.makeText(getContext(), "上传报修图片失败：" + msg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        
        httpRepairWorkorderAddGateway = new HttpRepairWorkorderAddGateway(HttpTools.getInstance().getHttpTool());
        repairWorkorderAddUseCase = new RepairWorkorderAddUseCase(
                httpRepairWorkorderAddGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairWorkorderAddOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在提交报修数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }
    
                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        // Closing with Result.OK tells whoever opened this piece that the work
                        // order was submitted.
                        remove(Result.OK);
                    }
    
                    @Override
                    public void failed(String msg) {
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        Logs.get().e("提交报修数据失败：" + msg);
                        ToastCompat.makeText(getContext(), "提交报修数据失败：" + msg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        
        // Reporter name and phone are prefilled from stored user info but stay editable; the phone
        // is format-checked at submit.
        et_repair_workorder_add_piece_username.setText(
                UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserName()
        );
        et_repair_workorder_add_piece_userphone.setText(
                UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getMobile()
        );

        // The default reservation is now plus 30 × 60 × 1000 = 1,800,000 ms. For example, 14:05:40
        // becomes "14:35", because the pattern drops the seconds.
        Date d = new Date();
        d = new Date(d.getTime() + 30 * 60 * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        selectedReserveTime = sdf.format(d);
        tv_repair_workorder_add_piece_reservetime.setText(selectedReserveTime);
    }
    
    private void initListener() {
        // Opens the area dialog with the current areaTreeNodeList and takes only the first
        // selected node. Its bean is cast back to AreaDto for submit.
        ll_repair_workorder_add_piece_areaname.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(
                new SelectAreaPiece("选择报修区域", areaTreeNodeList, true, 0),
                (result1, piece) -> {
                    if (result1 == Result.OK) {
                        List<TreeNode> selectedDatas = ((SelectAreaPiece) piece).getSelectedDatas();
                        tv_repair_workorder_add_piece_areaname.setText(selectedDatas.get(0).getName());
                        selectedArea = (AreaDto) selectedDatas.get(0).getBean();
                    }
                }
        ));
        
        // The picker returns a Date that is formatted with the same minute-level pattern, so the
        // stored string and the label always match.
        ll_repair_workorder_add_piece_reservetime.setOnClickListener(v -> showTimePicker(new DataSelectListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onSelect(Date date) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                selectedReserveTime = formatter.format(date);
                tv_repair_workorder_add_piece_reservetime.setText(formatter.format(date));
            }
        }));
        
        // The type dialog is filled from typeTreeNodeList; as with areas, only the first selected
        // node is used and its bean becomes selectedType.
        ll_repair_workorder_add_piece_repairtype.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(
                new SelectMultilevelTreeDialog("选择报修类型", typeTreeNodeList, false, true, 5, true),
                (result12, piece) -> {
                    if (result12 == Result.OK) {
                        List<TreeNode> selectDatas = ((SelectMultilevelTreeDialog) piece).getSelectedDatas();
                        tv_repair_workorder_add_piece_repairtype.setText(selectDatas.get(0).getName());
                        selectedType = (RepairTypeDto) selectDatas.get(0).getBean();
                    }
                }
        ));

        // 点击提交提报
        tv_repair_workorder_add_piece_submit.setOnClickListener(v -> {
            // Checks run in a fixed order; the first failing one shows its toast and returns, so
            // only one problem is reported per tap.
            if (selectedArea == null) {
                ToastCompat.makeText(getContext(), "请选择报修区域", Toast.LENGTH_SHORT).show();
                return;
            }

            if (selectedType == null) {
                ToastCompat.makeText(getContext(), "请选择报修类型", Toast.LENGTH_SHORT).show();
                return;
            }

            // Without the config the flag checks cannot run, so it re-requests the config and
            // aborts this submit.
            if (mRepairParamConfig == null) {
                ToastCompat.makeText(getContext(), "正在获取报修参数配置，请稍后重试", Toast.LENGTH_SHORT).show();
                getRepairParamConfigUseCase.getRepairParamConfig();
                return;
            }

            // Enforced only when configOrdered is set. For example, a choice of "10:00" parses to
            // 10:00:00; if the clock reads 10:00:30, now is greater and the submit is rejected.
            if (mRepairParamConfig.configOrdered) {
                long time = TimeUtil.stringToDateTime(selectedReserveTime + ":00").getTime();
                long now = new Date().getTime();
                if (now > time) {
                    ToastCompat.makeText(getContext(), "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (mRepairParamConfig.configDesc) {
                if (TextUtils.isEmpty(et_repair_workorder_add_piece_desc.getText().toString())) {
                    ToastCompat.makeText(getContext(), "请填写报修描述", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // A photo is required only under configImageBaoxiu; it is checked through the shared
            // upload list.
            if (mRepairParamConfig.configImageBaoxiu) {
                if (imgUploadDtoList == null || imgUploadDtoList.size() == 0) {
                    ToastCompat.makeText(getContext(), "请至少上传一张报修图片", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The reporter phone is always validated by CommonUtil.isPhoneNum, whatever the config
            // says.
            if (!CommonUtil.isPhoneNum(et_repair_workorder_add_piece_userphone.getText().toString())) {
                ToastCompat.makeText(getContext(), "提报人联系方式不正确！", Toast.LENGTH_SHORT).show();
                return;
            }

            // Under configOther, both the other-contact name and phone must be non-empty; the
            // phone format is not checked here.
            if (mRepairParamConfig.configOther) {
                if (TextUtils.isEmpty(et_repair_workorder_add_piece_otherusername.getText().toString())) {
                    ToastCompat.makeText(getContext(), "请填写其他联系人", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(et_repair_workorder_add_piece_otheruserphone.getText().toString())) {
                    ToastCompat.makeText(getContext(), "请填写其他联系人方式", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            submitWorkorder();
        });
        
        repairWorkOrderAddImgAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int position) {
                // Opens a preview using the path of the uploaded item at the tapped position.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(position).path));
            }
    
            @Override
            public void onClickDel(int position) {
                deleteSelectedPhoto(position);
            }
        });
        
        // The add button opens the capture-or-pick chooser; the resulting path comes back through
        // takePhoto.
        iv_repair_workorder_add_piece_addimg.setOnClickListener(v -> showChooseTakePhotoType());
    }
    
    private void showChooseTakePhotoType() {
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(
                new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
                    @Override
                    public void chooseTakePhoto() {
                        // Both choices launch MyTakePhotoActivity with the int extra "flag" set to
                        // 0 or 1. No activity result is read here; the path arrives through the
                        // registered TakePhotoOutputPort.
                        Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                        intent.putExtra("flag",0);
                        getContext().startActivity(intent);
                    }
    
                    @Override
                    public void chooseSelectPhoto() {
                        Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                        intent.putExtra("flag",1);
                        getContext().startActivity(intent);
                    }
                }
        ));
    }
    
    /**
     * Flattens the area tree depth-first, parent before children. For example, root A with child
     * B, which has child C, gives [A, B, C]. Each node keeps its areaId and parentId, and the
     * AreaDto as its bean.
     */
    private void buildAreaTreeList(List<AreaDto> list) {
        areaTreeNodeList = new ArrayList<>();
        for (AreaDto dto : list) {
            TreeNode node = new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto);
            areaTreeNodeList.add(node);
            buildAreaChildTree(dto);
        }
    }
    
    /**
     * Recurses through areaVos. Every level needs a non-null list; an empty list ends that branch.
     */
    private void buildAreaChildTree(AreaDto pDto) {
        List<AreaDto> list = pDto.areaVos;
        for (AreaDto dto : list) {
            TreeNode node = new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto);
            areaTreeNodeList.add(node);
            buildAreaChildTree(dto);
        }
    }
    
    /**
     * Builds the type list the same way as the area list, using repairTypeConfigId and parentId as
     * node links.
     */
    private void buildTypeTreeList(List<RepairTypeDto> list) {
        typeTreeNodeList = new ArrayList<>();
        for (RepairTypeDto dto : list) {
            TreeNode node = new TreeNode(dto.repairTypeConfigId, dto.parentId, dto.repairTypeConfigName, dto);
            typeTreeNodeList.add(node);
            buildTypeChildTree(dto);
        }
    }
    
    /**
     * Recurses through typeConfigVoList; each level needs a non-null list, and an empty one ends
     * the branch.
     */
    private void buildTypeChildTree(RepairTypeDto pDto) {
        List<RepairTypeDto> list = pDto.typeConfigVoList;
        for (RepairTypeDto dto : list) {
            TreeNode node = new TreeNode(dto.repairTypeConfigId, dto.parentId, dto.repairTypeConfigName, dto);
            typeTreeNodeList.add(node);
            buildTypeChildTree(dto);
        }
    }
    
    private void showTimePicker(DataSelectListener dataSelectListener) {
        // The selectable range runs from the current moment to one year later. setType turns on
        // year through minute and turns off seconds, matching the stored pattern.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (dataSelectListener != null) {
                    dataSelectListener.onSelect(date);
                }
            }
        }).setRangDate(
                startDate, endDate
        ).setType(new boolean[]{true, true, true, true, true, false}).build();
        Calendar selectedDate = Calendar.getInstance();
        // Opens on the current selectedReserveTime, so the picker shows the default or the last
        // choice.
        selectedDate.setTime(TimeUtil.stringToDateTime(selectedReserveTime + ":00"));
        pvTime.setDate(selectedDate);
        pvTime.setTitleText("选择预约时间");
        pvTime.show();
    }
    
    @Override
    public void onDestroy() {
        // Unregisters from photo callbacks and removes any loading dialogs still held. It then
        // calls remove() before the superclass cleanup.
        AppContext.takePhotoInputPort.removeOutput(this);
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        if (imgUploadDialog != null) {
            Boxes.getInstance().getBox(0).remove(imgUploadDialog);
        }
        if (loadingArea != null) {
            Boxes.getInstance().getBox(0).remove(loadingArea);
        }
        if (loadingType != null) {
            Boxes.getInstance().getBox(0).remove(loadingType);
        }
        remove();
        super.onDestroy();
    }
    
    @Override
    public void takePhoto(String path) {
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        request.file = new File(path);
        repairImgUploadUseCase.repairImgUpload(request);
    }
    
    /**
     * Asks for confirmation first. The index captured at click time is removed from the shared
     * list, then the add button is shown again once the list is below three.
     */
    private void deleteSelectedPhoto(int index) {
        Boxes.getInstance().getBox(0).add(
                new ConfirmPiece("确定删除该图片吗？"),
                (result, piece) -> {
                    if (result == Result.OK) {
                        imgUploadDtoList.remove(index);
                        if (imgUploadDtoList.size() < 3) {
                            iv_repair_workorder_add_piece_addimg.setVisibility(View.VISIBLE);
                        }
                        
                        repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
                    }
                }
        );
    }
    
    private void submitWorkorder() {
        RepairWorkorderAddRequest request = new RepairWorkorderAddRequest();
        request.repairAreaId = Integer.valueOf(selectedArea.areaId);
        request.repairAreaName = selectedArea.areaName;
        request.repairTypeId = selectedType.repairTypeConfigId;
        request.repairTypeName = selectedType.repairTypeConfigName;
        // Sent as epoch milliseconds of the minute string with ":00" appended, so seconds are
        // always zero.
        request.reservationTime = TimeUtil.stringToDateTime(selectedReserveTime + ":00").getTime();
        request.repairAreaDetail = et_repair_workorder_add_piece_areadetail.getText().toString();
        request.repairDesc = et_repair_workorder_add_piece_desc.getText().toString();
        request.repairUserName = et_repair_workorder_add_piece_username.getText().toString();
        request.repairUserPhone = et_repair_workorder_add_piece_userphone.getText().toString();
        // The user id comes from stored user info at submit time, not from the editable name or
        // phone fields.
        request.repairUserId = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId();
        request.repairOtherUserName = et_repair_workorder_add_piece_otherusername.getText().toString();
        request.repairOtherUserPhone = et_repair_workorder_add_piece_otheruserphone.getText().toString();
        request.repairDeviceName = et_repair_workorder_add_piece_devicename.getText().toString();
        // The shared upload list object itself is attached, not a copy made here.
        request.repairImgVoList = imgUploadDtoList;
        // The asset fields are set only when an asset is linked; otherwise they keep the request's
        // defaults.
        if (assetInfo != null) {
            request.assetInfoId = assetInfo.getAssetId();
            request.assetInfoName = assetInfo.getAssetName();
            request.assetInfoCode = assetInfo.getAssetCode();
            request.assetInfoSn = assetInfo.getAssetSn();
        }
        repairWorkorderAddUseCase.repairWorkorderAdd(request);
    }
    
    @Override
    public void showLoading(String s) {
        // Each presenter loading call creates and stores a new area dialog.
        loadingArea = new LoadingDialog(s);
        Boxes.getInstance().getBox(0).add(loadingArea);
    }
    
    @Override
    public void hideLoading() {
        // The area dialog is dismissed through its own remove(), unlike the others, which are
        // taken out through box 0.
        if (loadingArea != null) {
            loadingArea.remove();
        }
    }
    
    @Override
    public void showErrorMessage(String s) {
        Logs.get().e("获取报修区域失败：" + s);
        ToastCompat.makeText(getContext(), "获取报修区域失败：" + s, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void getAreasSucceed(List<AreaDto> areaDtoList) {
        // Flattens the loaded areas into areaTreeNodeList for the area dialog.
        buildAreaTreeList(areaDtoList);
    }
}
