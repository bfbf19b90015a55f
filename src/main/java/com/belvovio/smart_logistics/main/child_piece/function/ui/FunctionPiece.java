/*
 * Builds the function screen: a header, a horizontal strip of frequently used functions and three
 * four-column grids, one per section. Each time the piece is shown, initFunctionModule rebuilds
 * every entry from the signed-in user's permission list and the frequently-used config, and hides
 * any section left empty. Tapping an entry opens a native piece or a web page, each pushed onto
 * box 0. The meal-ordering and welfare-mall entries first fetch a token through
 * GetMkbUserTokenUseCase. That use case reports back to this piece as its view, and
 * getMkbUserTokenSucceed then builds the web page URL.
 */
package com.belvovio.smart_logistics.main.child_piece.function.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.belvovio.smart_logistics.main.child_piece.function.adapter.FunctionSmallItemAdapter;
import com.belvovio.smart_logistics.main.child_piece.function.adapter.FunctionStatus;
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
 * 类说明：功能
 */

public class FunctionPiece extends GuiPiece implements GetMkbUserTokenView {
    /**
     * 头部
     */
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    /**
     * 功能
     */
    private RecyclerView frequentlyFunctionRecycler;
    /**
     * Each of the three grids shows one section. The grids are filled by the adapters below, and
     * each one sits inside one of the containers that initFunctionModule hides when that section
     * has no entries.
     */
    private RecyclerView allFunctionRecycler;
    private RecyclerView allFunctionRecycler2;
    private RecyclerView allFunctionRecycler3;

    private FunctionSmallItemAdapter frequentlyFunctionAdapter;
    private FunctionItemAdapter allFunctionAdapter;
    private FunctionItemAdapter allFunctionAdapter2;
    private FunctionItemAdapter allFunctionAdapter3;

    private TextView edit_function;

    /**
     * Per-section lists of the entries the user may use. They are cleared and refilled in place on
     * every initFunctionModule call. showModels gathers the entries from all three that the
     * frequently-used config names, in section order.
     */
    private List<FunctionItemModel> allModels = new ArrayList<>();
    private List<FunctionItemModel> allModels2 = new ArrayList<>();
    private List<FunctionItemModel> allModels3 = new ArrayList<>();
    private List<FunctionItemModel> showModels = new ArrayList<>();


    /**
     * Built once in onCreateView, before any entry can be tapped. Its presenter is given this
     * piece as its view, so its results come back through showLoading, hideLoading and the two
     * getMkbUserToken callbacks.
     */
    private GetMkbUserTokenUseCase getMkbUserTokenUseCase;
    private LoadingDialog loadingDialog;
    /**
     * Written by getMkbUserToken just before the request starts, and read again in
     * getMkbUserTokenSucceed to choose the page's route and title.
     */
    private int h5Type;//类型  1：订餐  2：福利商城

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The order matters: the views must be found by initView before initData attaches layout
        // managers and adapters to them, or the recycler fields would still be null.
        super.onCreateView(parent, context);
        initView();
        initData();
        getMkbUserTokenUseCase = new GetMkbUserTokenUseCase(new HttpGetMkbUserTokenGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetMkbUserTokenPresenter(this));

        edit_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor on top of this piece. Any change it makes to the
                // frequently-used list appears the next time this piece is shown and
                // initFunctionModule runs again.
                Boxes.getInstance().getBox(0).add(new FunctionEditPiece());
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //全面屏 需要加padding或者高度
        View view_main_top = findViewById(R.id.view_top);
        // The top spacer is set to the status bar height so the header starts below the status bar
        // on full-screen devices.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        //头部
        layout_header_back = findViewById(R.id.layout_header_back);
        // Back closes only this piece, while the home icon hands control to the app-wide goHome
        // handler.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("功能");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        //功能
        frequentlyFunctionRecycler = findViewById(R.id.piece_function_frequently_function_recycler);
        allFunctionRecycler = findViewById(R.id.piece_function_all_function_recycler);
        allFunctionRecycler2 = findViewById(R.id.piece_function_all_function_recycler2);
        allFunctionRecycler3 = findViewById(R.id.piece_function_all_function_recycler3);

        // The section containers are kept so that initFunctionModule can hide a whole section,
        // title included, when it has no entries.
        houqingongneng_container = findViewById(R.id.houqingongneng_container);
        houqinguanli_container = findViewById(R.id.houqinguanli_container);
        houqinfuwu_container = findViewById(R.id.houqinfuwu_container);

