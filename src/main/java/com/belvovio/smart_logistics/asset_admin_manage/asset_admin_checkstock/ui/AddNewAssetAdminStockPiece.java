/*
 * Builds and submits a new stock-check form: a name, a remark, three flags, a purchase date range,
 * assigned users, keepers, and optional scopes for user company or department, owner company,
 * asset type and area. onCreateView binds the views and creates the area and submit gateways
 * first, then starts a chain on the network executor that loads employees, owner companies, the
 * company and department tree, asset types and areas, flattening each tree into the TreeNode lists
 * the picker dialogs read. Each picker callback rewrites a group of fields holding the chosen
 * objects plus comma-joined id and name strings. submit() validates the form, copies those strings
 * into an AddNewStockRequest and passes it to AddNewStockUseCase, whose outcome comes back through
 * start, succeed and failed.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.atuan.datepickerlibrary.DatePopupWindow;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.select_sys_user.ui.SelectedSysUserPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.select_sys_user.ui.SysUserInfoViewModel;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit.AddNewStockGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit.AddNewStockOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit.AddNewStockRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit.AddNewStockUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit.HttpAddNewStockGateway;
import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.GetAssetTypeGateway;
import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.HttpGetAssetTypeGateway;
import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.dto.AssetTypeDto;
import com.belvovio.smart_logistics.asset_manage.asset_type.interactor.GetAssetTypeResponse;
import com.belvovio.smart_logistics.get_area.gateway.GetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasResponse;
import com.belvovio.smart_logistics.get_employee.gateway.GetEmployeeListGateway;
import com.belvovio.smart_logistics.get_employee.gateway.HttpGetEmployeeListGateway;
import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;
import com.belvovio.smart_logistics.get_employee.interactor.GetEmployeeListResponse;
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
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述:新增盘点单
 */
public class AddNewAssetAdminStockPiece extends GuiPiece implements AddNewStockOutputPort {

    /**
     * Header row; initView makes a click on it remove this piece without passing a result.
     */
    private RelativeLayout layout_header_back;//头部返回
    private TextView layout_header_title;//头部标题
    /**
     * Header home icon; its click calls goHome() on AppContext.userTokenInvalidInputPort.
     */
    private ImageView layout_header_home;//头部返回主页面按钮

    /**
     * Required field; submit() shows a toast and stops when it is empty.
     */
    private EditText edStockName;

    /**
     * Row that opens the user picker for assigned users; tvPartUser shows the joined names from
     * the last confirmed pick.
     */
    private View llPartUser;
    TextView tvPartUser;

    private EditText edStockRemark;

    /**
     * This checkbox and the two below are read only in submit(), which turns each into "1" when
     * checked and "" when not.
     */
    private CheckBox cbContainAllotAsset;

    private CheckBox cbAllUserCheckStock;

    private CheckBox cbUseHandStock;

    /**
     * Parses the "yyyy-MM-dd" strings from the date popup into epoch milliseconds in the device's
     * default time zone.
     */
    final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Tapping this row opens the date range popup; tvStartTime and tvEndTime show the picked day
     * strings as returned by the popup.
     */
    private View clBuyTime;
    TextView tvStartTime;
    TextView tvEndTime;
    /**
     * Selection positions reported by the popup, all -1 until a range is picked; they go back in
     * through setInitSelect, so reopening the popup receives the last confirmed range.
     */
    int startGroup = -1;
    int startChild = -1;
    int endGroup = -1;
    int endChild = -1;

    /**
     * Row for the user company and department picker; its summary text mixes names of both kinds.
     */
    private View llCompanyAndOrg;//选择公司和部门
    private TextView tvCompanyAndOrg;

    /**
     * Row for the owner company picker, whose results fill the selectOwnerCompany fields.
     */
    private View llBelongToCompany;
    private TextView tvBelongToCompany;

    /**
     * Row for the asset type picker; tvAssetType shows joined type names or "全部".
     */
    private View llAssetType;
    private TextView tvAssetType;

    /**
     * Row for the area picker; tvStockArea shows joined area names or a hint that empty means all.
     */
    private View llStockArea;
    private TextView tvStockArea;

    /**
     * Row for the keeper picker, which uses the same user picker piece as the assigned users.
     */
    private View llStockAdministrators;
    TextView tvStockAdministrators;

    private TextView tvSubmit;

    /**
     * 输入的盘点单名称
     */
    private String stockName = "";

    /**
     * 输入的备注
     */
    private String stockremark = "";

    /**
     * 参与资产调拨
     */
    private String cbContainAllotAssetTag = "";

    /**
     * 所有人分组
     */
    private String cbAllUserCheckStockTag = "";

    /**
     * 盘点可使用手持盘点
     */
    private String cbUseHandStockTag = "";

    /**
     * 购入开始时间
     */
    String buyInStartTime = "";

    /**
     * 购入结束时间
     */
    String buyInEndTime = "";


    /**
     * Filled with the employee list from the first load step, after the rest of the load chain has
     * returned.
     */
    private List<EmployeeDto> employeeList = new ArrayList<>();

