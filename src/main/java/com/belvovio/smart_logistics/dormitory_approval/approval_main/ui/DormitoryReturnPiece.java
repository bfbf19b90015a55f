/*
 * Shows a pull-to-refresh list of dormitory return applications, loaded page by page, and opens a
 * detail page when a row is tapped. onCreateView builds the views and adapter, then the use case
 * with its output port, then the listeners, and only then requests page 1, because that request
 * needs the use case to exist. Each request records its page in start. The output-port callbacks
 * read start to choose between replacing rows and finishing a refresh, or appending rows and
 * finishing a load-more. A loading dialog is added to box 0 when a request starts and removed on
 * success, on failure or on destroy.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.ui;

import android.content.Context;
import android.view.View;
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
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnDto;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.DormitoryReturnOutputPort;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.HttpDormitoryReturnGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.usecase.DormitoryReturnUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.ArrayList;
import java.util.List;

public class DormitoryReturnPiece extends GuiPiece {

    private RecyclerView rv_dormitory_transfer_piece;
    private DormitoryReturnAdapter returnAdapter;

    /**
     * Holds the rows received since the last page-1 request. getDormitoryReturnList(1) clears it
     * and listSucceed fills it.
     */
    private List<DormitoryReturnDto> returnDtoList = new ArrayList<>();
    private SmartRefreshLayout srl_dormitory_transfer_piece;
    private HttpDormitoryReturnGateway httpDormitoryReturnGateway;
    private DormitoryReturnUseCase dormitoryReturnUseCase;
    private LoadingDialog loadingDialog;
    /**
     * Set from the server's hasNextPage after each successful load. The load-more listener
     * requests another page only while this is true.
     */
    private boolean haveMoreData = false;
    /**
     * Page number of the most recent request, starting at 1.
     */
    private int start = 1;

    @Override
    public int layout() {
        return R.layout.dormitory_return_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initListener();
        getDormitoryReturnList(1);
    }

    @Override
    public void onDestroy() {
        // Removes a dialog that can still be showing when the piece closes before a request
        // finishes.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        super.onDestroy();
    }

    private void initView() {
        srl_dormitory_transfer_piece = (SmartRefreshLayout) findViewById(R.id.srl_dormitory_transfer_piece);
        rv_dormitory_transfer_piece = (RecyclerView) findViewById(R.id.rv_dormitory_transfer_piece);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_dormitory_transfer_piece.setLayoutManager(manager);
        rv_dormitory_transfer_piece.setHasFixedSize(true);
        returnAdapter = new DormitoryReturnAdapter(new ArrayList<>());
        // A CommonEmptyView sits below the rows as a footer, separate from the "no data" empty
        // view set below.
        View emptyFooterView = new CommonEmptyView(getContext());
        returnAdapter.addFooterView(emptyFooterView);
        rv_dormitory_transfer_piece.setAdapter(returnAdapter);
        returnAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    private void initData() {
        returnDtoList = new ArrayList<>();
        if (httpDormitoryReturnGateway == null) {
            httpDormitoryReturnGateway = new HttpDormitoryReturnGateway();
        }
        if (dormitoryReturnUseCase == null) {
            // The use case receives a network executor and a UI executor together with this output
            // port, whose callbacks update views.
            dormitoryReturnUseCase = new DormitoryReturnUseCase(httpDormitoryReturnGateway, ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(), new DormitoryReturnOutputPort() {
                @Override
                public void startRequesting() {
                    // Each request creates a new dialog and stores it in the field that the
                    // success, failure and destroy paths remove.
                    loadingDialog = new LoadingDialog("正在加载数据");
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                }

                @Override
                public void listSucceed(DormitoryReturnListResponse response) {
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    // A null response or a missing adapter returns here, after the dialog has
                    // already been removed.
                    if (response == null) {
                        return;
                    }
                    if (returnAdapter == null) {
                        return;
                    }
                    haveMoreData = response.data.hasNextPage;
                    // Page 1 replaces the adapter contents and clears the no-more-data flag, so
                    // load-more works again after a refresh. Later pages append to both the
                    // backing list and the adapter, which keeps click positions aligned with
                    // returnDtoList.
                    if (start <= 1) {
                        returnDtoList.addAll(response.data.list);
                        returnAdapter.setList(response.data.list);
                        srl_dormitory_transfer_piece.finishRefresh(true);
                        srl_dormitory_transfer_piece.setNoMoreData(false);
                    } else {
                        returnDtoList.addAll(response.data.list);
                        returnAdapter.addData(response.data.list);
                        srl_dormitory_transfer_piece.finishLoadMore(true);
                    }

                    // Runs after either branch. When hasNextPage is false, for example once the
                    // last page has arrived, the layout shows the no-more-data state, and later
                    // pull-ups reach the toast branch of the load-more listener.
                    if (!haveMoreData) {
                        srl_dormitory_transfer_piece.finishLoadMoreWithNoMoreData();
                    }
                }

                @Override
                public void returnSucceed(DormitoryReturnDto response) {

                }

                @Override
                public void detailSucceed(DormitoryReturnDto response) {

                }

                @Override
                public void failed(String message) {
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    // Uses the same start check as listSucceed, so the indicator that was started
                    // is the one stopped: refresh for page 1, load-more otherwise.
                    if (start <= 1) {
                        srl_dormitory_transfer_piece.finishRefresh();
                    } else {
                        srl_dormitory_transfer_piece.finishLoadMore();
                    }

                    ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initListener() {
        returnAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // -1 is RecyclerView's NO_POSITION, which a click can report while its row is being
            // removed or rebound.
            if (position == -1) {
                return;
            }
            if (returnDtoList != null) {
                // Indexes the adapter's data, which always matches the rows on screen.
                DormitoryReturnDto returnDto = returnAdapter.getData().get(position);
                if (returnDto != null) {
                    // reload the list when the detail page returns
                    Boxes.getInstance().getBox(0).add(new DormotoryReturnDetailPiece(returnDto), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece guiPiece) {
                            // Reloading from page 1 clears returnDtoList first, so the fresh first
                            // page replaces the old rows.
                            getDormitoryReturnList(1);
                        }
                    });
                }
            }
        }));

        srl_dormitory_transfer_piece.setOnRefreshListener(refreshLayout -> {
            // Cleared before the page-1 request, so a load-more during the refresh gives the
            // no-more-data toast instead of asking for the next page.
            haveMoreData = false;
            getDormitoryReturnList(1);
        });

        srl_dormitory_transfer_piece.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Asks for the page after the last one requested, so start 2 gives page 3.
                // listSucceed then appends the rows because start is above 1.
                getDormitoryReturnList(start + 1);
            } else {
                // With no more pages, the listener shows a no-more-data toast and stops the
                // load-more indicator without sending a request.
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                srl_dormitory_transfer_piece.finishLoadMore();
            }
        });
    }

    final void getDormitoryReturnList(int page) {
        // Page 1 means a fresh load, so the backing list is emptied before listSucceed refills it.
        if (page == 1) {
            if (returnDtoList != null) {
                returnDtoList.clear();
            }
        }
        // start is set before the use case call because the callbacks read it to pick the refresh
        // or load-more branch.
        this.start = page;
        dormitoryReturnUseCase.getDormitoryReturnList(page);
    }

}
