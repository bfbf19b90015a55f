/*
 * Shows a pull-to-refresh, paged list of applications awaiting confirmation, switched between
 * unprocessed and processed by a radio group and narrowed by station and by a filter page. Every
 * change of tab, station or filter resets nextPageNum to 1 and calls getApprovalList, which passes
 * the current type, page, filter fields and station to the list use case. The use case answers
 * through startRequesting, getDataSuccess and orderFetchFailed. getDataSuccess advances
 * nextPageNum so that load-more fetches the following page, and it clears the rows only for a
 * first page. Station options are fetched at start, and tapping a row opens a detail page whose OK
 * result reloads from page 1.
 */
package com.belvovio.smart_logistics.dormitory_approval2.confirm;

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
import com.belvovio.smart_logistics.dormitory_approval2.left.ApplyAdapter;
import com.belvovio.smart_logistics.dormitory_approval2.left.ApplyDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval2.mid.ExchangeDetailPiece;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.belvovio.smart_logistics.workflow.dto.WorkflowDto;

import java.util.ArrayList;
import java.util.List;

public class ConfirmListPiece extends GuiPiece implements GetApproval2ListOutputPort {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_asset_admin_instorage_piece;
    private List<PageInfoDto.Apply> applyList = new ArrayList<>();

    private ApplyAdapter approvalAdapter;
    private GetApproval2ListUseCase getApprovalListUseCase;
    private RadioGroup radioGroup;
    /**
     * Index into stationOptionList; 0 is the 全部 entry, which sends no station to the server.
     */
    private int selectStationIndex;
    private String stationId;//岗位id
    private String stationName;//岗位名称
    private List<StationDto> stationList = new ArrayList<>();
    private TextView tv_station;
    private List<OptionItemEntity> stationOptionList = new ArrayList<>();
    private GetApproval2StationListUseCase stationUseCase;


    /**
     * Created in initData and replaced by each filter result; its userName and time go into every
     * list request.
     */
    FilterRequest mFilterRequest;


    /**
     * Set only by the radio group listener, and stays 0 until the first check in onCreateView.
     */
    private int type;//1.未处理 2.已处理
    /**
     * Page asked for by the next request: 1 after any reset, otherwise one past the last non-final
     * page returned.
     */
    int nextPageNum;

    private LoadingDialog loadingDialog;//加载弹窗


    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView must run first because initData attaches the row click listener to the adapter
        // created there.
        initView();
        initData();

