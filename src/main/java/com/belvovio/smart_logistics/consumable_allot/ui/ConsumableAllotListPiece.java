/*
 * Shows a paged, pull-to-refresh list of consumable allotment records, fetched through a use case
 * backed by an HTTP gateway and filtered by a status picked from three options. Every load goes
 * through getAllotList, which writes the page number and selected status id into one shared
 * request object before starting the use case. The anonymous output port reads that same request's
 * start when results arrive, so page 1 replaces the adapter's list and any later page is appended.
 * A loading dialog is shown per request and removed on success or failure. Opening a row or its
 * button pushes another piece, and an OK result reloads from page 1.
 */
package com.belvovio.smart_logistics.consumable_allot.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_approval.entity.AssetAllotStatusEnum;
import com.belvovio.smart_logistics.consumable_allot.adapter.ConsumableAllotListAdapter;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.dto.ConsumeAllotDtos;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.gateway.HttpGetConsumeAllotListGateway;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor.GetConsumeAllotListOutputPort;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor.GetConsumeAllotListRequest;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor.GetConsumeAllotListUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ConsumableAllotListPiece extends GuiPiece {

    private TextView tv_consumable_allot_list_allotstatus;
    private TextView tv_consumable_allot_list_filter;
    private SmartRefreshLayout srl_consumable_allot_list;
    private RecyclerView rv_consumable_allot_list;
    private ConsumableAllotListAdapter adapter;
    private LoadingDialog loadingDialog;

    /**
     * Copied from hasNextPage on each successful response; the load-more listener only asks for
     * the next page while this is true.
     */
    private boolean haveMoreData = false;
    private GetConsumeAllotListUseCase getConsumeAllotListUseCase;
    /**
     * A single request instance is reused for every page and status, so its start always holds the
     * page of the most recent call.
     */
    private GetConsumeAllotListRequest request;

    //分配状态
    private List<OptionItemEntity> allotStatusList = new ArrayList<>();
    /**
     * Position in allotStatusList; 0 selects the first entry, ALL, so the first load is unfiltered
     * by status unless ALL's id says otherwise.
     */
    private int selectAllotStatusIndex = 0;

    @Override
    public int layout() {
        return R.layout.consumable_allot_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup root, Context me) {
        super.onCreateView(root, me);
        // Views and the adapter must exist before initData, because initData immediately starts a
        // request whose callbacks touch the adapter and refresh layout.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        tv_consumable_allot_list_allotstatus = (TextView) findViewById(R.id.tv_consumable_allot_list_allotstatus);
        tv_consumable_allot_list_filter = (TextView) findViewById(R.id.tv_consumable_allot_list_filter);
        srl_consumable_allot_list = (SmartRefreshLayout) findViewById(R.id.srl_consumable_allot_list);
        rv_consumable_allot_list = (RecyclerView) findViewById(R.id.rv_consumable_allot_list);
        //初始化recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_consumable_allot_list.setLayoutManager(layoutManager);
        rv_consumable_allot_list.setHasFixedSize(true);
        adapter = new ConsumableAllotListAdapter(new ArrayList<>());
        rv_consumable_allot_list.setAdapter(adapter);
        //空布局
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    private void initData() {
        request = new GetConsumeAllotListRequest();
        request.applyStatus = -1;
        allotStatusList.clear();
        allotStatusList.add(new OptionItemEntity(AssetAllotStatusEnum.ALL.getIndex(), AssetAllotStatusEnum.ALL.toString()));
        allotStatusList.add(new OptionItemEntity(AssetAllotStatusEnum.ALLOTING.getIndex(), AssetAllotStatusEnum.ALLOTING.toString()));
        // Insertion order fixes picker positions: 0 is ALL, 1 is ALLOTING, 2 is ALLOTED.
        allotStatusList.add(new OptionItemEntity(AssetAllotStatusEnum.ALLOTED.getIndex(), AssetAllotStatusEnum.ALLOTED.toString()));

        getConsumeAllotListUseCase = new GetConsumeAllotListUseCase(
                new HttpGetConsumeAllotListGateway(),
                new GetConsumeAllotListOutputPort() {
                    @Override
                    public void startRequesting() {
                        // A fresh dialog is created for each request and pushed onto box 0,
                        // replacing the reference that succeed and failed later remove.
                        loadingDialog = new LoadingDialog("正在请求数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(ConsumeAllotDtos consumeAllotDtos) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // A null body is ignored, leaving the list and the refresh or load-more
                        // indicator as they were.
                        if (consumeAllotDtos != null) {
                            haveMoreData = consumeAllotDtos.hasNextPage;
                            // For example, a refresh sets start to 1, so the list is replaced and
                            // the footer's no-more-data state is cleared; a load-more that set
                            // start to 3 appends instead.
                            if (request.start <= 1) {
                                adapter.setList(consumeAllotDtos.list);
                                srl_consumable_allot_list.finishRefresh(true);
                                srl_consumable_allot_list.setNoMoreData(false);
                            }else {
                                adapter.addData(consumeAllotDtos.list);
                                srl_consumable_allot_list.finishLoadMore(true);
                            }
                            // Runs after either branch, so a first page that already reports no
                            // next page immediately shows the no-more-data footer, overriding the
                            // reset above.
                            if (!haveMoreData) {
                                srl_consumable_allot_list.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "请求耗材分配数据失败：" + message);
                        // Ends whichever indicator matches the failed page so the refresh or
                        // load-more spinner stops; a failed later page is asked for again next time.
                        if (request.start <= 1) {
                            srl_consumable_allot_list.finishRefresh();
                        } else {
                            srl_consumable_allot_list.finishLoadMore();
                            request.start--;
                        }
                    }
                }
        );
        // First load: page 1 with the status at selectAllotStatusIndex.
        getAllotList(1);
    }

    private void initAction() {
        //分配状态
        tv_consumable_allot_list_allotstatus.setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), options1 -> {
                // The picker returns the chosen position, which is kept so the next picker opens
                // on it and getAllotList maps it to a status id.
                selectAllotStatusIndex = options1;
                tv_consumable_allot_list_allotstatus.setText(allotStatusList.get(options1).itemName);
                // A new status restarts at page 1 so the filtered result replaces the old list
                // rather than being appended.
                getAllotList(1);
            }, selectAllotStatusIndex, allotStatusList, "选择分配状态");
        });
        //刷新/加载
        srl_consumable_allot_list.setOnRefreshListener(refreshLayout -> {
            haveMoreData = false;
            getAllotList(1);
        });
        srl_consumable_allot_list.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                getAllotList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
            }
        });
        tv_consumable_allot_list_filter.setOnClickListener(v -> {
        });
        srl_consumable_allot_list.setOnRefreshListener(refreshLayout -> {
            haveMoreData = false;
            getAllotList(1);
        });
        srl_consumable_allot_list.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                getAllotList(request.start + 1);
            } else {
                // The layout has already started its load-more spinner, so it must be finished
                // here even though no request is sent.
                srl_consumable_allot_list.finishLoadMore();
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
            }
        });
        //点击RecyclerView的Item
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // this.adapter refers to the field because the lambda's own first parameter is also
            // named adapter; the tapped record is handed to the detail piece.
            Boxes.getInstance().getBox(0).add(new ConsumableAllotDetailPiece(this.adapter.getItem(position)), (result, piece) -> {
                if (result == Result.OK) {
                    // An OK result means the record may have changed, so the list reloads from
                    // page 1.
                    getAllotList(1);
                }
            });
        });
        //列表按钮
        adapter.setOnButtonClickListener(position -> {
            // Here adapter is the field, since this lambda's only parameter is the position.
            Boxes.getInstance().getBox(0).add(new ConsumableAllotPiece(adapter.getItem(position)), (result, piece) -> {
                if (result == Result.OK) {
                    getAllotList(1);
                }
            });
        });
    }

    /**
     * Every load funnels through here; the status id is read from allotStatusList on each call, so
     * changing selectAllotStatusIndex takes effect on the next refresh or page.
     */
    private void getAllotList(int start) {
        request.start = start;
        request.applyStatus = allotStatusList.get(selectAllotStatusIndex).itemId;
        getConsumeAllotListUseCase.getConsumeAllotList(request);
    }
}
