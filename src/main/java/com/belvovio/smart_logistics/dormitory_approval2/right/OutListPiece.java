/*
 * Shows one page-by-page list of out-application workflow items, with a two-state radio filter, a
 * station picker and a filter screen. Every trigger (refresh, load more, radio change, station
 * pick, filter result, detail result) runs getApprovalList, which reads the shared fields type,
 * tag, nextPageNum, mFilterRequest and the station selection. Results come back through the
 * output-port callbacks startRequesting, getDataSuccess and orderFetchFailed. Those callbacks
 * update outList in place, and the adapter holds outList, so the adapter sees every change. The
 * station list loads on its own use case and feeds stationOptionList for the picker.
 */
package com.belvovio.smart_logistics.dormitory_approval2.right;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval2.entity.GetApproval2ListResponse;
import com.belvovio.smart_logistics.dormitory_approval2.entity.PageInfoDto;
import com.belvovio.smart_logistics.dormitory_approval2.entity.StationDto;
import com.belvovio.smart_logistics.dormitory_approval2.filter.DormitoryListFilterPiece;
import com.belvovio.smart_logistics.dormitory_approval2.filter.FilterRequest;
import com.belvovio.smart_logistics.dormitory_approval2.http.GetApproval2ListOutputPort;
import com.belvovio.smart_logistics.dormitory_approval2.http.GetApproval2ListUseCase;
import com.belvovio.smart_logistics.dormitory_approval2.http.GetApproval2StationListOutputPort;
import com.belvovio.smart_logistics.dormitory_approval2.http.GetApproval2StationListUseCase;
import com.belvovio.smart_logistics.dormitory_approval2.http.HttpGetApproval2ListGateway;
import com.belvovio.smart_logistics.dormitory_approval2.http.HttpGetApproval2StationListGateway;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.belvovio.smart_logistics.workflow.dto.WorkflowDto;

import java.util.ArrayList;
import java.util.List;

