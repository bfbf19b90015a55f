/*
 * Shows a paged, pull-to-refresh list of commute tickets. From each row the user can open the
 * route details, or open a confirmation piece to check in (status 2) or refund (status 3) a
 * ticket; another button opens the scan page. onCreateView runs initView, initData and
 * initListener in that order, and initData already asks for page 1. The fields start and
 * haveMoreData are shared by getCommuteTicketList, the load-more listener and the fetch callbacks:
 * start holds the page last asked for, and the callbacks use it to choose between replacing and
 * appending rows and to pick which refresh indicator to close. A successful status submission
 * reloads from page 1.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_scanticket.ui.CommuteScanTicketPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.ui.CommuteLineDetailPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.adapter.CommuteTicketAdapter;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDtos;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway.HttpCommuteTicketStatusGateway;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway.HttpGetCommuteTicketGateway;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor.CommuteTicketStatusOutputPort;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor.CommuteTicketStatusUseCase;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor.GetCommuteTicketOutputPort;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor.GetCommuteTicketUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class CommuteTicketPiece extends GuiPiece {
    //刷新加载控件
    private SmartRefreshLayout srl_commute_ticket_piece;
    //RecyclerView
    private RecyclerView rv_commute_ticket_piece;
    /**
     * Click handlers look up tickets in this list by adapter position, so it has to match the rows
     * the adapter is showing.
     */
    private List<CommuteTicketDto> commuteTicketDtoList = new ArrayList<>();
    private CommuteTicketAdapter commuteTicketAdapter;

    //扫码验票按钮
    private ConstraintLayout cl_commute_ticket_piece_scan;

    /**
     * The gateway and use case pairs are built in initData. Each use case gets the network and UI
     * executors and reports back through its own output port.
     */
    private HttpGetCommuteTicketGateway httpGetCommuteTicketGateway;
    private GetCommuteTicketUseCase getCommuteTicketUseCase;
    private HttpCommuteTicketStatusGateway httpCommuteTicketStatusGateway;
    private CommuteTicketStatusUseCase commuteTicketStatusUseCase;

    //loading弹窗
    private LoadingDialog loadingDialog;

    //起始页码
    private int start = 1;
    //页码大小
    private int limit = 10;
    //是否有下一页
    private boolean haveMoreData = false;

    @Override
    public int layout() {
        return R.layout.commute_ticket_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView must run first because it creates the adapter; initData starts a request whose
        // callbacks use that adapter, and initListener registers item clicks on it.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        srl_commute_ticket_piece = (SmartRefreshLayout) findViewById(R.id.srl_commute_ticket_piece);
        rv_commute_ticket_piece = (RecyclerView) findViewById(R.id.rv_commute_ticket_piece);
        cl_commute_ticket_piece_scan = (ConstraintLayout) findViewById(R.id.cl_commute_ticket_piece_scan);
        // A vertical linear layout gives one ticket per row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_commute_ticket_piece.setLayoutManager(linearLayoutManager);
        rv_commute_ticket_piece.setHasFixedSize(true);

        // The adapter starts out on the empty list field; it is filled by the fetch callbacks.
        commuteTicketAdapter = new CommuteTicketAdapter(commuteTicketDtoList);
        CommonEmptyView emptyView = new CommonEmptyView(getContext());
        // The footer and the no-data placeholder are attached before any data arrives.
        commuteTicketAdapter.addFooterView(emptyView);
        rv_commute_ticket_piece.setAdapter(commuteTicketAdapter);
        commuteTicketAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    private void initData() {
        httpGetCommuteTicketGateway = new HttpGetCommuteTicketGateway(HttpTools.getInstance().getHttpTool());
        getCommuteTicketUseCase = new GetCommuteTicketUseCase(
                httpGetCommuteTicketGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetCommuteTicketOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Every request builds a new dialog in the shared loadingDialog field. The
                        // status use case uses the same field, so the field always points to the
                        // dialog opened most recently.
                        loadingDialog = new LoadingDialog("正在加载车票数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(CommuteTicketDtos commuteTicketDtos) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }

                        // On a null response the method returns here. The dialog is already
                        // removed, but the list and the indicators are left as they are.
                        if (commuteTicketAdapter == null || commuteTicketDtos == null) {
                            return;
                        }

                        // The server's hasNextPage decides whether the load-more listener asks for
                        // another page.
                        haveMoreData = commuteTicketDtos.hasNextPage;
                        // Each ticket gets a return-direction station list built by walking
                        // stationList backwards into new StationDto objects with stationSeq
                        // numbered again from 1. Example: A(seq 1), B(2), C(3) becomes C(1), B(2),
                        // A(3). Copying the objects keeps the outbound stations' seq values
                        // unchanged.
                        for (CommuteTicketDto commuteTicketDto : commuteTicketDtos.list) {
                            commuteTicketDto.hqCarCommuteRouteVo.returnStationList = new ArrayList<>();
                            for (int i = commuteTicketDto.hqCarCommuteRouteVo.stationList.size() - 1; i >= 0; i--) {
                                StationDto oldStationDto = commuteTicketDto.hqCarCommuteRouteVo.stationList.get(i);
                                StationDto stationDto = new StationDto();
                                stationDto.commuteStationId = oldStationDto.commuteStationId;
                                stationDto.commuteRouteId = oldStationDto.commuteRouteId;
                                stationDto.stationMode = oldStationDto.stationMode;
                                stationDto.stationSeq = commuteTicketDto.hqCarCommuteRouteVo.returnStationList.size() + 1;
                                stationDto.stationName = oldStationDto.stationName;
                                stationDto.stationLongitude = oldStationDto.stationLongitude;
                                stationDto.stationLatitude = oldStationDto.stationLatitude;
                                stationDto.stationAddress = oldStationDto.stationAddress;
                                stationDto.supplierId = oldStationDto.supplierId;
                                commuteTicketDto.hqCarCommuteRouteVo.returnStationList.add(stationDto);
                            }
                        }

                        // For page 1 the rows are replaced, the pull-to-refresh indicator is
                        // closed, and the no-more-data state is cleared so loading more works
                        // again after an earlier last page.
                        if (start <= 1) {
                            commuteTicketAdapter.setList(commuteTicketDtos.list);
                            srl_commute_ticket_piece.finishRefresh(true);
                            srl_commute_ticket_piece.setNoMoreData(false);
                        } else {
                            // Later pages are appended to the rows already shown.
                            commuteTicketAdapter.addData(commuteTicketDtos.list);
                            srl_commute_ticket_piece.finishLoadMore(true);
                        }

                        // This also applies to page 1, so a single-page result shows the
                        // end-of-list footer at once.
                        if (!haveMoreData) {
                            srl_commute_ticket_piece.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void failed(String errorMsg) {
                        Logs.get().e("请求车票数据失败：" + errorMsg);
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }

                        // The indicator that matches the requested page is closed. A failed later
                        // page steps start back to the last loaded page.
                        if (start <= 1) {
                            srl_commute_ticket_piece.finishRefresh();
                        } else {
                            // Example: if loading page 3 fails, start goes back to 2, and the next
                            // load-more gesture asks for page 3 again.
                            start--;
                            srl_commute_ticket_piece.finishLoadMore();
                        }

                        // An empty or null message gives no toast; the failure is still logged
                        // above.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.showNormalToast(getContext(), "请求车票数据失败：" + errorMsg);
                        }
                    }
                }
        );

        httpCommuteTicketStatusGateway = new HttpCommuteTicketStatusGateway(HttpTools.getInstance().getHttpTool());
        commuteTicketStatusUseCase = new CommuteTicketStatusUseCase(
                httpCommuteTicketStatusGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new CommuteTicketStatusOutputPort() {
                    @Override
                    public void startRequesting() {
                        // The submission dialog uses the same loadingDialog field as the list
                        // fetch.
                        loadingDialog = new LoadingDialog("正在提交数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }

                        ToastUtil.showNormalToast(getContext(), "提交成功！");

                        // The list is reloaded from page 1 so the changed status appears. Any
                        // pages appended earlier are replaced.
                        getCommuteTicketList(1);
                    }

                    @Override
                    public void failed(String errorMsg) {
                        Logs.get().e("提交退票检票失败：" + errorMsg);
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }

                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.showNormalToast(getContext(), "提交退票检票失败：" + errorMsg);
                        }
                    }
                }
        );

        // This first load runs before initListener registers any gesture listeners.
        getCommuteTicketList(1);
    }

    private void initListener() {
        //刷新监听
        srl_commute_ticket_piece.setOnRefreshListener(refreshLayout -> {
            // haveMoreData is cleared so that a load-more gesture during the refresh cannot ask
            // for a following page before the new response sets it again.
            haveMoreData = false;
            getCommuteTicketList(1);
        });

        //加载更多监听
        srl_commute_ticket_piece.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Example: with page 2 loaded, this asks for page 3. When there is no next page,
                // the indicator is closed without a request.
                getCommuteTicketList(start + 1);
            } else {
                refreshLayout.finishLoadMore();
            }
        });

        //列表按钮监听
        commuteTicketAdapter.setOnItemButtonClickListener(new CommuteTicketAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemClick(int position) {
                // The details piece gets a new route object with fresh copies of both station
                // lists. returnStationList is the reversed list built in succeed.
                CommuteTicketDto commuteTicketDto = commuteTicketDtoList.get(position);
                CommuteRouteDto commuteRouteDto = new CommuteRouteDto();
                commuteRouteDto.commuteRouteName = commuteTicketDto.commuteRouteName;
                commuteRouteDto.stationList = new ArrayList<>();
                commuteRouteDto.stationList.addAll(commuteTicketDto.hqCarCommuteRouteVo.stationList);
                commuteRouteDto.returnStationList = new ArrayList<>();
                commuteRouteDto.returnStationList.addAll(commuteTicketDto.hqCarCommuteRouteVo.returnStationList);
                Boxes.getInstance().getBox(0).add(new CommuteLineDetailPiece(commuteRouteDto, false));
            }

            @Override
            public void onTuipiaoClick(int position) {
                // Opens the confirmation in refund mode (3). Only a Result.OK close submits status
                // 3 for the ticket's commuteEnrollId. The ticket is looked up by position again
                // when the piece closes, so the list must not change while the piece is open.
                Boxes.getInstance().getBox(0).add(new CommuteTicketStatusPiece(commuteTicketDtoList.get(position), 3), (result, piece) -> {
                    if (result == Result.OK) {
                        commuteTicketStatusUseCase.commuteTicketStatus(commuteTicketDtoList.get(position).commuteEnrollId, 3);
                    }
                });
            }

            @Override
            public void onJianpiaoClick(int position) {
                // Same flow as the refund handler, but the piece opens in mode 2 and confirming
                // submits status 2.
                Boxes.getInstance().getBox(0).add(new CommuteTicketStatusPiece(commuteTicketDtoList.get(position), 2), (result, piece) -> {
                    if (result == Result.OK) {
                        commuteTicketStatusUseCase.commuteTicketStatus(commuteTicketDtoList.get(position).commuteEnrollId, 2);
                    }
                });
            }
        });

        //扫码验票监听
        cl_commute_ticket_piece_scan.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new CommuteScanTicketPiece());
        });
    }

    /**
     * 请求班车车票数据
     */
    public void getCommuteTicketList(int page) {
        // start is set before the request so the callbacks know which page they are handling. Each
        // page holds limit (10) rows, and the last two arguments are fixed.
        start = page;
        //请求班车车票列表
        getCommuteTicketUseCase.getCommuteTicketList(page, limit, "1", "");
    }

    @Override
    public void onShown() {
        super.onShown();
    }
}
