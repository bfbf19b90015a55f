/*
 * Builds and submits one surplus-asset entry for the inventory check identified by recordId, using
 * a form of pickers, text fields, a photo strip and a list of extended attributes. When the view
 * is created, one chained network task loads asset types, companies and storage areas behind a
 * loading dialog. After that, each choice feeds the next request: an asset type loads its standard
 * assets, an asset fills the fixed fields and loads its extended attributes, an owner company
 * loads its administrators, and a using company or department loads departments and users.
 * Presenters built in initData call back into the View methods at the end of the class, and
 * addAsset turns the current selections into a CreateSurplusRequest. The piece adds itself as a
 * take-photo output in initView and removes itself in onDestroy, so it receives photo paths while
 * it is shown.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui;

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
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.gateway.HttpSaveCheckResultGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.CreateSurplusRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.SaveCheckResultUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.ui.SaveCheckResultPresenter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.ui.SaveCheckResultView;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.adapter.AssetExtendInfoAdapter;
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
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.GetMeetingMemberGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpGetMeetingMemberGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingMemberResponse;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.GetBaseCompanyGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.HttpGetBaseCompanyGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.dto.BaseCompanyDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor.GetBaseCompanyResponse;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway.GetBaseOrganizationGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway.HttpGetBaseOrganizationGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationResponse;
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
 * Acts as the view for six presenters and the take-photo port, so network results and photo paths
 * come back through the overridden methods below rather than through return values.
 */
public class AssetCreateSurplusPiece extends GuiPiece implements TakePhotoOutputPort, GetAssetStandardInfoView, GetEmployeeListView, UploadAssetPictureView, SaveCheckResultView, GetAssetStandardInfoExtendView {
    /**
     * Display widgets for the form; most are filled from selected DTOs, while only the EditText
     * fields on the next line are typed by the user.
     */
    private TextView submit, assetType, assetName, brand, spec, unit, company, purchaseDate, administrator, useCompany, useDep, usePerson, source;
    private EditText sn, durableYears, price, storeAddress, remarks;
    /**
     * The current picker choices; each stays null until the user confirms a choice, and addAsset
     * refuses to submit while any required one is still null.
     */
    private EmployeeDto selectAdministrator;
    private AssetTypeDto selectAssetType;
    private BaseCompanyDto selectCompany, selectUserCompany;
    private BaseOrganizationDto selectOrg;
    private AreaDto selectArea;
    private RecyclerView imageRecycler, extendRecycler;
    private ImageView addImage;
    /**
     * Node lists for the tree dialogs, built flat by the build*Tree methods; companyList and
     * userCompanyList hold separate nodes built from the same company response, so the owner and
     * using dialogs do not share node objects.
     */
    private List<TreeNode> companyList = new ArrayList<>();
    private List<TreeNode> userCompanyList = new ArrayList<>();
    private List<TreeNode> orgList = new ArrayList<>();
    /**
     * Users of the chosen using company or department; it is replaced on a network thread by
     * getUserList and read by the usePerson picker.
     */
    private List<MemberDto> userEmployeeList = new ArrayList<>();
    private List<TreeNode> assetTypeList = new ArrayList<>();
    /**
     * Standard assets of the chosen type, filled by getAssetStandardInfoSucceed and indexed
     * directly by the asset picker's position.
     */
    private List<AssetStandardInfoDto> assetList = new ArrayList<>();
    private List<TreeNode> areaList = new ArrayList<>();
    private List<EmployeeDto> employeeList = new ArrayList<>();
    /**
     * Source options shown in the source picker; the picker position maps to an entry here, and
     * the entry's typeId is what gets stored.
     */
    private List<InstorageOrderTypeEntity> sourceList = new ArrayList<>();

    private AssetStandardInfoDto selectAsset;
    private MemberDto selectUserAdministrator;
    private RepairWorkOrderAddImgAdapter repairWorkOrderAddImgAdapter;
    private LinearLayout administratorLayout, companyLayout, useCompanyLayout, useDepLayout, usePersonLayout, storageAreaLayout, extendRecyclerLayout;
    private AssetExtendInfoAdapter extendAdapter;
    private TextView storageArea;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private LinearLayout assetTypeLayout, assetLayout;
    private ImageView layout_header_home;
    private LinearLayout purchaseDateLayout, sourceLayout;
    /**
     * Purchase date sent as epoch milliseconds; initListener sets it to the current date, so it is
     * not null by the time addAsset can run.
     */
    private Date selectPurchaseDate;
    /**
     * Holds the typeId of the chosen source, not a list position; -1 means nothing chosen, and
     * addAsset rejects any value below 1.
     */
    private int selectedSourceIndex = -1;
    /**
     * Shared by the startup load and by showLoading, so hideLoading and initDataFailed remove
     * whichever dialog was added last.
     */
    private LoadingDialog loadingDialog;

