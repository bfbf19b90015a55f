/*
 * Builds and refreshes the home screen: an auto-advancing ad carousel, a grid of frequent
 * functions, a row of quick tiles, a scrolling notice ticker and a pager of today's cards, where
 * each tile or banner opens another piece on box 0 or a web page carrying the stored token.
 * onCreateView finds the views, fills the function lists and the ad pager, wires the listeners and
 * creates the use cases, and sends the popup-card and token-refresh requests once. Each onShown
 * rebuilds both grids from the user's permission list and the saved AppContext configs, then after
 * 300 ms asks for unread state, notices, cards and the hidden mobile list. Results arrive through
 * the output-port callbacks here, which update views or AppContext lists. The ad handler and the
 * page callback share currentPosition to keep the carousel cycling.
 */
package com.belvovio.smart_logistics.main.child_piece.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.cardadapter.SimpleOverlayAdapter;
import com.belvovio.cardadapter.dto.CardInfoDto;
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
import com.belvovio.smart_logistics.main.child_piece.function.ui.FunctionPiece;
import com.belvovio.smart_logistics.main.child_piece.home.adapter.HomeAdAdapter;
import com.belvovio.smart_logistics.main.child_piece.home.adapter.HomeItemAdapter;
import com.belvovio.smart_logistics.main.child_piece.home.adapter.HomeQuickItemAdapter;
import com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.gateway.HttpGetHiddenMobileGateway;
import com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.interactor.GetHiddenMobileOutputPort;
import com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.interactor.GetHiddenMobileUseCase;
import com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.gateway.HttpHomeCardGateway;
import com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.interactor.HomeCardUseCase;
import com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.gateway.HttpGetPopupCardinfoGateway;
import com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.interactor.GetPopupCardinfoOutputPort;
import com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.interactor.GetPopupCardinfoUseCase;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeAdModel;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeFunction;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeItemModel;
import com.belvovio.smart_logistics.main.child_piece.home.refresh_token.gateway.HttpRefreshTokenGateway;
import com.belvovio.smart_logistics.main.child_piece.home.refresh_token.interactor.RefreshTokenOutputPort;
import com.belvovio.smart_logistics.main.child_piece.home.refresh_token.interactor.RefreshTokenUseCase;
import com.belvovio.smart_logistics.main.child_piece.myqrcode.ui.MyQrcodePiece;
import com.belvovio.smart_logistics.main.child_piece.qucik_function.QucikFunctionEditPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.ui.MyApproveMainPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.ui.MeetingMainPiece;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.ui.MeetingRoomMainPiece;
import com.belvovio.smart_logistics.message.MessageListPiece;
import com.belvovio.smart_logistics.message.gateway.HasUnreadGateway;
import com.belvovio.smart_logistics.message.interactor.HasUnreadOutputPort;
import com.belvovio.smart_logistics.message.usecase.HasUnreadUsecase;
import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDto;
import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDtos;
import com.belvovio.smart_logistics.notice.get_notice_list.gateway.HttpGetNoticeListGateway;
import com.belvovio.smart_logistics.notice.get_notice_list.interactor.GetNoticeListOutputPort;
import com.belvovio.smart_logistics.notice.get_notice_list.interactor.GetNoticeListRequest;
import com.belvovio.smart_logistics.notice.get_notice_list.interactor.GetNoticeListUseCase;
import com.belvovio.smart_logistics.notice.ui.NoticeDetailPiece;
import com.belvovio.smart_logistics.notice.ui.NoticeListPiece;
import com.belvovio.smart_logistics.provinces_manager.GetProvinceGateway;
import com.belvovio.smart_logistics.repair_manage.repair_main.ui.RepairMainPicec;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_main.ui.RepairAuditMainPiece;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_main.ui.RepairSolveMainPiece;
import com.belvovio.smart_logistics.service_supervise.ui.ServiceSuperviseMainPiece;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.ui.VehicleDossierMainPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_main.ui.WashingOperatorMainPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_main.ui.WashingUserMainPiece;
import com.belvovio.smart_logistics.webview.DynamicWebViewPager;
import com.belvovio.smart_logistics.webview.WebViewFuction;
import com.belvovio.smart_logistics.work_order.AgentWorkOrderContainerPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.http.all.singleton.HttpTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the output port for the unread-message use case, the view for the token presenter and
 * the view for the home card presenter, so results from all three land in this class's callbacks.
 */
public class HomePiece extends GuiPiece implements HasUnreadOutputPort, GetMkbUserTokenView, HomeCardView {

    private ViewPager2 viewpagerHomePieceAd;
    private RecyclerView rvHomePieceBusiness;
    private ViewPagerAutoSwitchHandler viewPagerAutoSwitchHandler;
    private List<HomeAdModel> viewPagerDataList;
    /**
     * Delay in milliseconds, 10 000 ms being 10 seconds, between automatic ad page advances; the
     * delay restarts every time a page is selected.
     */
    private static final int VIEWPAGER_SWITCH_TIME = 10000;

    /**
     * Pager for today's cards; it is made visible only when getCardInfoSucceed finds at least one
     * card for today.
     */
    private ViewPager mCardVp;

    private RelativeLayout llPieceHomeTop;
    private RelativeLayout rlHomePieceNews;

    /**
     * Created once in initData; the "All" tile adds this same instance to box 0 on every click,
     * however many times the grid is rebuilt.
     */
    private FunctionPiece functionMainPiece;

