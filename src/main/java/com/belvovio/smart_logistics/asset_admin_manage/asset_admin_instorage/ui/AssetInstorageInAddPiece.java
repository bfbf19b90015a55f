/*
 * Drives the form for putting a new asset into storage. The user picks an asset category, a
 * standard asset of that category, an owning company, a storage area, a keeper from that company's
 * staff, a source and dates, then attaches a picture, fills extended properties and submits. On
 * creation, the category, company and area lists load one after another on the network executor
 * behind a loading dialog, and each is flattened into tree nodes for the tree selection dialogs.
 * Other lookups go through use cases whose presenters call the view methods at the end of the
 * class, which refill the shared lists and widgets. Choices cascade: a new category reloads its
 * standard assets, a new standard asset reloads the extended properties, and a new company reloads
 * the staff and clears the keeper.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.AssetSourceEnum;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.adapter.AssetExtendInfoAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.gateway.HttpAddAssetGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor.AddAssetRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor.AddAssetUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.ui.AddAssetPresenter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.ui.AddAssetView;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity.InstorageOrderTypeEntity;
import com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.dto.ExtPropListDto;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway.HttpGetAssetStandardInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway.dto.AssetStandardInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info.interactor.GetAssetStandardInfoUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info.ui.GetAssetStandardInfoPresenter;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info.ui.GetAssetStandardInfoView;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.HttpGetAssetStandardInfoExtendGateway;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.dto.AssetStandardInfoExtendDto;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.interactor.GetAssetStandardInfoExtendUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.ui.GetAssetStandardInfoExtendPresenter;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.ui.GetAssetStandardInfoExtendView;
import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.GetAssetTypeGateway;
import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.HttpGetAssetTypeGateway;
import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.dto.AssetTypeDto;
import com.belvovio.smart_logistics.asset_manage.asset_type.interactor.GetAssetTypeResponse;
import com.belvovio.smart_logistics.asset_manage.asset_upload_picture.gateway.HttpUploadAssetPictureGateway;
import com.belvovio.smart_logistics.asset_manage.asset_upload_picture.interactor.UploadAssetPictureUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_upload_picture.ui.UploadAssetPicturePresenter;
import com.belvovio.smart_logistics.asset_manage.asset_upload_picture.ui.UploadAssetPictureView;
import com.belvovio.smart_logistics.get_area.gateway.GetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasResponse;
import com.belvovio.smart_logistics.get_employee.gateway.HttpGetEmployeeListGateway;
import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;
import com.belvovio.smart_logistics.get_employee.interactor.GetEmployeeListUseCase;
import com.belvovio.smart_logistics.get_employee.ui.GetEmployeeListPresenter;
import com.belvovio.smart_logistics.get_employee.ui.GetEmployeeListView;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.GetBaseCompanyGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.HttpGetBaseCompanyGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.dto.BaseCompanyDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor.GetBaseCompanyResponse;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.adapter.RepairWorkOrderAddImgAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.ChooseTakePhotoTypePiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.activity.ActivityResultReceiver;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the view for five use cases and as an output of the shared take-photo port. Results
 * from the use cases built in initData come back through the overrides at the end of the class,
 * and a photo path from the port comes in through takePhoto.
 */
