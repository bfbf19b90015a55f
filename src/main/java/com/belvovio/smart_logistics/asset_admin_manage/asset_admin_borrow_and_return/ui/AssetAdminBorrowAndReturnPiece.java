/*
 * Shows asset borrow and return records as a refreshable list, filtered by a date range, a
 * borrower name, an asset name and a status, and opens screens to create a borrow or view one
 * record. onCreateView binds the views before initData, which builds the use case with the HTTP
 * gateway, the network and UI executors and a presenter that is given this screen as its view.
 * Pull-to-refresh, a new date range, the filter drawer and an OK result from the borrow or detail
 * screen all call getBorrowAndReturnList, which reads the shared filter fields. Results replace
 * the contents of the adapter's list in place.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atuan.datepickerlibrary.DatePopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.DrawerPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.adapter.AssetAdminBorrowAndReturnAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.borrow.AssetBorrowPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.detail.AssetBorrowAndReturnDetailPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.HttpGetBorrowAndReturnListGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.dto.BorrowAndReturnDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.interactor.GetBorrowAndReturnListUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity.InstorageOrderTypeEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullOptionsEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullOptionsEntityElement;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui.SidePullPiece;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.belvovio.smart_logistics.widget.SpaceItemDecoration;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AssetAdminBorrowAndReturnPiece extends GuiPiece implements GetBorrowAndReturnListView {

    private SmartRefreshLayout refreshLayout;
    private Button filter;
    private SwipeRecyclerView rv_asset_admin_archives_piece;
    private GetBorrowAndReturnListUseCase borrowAndReturnListUseCase;
    private AssetAdminBorrowAndReturnAdapter adapter;//借还列表适配器
    TextView timePicker;
    private ConstraintLayout borrow;//借用
    private LinearLayout statusLayout;
    TextView status;
    /**
     * The list instance the adapter is built on; it is cleared and refilled in place so the
     * adapter keeps seeing it, and item clicks index into it.
     */
    private List<BorrowAndReturnDto> archivesDtoList = new ArrayList<>();
    /**
     * Day-only pattern shared by the default range and the picker; parsing a day gives midnight of
     * that day in the device's time zone.
     */
    final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Status options whose positions match the drawer's options, so the drawer's selected index
     * reads the type id straight from here.
     */
    List<InstorageOrderTypeEntity> typeList =new ArrayList<>();
    /**
     * -1 means no status has been chosen yet; both -1 and 0 (all) send status 0.
     */
    int selectedTypeIndex = -1;
    /**
     * Picker positions, all -1 until a range is picked; they are passed back to the picker as its
     * initial selection.
     */
    int startGroup = -1, startChild = -1, endGroup = -1, endChild = -1;
    /**
     * Range bounds in epoch milliseconds, sent as strings; they stay empty if the default range
     * fails to parse.
     */
    String startTime = "" ;
    String endTime = "" ;
    /**
     * Borrower filter, sent as the request's userName.
     */
    String useName = "";
    /**
     * Asset name filter, passed to the use case in its areaName position.
     */
    String assetName = "";
    /**
     * Drawer rows in a fixed order: borrower, asset name, status options; the drawer callback
     * reads the result back by these positions.
     */
    private List<ViewModel> entityList = new ArrayList<>();


    @Override
    public int layout() {
        return R.layout.piece_asset_borrow_and_return;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Views must be bound before initData, because it sets listeners and text on them and starts
     * the first fetch.
     */
    @Override
    public void onCreateView(ViewGroup container, Context activity) {
        super.onCreateView(container, activity);
        initView();
        initData();
    }

    private void initView() {
        timePicker = findViewById(R.id.piece_asset_borrow_and_return_time_picker);
        statusLayout = findViewById(R.id.piece_asset_borrow_and_return_status_layout);
        status = findViewById(R.id.piece_asset_borrow_and_return_status);
        filter = findViewById(R.id.piece_asset_borrow_and_return_filter);
        refreshLayout = findViewById(R.id.srl_asset_admin_archives_piece);
        rv_asset_admin_archives_piece = findViewById(R.id.rv_asset_admin_archives_piece);
        borrow = findViewById(R.id.piece_asset_borrow_and_return_borrow);
        // Pull-to-refresh fetches again with the current filters.
        refreshLayout.setOnRefreshListener(refreshLayout -> getBorrowAndReturnList());
        // The whole range arrives in one request, so load-more just stops and shows a no-more-data
        // toast.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore();
            ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_asset_admin_archives_piece.setLayoutManager(linearLayoutManager);
        rv_asset_admin_archives_piece.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能
        // The gap between items, dp_8 converted to pixels.
        int SPACE = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
        rv_asset_admin_archives_piece.addItemDecoration(new SpaceItemDecoration(SPACE));//间距
        //添加滑动菜单相关
        rv_asset_admin_archives_piece.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed first so the row slides back before anything else happens.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();
                menuBridge.getPosition();
                // Only direction -1 is handled, and it only shows a toast with the adapter
                // position.
                if (direction == -1) {
                    ToastUtil.showNormalToast(getContext(),  "删除" + adapterPosition);
                }
            }
        });
        // The adapter wraps archivesDtoList itself, so in-place changes show after
        // notifyDataSetChanged.
        adapter = new AssetAdminBorrowAndReturnAdapter(archivesDtoList);
        CommonEmptyView commonEmptyView = new CommonEmptyView(getContext());
        // This footer stays until the first successful result, which removes all footers.
        adapter.addFooterView(commonEmptyView);
        rv_asset_admin_archives_piece.setAdapter(adapter);
        // Shown with a no-data message while the list has no items.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(),"暂无数据"));
    }

    private void initData() {
        // The gateway's blocking call runs on the network executor, while port callbacks are
        // posted to the UI executor for the presenter.
        borrowAndReturnListUseCase = new GetBorrowAndReturnListUseCase(
                new HttpGetBorrowAndReturnListGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetBorrowAndReturnListPresenter(this)
        );
        //抽屉数据源
        SidePullEntity backUser = new SidePullEntity();
        // The id and key label each drawer row, and the value starts as the current filter text.
        backUser.id = 0;
        backUser.key = "借用人";
        backUser.value = useName;

        SidePullEntity backAsset = new SidePullEntity();
        backAsset.id = 1;
        backAsset.key = "资产名称";
        backAsset.value = assetName;

        SidePullOptionsEntity options = new SidePullOptionsEntity();
        options.key = "状态";
        options.values = new ArrayList<>();
        // Option ids 0, 1 and 2 (all, lent, returned) line up with typeList, so the selected index
        // maps directly to a status.
        options.values.add(new SidePullOptionsEntityElement(0,"全部"));
        options.values.add(new SidePullOptionsEntityElement(1,"借出"));
        options.values.add(new SidePullOptionsEntityElement(2,"归还"));

        entityList.add(backUser);
        entityList.add(backAsset);
        entityList.add(options);

        typeList.clear();
        typeList.add(new InstorageOrderTypeEntity(0, "全部"));
        typeList.add(new InstorageOrderTypeEntity(1, "借出"));
        typeList.add(new InstorageOrderTypeEntity(2, "归还"));

        // All four picker positions are still -1 when the screen is created, so this branch sets
        // the default range from CommonUtil.getCalendarStartDate(6) to today.
        if(startGroup == -1&&startGroup==startChild && endChild == endGroup) {
            Date calendarStartDate = CommonUtil.getCalendarStartDate(6);
            String day = format.format(calendarStartDate);
            String today = format.format(new Date());
            try {
                // The start is midnight of the start day in milliseconds, as a string.
                startTime = "" + new Date(format.parse(day).getTime()).getTime();
                // The end is today's midnight plus 86400000 minus 1000 ms, one second before the
                // next midnight; a midnight of 1,000,000,000 gives 1,086,399,000.
                endTime = "" + new Date(format.parse(today).getTime() + 86400000 - 1000).getTime();
            } catch (ParseException e) {
                // On a parse error the bounds keep their earlier values, empty at creation, but
                // the label is still set.
                e.printStackTrace();
            }
            timePicker.setText(day + "   -   " + today);
        }
        //点击时间
        timePicker.setOnClickListener(v-> {
            // Repeat clicks that CommonUtil judges too fast are ignored, so a second popup is not
            // stacked.
            if (CommonUtil.is2sFastClick()) {
                return;
            }
            new DatePopupWindow.Builder(Activities.getInstance().getActivity(), Calendar.getInstance().getTime(), timePicker)
                    .setInitSelect(startGroup, startChild, endGroup, endChild)
                    .setInitDay(true)
                    .setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {
                        @Override
                        public void getDate(String startTimes, String endTimes, int startGroups, int startChild, int endGroups, int endChild) {
                            try {
                                // The parameters shadow the child fields, hence the outer-class
                                // qualifier; saving the positions lets the next popup open with
                                // this selection.
                                startGroup = startGroups;
                                AssetAdminBorrowAndReturnPiece.this.startChild = startChild;
                                endGroup = endGroups;
                                AssetAdminBorrowAndReturnPiece.this.endChild = endChild;
                                // Same bounds as the default range: midnight of the start day to
                                // one second before midnight after the end day.
                                startTime = "" + format.parse(startTimes).getTime();
                                endTime = "" + new Date(format.parse(endTimes).getTime() + 86400000 - 1000).getTime();
                                timePicker.setText(startTimes + "-" + endTimes);
                                getBorrowAndReturnList();
                            } catch (ParseException e) {
                                // A parse error is logged and no fetch starts; the positions, and
                                // the start if it parsed, keep their new values.
                                Logs.get().write(e);
                            }
                        }
                    })
                    .builder();
        });
        filter.setOnClickListener(v -> {
            // Opens the side drawer with the row list; on success the returned rows are read back
            // by position.
            Boxes.getInstance().getBox(0).add(new DrawerPiece(new SidePullPiece(entityList)), new ResultDataCallback<List<ViewModel>>() {
                @Override
                public void onSucceed(List<ViewModel> data) {
                    // With fewer than three rows the filters keep their old values, but a fetch
                    // still runs.
                    if (data.size() >= 3) {
                        useName = ((SidePullEntity) data.get(0)).value;
                        assetName = ((SidePullEntity) data.get(1)).value;
                        // The index picks from typeList; 2, for example, shows the returned label
                        // and sends status 2 on the next fetch.
                        int selectIndex = ((SidePullOptionsEntity) data.get(2)).selectIndex;
                        selectedTypeIndex = selectIndex;
                        String typeName = typeList.get(selectIndex).typeName;
                        status.setText(typeName);
                    }
                    getBorrowAndReturnList();
                }

                // Failure, cancel and delete leave the filters as they are and start no fetch.
                @Override
                public void onFailed(Object uniqueType) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(List<ViewModel> model) {

                }
            });
        });
        //点击借用
        borrow.setOnClickListener(v -> {
            // The list reloads only when the borrow screen ends with Result.OK.
            Boxes.getInstance().getBox(0).add(new AssetBorrowPiece(), (result, piece) -> {
                if (result == Result.OK) {
                    getBorrowAndReturnList();
                }
            });
        });
        //点击每一项
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // The position indexes the backing list, so the detail screen gets that record, and an
            // OK result reloads the list.
            Boxes.getInstance().getBox(0).add(new AssetBorrowAndReturnDetailPiece(archivesDtoList.get(position)), (result, piece) -> {
                if (result == Result.OK) {
                    getBorrowAndReturnList();
                }
            });
        });
        // First load, with the default date range and empty name filters.
        getBorrowAndReturnList();
    }

    /**
     * Turns the selected status into a code and passes every filter to the use case, which drops
     * the call while a fetch is running.
     */
    final void getBorrowAndReturnList(){
        int borrowStatus = 0;
        // Index -1 (none) and 0 (all) both leave status 0, which the gateway leaves out; indexes 1
        // and 2 send their type ids.
        if (selectedTypeIndex > 0) {
            borrowStatus = typeList.get(selectedTypeIndex).typeId;
        }
        borrowAndReturnListUseCase.getBorrowAndReturnList(startTime,endTime,useName,assetName,borrowStatus);
    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Stops the refresh animation and shows the message as a toast with duration 1,
     * Toast.LENGTH_LONG; the list keeps its current items.
     */
    @Override
    public void showErrorMessage(String message) {
        refreshLayout.finishRefresh();
        ToastCompat.makeText(getContext(), message, 1).show();
    }

    /**
     * Fills the adapter's list in place instead of assigning a new one, because the adapter holds
     * this instance; the footer is removed so only the empty view shows when there are no records.
     */
    @Override
    public void getBorrowAndReturnListSucceed(List<BorrowAndReturnDto> standardInfoList) {
        refreshLayout.finishRefresh();
        archivesDtoList.clear();
        archivesDtoList.addAll(standardInfoList);
        adapter.removeAllFooterView();
        adapter.notifyDataSetChanged();
    }
}
