/*
 * Shows a paged, pull-to-refresh list of dormitory applications and acts as the output port of
 * GetApproval2ListUseCase, so request start, success and failure come back to this piece. Each
 * control (the pending/processed radio group, the station picker and the filter piece) sets one
 * query field, resets nextPageNum to 1 and calls getApprovalList, which builds the request from
 * type, tag, nextPageNum, mFilterRequest and the station fields. getDataSuccess advances the page,
 * replaces or extends applyList, which the adapter shares, and redraws. initView has to run before
 * initData, because initData attaches the item click listener to the adapter that initView
 * creates.
 */
package com.belvovio.smart_logistics.dormitory_approval2.left;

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

public class ApplyListPiece extends GuiPiece implements GetApproval2ListOutputPort {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_asset_admin_instorage_piece;
    private RadioGroup radioGroup;
    private ApplyAdapter approvalAdapter;
    private LoadingDialog loadingDialog;
    private String tag;
    private int type;
    /**
     * Page sent on the next request: controls set it to 1 to reload from the start, and a response
     * that is not the last page sets it to that page's number plus one, which is what load-more
     * then asks for.
     */
    int nextPageNum;
    private TextView tv_station;
    /**
     * Index into stationOptionList, where 0 is the "全部" entry and means no station filter.
     */
    private int selectStationIndex;
    private GetApproval2StationListUseCase stationUseCase;
    private String stationId;
    private String stationName;
    /**
     * The same list instance is handed to the adapter, so rows change only by mutating this list
     * and then calling notifyDataSetChanged.
     */
    private List<PageInfoDto.Apply> applyList = new ArrayList<>();
    private GetApproval2ListUseCase getApprovalListUseCase;
    FilterRequest mFilterRequest;
    private List<StationDto> stationList = new ArrayList<>();
    /**
     * Starts with only the "全部" entry, so a size of 1 means the station list has not been filled
     * in yet.
     */
    private List<OptionItemEntity> stationOptionList = new ArrayList<>();


    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        // Selecting the pending button runs the radio group listener, which loads page 1 when that
        // button was not already checked.
        radioGroup.check(R.id.wei);
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_asset_admin_instorage_piece);
        rv_asset_admin_instorage_piece = (RecyclerView) findViewById(R.id.rv_asset_admin_instorage_piece);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        tv_station = (TextView) findViewById(R.id.tv_status);


        // Pull-to-refresh restarts at page 1, while load-more below keeps the page that the last
        // successful response set.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            nextPageNum = 1;
            getApprovalList();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getApprovalList();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_asset_admin_instorage_piece.setLayoutManager(linearLayoutManager);
        rv_asset_admin_instorage_piece.setHasFixedSize(true);
        approvalAdapter = new ApplyAdapter(applyList);
        approvalAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_asset_admin_instorage_piece.setAdapter(approvalAdapter);
        approvalAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无申请"));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.wei:
                        tag = "1";
                        //待处理
                        type = 1;
                        nextPageNum = 1;
                        getApprovalList();
                        break;
                    case R.id.yi:
                        tag = "2,3,4,5,6,7,8,9";
                        type = 2;
                        nextPageNum = 1;
                        getApprovalList();
                        break;

                }
            }
        });
        findViewById(R.id.cl_status).setOnClickListener(v -> {
            // When only "全部" is present, the station list is requested again, but the picker still
            // opens at once with the options present now.
            if (1 == stationOptionList.size()) {
                stationUseCase.getStationList();
            }
            CommonUtil.showOptionsPicker(getContext(), selectedNumber -> {
                // Picking the already selected entry returns early, so no reload happens.
                if (selectStationIndex == selectedNumber) {
                    return;
                }
                selectStationIndex = selectedNumber;
                // The id is turned into a string here, but "全部" (itemId -1) is never sent, because
                // getApprovalList sends an empty id for index 0.
                stationId = stationOptionList.get(selectedNumber).itemId + "";
                stationName = stationOptionList.get(selectedNumber).itemName;
                tv_station.setText(stationName);
                nextPageNum = 1;
                getApprovalList();
            }, selectStationIndex, stationOptionList, "选择用户岗位");
        });

        // Opens the filter piece on box 0 with the current filter. Only onSucceed acts: it
        // replaces the filter and reloads page 1, while delete, fail and cancel leave everything
        // unchanged.
        findViewById(R.id.tv_filter).setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new DormitoryListFilterPiece(mFilterRequest, false), new ResultDataCallback<FilterRequest>() {
            @Override
            public void onDeleted(FilterRequest filterRequest) {

            }

            @Override
            public void onSucceed(FilterRequest filterRequest) {
                mFilterRequest = filterRequest;
                nextPageNum = 1;
                getApprovalList();
            }

            @Override
            public void onFailed(Object o) {

            }

            @Override
            public void onCanceled() {

            }
        }));
    }

    private void initData() {
        // getApprovalList reads fields of this object, so it has to exist before the first
        // request.
        mFilterRequest = new FilterRequest();
        stationOptionList.add(new OptionItemEntity(-1, "全部"));
        stationUseCase = new GetApproval2StationListUseCase(new HttpGetApproval2StationListGateway(), new GetApproval2StationListOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void success(List<StationDto> data) {
                // A null result keeps the current options. Otherwise the list is rebuilt with "全部"
                // first, so the station at data index i ends up at option index i + 1.
                if (null != data) {
                    stationList.clear();
                    stationList.addAll(data);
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
        }
        );
        stationUseCase.getStationList();
        // This piece is passed as the output port, so results arrive in getDataSuccess,
        // orderFetchFailed and startRequesting.
        getApprovalListUseCase = new GetApproval2ListUseCase(new HttpGetApproval2ListGateway(), ApplyListPiece.this);
        // Item positions index into applyList, which holds only the entries kept in
        // getDataSuccess. Returning from the detail piece with OK reloads the list.
        approvalAdapter.setOnItemClickListener((adapter, view, position) -> {
            PageInfoDto.Apply dto = applyList.get(position);
            Boxes.getInstance().getBox(0).add(new ApplyDetailPiece(dto.hostelApplyId + "", false), (result, piece) -> {
                if (result == Result.OK) {
                    nextPageNum = 1;
                    getApprovalList();
                }
            });
        });
    }


    /**
     * Sends the station id only when a specific station is chosen (index > 0) and an empty string
     * otherwise, while stationName is passed through as it is. The method needs the use case and
     * mFilterRequest, which initData creates.
     */
    public void getApprovalList() {
        getApprovalListUseCase.getApplyList(type, nextPageNum, tag,
                mFilterRequest.userName,
                mFilterRequest.userCode,
                mFilterRequest.time,
                (selectStationIndex > 0) ? stationId : "",
                stationName);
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
    public void getDataSuccess(GetApproval2ListResponse data) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // Both indicators are finished because either a refresh or a load-more could have started
        // this request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // For example, if page 2 comes back and is not the last page, nextPageNum becomes 3. On
        // the last page, nextPageNum is left as it was and load-more is turned off.
        if (data.data.isLastPage) {
            refreshLayout.setNoMoreData(true);
        } else {
            nextPageNum = data.data.pageNum + 1;
            refreshLayout.setNoMoreData(false);
        }
        // The first page replaces the list and later pages are appended to it.
        if (data.data.isFirstPage) {
            applyList.clear();
        }
        if (data.data.list != null && data.data.list.size() > 0) {
            for (WorkflowDto workflowDto : data.data.list) {
                // Only workflows whose vars contain "flowType" are kept; each vars map is written
                // to JSON and read back as an Apply. A page of 10 workflows with 7 such entries
                // adds 7 rows, and adapter positions index this filtered list.
                if (workflowDto.vars.containsKey("flowType")) {
                    // enableComplexMapKeySerialization makes Gson write maps that have non-string
                    // keys as arrays of key/value pairs instead of JSON objects.
                    Gson gson = new GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .create();
                    String json = gson.toJson(workflowDto.vars);
                    PageInfoDto.Apply apply = new Gson().fromJson(json, PageInfoDto.Apply.class);
                    applyList.add(apply);
                }
            }
        }
        approvalAdapter.notifyDataSetChanged();
    }

    @Override
    public void orderFetchFailed(String reason) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Any failure, a load-more failure included, empties the list, so the adapter's empty view
        // is shown.
        applyList.clear();
        approvalAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(reason)) {
            ToastUtil.showNormalToast(getContext(), reason);
        }
    }

    @Override
    public void startRequesting() {
        // The dialog goes on box 0 and is removed by whichever of the success or failure callbacks
        // runs next.
        loadingDialog = new LoadingDialog("正在刷新,请稍候");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }


}
