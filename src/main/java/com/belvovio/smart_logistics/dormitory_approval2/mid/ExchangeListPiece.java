/*
 * Shows a paged list of exchange approval requests with a pending tab and a processed tab, a
 * station picker and a filter screen. onCreateView builds the views, then creates the use cases,
 * then checks the pending button, whose change listener sets type, tag and page and fetches. Every
 * trigger (tab switch, pull to refresh, load more, station pick, filter result, detail closed with
 * OK) ends in getApprovalList, which reads the shared fields nextPageNum, type, tag, the station
 * selection and mFilterRequest. Results come back through the output port methods startRequesting,
 * getDataSuccess and orderFetchFailed.
 */
package com.belvovio.smart_logistics.dormitory_approval2.mid;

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
import com.syvotro.android.block.ResultCallback;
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

public class ExchangeListPiece extends GuiPiece implements GetApproval2ListOutputPort {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_asset_admin_instorage_piece;
    private ExchangeAdapter approvalAdapter;
    private List<PageInfoDto.Exchange> exchangeList = new ArrayList<>();
    private RadioGroup radioGroup;
    private GetApproval2ListUseCase getApprovalListUseCase;
    private TextView tv_station;

    /**
     * True while the processed tab is selected; passed to the adapter and to the detail screen so
     * both render for the current tab.
     */
    private boolean yichuli = false;
    /**
     * Page number sent with the next request; each fresh query resets it to 1 and getDataSuccess
     * advances it.
     */
    int nextPageNum;
    private LoadingDialog loadingDialog;