    //已选分配用户的List数据
    LinkedHashMap<String, SysUserInfoViewModel> selectPartUserMap = new LinkedHashMap<>();
    /**
     * Values of selectPartUserMap in insertion order, rebuilt on each confirmed pick; submit()
     * refuses to continue while it is empty.
     */
    List<SysUserInfoViewModel> selectedPartUserList = new ArrayList<>();
    /**
     * Comma-joined ids and names of the assigned users in the same order, e.g. ids 7 and 9 give
     * "7,9"; both are "" when nobody is picked.
     */
    String selectPartUserIds = "";
    String selectPartUserNames = "";

    //已选管理员的List数据
    LinkedHashMap<String, SysUserInfoViewModel> selectAdministratorsMap = new LinkedHashMap<>();
    /**
     * Keeper choices, kept the same way as the assigned users, but optional: submit() sends ""
     * when none are picked.
     */
    List<SysUserInfoViewModel> selectedAdministratorsList = new ArrayList<>();
    String selectAdministratorsIds = "";
    String selectAdministratorsNames = "";


    /**
     * Flattened asset type tree handed to the asset type picker; empty until the load chain fills
     * it.
     */
    private List<TreeNode> assetTypeList = new ArrayList<>();

    /**
     * Asset types from the last confirmed pick; the joined id and name strings below are what
     * reach the request.
     */
    private List<AssetTypeDto> selectAssetTypeList = new ArrayList<>();
    private String selectAssetTypeIds = "";
    private String selectAssetTypeNames = "";


    //选择的区域信息
    private List<TreeNode> areaList = new ArrayList<>();
    /**
     * Areas from the last confirmed area pick; selectAreaId and selectAreaName hold their joined
     * ids and names.
     */
    private List<AreaDto> selectAreaList = new ArrayList<>();
    private String selectAreaId = "";
    private String selectAreaName = "";


    /**
     * 选择公司和部门的列表
     */
    private List<TreeNode> companyAndOrgList = new ArrayList<>();

    //已经选择的公司列表
    private List<BaseOrganizationDto> selectComAndOrgCompanyList = new ArrayList<>();
    /**
     * Every organization from the last confirmed pick, companies and departments alike, while
     * selectComAndOrgCompanyList keeps only entries with org type 1.
     */
    private List<BaseOrganizationDto> selectComAndOrgList = new ArrayList<>();
    //已经选择的部门的数据
    private String selectOrgIds = "";
    /**
     * Joined ids and names of picked entries whose org type is not 1; sent as the user department
     * fields.
     */
    private String selectOrgNames = "";
    //已经选择的公司和部门的数据
    private String selectCompanyIds = "";
    /**
     * Joined ids and names of picked entries with org type 1, sent as the user company fields;
     * selectCompanyAndOrgNames joins both kinds for display only.
     */
    private String selectCompanyNames = "";
    private String selectCompanyAndOrgNames = "";

    /**
     * 所属公司信息
     */
    private List<TreeNode> companyList = new ArrayList<>();

    /**
     * 所属公司选择返回数据
     */
    private List<BaseCompanyDto> selectCompanyList = new ArrayList<>();
    /**
     * These three stay null until the owner company picker returns OK or FAILED, which is why
     * submit() maps null or empty ids and names to "".
     */
    private String selectOwnerCompanyIds;
    private String selectOwnerCompanyCodes;
    private String selectOwnerCompanyNames;
    /**
     * Each flag becomes true when its picker closes with Result.FAILED, which this piece treats as
     * picking all; submit() does not read them.
     */
    private boolean selectAllOwnerCompany;
    private boolean selectAllAssetType;
    private boolean selectAllComAndOrg;


    /**
     * 加载窗口
     */
    private LoadingDialog loadingDialog;
    /**
     * Http获取员工列表
     */
    private GetEmployeeListGateway getEmployeeListGateway;
    /**
     * Gateways for the startup loads: initData creates these four, while the areas gateway below
     * is created in initView.
     */
    private GetBaseCompanyGateway getBaseCompanyGateway;
    private GetBaseOrganizationGateway getBaseOrganizationGateway;
    private GetAssetTypeGateway getAssetTypeGateway;
    private GetAreasGateway getAreasGateway;

    /**
     * Submit use case, built in initView with the network and UI executors and this piece as
     * output port; addNewStockRequest keeps the last request sent.
     */
    private AddNewStockUseCase addNewStockUseCase;
    private AddNewStockGateway addNewStockGateway;
    private AddNewStockRequest addNewStockRequest;