        edit_function = findViewById(R.id.edit_function);
    }

    private View houqingongneng_container;
    private View houqinguanli_container;
    private View houqinfuwu_container;

    /**
     * 初始化数据
     */
    private void initData() {
        // The frequently used entries scroll in one horizontal row, while each section is a
        // vertical grid of four columns.
        frequentlyFunctionRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        frequentlyFunctionAdapter = new FunctionSmallItemAdapter(getContext());
        frequentlyFunctionRecycler.setAdapter(frequentlyFunctionAdapter);

        allFunctionRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        allFunctionRecycler2.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        allFunctionRecycler3.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));

        // The section adapters are set to non-frequent mode, unlike the small-item adapter at the
        // top.
        allFunctionAdapter = new FunctionItemAdapter(getContext());
        allFunctionAdapter.setFrequently(false);

        allFunctionAdapter2 = new FunctionItemAdapter(getContext());
        allFunctionAdapter2.setFrequently(false);

        allFunctionAdapter3 = new FunctionItemAdapter(getContext());
        allFunctionAdapter3.setFrequently(false);

        allFunctionRecycler.setAdapter(allFunctionAdapter);
        allFunctionRecycler2.setAdapter(allFunctionAdapter2);
        allFunctionRecycler3.setAdapter(allFunctionAdapter3);

    }

    @Override
    public int layout() {
        return R.layout.function_piece;
    }

    @Override
    public void onShown() {
        super.onShown();
        // The module list is rebuilt on every show, not once at creation, so permission or config
        // changes made elsewhere appear as soon as this piece is visible again.
        initFunctionModule();
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * 初始化常用功能
     */
    private void initFunctionModule() {
        // Every filter below checks permission IDs against this list.
        List<Integer> permissionList = UserInfoUtil.getUserInfo(getContext()).getPermissionList();

        // These are candidate lists for the three sections: every possible entry together with its
        // click action, before any permission filtering.
        List<FunctionItemModel> baseModels = new ArrayList<>();
        List<FunctionItemModel> baseModels2 = new ArrayList<>();
        List<FunctionItemModel> baseModels3 = new ArrayList<>();

        //创建基础数据
        baseModels.add(new FunctionItemModel(HomeFunction.Meeting_Reservation, v -> {
            Boxes.getInstance().getBox(0).add(new MeetingMainPiece("会议室预约"));
        }));//会议室预约
        baseModels.add(new FunctionItemModel(HomeFunction.Asset_Manage, v -> {
            Boxes.getInstance().getBox(0).add(new AssetManagePiece("资产领用"));
        }));//资产领用
        baseModels.add(new FunctionItemModel(HomeFunction.Consumable_Receive, v -> {
            Boxes.getInstance().getBox(0).add(new ConsumableReceiveListPiece("耗材领用", 1));
        }));
        baseModels.add(new FunctionItemModel(HomeFunction.Repair_Application, v -> {
            Boxes.getInstance().getBox(0).add(new RepairMainPicec("报修申请"));
        }));//报修申请
        baseModels.add(new FunctionItemModel(HomeFunction.Commute_User, v -> {
            Boxes.getInstance().getBox(0).add(new CommuteUserMainPicec("通勤车"));
        }));//通勤车
        baseModels.add(new FunctionItemModel(HomeFunction.Dormitory_User, v -> {
            Boxes.getInstance().getBox(0).add(new DormitoryUserPiece("我的宿舍"));
        }));//我的宿舍
        // Both this entry and the welfare mall go through the token request. Here h5Type 1 is
        // stored, so the success callback builds the ordering page.
        baseModels.add(new FunctionItemModel(HomeFunction.Reservation, v -> {
            getMkbUserToken(1);
        }));//订餐
        baseModels.add(new FunctionItemModel(HomeFunction.Visitor_Reservation, v -> {
            gotoVisitorPiece();
        }));//访客预约

        baseModels.add(new FunctionItemModel(HomeFunction.Washing_User, v -> {
            Boxes.getInstance().getBox(0).add(new WashingUserMainPiece("洗衣服务"));
        }));//洗衣服务

        baseModels.add(new FunctionItemModel(HomeFunction.Attendance_User, v -> {
            Boxes.getInstance().getBox(0).add(new AttendanceUserMainPiece("我的考勤"));
        }));//我的考勤
        baseModels.add(new FunctionItemModel(HomeFunction.Express_Service, v -> {
            Boxes.getInstance().getBox(0).add(new ExpressServiceMainPiece("快递服务"));
        }));//快递服务
        baseModels.add(new FunctionItemModel(HomeFunction.Official_Car, v -> {
            gotoOfficialCarPiece("publicCarApplyList");
        }));

        // The inspection role is taken from two permissions. Holding both 134 and 135 gives 3,
        // only 134 gives 2, only 135 gives 1, and neither gives 0. A user who lacks both never
        // sees this entry, because the filter below drops it.
        int currentInsepectionRole = 0;
        if (permissionList.contains(134) && permissionList.contains(135)) {
            //既是管理员，也是检查员
            currentInsepectionRole = 3;
        } else if (permissionList.contains(134)) {
            //管理员
            currentInsepectionRole = 2;
        } else if (permissionList.contains(135)) {
            //检查员
            currentInsepectionRole = 1;
        }
        // The role is copied into an effectively final local because the click lambda below
        // captures it.
        int finalInspectionRole = currentInsepectionRole;
        baseModels.add(new FunctionItemModel(HomeFunction.Inspection, v -> {
            Boxes.getInstance().getBox(0).add(new InspectionMainPiece(finalInspectionRole));
        }));//巡检作业

        // Stores h5Type 2, so the success callback adds the mall route and the mall title.
        baseModels.add(new FunctionItemModel(HomeFunction.Welfare_Mall, v -> {
            getMkbUserToken(2);
        }));//福利商城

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
        }));//宿舍管理
        baseModels2.add(new FunctionItemModel(HomeFunction.Dormitory_Allot, v -> {
            Boxes.getInstance().getBox(0).add(new DormitoryApprovalMainPiece("宿舍分配"));
        }));//宿舍分配
        baseModels2.add(new FunctionItemModel(HomeFunction.Vehicle_Dossier, v -> {
            Boxes.getInstance().getBox(0).add(new VehicleDossierMainPiece("车辆档案管理"));
        }));//车辆档案
        baseModels2.add(new FunctionItemModel(HomeFunction.Meeting_Approve, v -> {
            Boxes.getInstance().getBox(0).add(new MyApproveMainPiece("会议审批"));
        }));//会议审批
        baseModels2.add(new FunctionItemModel(HomeFunction.Approval, v -> {
            Boxes.getInstance().getBox(0).add(new ApprovalMainPiece("审批"));
        }));//审批

        //我的分配  业主/租客
        if (permissionList.contains(51) || permissionList.contains(61)) {
            // This entry is added only when 51 or 61 is held, so without either permission it
            // never reaches the filter loop below.
            baseModels2.add(new FunctionItemModel(HomeFunction.My_Allot, v -> {
                Boxes.getInstance().getBox(0).add(new MyAllotMainPiece("我的分配"));
            }));
        }

        baseModels2.add(new FunctionItemModel(HomeFunction.OfficialCar_Approval, v -> {
            gotoOfficialCarPiece("publicCarApprovelList");
        }));//公车审批
        baseModels2.add(new FunctionItemModel(HomeFunction.OfficialCar_Allot, v -> {
            gotoOfficialCarPiece("publicCarDisList");
        }));//公车分配
        baseModels2.add(new FunctionItemModel(HomeFunction.Car_Application, v -> {
            gotoCarApplication();
        }));//用车申请


        baseModels3.add(new FunctionItemModel(HomeFunction.Repair_Solve, v -> {
            Boxes.getInstance().getBox(0).add(new RepairSolveMainPiece("报修管理"));
        }));//报修管理
        baseModels3.add(new FunctionItemModel(HomeFunction.Commute_Driver, v -> {
            Boxes.getInstance().getBox(0).add(new CommuteDriverMainPiece("通勤车"));
        }));//通勤车
        baseModels3.add(new FunctionItemModel(HomeFunction.Washing_Operator, v -> {
            Boxes.getInstance().getBox(0).add(new WashingOperatorMainPiece("洗衣服务"));
        }));//洗衣服务
        baseModels3.add(new FunctionItemModel(HomeFunction.AgentWork_Order, v -> {
            Boxes.getInstance().getBox(0).add(new AgentWorkOrderContainerPiece(136));
        }));//帮他人报工单
        baseModels3.add(new FunctionItemModel(HomeFunction.Iam_Driver, v -> {
            gotoIamDriver();
        }));//我是司机

        // The lists are reused across calls, so clearing them stops entries from a previous show
        // from piling up.
        allModels.clear();
        allModels2.clear();
        allModels3.clear();

        //获取用户所有权限的功能
        for (FunctionItemModel model : baseModels) {
            // Some permission IDs are markers and are not looked up directly. A model whose ID is
            // 999 is kept only if the user holds 134 or 135. The continue skips the general check,
            // so a marker ID is never matched against the list itself.
            if (999 == model.getPermissionId()) {
                //需要巡检管理员或检查员权限
                if (permissionList.contains(134) || permissionList.contains(135)) {
                    allModels.add(model);
                }
                continue;
            }
            // A model whose ID is 9999 depends on the company flag rather than on the user's
            // permissions, and is kept only when openFLShop returns true.
            if (9999 == model.getPermissionId()) {
                //读取是否开放了福利商城
                if (AppContext.companyInfo.openFLShop()) {
                    allModels.add(model);
                }
                continue;
            }

            //不需要进行转换 直接添加就行
            if (permissionList.contains(model.getPermissionId()) || model.getPermissionId() < 0) {
                // Ordinary IDs are kept if the user holds that ID or if the ID is negative. For
                // example, an entry with ID -1 is kept for every user.
                allModels.add(model);
            }
        }

        for (FunctionItemModel model : baseModels2) {
            // In this section, ID 5161 is the marker. The model is kept if either 51 or 61 is
            // held.
            if (5161 == model.getPermissionId()) {
                //需要业主/租客权限
                if (permissionList.contains(51) || permissionList.contains(61)) {
                    //存在对应的权限才可以使用
                    allModels2.add(model);
                }
                continue;
            }

            //不需要进行转换 直接添加就行
            if (permissionList.contains(model.getPermissionId()) || model.getPermissionId() < 0) {
                allModels2.add(model);
            }
        }

        for (FunctionItemModel model : baseModels3) {
            //不需要进行转换 直接添加就行
            if (permissionList.contains(model.getPermissionId()) || model.getPermissionId() < 0) {
                // This section has no marker IDs, so only the general rule applies.
                allModels3.add(model);
            }
        }

        // The configured IDs are matched against each section in turn. All matches from section
        // one come first, then section two, then section three, and within a section they follow
        // the config order. For example, config [5, 2], where 2 is in allModels and 5 is in
        // allModels2, yields showModels [model 2, model 5]. An ID that matches no permitted model
        // is skipped.
        showModels.clear();
        for (Integer functionId : AppContext.functionConfig.getFrequentlyFunctions()) {
            for (FunctionItemModel allModel : allModels) {
                if (functionId.equals(allModel.getModelId())) {
                    // The shared model object is marked as shown, so the section grid shows the
                    // same instance in its shown state.
                    allModel.status = FunctionStatus.Show;
                    showModels.add(allModel);
                    // The break stops the search after the first match, so each configured ID adds
                    // at most one model per section.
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

        //如果没有数据隐藏对应的整个容器
        houqingongneng_container.setVisibility(allModels.size() == 0 ? View.GONE : View.VISIBLE);
        // A section whose filtered list is empty is hidden entirely, title included, rather than
        // shown as an empty grid.
        houqinguanli_container.setVisibility(allModels2.size() == 0 ? View.GONE : View.VISIBLE);
        houqinfuwu_container.setVisibility(allModels3.size() == 0 ? View.GONE : View.VISIBLE);

        // The adapters receive the refilled lists and then a full notify, because the contents may
        // have changed completely since the last show.
        allFunctionAdapter.setData(allModels);
        allFunctionAdapter2.setData(allModels2);
        allFunctionAdapter3.setData(allModels3);
        allFunctionAdapter.notifyDataSetChanged();
        allFunctionAdapter2.notifyDataSetChanged();
        allFunctionAdapter3.notifyDataSetChanged();

        // The strip is refreshed last, after every Show status above has been set.
        frequentlyFunctionAdapter.setData(showModels);
        frequentlyFunctionAdapter.notifyDataSetChanged();
    }


    /**
     * The type has to be stored before the request starts, because the success callback has no
     * other way to know which page was asked for. A second tap before the answer arrives
     * overwrites it.
     */
    private void getMkbUserToken(int h5Type) {
        this.h5Type = h5Type;
        getMkbUserTokenUseCase.getMkbUserToken();
    }

    /**
     * 进入公车Piece
     *
     * @param typeStr 类型参数
     */
    private void gotoOfficialCarPiece(String typeStr) {
        // A trailing slash is added if it is missing, so the relative path can be joined directly.
        // For example, a base ending in /app becomes /app/ followed by mobile/#/loading?type=.
        String absoluteUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!absoluteUrl.endsWith("/")) {
            absoluteUrl += "/";
        }
        // The page is opened with the token stored in SpUtil under the Authorization key. typeStr
        // chooses the list to show, for example publicCarApplyList, publicCarApprovelList or
        // publicCarDisList.
        Boxes.getInstance().getBox(0).add(
                new DynamicWebViewPager.Builder(absoluteUrl + "mobile/#/loading?type=" + typeStr + "&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") +
                        "&orderSource=55&client=APP&isShowTitle=1")
                        .function("app_back", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                // The page calls app_back to close itself, which removes this web
                                // piece from the box.
                                view.remove();
                            }
                        })
                        .function("tokenFail", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                // The page calls tokenFail when it rejects the token, and that
                                // sends the app to the login-invalid handler.
                                AppContext.userTokenInvalidInputPort.loginInvalid();
                            }
                        })
                        .isWebviewBack(true)
                        .build()
        );
    }

    /**
     * 访客预约
     */
    private void gotoVisitorPiece() {
        // Same URL rules as the official-car page, but this one has a fixed type of layout, a
        // title, no isShowTitle parameter and no isWebviewBack setting.
        String absoluteUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!absoluteUrl.endsWith("/")) {
            absoluteUrl += "/";
        }
        Boxes.getInstance().getBox(0).add(
                new DynamicWebViewPager.Builder(absoluteUrl + "mobile/#/loading?type=layout&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") +
                        "&orderSource=55&client=APP")
                        .webViewType("访客预约")
                        .function("app_back", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                view.remove();
                            }
                        })
                        .function("tokenFail", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                AppContext.userTokenInvalidInputPort.loginInvalid();
                            }
                        })
                        .build()
        );
    }

    /**
     * 用车申请
     */
    private void gotoCarApplication() {
        // Same pattern, pointed at the useCarApplyList route and titled as a car application.
        String absoluteUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!absoluteUrl.endsWith("/")) {
            absoluteUrl += "/";
        }
        Boxes.getInstance().getBox(0).add(
                new DynamicWebViewPager.Builder(absoluteUrl + "mobile/#/useCarApplyList?type=layout&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") +
                        "&orderSource=55&client=APP&isShowTitle=1")
                        .webViewType("用车申请")
                        .function("app_back", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                view.remove();
                            }
                        })
                        .function("tokenFail", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                AppContext.userTokenInvalidInputPort.loginInvalid();
                            }
                        })
                        .isWebviewBack(true)
                        .build()
        );
    }

    /**
     * 我是司机
     */
    private void gotoIamDriver() {
        // Same pattern, pointed at the iAmDriverList route.
        String absoluteUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!absoluteUrl.endsWith("/")) {
            absoluteUrl += "/";
        }
        Boxes.getInstance().getBox(0).add(
                new DynamicWebViewPager.Builder(absoluteUrl + "mobile/#/iAmDriverList?type=layout&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") +
                        "&orderSource=55&client=APP&isShowTitle=1")
                        .webViewType("我是司机")
                        .function("app_back", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                view.remove();
                            }
                        })
                        .function("tokenFail", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                AppContext.userTokenInvalidInputPort.loginInvalid();
                            }
                        })
                        .isWebviewBack(true)
                        .build()
        );
    }

    private void showToast() {
        ToastUtil.showAlertToast(getContext(), "敬请期待...");
    }

    @Override
    public void showLoading(String message) {
        // One dialog is created lazily with empty text and reused for every request after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("");
        }
        add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // If the dialog was never shown, nothing happens.
            loadingDialog.remove();
        }
    }

    @Override
    public void getMkbUserTokenFailed(String message) {

        // The message from the failed request is shown as a long toast, and no page is opened.
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getMkbUserTokenSucceed(String tokenDto) {
        // Unlike the other web pages, this URL carries the freshly fetched tokenDto instead of the
        // stored Authorization value.
        String absoluteUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!absoluteUrl.endsWith("/")) {
            absoluteUrl += "/";
        }
        // The page is opened under reserve/ with the user's supplier code. When h5Type is 2, a
        // routerAddress parameter is added and the title is the welfare mall. Any other value,
        // such as 1, gives the ordering title and no extra parameter.
        Boxes.getInstance().getBox(0).add(
                new DynamicWebViewPager.Builder(absoluteUrl + "reserve/#/loading?supplierCode=" +
                        UserInfoUtil.getUserInfo(getContext()).getSupplierCode() + "&mkbToken=" +
                        tokenDto + "&orderSource=55&client=APP" + (2 == h5Type ? "&routerAddress=shopSceneYonghui" : ""))
                        .webViewType(2 == h5Type ? "福利商城" : "订餐")
                        .function("app_back", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                view.remove();
                            }
                        })
                        .function("tokenFail", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                AppContext.userTokenInvalidInputPort.loginInvalid();
                            }
                        })
                        .build()
        );
    }
}