    /**
     * 1 for the pending tab and 2 for the processed tab, sent with tag to the list use case.
     */
    private int type;
    private String tag;


    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        // initView must run first because initData sets a click listener on the adapter created
        // there, and the check call must come last because the fetch it starts needs
        // getApprovalListUseCase and mFilterRequest from initData.
        initView();
        initData();
        radioGroup.check(R.id.wei);
    }


    private void initView() {
        refreshLayout = findViewById(R.id.srl_asset_admin_instorage_piece);
        rv_asset_admin_instorage_piece = findViewById(R.id.rv_asset_admin_instorage_piece);
        radioGroup = findViewById(R.id.radio_group);
        tv_station = findViewById(R.id.tv_status);
        refreshLayout.setOnRefreshListener(refresh -> {
            // Refresh restarts from page 1, while load more below keeps the nextPageNum left by
            // the last successful response.
            nextPageNum = 1;
            getApprovalList();
        });
        refreshLayout.setOnLoadMoreListener(refresh -> {
            getApprovalList();
        });
        //添加纵向布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_asset_admin_instorage_piece.setLayoutManager(linearLayoutManager);
        rv_asset_admin_instorage_piece.setHasFixedSize(true);
        approvalAdapter = new ExchangeAdapter(exchangeList);
        //适配器加"底部"
        approvalAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_asset_admin_instorage_piece.setAdapter(approvalAdapter);
        approvalAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无申请"));


        /**
         * 已处理 待处理
         */
        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            switch (checkedId) {
                case R.id.wei:
                    this.tag = "1";
                    this.type = 1;
                    this.nextPageNum = 1;
                    this.yichuli = false;
                    getApprovalList();
                    break;
                case R.id.yi:
                    this.tag = "2,3,4,5,6";
                    this.type = 2;
                    this.nextPageNum = 1;
                    this.yichuli = true;
                    getApprovalList();
                    break;
                default:
                    break;
            }
        });
        findViewById(R.id.cl_status).setOnClickListener(v -> {
            // A size of 1 means only the "全部" entry exists, because the station fetch failed or
            // returned null, so it is requested again; the picker still opens with the current
            // list.
            if (1 == stationOptionList.size()) {
                stationUseCase.getStationList();
            }
            CommonUtil.showOptionsPicker(getContext(), index -> {
                // Picking the already selected entry does nothing, which avoids a redundant
                // reload.
                if (selectStationIndex == index) {
                    return;
                }
                selectStationIndex = index;
                // Index 0 is the "全部" entry with id -1, so stationId becomes "-1" there, but
                // getApprovalList sends an empty id whenever the index is 0.
                stationId = stationOptionList.get(index).itemId + "";
                stationName = stationOptionList.get(index).itemName;
                tv_station.setText(stationName);
                nextPageNum = 1;
                getApprovalList();

            }, selectStationIndex, stationOptionList, "选择用户岗位");
        });


        findViewById(R.id.tv_filter).setOnClickListener(v -> Boxes.getInstance()
                .getBox(0)
                .add(new DormitoryListFilterPiece(mFilterRequest, false),
                        new ResultDataCallback<FilterRequest>() {
                            @Override
                            public void onSucceed(FilterRequest data) {
                                // The filter screen is opened with the current request and its
                                // result replaces it; cancel, failure and delete keep the old
                                // filter and do not reload.
                                mFilterRequest = data;
                                //再次请求
                                nextPageNum = 1;
                                getApprovalList();
                            }

                            @Override
                            public void onFailed(Object data) {
                            }

                            @Override
                            public void onCanceled() {

                            }

                            @Override
                            public void onDeleted(FilterRequest data) {
                            }

                        }));
    }

    FilterRequest mFilterRequest;

    private void initData() {
        mFilterRequest = new FilterRequest();

        // The "全部" entry is added before any station list arrives, so index 0 always stands for
        // all stations and the picker is never empty.
        stationOptionList.add(new OptionItemEntity(-1, "全部"));

        stationUseCase = new GetApproval2StationListUseCase(new HttpGetApproval2StationListGateway(), new GetApproval2StationListOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void success(List<StationDto> stationList2) {
                // The option list is rebuilt with "全部" first, so option index i above 0 maps to
                // stationList2[i - 1]; a null list leaves both lists unchanged.
                if (stationList2 != null) {
                    stationList.clear();
                    stationList.addAll(stationList2);
                    stationOptionList.clear();
                    stationOptionList.add(new OptionItemEntity(-1, "全部"));
                    for (StationDto dto : stationList2) {
                        stationOptionList.add(new OptionItemEntity(dto.stationId, dto.stationName));
                    }
                }
            }

            @Override
            public void failed(String msg) {
                ToastUtil.showNormalToast(getContext(), msg);
            }
        });
        stationUseCase.getStationList();


        getApprovalListUseCase = new GetApproval2ListUseCase(new HttpGetApproval2ListGateway(), this);
        approvalAdapter.setOnItemClickListener((adapter, view, position) -> {
            PageInfoDto.Exchange dto = exchangeList.get(position);
            // The detail screen gets the request id and the tab state; only an OK result reloads
            // the list from page 1.
            Boxes.getInstance().getBox(0).add(new ExchangeDetailPiece("" + dto.hostelApplyExchangeId, yichuli, false), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece guiPiece) {
                    if (result == Result.OK) {
                        nextPageNum = 1;
                        getApprovalList();
                    }
                }
            });
        });
    }

    /**
     * Index into stationOptionList; it starts at 0, the "全部" entry, while stationId and
     * stationName are still null.
     */
    private int selectStationIndex;
    private String stationId;
    private String stationName;
    private GetApproval2StationListUseCase stationUseCase;
    private List<StationDto> stationList = new ArrayList<>();
    private List<OptionItemEntity> stationOptionList = new ArrayList<>();

    public void getApprovalList() {
        // The station id is sent only for a real station (index above 0); stationName is sent as
        // it stands, null until the first pick.
        getApprovalListUseCase.getExchangeList(type, nextPageNum, tag, mFilterRequest.userName, mFilterRequest.userCode, mFilterRequest.time, selectStationIndex > 0 ? stationId : "", stationName);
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
        // Both indicators are finished because the same callback serves refresh and load more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (response.data.isLastPage) {
            refreshLayout.setNoMoreData(true);
        } else {
            // For example, a response for page 3 that is not the last sets the next request to
            // page 4; on the last page the value is not advanced and load more is disabled
            // instead.
            nextPageNum = response.data.pageNum + 1;
            refreshLayout.setNoMoreData(false);
        }
        // A first-page response replaces the list, any later page is appended, so a refresh after
        // scrolling does not duplicate rows.
        if (response.data.isFirstPage) {
            exchangeList.clear();
        }
        if (response.data.list != null && response.data.list.size() > 0) {
            for (WorkflowDto workflowDto : response.data.list) {
                // Only workflow entries whose vars map contains "flowType" become rows; others are
                // skipped.
                if (workflowDto.vars.containsKey("flowType")) {

                    // The vars map is written to JSON and read back into an Exchange, which copies
                    // map entries onto fields with matching names.
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    String json = gson.toJson(workflowDto.vars);
                    Gson gson2 = new Gson();
                    PageInfoDto.Exchange exchange = gson2.fromJson(json, PageInfoDto.Exchange.class);
                    exchangeList.add(exchange);
                }
            }
        }
        approvalAdapter.setYichuli(yichuli);
        approvalAdapter.notifyDataSetChanged();
    }

    @Override
    public void orderFetchFailed(String errorMsg) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Any failure, including a load-more failure, empties the list shown.
        exchangeList.clear();
        approvalAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showNormalToast(getContext(), errorMsg);
        }
    }

    @Override
    public void startRequesting() {
        // A new dialog is created for each request and replaces the stored one, so the result
        // callbacks remove only the latest dialog.
        loadingDialog = new LoadingDialog("正在刷新,请稍候");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }
}
