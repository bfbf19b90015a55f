/*
 * Lets the user choose frequently used functions from three category grids, where the catalogue is
 * filtered by the stored user's permission list, and opens a function's screen when its tile
 * action runs. onCreateView finds the views, wires four grid adapters, builds and filters the
 * catalogue, and seeds the frequently grid from the saved config. Only after that does it create
 * the token use case, whose presenter reports back through the GetMkbUserTokenView methods. Edits
 * go to a private MemoryFunctionConfig instance and are written to AppContext.functionConfig only
 * when confirm is tapped. Tile actions either push a native piece onto box 0 or build a web view
 * URL from the HTTP base URL; two of them request a token first.
 */
package com.belvovio.smart_logistics.main.child_piece.function.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.approval_main.ui.ApprovalMainPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_main.ui.AssetAdminMainPiece;
import com.belvovio.smart_logistics.asset_manage.asset_main.ui.AssetManagePiece;
import com.belvovio.smart_logistics.asset_myallot.ui.MyAllotMainPiece;
import com.belvovio.smart_logistics.attendance_user.main.ui.AttendanceUserMainPiece;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.ui.CommuteDriverMainPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_main.ui.CommuteUserMainPicec;
import com.belvovio.smart_logistics.consumable_receive.ui.ConsumableReceiveListPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.ui.DormitoryApprovalMainPiece;
import com.belvovio.smart_logistics.dormitory_manage.DormitoryMainPiece;
import com.belvovio.smart_logistics.dormitory_user.DormitoryUserPiece;
import com.belvovio.smart_logistics.express_service.ui.ExpressServiceMainPiece;
import com.belvovio.smart_logistics.get_mkb_token.gateway.HttpGetMkbUserTokenGateway;
import com.belvovio.smart_logistics.get_mkb_token.interactor.GetMkbUserTokenUseCase;
import com.belvovio.smart_logistics.get_mkb_token.ui.GetMkbUserTokenPresenter;
import com.belvovio.smart_logistics.get_mkb_token.ui.GetMkbUserTokenView;
import com.belvovio.smart_logistics.inspection.worker.InspectionMainPiece;
import com.belvovio.smart_logistics.main.child_piece.function.adapter.FunctionItemAdapter;
import com.belvovio.smart_logistics.main.child_piece.function.adapter.FunctionStatus;
import com.belvovio.smart_logistics.main.child_piece.function.config.MemoryFunctionConfig;
import com.belvovio.smart_logistics.main.child_piece.function.model.FunctionItemModel;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeFunction;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.ui.MyApproveMainPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.ui.MeetingMainPiece;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.ui.MeetingRoomMainPiece;
import com.belvovio.smart_logistics.repair_manage.repair_main.ui.RepairMainPicec;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_main.ui.RepairAuditMainPiece;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_main.ui.RepairSolveMainPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.ui.VehicleDossierMainPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_main.ui.WashingOperatorMainPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_main.ui.WashingUserMainPiece;
import com.belvovio.smart_logistics.webview.DynamicWebViewPager;
import com.belvovio.smart_logistics.webview.WebViewFuction;
import com.belvovio.smart_logistics.work_order.AgentWorkOrderContainerPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GetMkbUserTokenView so the presenter built in onCreateView can call showLoading,
 * hideLoading and the two token result methods on this piece.
 */
public class FunctionEditPiece extends GuiPiece implements GetMkbUserTokenView {

    /**
     * Grid of the chosen frequently used functions; its adapter's list is the count the add
     * handlers check against the limit of seven.
     */
    private RecyclerView frequentlyFunctionRecycler;
    private FunctionItemAdapter frequentlyFunctionAdapter;
    /**
     * The three category grids pair one-to-one with allModels, allModels2 and allModels3 and with
     * the three section containers; keep the numeric suffixes aligned when touching any of them.
     */
    private RecyclerView allFunctionRecycler;
    private FunctionItemAdapter allFunctionAdapter;
    private RecyclerView allFunctionRecycler2;
    private FunctionItemAdapter allFunctionAdapter2;
    private RecyclerView allFunctionRecycler3;
    private FunctionItemAdapter allFunctionAdapter3;

    private TextView cancelEdit;
    private TextView confirmEdit;