    private RecyclerView rv_home_piece_quickfunction;//快捷功能模块
    /**
     * Candidate quick tiles; initQuickFunctionsModule keeps only those that are permitted and
     * listed in the saved quick config, in the saved order.
     */
    private List<HomeItemModel> quickItemModels = new ArrayList<>();
    private HomeQuickItemAdapter homeQuickItemAdapter;

    /**
     * Index of the ad page last selected, shared by the page-change callback and
     * ViewPagerAutoSwitchHandler; it starts at 1, which is also the page the ad pager first opens
     * on.
     */
    private int currentPosition = 1;
    private HasUnreadUsecase hasUnreadUsecase;
    /**
     * Every home function in display order with its click action; on the first run the order
     * decides which seven functions become the frequent ones.
     */
    private List<HomeItemModel> baseModels = new ArrayList<>();

    private RelativeLayout dingcan_container;
    private RelativeLayout rl_home_piece_survey;
    private RelativeLayout rl_service_supervision;

    private GetMkbUserTokenUseCase getMkbUserTokenUseCase;
    private HomeCardUseCase homeCardUseCase;
    private TextView suppliername_tv;
    private View red_point;
    private LoadingDialog loadingDialog;
    private SimpleOverlayAdapter mCardAdapter;
    /**
     * Set by getMkbUserToken before the token request and read in getMkbUserTokenSucceed; 2
     * selects the shop route and title, any other value the ordering page.
     */
    private int h5Type;
    /**
     * Holds the ticker texts in the same order as noticeList, so a clicked ticker position indexes
     * the matching notice.
     */
    private ArrayList<String> hintList = new ArrayList<>();
    private VerticalTextview tvHomePieceNotice;
    private GetNoticeListUseCase getNoticeListUseCase;
    public List<NoticeDto> noticeList = new ArrayList<>();
    /**
     * Both card lists are cleared and refilled on each card success and handed to
     * ScheduleListPiece when a card is clicked.
     */
    private List<CardInfoDto> todayCard = new ArrayList<>();
    private List<CardInfoDto> tomorrowCard = new ArrayList<>();
    /**
     * Created lazily the first time permission 57 is seen in onShown and reused after that.
     */
    private GetProvinceGateway gateway;
    private GetHiddenMobileUseCase getHiddenMobileUseCase;
    private GetPopupCardinfoUseCase getPopupCardinfoUseCase;
    private RefreshTokenUseCase refreshTokenUseCase;