    /**
     * Uploaded or standard pictures shown in the strip; only the url of entry 0 is submitted, and
     * the add button is hidden whenever the list is non-empty.
     */
    private List<RepairImgUploadDto> imgUploadDtoList=new ArrayList<>();

    /**
     * Member gateway used by getUserList to fetch people for the using company or department,
     * separate from getEmployeeUseCase, which loads administrators for the owner company.
     */
    private GetMeetingMemberGateway getEmployeeListGateway;
    private GetEmployeeListUseCase getEmployeeUseCase;
    private GetAssetTypeGateway getAssetTypeGateway;
    private GetAreasGateway getAreasGateway;
    private GetBaseCompanyGateway getCompanyGateway;
    private GetBaseOrganizationGateway getOrgGateway;
    private GetAssetStandardInfoUseCase getAssetStandardInfoUseCase;
    private GetAssetStandardInfoExtendUseCase getAssetStandardInfoExtendUseCase;
    private UploadAssetPictureUseCase uploadPictureUseCase;
    private SaveCheckResultUseCase saveCheckResultUseCase;

    /**
     * Identifies the check record this surplus entry belongs to; it is copied unchanged into every
     * request.
     */
    private String recordId;

    public AssetCreateSurplusPiece(String recordId) {
        this.recordId=recordId;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        initView();
        initListener();

        initData();
    }