    /**
     * Catalogue of one category after permission filtering, filled in initFunctionModule and
     * handed to the matching adapter; the same model objects also go into showModels, so a status
     * set on one is seen through both.
     */
    private List<FunctionItemModel> allModels = new ArrayList<>();
    private List<FunctionItemModel> allModels2 = new ArrayList<>();
    private List<FunctionItemModel> allModels3 = new ArrayList<>();
    /**
     * Initial contents of the frequently grid, grouped by category first and by saved config order
     * second.
     */
    private List<FunctionItemModel> showModels = new ArrayList<>();

    /**
     * Section wrappers that the refreshAdapterNContainer methods hide when their grid reports no
     * items, so a category with no permitted function shows no empty section.
     */
    private View houqingongneng_container;
    private View houqinguanli_container;
    private View houqinfuwu_container;

    /**
     * Working copy of the frequently-function config; every add and remove during editing goes
     * here, leaving AppContext.functionConfig untouched until confirm.
     */
    private MemoryFunctionConfig tempFunctionConfig;

    @Override
    public int layout() {
        return R.layout.function_edit_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // Order matters: initView must fill the view fields before initData uses them, and the use
        // case is assigned last, which works because getMkbUserToken reads it only when a tile is
        // tapped after this method returns.
        super.onCreateView(parent, context);
        initView();
        initData();
        initListener();
        // P层初始化
        // 层层间的联系，依赖注入
        getMkbUserTokenUseCase = new GetMkbUserTokenUseCase(new HttpGetMkbUserTokenGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetMkbUserTokenPresenter(this));
    }