    @Override
    public int layout() {
        return R.layout.home_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // AppContext.directory is taken from the stored user info before any view or request is
        // set up.
        AppContext.directory = UserInfoUtil.getUserInfo(getContext()).getDirectory();
        mCardVp = findViewById(R.id.viewpager);
        mCardVp.setCurrentItem(100000);
        loadingDialog = new LoadingDialog("");
        // Order matters: initView must find the views before initData fills the ad pager, and
        // initListener needs both the ad pager and the handler that initData creates.
        initView();
        initData();
        initListener();
        // These use cases are created here but only called in onShown and in click handlers, so
        // onShown relies on onCreateView having run first; getHiddenMobileUseCase is made earlier,
        // inside initData.
        hasUnreadUsecase = new HasUnreadUsecase(new HasUnreadGateway(), this);
        getMkbUserTokenUseCase = new GetMkbUserTokenUseCase(new HttpGetMkbUserTokenGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetMkbUserTokenPresenter(this));
        homeCardUseCase = new HomeCardUseCase(new HttpHomeCardGateway(), new HomeCardPresenter(this));
        // Only success is handled; start and failure do nothing, so a failed request leaves the
        // last notices and ticker in place.
        getNoticeListUseCase = new GetNoticeListUseCase(new HttpGetNoticeListGateway(), new GetNoticeListOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(NoticeDtos data) {
                // A null result changes nothing; a non-null one rebuilds noticeList and hintList
                // from scratch.
                if (data != null) {
                    noticeList.clear();
                    hintList.clear();
                    TextView tip = findViewById(R.id.tip_announcement);
                    // With notices present, each title goes to the ticker in list order and the
                    // "no announcement" tip is hidden.
                    if (data.list != null && data.list.size() != 0) {
                        noticeList.addAll(data.list);
                        for (NoticeDto dto : data.list) {
                            hintList.add(dto.noticeTitle);
                        }
                        tvHomePieceNotice.setVisibility(View.VISIBLE);
                        tip.setVisibility(View.GONE);
                    } else {
                        // With no notices, hintList holds one placeholder while noticeList stays
                        // empty; the ticker is hidden and the tip view is shown instead.
                        hintList.add("暂无公告");
                        tvHomePieceNotice.setVisibility(View.GONE);
                        tip.setVisibility(View.VISIBLE);
                    }
                    // The ticker is given the new texts in both branches, including the single
                    // placeholder.
                    tvHomePieceNotice.setTextList(hintList);
                }
            }

            @Override
            public void failed(String message) {

            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        // Both grids are rebuilt on every show, so changes to the saved function configs or to the
        // permission list appear when the piece is shown again.
        initBusinessFunctionsModule();
        initQuickFunctionsModule();
        // The requests go through a Handler created on the calling thread and run 300 ms after the
        // piece is shown.
        new Handler().postDelayed(() -> {
            // While AppContext.isConnectingVPN is true, this show sends none of the requests
            // below, and they are not retried until the next show.
            if (!AppContext.isConnectingVPN) {
                hasUnreadUsecase.getMessages();
                getNoticeListUseCase.getNoticeList(new GetNoticeListRequest());
                homeCardUseCase.getCardInfo();
                getHiddenMobileUseCase.getHiddenMobileList();
                List<Integer> permissionList = UserInfoUtil.getUserInfo(getContext()).getPermissionList();
                // The province request runs only for users whose permission list contains 57.
                if (permissionList.contains(57)) {
                    if (gateway == null) {
                        gateway = new GetProvinceGateway();
                    }
                    gateway.getProvince();
                }
            }
        }, 300);
    }

    private void initView() {
        suppliername_tv = findViewById(R.id.suppliername_tv);
        red_point = findViewById(R.id.red_point);
        llPieceHomeTop = findViewById(R.id.ll_piece_home_top);
        rlHomePieceNews = findViewById(R.id.rl_home_piece_news);
        viewpagerHomePieceAd = findViewById(R.id.viewpager_home_piece_ad);
        rvHomePieceBusiness = findViewById(R.id.rv_home_piece_business);
        rlHomePieceNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boxes.getInstance().getBox(0).add(new MessageListPiece());
            }
        });
        findViewById(R.id.tv_announcement).setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new NoticeListPiece()));
        // The supplier name is hidden when it is null, empty, or when the supplier code equals the
        // fixed code; INVISIBLE keeps the layout space so the header does not shift.
        if (UserInfoUtil.getUserInfo(getContext()).getSupplierName() == null || UserInfoUtil.getUserInfo(getContext()).getSupplierName().length() == 0 || UserInfoUtil.getUserInfo(getContext()).getSupplierCode() == Integer.parseInt("861127")) {
            suppliername_tv.setVisibility(View.INVISIBLE);
        } else {
            suppliername_tv.setText(UserInfoUtil.getUserInfo(getContext()).getSupplierName());
            suppliername_tv.setVisibility(View.VISIBLE);
        }
        // The ticker click opens the detail of noticeList.get(position), which depends on hintList
        // and noticeList staying in the same order.
        tvHomePieceNotice = findViewById(R.id.tv_home_piece_notice);
        //设置字体大小以及颜色
        tvHomePieceNotice.setText(12, 3, Color.BLACK);
        //设置停留时长间隔
        tvHomePieceNotice.setTextStillTime(3000);
        //设置动画时间间隔
        tvHomePieceNotice.setAnimTime(300);
        //为每一项设置点击事件
        tvHomePieceNotice.setOnItemClickListener(position -> Boxes.getInstance().getBox(0).add(new NoticeDetailPiece(noticeList.get(position).noticeId)));
        //开始滚动
        tvHomePieceNotice.startAutoScroll();

        rl_service_supervision = findViewById(R.id.rl_service_supervision);

        dingcan_container = findViewById(R.id.dingcan_container);
        rv_home_piece_quickfunction = findViewById(R.id.rv_home_piece_quickfunction);
        // Quick tiles are laid out three per row.
        rv_home_piece_quickfunction.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        rv_home_piece_quickfunction.setHasFixedSize(true);
        // The adapter is created once here; initQuickFunctionsModule only swaps its data on each
        // show.
        homeQuickItemAdapter = new HomeQuickItemAdapter(getContext());
        rv_home_piece_quickfunction.setAdapter(homeQuickItemAdapter);
        rl_home_piece_survey = findViewById(R.id.rl_home_piece_survey);
    }

    private void initData() {
        // initData also creates the ad auto-switch handler and queues its first message for 10
        // seconds later, before any page callback has run.
        functionMainPiece = new FunctionPiece();
        //初始化广告栏
        initAdViewPager();
        //初始化handler
        viewPagerAutoSwitchHandler = new ViewPagerAutoSwitchHandler(HomePiece.this);
        //发送延迟循环播放消息
        viewPagerAutoSwitchHandler.sendEmptyMessageDelayed(0, VIEWPAGER_SWITCH_TIME);
        //全部功能数据源
        baseModels.add(new HomeItemModel(HomeFunction.Meeting_Reservation, v -> {
            Boxes.getInstance().getBox(0).add(new MeetingMainPiece("会议室预约"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Asset_Manage, v -> {
            Boxes.getInstance().getBox(0).add(new AssetManagePiece("资产领用"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Consumable_Receive, v -> {
            Boxes.getInstance().getBox(0).add(new ConsumableReceiveListPiece("耗材领用", 1));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Repair_Application, v -> {
            Boxes.getInstance().getBox(0).add(new RepairMainPicec("报修申请"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Commute_User, v -> {
            Boxes.getInstance().getBox(0).add(new CommuteUserMainPicec("通勤车"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Dormitory_User, v -> {
            Boxes.getInstance().getBox(0).add(new DormitoryUserPiece("我的宿舍"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Reservation, v -> {
            // Ordering needs a fresh token first; type 1 is stored and the web page opens in
            // getMkbUserTokenSucceed once the token arrives.
            getMkbUserToken(1);
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Visitor_Reservation, v -> {
            gotoVisitorPiece();
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Washing_User, v -> {
            Boxes.getInstance().getBox(0).add(new WashingUserMainPiece("洗衣服务"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Attendance_User, v -> {
            Boxes.getInstance().getBox(0).add(new AttendanceUserMainPiece("我的考勤"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Express_Service, v -> {
            Boxes.getInstance().getBox(0).add(new ExpressServiceMainPiece("快递服务"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Official_Car, v -> {
            gotoOfficialCarPiece("publicCarApplyList");
        }));
        // 巡检管家
        int inspectionRole = 0;
        // The inspection role is worked out once from permissions 134 and 135: both give 3, only
        // 134 gives 2, only 135 gives 1, neither gives 0.
        if (UserInfoUtil.getUserInfo(getContext()).getPermissionList().contains(134) && UserInfoUtil.getUserInfo(getContext()).getPermissionList().contains(135)) {
            inspectionRole = 3;
        } else {
            if (UserInfoUtil.getUserInfo(getContext()).getPermissionList().contains(134)) {
                inspectionRole = 2;
            } else {
                if (UserInfoUtil.getUserInfo(getContext()).getPermissionList().contains(135)) {
                    inspectionRole = 1;
                }
            }
        }
        // The lambda needs an effectively final value, and inspectionRole is reassigned above, so
        // its final value is copied here.
        int finalInspectionRole = inspectionRole;
        baseModels.add(new HomeItemModel(HomeFunction.Inspection, v -> {
            Boxes.getInstance().getBox(0).add(new InspectionMainPiece(finalInspectionRole));
        }));

        baseModels.add(new HomeItemModel(HomeFunction.Welfare_Mall, v -> {
            // Type 2 sends the token result to the shop route instead of the ordering page.
            getMkbUserToken(2);
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Asset_Admin, v -> Boxes.getInstance().getBox(0).add(new AssetAdminMainPiece("资产管理"))));
        baseModels.add(new HomeItemModel(HomeFunction.Repair_Audit, v -> {
            Boxes.getInstance().getBox(0).add(new RepairAuditMainPiece("报修审核"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Meeting_Room, v -> {
            Boxes.getInstance().getBox(0).add(new MeetingRoomMainPiece("会议室管理"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Dormitory_Manage, v -> {
            Boxes.getInstance().getBox(0).add(new DormitoryMainPiece("宿舍管理"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Dormitory_Allot, v -> {
            Boxes.getInstance().getBox(0).add(new DormitoryApprovalMainPiece("宿舍分配"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Vehicle_Dossier, v -> {
            Boxes.getInstance().getBox(0).add(new VehicleDossierMainPiece("车辆档案管理"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Meeting_Approve, v -> {
            Boxes.getInstance().getBox(0).add(new MyApproveMainPiece("会议审批"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Approval, v -> {
            Boxes.getInstance().getBox(0).add(new ApprovalMainPiece("审批"));
        }));
        List<Integer> permissionList = UserInfoUtil.getUserInfo(getContext()).getPermissionList();
        // My_Allot is added only when the user holds permission 51 or 61 while initData runs;
        // initBusinessFunctionsModule checks the same permissions again on each show.
        if (permissionList.contains(51) || permissionList.contains(61)) {
            baseModels.add(new HomeItemModel(HomeFunction.My_Allot, v -> {
                Boxes.getInstance().getBox(0).add(new MyAllotMainPiece("我的分配"));
            }));
        }
        baseModels.add(new HomeItemModel(HomeFunction.OfficialCar_Approval, v -> {
            gotoOfficialCarPiece("publicCarApprovelList");
        }));
        baseModels.add(new HomeItemModel(HomeFunction.OfficialCar_Allot, v -> {
            gotoOfficialCarPiece("publicCarDisList");
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Car_Application, v -> {
            gotoCarApplication();
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Repair_Solve, v -> {
            Boxes.getInstance().getBox(0).add(new RepairSolveMainPiece("报修管理"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Commute_Driver, v -> {
            Boxes.getInstance().getBox(0).add(new CommuteDriverMainPiece("通勤车"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.Washing_Operator, v -> {
            Boxes.getInstance().getBox(0).add(new WashingOperatorMainPiece("洗衣服务"));
        }));
        baseModels.add(new HomeItemModel(HomeFunction.AgentWork_Order, v -> {
            Boxes.getInstance().getBox(0).add(new AgentWorkOrderContainerPiece(136));
        }));

        baseModels.add(new HomeItemModel(HomeFunction.Iam_Driver, v -> {
            gotoIamDriver();
        }));

        // The quick candidates repeat six baseModels entries with the same click actions, as
        // separate model objects.
        quickItemModels.add(new HomeItemModel(HomeFunction.Meeting_Reservation, v -> {
            Boxes.getInstance().getBox(0).add(new MeetingMainPiece("会议室预约"));
        }));
        quickItemModels.add(new HomeItemModel(HomeFunction.Asset_Manage, v -> {
            Boxes.getInstance().getBox(0).add(new AssetManagePiece("资产领用"));
        }));
        quickItemModels.add(new HomeItemModel(HomeFunction.Repair_Application, v -> {
            Boxes.getInstance().getBox(0).add(new RepairMainPicec("报修申请"));
        }));
        quickItemModels.add(new HomeItemModel(HomeFunction.Commute_User, v -> {
            Boxes.getInstance().getBox(0).add(new CommuteUserMainPicec("通勤车"));
        }));
        quickItemModels.add(new HomeItemModel(HomeFunction.Dormitory_User, v -> {
            Boxes.getInstance().getBox(0).add(new DormitoryUserPiece("我的宿舍"));
        }));
        quickItemModels.add(new HomeItemModel(HomeFunction.Visitor_Reservation, v -> {
            gotoVisitorPiece();
        }));
        // Created in initData rather than with the other use cases because onShown calls it;
        // success replaces the contents of AppContext.vipPhoneList and failure leaves it
        // untouched.
        getHiddenMobileUseCase = new GetHiddenMobileUseCase(new HttpGetHiddenMobileGateway(), new GetHiddenMobileOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<String> list) {
                // Clearing and refilling keeps the same shared list object in AppContext, so code
                // holding that reference sees the new numbers.
                AppContext.vipPhoneList.clear();
                AppContext.vipPhoneList.addAll(list);
            }

            @Override
            public void failed(String message) {

            }
        });
        // The popup card result opens a CardContainerPiece only when the list is non-empty; a null
        // or empty list and any failure show nothing.
        getPopupCardinfoUseCase = new GetPopupCardinfoUseCase(new HttpGetPopupCardinfoGateway(), new GetPopupCardinfoOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<CardInfoDto> list) {
                if (list != null && list.size() > 0) {
                    // The piece is added through the UI executor, so the box is changed on the UI
                    // thread whatever thread delivers the result.
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            Boxes.getInstance().getBox(0).add(new CardContainerPiece(list));
                        }
                    });
                }
            }

            @Override
            public void failed(String message) {

            }
        });
        // Sent once per onCreateView, unlike the requests in onShown, which repeat on every show.
        getPopupCardinfoUseCase.getPopupCardinfo();
        // The refresh result is not acted on; start, success and failure callbacks are all empty.
        refreshTokenUseCase = new RefreshTokenUseCase(new HttpRefreshTokenGateway(), new RefreshTokenOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed() {

            }

            @Override
            public void failed(String message) {

            }
        });
        // The stored Authorization value is sent as the token to refresh, with an empty string
        // when none is stored.
        refreshTokenUseCase.refreshToken(SpUtil.getInstace().getString("Authorization", ""));
    }

    /**
     * Opens the official car web page; the three callers pass publicCarApplyList,
     * publicCarApprovelList or publicCarDisList as the page type.
     */
    private void gotoOfficialCarPiece(String type) {
        String url = HttpTools.getInstance().getHttpTool().getBaseUrl();
        // Guarantees exactly one slash between the base URL and the route, e.g. a base of "abc"
        // becomes "abc/mobile/#/loading?type=publicCarDisList&mkbToken=...".
        if (!url.endsWith("/")) url += "/";
        // The stored Authorization value goes in as mkbToken; the page calls app_back to close
        // itself and tokenFail to report an invalid login through AppContext.
        url += "mobile/#/loading?type=" + type + "&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") + "&orderSource=55&client=APP&isShowTitle=1";
        Boxes.getInstance().getBox(0).add(new DynamicWebViewPager.Builder(url)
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
                .build());
    }


    /**
     * Same pattern as the official car page, with the loading route fixed to type=layout and
     * without isShowTitle in the URL or isWebviewBack on the builder.
     */
    private void gotoVisitorPiece() {
        String url = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!url.endsWith("/")) url += "/";
        // The route here is a fixed string; only the token part changes between calls.
        url = url + "mobile/#/loading?type=layout&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") + "&orderSource=55&client=APP";
        Boxes.getInstance().getBox(0).add(new DynamicWebViewPager.Builder(url)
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
                .build());

    }

    /**
     * Opens the car application list page with the stored token; its app_back and tokenFail
     * handling match the other web pages.
     */
    private void gotoCarApplication() {
        String url = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!url.endsWith("/")) url += "/";
        url = url + "mobile/#/useCarApplyList?type=layout&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") + "&orderSource=55&client=APP&isShowTitle=1";
        Boxes.getInstance().getBox(0).add(new DynamicWebViewPager.Builder(url)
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
                .build());
    }

    /**
     * Opens the driver list page the same way, differing only in the route and the web view title.
     */
    private void gotoIamDriver() {
        String url = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!url.endsWith("/")) url += "/";
        url = url + "mobile/#/iAmDriverList?type=layout&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") + "&orderSource=55&client=APP&isShowTitle=1";
        Boxes.getInstance().getBox(0).add(new DynamicWebViewPager.Builder(url)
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
                .build());
    }

    private void initListener() {
        // Selecting a page records it and restarts the 10-second timer, so a manual swipe and an
        // automatic switch both postpone the next automatic advance.
        viewpagerHomePieceAd.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected does the rescheduling; handleMessage never posts the next message
                // itself, so the carousel keeps advancing only through this callback.
                currentPosition = position;
                viewPagerAutoSwitchHandler.removeCallbacksAndMessages(null);
                viewPagerAutoSwitchHandler.sendEmptyMessageDelayed(0, VIEWPAGER_SWITCH_TIME);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        // Dragging cancels the pending advance so the pager does not move under
                        // the user's finger.
                        viewPagerAutoSwitchHandler.removeCallbacksAndMessages(null);
                        break;
                    case ViewPager2.SCROLL_STATE_IDLE:
                        // When scrolling settles on the first or last of the ad pages, the pager
                        // jumps to the other end without animation; with three ads, resting on
                        // page 0 moves to page 2 and resting on page 2 moves to page 0.
                        if (currentPosition == 0) {
                            viewpagerHomePieceAd.setCurrentItem(viewPagerDataList.size() - 1, false);
                        } else if (currentPosition == viewPagerDataList.size() - 1) {
                            viewpagerHomePieceAd.setCurrentItem(0, false);
                        }
                        break;
                }
            }
        });
        dingcan_container.setOnClickListener(v -> {
            // The ordering container uses the same token flow as the Reservation tile, with type
            // 1.
            getMkbUserToken(1);

        });
        rl_home_piece_survey.setOnClickListener(v -> {
            String url = HttpTools.getInstance().getHttpTool().getBaseUrl();
            if (!url.endsWith("/")) url += "/";
            // The survey page URL carries the user's supplier code and the stored token as query
            // values.
            url = url + "mobile/#/questionList?supplierCode=" + UserInfoUtil.getUserInfo(getContext()).getSupplierCode() + "&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") + "&orderSource=55&client=APP";
            Boxes.getInstance().getBox(0).add(new DynamicWebViewPager.Builder(url)
                    .webViewType("问卷调查")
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
                    .build());
        });
        // Opens the service supervision piece on box 0 with its title.
        rl_service_supervision.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new ServiceSuperviseMainPiece("服务监督"));
        });
    }

    private void initAdViewPager() {
        // The ad list is rebuilt from the fixed banner resources; pages 0 and 2 use the same
        // image.
        viewPagerDataList = new ArrayList<>();
        HomeAdModel homeAdModel1 = new HomeAdModel(R.mipmap.banner3);
        HomeAdModel homeAdModel2 = new HomeAdModel(R.mipmap.banner4);
        HomeAdModel homeAdModel3 = new HomeAdModel(R.mipmap.banner3);
        viewPagerDataList.add(homeAdModel1);
        viewPagerDataList.add(homeAdModel2);
        viewPagerDataList.add(homeAdModel3);
        HomeAdAdapter homeAdAdapter = new HomeAdAdapter(getContext());
        homeAdAdapter.setData(viewPagerDataList);
        viewpagerHomePieceAd.setAdapter(homeAdAdapter);
        viewpagerHomePieceAd.setClipChildren(false);
        viewpagerHomePieceAd.setOffscreenPageLimit(3);
        // The pager opens on page 1, the initial value of currentPosition.
        viewpagerHomePieceAd.setCurrentItem(currentPosition);
    }

    /**
     * Rebuilds the frequent-function grid on every show, from either a first-run selection or the
     * saved function config, and always ends it with the "All" tile.
     */
    private void initBusinessFunctionsModule() {
        List<HomeItemModel> frequentlyModels = new ArrayList<>();
        List<Integer> permissionList = UserInfoUtil.getUserInfo(getContext()).getPermissionList();
        // On the first run no saved config exists, so the first seven permitted functions in
        // baseModels order are chosen and saved.
        if (!AppContext.functionConfig.isSpInit()) {//未初始化sp
            // On this path a model is kept when the permission list holds its id; id 5161 also
            // qualifies with permission 51 or 61, and id 9999 when the company's shop switch is
            // on.
            for (HomeItemModel model : baseModels) {
                if (permissionList.contains(model.getPermissionId())) {
                    frequentlyModels.add(model);
                } else if (5161 == model.getPermissionId()) {//我的分配
                    if (permissionList.contains(51) || permissionList.contains(61)) {
                        frequentlyModels.add(model);
                    }
                } else if (9999 == model.getPermissionId()) {//福利商城
                    //福利商城app不使用权限id
                    if (AppContext.companyInfo.openFLShop()) {//福利商城开关打开
                        frequentlyModels.add(model);
                    }
                }
                // The count is checked after each model, so the loop stops as soon as seven are
                // chosen; e.g. with nine permitted models only the first seven are kept.
                if (frequentlyModels.size() >= 7) {//频繁功能显示7个
                    break;
                }
            }
            // Only the model ids are saved, and spInitialized marks the config so later shows take
            // the saved-config branch.
            List<Integer> functions = new ArrayList<>();
            for (HomeItemModel frequentlyModel : frequentlyModels) {
                functions.add(frequentlyModel.getModelId());
            }
            AppContext.functionConfig.setFrequentlyFunctions(functions);
            AppContext.functionConfig.spInitialized();
        } else {
            // With a saved config, a map from model id to model is built from every function the
            // user may use now.
            Map<Integer, HomeItemModel> allModels = new HashMap<>();
            for (HomeItemModel model : baseModels) {
                // Id 999 needs permission 134 or 135, id 5161 needs 51 or 61, id 9999 needs the
                // shop switch, and any other model needs its id in the permission list or a
                // negative id.
                if (999 == model.getPermissionId()) {
                    if (permissionList.contains(134) || permissionList.contains(135)) {//巡检管家权限
                        allModels.put(model.getModelId(), model);
                    }
                } else if (5161 == model.getPermissionId()) {//我的分配
                    if (permissionList.contains(51) || permissionList.contains(61)) {
                        allModels.put(model.getModelId(), model);
                    }
                } else if (9999 == model.getPermissionId()) {//福利商城
                    //福利商城app不使用权限id
                    if (AppContext.companyInfo.openFLShop()) {//福利商城开关打开
                        allModels.put(model.getModelId(), model);
                    }
                } else {
                    if (permissionList.contains(model.getPermissionId()) || model.getPermissionId() < 0) {
                        allModels.put(model.getModelId(), model);
                    }
                }
            }
            // The saved ids decide order; an id whose model is not allowed now is skipped, so
            // losing a permission hides that tile without changing the saved config.
            for (Integer frequentlyFunction : AppContext.functionConfig.getFrequentlyFunctions()) {
                HomeItemModel tempHomeItemModel = allModels.get(frequentlyFunction);
                if (tempHomeItemModel != null) {
                    frequentlyModels.add(tempHomeItemModel);
                }
            }
        }
        // The "All" tile is appended after the selection and is never saved, so a first-run grid
        // holds at most eight tiles, two rows of four.
        frequentlyModels.add(new HomeItemModel(HomeFunction.All, v -> {
            Boxes.getInstance().getBox(0).add(functionMainPiece);
        }));
        // 判断是否有订餐权限
        if (permissionList.contains(88)) {
            // The ordering container is shown only for users with permission 88 and is rechecked
            // on every show.
            dingcan_container.setVisibility(View.VISIBLE);
        } else {
            dingcan_container.setVisibility(View.GONE);
        }
        // Frequent functions use four columns; a new adapter and layout manager are attached on
        // every rebuild.
        GridLayoutManager mManagerLayout = new GridLayoutManager(getContext(), 4);
        rvHomePieceBusiness.setLayoutManager(mManagerLayout);
        rvHomePieceBusiness.setHasFixedSize(true);
        HomeItemAdapter businessFunctionsAdapter = new HomeItemAdapter(getContext());
        businessFunctionsAdapter.setData(frequentlyModels);
        rvHomePieceBusiness.setAdapter(businessFunctionsAdapter);
    }

    /**
     * Rebuilds the quick tiles on every show from the saved quick config, followed by the QR code
     * tile and any padding tiles.
     */
    private void initQuickFunctionsModule() {
        List<HomeItemModel> quickModels = new ArrayList<>();
        // Without a saved quick config no configured tiles are added, and the row holds only the
        // QR code tile and padding.
        if (AppContext.quickFunctionConfig.isSpInit()) {
            //可以显示的磁贴快捷功能
            Map<Integer, HomeItemModel> allModels = new HashMap<>();
            List<Integer> permissionList = UserInfoUtil.getUserInfo(getContext()).getPermissionList();
            for (HomeItemModel model : quickItemModels) {
                // A candidate is allowed when the permission list holds its id or its id is
                // negative; the saved ids then fix the order and skip any not allowed now.
                if (permissionList.contains(model.getPermissionId()) || model.getPermissionId() < 0) {
                    allModels.put(model.getModelId(), model);
                }
            }
            //已经配置好的磁贴快捷功能
            for (Integer quickFunciton : AppContext.quickFunctionConfig.getFrequentlyFunctions()) {
                HomeItemModel tempHomeItemModel = allModels.get(quickFunciton);
                if (tempHomeItemModel != null) {
                    quickModels.add(tempHomeItemModel);
                }
            }
        }
        // The QR code tile is always added after the configured tiles.
        quickModels.add(new HomeItemModel(HomeFunction.My_QrCode, v -> {
            Boxes.getInstance().getBox(0).add(new MyQrcodePiece());
        }));
        // The bound is re-read as the list grows: a list of 1 or 2 tiles is padded to 3, a list of
        // 3 gains one tile to become 4, and 4 or more gain none; each padding tile opens the quick
        // function editor.
        for (int i = 0; i <= 3 - quickModels.size(); i++) {
            quickModels.add(new HomeItemModel(HomeFunction.Empty, v -> {
                Boxes.getInstance().getBox(0).add(new QucikFunctionEditPiece());
            }));
        }
        // The same adapter from initView receives the new list.
        homeQuickItemAdapter.setData(quickModels);
    }

    /**
     * A static handler with a weak reference, so queued ad messages do not keep the piece strongly
     * reachable.
     */
    private static class ViewPagerAutoSwitchHandler extends Handler {
        private final WeakReference<HomePiece> mPiece;

        public ViewPagerAutoSwitchHandler(HomePiece activity) {
            mPiece = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the piece has already been collected, get returns null and the message does
            // nothing.
            HomePiece piece = mPiece.get();
            super.handleMessage(msg);
            if (piece != null) {
                // Increments the shared position and moves the pager; with three ads, position 1
                // becomes 2, which reaches size minus one, so the pager jumps to 0 without
                // animation, while position 0 becomes 1 and moves there with animation.
                int currentPosition = ++piece.currentPosition;
                if (currentPosition == 0) {
                    piece.viewpagerHomePieceAd.setCurrentItem(piece.viewPagerDataList.size() - 1, false);
                } else if (currentPosition >= piece.viewPagerDataList.size() - 1) {
                    piece.viewpagerHomePieceAd.setCurrentItem(0, false);
                } else {
                    piece.viewpagerHomePieceAd.setCurrentItem(currentPosition);
                }
            }
        }
    }

    private void getMkbUserToken(int h5Type) {
        // h5Type is stored before the asynchronous request so the success callback knows which
        // page to open.
        this.h5Type = h5Type;
        getMkbUserTokenUseCase.getMkbUserToken();
    }

    @Override
    public void startRequesting() {

    }

    @Override
    public void succeed(boolean hasUnread) {
        // The red point on the news entry shows whether unread messages exist; it is updated on
        // each successful check.
        if (hasUnread) {
            red_point.setVisibility(View.VISIBLE);
        } else {
            red_point.setVisibility(View.GONE);
        }
    }

    /**
     * Errors are ignored here, so views keep whatever state the last success set.
     */
    @Override
    public void failed(String errorMessage) {

    }

    @Override
    public void showCardLoading(String msg) {
    }

    @Override
    public void hideCardLoading() {

    }

    @Override
    public void getCardInfoFailed(String errorMessage) {

    }

    /**
     * Sorts the cards, splits them into today's and tomorrow's lists by their show date, and shows
     * the card pager only when today has cards.
     */
    @Override
    public void getCardInfoSucceed(List<CardInfoDto> cardList) {
        TextView tip = findViewById(R.id.tv_card_tip);
        // Both lists are cleared before any check, so an empty result also empties the lists
        // ScheduleListPiece receives on later clicks.
        todayCard.clear();
        tomorrowCard.clear();
        if (cardList.size() > 0) {
            // Cards are ordered by ascending sort value; the comparator subtracts the two values.
            Collections.sort(cardList, (cardInfoDto, t1) -> cardInfoDto.sort - t1.sort);
            // Today and tomorrow are built as date strings, and each card's show date is turned
            // into a string for an exact comparison with them.
            String today = DateUtil.geTodaysDate();
            String tomorrow = TimeUtil.dateFormat(TimeUtil.offsetDays(new Date(), 1), "yyyy-MM-dd");
            for (CardInfoDto cardInfoDto : cardList) {
                long date = 0;
                // The show date comes from the first food for type 1 when it has foods, from the
                // attendance part for type 2 and from the repair part for type 3; other types keep
                // date 0.
                if (cardInfoDto.type == 1 && cardInfoDto.cardReserveFoodVo.foods.size() > 0) {
                    date = cardInfoDto.cardReserveFoodVo.foods.get(0).showDate;
                } else if (cardInfoDto.type == 2) {
                    date = cardInfoDto.cardAttendVo.showDate;
                } else if (cardInfoDto.type == 3) {
                    date = cardInfoDto.cardRepairVo.showDate;
                } else if (cardInfoDto.type == 5) {
                    // Type 5 goes into today's list without any date check; its date stays 0, so
                    // the date block below does not add it a second time.
                    todayCard.add(cardInfoDto);
                }
                // Only a positive date is compared; e.g. a type 3 card whose date string matches
                // tomorrow goes to tomorrowCard, and a date matching neither day is dropped.
                if (date > 0) {
                    String day = TimeUtil.stampToDateStr(date);
                    if (day.equals(today)) {
                        todayCard.add(cardInfoDto);
                    } else if (day.equals(tomorrow)) {
                        tomorrowCard.add(cardInfoDto);
                    }
                }
            }
        }
        // Only today's cards decide visibility; when every card is for tomorrow, the tip is shown
        // and the pager hidden.
        if (todayCard.size() > 0) {
            tip.setVisibility(View.INVISIBLE);
            mCardVp.setVisibility(View.VISIBLE);
            mCardAdapter = new SimpleOverlayAdapter(getContext());
            // A new adapter is bound to the pager on every success, replacing the previous one.
            mCardAdapter.setImgUrlsAndBindViewPager(mCardVp, todayCard, 3);
            mCardVp.setAdapter(mCardAdapter);
            // Clicking any card opens the schedule with both today's and tomorrow's lists,
            // whatever position was clicked.
            mCardAdapter.setOnCardItemClickListener(position -> Boxes.getInstance().getBox(0).add(new ScheduleListPiece(todayCard, tomorrowCard)));
        } else {
            tip.setVisibility(View.VISIBLE);
            mCardVp.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is created again if missing, then added to box 0 each time loading starts.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        // The dialog is removed but kept, so the next showLoading adds the same instance again.
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
    }

    @Override
    public void getMkbUserTokenFailed(String errorMessage) {
        // The token error message is shown as a long toast and no page is opened.
        ToastCompat.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getMkbUserTokenSucceed(String id) {

        // Builds the reserve page URL with the supplier code and the token just returned, not the
        // stored Authorization value.
        String url = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!url.endsWith("/")) url += "/";
        // For h5Type 2 a router address is appended and the title reads as the shop; any other
        // value opens the ordering page with the ordering title.
        url += "reserve/#/loading?supplierCode=" + UserInfoUtil.getUserInfo(getContext()).getSupplierCode() + "&mkbToken=" + id + "&orderSource=55&client=APP" + (2 == h5Type ? "&routerAddress=shopSceneYonghui" : "");
        Boxes.getInstance().getBox(0).add(new DynamicWebViewPager.Builder(url)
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
                .build());
    }

    @Override
    public void onDestroy() {
        // Teardown removes the loading dialog, cancels every queued ad message before dropping the
        // handler, and stops the ticker before the parent destroy runs.
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        if (viewPagerAutoSwitchHandler != null) {
            // Removing all messages ensures no queued advance touches the pager after destruction,
            // and the field is set to null afterwards.
            viewPagerAutoSwitchHandler.removeCallbacksAndMessages(null);
            viewPagerAutoSwitchHandler = null;
        }
        // The ticker is started in initView and stopped here, so its scrolling ends when the piece
        // is destroyed.
        tvHomePieceNotice.stopAutoScroll();
        super.onDestroy();
    }
}
