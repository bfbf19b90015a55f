/*
 * Shows a paged list of dormitory transfer applications that supports pull-to-refresh and
 * load-more, and opens a detail piece when a row is tapped. Requests go through
 * DormitoryTransferUseCase with the page number held in nextPageNum. Results come back through an
 * anonymous DormitoryTransferOutputPort. On success that port stops the refresh indicators and
 * advances the page. A first page replaces the rows, and any later page is appended to them.
 * onCreateView must build the views before the use case and listeners, because the callbacks and
 * listeners use the refresh layout and adapter.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.DormitoryTransferOutputPort;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.HttpDormitoryTransferGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.usecase.DormitoryTransferUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of transfer applications. The page to load next lives in nextPageNum, and
 * transferDtoList mirrors the adapter rows in the same order.
 */
public class DormitoryTransferPiece extends GuiPiece {
    /**
     * Both indicators are finished in every success and failure callback, since either a refresh
     * or a load-more may have started the request.
     */
    private SmartRefreshLayout srl_dormitory_transfer_piece;
    private RecyclerView rv_dormitory_transfer_piece;

    /**
     * Replaced with a fresh list in initData, then filled only by the succeed callback alongside
     * the adapter.
     */
    private List<DormitoryTransferDto> transferDtoList = new ArrayList<>();
    private HttpDormitoryTransferGateway httpDormitoryTransferGateway;
    private DormitoryTransferUseCase dormitoryTransferUseCase;
    private DormitoryTransferAdapter transferAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Next page to request; reset to 1 on refresh and after returning from a detail piece. It is
     * advanced only when a response is not the last page: a response with pageNum 2 sets it to 3.
     * On the last page it is left as is and load-more is turned off.
     */
    int nextPageNum = 1;

    @Override
    public int layout() {
        return R.layout.dormitory_transfer_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * The order matters: initView creates the adapter that initListener uses, and initData creates
     * the use case that getDormitoryTransferList calls. The first request for page 1 is sent here.
     */
    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initData();
        initListener();
        getDormitoryTransferList();
    }

    @Override
    public void onDestroy() {
        // Takes a loading dialog that may still be showing off box 0, so it does not outlive this
        // piece.
        if (loadingDialog != null)
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        super.onDestroy();
    }

    private void initView() {
        srl_dormitory_transfer_piece = findViewById(R.id.srl_dormitory_transfer_piece);
        rv_dormitory_transfer_piece = findViewById(R.id.rv_dormitory_transfer_piece);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_dormitory_transfer_piece.setLayoutManager(layoutManager);
        rv_dormitory_transfer_piece.setHasFixedSize(true);
        // The adapter is built only once; its own list starts empty and is filled only by the
        // succeed callback.
        if (transferAdapter == null) {
            transferAdapter = new DormitoryTransferAdapter(new ArrayList<>());
        }
        transferAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_dormitory_transfer_piece.setAdapter(transferAdapter);
        // The empty view is set after the adapter is attached; its text is shown when the adapter
        // has no rows.
        transferAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无申请"));
    }

    private void initData() {
        transferDtoList = new ArrayList<>();

        // The gateway and use case are created lazily, so a repeated call keeps the existing
        // instances and their output port.
        if (httpDormitoryTransferGateway == null) {
            httpDormitoryTransferGateway = new HttpDormitoryTransferGateway(HttpTools.getInstance().getHttpTool());
        }
        if (dormitoryTransferUseCase == null) {
            dormitoryTransferUseCase = new DormitoryTransferUseCase(
                    httpDormitoryTransferGateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new DormitoryTransferOutputPort() {
                        @Override
                        public void startRequesting() {
                            // A new dialog is created for each request, replacing the reference
                            // that the later callbacks remove.
                            loadingDialog = new LoadingDialog("正在加载数据");
                            Boxes.getInstance().getBox(0).add(loadingDialog);
                        }

                        @Override
                        public void succeed(DormitoryTransferListResponse response) {
                            if (loadingDialog != null) {
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            srl_dormitory_transfer_piece.finishRefresh();
                            srl_dormitory_transfer_piece.finishLoadMore();
                            // The last-page flag turns off load-more; otherwise load-more is
                            // turned back on, so a refresh after the end re-enables it.
                            if (response.data.isLastPage) {
                                srl_dormitory_transfer_piece.setNoMoreData(true);
                            } else {
                                nextPageNum = response.data.pageNum + 1;
                                srl_dormitory_transfer_piece.setNoMoreData(false);
                            }

                            // A first-page response clears both lists before appending, so a
                            // refresh replaces the rows instead of duplicating them.
                            if (response.data.isFirstPage) {
                                transferDtoList.clear();

                                transferAdapter.getData().clear();
                            }

                            // A null or empty page appends nothing, but the adapter is still
                            // notified so a cleared list shows the empty view.
                            if (response.data.list != null && response.data.list.size() > 0) {
                                transferDtoList.addAll(response.data.list);
                                transferAdapter.addData(response.data.list);
                            }
                            transferAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void succeedDetail(DormitoryTransferResponse dtoList) {

                        }

                        @Override
                        public void failed(String message) {
                            // nextPageNum is untouched on failure, so the next refresh or
                            // load-more retries the same page.
                            if (loadingDialog != null) {
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            srl_dormitory_transfer_piece.finishRefresh();
                            srl_dormitory_transfer_piece.finishLoadMore();
                            ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void initListener() {
        transferAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a position of -1, which is not a valid row.
            if (position == -1) return;
            if (transferDtoList != null) {
                // Position indexes transferDtoList, which stays aligned with the adapter data
                // because succeed always clears and appends both together.
                DormitoryTransferDto dormitoryTransferDto = transferDtoList.get(position);
                if (dormitoryTransferDto != null) {
                    // Opens the detail piece on box 0. Whatever result it closes with, the list
                    // reloads from page 1 so status changes made there show up.
                    Boxes.getInstance().getBox(0).add(new DormitoryTransferDetailPiece(dormitoryTransferDto), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece data) {
                            nextPageNum = 1;
                            getDormitoryTransferList();
                        }
                    });
                }
            }
        });

        // Pull-to-refresh restarts from page 1; the first-page response then clears the old rows.
        srl_dormitory_transfer_piece.setOnRefreshListener(refreshLayout -> {
            nextPageNum = 1;
            getDormitoryTransferList();
        });
        // Load-more requests whatever nextPageNum the last successful response left.
        srl_dormitory_transfer_piece.setOnLoadMoreListener(refreshLayout -> {
            getDormitoryTransferList();
        });
    }

    /**
     * Only sends the request; the rows and indicators are updated later by the output port
     * callbacks set up in initData.
     */
    final void getDormitoryTransferList() {
        dormitoryTransferUseCase.getDormitoryTransferList(nextPageNum);
    }
}
