/*
 * Shows the list of in-storage asset records and keeps the query filters that drive its fetch.
 * onCreateView wires the widgets, builds the source type list and the filter drawer entries, sets
 * a default date range, and then makes the first request. Every later trigger (pull-to-refresh,
 * the filter drawer, the date popup, a successful add) goes through getInstorageList, which reads
 * the shared filter fields. Results come back through the GetAssetInfoOutputPort methods, which
 * close the loading dialog, stop the refresh spinner and then either hand the list to the adapter
 * or show the error.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.ui;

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
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.AssetSourceEnum;
import com.belvovio.smart_logistics.asset_admin_manage.DrawerPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.adapter.AssetAdminInstorageAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity.InstorageOrderTypeEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullOptionsEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullOptionsEntityElement;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui.SidePullPiece;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.HttpGetAssetInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_info.interactor.GetAssetInfoOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_info.interactor.GetAssetInfoUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.log.singleton.Logs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AssetAdminInstoragePiece extends GuiPiece implements GetAssetInfoOutputPort {

    private LinearLayout ll_asset_admin_instorage_piece_type;
    TextView tv_asset_admin_instorage_piece_type;
    private ConstraintLayout cl_asset_admin_instorage_piece_add;
    private RecyclerView rv_asset_admin_instorage_piece;
    SmartRefreshLayout refreshLayout;

    /**
     * Formats and parses the yyyy-MM-dd day strings shown in the date picker; parsing a day gives
     * its local midnight.
     */
    final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    TextView timePicker;

    private Button filter;
    /**
     * Asset source choices in display order, filled in initData; getInstorageList uses the
     * drawer's selected index to pick an entry here.
     */
    List<InstorageOrderTypeEntity> typeList = new ArrayList<>();

    private GetAssetInfoUseCase getAssetInfoUseCase;
    private AssetAdminInstorageAdapter assetAdminInstorageAdapter;
    private List<AssetInfoDto> instorageDtoList = new ArrayList<>();

    /**
     * Index into typeList of the chosen source; it is -1 until the drawer returns, and
     * getInstorageList treats -1 and 0 alike as no source filter.
     */
    int selectedTypeIndex = -1;
    /**
     * Group and child positions of the last range picked in the date popup, stored so the popup
     * reopens on that range; -1 means nothing has been picked yet.
     */
    int startGroup = -1;
    int startChild = -1;
    int endGroup = -1;
    int endChild = -1;
    /**
     * Range bounds sent with the query, as millisecond timestamps written as decimal strings;
     * endTime is one second before the next day's midnight.
     */
    String startTime = "";
    String endTime = "";
    /**
     * Text filters taken from the drawer; they start empty and also seed the drawer entries built
     * in initData.
     */
    String assetCode = "";
    String assetName = "";
    String SN = "";

    /**
     * Entries shown in the filter drawer: three text fields and then the source options, in the
     * order the drawer callback reads them back by position.
     */
    private List<ViewModel> entityList = new ArrayList<>();

    private LoadingDialog loadingDialog;

    @Override
    public int layout() {
        return R.layout.asset_admin_instorage_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The order matters: initView finds the widgets that initData attaches listeners to, and
        // initData sets the date range and type list that getInstorageList reads.
        super.onCreateView(parent, context);

        initView();

        initData();

        getInstorageList();
    }

    private void initView() {
        timePicker = findViewById(R.id.piece_asset_instorage_time_picker);
        ll_asset_admin_instorage_piece_type = findViewById(R.id.ll_asset_admin_instorage_piece_type);
        tv_asset_admin_instorage_piece_type = findViewById(R.id.tv_asset_admin_instorage_piece_type);

        filter = findViewById(R.id.piece_asset_instorage_filter);

        refreshLayout = findViewById(R.id.srl_asset_admin_instorage_piece);
        rv_asset_admin_instorage_piece = findViewById(R.id.rv_asset_admin_instorage_piece);

        cl_asset_admin_instorage_piece_add = findViewById(R.id.cl_asset_admin_instorage_piece_add);


        // Pulling down re-runs the query with the current filters; the spinner is stopped in
        // succeed or failed.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getInstorageList();
        });

        // all records are fetched in one page, so there is never more to load
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore();
            ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_asset_admin_instorage_piece.setLayoutManager(linearLayoutManager);
        rv_asset_admin_instorage_piece.setHasFixedSize(true);
        assetAdminInstorageAdapter = new AssetAdminInstorageAdapter(instorageDtoList);
        assetAdminInstorageAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_asset_admin_instorage_piece.setAdapter(assetAdminInstorageAdapter);

        cl_asset_admin_instorage_piece_add.setOnClickListener(v -> {
            // Opens the add screen in the first box; only a Result.OK return calls autoRefresh,
            // which fires the refresh listener above and so reloads the list.
            Boxes.getInstance().getBox(0).add(new AssetInstorageInAddPiece(), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece data) {
                    if (result == Result.OK) {
                        refreshLayout.autoRefresh();
                    }
                }
            });
        });
    }

    private void initData() {
        // This piece is its own output port, so the use case reports back through startRequesting,
        // succeed and failed below.
        getAssetInfoUseCase = new GetAssetInfoUseCase(new HttpGetAssetInfoGateway(), this);

        // Index 0 is the all entry with id 0. The order here must match entity04.values, because
        // the option index the drawer returns is used directly as an index into this list.
        typeList.add(new InstorageOrderTypeEntity(0, "全部"));
        typeList.add(new InstorageOrderTypeEntity(AssetSourceEnum.GOURU.getIndex(), AssetSourceEnum.GOURU.toString()));
        typeList.add(new InstorageOrderTypeEntity(AssetSourceEnum.ZULIN.getIndex(), AssetSourceEnum.ZULIN.toString()));
        typeList.add(new InstorageOrderTypeEntity(AssetSourceEnum.ZIJIAN.getIndex(), AssetSourceEnum.ZIJIAN.toString()));
        typeList.add(new InstorageOrderTypeEntity(AssetSourceEnum.JUANZENG.getIndex(), AssetSourceEnum.JUANZENG.toString()));
        typeList.add(new InstorageOrderTypeEntity(AssetSourceEnum.NEIBUGOURU.getIndex(), AssetSourceEnum.NEIBUGOURU.toString()));

        // Ids 0 to 2 and values taken from the current filter strings; because Java strings are
        // assigned by reference, later reassignment of assetCode, assetName or SN does not change
        // these entries.
        SidePullEntity entity01 = new SidePullEntity();
        entity01.id = 0;
        entity01.key = "资产编码";
        entity01.value = assetCode;

        SidePullEntity entity02 = new SidePullEntity();
        entity02.id = 1;
        entity02.key = "资产名称";
        entity02.value = assetName;

        SidePullEntity entity03 = new SidePullEntity();
        entity03.id = 2;
        entity03.key = "SN号";
        entity03.value = SN;

        SidePullOptionsEntity entity04 = new SidePullOptionsEntity();
        entity04.key = "资产来源";
        entity04.values = new ArrayList<>();
        entity04.values.add(new SidePullOptionsEntityElement(0, "全部"));
        entity04.values.add(new SidePullOptionsEntityElement(AssetSourceEnum.GOURU.getIndex(), AssetSourceEnum.GOURU.toString()));
        entity04.values.add(new SidePullOptionsEntityElement(AssetSourceEnum.ZULIN.getIndex(), AssetSourceEnum.ZULIN.toString()));
        entity04.values.add(new SidePullOptionsEntityElement(AssetSourceEnum.ZIJIAN.getIndex(), AssetSourceEnum.ZIJIAN.toString()));
        entity04.values.add(new SidePullOptionsEntityElement(AssetSourceEnum.JUANZENG.getIndex(), AssetSourceEnum.JUANZENG.toString()));
        entity04.values.add(new SidePullOptionsEntityElement(AssetSourceEnum.NEIBUGOURU.getIndex(), AssetSourceEnum.NEIBUGOURU.toString()));

        entityList.add(entity01);
        entityList.add(entity02);
        entityList.add(entity03);
        entityList.add(entity04);

        filter.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new DrawerPiece(new SidePullPiece(entityList)), new ResultDataCallback<List<ViewModel>>() {
                @Override
                public void onSucceed(List<ViewModel> data) {
                    if (data.size() >= 2) {
                        // Results are read by position: 0 is the code, 1 the name, 2 the SN and 3
                        // the source options, matching the order entityList was filled.
                        assetCode = ((SidePullEntity) data.get(0)).value;
                        assetName = ((SidePullEntity) data.get(1)).value;
                        SN = ((SidePullEntity) data.get(2)).value;

                        // Example: picking the second option gives selectIndex 1, the
                        // AssetSourceEnum.GOURU entry in typeList, whose getIndex() value
                        // getInstorageList then sends as the source.
                        selectedTypeIndex = ((SidePullOptionsEntity) data.get(3)).selectIndex;
                        String tx = typeList.get(selectedTypeIndex).typeName;
                        tv_asset_admin_instorage_piece_type.setText(tx);
                    }
                    // The list reloads after every successful drawer return, even when the size
                    // check skipped reading the filters.
                    getInstorageList();
                }

                @Override
                public void onFailed(Object o) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(List<ViewModel> data) {

                }
            });
        });

        // no range picked yet: default to the last days up to today
        if (startGroup == -1 && startGroup == startChild && endChild == endGroup) {
            // The range ends today and starts at the date from CommonUtil.getCalendarStartDate(6);
            // both days are formatted and then parsed back, so the timestamps fall on local
            // midnight.
            Date date = CommonUtil.getCalendarStartDate(6);
            String startDay = format.format(date);
            String endDay = format.format(new Date());
            try {
                startTime = format.parse(startDay).getTime() + "";
                // Example: an end day that parses to midnight M gives M + 86,400,000 - 1,000 = M +
                // 86,399,000, which is 23:59:59 of that day, so records from the whole last day
                // are included.
                endTime = new Date(format.parse(endDay).getTime() + 24 * 60 * 60 * 1000 - 1000).getTime() + "";
            } catch (ParseException e) {
                // On a parse error the times keep the empty strings they were declared with.
                e.printStackTrace();
            }
            timePicker.setText(startDay + "   -   " + endDay);
        }

        timePicker.setOnClickListener(v -> {
            if (CommonUtil.is2sFastClick()) {
                return;
            }

            // setInitSelect passes the stored positions, all -1 before the first pick, so the
            // popup opens on the previously chosen range.
            new DatePopupWindow.Builder(Activities.getInstance().getActivity(), Calendar.getInstance().getTime(), timePicker)
                    .setInitSelect(startGroup, startChild, endGroup, endChild)
                    .setInitDay(true)
                    .setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {
                        @Override
                        public void getDate(String startDate, String endDate,
                                            int startGroupPosition, int startChildPosition,
                                            int endGroupPosition, int endChildPosition) {
                            try {
                                // The positions are saved for the next popup, the day strings are
                                // turned into timestamps the same way as the default range, and
                                // then the list reloads with the new bounds.
                                startGroup = startGroupPosition;
                                startChild = startChildPosition;
                                endGroup = endGroupPosition;
                                endChild = endChildPosition;
                                startTime = format.parse(startDate).getTime() + "";
                                endTime = new Date(format.parse(endDate).getTime() + 24 * 60 * 60 * 1000 - 1000).getTime() + "";
                                timePicker.setText(startDate + "-" + endDate);
                                getInstorageList();
                            } catch (ParseException e) {
                                Logs.get().write(e);
                            }
                        }
                    }).builder();
        });

        assetAdminInstorageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail screen for the tapped row, looked up by its position in
            // instorageDtoList.
            AssetInfoDto dto = instorageDtoList.get(position);
            Boxes.getInstance().getBox(0).add(new AssetInstorageInDetailPiece(dto));
        });
    }

    final void getInstorageList() {
        // 0 means no source filter; index 0 (the all entry) and -1 (nothing chosen) both leave it
        // at 0, and any other index sends the typeId of that typeList entry.
        int assetSource = 0;
        if (selectedTypeIndex > 0) {
            assetSource = typeList.get(selectedTypeIndex).typeId;
        }
        // Requests page 1 with a page size of 99999, together with the current date range, text
        // filters and source.
        getAssetInfoUseCase.getAssetInfoList(1, 99999, startTime, endTime, assetCode, assetName, SN, assetSource);
    }

    @Override
    public void startRequesting() {
        // A new dialog is created for each request and kept in the field, so succeed or failed can
        // remove that same instance.
        loadingDialog = new LoadingDialog("正在加载数据");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed(List<AssetInfoDto> assetInfoDtoList, int i) {
        // Removal is skipped when no dialog has been created yet.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // Stops the pull-to-refresh spinner on a successful result, whatever started the request.
        refreshLayout.finishRefresh();
        // The adapter receives the returned list; the int argument is not read here.
        assetAdminInstorageAdapter.setList(assetInfoDtoList);
        assetAdminInstorageAdapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String message) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // The spinner is stopped on failure as well, so a failed pull does not leave it running.
        refreshLayout.finishRefresh();
        // The error text is shown as a long toast and also written to the log.
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        Logs.get().e(message);
    }
}
