/*
 * Screen piece for creating an asset allot order from the logged-in user's company to another
 * company. On show it binds the views and builds the submit use case, then loads two company lists
 * off the UI thread, and then attaches the click handlers. The true-filtered company list goes
 * into outCompanyList and the false-filtered one into inCompanyList, each flattened into tree
 * nodes. Picking the receiving company starts an employee lookup, whose results arrive through the
 * GetEmployeeListView callbacks and feed the administrator picker. Submit checks the choices,
 * joins the asset ids, asks for confirmation and sends the request; on success the piece closes
 * with Result.OK.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.submit.AddNewAllotOrderGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.submit.AddNewAllotOrderOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.submit.AddNewAllotOrderRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.submit.AddNewAllotOrderUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.submit.HttpAddNewAllotOrderGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AssetInfoAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui.AssetInfoDetailPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui.SelectedAssetPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.viewmodel.AssetInfoViewModel;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.AssetInfoRequest;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.get_employee.gateway.HttpGetEmployeeListGateway;
import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;
import com.belvovio.smart_logistics.get_employee.interactor.GetEmployeeListUseCase;
import com.belvovio.smart_logistics.get_employee.ui.GetEmployeeListPresenter;
import com.belvovio.smart_logistics.get_employee.ui.GetEmployeeListView;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.GetBaseCompanyGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.HttpGetBaseCompanyGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.dto.BaseCompanyDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor.GetBaseCompanyResponse;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements GetEmployeeListView so the GetEmployeeListPresenter built in getFristData can pass
 * employee results and errors back to this piece.
 */
public class AddNewAssetAdminAllotPiece extends GuiPiece implements GetEmployeeListView {

    //返回按钮
    private RelativeLayout layout_header_back;

    //大标题文字
    private TextView layout_header_title;

    //右上角图标
    private ImageView layout_header_home;

    //用户基础信息
    private UserInfoDto userInfoDto;

    private View llOutCompanyName;//发起方公司名称
    private TextView tvOutCompanyName;//发起方公司名称
    private View llInCompanyName;//调入方公司
    private TextView tvInCompanyName;//调入方公司
    private View llAdminName;//调入方管理员
    private TextView tvAdminName;//调入方管理员
    private EditText edRemarks;//备注
    private RecyclerView allotAssetRecyclerView;//资产列表
    private View submit;//提交
    private View btnAddAssetInfo;//添加调拨资产资产

    /**
     * Created once in initView with an empty list; its list is replaced by selectedAsset after
     * every add or removal.
     */
    AssetInfoAdapter assetInfoAdapter;

    private GetEmployeeListUseCase getEmployeeUseCase;
    private GetBaseCompanyGateway getTrueFilterCompanyGateway;

    /**
     * Shared by the initial company load and the submit request; each one assigns a new dialog
     * here, and every removal takes down whichever dialog is stored at that moment.
     */
    private LoadingDialog loadingDialog;


    /**
     * Filled from the network thread by getTrueFilterCompanyData.
     */
    private List<TreeNode> outCompanyList = new ArrayList<>();
    /**
     * Source tree for the receiving-company dialog, filled by getFalseFilterCompanyData.
     */
    private List<TreeNode> inCompanyList = new ArrayList<>();
    /**
     * Holds the employees of the chosen receiving company; it is emptied whenever that company
     * changes, so the administrator picker stays closed until a new list arrives.
     */
    private List<EmployeeDto> employeeList = new ArrayList<>();


    private String allotRemarks;

    private AddNewAllotOrderGateway addNewAllotOrderGateway;

    private AddNewAllotOrderUseCase allotOrderUseCase;

    private BaseCompanyDto selectOutCompany;
    /**
     * Set in initView from the user's own company and never changed afterwards; it limits the
     * asset search and is the disabled entry in the receiving-company dialog.
     */
    private String selectOutCompanyId;
    private String selectOutCompanyName;

    private BaseCompanyDto selectInCompany;
    private String selectInCompanyId;
    private String selectInCompanyCode;
    private String selectInCompanyName;
    /**
     * Set only by the administrator picker and reset to null when the receiving company changes;
     * the plain id and name fields below are taken from it in submit.
     */
    private EmployeeDto selectAdministrator;
    private String selectAdministratorId;
    private String selectAdministratorName;

