/*
 * Shows a paged, pull-to-refresh list of notices and opens a detail piece for a tapped item. One
 * GetNoticeListRequest object is reused for every fetch. getNoticeList writes the page number into
 * it before each call. The callbacks then read request.start to tell a refresh (page 1 or below)
 * from a load-more. haveMoreData, copied from each page's hasNextPage, decides whether load-more
 * asks for the next page or stops with a toast. The first page is fetched as soon as the view is
 * created.
 */
package com.belvovio.smart_logistics.notice.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.notice.adapter.NoticeAdapter;
import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDtos;
import com.belvovio.smart_logistics.notice.get_notice_list.gateway.HttpGetNoticeListGateway;
import com.belvovio.smart_logistics.notice.get_notice_list.interactor.GetNoticeListOutputPort;
import com.belvovio.smart_logistics.notice.get_notice_list.interactor.GetNoticeListRequest;
import com.belvovio.smart_logistics.notice.get_notice_list.interactor.GetNoticeListUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.ArrayList;

public class NoticeListPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private SmartRefreshLayout srl_notice_list;
    private RecyclerView rv_notice_list;
    private NoticeAdapter adapter;
    private LoadingDialog loadingDialog;

    private GetNoticeListUseCase getNoticeListUseCase;
    private GetNoticeListRequest request;
    /**
     * Set from the last successful page's hasNextPage and cleared on refresh, so load-more stays
     * off until a new page 1 reports more.
     */
    private boolean haveMoreData;

    @Override
    public int layout() {
        return R.layout.notice_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup contentView, Context context) {
        super.onCreateView(contentView, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("公告");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        srl_notice_list = findViewById(R.id.srl_notice_list);
        rv_notice_list = findViewById(R.id.rv_notice_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_notice_list.setLayoutManager(linearLayoutManager);
        rv_notice_list.setHasFixedSize(true);
        adapter = new NoticeAdapter(new ArrayList<>());
        rv_notice_list.setAdapter(adapter);
        // Displayed by the adapter whenever its list is empty, including before the first page
        // arrives.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    private void initData() {
        // Created before the use case and the first fetch, because both callbacks read
        // request.start.
        request = new GetNoticeListRequest();
        getNoticeListUseCase = new GetNoticeListUseCase(new HttpGetNoticeListGateway(), new GetNoticeListOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(NoticeDtos data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (data == null) {
                    return;
                }
                // Page 1 replaces the list and re-enables load-more; later pages append. For
                // example, start 3 appends page three's items and closes the load-more spinner.
                haveMoreData = data.hasNextPage;
                if (request.start <= 1) {
                    adapter.setList(data.list);
                    srl_notice_list.finishRefresh(true);
                    srl_notice_list.setNoMoreData(false);
                } else {
                    adapter.addData(data.list);
                    srl_notice_list.finishLoadMore(true);
                }
                // After the last page the footer switches to its no-more-data state.
                if (!haveMoreData) {
                    srl_notice_list.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求公告数据失败：" + errorMsg);
                // A failed refresh just closes its spinner. A failed load-more steps start back,
                // e.g. from 3 to 2, so the next load-more asks for page 3 again.
                if (request.start <= 1) {
                    srl_notice_list.finishRefresh();
                } else {
                    request.start--;
                    srl_notice_list.finishLoadMore();
                }
            }
        });
        getNoticeList(1);
    }

    private void initAction() {
        srl_notice_list.setOnRefreshListener(refreshLayout -> {
            // Clearing the flag first blocks load-more until the new page 1 reports hasNextPage.
            haveMoreData = false;
            getNoticeList(1);
        });
        srl_notice_list.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // The next page comes from the last requested one; after page 2 this asks for page
                // 3.
                getNoticeList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                // Closes the load-more spinner the swipe opened, since no fetch will do it.
                srl_notice_list.finishLoadMore();
            }
        });
        // Opens the detail piece in box 0 for the tapped notice's id. this.adapter refers to the
        // field, not the lambda parameter of the same name.
        adapter.setOnItemClickListener((adapter, view, position) -> Boxes.getInstance().getBox(0).add(new NoticeDetailPiece(this.adapter.getItem(position).noticeId)));
    }

    private void getNoticeList(int start) {
        // Sets the page on the shared request and hands that same object to the use case, which
        // reads it on the network executor.
        request.start = start;
        getNoticeListUseCase.getNoticeList(request);
    }
}