    /**
     * initView runs before initData so the views and the areas gateway exist before the network
     * chain reaches its last step; listeners are attached last.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        listener();
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.add_new_asset_admin_stock_piece;
    }

    /**
     * Attaches click handlers; each picker is added to box 0 of Boxes with a callback that runs
     * when that picker closes with a Result.
     */
    private void listener() {
        llPartUser.setOnClickListener(v -> {
            // The current map is handed to the picker, and on OK its selectDataMap replaces the
            // field, so the next opening starts from the last confirmed choice.
            Boxes.getInstance()
                    .getBox(0)
                    .add(new SelectedSysUserPiece(selectPartUserMap, "选择分配用户"),
                            new ResultCallback<GuiPiece>() {
                                @Override
                                public void onResult(Result result, GuiPiece source) {
                                    if (Result.OK == result) {
                                        // Ids and names are rebuilt from scratch on each OK; any
                                        // other result leaves the previous choice and label
                                        // untouched.
                                        selectPartUserIds = "";
                                        selectPartUserNames = "";
                                        SelectedSysUserPiece selectedSysUserPiece = ((SelectedSysUserPiece) source);
                                        selectPartUserMap = selectedSysUserPiece.selectDataMap;
                                        // Copying the map values keeps LinkedHashMap insertion
                                        // order, so the n-th id and the n-th name always belong to
                                        // the same user.
                                        selectedPartUserList = new ArrayList<>(selectPartUserMap.values());
                                        for (SysUserInfoViewModel model : selectedPartUserList) {
                                            selectPartUserIds += model.userId + ",";
                                            selectPartUserNames += model.userName + ",";
                                        }
                                        // Drops the trailing comma, so "7,9," becomes "7,9"; an
                                        // empty string skips this, since substring(0, -1) would
                                        // throw.
                                        if (!TextUtils.isEmpty(selectPartUserIds)) {
                                            selectPartUserIds = selectPartUserIds.substring(0, selectPartUserIds.length() - 1);
                                        }
                                        if (!TextUtils.isEmpty(selectPartUserNames)) {
                                            selectPartUserNames = selectPartUserNames.substring(0, selectPartUserNames.length() - 1);
                                            tvPartUser.setText(selectPartUserNames);
                                        } else {
                                            tvPartUser.setText("");
                                            tvPartUser.setHint("请选择分配用户");
                                        }
                                    }

                                }
                            });
        });

        clBuyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored whenever CommonUtil.is2sFastClick() reports true.
                if (CommonUtil.is2sFastClick()) {
                    return;
                }
                // The popup is anchored to clBuyTime, given the current time as its reference date
                // and the stored positions as its initial selection.
                new DatePopupWindow.Builder(Activities.getInstance().getActivity(), Calendar.getInstance().getTime(), clBuyTime)
                        .setInitSelect(startGroup, startChild, endGroup, endChild)
                        .setInitDay(true).setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {
                    @Override
                    public void getDate(String startDate, String endDate, int selectStartGroup, int selectStartChild, int selectEndGroup, int selectEndChild) {
                        try {
                            // Positions are stored before parsing, so a ParseException leaves them
                            // updated while both times and both labels keep their previous values.
                            startGroup = selectStartGroup;
                            startChild = selectStartChild;
                            endGroup = selectEndGroup;
                            endChild = selectEndChild;
                            // Start is midnight of the start day, sent as an epoch millisecond
                            // string.
                            buyInStartTime = format.parse(startDate).getTime() + "";
                            // End moves to one second before the next midnight: end-day millis T
                            // become T + 86,400,000 - 1000 = T + 86,399,000. Because getTime() is
                            // a long, both operations are numeric and only the final + "" makes a
                            // string; 86,400,000 fits in an int.
                            buyInEndTime = format.parse(endDate).getTime() + (1000 * 60 * 60 * 24) - 1000 + "";
                            tvStartTime.setText(startDate);
                            tvEndTime.setText(endDate);
                        } catch (ParseException e) {
                            Logs.get().write(e);
                        }
                    }
                }).builder();
            }
        });

        llCompanyAndOrg.setOnClickListener(v -> {
            Boxes.getInstance()
                    .getBox(0)
                    .add(new SelectMultilevelTreeDialog("选择公司和部门", companyAndOrgList, true, false, 5, true, true),
                            (result, source) -> {
                                // OK replaces every earlier company and department choice; FAILED
                                // is handled below as choosing all.
                                if (result == Result.OK) {
                                    //选择的是公司和部门
                                    //清空已经选择的数据信息
                                    selectOrgIds = "";
                                    selectOrgNames = "";
                                    selectCompanyIds = "";
                                    selectCompanyNames = "";
                                    selectCompanyAndOrgNames = "";
                                    // Both lists are created non-null at declaration; they are
                                    // emptied so the loop below rebuilds them from the new pick
                                    // only.
                                    if (selectComAndOrgCompanyList != null) {
                                        selectComAndOrgCompanyList.clear();
                                    }
                                    if (selectComAndOrgList != null) {
                                        selectComAndOrgList.clear();
                                    }
                                    List<TreeNode> selectedDatas = ((SelectMultilevelTreeDialog) source).getSelectedDatas();
                                    for (TreeNode node : selectedDatas) {
                                        BaseOrganizationDto dto = (BaseOrganizationDto) node.getBean();
                                        // Org type 1 marks a company and any other type counts as
                                        // a department; e.g. picking company 3 and department 8
                                        // gives selectCompanyIds "3", selectOrgIds "8" and both
                                        // names in the combined text.
                                        if (dto.getOrgType() == 1) {
                                            //选择的是公司
                                            selectComAndOrgCompanyList.add(dto);
                                            selectCompanyIds += dto.getOrgId() + ",";
                                            selectCompanyNames += dto.getOrgName() + ",";
                                        } else {
                                            //选择的是部门
                                            selectOrgIds += dto.getOrgId() + ",";
                                            selectOrgNames += dto.getOrgName() + ",";
                                        }
                                        selectCompanyAndOrgNames += dto.getOrgName() + ",";
                                        selectComAndOrgList.add(dto);
                                    }
                                    // Each joined string loses its trailing comma only when
                                    // non-empty, since substring(0, -1) on "" would throw.
                                    if (!TextUtils.isEmpty(selectCompanyIds)) {
                                        selectCompanyIds = selectCompanyIds.substring(0, selectCompanyIds.length() - 1);
                                    }
                                    if (!TextUtils.isEmpty(selectCompanyNames)) {
                                        selectCompanyNames = selectCompanyNames.substring(0, selectCompanyNames.length() - 1);
                                    }
                                    if (!TextUtils.isEmpty(selectOrgIds)) {
                                        selectOrgIds = selectOrgIds.substring(0, selectOrgIds.length() - 1);
                                    }
                                    if (!TextUtils.isEmpty(selectOrgNames)) {
                                        selectOrgNames = selectOrgNames.substring(0, selectOrgNames.length() - 1);
                                    }
                                    if (!TextUtils.isEmpty(selectCompanyAndOrgNames)) {
                                        selectCompanyAndOrgNames = selectCompanyAndOrgNames.substring(0, selectCompanyAndOrgNames.length() - 1);
                                        tvCompanyAndOrg.setText(selectCompanyAndOrgNames);
                                    } else {
                                        // With nothing picked only the hint is set, so any text
                                        // already on the label stays until replaced.
                                        tvCompanyAndOrg.setHint("请选择公司和部门");
                                    }
                                } else if (result == Result.FAILED) {
                                    //全部
                                    selectAllComAndOrg = true;
                                    // For all, only the four strings copied into the request are
                                    // cleared, so the request carries no company or department
                                    // filter.
                                    tvCompanyAndOrg.setText("全部");
                                    selectCompanyIds = "";
                                    selectCompanyNames = "";
                                    selectOrgIds = "";
                                    selectOrgNames = "";
                                }

                            });
        });

        llBelongToCompany.setOnClickListener(v -> {
            Boxes.getInstance()
                    .getBox(0)
                    .add(new SelectMultilevelTreeDialog("选择所属公司", companyList, true, false, 5, true, true),
                            (result, source) -> {
                                // Same handling as the company and department picker, but every
                                // BaseCompanyDto also adds its org code to
                                // selectOwnerCompanyCodes, which submit() does not send.
                                if (result == Result.OK) {
                                    //选择了公司
                                    selectOwnerCompanyIds = "";
                                    selectOwnerCompanyCodes = "";
                                    selectOwnerCompanyNames = "";
                                    if (selectCompanyList != null) {
                                        selectCompanyList.clear();
                                    }
                                    List<TreeNode> selectedDatas = ((SelectMultilevelTreeDialog) source).getSelectedDatas();
                                    for (TreeNode node : selectedDatas) {
                                        BaseCompanyDto dto = (BaseCompanyDto) node.getBean();
                                        selectCompanyList.add(dto);
                                        selectOwnerCompanyIds += dto.getOrgId() + ",";
                                        selectOwnerCompanyCodes += dto.getOrgCode() + ",";
                                        selectOwnerCompanyNames += dto.getOrgName() + ",";
                                    }
                                    if (!TextUtils.isEmpty(selectOwnerCompanyIds)) {
                                        selectOwnerCompanyIds = selectOwnerCompanyIds.substring(0, selectOwnerCompanyIds.length() - 1);
                                    }
                                    if (!TextUtils.isEmpty(selectOwnerCompanyCodes)) {
                                        selectOwnerCompanyCodes = selectOwnerCompanyCodes.substring(0, selectOwnerCompanyCodes.length() - 1);
                                    }
                                    if (!TextUtils.isEmpty(selectOwnerCompanyNames)) {
                                        selectOwnerCompanyNames = selectOwnerCompanyNames.substring(0, selectOwnerCompanyNames.length() - 1);
                                        tvBelongToCompany.setText(selectOwnerCompanyNames);
                                    } else {
                                        tvBelongToCompany.setHint("请选择公司");
                                    }
                                } else if (result == Result.FAILED) {
                                    //全部
                                    selectAllOwnerCompany = true;
                                    tvBelongToCompany.setText("全部");
                                    selectOwnerCompanyIds = "";
                                    selectOwnerCompanyCodes = "";
                                    selectOwnerCompanyNames = "";
                                }
                            });
        });


        llAssetType.setOnClickListener(v -> {
            Boxes.getInstance()
                    .getBox(0)
                    .add(new SelectMultilevelTreeDialog("选择资产分类", assetTypeList, true, false, 5, true, true),
                            (result, source) -> {
                                // OK rebuilds the asset type list and its joined strings from the
                                // picked nodes' type ids and names, replacing the previous pick.
                                if (result == Result.OK) {
                                    //选择了资产分类
                                    selectAssetTypeIds = "";
                                    selectAssetTypeNames = "";
                                    if (selectAssetTypeList != null) {
                                        selectAssetTypeList.clear();
                                    }
                                    List<TreeNode> selectedDatas = ((SelectMultilevelTreeDialog) source).getSelectedDatas();
                                    for (TreeNode node : selectedDatas) {
                                        AssetTypeDto dto = (AssetTypeDto) node.getBean();
                                        selectAssetTypeList.add(dto);
                                        selectAssetTypeIds += dto.getTypeId() + ",";
                                        selectAssetTypeNames += dto.getTypeName() + ",";
                                    }
                                    if (!TextUtils.isEmpty(selectAssetTypeIds)) {
                                        selectAssetTypeIds = selectAssetTypeIds.substring(0, selectAssetTypeIds.length() - 1);
                                    }
                                    if (!TextUtils.isEmpty(selectAssetTypeNames)) {
                                        selectAssetTypeNames = selectAssetTypeNames.substring(0, selectAssetTypeNames.length() - 1);
                                        tvAssetType.setText(selectAssetTypeNames);
                                    } else {
                                        tvAssetType.setHint("请选择资产分类");
                                    }
                                } else if (result == Result.FAILED) {
                                    //全部
                                    selectAllAssetType = true;
                                    tvAssetType.setText("全部");
                                    selectAssetTypeIds = "";
                                    selectAssetTypeNames = "";
                                }
                            });
        });

        // Keepers use the same picker and joining steps as the assigned users, with their own map
        // and strings.
        llStockAdministrators.setOnClickListener(v -> {
            Boxes.getInstance()
                    .getBox(0)
                    .add(new SelectedSysUserPiece(selectAdministratorsMap, "选择管理员"),
                            new ResultCallback<GuiPiece>() {
                                @Override
                                public void onResult(Result result, GuiPiece source) {
                                    if (Result.OK == result) {
                                        selectAdministratorsIds = "";
                                        selectAdministratorsNames = "";
                                        SelectedSysUserPiece selectedSysUserPiece = ((SelectedSysUserPiece) source);
                                        selectAdministratorsMap = selectedSysUserPiece.selectDataMap;
                                        selectedAdministratorsList = new ArrayList<>(selectAdministratorsMap.values());
                                        for (SysUserInfoViewModel model : selectedAdministratorsList) {
                                            selectAdministratorsIds += model.userId + ",";
                                            selectAdministratorsNames += model.userName + ",";
                                        }
                                        if (!TextUtils.isEmpty(selectAdministratorsIds)) {
                                            selectAdministratorsIds = selectAdministratorsIds.substring(0, selectAdministratorsIds.length() - 1);
                                        }
                                        if (!TextUtils.isEmpty(selectAdministratorsNames)) {
                                            selectAdministratorsNames = selectAdministratorsNames.substring(0, selectAdministratorsNames.length() - 1);
                                            tvStockAdministrators.setText(selectAdministratorsNames);
                                        } else {
                                            // With no keepers picked the label is cleared and the
                                            // hint states that empty means all.
                                            tvStockAdministrators.setText("");
                                            tvStockAdministrators.setHint("如果为空，代表全部");
                                        }
                                    }

                                }
                            });
        });

        // This picker gets six constructor arguments and only Result.OK is handled, so any other
        // result keeps the previous area choice.
        llStockArea.setOnClickListener(v -> {
            Boxes.getInstance()
                    .getBox(0)
                    .add(new SelectMultilevelTreeDialog("选择区域", areaList, true, false, 5, true),
                            (result, source) -> {
                                if (result == Result.OK) {
                                    selectAreaId = "";
                                    selectAreaName = "";
                                    if (selectAreaList.size() > 0) {
                                        selectAreaList.clear();
                                    }
                                    List<TreeNode> selectedDatas = ((SelectMultilevelTreeDialog) source).getSelectedDatas();
                                    // Builds the area list and the joined ids and names in the
                                    // order the picker returns the nodes.
                                    for (int i = 0; i < selectedDatas.size(); i++) {
                                        TreeNode node = selectedDatas.get(i);
                                        AreaDto area = (AreaDto) node.getBean();
                                        selectAreaList.add(area);
                                        selectAreaId += area.areaId + ",";
                                        selectAreaName += area.areaName + ",";
                                    }
                                    // Trailing comma removed as in the other pickers; an empty
                                    // selection leaves both strings "" and shows the hint.
                                    if (!TextUtils.isEmpty(selectAreaId)) {
                                        selectAreaId = selectAreaId.substring(0, selectAreaId.length() - 1);
                                    } else {
                                        selectAreaId = "";
                                    }
                                    if (!TextUtils.isEmpty(selectAreaName)) {
                                        selectAreaName = selectAreaName.substring(0, selectAreaName.length() - 1);
                                        tvStockArea.setText(selectAreaName);
                                    } else {
                                        selectAreaName = "";
                                        tvStockArea.setHint("如果为空，代表全部");
                                    }
                                }
                            });
        });

        tvSubmit.setOnClickListener(v -> submit());

    }

    /**
     * Reads the remark and flags, validates the name and then the assigned users, and only then
     * builds and sends a request.
     */
    private void submit() {
        // The remark is copied only when the box has text; otherwise stockremark keeps whatever an
        // earlier submit stored, initially "".
        if (!TextUtils.isEmpty(edStockRemark.getText())) {
            stockremark = edStockRemark.getText().toString();
        }
        if (cbContainAllotAsset.isChecked()) {
            cbContainAllotAssetTag = "1";
        } else {
            cbContainAllotAssetTag = "";
        }
        if (cbAllUserCheckStock.isChecked()) {
            cbAllUserCheckStockTag = "1";
        } else {
            cbAllUserCheckStockTag = "";
        }
        if (cbUseHandStock.isChecked()) {
            cbUseHandStockTag = "1";
        } else {
            cbUseHandStockTag = "";
        }
        // The name check runs after the flags are read, so a rejected submit still updates the
        // three flag fields, which the next submit recomputes anyway.
        if (TextUtils.isEmpty(edStockName.getText())) {
            ToastCompat.makeText(getContext(), "请输入盘点单名称", Toast.LENGTH_SHORT).show();
            return;
        } else {
            stockName = edStockName.getText().toString();
        }
        // Assigned users are the only required choice; dates, keepers and all scopes go out as ""
        // when unset.
        if (selectedPartUserList.size() <= 0) {
            ToastCompat.makeText(getContext(), "请选择分配用户", Toast.LENGTH_SHORT).show();
            return;
        }


        // A new request object is built for each submit.
        addNewStockRequest = new AddNewStockRequest();
        addNewStockRequest.checkName = stockName;
        addNewStockRequest.remark = stockremark;
        addNewStockRequest.manualAllowed = cbContainAllotAssetTag;
        addNewStockRequest.fullStaffAllowed = cbAllUserCheckStockTag;
        addNewStockRequest.transAllowed = cbUseHandStockTag;
        addNewStockRequest.buyDateStart = buyInStartTime;
        addNewStockRequest.buyDateEnd = buyInEndTime;
        addNewStockRequest.checkUserIds = selectPartUserIds;
        addNewStockRequest.checkUserNames = selectPartUserNames;
        addNewStockRequest.userDeptIds = selectOrgIds;
        addNewStockRequest.userDeptNames = selectOrgNames;
        addNewStockRequest.userCompIds = selectCompanyIds;
        addNewStockRequest.userCompNames = selectCompanyNames;
        // The owner company fields can still be null here, so TextUtils.isEmpty turns null as well
        // as "" into "".
        addNewStockRequest.ownerCompIds = TextUtils.isEmpty(selectOwnerCompanyIds) ? "" : selectOwnerCompanyIds;
        addNewStockRequest.ownerCompNames = TextUtils.isEmpty(selectOwnerCompanyNames) ? "" : selectOwnerCompanyNames;
        addNewStockRequest.assetTypeIds = selectAssetTypeIds;
        addNewStockRequest.assetTypeNames = selectAssetTypeNames;
        addNewStockRequest.areaIds = selectAreaId;
        addNewStockRequest.areaNames = selectAreaName;
        addNewStockRequest.keeperIds = selectAdministratorsIds;
        addNewStockRequest.keeperNames = selectAdministratorsNames;
        // The use case sends the request; its outcome returns through start(), succeed() and
        // failed() on this piece.
        addNewStockUseCase.getStockList(addNewStockRequest);
    }

    private void initData() {
        // On the UI executor this creates four gateways and shows the loading dialog, then moves
        // to the network executor to run the load chain.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                getEmployeeListGateway = new HttpGetEmployeeListGateway();
                getBaseCompanyGateway = new HttpGetBaseCompanyGateway();
                getBaseOrganizationGateway = new HttpGetBaseOrganizationGateway();
                getAssetTypeGateway = new HttpGetAssetTypeGateway();
                loadingDialog = new LoadingDialog("正在获取数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);

                Executors.getInstance().network(new Runnable() {
                    @Override
                    public void run() {
                        //获取员工列表
                        final GetEmployeeListResponse list = getEmployeeListGateway.getEmployee();
                        // On success the whole rest of the chain runs before employeeList is
                        // filled; on failure the chain stops here and initDataFailed closes the
                        // dialog.
                        if (list.success) {
                            //获取所属公司列表,会分流到下一部
                            getBelongToCompanyData();
                            employeeList.clear();
                            employeeList.addAll(list.employeeList);
                        } else {
                            initDataFailed(list.errorMessage);
                        }
                    }
                });
            }
        });
    }


    /**
     * 获取所属公司列表
     */
    private void getBelongToCompanyData() {
        // Each load step calls the next before filling its own list, on success and failure alike,
        // so every later request runs inside this call and companyList is filled only after the
        // areas step returns.
        GetBaseCompanyResponse response = getBaseCompanyGateway.getBaseCompanyList();
        if (response.success) {
            getCompanyAndOrgData();
            companyList.clear();
            companyList.addAll(buildCompanyTreeList(response.data));
        } else {
            // A failed step still continues the chain, and each failure posts its own toast, so
            // several toasts can follow one another.
            getCompanyAndOrgData();
            initDataFailed(response.errorMessage);
        }
    }

    /**
     * 获取公司和部门列表
     */
    private void getCompanyAndOrgData() {
        // Loads the full organization tree; the next step runs before companyAndOrgList is filled,
        // as in every step.
        GetBaseOrganizationResponse response = getBaseOrganizationGateway.getBaseOrganizationAllList();
        if (response.success) {
            getAssetTypeData();
            companyAndOrgList.clear();
            companyAndOrgList.addAll(buildCompanyAndOrgTreeList(response.data));
        } else {
            getAssetTypeData();
            initDataFailed(response.errorMessage);
        }
    }

    /**
     * 获取资产分类列表
     */
    private void getAssetTypeData() {
        // Loads the asset type tree with argument 1, then continues to the areas step before
        // filling assetTypeList.
        GetAssetTypeResponse response = getAssetTypeGateway.getAssetTypeList(1);
        if (response.success) {
            getAreasData();
            assetTypeList.clear();
            assetTypeList.addAll(buildAssetTypeTreeList(response.data));
        } else {
            getAreasData();
            initDataFailed(response.errorMessage);
        }
    }

    /**
     * 获取区域信息
     */
    private void getAreasData() {
        // Last step of the chain; getAreasGateway exists because initView ran before initData.
        GetAreasResponse response = getAreasGateway.getAreas();
        //关闭获取数据弹窗
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
            }
        });
        if (response.success) {
            areaList.clear();
            areaList.addAll(buildAreaTreeList(response.areaList));
        } else {
            initDataFailed(response.errorMessage);
        }
    }

    /**
     * 初始化数据失败
     *
     * @param msg
     */
    private void initDataFailed(String msg) {
        // Shared failure path for every load step: closes the dialog if present and shows the
        // message as a long toast on the UI executor.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                ToastCompat.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * 生成公司树状列表
     *
     * @param list
     * @return
     */
    private List<TreeNode> buildCompanyTreeList(List<BaseCompanyDto> list) {
        // Flattens the tree pre-order: each company comes before its descendants, so company A
        // with child B, grandchild C and sibling D gives [A, B, C, D]. Hierarchy survives only
        // through each node's id and parent id.
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (BaseCompanyDto dto : list) {
            TreeNode assetTypeTreeNode = new TreeNode(Integer.valueOf(dto.getOrgId()), Integer.valueOf(dto.getParentId()), dto.getOrgName(), dto);
            assetTypeTreeNodeList.add(assetTypeTreeNode);
            buildCompanyChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    /**
     * Recurses through getOrgList(), so recursion depth equals the nesting depth of the company
     * tree.
     */
    private void buildCompanyChildTree(BaseCompanyDto pDto, List<TreeNode> assetTypeTreeNodeList) {
        for (BaseCompanyDto dto : pDto.getOrgList()) {
            TreeNode assetTypeTreeNode = new TreeNode(Integer.valueOf(dto.getOrgId()), Integer.valueOf(dto.getParentId()), dto.getOrgName(), dto);
            assetTypeTreeNodeList.add(assetTypeTreeNode);
            buildCompanyChildTree(dto, assetTypeTreeNodeList);
        }
    }


    /**
     * 建立公司和部门树状列表
     *
     * @param list
     * @return
     */
    private List<TreeNode> buildCompanyAndOrgTreeList(List<BaseOrganizationDto> list) {
        // Same flattening for companies and departments; each node keeps its BaseOrganizationDto
        // as bean, which the picker callback casts back to read the org type.
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (BaseOrganizationDto dto : list) {
            TreeNode assetTypeTreeNode = new TreeNode(Integer.valueOf(dto.getOrgId()), Integer.valueOf(dto.getParentId()),
                    dto.getOrgName(), dto);
            assetTypeTreeNodeList.add(assetTypeTreeNode);
            buildCompanyAndOrgTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    private void buildCompanyAndOrgTree(BaseOrganizationDto dto, List<TreeNode> assetTypeTreeNodeList) {
        List<BaseOrganizationDto> dtoList = dto.getOrgList();
        for (BaseOrganizationDto orgDto : dtoList) {
            TreeNode assetTypeTreeNode = new TreeNode(Integer.valueOf(orgDto.getOrgId()), Integer.valueOf(orgDto.getParentId()),
                    orgDto.getOrgName(), orgDto);
            assetTypeTreeNodeList.add(assetTypeTreeNode);
            buildCompanyAndOrgTree(orgDto, assetTypeTreeNodeList);
        }
    }


    /**
     * 生成区域树状列表
     *
     * @param list
     * @return
     */
    private List<TreeNode> buildAreaTreeList(List<AreaDto> list) {
        // Area ids and parent ids go into TreeNode as they are, without the conversion used for
        // the other trees.
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (AreaDto dto : list) {
            TreeNode assetTypeTreeNode = new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto);
            assetTypeTreeNodeList.add(assetTypeTreeNode);
            buildAreaChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    private void buildAreaChildTree(AreaDto pDto, List<TreeNode> assetTypeTreeNodeList) {
        // A null child list ends recursion at that area, so leaves need no empty list.
        if (pDto.areaVos != null) {
            for (AreaDto dto : pDto.areaVos) {
                TreeNode assetTypeTreeNode = new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto);
                assetTypeTreeNodeList.add(assetTypeTreeNode);
                buildAreaChildTree(dto, assetTypeTreeNodeList);
            }
        }
    }


    /**
     * 生成资产分类树状列表
     *
     * @param list
     * @return
     */
    private List<TreeNode> buildAssetTypeTreeList(List<AssetTypeDto> list) {
        // Same pre-order flattening for asset types, walking getChildNodes(); each node keeps its
        // AssetTypeDto for the picker callback to cast back.
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (AssetTypeDto dto : list) {
            TreeNode assetTypeTreeNode = new TreeNode(Integer.valueOf(dto.getTypeId()), Integer.valueOf(dto.getParentId()), dto.getTypeName(), dto);
            assetTypeTreeNodeList.add(assetTypeTreeNode);
            buildAssetTypeChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    private void buildAssetTypeChildTree(AssetTypeDto pDto, List<TreeNode> assetTypeTreeNodeList) {
        for (AssetTypeDto dto : pDto.getChildNodes()) {
            TreeNode assetTypeTreeNode = new TreeNode(Integer.valueOf(dto.getTypeId()), Integer.valueOf(dto.getParentId()), dto.getTypeName(), dto);
            assetTypeTreeNodeList.add(assetTypeTreeNode);
            buildAssetTypeChildTree(dto, assetTypeTreeNodeList);
        }
    }


    /**
     * Binds views and creates the area gateway, submit gateway and use case, each only when still
     * null.
     */
    private void initView() {
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("新增盘点单");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        if (getAreasGateway == null) {
            getAreasGateway = new HttpGetAreasGateway();
        }
        if (addNewStockGateway == null) {
            addNewStockGateway = new HttpAddNewStockGateway(HttpTools.getInstance().getHttpTool());
        }
        if (addNewStockUseCase == null) {
            // The use case receives this piece as its AddNewStockOutputPort, so the start, succeed
            // and failed methods below handle its outcome.
            addNewStockUseCase = new AddNewStockUseCase(addNewStockGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), AddNewAssetAdminStockPiece.this);
        }

        edStockName = (EditText) findViewById(R.id.ed_add_new_stock_name);

        llPartUser = findViewById(R.id.ll_add_new_stock_part_user);
        tvPartUser = (TextView) findViewById(R.id.tv_add_new_stock_part_user);

        edStockRemark = (EditText) findViewById(R.id.ed_add_new_stock_remarks);

        cbContainAllotAsset = (CheckBox) findViewById(R.id.cb_add_new_stock_contain_allot_asset);
        cbAllUserCheckStock = (CheckBox) findViewById(R.id.cb_add_new_stock_all_user_check_stock);
        cbUseHandStock = (CheckBox) findViewById(R.id.cb_add_new_stock_use_hand_check_stock);

        clBuyTime = findViewById(R.id.cl_add_new_stock_start_end_time_view);
        tvStartTime = (TextView) findViewById(R.id.tv_add_new_stock_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_add_new_stock_end_time);

        llCompanyAndOrg = findViewById(R.id.ll_add_new_stock_company_and_org);
        tvCompanyAndOrg = (TextView) findViewById(R.id.tv_add_new_stock_company_and_org);

        llBelongToCompany = findViewById(R.id.ll_add_new_stock_belong_to_company);
        tvBelongToCompany = (TextView) findViewById(R.id.tv_add_new_stock_belong_to_company);

        llAssetType = findViewById(R.id.ll_add_new_stock_asset_type);
        tvAssetType = (TextView) findViewById(R.id.tv_add_new_stock_asset_type);

        llStockArea = findViewById(R.id.ll_add_new_stock_area);
        tvStockArea = (TextView) findViewById(R.id.tv_add_new_stock_area);

        llStockAdministrators = findViewById(R.id.ll_add_new_stock_administrators);
        tvStockAdministrators = (TextView) findViewById(R.id.tv_add_new_stock_administrators);

        tvSubmit = (TextView) findViewById(R.id.tv_add_new_stock_submit);
        // On first build all four positions are -1, so the condition holds: both times start empty
        // and the labels show their placeholder text.
        if (startGroup == -1 && startGroup == startChild && endChild == endGroup) {
            buyInStartTime = "";
            buyInEndTime = "";
            tvStartTime.setText("开始日期");
            tvEndTime.setText("结束日期");
        }
    }

    @Override
    public void start() {
        // Each call creates a new dialog and replaces the field, so later removals act on the
        // newest dialog.
        loadingDialog = new LoadingDialog("正在获取数据");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed() {
        // Closes the dialog, confirms with a toast, then closes this piece with Result.OK.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "新增盘点单成功", Toast.LENGTH_SHORT).show();
        remove(Result.OK);
    }

    @Override
    public void failed(String msg) {
        // Closes the dialog, logs and shows the message, and leaves the form open with its current
        // values so it can be submitted again.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        Logs.get().writeLine("新增盘点单失败：" + msg);
        ToastCompat.makeText(getContext(), "新增盘点单失败：" + msg, Toast.LENGTH_SHORT).show();
    }
}