    /**
     * Selected assets keyed by assetId; insertion order is kept, so the list built from its values
     * follows the order of selection.
     */
    LinkedHashMap<String, AssetInfoViewModel> selectAssetMap = new LinkedHashMap<>();
    /**
     * Mirrors selectAssetMap's values and is the list the adapter shows; positions from adapter
     * clicks index into it.
     */
    List<AssetInfoViewModel> selectedAsset = new ArrayList<>();
    /**
     * Comma-joined asset ids, rebuilt from scratch on every submit.
     */
    private String assetIds = "";


    @Override
    public void onShown() {
        // initView must run before listener, because listener uses the views and the adapter that
        // initView assigns.
        super.onShown();
        initView();
        getFristData();
        listener();
    }

    private void listener() {
        //RV动态UI的点击调用方法
        assetInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against stale click positions, for example when a row is tapped while the
            // list is being replaced.
            if (adapter == null || adapter.getData() == null || adapter.getData().size() <= position) {
                return;
            }
            // Copies the row's view model into a DTO, because the detail piece takes an
            // AssetInfoDto.
            AssetInfoViewModel viewModel = (AssetInfoViewModel) adapter.getData().get(position);
            AssetInfoDto assetInfoDto = new AssetInfoDto();
            assetInfoDto.setAssetId(viewModel.assetId);
            assetInfoDto.setAssetCode(viewModel.assetCode);
            assetInfoDto.setAssetName(viewModel.assetName);
            assetInfoDto.setOwnerCompName(viewModel.assetOwnerCompName);
            assetInfoDto.setUserCompName(viewModel.assetUserName);
            assetInfoDto.setUserDeptName(viewModel.assetUseOrgName);
            assetInfoDto.setUserName(viewModel.assetUserName);
            assetInfoDto.setDirectory(viewModel.assetStorageAddress);

            Boxes.getInstance().getBox(0).add(new AssetInfoDetailPiece(assetInfoDto));

        });
        // Only this child view in a row removes the asset; a tap anywhere else on the row opens
        // the detail piece.
        assetInfoAdapter.addChildClickViewIds(R.id.tv_asset_admin_instorage_item_itemvalue3);
        assetInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (adapter == null || adapter.getData() == null || adapter.getData().size() <= position) {
                return;
            }
            // The row is removed from both the map and the list so they stay in step; if only the
            // list changed, the next asset selection would bring the row back from the map.
            String assetId = selectedAsset.get(position).assetId;
            selectAssetMap.remove(assetId);
            selectedAsset.remove(position);
            assetInfoAdapter.setList(selectedAsset);
            assetInfoAdapter.notifyDataSetChanged();

        });


        //添加资产->
        btnAddAssetInfo.setOnClickListener(v -> {
            // Searches with empty code and name filters, status "0" and the owner company set to
            // the sending company, so only that company's assets are offered.
            assetInfoRequest = new AssetInfoRequest();
            assetInfoRequest.assetCode = "";
            assetInfoRequest.assetName = "";
            assetInfoRequest.status = "0";
            assetInfoRequest.ownerCompId = selectOutCompanyId;
            // The current map is passed in so earlier selections show as chosen; on OK the piece's
            // whole map replaces ours, which means deselections made there are kept as well.
            Boxes.getInstance().getBox(0).add(new SelectedAssetPiece(selectAssetMap, "请选择资产", assetInfoRequest), (result, piece) -> {
                if (Result.OK == result) {
                    LinkedHashMap map = (LinkedHashMap) ((SelectedAssetPiece) piece).selectDataMap;
                    selectAssetMap = map;
                    selectedAsset = new ArrayList<>(map.values());
                    assetInfoAdapter.setList(selectedAsset);
                    assetInfoAdapter.notifyDataSetChanged();
                }
            });
        });

        //调入公司选择
        llInCompanyName.setOnClickListener(v -> {
            // Passing the sending company's id as the disabled id keeps it from being chosen as
            // the receiving company.
            String unEnableId = selectOutCompanyId;
            Boxes.getInstance().getBox(0)
                    .add(new SelectMultilevelTreeDialog("选择调入公司", inCompanyList, false, false, 5, true, unEnableId),
                            (result, piece) -> {
                                if (result == Result.OK) {
                                    // Only the first selected node is used, and its bean is the
                                    // BaseCompanyDto attached in buildCompanyTreeList.
                                    TreeNode treeNode = (TreeNode) ((SelectMultilevelTreeDialog) piece).getSelectedDatas().get(0);
                                    BaseCompanyDto baseCompanyDto = (BaseCompanyDto) treeNode.getBean();
                                    tvInCompanyName.setText(baseCompanyDto.getOrgName());
                                    selectInCompany = baseCompanyDto;
                                    // The admin belongs to the previous company, so it is cleared
                                    // until one is chosen from the new company's employees.
                                    selectAdministrator = null;
                                    tvAdminName.setText("");
                                    employeeList.clear();
                                    if (selectInCompany != null) {
                                        // Employees are looked up by the company's orgId turned
                                        // into a string; the result arrives in
                                        // getEmployeeListSucceed or showErrorMessage.
                                        getEmployeeUseCase.getEmployee("" + selectInCompany.getOrgId());
                                    }
                                }
                            });
        });


        //调入管理员
        llAdminName.setOnClickListener(v -> {
            // The picker opens only after an employee list has loaded for the current receiving
            // company.
            if (employeeList != null && employeeList.size() > 0) {
                OptionsPickerBuilder pvOptionsBuilder = new OptionsPickerBuilder(getContext(),
                        (options1, option2, options3, v1) -> {
                            //返回的分别是三个级别的选中位置
                            selectAdministrator = employeeList.get(options1);
                            tvAdminName.setText(selectAdministrator.userName);
                        });
                // Preselects the current administrator's row; indexOf returns -1 when none is
                // chosen yet.
                pvOptionsBuilder.setSelectOptions(employeeList.indexOf(selectAdministrator));
                pvOptionsBuilder.setTitleText("选择管理员");
                pvOptionsBuilder.setSubmitText("确定");
                pvOptionsBuilder.setCancelText("取消");
                pvOptionsBuilder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                pvOptionsBuilder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
                pvOptionsBuilder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
                pvOptionsBuilder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
                pvOptionsBuilder.setContentTextSize(20);
                pvOptionsBuilder.setOutSideCancelable(true);

                OptionsPickerView pvOptions = pvOptionsBuilder.build();
                pvOptions.setPicker(employeeList);
                pvOptions.show();
            }
        });

        //提交
        submit.setOnClickListener(v -> {
            submit();
        });
    }

    private AssetInfoRequest assetInfoRequest;

    /**
     * Builds the employee use case once, then shows a loading dialog on the UI thread before
     * starting the company requests on the network thread, so the dialog exists before either
     * request can remove it.
     */
    private void getFristData() {
        if (getEmployeeUseCase == null) {
            HttpGetEmployeeListGateway gateway = new HttpGetEmployeeListGateway();

            GetEmployeeListPresenter getEmployeeListOutputPort = new GetEmployeeListPresenter(this);
            getEmployeeUseCase = new GetEmployeeListUseCase(gateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    getEmployeeListOutputPort);
        }
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // The same gateway instance serves both the true and the false company requests.
                getTrueFilterCompanyGateway = new HttpGetBaseCompanyGateway();
                loadingDialog = new LoadingDialog("正在获取数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
                Executors.getInstance().network(new Runnable() {
                    @Override
                    public void run() {
                        getTrueFilterCompanyData();
                    }
                });
            }
        });
    }

    /**
     * Runs on the network thread. The false-filtered request always follows the true-filtered one,
     * whether or not that one succeeded, so the receiving-company list loads even when the first
     * request fails.
     */
    private void getTrueFilterCompanyData() {
        GetBaseCompanyResponse getBaseCompanyResponse = getTrueFilterCompanyGateway.getBaseCompanyList(true);
        if (getBaseCompanyResponse.success) {
            getFalseFilterCompanyData();
            outCompanyList.clear();
            outCompanyList.addAll(buildCompanyTreeList(getBaseCompanyResponse.data));
        } else {
            getFalseFilterCompanyData();
            initDataFailed(getBaseCompanyResponse.errorMessage);
        }
    }

    /**
     * Runs on the network thread after the true-filtered request; the loading dialog is removed
     * here once both responses are in, whatever the outcome.
     */
    private void getFalseFilterCompanyData() {
        GetBaseCompanyResponse getBaseCompanyResponse = getTrueFilterCompanyGateway.getBaseCompanyList(false);
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
            }
        });
        if (getBaseCompanyResponse.success) {
            inCompanyList.clear();
            inCompanyList.addAll(buildCompanyTreeList(getBaseCompanyResponse.data));
        } else {
            initDataFailed(getBaseCompanyResponse.errorMessage);
        }
    }

    /**
     * Flattens the company forest depth-first, each company followed by its descendants: roots A
     * (children B, with child C) and D give A, B, C, D. Parent links stay in each node's parentId.
     */
    private List<TreeNode> buildCompanyTreeList(List<BaseCompanyDto> baseCompanyList) {
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (BaseCompanyDto assetTypeDto : baseCompanyList) {
            assetTypeTreeNodeList.add(new TreeNode(assetTypeDto.getOrgId(), assetTypeDto.getParentId(), assetTypeDto.getOrgName(), assetTypeDto));
            buildCompanyChildTree(assetTypeDto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    /**
     * Each company's getOrgList must return a list, empty for a leaf, because the for-each loop
     * dereferences it.
     */
    private void buildCompanyChildTree(BaseCompanyDto pAssetType, List<TreeNode> assetTypeTreeNodeList) {
        for (BaseCompanyDto assetTypeDto : pAssetType.getOrgList()) {
            assetTypeTreeNodeList.add(new TreeNode(assetTypeDto.getOrgId(), assetTypeDto.getParentId(), assetTypeDto.getOrgName(), assetTypeDto));
            buildCompanyChildTree(assetTypeDto, assetTypeTreeNodeList);
        }
    }

    /**
     * Can be called from the network thread, so the dialog removal and the long toast are posted
     * to the UI thread.
     */
    private void initDataFailed(String msg) {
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

    @Override
    public int layout() {
        return R.layout.add_new_asset_admin_allot_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    private void initView() {
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Closes the piece without a result, unlike a successful submit, which closes it with
        // Result.OK.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("新增调拨单");//界面标题

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        // userInfoDto is read later in this method, so it must hold the logged-in user's supplier
        // info.
        userInfoDto = UserInfoUtil.getUserInfo(Activities.getInstance().getContext());
        //网络请求
        if (addNewAllotOrderGateway == null) {
            // Both the gateway and the use case are built only once, so they survive this piece
            // being shown again.
            addNewAllotOrderGateway = new HttpAddNewAllotOrderGateway(HttpTools.getInstance().getHttpTool());
        }
        if (allotOrderUseCase == null) {
            AddNewAllotOrderOutputPort addNewAllotOrderOutputPort = new AddNewAllotOrderOutputPort() {
                @Override
                public void startRequesting() {
                    // startRequesting is posted to the UI thread, while succeed and failed touch
                    // the UI directly, which assumes the use case calls them through the UI
                    // executor it is given.
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog = new LoadingDialog("正在获取数据");
                            Boxes.getInstance().getBox(0).add(loadingDialog);
                        }
                    });
                }

                @Override
                public void succeed() {
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    ToastCompat.makeText(getContext(), "新增调拨单成功", Toast.LENGTH_SHORT).show();
                    // Closing with Result.OK lets whoever opened this piece know an order was
                    // created.
                    remove(Result.OK);
                }

                @Override
                public void failed(String failedMessage) {
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    Logs.get().writeLine("新增调拨单失败：" + failedMessage);
                    ToastCompat.makeText(getContext(), "新增调拨单失败：" + failedMessage, Toast.LENGTH_SHORT).show();
                }
            };
            allotOrderUseCase = new AddNewAllotOrderUseCase(addNewAllotOrderGateway
                    , ExecutorProvider.getInstance().networkExecutor()
                    , ExecutorProvider.getInstance().uiExecutor()
                    , addNewAllotOrderOutputPort);
        }
        if (assetInfoAdapter == null) {
            assetInfoAdapter = new AssetInfoAdapter(new ArrayList<AssetInfoViewModel>());
        }

        // This view, the sending-company label and the ids below come from the layout returned by
        // layout().
        btnAddAssetInfo = findViewById(R.id.tv_asset_allot_apply_addasset);

        llOutCompanyName = findViewById(R.id.ll_add_new_asset_addmin_allot_out_company);
        tvOutCompanyName = (TextView) findViewById(R.id.tv_add_new_asset_addmin_allot_out_company);

        llInCompanyName = findViewById(R.id.ll_add_new_asset_addmin_allot_in_company_name);
        tvInCompanyName = (TextView) findViewById(R.id.tv_add_new_asset_addmin_allot_in_company_name);

        llAdminName = findViewById(R.id.ll_add_new_asset_addmin_allot_admin_name);
        tvAdminName = (TextView) findViewById(R.id.tv_add_new_asset_addmin_allot_admin_name);

        edRemarks = (EditText) findViewById(R.id.ed_add_new_asset_admin_allot_remarks);

        //RecyclerView显示调拨物资信息
        allotAssetRecyclerView = (RecyclerView) findViewById(R.id.rv_asset_admin_allot_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        allotAssetRecyclerView.setLayoutManager(layoutManager);
        allotAssetRecyclerView.setHasFixedSize(true);
        allotAssetRecyclerView.setAdapter(assetInfoAdapter);

        //提交
        submit = findViewById(R.id.tv_add_new_asset_admin_allot_submit);
        // The sending company is fixed to the user's own company; the id is turned into a string
        // by concatenation.
        tvOutCompanyName.setText(userInfoDto.getZysSupplierUserVo().getCompanyName());
        selectOutCompanyId = userInfoDto.getZysSupplierUserVo().getCompanyId() + "";
        selectOutCompanyName = userInfoDto.getZysSupplierUserVo().getCompanyName();
    }

    //GetEmployeeListView 接口实现
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMessage(String message) {
        // Employee lookup errors use the same path as company load errors: remove the dialog and
        // show a long toast.
        initDataFailed(message);
    }

    @Override
    public void getEmployeeListSucceed(List<EmployeeDto> employees) {
        // Replaces the list in place, so the picker sees the current company's employees.
        employeeList.clear();
        employeeList.addAll(employees);
    }


    //提交请求方法
    private void submit() {
        // Checks run in order (receiving company, administrator, assets) and stop at the first one
        // that fails, with a toast naming what is missing.
        if (selectInCompany == null) {
            ToastCompat.makeText(getContext(), "请选择调入公司", Toast.LENGTH_SHORT).show();
            return;
        }
        // The receiving company's details are copied at submit time from the selected DTO; the org
        // code is stored, but the request built below does not carry it.
        selectInCompanyId = selectInCompany.getOrgId() + "";
        selectInCompanyCode = selectInCompany.getOrgCode();
        selectInCompanyName = selectInCompany.getOrgName();

        if (selectAdministrator == null) {
            ToastCompat.makeText(getContext(), "请选择调入管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        selectAdministratorId = selectAdministrator.userId;
        // An empty or null user name is sent as an empty string.
        selectAdministratorName = TextUtils.isEmpty(selectAdministrator.userName) ? "" : selectAdministrator.userName;

        //统计选中资产并拼接资产ID
        int selAssetCount = 0;
        // Only assets with a non-empty id count toward the minimum of one. The ids are joined with
        // a trailing comma that is then cut off, so ids a1 and a2 give "a1,a2," and then "a1,a2".
        assetIds = "";
        for (AssetInfoViewModel viewModel : selectedAsset) {
            if (!TextUtils.isEmpty(viewModel.assetId)) {
                selAssetCount++;
            }
            if (viewModel != null) {
                assetIds += viewModel.assetId + ",";
            }
        }
        if (!TextUtils.isEmpty(assetIds)) {
            assetIds = assetIds.substring(0, assetIds.length() - 1);
        }
        if (selAssetCount == 0) {
            ToastCompat.makeText(getContext(), "请至少选择一个资产", Toast.LENGTH_SHORT).show();
            return;
        }

        // Empty remarks are sent as an empty string and never as null.
        if (TextUtils.isEmpty(edRemarks.getText())) {
            allotRemarks = "";
        } else {
            allotRemarks = edRemarks.getText().toString();
        }


        //确定弹框
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("您确定提交调拨单吗？"), (result, piece) -> {
            // The request is built only after confirmation, from the fields captured above; the
            // use case's output port then reports progress, success or failure.
            if (result == Result.OK) {
                AddNewAllotOrderRequest request = new AddNewAllotOrderRequest();
                request.handlerId = selectAdministratorId;
                request.handlerName = selectAdministratorName;
                request.outComppanyId = selectOutCompanyId;
                request.outComppanyName = selectOutCompanyName;
                request.inComppanyId = selectInCompanyId;
                request.inComppanyName = selectInCompanyName;
                request.outRemark = allotRemarks;
                request.assetIds = assetIds;

                allotOrderUseCase.addNewAllotOrder(request);
            }
        });
    }
}