    @Override
    public int layout() {
        return R.layout.piece_asset_create_surplus;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Binds the widgets, sizes the status-bar spacer, registers for photo results and sets up the
     * two recycler views.
     */
    private void initView() {


        /*兼容沉浸式状态栏开始*/
        View view_main_top = findViewById(R.id.view_top);
        // Makes the top spacer exactly as tall as the status bar, so the header sits below it
        // under an immersive status bar.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        int height = DensityUtils.getStatusBarHeight(getContext());
        params.height = height;
        view_main_top.setLayoutParams(params);
        // Registers this piece to receive takePhoto callbacks; onDestroy makes the matching
        // removeOutput call.
        AppContext.takePhotoInputPort.addOutput(this);//添加拍照回到监听
        /*兼容沉浸式状态栏结束*/

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // The back button removes the piece without a result, whereas saveResultSucceed removes it
        // with Result.OK.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("新增盘盈");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        assetTypeLayout = findViewById(R.id.piece_asset_instorage_in_add_assettype_layout);
        assetType = findViewById(R.id.piece_asset_instorage_in_add_assettype);
        assetLayout = findViewById(R.id.piece_asset_instorage_in_add_asset_layout);
        assetName = findViewById(R.id.piece_asset_instorage_in_add_asset);
        brand = findViewById(R.id.piece_asset_instorage_in_add_brand);
        spec = findViewById(R.id.piece_asset_instorage_in_add_spec);
        unit = findViewById(R.id.piece_asset_instorage_in_add_unit);
        sn = findViewById(R.id.piece_asset_instorage_in_add_sn);
        companyLayout = findViewById(R.id.piece_asset_instorage_in_add_company_layout);
        company = findViewById(R.id.piece_asset_instorage_in_add_company);
        storageAreaLayout = findViewById(R.id.piece_asset_instorage_in_add_storage_area_layout);
        storageArea = findViewById(R.id.piece_asset_instorage_in_add_storage_area);
        administratorLayout = findViewById(R.id.piece_asset_instorage_in_add_administrator_layout);
        administrator = findViewById(R.id.piece_asset_instorage_in_add_administrator);

        sourceLayout = findViewById(R.id.piece_asset_instorage_in_add_source_layout);
        source = findViewById(R.id.piece_asset_instorage_in_add_source);

        purchaseDateLayout = findViewById(R.id.piece_asset_instorage_in_add_purchase_date_layout);
        purchaseDate = findViewById(R.id.piece_asset_instorage_in_add_purchase_date);

        storeAddress = findViewById(R.id.piece_asset_instorage_in_add_store_address);
        durableYears = findViewById(R.id.piece_asset_instorage_in_add_durable_years);
        price = findViewById(R.id.piece_asset_instorage_in_add_durable_price);
        useCompanyLayout = findViewById(R.id.piece_asset_instorage_in_add_use_company_layout);
        useCompany = findViewById(R.id.piece_asset_instorage_in_add_use_company);
        useDepLayout = findViewById(R.id.piece_asset_instorage_in_add_use_dep_layout);
        useDep = findViewById(R.id.piece_asset_instorage_in_add_use_dep);
        usePersonLayout = findViewById(R.id.piece_asset_instorage_in_add_use_person_layout);
        usePerson = findViewById(R.id.piece_asset_instorage_in_add_use_person);
        remarks = findViewById(R.id.piece_asset_instorage_in_add_remarks);
        imageRecycler = findViewById(R.id.rv_asset_admin_archives_add_photos);
        addImage = findViewById(R.id.iv_asset_admin_archives_add_addimg);
        extendRecyclerLayout=findViewById(R.id.ll_asset_admin_archives_add_attr);
        extendRecycler = findViewById(R.id.piece_asset_instorage_in_add_extend_recycler);
        submit = findViewById(R.id.piece_asset_instorage_in_add_submit);
        // Submitting only validates and sends a request; the piece closes when saveResultSucceed
        // is called.
        submit.setOnClickListener(v->addAsset());

        // Horizontal photo strip whose layout manager refuses horizontal scrolling, so only the
        // items that fit are visible.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageRecycler.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; every later change passes imgUploadDtoList back in through
        // setList.
        repairWorkOrderAddImgAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        imageRecycler.setAdapter(repairWorkOrderAddImgAdapter);

        // Vertical list of extended attributes; it gets no adapter until
        // getAssetStandardInfoExtendSucceed creates one, so it has no children until then.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        extendRecycler.setLayoutManager(linearLayoutManager1);
        extendRecycler.setHasFixedSize(true);
    }

    /**
     * Attaches every picker and tree dialog, fills the fixed source options and seeds the purchase
     * date with today.
     */
    private void initListener() {

        addImage.setOnClickListener(v -> showChooseTakePhotoType());

        repairWorkOrderAddImgAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int position) {//显示图片
                // Opens a viewer for the tapped photo's local path; the position matches
                // imgUploadDtoList because the adapter is always given that same list.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(position).path));
            }

            @Override
            public void onClickDel(int position) {//删除按钮
                // Deletion goes through a confirmation dialog before the list changes.
                deleteSelectedPhoto(position);
            }
        });

        // After a confirmed choice, the first selected node's bean is cast to AssetTypeDto;
        // resetAsset then clears the old asset and requests the standard assets of the new type.
        assetTypeLayout.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择资产分类", assetTypeList, false, false, 5, true), (result, piece) -> {
            if (result == Result.OK) {
                AssetTypeDto selAssetTypeDto = (AssetTypeDto) ((SelectMultilevelTreeDialog) piece).getSelectedDatas().get(0).getBean();
                assetType.setText(selAssetTypeDto.getTypeName());
                selectAssetType = selAssetTypeDto;
                resetAsset();
            }
        }));

        assetLayout.setOnClickListener(v -> {
            // The picker opens only after getAssetStandardInfoSucceed has filled assetList;
            // otherwise a no-data toast is shown.
            if (assetList != null && assetList.size() > 0) {
                // The chosen position is passed straight to setAsset, which indexes assetList with
                // it.
                OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, view) -> setAsset(options1));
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

        // Clears employeeList before the asynchronous fetch, so the administrator picker shows the
        // no-data toast until getEmployeeListSucceed runs; resetAdministrator drops a choice that
        // belonged to the previous company.
        companyLayout.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择所属公司", companyList, false, false, 5, true), (result, piece) -> {
            if (result == Result.OK) {
                BaseCompanyDto companyDto = (BaseCompanyDto) ((SelectMultilevelTreeDialog) piece).getSelectedDatas().get(0).getBean();
                company.setText(companyDto.getOrgName());
                selectCompany = companyDto;
                employeeList.clear();
                getEmployeeUseCase.getEmployee(String.valueOf(selectCompany.getOrgId()));
                resetAdministrator();
            }
        }));

        // Choosing a using company starts two independent loads: getOrgData clears and reloads the
        // departments, and getUserList clears and reloads the users for the whole company.
        useCompanyLayout.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择所属公司", userCompanyList, false, false, 5, true), (result, piece) -> {
            if (result == Result.OK) {
                BaseCompanyDto companyDto = (BaseCompanyDto) ((SelectMultilevelTreeDialog) piece).getSelectedDatas().get(0).getBean();
                useCompany.setText(companyDto.getOrgName());
                selectUserCompany = companyDto;
                getOrgData(selectUserCompany.getOrgId());
                getUserList(selectUserCompany.getOrgId());
            }
        }));

        // A department choice replaces the company-wide user list with that department's users
        // through another getUserList call.
        useDepLayout.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择使用部门", orgList, false, false, 10, true), (result, piece) -> {
            if (result == Result.OK) {
                List<TreeNode> sel = ((SelectMultilevelTreeDialog) piece).getSelectedDatas();
                useDep.setText(sel.get(0).getName());
                selectOrg = (BaseOrganizationDto) sel.get(0).getBean();
                getUserList(selectOrg.getOrgId());
            }
        }));

        // Unlike the other pickers, this one does nothing at all when the user list is empty,
        // which is the case while getUserList's network fetch has not finished.
        usePersonLayout.setOnClickListener(v -> {
            if (userEmployeeList.size() > 0) {
                OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, view) -> {
                    // options1 indexes userEmployeeList, so the picker must be built from the list
                    // as it is at click time.
                    selectUserAdministrator = userEmployeeList.get(options1);
                    usePerson.setText(selectUserAdministrator.getUserName());
                });
                builder.setTitleText("选择使用人");
                builder.setSubmitText("确定");
                builder.setCancelText("取消");
                builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
                builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
                builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
                builder.setContentTextSize(20);
                builder.setOutSideCancelable(true);
                OptionsPickerView pvOptions = builder.build();
                pvOptions.setPicker(userEmployeeList);
                pvOptions.show();
            }
        });

        // Only the area bean is kept; its id and name go into the request as userAreaId and
        // userAreaName.
        storageAreaLayout.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择存放区域", areaList, false, false, 5, true), (result, piece) -> {
            if (result == Result.OK) {
                AreaDto areaDto = (AreaDto) ((SelectMultilevelTreeDialog) piece).getSelectedDatas().get(0).getBean();
                storageArea.setText(areaDto.areaName);
                selectArea = areaDto;
            }
        }));

        administratorLayout.setOnClickListener(v -> {
            // Administrators come only from the owner company selected above; until that company's
            // list arrives, a no-data toast is shown.
            if (employeeList != null && employeeList.size() > 0) {
                OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, view) -> {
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

        // The picker shows these entries in the order they are added, so the picker position
        // selects the entry and its typeId becomes selectedSourceIndex.
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.PANYINGRUKU.getIndex(),AssetSourceEnum.PANYINGRUKU.toString()));
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.GOURU.getIndex(),AssetSourceEnum.GOURU.toString()));
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.ZULIN.getIndex(),AssetSourceEnum.ZULIN.toString()));
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.ZIJIAN.getIndex(),AssetSourceEnum.ZIJIAN.toString()));
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.JUANZENG.getIndex(),AssetSourceEnum.JUANZENG.toString()));
        sourceList.add(new InstorageOrderTypeEntity(AssetSourceEnum.NEIBUGOURU.getIndex(),AssetSourceEnum.NEIBUGOURU.toString()));

        sourceLayout.setOnClickListener(v -> {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, view) -> {
                // Stores the typeId of the chosen entry; addAsset sends this value as assetSource.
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

        // Today's date is shown and kept from the start, so a purchase date is always submitted
        // even if the user never opens the date picker.
        selectPurchaseDate = new Date();
        purchaseDate.setText(TimeUtil.dateFormat(selectPurchaseDate,"yyyy-MM-dd"));
        purchaseDateLayout.setOnClickListener(v -> {
            DataSelectListener listener = new DataSelectListener() {
                @Override
                public void onSelect(Date date) {
                    selectPurchaseDate = date;
                    purchaseDate.setText(TimeUtil.dateFormat(date,"yyyy-MM-dd"));
                }
            };
            // Opens the picker at the current choice, falling back to today if there is none.
            showDatePicker(listener, "选择购入日期", selectPurchaseDate == null ? new Date() : selectPurchaseDate);
        });
    }

    /**
     * Clears the administrator choice after the owner company changes, because the old person may
     * not belong to the new company's list.
     */
    private void resetAdministrator() {
        selectAdministrator = null;
        administrator.setText("");
    }

    /**
     * Clears the department and the user together, since a user is chosen from within a
     * department.
     */
    private void resetUserOrg(){
        selectOrg = null;
        selectUserAdministrator = null;
        useDep.setText("");
        usePerson.setText("");
    }

    private void resetUserAdministrator() {
        selectUserAdministrator = null;
        usePerson.setText("");
    }

    /**
     * Takes the standard asset at the given picker position, fills the read-only fields from it,
     * swaps in its picture and requests its extended attributes.
     */
    private void setAsset(int options) {
        selectAsset = assetList.get(options);
        assetName.setText(selectAsset.assetName);
        brand.setText(selectAsset.assetBrand);
        spec.setText(selectAsset.assetSpec);
        unit.setText(selectAsset.assetUnit);
        durableYears.setText(String.valueOf(selectAsset.assetServiceLife));
        // Divides the stored price by 100 for display; for example, an assetPrice of 12345 shows
        // as 123.45, while the request still sends the raw assetPrice.
        price.setText(String.valueOf(selectAsset.assetPrice / 100.0));

        //图片
        if(imgUploadDtoList.size()>0){
            // Drops the entry at position 0 of the photo list, where the previous asset's picture
            // or the first photo sits, and shows the add button again if the list becomes empty.
            imgUploadDtoList.remove(0);
            if(imgUploadDtoList.size()<1){
                addImage.setVisibility(View.VISIBLE);
            }
            repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
        }
        // Adds a picture only when both directory and assetPicUrl are non-empty; path joins them
        // for display, while url keeps only assetPicUrl for the request.
        if (!TextUtils.isEmpty(selectAsset.directory)&&!TextUtils.isEmpty(selectAsset.assetPicUrl)) {
            RepairImgUploadDto imgUpload = new RepairImgUploadDto();
            imgUpload.path = selectAsset.directory+selectAsset.assetPicUrl;
            imgUpload.url = selectAsset.assetPicUrl;

            imgUploadDtoList.add(imgUpload);
            repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
            // Hides the add button, so at most one picture is added through the button while this
            // one is present.
            addImage.setVisibility(View.GONE);
        }

        // Needs selectAssetType to be set; this holds because assetList is only filled after a
        // type has been chosen and resetAsset has run.
        getAssetStandardInfoExtendUseCase.getAssetStandardInfoExtend(String.valueOf(selectAssetType.getTypeId()), String.valueOf(selectAsset.assetId));
    }

    /**
     * Clears the fields and assetList before the new fetch, so the asset picker shows no data
     * until getAssetStandardInfoSucceed refills it; photos and extended attributes stay as they
     * are.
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
     * Creates each use case with the network executor, the UI executor and a presenter bound to
     * this piece, then starts the startup load.
     */
    private void initData() {
        getAssetStandardInfoUseCase = new GetAssetStandardInfoUseCase(new HttpGetAssetStandardInfoGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetAssetStandardInfoPresenter(this));
        getEmployeeListGateway = new HttpGetMeetingMemberGateway();
        getOrgGateway = new HttpGetBaseOrganizationGateway();
        getEmployeeUseCase = new GetEmployeeListUseCase(new HttpGetEmployeeListGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetEmployeeListPresenter(this));
        getAssetStandardInfoExtendUseCase = new GetAssetStandardInfoExtendUseCase(new HttpGetAssetStandardInfoExtendGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetAssetStandardInfoExtendPresenter(this));
        uploadPictureUseCase = new UploadAssetPictureUseCase(new HttpUploadAssetPictureGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new UploadAssetPicturePresenter(this));

        saveCheckResultUseCase=new SaveCheckResultUseCase(new HttpSaveCheckResultGateway(),ExecutorProvider.getInstance().networkExecutor(),ExecutorProvider.getInstance().uiExecutor(),new SaveCheckResultPresenter(this));

        // The gateways and the loading dialog are created on the UI thread before the blocking
        // calls run on the network executor.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                getAssetTypeGateway = new HttpGetAssetTypeGateway();
                getCompanyGateway = new HttpGetBaseCompanyGateway();
                getAreasGateway = new HttpGetAreasGateway();

                loadingDialog = new LoadingDialog("正在获取数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
                Executors.getInstance().network(new Runnable() {
                    @Override
                    public void run() {
                        // Runs three calls in a chain (asset types, then companies, then areas);
                        // each runs only if the one before it succeeded, and the first failure
                        // goes to initDataFailed, which leaves the dialog lists behind it empty.
                        GetAssetTypeResponse assetTypeResponse = getAssetTypeGateway.getAssetTypeList(1);
                        if (assetTypeResponse.success) {
                            assetTypeList.clear();
                            // The tree lists are filled here on the network thread; the dialogs
                            // read them later on the UI thread when the user taps.
                            assetTypeList.addAll(buildAssetTypeTreeList(assetTypeResponse.data));

                            GetBaseCompanyResponse companyResponse = getCompanyGateway.getBaseCompanyList();
                            if (companyResponse.success) {
                                companyList.clear();
                                companyList.addAll(buildCompanyTreeList(companyResponse.data));

                                userCompanyList.clear();
                                userCompanyList.addAll(buildCompanyTreeList(companyResponse.data));

                                GetAreasResponse areasResponse = getAreasGateway.getAreas();
                                if (areasResponse.success) {
                                    areaList.clear();
                                    areaList.addAll(buildAreaTreeList(areasResponse.areaList));

                                    // On full success only the loading dialog is removed, and it
                                    // is removed on the UI thread.
                                    Executors.getInstance().ui(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadingDialog != null) {
                                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                                            }
                                        }
                                    });

                                } else {
                                    initDataFailed(companyResponse.errorMessage);
                                }

                            } else {
                                initDataFailed(companyResponse.errorMessage);
                            }
                        } else {
                            // An asset-type failure stops the chain before any company or area
                            // request is made.
                            initDataFailed(assetTypeResponse.errorMessage);
                        }
                    }
                });
            }
        });

    }

    /**
     * Checks the required selections in a fixed order and shows a toast for the first missing one;
     * serial number, storage address and remarks are optional.
     */
    private void addAsset(){
        if(selectAssetType==null){
            ToastCompat.makeText(getContext(),"请选择资产分类",Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectAsset==null){
            ToastCompat.makeText(getContext(),"请选择资产",Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectCompany==null){
            ToastCompat.makeText(getContext(),"请选择所属公司",Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectArea==null){
            ToastCompat.makeText(getContext(),"请选择存放区域",Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectAdministrator==null){
            ToastCompat.makeText(getContext(),"请选择管理员",Toast.LENGTH_SHORT).show();
            return;
        }

        // Rejects both the initial -1 and any typeId below 1.
        if(selectedSourceIndex<1){
            ToastCompat.makeText(getContext(),"请选择来源",Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectUserCompany==null){
            ToastCompat.makeText(getContext(),"请选择使用公司",Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectOrg==null){
            ToastCompat.makeText(getContext(),"请选择使用部门",Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectUserAdministrator==null){
            ToastCompat.makeText(getContext(),"请选择使用人",Toast.LENGTH_SHORT).show();
            return;
        }

        //检查扩展属性规则是否匹配
        List<ExtPropListDto> extendList = new ArrayList<>();
        // Reads the typed values from the visible child rows, pairing child i with adapter item i;
        // a blank value is left out of extendList, but a blank required attribute stops the
        // submit. When no attributes have loaded, the recycler has no children and the loop does
        // not run.
        for (int i = 0; i < extendRecycler.getChildCount(); i++) {
            ExtPropListDto extendInfo = new ExtPropListDto();
            AssetStandardInfoExtendDto infoExtendDto = extendAdapter.getData().get(i);
            View child = extendRecycler.getChildAt(i);
            TextView hint = child.findViewById(R.id.asset_extend_info_item_hint);
            EditText value = child.findViewById(R.id.asset_extend_info_item_value);
            extendInfo.extPropName = hint.getText().toString().trim();
            extendInfo.extPropValue = value.getText().toString().trim();
            if (!TextUtils.isEmpty(extendInfo.extPropValue)) {
                extendList.add(extendInfo);
            } else {
                if (infoExtendDto.extPropRequired) {
                    ToastCompat.makeText(getContext(), "请输入" + extendInfo.extPropName, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        //验证通过，提交
        CreateSurplusRequest request=new CreateSurplusRequest();
        request.recordId=recordId;
        request.assetTypeId=String.valueOf(selectAssetType.getTypeId());
        request.standardAssetId=String.valueOf(selectAsset.assetId);
        request.assetName=selectAsset.assetName;
        request.assetSn=sn.getText().toString().trim();
        request.assetBrand=selectAsset.assetBrand;
        request.assetSpec=selectAsset.assetSpec;
        request.assetUnit=selectAsset.assetUnit;
        request.assetPrice=String.valueOf(selectAsset.assetPrice);
        int durableYearsValue;
        String durableYearsStr=durableYears.getText().toString().trim();
        try {
            // The service life is parsed from the editable field after trimming; for example, " 08
            // " becomes 8 and is sent as "8", while an empty or non-numeric field shows a toast
            // and stops the submit.
            durableYearsValue=Integer.parseInt(durableYearsStr);
        }catch (NumberFormatException e){
            ToastCompat.makeText(getContext(),"请输入合法的年限",Toast.LENGTH_SHORT).show();
            return;
        }
        request.assetServiceLife=String.valueOf(durableYearsValue);
        // Only the first picture's server url is sent; with no pictures, assetPicUrl is not set.
        if(repairWorkOrderAddImgAdapter.getData()!=null&&repairWorkOrderAddImgAdapter.getData().size()>0){
            request.assetPicUrl=repairWorkOrderAddImgAdapter.getData().get(0).url;
        }
        request.assetSource=String.valueOf(selectedSourceIndex);
        // The purchase date is sent as epoch milliseconds in string form.
        request.purchaseDate=String.valueOf(selectPurchaseDate.getTime());
        if (selectArea != null) {
            request.userAreaId=selectArea.areaId;
            request.userAreaName=selectArea.areaName;
        }
        request.userAddress=storeAddress.getText().toString().trim();
        request.assetRemark=remarks.getText().toString().trim();

        // The keeper is the administrator from the owner company's employee list, which is
        // separate from the using person set below.
        request.keeperId=selectAdministrator.userId;
        request.keeperName=selectAdministrator.userName;

        request.ownerCompId=String.valueOf(selectCompany.getOrgId());
        request.ownerCompName=selectCompany.getOrgName();
        request.ownerCompCode=selectCompany.getOrgCode();

        request.userCompId=String.valueOf(selectUserCompany.getOrgId());
        request.userCompName=selectUserCompany.getOrgName();
        request.userCompCode=selectUserCompany.getOrgCode();
        request.userDeptId=String.valueOf(selectOrg.getOrgId());
        request.userDeptName=selectOrg.getOrgName();
        request.userDeptCode=selectOrg.getOrgCode();

        request.userId=selectUserAdministrator.getUserId();
        request.userName=selectUserAdministrator.getUserName();

        // Sending is asynchronous; the presenter reports back through saveResultSucceed or
        // saveResultFailed.
        saveCheckResultUseCase.createSurplus(request);

    }

    /**
     * Shows a year-month-day picker limited to ten years before and after today, opens it at
     * selectedDate, and passes the confirmed date to the listener.
     */
    private void showDatePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        //控制时间范围
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -10);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 10);
        // The listener is only called on confirm; cancelling leaves the previous date in place.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            //选中事件回调
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        })
                .setRangDate(startDate, endDate)
                //年月日时分秒的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar selectCal = Calendar.getInstance();
        selectCal.setTime(selectedDate);
        pvTime.setDate(selectCal);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    /**
     * Can be called from the network thread, so it posts to the UI thread to remove the loading
     * dialog and show the error toast.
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
     * Flattens the type tree in pre-order: each node is added before its children, and every
     * TreeNode keeps its id and parent id. For example, root A with children B and C, where B has
     * child D, gives [A, B, D, C].
     */
    private List<TreeNode> buildAssetTypeTreeList(List<AssetTypeDto> list) {
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (AssetTypeDto dto : list) {
            assetTypeTreeNodeList.add(new TreeNode(dto.getTypeId(), dto.getParentId(), dto.getTypeName(), dto));
            buildAssetTypeChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    /**
     * Recurses through getChildNodes, adding each child right after its parent and before that
     * parent's later siblings.
     */
    private void buildAssetTypeChildTree(AssetTypeDto pDto, List<TreeNode> list) {
        for (AssetTypeDto dto : pDto.getChildNodes()) {
            list.add(new TreeNode(dto.getTypeId(), dto.getParentId(), dto.getTypeName(), dto));
            buildAssetTypeChildTree(dto, list);
        }
    }

    /**
     * Builds the company tree the same way, descending through getOrgList.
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
     * Builds the area tree in the same pre-order; the child method skips nodes whose areaVos is
     * null, so leaf areas may omit the list.
     */
    private List<TreeNode> buildAreaTreeList(List<AreaDto> list) {
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (AreaDto dto : list) {
            assetTypeTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    private void buildAreaChildTree(AreaDto pDto, List<TreeNode> list) {
        if (pDto.areaVos != null) {
            for (AreaDto dto : pDto.areaVos) {
                list.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
                buildAreaChildTree(dto, list);
            }
        }
    }

    /**
     * Clears the department state on the UI thread, then fetches the departments of orgId on the
     * network thread; a failed response leaves orgList empty, so the department dialog opens with
     * nothing in it.
     */
    private void getOrgData(int orgId) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                orgList.clear();
                selectOrg = null;
                useDep.setText("");
                useDep.setHint("请选择使用部门");
            }
        });

        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                // A new gateway instance is created for every fetch, replacing the one made in
                // initData.
                getOrgGateway = new HttpGetBaseOrganizationGateway();
                GetBaseOrganizationResponse orgResponse = getOrgGateway.getBaseOrganizationList(true, orgId);
                if (orgResponse.success) {
                    orgList.clear();
                    orgList.addAll(buildBaseOrgTree(orgResponse.data));
                }
            }
        });
    }

    /**
     * Flattens the department tree in pre-order like the other builders, tolerating a null
     * getOrgList on any node.
     */
    private List<TreeNode> buildBaseOrgTree(List<BaseOrganizationDto> list) {
        List<TreeNode> treeNodeList = new ArrayList<>();
        for (BaseOrganizationDto dto : list) {
            treeNodeList.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
            buildBaseOrgChildTree(dto, treeNodeList);
        }
        return treeNodeList;
    }

    private void buildBaseOrgChildTree(BaseOrganizationDto pDto, List<TreeNode> list) {
        if (pDto.getOrgList() != null) {
            for (BaseOrganizationDto dto : pDto.getOrgList()) {
                list.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
                buildBaseOrgChildTree(dto, list);
            }
        }
    }

    /**
     * Clears the user choice and list on the UI thread, then loads the members of orgId on the
     * network thread; if the request fails, the list stays empty and the user picker does nothing.
     */
    private void getUserList(int orgId) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                userEmployeeList.clear();
                selectUserAdministrator = null;
                usePerson.setText("");
                usePerson.setHint("请选择使用人");
            }
        });

        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                MeetingMemberResponse memberResponse = getEmployeeListGateway.getMemberInfoByOrgId(orgId);
                if (memberResponse.success) {
                    userEmployeeList.clear();
                    userEmployeeList.addAll(memberResponse.data);
                }
            }
        });
    }

    /**
     * Receives a file path through the take-photo port, loads it as an image and uploads it;
     * uploadAssetPictureSucceed then adds it to the strip.
     */
    @Override
    public void takePhoto(String path) {
        uploadPictureUseCase.uploadAssetPicture(ImageLoader.load(path));
    }

    /**
     * Unregisters before the superclass teardown, so no photo path reaches this piece after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        AppContext.takePhotoInputPort.removeOutput(this);//移除拍照回到监听
        super.onDestroy();
    }

    //选择拍照类型
    private void showChooseTakePhotoType(){
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {//拍照
                // Starts the camera only if the permission is already granted and some activity
                // can handle the capture intent; otherwise it asks for the permission first.
                if (Permissions.getInstance().checkPermission(Manifest.permission.CAMERA)) {
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePhotoIntent.resolveActivity(Activities.getInstance().getActivity().getPackageManager()) != null) {
                        Activities.getInstance().startForResult(takePhotoIntent, 11, new ActivityResultReceiver() {
                            @Override
                            public void onActivity(int requestCode, int resultCode, Intent data) {
                                // Request code 11 ties this result to the start call above;
                                // without an output file, the capture intent returns only a small
                                // thumbnail Bitmap under the "data" extra, and that thumbnail is
                                // what gets uploaded.
                                if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                                    Bundle extras = data.getExtras();
                                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                                    uploadPictureUseCase.uploadAssetPicture(imageBitmap);
                                }
                            }
                        });
                    }
                } else {
                    // After the permission is granted, runs the same capture flow as above; a
                    // denial or cancel does nothing and shows no message.
                    Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, new PermissionResultReceiver() {
                        @Override
                        public void onGranted(String[] permissions) {
                            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (takePhotoIntent.resolveActivity(Activities.getInstance().getActivity().getPackageManager()) != null) {
                                Activities.getInstance().startForResult(takePhotoIntent, 11, new ActivityResultReceiver() {
                                    @Override
                                    public void onActivity(int requestCode, int resultCode, Intent data) {
                                        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                                            Bundle extras = data.getExtras();
                                            Bitmap imageBitmap = (Bitmap) extras.get("data");
                                            uploadPictureUseCase.uploadAssetPicture(imageBitmap);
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
            public void chooseSelectPhoto() {//从相册选择
                //跳转到相册选择
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 1);
                getContext().startActivity(intent);
            }
        }));
    }

    /**
     * Asks for confirmation, then removes the photo at that position and shows the add button
     * again once the list is empty.
     */
    private void deleteSelectedPhoto(int position) {
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该图片吗？"), (result, piece) -> {
            if (result == Result.OK) {
                imgUploadDtoList.remove(position);
                if(imgUploadDtoList.size()<1){
                    addImage.setVisibility(View.VISIBLE);
                }
                repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
            }
        });
    }

    @Override
    public void showLoading(String message) {
        // Replaces the stored dialog reference, so hideLoading removes the dialog that was added
        // most recently.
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
    public void saveResultFailed(String message) {
        ToastCompat.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void saveResultSucceed() {
        // Closes the piece with Result.OK, so the piece that opened it can tell a completed save
        // from a plain back.
        remove(Result.OK);
    }

    @Override
    public void showErrorMessage(String message) {
        ToastCompat.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uploadAssetPictureSucceed(String path, String url, Bitmap bitmap) {
        RepairImgUploadDto imgUpload = new RepairImgUploadDto();
        imgUpload.path = path;
        imgUpload.url = url;

        imgUploadDtoList.add(imgUpload);
        repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
        addImage.setVisibility(View.GONE);
    }

    @Override
    public void getAssetStandardInfoExtendSucceed(List<AssetStandardInfoExtendDto> standardInfoList) {
        extendAdapter = new AssetExtendInfoAdapter(standardInfoList);
        extendRecycler.setAdapter(extendAdapter);
        extendAdapter.getViewByPosition(0, 0);

        extendRecyclerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void getEmployeeListSucceed(List<EmployeeDto> employeeList) {
        this.employeeList.clear();
        this.employeeList.addAll(employeeList);
    }

    @Override
    public void getAssetStandardInfoSucceed(List<AssetStandardInfoDto> standardInfoList) {
        assetList.clear();
        assetList.addAll(standardInfoList);
    }
}