public class AssetInstorageInAddPiece extends GuiPiece implements
        TakePhotoOutputPort,

        GetAssetStandardInfoView,
        GetAssetStandardInfoExtendView,
        GetEmployeeListView,
        UploadAssetPictureView,
        AddAssetView {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private LinearLayout assetTypeLayout;
    private TextView assetType;
    private LinearLayout assetLayout;
    private TextView assetName;
    private TextView brand;
    private TextView spec;
    private TextView unit;
    private EditText sn;
    private LinearLayout companyLayout;
    private TextView company;
    private LinearLayout storageAreaLayout;
    private TextView storageArea;
    private LinearLayout administratorLayout;
    private TextView administrator;
    private LinearLayout sourceLayout;
    private TextView source;
    private LinearLayout purchaseDateLayout;
    private TextView purchaseDate;
    private EditText storeAddress;
    private EditText durableYears;
    private EditText price;
    private EditText remarks;

    private RecyclerView imageRecycler;
    private ImageView addImage;

    private RecyclerView extendRecycler;
    private LinearLayout extendRecyclerLayout;

    private EditText provider;
    private EditText providerContact;
    private EditText contactNumber;
    private LinearLayout maintenanceDeadlineLayout;
    private TextView maintenanceDeadline;
    private EditText maintenanceInstructions;

    private TextView submit;

    /**
     * Flattened tree nodes for the three tree selection dialogs. They are cleared and refilled on
     * the network executor in initData, so a dialog opened before loading ends shows whatever the
     * list holds at that moment, possibly nothing.
     */
    private List<TreeNode> companyList = new ArrayList<>();
    private List<TreeNode> assetTypeList = new ArrayList<>();
    /**
     * Standard assets of the currently chosen category. resetAsset clears the list and
     * getAssetStandardInfoSucceed refills it, and the asset picker's position maps straight onto
     * an element here.
     */
    private List<AssetStandardInfoDto> assetList = new ArrayList<>();
    private List<TreeNode> areaList = new ArrayList<>();
    /**
     * Staff of the currently chosen company. The company callback clears it before asking for the
     * new company's staff, so a keeper from another company cannot be picked while the request is
     * pending.
     */
    private List<EmployeeDto> employeeList = new ArrayList<>();
    /**
     * Holds the five fixed source entries added in initListener. The picker shows them in
     * insertion order.
     */
    private List<InstorageOrderTypeEntity> sourceList = new ArrayList<>();
    /**
     * Holds the chosen source's typeId, not its position in sourceList. It stays -1 until a source
     * is chosen, and addAsset rejects any value below 1.
     */
    private int selectedSourceIndex = -1;

    /**
     * Current selections. Each is null until chosen, apart from selectPurchaseDate, which
     * initListener presets to today. addAsset requires all of them except
     * selectMaintenanceDeadline, which is sent only when set.
     */
    private AssetTypeDto selectAssetType;
    private AssetStandardInfoDto selectAsset;
    private BaseCompanyDto selectCompany;
    private EmployeeDto selectAdministrator;
    private AreaDto selectArea;
    private Date selectPurchaseDate;
    private Date selectMaintenanceDeadline;

    private GetAssetTypeGateway getAssetTypeGateway;
    private GetBaseCompanyGateway getCompanyGateway;
    private GetAreasGateway getAreasGateway;
    private GetAssetStandardInfoUseCase getAssetStandardInfoUseCase;
    private GetAssetStandardInfoExtendUseCase getAssetStandardInfoExtendUseCase;
    private GetEmployeeListUseCase getEmployeeUseCase;
    private UploadAssetPictureUseCase uploadPictureUseCase;
    private AddAssetUseCase addAssetUseCase;

    /**
     * A single field shared by initData and showLoading. Whichever of hideLoading or
     * initDataFailed runs removes the dialog this field references at that moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * imgUploadDtoList is the working copy of the attached pictures and is pushed to the adapter
     * with setList after every change. On submit, the url of the adapter's first item becomes the
     * request's picture url.
     */
    private RepairWorkOrderAddImgAdapter repairWorkOrderAddImgAdapter;
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>();

    /**
     * Replaced with a new adapter each time extended properties arrive, and null until the first
     * arrival. addAsset reads its data by the same index as the recycler's child views.
     */
    private AssetExtendInfoAdapter extendAdapter;

    @Override
    public int layout() {
        return R.layout.piece_asset_instorage_in_add;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // initView must run first, since initListener attaches listeners to the views and the
        // image adapter it creates. initData then builds the use cases that those listeners call
        // later on clicks.
        super.onCreateView(parent, context);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // 状态栏占位
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        // Registers this piece as an output of the shared take-photo port so photo paths reach
        // takePhoto. onDestroy removes the registration.
        AppContext.takePhotoInputPort.addOutput(this);

        // 头部
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back closes this piece without a result, while home hands control to the app-wide
        // go-home handler.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("新增资产入库");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        assetTypeLayout = (LinearLayout) findViewById(R.id.piece_asset_instorage_in_add_assettype_layout);
        assetType = (TextView) findViewById(R.id.piece_asset_instorage_in_add_assettype);
        assetLayout = (LinearLayout) findViewById(R.id.piece_asset_instorage_in_add_asset_layout);
        assetName = (TextView) findViewById(R.id.piece_asset_instorage_in_add_asset);
        brand = (TextView) findViewById(R.id.piece_asset_instorage_in_add_brand);
        spec = (TextView) findViewById(R.id.piece_asset_instorage_in_add_spec);
        unit = (TextView) findViewById(R.id.piece_asset_instorage_in_add_unit);

        sn = (EditText) findViewById(R.id.piece_asset_instorage_in_add_sn);
        companyLayout = (LinearLayout) findViewById(R.id.piece_asset_instorage_in_add_company_layout);
        company = (TextView) findViewById(R.id.piece_asset_instorage_in_add_company);
        storageAreaLayout = (LinearLayout) findViewById(R.id.piece_asset_instorage_in_add_storage_area_layout);
        storageArea = (TextView) findViewById(R.id.piece_asset_instorage_in_add_storage_area);
        administratorLayout = (LinearLayout) findViewById(R.id.piece_asset_instorage_in_add_administrator_layout);
        administrator = (TextView) findViewById(R.id.piece_asset_instorage_in_add_administrator);
        sourceLayout = (LinearLayout) findViewById(R.id.piece_asset_instorage_in_add_source_layout);
        source = (TextView) findViewById(R.id.piece_asset_instorage_in_add_source);
        purchaseDateLayout = (LinearLayout) findViewById(R.id.piece_asset_instorage_in_add_purchase_date_layout);
        purchaseDate = (TextView) findViewById(R.id.piece_asset_instorage_in_add_purchase_date);
        storeAddress = (EditText) findViewById(R.id.piece_asset_instorage_in_add_store_address);
        durableYears = (EditText) findViewById(R.id.piece_asset_instorage_in_add_durable_years);
        price = (EditText) findViewById(R.id.piece_asset_instorage_in_add_durable_price);
        remarks = (EditText) findViewById(R.id.piece_asset_instorage_in_add_remarks);

        imageRecycler = (RecyclerView) findViewById(R.id.rv_asset_admin_archives_add_photos);
        addImage = (ImageView) findViewById(R.id.iv_asset_admin_archives_add_addimg);
        extendRecyclerLayout = (LinearLayout) findViewById(R.id.ll_asset_admin_archives_add_attr);
        extendRecycler = (RecyclerView) findViewById(R.id.piece_asset_instorage_in_add_extend_recycler);

        provider = (EditText) findViewById(R.id.piece_asset_instorage_in_add_provider);
        providerContact = (EditText) findViewById(R.id.piece_asset_instorage_in_add_contact);
        contactNumber = (EditText) findViewById(R.id.piece_asset_instorage_in_add_contact_number);
        maintenanceDeadlineLayout = (LinearLayout) findViewById(R.id.piece_asset_instorage_in_add_maintenance_deadline_layout);
        maintenanceDeadline = (TextView) findViewById(R.id.piece_asset_instorage_in_add_maintenance_deadline);
        maintenanceInstructions = (EditText) findViewById(R.id.piece_asset_instorage_in_add_maintenance_instructions);

        submit = (TextView) findViewById(R.id.piece_asset_instorage_in_add_submit);
        // Submitting runs every validation in addAsset each time; nothing is sent until they all
        // pass.
        submit.setOnClickListener(v -> addAsset());

        // Lays the pictures out in a row and turns off horizontal scrolling, so the row does not
        // scroll.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageRecycler.setLayoutManager(linearLayoutManager);
        // Starts empty; later updates replace the adapter's data with setList instead of creating
        // a new adapter.
        repairWorkOrderAddImgAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        imageRecycler.setAdapter(repairWorkOrderAddImgAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        extendRecycler.setLayoutManager(linearLayoutManager1);
        // The extended-property list is vertical with fixed size; its adapter is only attached
        // when properties arrive.
        extendRecycler.setHasFixedSize(true);

    }

    private void initListener() {

        addImage.setOnClickListener(v -> showChooseTakePhotoType());
        // Tapping a picture opens a full view of it by its path, and the delete icon goes through
        // a confirmation in deleteSelectedPhoto.
        repairWorkOrderAddImgAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int position) {
                Boxes.getInstance().getBox(0)
                        .add(new ShowRepairImgPiece(imgUploadDtoList.get(position).path));
            }

            @Override
            public void onClickDel(int position) {
                deleteSelectedPhoto(position);
            }
        });

        // Takes the first selected node's bean as the category. On OK the category text updates
        // and resetAsset clears the asset fields and requests the standard assets of the new
        // category; cancelling leaves everything as it was.
        assetTypeLayout.setOnClickListener(v -> Boxes.getInstance().getBox(0)
                .add(new SelectMultilevelTreeDialog("选择资产分类", assetTypeList, false, false, 5, true), (result, piece) -> {
                    if (result == Result.OK) {
                        AssetTypeDto selAssetTypeDto = (AssetTypeDto) ((TreeNode) ((SelectMultilevelTreeDialog) piece).getSelectedDatas().get(0)).getBean();
                        assetType.setText(selAssetTypeDto.getTypeName());
                        selectAssetType = selAssetTypeDto;
                        resetAsset();
                    }
                }));

        assetLayout.setOnClickListener(v -> {
            // With no standard assets loaded, for example before any category is chosen or while
            // the request is still pending, it shows a no-data toast instead of opening the
            // picker.
            if (assetList != null && assetList.size() > 0) {
                // options1 is the picked row's position in assetList, and setAsset uses it
                // directly as the list index.
                OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v1) -> setAsset(options1));
                builder.setSelectOptions(assetList.indexOf(selectAsset));
                builder.setTitleText("选择资产");
                builder.setSubmitText("确定");
                builder.setCancelText("取消");
                builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
                builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
                builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
                builder.setContentTextSize(20);
                builder.setOutSideCancelable(true);
                OptionsPickerView pvOptions = builder.build();
                pvOptions.setPicker(assetList);
                pvOptions.show();
            } else {
                ToastCompat.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
            }
        });

        // On OK the company is stored and employeeList is emptied before fetching the staff of the
        // new orgId. The keeper is then cleared, so a submitted keeper always comes from a choice
        // made after the last company change.
        companyLayout.setOnClickListener(v -> Boxes.getInstance().getBox(0)
                .add(new SelectMultilevelTreeDialog("选择所属公司", companyList, false, false, 5, true), (result, piece) -> {
                    if (result == Result.OK) {
                        BaseCompanyDto companyDto = (BaseCompanyDto) ((TreeNode) ((SelectMultilevelTreeDialog) piece).getSelectedDatas().get(0)).getBean();
                        company.setText(companyDto.getOrgName());
                        selectCompany = companyDto;
                        employeeList.clear();
                        getEmployeeUseCase.getEmployee(String.valueOf(selectCompany.getOrgId()));
                        resetAdministrator();
                    }
                }));

        // Only stores the chosen area and shows its name; no other selection depends on it.
        storageAreaLayout.setOnClickListener(v -> Boxes.getInstance().getBox(0)
                .add(new SelectMultilevelTreeDialog("选择存放区域", areaList, false, false, 5, true), (result, piece) -> {
                    if (result == Result.OK) {
                        AreaDto areaDto = (AreaDto) ((TreeNode) ((SelectMultilevelTreeDialog) piece).getSelectedDatas().get(0)).getBean();
                        storageArea.setText(areaDto.areaName);
                        selectArea = areaDto;
                    }
                }));

        administratorLayout.setOnClickListener(v -> {

            // The staff list is filled asynchronously after a company is chosen, so tapping here
            // earlier, or before the reply arrives, gives the no-data toast.
            if (employeeList != null && employeeList.size() > 0) {
                OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v1) -> {
                    selectAdministrator = employeeList.get(options1);
                    administrator.setText(selectAdministrator.userName);
                });
                builder.setSelectOptions(employeeList.indexOf(selectAdministrator));
                builder.setTitleText("选择管理员");
                builder.setSubmitText("确定");
                builder.setCancelText("取消");
                builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
                builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
                builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
                builder.setContentTextSize(20);
                builder.setOutSideCancelable(true);
                OptionsPickerView pvOptions = builder.build();
                pvOptions.setPicker(employeeList);
                pvOptions.show();
            } else {
                ToastCompat.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
            }

        });

        // Builds the five fixed source options from AssetSourceEnum, each keeping the enum's index
        // as typeId and its string form as the shown name.
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.GOURU.getIndex(), AssetSourceEnum.GOURU.toString()));
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.ZULIN.getIndex(), AssetSourceEnum.ZULIN.toString()));
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.ZIJIAN.getIndex(), AssetSourceEnum.ZIJIAN.toString()));
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.JUANZENG.getIndex(), AssetSourceEnum.JUANZENG.toString()));
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.NEIBUGOURU.getIndex(), AssetSourceEnum.NEIBUGOURU.toString()));

        sourceLayout.setOnClickListener(v -> {

            // Stores the entry's typeId, not the picked position, in selectedSourceIndex and shows
            // the entry's name.
            OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v1) -> {
                selectedSourceIndex = sourceList.get(options1).typeId;
                String tx = sourceList.get(options1).typeName;
                source.setText(tx);
            });
            builder.setSelectOptions(selectedSourceIndex);
            builder.setTitleText("选择来源");
            builder.setSubmitText("确定");
            builder.setCancelText("取消");
            builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
            builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
            builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
            builder.setContentTextSize(20);
            builder.setOutSideCancelable(true);
            OptionsPickerView pvOptions = builder.build();
            pvOptions.setPicker(sourceList);
            pvOptions.show();

        });

        // The purchase date defaults to today and is shown right away, so addAsset can always read
        // selectPurchaseDate.
        selectPurchaseDate = new Date();
        purchaseDate.setText(TimeUtil.dateFormat(selectPurchaseDate, "yyyy-MM-dd"));

        purchaseDateLayout.setOnClickListener(v -> {
            DataSelectListener listener = date -> {
                selectPurchaseDate = date;
                purchaseDate.setText(TimeUtil.dateFormat(date, "yyyy-MM-dd"));
            };
            // Opens the picker on the current purchase date, or on today if there is none.
            showDatePicker(listener, "选择购入日期", selectPurchaseDate == null ? new Date() : selectPurchaseDate);
        });

        maintenanceDeadlineLayout.setOnClickListener(v -> {
            DataSelectListener listener = date -> {
                selectMaintenanceDeadline = date;
                maintenanceDeadline.setText(TimeUtil.dateFormat(date, "yyyy-MM-dd"));
            };
            // The maintenance deadline has no default; the picker opens on today until one is
            // chosen, and the label stays empty until then.
            showDatePicker(listener, "选择日期", selectMaintenanceDeadline == null ? new Date() : selectMaintenanceDeadline);
        });
    }

    /**
     * Clears both the stored keeper and its label so the two cannot disagree after a company
     * change.
     */
    private void resetAdministrator() {
        selectAdministrator = null;
        administrator.setText("");
    }

    /**
     * Fills the read-only fields from the chosen standard asset and shows the stored price divided
     * by 100, so a stored 12345 reads "123.45". The service life text is prefilled but stays
     * editable. Because assetList is only filled after a category is chosen, selectAssetType is
     * set whenever this runs, and both ids go into the extended-property request.
     */
    private void setAsset(int options) {
        selectAsset = assetList.get(options);
        assetName.setText(selectAsset.assetName);
        brand.setText(selectAsset.assetBrand);
        spec.setText(selectAsset.assetSpec);
        unit.setText(selectAsset.assetUnit);
        durableYears.setText(String.valueOf(selectAsset.assetServiceLife));
        price.setText(String.valueOf(selectAsset.assetPrice / 100.0));

        // 替换掉上一个标准资产带入的图片
        if (imgUploadDtoList.size() > 0) {
            imgUploadDtoList.remove(0);
            if (imgUploadDtoList.size() < 1) {
                addImage.setVisibility(View.VISIBLE);
            }
            repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
        }

        // A picture is carried over only when both directory and picture url are non-empty. The
        // display path joins them, the upload url keeps only the picture url, and the add button
        // hides because a picture is now attached.
        if (!TextUtils.isEmpty(selectAsset.directory) && !TextUtils.isEmpty(selectAsset.assetPicUrl)) {
            RepairImgUploadDto imgUpload = new RepairImgUploadDto();
            imgUpload.path = selectAsset.directory + selectAsset.assetPicUrl;
            imgUpload.url = selectAsset.assetPicUrl;
            imgUploadDtoList.add(imgUpload);
            repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
            addImage.setVisibility(View.GONE);
        }
        getAssetStandardInfoExtendUseCase.getAssetStandardInfoExtend(String.valueOf(selectAssetType.getTypeId()), String.valueOf(selectAsset.assetId));
    }

    /**
     * Clears the fields that setAsset fills and the asset choice, then asks for the standard
     * assets of the current category. The list stays empty until getAssetStandardInfoSucceed
     * refills it.
     */
    private void resetAsset() {

        assetName.setText("");
        brand.setText("");
        spec.setText("");
        unit.setText("");
        durableYears.setText("");
        price.setText("");
        selectAsset = null;
        assetList.clear();
        getAssetStandardInfoUseCase.getAssetStandardInfo(String.valueOf(selectAssetType.getTypeId()));
    }

    /**
     * Builds every use case with an HTTP gateway, the network and UI executors and a presenter
     * that calls back into this piece. The tree lists are then loaded directly through their
     * gateways.
     */
    private void initData() {
        getAssetStandardInfoUseCase = new GetAssetStandardInfoUseCase(new HttpGetAssetStandardInfoGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetAssetStandardInfoPresenter(this));
        getAssetStandardInfoExtendUseCase = new GetAssetStandardInfoExtendUseCase(new HttpGetAssetStandardInfoExtendGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetAssetStandardInfoExtendPresenter(this));
        getEmployeeUseCase = new GetEmployeeListUseCase(new HttpGetEmployeeListGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetEmployeeListPresenter(this));
        uploadPictureUseCase = new UploadAssetPictureUseCase(new HttpUploadAssetPictureGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new UploadAssetPicturePresenter(this));
        addAssetUseCase = new AddAssetUseCase(new HttpAddAssetGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new AddAssetPresenter(this));
        // 初始化依赖
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // 初始化网关服务
                getAssetTypeGateway = new HttpGetAssetTypeGateway();
                getCompanyGateway = new HttpGetBaseCompanyGateway();
                getAreasGateway = new HttpGetAreasGateway();
                loadingDialog = new LoadingDialog("正在获取数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
                // The three fetches run in a fixed order, and each starts only if the one before
                // succeeded. The first failure stops the chain and goes to initDataFailed with
                // that response's error message, and lists already filled keep their data.
                Executors.getInstance().network(new Runnable() {
                    @Override
                    public void run() {
                        GetAssetTypeResponse assetTypeResponse = getAssetTypeGateway.getAssetTypeList(1);
                        if (assetTypeResponse.success) {
                            assetTypeList.clear();
                            assetTypeList.addAll(buildAssetTypeTreeList(assetTypeResponse.data));
                            GetBaseCompanyResponse companyResponse = getCompanyGateway.getBaseCompanyList();
                            if (companyResponse.success) {
                                companyList.clear();
                                companyList.addAll(buildCompanyTreeList(companyResponse.data));
                                GetAreasResponse areasResponse = getAreasGateway.getAreas();
                                if (areasResponse.success) {
                                    areaList.clear();
                                    areaList.addAll(buildAreaTreeList(areasResponse.areaList));
                                    // The loading dialog is removed only after all three lists
                                    // have loaded, and the removal is sent back to the UI executor
                                    // because this code runs on the network executor.
                                    Executors.getInstance().ui(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadingDialog != null) {
                                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                                            }
                                        }
                                    });
                                } else {
                                    initDataFailed(areasResponse.errorMessage);
                                }
                            } else {
                                initDataFailed(companyResponse.errorMessage);
                            }
                        } else {
                            initDataFailed(assetTypeResponse.errorMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so with no company and no
     * area chosen only the company prompt appears. The request is sent only when every check, each
     * required extended property and the service life number pass.
     */
    private void addAsset() {
        if (selectAssetType == null) {
            ToastCompat.makeText(getContext(), "请选择资产分类", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectAsset == null) {
            ToastCompat.makeText(getContext(), "请选择资产", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectCompany == null) {
            ToastCompat.makeText(getContext(), "请选择所属公司", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectArea == null) {
            ToastCompat.makeText(getContext(), "请选择存放区域", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectAdministrator == null) {
            ToastCompat.makeText(getContext(), "请选择管理员", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any value below 1, including the initial -1, counts as no source chosen.
        if (selectedSourceIndex < 1) {
            ToastCompat.makeText(getContext(), "请选择来源", Toast.LENGTH_SHORT).show();
            return;
        }

        // Pairs each on-screen child of the extended-property list with the adapter item at the
        // same index. The property name comes from the item's hint label and the value from its
        // text field, both trimmed.
        List<ExtPropListDto> extendList = new ArrayList<>();
        for (int i = 0; i < extendRecycler.getChildCount(); i++) {
            ExtPropListDto extendInfo = new ExtPropListDto();
            AssetStandardInfoExtendDto infoExtendDto = (AssetStandardInfoExtendDto) extendAdapter.getData().get(i);

            View child = extendRecycler.getChildAt(i);
            TextView hint = (TextView) child.findViewById(R.id.asset_extend_info_item_hint);
            EditText value = (EditText) child.findViewById(R.id.asset_extend_info_item_value);

            extendInfo.extPropName = hint.getText().toString().trim();
            extendInfo.extPropValue = value.getText().toString().trim();

            // A filled value is always sent. An empty value is left out unless its property is
            // required, in which case submission stops with a prompt naming that property.
            if (!TextUtils.isEmpty(extendInfo.extPropValue)) {
                extendList.add(extendInfo);
            } else if (infoExtendDto.extPropRequired) {
                ToastCompat.makeText(getContext(), "请输入" + extendInfo.extPropName, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        AddAssetRequest request = new AddAssetRequest();
        // The asset id and asset code are sent as empty strings; only the SN comes from user input
        // among the identifiers.
        request.assetId = "";
        request.assetTypeId = String.valueOf(selectAssetType.getTypeId());
        request.standardAssetId = String.valueOf(selectAsset.assetId);
        request.assetName = selectAsset.assetName;
        request.assetCode = "";//资产编码
        request.assetSn = sn.getText().toString().trim();//资产SN
        request.assetBrand = selectAsset.assetBrand;
        request.assetSpec = selectAsset.assetSpec;
        request.assetUnit = selectAsset.assetUnit;

        // Sends the standard asset's stored price without the division used for display, so a
        // field showing "123.45" is sent as "12345".
        request.assetPrice = String.valueOf(selectAsset.assetPrice);

        // The service life must parse as an int after trimming. An empty field or text like "5.5"
        // shows the invalid-years toast and stops submission, while " 5 " is sent as "5".
        String durableYearsStr = durableYears.getText().toString().trim();
        int durableYearsValue;
        try {
            durableYearsValue = Integer.parseInt(durableYearsStr);
        } catch (NumberFormatException e) {
            ToastCompat.makeText(getContext(), "请输入合法的年限", Toast.LENGTH_SHORT).show();
            return;
        }
        request.assetServiceLife = String.valueOf(durableYearsValue);

        // Only the first attached picture's url is sent; with no pictures the field is left unset.
        if (repairWorkOrderAddImgAdapter.getData() != null && repairWorkOrderAddImgAdapter.getData().size() > 0) {
            request.assetPicUrl = ((RepairImgUploadDto) repairWorkOrderAddImgAdapter.getData().get(0)).url;//图片
        }
        request.assetSource = String.valueOf(selectedSourceIndex);//来源
        // The purchase date goes out as epoch milliseconds in a string, and so does the
        // maintenance deadline when one is set.
        request.purchaseDate = String.valueOf(selectPurchaseDate.getTime());//购入日期
        if (selectArea != null) {
            request.userAreaId = selectArea.areaId;//存放区域ID
        }
        request.userAddress = storeAddress.getText().toString().trim();//存放地址
        request.assetRemark = remarks.getText().toString().trim();//备注
        request.keeperId = selectAdministrator.userId;//管理员id
        request.keeperName = selectAdministrator.userName;//管理员姓名
        request.ownerCompId = String.valueOf(selectCompany.getOrgId());//所属公司id
        request.ownerCompName = selectCompany.getOrgName();//所属公司名称
        request.ownerCompCode = selectCompany.getOrgCode();//所属公司编码

        request.repSupplierName = provider.getText().toString().trim();//供应商
        request.repContacts = providerContact.getText().toString().trim();//联系人
        request.repContactsTel = contactNumber.getText().toString().trim();//联系电话
        if (selectMaintenanceDeadline != null) {
            request.repExpireDate = String.valueOf(selectMaintenanceDeadline.getTime());//保修截止日期
        }

        request.repRemark = maintenanceInstructions.getText().toString().trim();//保修说明

        request.assetInfoExtPropList = extendList;
        addAssetUseCase.add(request);
    }

    /**
     * Lets the user pick a day within ten years either side of today; the type flags show only
     * year, month and day. The chosen date goes to the listener, and a null listener means the
     * choice is dropped.
     */
    private void showDatePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        start.add(Calendar.YEAR, -10);

        Calendar end = Calendar.getInstance();
        end.setTime(new Date());
        end.add(Calendar.YEAR, 10);

        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        })
                .setRangDate(start, end)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // Opens the picker on the given date, so callers pass today when nothing has been chosen
        // yet.
        Calendar select = Calendar.getInstance();
        select.setTime(selectedDate);
        pvTime.setDate(select);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    /**
     * Runs on the UI executor because the caller is on the network executor. It removes the
     * loading dialog and shows the server's message as a long toast.
     */
    private void initDataFailed(String message) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Flattens the tree depth-first, each parent before its children. For roots A with children B
     * (which has child C) and D, followed by root E, the order is A, B, C, D, E. Each node keeps
     * its id, parent id, label and original DTO as the bean that the selection callbacks cast
     * back.
     */
    private List<TreeNode> buildAssetTypeTreeList(List<AssetTypeDto> list) {
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (AssetTypeDto dto : list) {
            assetTypeTreeNodeList.add(new TreeNode(dto.getTypeId(), dto.getParentId(), dto.getTypeName(), dto));
            buildAssetTypeChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    private void buildAssetTypeChildTree(AssetTypeDto pDto, List<TreeNode> list) {
        for (AssetTypeDto dto : pDto.getChildNodes()) {
            list.add(new TreeNode(dto.getTypeId(), dto.getParentId(), dto.getTypeName(), dto));
            buildAssetTypeChildTree(dto, list);
        }
    }

    /**
     * Flattens the company tree the same depth-first way, taking children from getOrgList.
     */
    private List<TreeNode> buildCompanyTreeList(List<BaseCompanyDto> list) {
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (BaseCompanyDto dto : list) {
            assetTypeTreeNodeList.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
            buildCompanyChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    private void buildCompanyChildTree(BaseCompanyDto pDto, List<TreeNode> list) {
        for (BaseCompanyDto dto : pDto.getOrgList()) {
            list.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
            buildCompanyChildTree(dto, list);
        }
    }

    /**
     * Flattens the area tree the same depth-first way, taking children from areaVos.
     */
    private List<TreeNode> buildAreaTreeList(List<AreaDto> list) {
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (AreaDto dto : list) {
            assetTypeTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    /**
     * An area with a null areaVos list is treated as a leaf.
     */
    private void buildAreaChildTree(AreaDto pDto, List<TreeNode> list) {
        if (pDto.areaVos != null) {
            for (AreaDto dto : pDto.areaVos) {
                list.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
                buildAreaChildTree(dto, list);
            }
        }
    }

    /**
     * Loads the image at the given path and hands it to the picture upload; the picture is
     * attached only when uploadAssetPictureSucceed reports success.
     */
    @Override
    public void takePhoto(String path) {
        uploadPictureUseCase.uploadAssetPicture(ImageLoader.load(path));
    }

    @Override
    public void onDestroy() {
        // Unregisters from the take-photo port before the base teardown so photo paths stop
        // reaching this destroyed piece.
        AppContext.takePhotoInputPort.removeOutput(this);
        super.onDestroy();
    }

    /**
     * Offers two ways to get a picture: capture with the camera, or open MyTakePhotoActivity.
     */
    private void showChooseTakePhotoType() {
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {
                // With camera permission already granted it captures at once; otherwise it asks
                // first and captures only if permission is granted. If no app can handle the
                // capture intent, nothing happens.
                if (Permissions.getInstance().checkPermission(Manifest.permission.CAMERA)) {
                    //具有权限
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 确保有相机应用来处理意图
                    if (takePhotoIntent.resolveActivity(Activities.getInstance().getActivity().getPackageManager()) != null) {
                        // The result is accepted only for request code 11 with RESULT_OK; a
                        // cancelled capture is ignored.
                        Activities.getInstance().startForResult(takePhotoIntent, 11, new ActivityResultReceiver() {
                            @Override
                            public void onActivity(int requestCode, int resultCode, Intent data) {
                                if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                                    Bundle extras = data.getExtras();
                                    // Reads the image that the capture app returns in the "data"
                                    // extra and uploads it.
                                    Bitmap bitmap = (Bitmap) extras.get("data");
                                    uploadPictureUseCase.uploadAssetPicture(bitmap);
                                }
                            }
                        });
                    }
                } else {
                    //没有权限，询问用户授权
                    Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, new PermissionResultReceiver() {
                        // Runs the same capture-and-upload steps as the already-granted path.
                        @Override
                        public void onGranted(String[] permissions) {
                            //用户授权成功
                            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 确保有相机应用来处理意图
                            if (takePhotoIntent.resolveActivity(Activities.getInstance().getActivity().getPackageManager()) != null) {
                                Activities.getInstance().startForResult(takePhotoIntent, 11, new ActivityResultReceiver() {
                                    @Override
                                    public void onActivity(int requestCode, int resultCode, Intent data) {
                                        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                                            Bundle extras = data.getExtras();
                                            Bitmap bitmap = (Bitmap) extras.get("data");
                                            uploadPictureUseCase.uploadAssetPicture(bitmap);
                                        }
                                    }
                                });
                            }
                        }

                        // Denial and cancellation leave the form unchanged and show no message.
                        @Override
                        public void onDenied(String[] permissions) {
                            //用户授权失败
                        }

                        @Override
                        public void onCanceled() {
                            //用户取消授权
                        }
                    });
                }
            }

            @Override
            public void chooseSelectPhoto() {
                // Starts MyTakePhotoActivity with the extra "flag" set to 1; this method itself
                // does nothing with any result.
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 1);
                getContext().startActivity(intent);
            }
        }));

    }

    /**
     * Removes the picture only after the user confirms. When the last one goes, the add button
     * shows again and the adapter gets the shortened list.
     */
    private void deleteSelectedPhoto(int position) {
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该图片吗？"), (result, piece) -> {
            if (result == Result.OK) {
                imgUploadDtoList.remove(position);
                if (imgUploadDtoList.size() < 1) {
                    addImage.setVisibility(View.VISIBLE);
                }
                repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
            }
        });
    }

    /**
     * Each call creates a new dialog and stores it in the shared field, so hideLoading removes the
     * newest one.
     */
    @Override
    public void showLoading(String message) {
        loadingDialog = new LoadingDialog(message);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    /**
     * Removes the dialog the shared field references at the time of the call.
     */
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

    /**
     * Closes this piece with an OK result once the asset has been added.
     */
    @Override
    public void addAssetSucceed() {
        remove(Result.OK);
    }

    /**
     * Attaches the uploaded picture with its local path for display and its server url for the
     * request, then hides the add button.
     */
    @Override
    public void uploadAssetPictureSucceed(String path, String url, Bitmap bitmap) {
        RepairImgUploadDto imgUpload = new RepairImgUploadDto();
        imgUpload.path = path;
        imgUpload.url = url;
        imgUploadDtoList.add(imgUpload);
        repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
        addImage.setVisibility(View.GONE);
    }

    /**
     * Replaces the staff list contents in place, so the keeper picker reads the new staff through
     * the same list object.
     */
    @Override
    public void getEmployeeListSucceed(List<EmployeeDto> employeeList) {
        this.employeeList.clear();
        this.employeeList.addAll(employeeList);
    }

    /**
     * Attaches a new adapter for the arriving properties and then shows the section, which stays
     * hidden until the first properties come in.
     */
    @Override
    public void getAssetStandardInfoExtendSucceed(List<AssetStandardInfoExtendDto> standardInfoList) {
        extendAdapter = new AssetExtendInfoAdapter(standardInfoList);
        extendRecycler.setAdapter(extendAdapter);
        extendAdapter.getViewByPosition(0, 0);

        extendRecyclerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the standard asset list in place, so the next asset picker opens on the new
     * category's assets.
     */
    @Override
    public void getAssetStandardInfoSucceed(List<AssetStandardInfoDto> standardInfoList) {
        assetList.clear();
        assetList.addAll(standardInfoList);
    }
}