        // Checking the first tab fires the listener, which sets type to 1 and loads page 1; this
        // comes after initData because the load needs the use case and filter request made there.
        radioGroup.check(R.id.wei);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.srl_asset_admin_instorage_piece);
        rv_asset_admin_instorage_piece = findViewById(R.id.rv_asset_admin_instorage_piece);
        radioGroup = findViewById(R.id.radio_group);

        tv_station = findViewById(R.id.tv_status);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh restarts from page 1, while load-more below keeps the page set by
            // the last successful response.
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
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case

                            R.id.wei:
                        type = 1;
                        nextPageNum = 1;
                        getApprovalList();
                        break;
                    case R.id.yi:
                        type = 2;
                        nextPageNum = 1;
                        getApprovalList();
                        break;
                }
            }
        });
        findViewById(R.id.cl_status).setOnClickListener(v -> {
            // Size 1 means only the 全部 entry exists, so the station list has not been filled yet
            // and is requested again; the picker still opens with the list as it is now.
            if (1 == stationOptionList.size()) {
                stationUseCase.getStationList();
            }
            CommonUtil.showOptionsPicker(getContext(), (index) -> {
                // Picking the entry already selected does nothing, so no reload is made.
                if (selectStationIndex == index) return;
                selectStationIndex = index;
                // itemId is turned into text; the 全部 entry's -1 is stored here but never sent,
                // because getApprovalList checks the index.
                stationId = stationOptionList.get(index).itemId + "";
                stationName = stationOptionList.get(index).itemName;
                tv_station.setText(stationName);
                nextPageNum = 1;
                getApprovalList();
            }, selectStationIndex, stationOptionList, "选择用户岗位");
        });
        findViewById(R.id.tv_filter).setOnClickListener(v ->
                Boxes.getInstance().getBox(0).add(new DormitoryListFilterPiece(mFilterRequest, true), new ResultDataCallback<FilterRequest>() {
                    @Override
                    public void onSucceed(FilterRequest data) {
                        mFilterRequest = data;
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

    private void initData() {
        mFilterRequest = new FilterRequest();
        // Seeded with 全部 so the picker has an entry before the station fetch returns.
        stationOptionList.add(new OptionItemEntity(-1, "全部"));
        stationUseCase = new GetApproval2StationListUseCase(new HttpGetApproval2StationListGateway(), new GetApproval2StationListOutputPort() {
            @Override
            public void success(List<StationDto> data) {
                // A null result keeps the previous options; otherwise the list is rebuilt with 全部
                // first, so option i above 0 is station i-1 of the data, e.g. two stations give
                // three options.
                if (data != null) {
                    stationList.clear();
                    stationList.addAll(data);

                    stationOptionList.clear();
                    stationOptionList.add(new OptionItemEntity(-1, "全部"));
                    for (StationDto plateBean : data) {
                        stationOptionList.add(new OptionItemEntity(plateBean.stationId, plateBean.stationName));
                    }
                }
            }

            @Override
            public void failed(String errorMessage) {
                ToastUtil.showNormalToast(getContext(), errorMessage);
            }

            @Override
            public void startRequesting() {

            }
        });
        stationUseCase.getStationList();


        // This piece itself is the output port, so list results come back to getDataSuccess,
        // orderFetchFailed and startRequesting.
        getApprovalListUseCase = new GetApproval2ListUseCase(new HttpGetApproval2ListGateway(), this);

        approvalAdapter.setOnItemClickListener((adapter, view, position) -> {
            PageInfoDto.Apply dto = applyList.get(position);
            GuiPiece guiPiece;
            // applyType 1 opens the application detail keyed by hostelApplyId; any other type
            // opens the exchange detail keyed by hostelApplyExchangeId, with its second flag true
            // on the processed tab.
            if (1 == dto.applyType) {
                guiPiece = new ApplyDetailPiece(dto.hostelApplyId + "", true);
            } else {
                guiPiece = new ExchangeDetailPiece(dto.hostelApplyExchangeId + "", 2 == type, true);
            }

            Boxes.getInstance().getBox(0).add(guiPiece, (result, piece1) -> {
                if (result == Result.OK) {
                    // Reloads from page 1; the list is replaced only when the
                    // response is a first page.
                    nextPageNum = 1;
                    getApprovalList();
                }
            });

        });


    }

    //获取确认列表
    public void getApprovalList() {
        // The station id is sent only when a real station is chosen; index 0 (全部) sends an empty
        // string.
        getApprovalListUseCase.getConfirmList(type, nextPageNum, mFilterRequest.userName, mFilterRequest.time, selectStationIndex > 0 ? stationId : "");
    }

    @Override
    public int layout() {
        return R.layout.piece_approval2_dormitory_list;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * 获取列表数据成功
     */
    @Override
    public void getDataSuccess(GetApproval2ListResponse response) {
        // Closes the dialog shown by startRequesting and stops whichever refresh or load-more
        // animation is running.
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        //是否最后一页
        if (response.data.isLastPage) {
            // On the last page nextPageNum is left unchanged and further load-more is disabled.
            refreshLayout.setNoMoreData(true);  //结束加载
        } else {
            // Example: a response for page 2 that is not the last page sets the next request to
            // page 3.
            nextPageNum = response.data.pageNum + 1; //页码加一
            refreshLayout.setNoMoreData(false);  //加载更多,预防已经是最后一页,此处需要重置
        }

        //是否为第一页
        if (response.data.isFirstPage) {
            // Only a first page replaces the rows and later pages are appended, so a refresh or
            // reset shows fresh data while load-more grows the list.
            applyList.clear();
        }

        if (response.data.list != null && response.data.list.size() > 0) {
            for (WorkflowDto dto : response.data.list) {
                // Workflow entries without a flowType variable are skipped; e.g. a page of 10 with
                // 3 lacking it adds 7 rows.
                if (dto.vars.containsKey("flowType")) {
                    // The vars map is written as JSON and parsed back as an Apply, so each map key
                    // fills the field of the same name.
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    String json = gson.toJson(dto.vars);
                    PageInfoDto.Apply past = new Gson().fromJson(json, PageInfoDto.Apply.class);
                    applyList.add(past);
                }
            }
        }
        approvalAdapter.notifyDataSetChanged();
    }

    /**
     * 获取列表失败响应
     */
    @Override
    public void orderFetchFailed(String errorMessage) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failure empties the list whatever page was asked for, leaving the 暂无申请 empty view.
        applyList.clear();
        approvalAdapter.notifyDataSetChanged();


        // An empty or null message shows no toast.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showNormalToast(getContext(), errorMessage);
        }
    }

    /**
     * 开始请求
     */
    @Override
    public void startRequesting() {
        // Kept in a field so the success or failure handler can remove it.
        loadingDialog = new LoadingDialog("正在刷新,请稍候");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }


}
