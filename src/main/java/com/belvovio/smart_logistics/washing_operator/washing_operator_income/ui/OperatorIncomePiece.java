/*
 * Shows a washing operator's income for one laundry room over a chosen time range, with a
 * per-category breakdown list and an order list that can be switched between. onCreateView builds
 * the views, then creates three use cases and fires the laundry-room request, then wires the click
 * handlers. When the room list arrives it fills the room picker and calls getIncomeData, which
 * sends the income request and the order-list request for the selected room and the current
 * startDate/endDate. The range buttons and the room picker change that shared state and call
 * getIncomeData again, so both lists stay on the same room and range.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.view.MyAssetReceiveAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.adapter.OperatorIncomeAdapter;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.adapter.OperatorIncomeOrderAdapter;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.dto.IncomeMainDto;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.gateway.HttpGetIncomeGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.interactor.GetIncomeOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.interactor.GetIncomeUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.gateway.HttpGetLaundryForincomeGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.interactor.GetLaundryForincomeOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.interactor.GetLaundryForincomeUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.gateway.HttpGetOperatorOrderListGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListRequest;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.ui.OperatorOrderDetailPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto.LaundryDto;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen piece whose state is the selected room index and the [startDate, endDate] range; each
 * refresh goes through getIncomeData.
 */
