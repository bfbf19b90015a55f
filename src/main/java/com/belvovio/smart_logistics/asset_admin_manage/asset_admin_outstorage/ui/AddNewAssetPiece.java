/*
 * Collects the fields of a new asset order in one of two modes ("LY" when the constructor gets 0,
 * "TK" otherwise), plus a list of chosen assets, and submits it through
 * AddMyAssetReceiveApplyUseCase. On creation it loads companies and areas on the network executor
 * behind a loading dialog. Later picks start further loads: choosing a company loads its
 * departments and members, and choosing a department reloads members. Lists filled on the network
 * thread are read by dialogs and pickers on the UI thread. Submission checks the form, asks for
 * confirmation, builds the request, and the output-port field shows progress and closes the piece
 * with Result.OK on success.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AddMyAssetReceiveApplyOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AddMyAssetReceiveApplyRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AddMyAssetReceiveApplyUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AssetInfoAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.HttpAddMyAssetReceiveApplyGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.viewmodel.AssetInfoViewModel;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.GetAssetInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.HttpGetAssetInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_info.interactor.GetAssetInfoUseCase;
import com.belvovio.smart_logistics.get_area.gateway.GetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasResponse;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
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
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class AddNewAssetPiece extends GuiPiece {

    private TextView layout_header_title;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;

    /**
     * Wrapper rows for the member, company and department fields; initView hides all three when
     * switchOption is 1, since only mode 0 sends those values.
     */
    private View useNameView;
    private View useCompanyView;
    private View useOrgNameView;

    private TextView labelHandleName;
    private TextView labelUserName;
    private TextView labelDate;
    private TextView labelUseCompany;
    private TextView labelUseOrgName;
    private TextView labelArea;
    private TextView labelStroageAddress;



    private TextView handleName;
    private TextView userName;
    private TextView date;
    private TextView useCompany;
    private TextView useOrgName;
    private TextView area;
    private EditText stroageAddress;
    private EditText remarks;

    /**
     * Clickable rows that open the date, company, department, area and member pickers; the plain
     * TextViews above only show the chosen value.
     */
    private View llDataView;
    private View llUseCompanyView;
    private View llOrgNameView;
    private View llAreaView;
    private View llUserNameView;

    private TextView addAsset;
    private RecyclerView assetRecyclerView;
    private View submit;

    private GetBaseCompanyGateway getCompanyGateway;
    private GetMeetingMemberGateway memberGateway;
    private GetBaseOrganizationGateway getOrgGateway;
    private GetAreasGateway getAreasGateway;
    private LoadingDialog loadingDialog;

    private AddMyAssetReceiveApplyUseCase addMyAssetReceiveApplyUseCase;
    private HttpAddMyAssetReceiveApplyGateway httpAddMyAssetReceiveApplyGateway;

    /**
     * Flattened trees for SelectMultilevelTreeDialog: each node holds its id, parent id, display
     * name and the source dto as bean, so a pick is read back by casting getBean().
     */
    private List<TreeNode> companyList = new ArrayList<>();
    private List<TreeNode> orgList = new ArrayList<>();
    private List<TreeNode> areaList = new ArrayList<>();

    private BaseCompanyDto selectCompany;
    private String selectCompanyId;
    private String selectCompanyCode;
    private String selectCompanyName;

    /**
     * Set by the department dialog and reset to null by getOrgData, so a new company always drops
     * an old department choice.
     */
    private BaseOrganizationDto selectOrg;
    private String selectOrgId;
    private String selectOrgCode;
    private String selectOrgName;

    private String selectAreaId;
    private AreaDto selectArea;

    /**
     * Parallel lists filled in the same order by getUserList, so memberNameList.get(i) is the name
     * of memberList.get(i); the picker shows the names and maps the chosen index back to the dto.
     */
    private List<MemberDto> memberList = new ArrayList<>();
    private List<String> memberNameList = new ArrayList<>();
    private MemberDto selectMember;
    private String selectMemberId;
    private String selectMemberName;

    // 0: 领用, otherwise 退库
    private int switchOption;

    /**
     * Starts as today in onCreateView and is replaced by the date picker; submit sends it as epoch
     * milliseconds.
     */
    private Date selectedDate;

    private String inputStroageAddress;
    private String inputRemarks;

    private List<AssetInfoDto> assetEntityList = new ArrayList<>();
    private GetAssetInfoGateway getAssetInfoGateway;
    private GetAssetInfoUseCase getAssetInfoUseCase;
    private List<AssetInfoViewModel> assetInfoViewModelList = new ArrayList<>();
    /**
     * Row the member picker opens on; getUserList resets it to 0 whenever the member list is
     * reloaded.
     */
    private int selectMemberIndex;

    /**
     * typeString goes into request.operType; typeShowString is the prefix for the title, labels,
     * toasts and log lines.
     */
    private String typeString;
    private String typeShowString;

    private UserInfoDto userInfoDto;

    /**
     * Chosen assets keyed by assetId, in insertion order; SelectedAssetPiece edits it and gives it
     * back, and the row delete button removes entries by assetId.
     */
    LinkedHashMap<String, AssetInfoViewModel> selectAssetMap = new LinkedHashMap<>();
    /**
     * Same assets as a list in map order, handed to the adapter; row positions index into this
     * list, so any change to the map must also rebuild or edit this list.
     */
    List<AssetInfoViewModel> selectedAsset = new ArrayList<>();
    AssetInfoAdapter assetInfoAdapter;

    /**
     * Unboxing means a null argument throws NullPointerException; any non-zero value, not just 1,
     * selects the "TK" strings.
     */
    public AddNewAssetPiece(Integer data) {
        switchOption = data;
        if(switchOption == 0){
            typeString = "LY";
            typeShowString = "领用";
        }else {
            typeString = "TK";
            typeShowString = "退库";
        }
        // The adapter exists from construction with an empty list, so initView can attach it and
        // register listeners before any asset is chosen.
        assetInfoAdapter = new AssetInfoAdapter(new ArrayList<>());
    }

    @Override
    public int layout() {
        return R.layout.add_new_asset_piece;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        httpAddMyAssetReceiveApplyGateway = new HttpAddMyAssetReceiveApplyGateway();
        // addMyAssetReceiveApplyOutputPort is a field initializer, so it is already set when
        // passed here; it must be built before initView wires the submit button to the use case.
        addMyAssetReceiveApplyUseCase = new AddMyAssetReceiveApplyUseCase(httpAddMyAssetReceiveApplyGateway,addMyAssetReceiveApplyOutputPort);

        // Only schedules work on the executors; initView runs next and finds the views, and the
        // date is set last because the date TextView is only known after initView.
        getFristData();
        initView();
        selectedDate = new Date();
        date.setText(new SimpleDateFormat("yyyy-MM-dd").format(selectedDate));
    }



    /**
     * Creates the gateways and shows the loading dialog on the UI thread, then hands the fetches
     * to the network executor; getCompanyData runs after the dialog is added, so a later removal
     * finds it.
     */
    private void getFristData(){
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {


                getAssetInfoGateway = new HttpGetAssetInfoGateway();
                getCompanyGateway = new HttpGetBaseCompanyGateway();
                getAreasGateway = new HttpGetAreasGateway();
                loadingDialog = new LoadingDialog("正在获取数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);

                Executors.getInstance().network(new Runnable() {
                    @Override
                    public void run() {
                        getCompanyData();
                    }
                });

            }
        });
    }


    /**
     * Runs on the network thread and fetches areas inside both branches, so areas load even when
     * the company call fails. On success, areas are fetched and the dialog can be removed before
     * companyList is filled; a company pick made in that gap sees the old list.
     */
    private void getCompanyData() {
        GetBaseCompanyResponse companyResponse = getCompanyGateway.getBaseCompanyList();
        if (companyResponse.success) {
            getAreasData();
            companyList.clear();
            // Clearing first keeps the list free of duplicates if this runs again.
            companyList.addAll(buildCompanyTreeList(companyResponse.data));
        } else {
            getAreasData();
            initDataFailed(companyResponse.errorMessage);
        }
    }


    /**
     * The loading dialog is removed here only on success; on failure initDataFailed removes it and
     * shows the error.
     */
    private void getAreasData() {
        GetAreasResponse areasResponse = getAreasGateway.getAreas();

        if (areasResponse.success) {
            areaList.clear();
            areaList.addAll(buildAreaTreeList(areasResponse.areaList));
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
            });
        }else {
            initDataFailed(areasResponse.errorMessage);
        }
    }

    /**
     * Can be reached twice in one load, once for companies and once for areas, giving two toasts;
     * the null check only guards a dialog that was never created.
     */
    private void initDataFailed(String message) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) Boxes.getInstance().getBox(0).remove(loadingDialog);
                ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Maps each member to a node with userId as id and userCode in the parent-id slot, keeping the
     * dto as bean.
     */
    private List<TreeNode> buildMemberTreeList(List<MemberDto> list){
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (MemberDto dto : list){
            TreeNode treeNode = new TreeNode(dto.getUserId(),dto.getUserCode(),dto.getUserName(),dto);
            assetTypeTreeNodeList.add(treeNode);
        }
        return assetTypeTreeNodeList;
    }

    /**
     * Flattens the company hierarchy depth-first in pre-order, so each parent comes before its
     * children. Example: company A with child B whose child is C gives [A, B, C], and the nesting
     * survives only in each node's parentId.
     */
    private List<TreeNode> buildCompanyTreeList(List<BaseCompanyDto> list){
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (BaseCompanyDto dto : list){
            TreeNode treeNode = new TreeNode(dto.getOrgId(),dto.getParentId(),dto.getOrgName(),dto);
            assetTypeTreeNodeList.add(treeNode);
            buildCompanyChildTree(dto,assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }
    /**
     * Recurses into getOrgList() without a null check, so every company dto must carry a list,
     * empty for leaves; the org and area builders below accept null instead.
     */
    private void buildCompanyChildTree(BaseCompanyDto pDto, List<TreeNode> list){
        for (BaseCompanyDto dto : pDto.getOrgList()){
            TreeNode treeNode = new TreeNode(dto.getOrgId(),dto.getParentId(),dto.getOrgName(),dto);
            list.add(treeNode);
            buildCompanyChildTree(dto,list);
        }
    }
    /**
     * Same pre-order flattening as the company builder, for the departments of one company.
     */
    private List<TreeNode> buildBaseOrgTree(List<BaseOrganizationDto> list){
        List<TreeNode> treeNodeList = new ArrayList<>();
        for (BaseOrganizationDto dto : list){
            TreeNode treeNode = new TreeNode(dto.getOrgId(),dto.getParentId(),dto.getOrgName(),dto);
            treeNodeList.add(treeNode);
            buildBaseOrgChildTree(dto,treeNodeList);
        }
        return treeNodeList;
    }
    private void buildBaseOrgChildTree(BaseOrganizationDto pDto, List<TreeNode> list){
        if(pDto.getOrgList() != null){
            for (BaseOrganizationDto dto : pDto.getOrgList()){
                TreeNode treeNode = new TreeNode(dto.getOrgId(),dto.getParentId(),dto.getOrgName(),dto);
                list.add(treeNode);
                buildBaseOrgChildTree(dto,list);
            }
        }
    }

    /**
     * Same pre-order flattening for areas, where child areas come from areaVos.
     */
    private List<TreeNode> buildAreaTreeList(List<AreaDto> list){
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (AreaDto dto : list){
            TreeNode treeNode = new TreeNode(dto.areaId,dto.parentId,dto.areaName,dto);
            assetTypeTreeNodeList.add(treeNode);
            buildAreaChildTree(dto,assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }
    private void buildAreaChildTree(AreaDto pDto, List<TreeNode> list){
        if(pDto.areaVos != null){
            for (AreaDto dto : pDto.areaVos){
                TreeNode treeNode = new TreeNode(dto.areaId,dto.parentId,dto.areaName,dto);
                list.add(treeNode);
                buildAreaChildTree(dto,list);
            }
        }
    }


    /**
     * Finds every view, fills the handler name from the stored user, attaches the adapter, and
     * sets the click handlers that drive the whole form; the labels are built from typeShowString
     * at the end.
     */
    private void initView() {

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        useNameView = findViewById(R.id.ll_add_new_asset_use_name_view);
        useCompanyView = findViewById(R.id.ll_add_new_asset_use_company_view);
        useOrgNameView = findViewById(R.id.ll_add_new_asset_org_name_view);

        labelHandleName = (TextView) findViewById(R.id.label_tv_add_new_asset_handle_name);
        labelUserName = (TextView) findViewById(R.id.label_tv_add_new_asset_use_name);
        labelDate = (TextView)findViewById(R.id.label_tv_add_new_asset_data);
        labelUseCompany = (TextView) findViewById(R.id.label_tv_add_new_asset_use_company);
        labelUseOrgName = (TextView) findViewById(R.id.label_tv_add_new_asset_org_name);
        labelArea = (TextView) findViewById(R.id.label_tv_add_new_asset_area);
        labelStroageAddress = (TextView) findViewById(R.id.label_ed_add_new_asset_storage_address);


        llDataView = findViewById(R.id.ll_add_new_asset_data);
        llUseCompanyView = findViewById(R.id.ll_add_new_asset_use_company);
        llOrgNameView = findViewById(R.id.ll_add_new_asset_org_name);
        llAreaView = findViewById(R.id.ll_add_new_asset_area);
        llUserNameView = findViewById(R.id.ll_add_new_asset_use_name);

        handleName = (TextView) findViewById(R.id.tv_add_new_asset_handle_name);
        date = (TextView)findViewById(R.id.tv_add_new_asset_data);
        useCompany = (TextView) findViewById(R.id.tv_add_new_asset_use_company);
        useOrgName = (TextView) findViewById(R.id.tv_add_new_asset_org_name);
        area = (TextView) findViewById(R.id.tv_add_new_asset_area);
        userName = (TextView) findViewById(R.id.tv_add_new_asset_use_name);
        stroageAddress = (EditText) findViewById(R.id.ed_add_new_asset_storage_address);
        remarks = (EditText) findViewById(R.id.ed_add_new_asset_remarks);

        assetRecyclerView = (RecyclerView) findViewById(R.id.rv_asset_recyclerview);
        addAsset = (TextView) findViewById(R.id.tv_asset_receive_apply_addasset);

        submit = findViewById(R.id.tv_add_new_asset_submit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        assetRecyclerView.setLayoutManager(linearLayoutManager);
        assetRecyclerView.setHasFixedSize(true);
        assetRecyclerView.setAdapter(assetInfoAdapter);
        // The handler name shown here is the same user later sent as handlerId and handlerName in
        // the request.
        userInfoDto = UserInfoUtil.getUserInfo(Activities.getInstance().getContext());
        handleName.setText(CommonUtil.formatEmptyString(userInfoDto.getZysSupplierUserVo().getUserName()));

        // The picker opens on the current selection, or today if none; the listener updates both
        // the stored Date and its yyyy-MM-dd text.
        llDataView.setOnClickListener(v->{
            DataSelectListener listener = (date1) -> {
                selectedDate = date1;
                date.setText(new SimpleDateFormat("yyyy-MM-dd").format(date1));
            };
            showTimePicker(listener, "选择日期", selectedDate == null ? new Date() : selectedDate);
        });
        llUseCompanyView.setOnClickListener(v->{
            // The first selected node's bean is cast to BaseCompanyDto, which holds because
            // companyList only contains company dtos. The company id then starts two loads: its
            // departments, and its members, which replace any member list from an earlier
            // department.
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择使用公司",companyList,false,false,5, true),(result, piece) -> {
                if (result == Result.OK) {
                    BaseCompanyDto companyDto = (BaseCompanyDto) ((SelectMultilevelTreeDialog)piece).getSelectedDatas().get(0).getBean();
                    useCompany.setText(companyDto.getOrgName());
                    selectCompany = companyDto;
                    getOrgData(selectCompany.getOrgId());
                    getUserList(selectCompany.getOrgId());
                }
            });
        });
        llOrgNameView.setOnClickListener(v-> {
            // A department pick narrows the member list to that department's id, replacing the
            // company-wide list loaded by the company pick.
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择使用部门",orgList,false,false,10, true),(result, piece) -> {
                if (result == Result.OK) {
                    List<TreeNode> sel = ((SelectMultilevelTreeDialog)piece).getSelectedDatas();
                    useOrgName.setText(sel.get(0).getName());
                    selectOrg = (BaseOrganizationDto) sel.get(0).getBean();
                    getUserList(selectOrg.getOrgId());
                }
            });
        });
        llAreaView.setOnClickListener(v-> {
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择区域",areaList,false,false,5, true),(result, piece) -> {
                if (result == Result.OK) {
                    AreaDto areaDto = (AreaDto) ((SelectMultilevelTreeDialog)piece).getSelectedDatas().get(0).getBean();
                    area.setText(areaDto.areaName);
                    selectArea = areaDto;
                }
            });
        });
        // Does nothing until getUserList has filled memberNameList, so no picker opens before a
        // company or department has been chosen and its members loaded.
        llUserNameView.setOnClickListener(v-> {
            if(memberNameList.size() > 0) {
                // options1 is the chosen row. Comparing that row's name with the dto at the same
                // index catches lists that changed after the picker opened: for example, if names
                // [A, B] are shown and the lists are refilled to [C, B], choosing row 0 gives "A"
                // against "C" and the selection is cleared.
                OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v1) -> {
                    selectMemberIndex = options1;
                    String tx1 = memberNameList.get(options1);
                    selectMember = memberList.get(options1);
                    String tx2 = selectMember.getUserName();
                    if(tx1.equals(tx2)){
                        userName.setText(tx1);
                    }else {
                        selectMember = null;
                        userName.setText("");
                        userName.setHint("请选择领用人");
                    }

                });
                // Reopens on the last chosen row; since getUserList resets the index to 0, a fresh
                // list opens at the top.
                builder.setSelectOptions(selectMemberIndex);
                builder.setTitleText("选择领用人");
                builder.setSubmitText("确定");
                builder.setCancelText("取消");
                builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
                builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
                builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
                builder.setContentTextSize(20);
                builder.setOutSideCancelable(true);
                OptionsPickerView pvOptions = builder.build();
                pvOptions.setPicker(memberNameList);
                pvOptions.show();
            }
        });

        addAsset.setOnClickListener(v-> {

            // SelectedAssetPiece gets the current map so earlier choices stay selected; on OK the
            // map it returns replaces this one, and selectedAsset is rebuilt from its values in
            // insertion order.
            Boxes.getInstance().getBox(0).add(new SelectedAssetPiece(selectAssetMap,"新增"+typeShowString+"单",String.valueOf(switchOption)),new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece piece) {
                    if(Result.OK == result){
                        selectAssetMap = ((SelectedAssetPiece)piece).selectDataMap;
                        selectedAsset = new ArrayList<>(selectAssetMap.values());
                        assetInfoAdapter.setList(selectedAsset);
                        assetInfoAdapter.notifyDataSetChanged();
                    }
                }
            });
        });

        submit.setOnClickListener(v-> {
            submit();
        });
        // Copies the row's view model into an AssetInfoDto and opens AssetInfoDetailPiece with it;
        // the size check ignores positions past the end of the data.
        assetInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(adapter != null){
                if(adapter.getData() != null){
                    if(adapter.getData().size() > position){
                        AssetInfoViewModel viewModel = (AssetInfoViewModel) adapter.getData().get(position);
                        AssetInfoDto infoDto = new AssetInfoDto();
                        infoDto.setAssetId(viewModel.assetId);
                        infoDto.setAssetCode(viewModel.assetCode);
                        infoDto.setAssetName(viewModel.assetName);
                        infoDto.setOwnerCompName(viewModel.assetOwnerCompName);
                        infoDto.setUserCompName(viewModel.assetUserName);
                        infoDto.setUserDeptName(viewModel.assetUseOrgName);
                        infoDto.setUserName(viewModel.assetUserName);
                        infoDto.setDirectory(viewModel.assetStorageAddress);
                        Boxes.getInstance().getBox(0).add(new AssetInfoDetailPiece(infoDto));
                    }
                }
            }

        });

        // Only this view in each row is registered, so only it triggers removal of the asset.
        assetInfoAdapter.addChildClickViewIds(R.id.tv_asset_admin_instorage_item_itemvalue3);
        assetInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(adapter != null){
                if(adapter.getData() != null){
                    if(adapter.getData().size() > position){
                        // Reads selectedAsset at the adapter position; this works because the
                        // adapter was given selectedAsset through setList. The entry is removed
                        // from both the map and the list so the next SelectedAssetPiece does not
                        // bring it back.
                        String assetId = selectedAsset.get(position).assetId;
                        selectAssetMap.remove(assetId);
                        selectedAsset.remove(position);
                        assetInfoAdapter.setList(selectedAsset);

                        assetInfoAdapter.notifyDataSetChanged();
                    }
                }
            }

        });

        layout_header_title.setText("新增"+typeShowString+"单");

        labelUseCompany.setText(typeShowString+"后使用公司");
        labelUseOrgName.setText(typeShowString+"后使用部门");
        labelUserName.setText(typeShowString+"人");
        labelDate.setText(typeShowString+"日期");
        labelArea.setText(typeShowString+"后区域");
        labelStroageAddress.setText(typeShowString+"后存放地址");
        labelHandleName.setText(typeShowString+"处理人");

        // The check is against 1 only; in mode 0 all three rows stay visible because submit
        // requires company and member there.
        if(switchOption == 1){
            useNameView.setVisibility(View.GONE);
            useCompanyView.setVisibility(View.GONE);
            useOrgNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Normalizes the optional fields to empty strings, then validates in a fixed order (date, then
     * company and member in mode 0, then assets), stopping at the first failure with a toast.
     * Department and area are optional. Nothing is sent until the confirm dialog returns OK.
     */
    private void submit() {
        if(TextUtils.isEmpty(stroageAddress.getText())){
            inputStroageAddress = "";
        }else {
            inputStroageAddress = stroageAddress.getText().toString();
        }

        if(TextUtils.isEmpty(remarks.getText())){
            inputRemarks = "";
        }else {
            inputRemarks = remarks.getText().toString();
        }

        if(selectArea != null){
            selectAreaId = TextUtils.isEmpty(selectArea.areaId) ? "" : selectArea.areaId;
        }else {
            selectAreaId = "";
        }

        if(selectOrg != null){
            // Concatenating with "" turns the int id into text, e.g. 12 becomes "12".
            selectOrgId = "" + selectOrg.getOrgId();
            selectOrgName = TextUtils.isEmpty(selectOrg.getOrgName()) ? "" : selectOrg.getOrgName();
            selectOrgCode = TextUtils.isEmpty(selectOrg.getOrgCode()) ? "" : selectOrg.getOrgCode();
        }else {
            selectOrgId = "";
            selectOrgCode = "";
            selectOrgName = "";
        }
        if(selectedDate == null){
            ToastCompat.makeText(getContext(), "请选择"+typeShowString+"日期", Toast.LENGTH_SHORT).show();
            return;
        }
        // Company, and the member check below, are required only in mode 0; in other modes those
        // fields stay unset and are left off the request.
        if(switchOption == 0){
            if(selectCompany == null){
                ToastCompat.makeText(getContext(), "请选择领用后使用公司", Toast.LENGTH_SHORT).show();
                return;
            }else {
                selectCompanyId = "" + selectCompany.getOrgId();
                selectCompanyCode = selectCompany.getOrgCode();
                selectCompanyName = selectCompany.getOrgName();
            }
        }

        if(switchOption == 0){
            if(selectMember == null){
                ToastCompat.makeText(getContext(), "请选择领用人", Toast.LENGTH_SHORT).show();
                return;
            }else {
                selectMemberId = TextUtils.isEmpty(selectMember.getUserId()) ? "" : selectMember.getUserId();
                selectMemberName = TextUtils.isEmpty(selectMember.getUserName()) ? "" : selectMember.getUserName();
            }
        }

        // Counts only assets with a non-empty assetId, so a list of blank ids fails this check
        // just like an empty list.
        int selAssetCount = 0;
        for(AssetInfoViewModel viewModel : selectedAsset){
            if(!TextUtils.isEmpty(viewModel.assetId)){
                selAssetCount ++;
            }
        }
        if(selAssetCount == 0){
            ToastCompat.makeText(getContext(), "请至少选择一个资产", Toast.LENGTH_SHORT).show();
            return;
        }

        Boxes.getInstance().getBox(0).add(new ConfirmPiece("您确定提交"+typeShowString+"单吗？"), (result, piece) -> {
            if(result == Result.OK)
            {
                AddMyAssetReceiveApplyRequest request = new AddMyAssetReceiveApplyRequest();
                request.operType = typeString;
                // Sent as epoch milliseconds in text form, not as the yyyy-MM-dd text shown on
                // screen.
                request.operTime = selectedDate.getTime() + "";
                request.userAreaId = selectAreaId;
                request.userAddress = inputStroageAddress;
                if(switchOption == 0){
                    request.userCompId = selectCompanyId;
                    request.userCompCode = selectCompanyCode;
                    request.userCompName = selectCompanyName;
                    request.userId = selectMemberId;
                    request.userName = selectMemberName;
                    request.userDeptId = selectOrgId;
                    request.userDeptCode = selectOrgCode;
                    request.userDeptName = selectOrgName;
                }

                request.remark = inputRemarks;
                request.handlerId = userInfoDto.getZysSupplierUserVo().getUserId();
                request.handlerName = userInfoDto.getZysSupplierUserVo().getUserName();

                // Joins ids with a trailing comma, then cuts off the last character. Example: ids
                // "A1" and "A2" give "A1,A2," and then "A1,A2". The count check above guarantees
                // at least one non-empty id, so the string is never empty when the cut is made.
                String assetIds = "";
                for(AssetInfoViewModel viewModel : selectedAsset){
                    if(viewModel != null){
                        assetIds = assetIds + viewModel.assetId + ",";
                    }
                }
                assetIds = assetIds.substring(0,assetIds.length()-1);

                request.assetIds = assetIds;
                // The result comes back through addMyAssetReceiveApplyOutputPort, which shows
                // progress and closes or keeps the piece.
                addMyAssetReceiveApplyUseCase.addMyAssetReceiveApply(request);
            }
        });


    }

    /**
     * The UI task clears the old departments and selection; the network task then fetches this
     * company's departments with getBaseOrganizationList(true, orgId). On failure orgList stays
     * empty and no message is shown.
     */
    private void getOrgData(int orgId){
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                orgList.clear();
                selectOrg = null;
                useOrgName.setText("");
                useOrgName.setHint("请选择使用部门");
            }
        });
        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                getOrgGateway = new HttpGetBaseOrganizationGateway();
                GetBaseOrganizationResponse orgResponse = getOrgGateway.getBaseOrganizationList(true,orgId);
                if(orgResponse.success){

                    // Cleared again on the network thread because the UI-thread clear is only
                    // queued and has no set order relative to this task.
                    orgList.clear();
                    orgList.addAll(buildBaseOrgTree(orgResponse.data));
                }
            }
        });
    }

    /**
     * memberList, memberNameList and the selected member are cleared on the UI thread, so after a
     * failure the picker has no names to list. The name check in the picker guards against the
     * two lists disagreeing while they are refilled.
     */
    private void getUserList(int orgId) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                selectMemberIndex = 0;
                memberNameList.clear();
                memberList.clear();
                selectMember = null;
                userName.setText("");
                userName.setHint("请选择领用人");
            }
        });

        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                memberGateway = new HttpGetMeetingMemberGateway();
                MeetingMemberResponse memberResponse = memberGateway.getMemberInfoByOrgId(orgId);

                // Both lists are cleared and refilled from the same response in the same order,
                // which keeps index i pointing at the same member in each; on failure they stay
                // empty.
                if(memberResponse.success){
                    memberNameList.clear();
                    memberList.clear();
                    for(MemberDto memberDto: memberResponse.data){
                        memberNameList.add(memberDto.getUserName());
                    }
                    memberList.addAll(memberResponse.data);
                }
            }
        });
    }



    /**
     * The picker allows dates from ten years before to ten years after today and shows only year,
     * month and day, since the flag array turns off hour, minute and second. The chosen Date goes
     * to the listener, and the selectedDate parameter only sets where the wheels start.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {

        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        start.add(Calendar.YEAR,-10);
        Calendar end = Calendar.getInstance();
        end.setTime(new Date());
        end.add(Calendar.YEAR,10);
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null)
                dataSelectListener.onSelect(date);
        }).setRangDate(start,end).setType(new boolean[]{true, true, true, false, false, false}).setCancelColor(getContext().getResources().getColor(R.color.textNormalColor)).setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary)).setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary)).build();

        Calendar select = Calendar.getInstance();
        select.setTime(selectedDate);
        pvTime.setDate(select);
        pvTime.setTitleText(title);
        pvTime.show();
    }



    /**
     * Callbacks from the use case for one submission: startRequesting shows a new loading dialog,
     * and succeed or failed removes it.
     */
    private AddMyAssetReceiveApplyOutputPort addMyAssetReceiveApplyOutputPort = new AddMyAssetReceiveApplyOutputPort() {
        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("正在提交"+typeShowString+"单...");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed() {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            // Closing with Result.OK tells whoever opened this piece that the order was created.
            remove(Result.OK);
        }

        @Override
        public void failed(String message) {
            // On failure the piece stays open with the form unchanged, so the user can correct it
            // and submit again.
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            ToastCompat.makeText(getContext(), "我的"+typeShowString+"单提交失败：" + message, Toast.LENGTH_LONG).show();
            Logs.get().e("我的"+typeShowString+"单提交失败：" + message);
        }
    };

    @Override
    public boolean back() {
        return true;
    }
}