    /**
     * Sizes the top spacer to the status bar height, then caches every view that initData and the
     * refresh methods use.
     */
    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        cancelEdit = findViewById(R.id.piece_function_cancel_edit);
        confirmEdit = findViewById(R.id.piece_function_confirm_edit);
        frequentlyFunctionRecycler = findViewById(R.id.piece_function_frequently_function_recycler);
        allFunctionRecycler = findViewById(R.id.piece_function_all_function_recycler);
        allFunctionRecycler2 = findViewById(R.id.piece_function_all_function_recycler2);
        allFunctionRecycler3 = findViewById(R.id.piece_function_all_function_recycler3);
        houqingongneng_container = findViewById(R.id.houqingongneng_container);
        houqinguanli_container = findViewById(R.id.houqinguanli_container);
        houqinfuwu_container = findViewById(R.id.houqinfuwu_container);
    }


    private void initData() {
        // 配置信息初始化
        tempFunctionConfig = new MemoryFunctionConfig();
        // Load the live config into the separate instance so all edits can be discarded.
        tempFunctionConfig.copyFrom(AppContext.functionConfig);

        // Cancel only removes the piece, so changes held in tempFunctionConfig are dropped with
        // it.
        cancelEdit.setOnClickListener(v -> remove());
        confirmEdit.setOnClickListener(v -> {
            // Confirm copies the working config back into the app-wide one before closing.
            AppContext.functionConfig.copyFrom(tempFunctionConfig);
            remove();
        });

        // Four columns, vertical scrolling, not reversed; the category grids below use the same
        // layout.
        frequentlyFunctionRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        frequentlyFunctionAdapter = new FunctionItemAdapter(getContext());
        frequentlyFunctionAdapter.setTransformable(true);
        frequentlyFunctionAdapter.setOnStatusClickListener(new FunctionItemAdapter.OnFunctionStatusClick() {
            @Override
            public void onFunctionStatusClick(int position) {
                // The tapped model is found by position, marked Hidden and removed from the
                // frequently list. Since it may have come from any of the three categories, all
                // three category adapters and their containers are refreshed instead of tracking
                // its source.
                FunctionItemModel model = frequentlyFunctionAdapter.getDataList().get(position);
                model.status = FunctionStatus.Hidden;

                frequentlyFunctionAdapter.getDataList().remove(model);
                frequentlyFunctionAdapter.notifyDataSetChanged();

                allFunctionAdapter.notifyShit();
                refreshAdapter1Container();

                allFunctionAdapter2.notifyShit();
                refreshAdapter2Container();

                allFunctionAdapter3.notifyShit();
                refreshAdapter3Container();

                // The id leaves the working config only after the grids are updated.
                tempFunctionConfig.removeFrequentlyFunction(model.getModelId());
            }
        });
        frequentlyFunctionAdapter.setFrequently(true);
        frequentlyFunctionRecycler.setAdapter(frequentlyFunctionAdapter);

        allFunctionRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        allFunctionRecycler2.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        allFunctionRecycler3.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        allFunctionAdapter = new FunctionItemAdapter(getContext());
        allFunctionAdapter2 = new FunctionItemAdapter(getContext());
        allFunctionAdapter3 = new FunctionItemAdapter(getContext());
        allFunctionAdapter.setOnStatusClickListener(new FunctionItemAdapter.OnFunctionStatusClick() {
            @Override
            public void onFunctionStatusClick(int position) {
                // Example: with seven entries already shown, a tap shows the limit toast and
                // returns before any state changes; with six, the model is appended and the count
                // reaches seven, so the next tap is refused. The remove handler shrinks the same
                // list, which frees a slot again.
                if (frequentlyFunctionAdapter.getDataList().size() >= 7) {
                    ToastUtil.showNormalToast(getContext(), "最多7个常用功能");
                    return;
                }
                // The model object itself is moved into the frequently list, so the Show status
                // set here is also what this category grid sees on its refresh.
                FunctionItemModel model = allFunctionAdapter.getDataList().get(position);
                model.status = FunctionStatus.Show;
                frequentlyFunctionAdapter.getDataList().add(model);
                frequentlyFunctionAdapter.notifyDataSetChanged();

                // Only this category's grid and container are refreshed because the added model
                // came from it.
                allFunctionAdapter.notifyShit();
                refreshAdapter1Container();
                tempFunctionConfig.addFrequentlyFunction(model.getModelId());
            }
        });
        // Same add flow as the first category, against allFunctionAdapter2 and its container.
        allFunctionAdapter2.setOnStatusClickListener(new FunctionItemAdapter.OnFunctionStatusClick() {
            @Override
            public void onFunctionStatusClick(int position) {
                if (frequentlyFunctionAdapter.getDataList().size() >= 7) {
                    ToastUtil.showNormalToast(getContext(), "最多7个常用功能");
                    return;
                }
                FunctionItemModel model = allFunctionAdapter2.getDataList().get(position);
                model.status = FunctionStatus.Show;
                frequentlyFunctionAdapter.getDataList().add(model);
                frequentlyFunctionAdapter.notifyDataSetChanged();

                allFunctionAdapter2.notifyShit();
                refreshAdapter2Container();
                tempFunctionConfig.addFrequentlyFunction(model.getModelId());
            }
        });
        // Same add flow again, against allFunctionAdapter3 and its container.
        allFunctionAdapter3.setOnStatusClickListener(new FunctionItemAdapter.OnFunctionStatusClick() {
            @Override
            public void onFunctionStatusClick(int position) {
                if (frequentlyFunctionAdapter.getDataList().size() >= 7) {
                    ToastUtil.showNormalToast(getContext(), "最多7个常用功能");
                    return;
                }
                FunctionItemModel model = allFunctionAdapter3.getDataList().get(position);
                model.status = FunctionStatus.Show;
                frequentlyFunctionAdapter.getDataList().add(model);
                frequentlyFunctionAdapter.notifyDataSetChanged();

                allFunctionAdapter3.notifyShit();
                refreshAdapter3Container();
                tempFunctionConfig.addFrequentlyFunction(model.getModelId());
            }
        });

        allFunctionAdapter.setTransformable(true);
        allFunctionAdapter2.setTransformable(true);
        allFunctionAdapter3.setTransformable(true);
        allFunctionAdapter.setFrequently(false);
        allFunctionAdapter2.setFrequently(false);
        allFunctionAdapter3.setFrequently(false);
        allFunctionRecycler.setAdapter(allFunctionAdapter);
        allFunctionRecycler2.setAdapter(allFunctionAdapter2);
        allFunctionRecycler3.setAdapter(allFunctionAdapter3);

        // Runs after all adapters exist because initFunctionModule calls setData and the refresh
        // methods on them.
        initFunctionModule();
    }

    private void initListener() {
    }

    /**
     * 初始化功能模块
     */
    private void initFunctionModule() {
        // Permission ids of the stored user; every inclusion rule below tests membership in this
        // list.
        List<Integer> permissionList = UserInfoUtil.getUserInfo(getContext()).getPermissionList();

        List<FunctionItemModel> baseModels = new ArrayList<>();
        List<FunctionItemModel> baseModels2 = new ArrayList<>();
        List<FunctionItemModel> baseModels3 = new ArrayList<>();
        // Each FunctionItemModel pairs a HomeFunction with a click action; the permission id and
        // model id used in filtering and seeding are read from the model, not from this list.
        baseModels.add(new FunctionItemModel(HomeFunction.Meeting_Reservation, v -> {
            //执行打开会议室预约
            Boxes.getInstance().getBox(0).add(new MeetingMainPiece("会议室预约"));
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Asset_Manage, v -> {
            Boxes.getInstance().getBox(0).add(new AssetManagePiece("资产领用"));
            //打开资产领用页面
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Consumable_Receive, v -> {
            Boxes.getInstance().getBox(0).add(new ConsumableReceiveListPiece("耗材领用", 1));
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Repair_Application, v -> {
            Boxes.getInstance().getBox(0).add(new RepairMainPicec("报修申请"));
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Commute_User, v -> {
            Boxes.getInstance().getBox(0).add(new CommuteUserMainPicec("通勤车"));
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Dormitory_User, v -> {
            Boxes.getInstance().getBox(0).add(new DormitoryUserPiece("我的宿舍"));
        }));
        // Token-backed tile with type 1; Welfare_Mall below uses type 2, and in both cases the web
        // view opens only from getMkbUserTokenSucceed.
        baseModels.add(new FunctionItemModel(HomeFunction.Reservation, v -> {
            getMkbUserToken(1);
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Visitor_Reservation, v -> {
            gotoVisitorPiece();
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Washing_User, v -> {
            Boxes.getInstance().getBox(0).add(new WashingUserMainPiece("洗衣服务"));
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Attendance_User, v -> {
            Boxes.getInstance().getBox(0).add(new AttendanceUserMainPiece("我的考勤"));
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Express_Service, v -> {
            Boxes.getInstance().getBox(0).add(new ExpressServiceMainPiece("快递服务"));
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Official_Car, v -> {
            gotoOfficialCarPiece("publicCarApplyList");
        }));
        // Role from two permission ids: both 134 and 135 give 3, only 134 gives 2, only 135 gives
        // 1, neither gives 0. Example: a list of 134 and 200 yields 2.
        int inspectionRole = 0;
        if (permissionList.contains(134) && permissionList.contains(135)) {
            inspectionRole = 3;
        } else if (permissionList.contains(134)) {
            inspectionRole = 2;
        } else if (permissionList.contains(135)) {
            inspectionRole = 1;
        }
        // Copied into an effectively final local so the lambda can capture it; the role is fixed
        // when the catalogue is built, not when the tile is tapped.
        int finalInspectionRole = inspectionRole;
        baseModels.add(new FunctionItemModel(HomeFunction.Inspection, v -> {
            Boxes.getInstance().getBox(0).add(new InspectionMainPiece(finalInspectionRole));
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Welfare_Mall, v -> {
            getMkbUserToken(2);
        }));


        // Second category catalogue, shown in allFunctionRecycler2.
        baseModels2.add(new FunctionItemModel(HomeFunction.Asset_Admin, v -> {
            Boxes.getInstance().getBox(0).add(new AssetAdminMainPiece("资产管理"));
        }));
        baseModels2.add(new FunctionItemModel(HomeFunction.Repair_Audit, v -> {
            Boxes.getInstance().getBox(0).add(new RepairAuditMainPiece("报修审核"));
        }));
        baseModels2.add(new FunctionItemModel(HomeFunction.Meeting_Room, v -> {
            Boxes.getInstance().getBox(0).add(new MeetingRoomMainPiece("会议室管理"));
        }));
        baseModels2.add(new FunctionItemModel(HomeFunction.Dormitory_Manage, v -> {
            Boxes.getInstance().getBox(0).add(new DormitoryMainPiece("宿舍管理"));
        }));
        baseModels2.add(new FunctionItemModel(HomeFunction.Dormitory_Allot, v -> {
            Boxes.getInstance().getBox(0).add(new DormitoryApprovalMainPiece("宿舍分配"));
        }));
        baseModels2.add(new FunctionItemModel(HomeFunction.Vehicle_Dossier, v -> {
            Boxes.getInstance().getBox(0).add(new VehicleDossierMainPiece("车辆档案管理"));
        }));
        baseModels2.add(new FunctionItemModel(HomeFunction.Meeting_Approve, v -> {
            Boxes.getInstance().getBox(0).add(new MyApproveMainPiece("会议审批"));
        }));
        // 增加审批
        baseModels2.add(new FunctionItemModel(HomeFunction.Approval, v -> {
            Boxes.getInstance().getBox(0).add(new ApprovalMainPiece("审批"));
        }));
        // My_Allot is only added to this catalogue when 51 or 61 is held; the filter below still
        // applies its own rules to it.
        if (permissionList.contains(51) || permissionList.contains(61)) {
            baseModels2.add(new FunctionItemModel(HomeFunction.My_Allot, v -> {
                Boxes.getInstance().getBox(0).add(new MyAllotMainPiece("我的分配"));
            }));
        }
        baseModels2.add(new FunctionItemModel(HomeFunction.OfficialCar_Approval, v -> {
            gotoOfficialCarPiece("publicCarApprovelList");
        }));
        baseModels2.add(new FunctionItemModel(HomeFunction.OfficialCar_Allot, v -> {
            gotoOfficialCarPiece("publicCarDisList");
        }));
        baseModels2.add(new FunctionItemModel(HomeFunction.Car_Application, v -> {
            gotoCarApplication();
        }));

        // Third category catalogue, shown in allFunctionRecycler3.
        baseModels3.add(new FunctionItemModel(HomeFunction.Repair_Solve, v -> {
            Boxes.getInstance().getBox(0).add(new RepairSolveMainPiece("报修管理"));
        }));

        // 通勤车功能
        baseModels3.add(new FunctionItemModel(HomeFunction.Commute_Driver, v -> {
            Boxes.getInstance().getBox(0).add(new CommuteDriverMainPiece("通勤车"));
        }));
        // 洗衣服务功能
        baseModels3.add(new FunctionItemModel(HomeFunction.Washing_Operator, v -> {
            Boxes.getInstance().getBox(0).add(new WashingOperatorMainPiece("洗衣服务"));
        }));
        // 代联系工作单
        baseModels3.add(new FunctionItemModel(HomeFunction.AgentWork_Order, v -> {
            Boxes.getInstance().getBox(0).add(new AgentWorkOrderContainerPiece(136));
        }));
        // 我是司机
        baseModels3.add(new FunctionItemModel(HomeFunction.Iam_Driver, v -> {
            gotoIamDriver();
        }));

        // Cleared so a rebuild replaces the catalogue instead of appending a second copy.
        allModels.clear();
        allModels2.clear();
        allModels3.clear();
        // 过滤
        for (FunctionItemModel model : baseModels) {
            // Rules for the first category: id 999 passes if either 134 or 135 is held, id 9999
            // passes when companyInfo.openFLShop() is true, and any other id passes if held or
            // negative. Example: a model with id -1 always passes, one with id 42 only if 42 is in
            // the list.
            if (999 == model.getPermissionId()) {
                if (permissionList.contains(134) || permissionList.contains(135)) {
                    allModels.add(model);
                }
            } else if (9999 == model.getPermissionId()) { // 福利商城
                if (AppContext.companyInfo.openFLShop()) {
                    allModels.add(model);
                }
            } else if (permissionList.contains(model.getPermissionId()) || model.getPermissionId() < 0) {
                allModels.add(model);
            }
        }
        for (FunctionItemModel model : baseModels2) {
            // The second category's special id 5161 passes when either 51 or 61 is held; other ids
            // follow the held-or-negative rule.
            if (5161 == model.getPermissionId()) {
                if (permissionList.contains(51) || permissionList.contains(61)) {
                    allModels2.add(model);
                }
            } else if (permissionList.contains(model.getPermissionId()) || model.getPermissionId() < 0) {
                allModels2.add(model);
            }
        }

        for (FunctionItemModel model : baseModels3) {
            // The third category has no special ids, only the held-or-negative rule.
            if (permissionList.contains(model.getPermissionId()) || model.getPermissionId() < 0) {
                allModels3.add(model);
            }
        }

        // 初始化常用模块的数据
        showModels.clear();
        // For each saved id in config order, the first matching model in this category is marked
        // Show and appended; break stops after that match. Saved ids absent from the filtered
        // catalogue are skipped, so a lost permission hides a tile without editing the config. The
        // same pass runs per category, so saved ids of a category 2 item then a category 1 item
        // display as the category 1 item first.
        for (Integer functionId : AppContext.functionConfig.getFrequentlyFunctions()) {
            for (FunctionItemModel allModel : allModels) {
                if (functionId.equals(allModel.getModelId())) {
                    allModel.status = FunctionStatus.Show;
                    showModels.add(allModel);
                    break;
                }
            }
        }
        for (Integer functionId : AppContext.functionConfig.getFrequentlyFunctions()) {
            for (FunctionItemModel allModel : allModels2) {
                if (functionId.equals(allModel.getModelId())) {
                    allModel.status = FunctionStatus.Show;
                    showModels.add(allModel);
                    break;
                }
            }
        }
        for (Integer functionId : AppContext.functionConfig.getFrequentlyFunctions()) {
            for (FunctionItemModel allModel : allModels3) {
                if (functionId.equals(allModel.getModelId())) {
                    allModel.status = FunctionStatus.Show;
                    showModels.add(allModel);
                    break;
                }
            }
        }

        // Data is attached only after statuses are set, so each grid reflects which models are
        // already frequent; each refresh is followed by its container visibility update.
        allFunctionAdapter.setData(allModels);
        allFunctionAdapter2.setData(allModels2);
        allFunctionAdapter3.setData(allModels3);
        allFunctionAdapter.notifyShit();
        refreshAdapter1Container();

        allFunctionAdapter2.notifyShit();
        refreshAdapter2Container();

        allFunctionAdapter3.notifyShit();
        refreshAdapter3Container();

        // The frequently grid gets its list last, after the category grids are consistent.
        frequentlyFunctionAdapter.setData(showModels);
        frequentlyFunctionAdapter.notifyDataSetChanged();
    }

    /**
     * Remembers which token tile was tapped and is read when the token result arrives: 2 selects
     * the routerAddress parameter and its title, any other value the default reserve page. A
     * second tap before the first result overwrites it, so both results use the latest value.
     */
    private int h5Type;

    /**
     * Stores the type, then starts the asynchronous request; the presenter answers through
     * getMkbUserTokenSucceed or getMkbUserTokenFailed.
     */
    private void getMkbUserToken(int h5Type) {
        this.h5Type = h5Type;
        getMkbUserTokenUseCase.getMkbUserToken();
    }

    /**
     * Builds a mobile hash route with the given type and the value stored under Authorization as
     * mkbToken, then opens it in a web view with two bridge functions: app_back removes the web
     * view piece and tokenFail reports an invalid login through AppContext.
     */
    private void gotoOfficialCarPiece(String type) {
        String baseUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        // The empty branch leaves a base that already ends with a slash as it is; a base ending in
        // api becomes api/ before the route is appended, so exactly one slash separates them.
        if (baseUrl.endsWith("/")) {
        } else {
            baseUrl += "/";
        }
        baseUrl += "mobile/#/loading?type=" + type + "&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") + "&orderSource=55&client=APP&isShowTitle=1";
        // 开启webview加载器
        DynamicWebViewPager.Builder builder = new DynamicWebViewPager.Builder(baseUrl);
        Boxes.getInstance().getBox(0).add(builder.function("app_back", new WebViewFuction() {
            @Override
            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                view.remove();
            }
        }).function("tokenFail", new WebViewFuction() {
            @Override
            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                AppContext.userTokenInvalidInputPort.loginInvalid();
            }
        }).isWebviewBack(true).build());
    }


    /**
     * Same pattern as gotoOfficialCarPiece with the fixed type layout and no isShowTitle
     * parameter; it sets a webViewType title and does not set isWebviewBack.
     */
    private void gotoVisitorPiece() {
        String baseUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (baseUrl.endsWith("/")) {
        } else {
            baseUrl += "/";
        }
        baseUrl += "mobile/#/loading?type=layout" + "&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") + "&orderSource=55&client=APP";
        // 开启webview加载器
        DynamicWebViewPager.Builder builder = new DynamicWebViewPager.Builder(baseUrl);
        Boxes.getInstance().getBox(0).add(builder.function("app_back", new WebViewFuction() {
            @Override
            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                view.remove();
            }
        }).function("tokenFail", new WebViewFuction() {
            @Override
            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                AppContext.userTokenInvalidInputPort.loginInvalid();
            }
        }).webViewType("访客预约").build());
    }

    /**
     * Container visibility follows the adapter item count: zero gives GONE, anything else VISIBLE;
     * the two methods below do the same for the other categories.
     */
    private void refreshAdapter1Container() {
        houqingongneng_container.setVisibility(allFunctionAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private void refreshAdapter2Container() {
        houqinguanli_container.setVisibility(allFunctionAdapter2.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private void refreshAdapter3Container() {
        houqinfuwu_container.setVisibility(allFunctionAdapter3.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Same web view pattern with the useCarApplyList route and a webViewType title, plus
     * isWebviewBack as in gotoOfficialCarPiece.
     */
    private void gotoCarApplication() {
        String baseUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (baseUrl.endsWith("/")) {
        } else {
            baseUrl += "/";
        }
        baseUrl += "mobile/#/useCarApplyList?type=layout&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") + "&orderSource=55&client=APP&isShowTitle=1";
        DynamicWebViewPager.Builder builder = new DynamicWebViewPager.Builder(baseUrl);
        Boxes.getInstance().getBox(0).add(builder.webViewType("用车申请").function("app_back", new WebViewFuction() {
            @Override
            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                view.remove();
            }
        }).function("tokenFail", new WebViewFuction() {
            @Override
            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                AppContext.userTokenInvalidInputPort.loginInvalid();
            }
        }).isWebviewBack(true).build());
    }

    /**
     * Same web view pattern with the iAmDriverList route and its own webViewType title.
     */
    private void gotoIamDriver() {
        String baseUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (baseUrl.endsWith("/")) {
        } else {
            baseUrl += "/";
        }
        baseUrl += "mobile/#/iAmDriverList?type=layout&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") + "&orderSource=55&client=APP&isShowTitle=1";
        DynamicWebViewPager.Builder builder = new DynamicWebViewPager.Builder(baseUrl);
        Boxes.getInstance().getBox(0).add(builder.webViewType("我是司机").function("app_back", new WebViewFuction() {
            @Override
            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                view.remove();
            }
        }).function("tokenFail", new WebViewFuction() {
            @Override
            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                AppContext.userTokenInvalidInputPort.loginInvalid();
            }
        }).isWebviewBack(true).build());
    }

    private void showToast() {
        ToastUtil.showAlertToast(getContext(), "敬请期待...");
    }

    @Override
    public boolean back() {
        return true;
    }

    private LoadingDialog loadingDialog;

    @Override
    public void showLoading(String s) {
        // One LoadingDialog is created lazily and reused; each call adds that same instance to
        // this piece again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("");
        }
        add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading arriving before any showLoading.
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
    }


    /**
     * 获取三方token:错误
     */
    @Override
    public void getMkbUserTokenFailed(String msg) {
        // Shows the presenter's message as a long toast; no web view opens and h5Type keeps its
        // value.
        ToastCompat.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取三方token:成功
     */
    @Override
    public void getMkbUserTokenSucceed(String tokenDto) {
        // Builds the reserve route with the user's supplier code and the token just received, not
        // the stored Authorization value. With h5Type 2 it appends routerAddress and uses the mall
        // title; with h5Type 1 neither is added. Unlike the other web views, isWebviewBack is not
        // set.
        String baseUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (baseUrl.endsWith("/")) {
        } else {
            baseUrl += "/";
        }
        baseUrl += "reserve/#/loading?supplierCode=" + UserInfoUtil.getUserInfo(getContext()).getSupplierCode() + "&mkbToken=" + tokenDto + "&orderSource=55&client=APP" + (2 == h5Type ? "&routerAddress=shopSceneYonghui" : "");
        // 开启webview加载器
        DynamicWebViewPager.Builder builder = new DynamicWebViewPager.Builder(baseUrl);
        Boxes.getInstance().getBox(0).add(builder.webViewType(2 == h5Type ? "福利商城" : "订餐").function("app_back", new WebViewFuction() {
            @Override
            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                view.remove();
            }
        }).function("tokenFail", new WebViewFuction() {
            @Override
            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                AppContext.userTokenInvalidInputPort.loginInvalid();
            }
        }).build());
    }

    /**
     * Null until the end of onCreateView; only click actions that run after that point read it.
     */
    private GetMkbUserTokenUseCase getMkbUserTokenUseCase;

}