public class OutListPiece extends GuiPiece implements GetApproval2ListOutputPort {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_asset_admin_instorage_piece;
    private OutAdapter approvalAdapter;
    private LoadingDialog loadingDialog;
    private RadioGroup radioGroup;
    private GetApproval2ListUseCase getApprovalListUseCase;
    private GetApproval2StationListUseCase stationUseCase;
    private List<PageInfoDto.Out> outList = new ArrayList<>();
    private List<StationDto> stationList = new ArrayList<>();
    private List<OptionItemEntity> stationOptionList = new ArrayList<>();
    /**
     * Query type sent with the list request; set to 1 or 2 by the radio listener together with
     * tag.
     */
    private int type;
    private String tag;
    /**
     * Page number for the next request. It is reset to 1 by every fresh query, and getDataSuccess
     * moves it to pageNum + 1 unless the last page arrived. A load-more after the last page reuses
     * the old value.
     */
    int nextPageNum;
    /**
     * Index into stationOptionList. Index 0 is the placeholder entry with id -1, so 0 means no
     * station filter.
     */
    private int selectStationIndex;
    private String stationId;
    private String stationName;
    private TextView tv_station;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        // Must come after initView and initData. Checking the button fires the radio listener,
        // which calls getApprovalList, and that needs the use case and mFilterRequest created in
        // initData. This call makes the first load.
        radioGroup.check(R.id.wei);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.srl_asset_admin_instorage_piece);
        rv_asset_admin_instorage_piece = findViewById(R.id.rv_asset_admin_instorage_piece);
        radioGroup = findViewById(R.id.radio_group);
        tv_station = findViewById(R.id.tv_status);
        // Pull-to-refresh restarts from page 1; the isFirstPage flag in the response then clears
        // outList.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            nextPageNum = 1;
            getApprovalList();
        });
        // Load-more keeps nextPageNum as getDataSuccess left it.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getApprovalList());
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_asset_admin_instorage_piece.setLayoutManager(linearLayoutManager1);
        rv_asset_admin_instorage_piece.setHasFixedSize(true);
        approvalAdapter = new OutAdapter(outList);
        // The adapter wraps outList itself, so later clear/add calls on outList only need
        // notifyDataSetChanged.
        approvalAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_asset_admin_instorage_piece.setAdapter(approvalAdapter);
        approvalAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无申请"));
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.wei:
                    tag = "1,5";
                    type = 1;
                    nextPageNum = 1;
                    getApprovalList();
                    break;
                case R.id.yi:
                    tag = "2,3,4";
                    type = 2;
                    nextPageNum = 1;
                    getApprovalList();
                    break;
            }
        });
        findViewById(R.id.cl_status).setOnClickListener(v -> {
            // Size 1 means only the placeholder entry is present, so the station list has not
            // loaded yet and is requested again. The picker still opens right away with whatever
            // the list holds now.
            if (1 == stationOptionList.size()) {
                stationUseCase.getStationList();
            }
            CommonUtil.showOptionsPicker(getContext(), index -> {
                // Picking the current index does nothing, so no duplicate request is sent.
                if (selectStationIndex == index) {
                    return;
                }
                selectStationIndex = index;
                // The numeric itemId becomes a String. For the placeholder (index 0) this gives
                // "-1", but getApprovalList sends an empty station id when the index is 0.
                stationId = "" + stationOptionList.get(index).itemId;
                stationName = stationOptionList.get(index).itemName;
                tv_station.setText(stationName);
                nextPageNum = 1;
                getApprovalList();
            }, selectStationIndex, stationOptionList, "选择用户岗位");
        });
        findViewById(R.id.tv_filter).setOnClickListener(v -> {
            // Opens the filter screen seeded with the current FilterRequest. Only a successful
            // result replaces it and reloads from page 1; cancel, failure and delete leave the
            // list unchanged.
            Boxes.getInstance().getBox(0).add(new DormitoryListFilterPiece(mFilterRequest, false), new ResultDataCallback<FilterRequest>() {
                @Override
                public void onSucceed(FilterRequest data) {
                    mFilterRequest = data;
                    nextPageNum = 1;
                    getApprovalList();
                }

                @Override
                public void onFailed(Object e) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(FilterRequest data) {

                }
            });
        });
    }

    private void initData() {
        // Created before any request; getApprovalList reads its fields and has no null check.
        mFilterRequest = new FilterRequest();
        stationOptionList.add(new OptionItemEntity(-1, "全部"));
        stationUseCase = new GetApproval2StationListUseCase(new HttpGetApproval2StationListGateway(), new GetApproval2StationListOutputPort() {
            @Override
            public void success(List<StationDto> data) {
                if (data != null) {
                    stationList.clear();
                    stationList.addAll(data);
                    // The placeholder is added back after the clear, so index 0 stays the
                    // no-filter entry and station indexes start at 1.
                    stationOptionList.clear();
                    stationOptionList.add(new OptionItemEntity(-1, "全部"));
                    for (StationDto stationDto : data) {
                        stationOptionList.add(new OptionItemEntity(stationDto.stationId, stationDto.stationName));
                    }
                }
            }

            @Override
            public void failed(String msg) {
                ToastUtil.showNormalToast(getContext(), msg);
            }

            @Override
            public void startRequesting() {

            }
        });
        // Requests stations once at creation; the result arrives later in success above.
        stationUseCase.getStationList();
        getApprovalListUseCase = new GetApproval2ListUseCase(new HttpGetApproval2ListGateway(), OutListPiece.this);

        // Relies on approvalAdapter already being created in initView. The position indexes
        // outList directly.
        approvalAdapter.setOnItemClickListener((adapter, view, position) -> {
            PageInfoDto.Out dto = outList.get(position);
            // On an OK result from the detail screen the list reloads from page 1. Any other
            // result leaves it as is.
            Boxes.getInstance().getBox(0).add(new OutDetailPiece("" + dto.hostelApplyOutId), (result, guiPiece) -> {
                if (result == Result.OK) {
                    nextPageNum = 1;
                    getApprovalList();
                }
            });
        });
    }

    FilterRequest mFilterRequest;

    public void getApprovalList() {
        // The station id is sent only for a real station (index > 0), otherwise as an empty
        // string. stationName is sent as it stands: null before any pick, or the placeholder name
        // after picking index 0.
        getApprovalListUseCase.getOutList(type, nextPageNum, tag, mFilterRequest.userName, mFilterRequest.userCode, mFilterRequest.time, selectStationIndex > 0 ? stationId : "", stationName);
    }

    @Override
    public int layout() {
        return R.layout.piece_approval2_dormitory_list;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void getDataSuccess(GetApproval2ListResponse response) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // Both calls run whichever gesture started the request, so neither refresh nor load-more
        // stays spinning.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (response.data.isLastPage) {
            refreshLayout.setNoMoreData(true);
        } else {
            nextPageNum = response.data.pageNum + 1;
            refreshLayout.setNoMoreData(false);
        }
        // A first page replaces the list; later pages append to it.
        if (response.data.isFirstPage) {
            outList.clear();
        }
        if (response.data.list != null && response.data.list.size() > 0) {
            for (WorkflowDto dto : response.data.list) {
                // Only entries whose vars map has a "flowType" key are shown, so a page can add
                // fewer rows than it returned. Each vars map is turned into JSON and read back as
                // PageInfoDto.Out, which maps the loose key/value pairs onto typed fields.
                if (dto.vars.containsKey("flowType")) {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    String json = gson.toJson(dto.vars);
                    PageInfoDto.Out pageInfoDto = new Gson().fromJson(json, PageInfoDto.Out.class);
                    outList.add(pageInfoDto);
                }

            }
        }
        approvalAdapter.notifyDataSetChanged();
    }

    @Override
    public void orderFetchFailed(String msg) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // On failure the list is emptied, so the empty view shows instead of stale rows.
        outList.clear();
        approvalAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showNormalToast(getContext(), msg);
        }
    }

    @Override
    public void startRequesting() {
        // A new dialog is made for each request, and the success or failure callback removes the
        // latest one.
        loadingDialog = new LoadingDialog("正在刷新,请稍候");
        Boxes.getInstance().getBox(0).add(loadingDialog);

    }
}