public class OperatorIncomePiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_income_yesterday;
    private TextView tv_income_today;
    private TextView tv_income_week;
    private TextView tv_income_month;
    private TextView tv_income_totalmoney;
    private TextView tv_income_totalcount;
    private TextView tv_income_type;
    private TextView tv_income_clothestype;
    private TextView tv_income_orderdetail;
    private RecyclerView rv_income_clothestypelist;
    private RecyclerView rv_income_orderdetaillist;
    private OperatorIncomeAdapter adapter;
    private OperatorIncomeOrderAdapter adapterOrder;

    private LoadingDialog loadingDialog;

    /**
     * Picker options built from the loaded rooms, in the same order as laundryList, so
     * selTypeIndex indexes both lists.
     */
    private List<OptionItemEntity> typeList = new ArrayList<>();
    /**
     * Position of the selected room in typeList and laundryList; reset to 0 whenever the room list
     * loads.
     */
    private int selTypeIndex = 0;

    /**
     * Rooms from the laundry request; the room ids sent with every income and order query are read
     * from here, and while it is empty no query is sent.
     */
    private List<LaundryDto> laundryList = new ArrayList<>();

    /**
     * Start of the queried range, always set to 00:00:00 of a day; it starts as today and is
     * replaced by the range buttons.
     */
    private Date startDate;//开始日期
    /**
     * End of the queried range, set to 23:59:59 of a day so the whole last day is included.
     */
    private Date endDate;//结束日期

    //获取洗衣房数据
    private GetLaundryForincomeUseCase getLaundryListUseCase;
    //获取我的收入
    private GetIncomeUseCase getIncomeUseCase;
    //获取订单列表
    private GetOperatorOrderListUseCase getOperatorOrderListUseCase;

    @Override
    public int layout() {
        return R.layout.washing_operator_income_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * The order matters: initData's callbacks write to views and adapters that initView creates,
     * and initAction attaches listeners to those same objects.
     */
    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // The top spacer is sized to the status-bar height so the header is drawn below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("我的收入");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home button does not close this piece first; it goes through the shared
                // AppContext port.
                AppContext.userTokenInvalidInputPort.goHome();
            }
        });

        tv_income_yesterday = findViewById(R.id.tv_income_yesterday);
        tv_income_today = findViewById(R.id.tv_income_today);
        tv_income_week = findViewById(R.id.tv_income_week);
        tv_income_month = findViewById(R.id.tv_income_month);
        tv_income_totalmoney = findViewById(R.id.tv_income_totalmoney);
        tv_income_totalcount = findViewById(R.id.tv_income_totalcount);
        tv_income_type = findViewById(R.id.tv_income_type);
        tv_income_clothestype = findViewById(R.id.tv_income_clothestype);
        tv_income_orderdetail = findViewById(R.id.tv_income_orderdetail);
        rv_income_orderdetaillist = findViewById(R.id.rv_income_orderdetaillist);
        rv_income_clothestypelist = findViewById(R.id.rv_income_clothestypelist);

        // Both lists use their own vertical LinearLayoutManager, because a layout manager can
        // belong to only one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_income_clothestypelist.setLayoutManager(linearLayoutManager);
        rv_income_clothestypelist.setHasFixedSize(true);
        // Both adapters start empty and show the empty-view placeholder until a response supplies
        // data.
        adapter = new OperatorIncomeAdapter(new ArrayList<>());
        rv_income_clothestypelist.setAdapter(adapter);
        adapter.setEmptyView(new MyAssetReceiveAdapterEmptyView(getContext()));

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        rv_income_orderdetaillist.setLayoutManager(linearLayoutManager2);
        rv_income_orderdetaillist.setHasFixedSize(true);
        adapterOrder = new OperatorIncomeOrderAdapter(new ArrayList<>());
        rv_income_orderdetaillist.setAdapter(adapterOrder);
        adapterOrder.setEmptyView(new MyAssetReceiveAdapterEmptyView(getContext()));
    }

    private void initData() {
        // The initial range is today: the date is formatted as yyyy-MM-dd, then " 00:00:00" or "
        // 23:59:59" is appended and parsed back, so the range covers the whole day no matter what
        // time it is now.
        startDate = TimeUtil.stringToDateTime(TimeUtil.dateFormat(new Date(), "yyyy-MM-dd") + " 00:00:00");
        endDate = TimeUtil.stringToDateTime(TimeUtil.dateFormat(new Date(), "yyyy-MM-dd") + " 23:59:59");
        getLaundryListUseCase = new GetLaundryForincomeUseCase(new HttpGetLaundryForincomeGateway(), new GetLaundryForincomeOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<LaundryDto> data) {
                // An empty or null room list leaves typeList empty, so no income is requested and
                // the room button only shows the no-data toast.
                if (data != null && data.size() != 0) {
                    // Rooms are appended, not replaced; the request is issued only once, from
                    // initData, so the two lists line up by index.
                    laundryList.addAll(data);
                    selTypeIndex = 0;
                    typeList.clear();
                    for (LaundryDto l : data) {
                        typeList.add(new OptionItemEntity(l.id, l.roomName));
                    }
                    //获取数据
                    tv_income_type.setText(typeList.get(selTypeIndex).itemName);
                    getIncomeData();
                }
            }

            @Override
            public void failed(String success) {
                ToastUtil.showNormalToast(getContext(), "获取洗衣房数据失败：" + success);
                Logs.get().e("获取洗衣房数据失败：" + success);
            }
        });
        // The room list is requested for today's range; this call is what finally triggers the
        // first income load.
        getLaundryListUseCase.getLaundryForincome(startDate.getTime(), endDate.getTime());
        //获取我的收入
        getIncomeUseCase = new GetIncomeUseCase(new HttpGetIncomeGateway(), new GetIncomeOutputPort() {
            @Override
            public void startRequesting() {
                //正在获取我的收入
                loadingDialog = new LoadingDialog("正在获取我的收入");
                // 显示在第0个box中
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(IncomeMainDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null body leaves the totals and the breakdown list from the previous query on
                // screen.
                if (data != null) {
                    tv_income_totalmoney.setText(CommonUtil.moneyFormat(data.income));
                    // The summary line combines the income count and the formatted service fee;
                    // the total amount is formatted separately into its own view.
                    tv_income_totalcount.setText("收入笔数：共" + data.incomeCount + "笔  服务费：￥" + CommonUtil.moneyFormat(data.serviceIncome));
                    adapter.setList(data.incomeModuleList);
                }
            }

            @Override
            public void failed(String success) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求洗衣员我的收入失败：" + success);
                Logs.get().e("请求洗衣员我的收入失败：" + success);
            }
        });
        //获取订单列表
        getOperatorOrderListUseCase = new GetOperatorOrderListUseCase(new HttpGetOperatorOrderListGateway(), new GetOperatorOrderListOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(WashingOrderMainDtos data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The order adapter takes the response's list directly; the list is replaced on
                // every query, not appended to.
                adapterOrder.setList(data.list);
            }

            @Override
            public void failed(String success) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求订单列表失败：" + success);
                Logs.get().e("请求订单列表失败：" + success);
            }
        });
    }

    private void initAction() {
        tv_income_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示洗衣房选择
                if (typeList.size() == 0) {
                    ToastUtil.showNormalToast(getContext(),"暂无收入数据");
                    return;
                }

                // The picker opens on the current selection; choosing a room updates the label and
                // reloads both lists for the same date range.
                CommonUtil.showOptionsPicker(getContext(), new CommonUtil.OnOptionSuccess() {
                    @Override
                    public void success(int position) {
                        selTypeIndex = position;
                        tv_income_type.setText(typeList.get(position).itemName);
                        getIncomeData();
                    }
                }, selTypeIndex, typeList, "请选择洗衣房");
            }
        });

        tv_income_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStyle(tv_income_yesterday);
                // The date for yesterday is computed on the formatted date string: today's
                // yyyy-MM-dd shifted by -1 day, then the fixed times are added. If the rooms have
                // not loaded yet, only the range changes, and the first load uses it.
                startDate = TimeUtil.stringToDateTime(DateUtil.dateByAddingDays(TimeUtil.dateFormat(new Date(), "yyyy-MM-dd"), -1) + " 00:00:00");
                endDate = TimeUtil.stringToDateTime(DateUtil.dateByAddingDays(TimeUtil.dateFormat(new Date(), "yyyy-MM-dd"), -1) + " 23:59:59");
                getIncomeData();
            }
        });

        tv_income_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStyle(tv_income_today);
                // Adding 0 days keeps the same string-building steps as the yesterday button,
                // giving today's 00:00:00 to 23:59:59.
                startDate = TimeUtil.stringToDateTime(DateUtil.dateByAddingDays(TimeUtil.dateFormat(new Date(), "yyyy-MM-dd"), 0) + " 00:00:00");
                endDate = TimeUtil.stringToDateTime(DateUtil.dateByAddingDays(TimeUtil.dateFormat(new Date(), "yyyy-MM-dd"), 0) + " 23:59:59");
                getIncomeData();
            }
        });

        tv_income_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStyle(tv_income_week);
                // The week runs from the day returned by getFirstDayOfWeek to six days later, so a
                // week starting on day D ends at D+6 23:59:59, which covers seven full days.
                Date weekDate = TimeUtil.getFirstDayOfWeek(new Date());
                startDate = TimeUtil.stringToDateTime(DateUtil.dateByAddingDays(TimeUtil.dateFormat(weekDate, "yyyy-MM-dd"), 0) + " 00:00:00");
                endDate = TimeUtil.stringToDateTime(DateUtil.dateByAddingDays(TimeUtil.dateFormat(weekDate, "yyyy-MM-dd"), 6) + " 23:59:59");
                getIncomeData();
            }
        });

        tv_income_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStyle(tv_income_month);
                // The year and month of now are read as strings and parsed to int so that the
                // month's first and last days can be looked up.
                Date fristDate = TimeUtil.getSupportBeginDayofMonth(Integer.parseInt(DateUtil.getYear(new Date())), Integer.parseInt(DateUtil.getMonth(new Date())));
                Date endDate2 = TimeUtil.getSupportEndDayofMonth(Integer.parseInt(DateUtil.getYear(new Date())), Integer.parseInt(DateUtil.getMonth(new Date())));
                // The 0-day shift re-formats the month's first and last dates so that the times
                // can be attached, giving first day 00:00:00 to last day 23:59:59.
                startDate = TimeUtil.stringToDateTime(DateUtil.dateByAddingDays(TimeUtil.dateFormat(fristDate, "yyyy-MM-dd"), 0) + " 00:00:00");
                endDate = TimeUtil.stringToDateTime(DateUtil.dateByAddingDays(TimeUtil.dateFormat(endDate2, "yyyy-MM-dd"), 0) + " 23:59:59");
                getIncomeData();
            }
        });

        tv_income_clothestype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two tabs only switch which list is visible and which label is dark; both
                // lists are loaded on every query, so switching sends no request.
                tv_income_clothestype.setTextColor(getContext().getResources().getColor(R.color.textColor));
                tv_income_orderdetail.setTextColor(getContext().getResources().getColor(R.color.textGrayColor));
                rv_income_clothestypelist.setVisibility(View.VISIBLE);
                rv_income_orderdetaillist.setVisibility(View.GONE);
            }
        });

        tv_income_orderdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_income_clothestype.setTextColor(getContext().getResources().getColor(R.color.textGrayColor));
                tv_income_orderdetail.setTextColor(getContext().getResources().getColor(R.color.textColor));
                rv_income_clothestypelist.setVisibility(View.GONE);
                rv_income_orderdetaillist.setVisibility(View.VISIBLE);
            }
        });

        // The lambda parameter named adapter hides the field, so this.adapter is used; the row's
        // expan flag is flipped and only that row is rebound.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.adapter.getItem(position).expan = !this.adapter.getItem(position).expan;
            this.adapter.notifyItemChanged(position);
        });

        // Opens the order detail for the tapped row's orderId in box 0, the same box that holds
        // the loading dialog.
        adapterOrder.setOnItemClickListener((adapter, view, position) -> Boxes.getInstance().getBox(0).add(new OperatorOrderDetailPiece(adapterOrder.getItem(position).orderId)));
    }

    //按钮选中样式
    private void setSelectStyle(TextView tv) {
        // All four range buttons are reset to the normal text color before the chosen one gets
        // colorPrimary, so exactly one shows as selected after any click.
        tv_income_yesterday.setTextColor(getContext().getResources().getColor(R.color.textColor));
        tv_income_today.setTextColor(getContext().getResources().getColor(R.color.textColor));
        tv_income_week.setTextColor(getContext().getResources().getColor(R.color.textColor));
        tv_income_month.setTextColor(getContext().getResources().getColor(R.color.textColor));
        tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    //获取请求数据列表
    private void getIncomeData() {
        // 洗衣房列表尚未加载时无法请求
        if (laundryList.isEmpty()) {
            return;
        }
        // The income query and the order query share the same room id and the same
        // epoch-millisecond range, so both lists describe the same selection.
        getIncomeUseCase.getIncome(startDate.getTime(), endDate.getTime(), laundryList.get(selTypeIndex).id);
        GetOperatorOrderListRequest mRequest = new GetOperatorOrderListRequest();
        // Apart from the time range and the room, the order request sends the same fixed values on
        // every call.
        mRequest.start = 0;
        mRequest.type = 4;
        mRequest.onlyDeliver = false;
        mRequest.onlyReceive = false;
        mRequest.availableTime = 0;
        mRequest.startTime = startDate.getTime();
        mRequest.endTime = endDate.getTime();
        mRequest.washingRoomId = laundryList.get(selTypeIndex).id;
        getOperatorOrderListUseCase.getOperatorOrderList(mRequest);
    }
}
