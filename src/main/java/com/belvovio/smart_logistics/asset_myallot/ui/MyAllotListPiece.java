/*
 * Shows a paged list of the user's allotment documents, filtered by document type and status, with
 * pull-to-refresh and load-more. onCreateView wires the views, builds the option lists and the use
 * case, fires the first page request, then attaches the listeners. Every reload goes through
 * getMyAllotList, which writes the page number and the picked option ids into the shared request.
 * The output port callbacks read request.start back to decide whether to replace or append adapter
 * rows and which refresh-layout animation to end. haveMoreData, set from each successful response,
 * decides whether load-more may ask for another page.
 */
package com.belvovio.smart_logistics.asset_myallot.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_approval.entity.AssetAllotStatusEnum;
import com.belvovio.smart_logistics.asset_approval.entity.AssetApprovalApplyTypeEnum;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDtos;
import com.belvovio.smart_logistics.asset_myallot.adapter.MyAllotListAdapter;
import com.belvovio.smart_logistics.asset_myallot.get_myallot_list.gateway.HttpGetMyAllotListGateway;
import com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor.GetMyAllotListOutputPort;
import com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor.GetMyAllotListRequest;
import com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor.GetMyAllotListUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MyAllotListPiece extends GuiPiece {
    // 加载提示框
    private LoadingDialog loadingDialog;
    // 是否有更多数据标志
    private boolean haveMoreData = false;
    // 单据类型选择器
    private TextView tv_my_allot_list_allottype;
    // 单据类型选项列表
    private List<OptionItemEntity> allotTypeList = new ArrayList<>();
    // 当前选择的单据类型选项
    private int selectAllotTypeIndex = 0;
    // 单据状态选择器
    private TextView tv_my_allot_list_allotstatus;
    // 单据状态选项列表
    private List<OptionItemEntity> allotStatusList = new ArrayList<>();
    // 当前选择的单据状态选项
    private int selectAllotStatusIndex = 0;
    // 筛选文字
    private TextView tv_my_allot_list_filter;
    // 列表刷新布局
    private SmartRefreshLayout srl_my_allot_list;
    // 资产列表ui
    private RecyclerView rv_my_allot_list;
    // 分配单据列表适配器
    private MyAllotListAdapter adapter;
    // 查询条件
    GetMyAllotListRequest request;
    // 查询资产列表
    private GetMyAllotListUseCase getMyAllotListUseCase;

    @Override
    public int layout() {
        return R.layout.my_allot_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        // The order matters: initData's callbacks use the adapter and refresh layout created in
        // initView, and the listeners in initAction read the request and option lists that
        // initData builds.
        super.onCreateView(container, context);
        initView();
        initData();
        initAction();
    }

    // ui初始化
    private void initView(){
        tv_my_allot_list_allottype = findViewById(R.id.tv_my_allot_list_allottype);
        tv_my_allot_list_allotstatus = findViewById(R.id.tv_my_allot_list_allotstatus);
        tv_my_allot_list_filter = findViewById(R.id.tv_my_allot_list_filter);
        srl_my_allot_list = findViewById(R.id.srl_my_allot_list);
        rv_my_allot_list = findViewById(R.id.rv_my_allot_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_my_allot_list.setLayoutManager(linearLayoutManager);
        // The list's own size does not depend on how many rows the adapter holds, so RecyclerView
        // need not re-measure itself when rows change.
        rv_my_allot_list.setHasFixedSize(true);
        adapter = new MyAllotListAdapter(new ArrayList<>());
        rv_my_allot_list.setAdapter(adapter);
        // The adapter shows this view in place of rows while its list is empty.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }


    // 资产列表数据加载
    private void initData(){
        //加载条件，默认全部
        request = new GetMyAllotListRequest();
        // These -1 values last only until the first getMyAllotList call below, which overwrites
        // both with the itemId of the option at index 0 of each list, the ALL entry.
        request.applyType = -1;
        request.applyStatus = -1;
        // Both option lists must be filled before the request at the end of this method, since
        // getMyAllotList indexes into them; list order is picker order, so index 0 is ALL in both.
        allotTypeList.clear();
        allotTypeList.add(new OptionItemEntity(AssetApprovalApplyTypeEnum.ALL.getIndex(), AssetApprovalApplyTypeEnum.ALL.toString()));
        allotTypeList.add(new OptionItemEntity(AssetApprovalApplyTypeEnum.RECEIVE.getIndex(), AssetApprovalApplyTypeEnum.RECEIVE.toString()));
        allotTypeList.add(new OptionItemEntity(AssetApprovalApplyTypeEnum.BORROW.getIndex(), AssetApprovalApplyTypeEnum.BORROW.toString()));
        allotStatusList.clear();
        allotStatusList.add(new OptionItemEntity(AssetAllotStatusEnum.ALL.getIndex(), AssetAllotStatusEnum.ALL.toString()));
        allotStatusList.add(new OptionItemEntity(AssetAllotStatusEnum.ALLOTING.getIndex(), AssetAllotStatusEnum.ALLOTING.toString()));
        allotStatusList.add(new OptionItemEntity(AssetAllotStatusEnum.ALLOTED.getIndex(), AssetAllotStatusEnum.ALLOTED.toString()));
        // 加载数据
        getMyAllotListUseCase = new GetMyAllotListUseCase(new HttpGetMyAllotListGateway(), new GetMyAllotListOutputPort() {
            @Override
            public void startRequesting() {
                // Each request opens a fresh dialog and keeps only the latest one in the field,
                // which succeed or failed then removes.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }
            @Override
            public void succeed(MyAssetReceiveDtos data) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                // A null body stops here after the dialog is closed, so the rows and haveMoreData
                // keep their previous values.
                if(data == null){
                    return;
                }
                haveMoreData = data.hasNextPage;
                // Page 1 (first load, refresh or a picker change) replaces all rows and clears an
                // earlier no-more-data footer; a later page, e.g. start 3 after pages 1 and 2,
                // appends its rows.
                if(request.start<=1){
                    adapter.setList(data.list);
                    srl_my_allot_list.finishRefresh(true);
                    srl_my_allot_list.setNoMoreData(false);
                }else{
                    adapter.addData(data.list);
                    srl_my_allot_list.finishLoadMore(true);
                }
                // With hasNextPage false the footer switches to its no-more-data state, and the
                // load-more listener refuses further pages until a later response reports another
                // page.
                if(!haveMoreData){
                    srl_my_allot_list.finishLoadMoreWithNoMoreData();
                }
            }
            @Override
            public void failed(String message) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求资产分配数据失败：" + message);
                // The page number shows which animation is running: page 1 came from a refresh,
                // anything higher from load-more.
                if(request.start<=1){
                    srl_my_allot_list.finishRefresh();
                }else{
                    srl_my_allot_list.finishLoadMore();
                    // Step back so the next load-more asks for this page again.
                    request.start--;
                }
            }
        });
        getMyAllotList(1);
    }

    // 加载分配资产数据
    final void getMyAllotList(int start){
        // Builds the query from the current pickers: e.g. selectAllotTypeIndex 2 sends the itemId
        // of the BORROW option. Type and status are rewritten here on every call, so whatever else
        // set them on request is replaced by the picker choices.
        request.start = start;
        request.applyType =  allotTypeList.get(selectAllotTypeIndex).itemId;
        request.applyStatus = allotStatusList.get(selectAllotStatusIndex).itemId;
        getMyAllotListUseCase.getMyAllotList(request);
    }

    // 响应事件
    private void initAction(){
        // 分配单据类型选择器
        tv_my_allot_list_allottype.setOnClickListener(v -> {
            // The chosen index is kept so the picker reopens on it, and the list restarts from
            // page 1 under the new type.
            CommonUtil.showOptionsPicker(getContext(), selectIndex -> {
                selectAllotTypeIndex = selectIndex;
                tv_my_allot_list_allottype.setText(allotTypeList.get(selectIndex).itemName);
                getMyAllotList(1);
            }, selectAllotTypeIndex, allotTypeList, "选择分配类型");
        });

        // 分配状态选择器
        tv_my_allot_list_allotstatus.setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), selectIndex -> {
                selectAllotStatusIndex = selectIndex;
                tv_my_allot_list_allotstatus.setText(allotStatusList.get(selectIndex).itemName);
                getMyAllotList(1);
            }, selectAllotStatusIndex, allotStatusList, "选择分配状态");
        });
        //刷新列表
        srl_my_allot_list.setOnRefreshListener(refreshLayout -> {
            // Cleared before the reload so load-more is refused until page 1's response says
            // whether another page exists.
            haveMoreData = false;
            getMyAllotList(1);
        });
        //列表加载更多
        srl_my_allot_list.setOnLoadMoreListener(refreshLayout -> {
            if(haveMoreData){
                // Asks for the page after the last one requested; failed steps start back, so
                // after a failed page 3 this asks for page 3 again.
                getMyAllotList(request.start+1);
            }else{
                ToastUtil.showNormalToast(getContext(),"没有更多数据了");
            }
        });


        //点击筛选按钮
        tv_my_allot_list_filter.setOnClickListener(v -> {
            // The filter piece is given the current request; on success the request it returns
            // becomes the shared one and the list reloads from page 1, with getMyAllotList then
            // setting type and status from the pickers.
            Boxes.getInstance().getBox(0).add(new MyAllotFilterPiece(request), new ResultDataCallback<GetMyAllotListRequest>() {
                @Override
                public void onSucceed(GetMyAllotListRequest data) {
                    request = data;
                    getMyAllotList(1);
                }
                @Override
                public void onFailed(Object o) {

                }
                @Override
                public void onCanceled() {

                }
                @Override
                public void onDeleted(GetMyAllotListRequest data) {

                }
            });
        });
        //刷新列表
        srl_my_allot_list.setOnRefreshListener(refreshLayout -> {
            haveMoreData = false;
            getMyAllotList(1);
        });
        //列表加载更多
        srl_my_allot_list.setOnLoadMoreListener(refreshLayout -> {
            if(haveMoreData){
                getMyAllotList(request.start+1);
            }else{
                // Ends the loading animation the layout started for this pull, so the footer does
                // not stay in its loading state when no page is requested.
                srl_my_allot_list.finishLoadMore();
                ToastUtil.showNormalToast(getContext(),"没有更多数据了");
            }
        });
        //设置列表item点击事件
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Opens the detail piece for the tapped row; only a Result.OK close reloads page 1,
            // and any other result leaves the list as it is.
            Boxes.getInstance().getBox(0).add(new MyAllotDetailPiece(adapter.getItem(position)), (result, from) -> {
                if (result == Result.OK) {
                    getMyAllotList(1);
                }
            });
        });
        //设置列表item按钮点击事件(资产分配)
        adapter.setOnButtonClickListener(position -> {
            // The same reload rule applies when the allot piece opened for this row closes.
            Boxes.getInstance().getBox(0).add(new AssetAllotPiece(adapter.getItem(position)), (result, from) -> {
                if (result == Result.OK) {
                    getMyAllotList(1);
                }
            });
        });
    }

}
