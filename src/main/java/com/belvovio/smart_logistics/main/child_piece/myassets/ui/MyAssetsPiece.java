/*
 * Shows the user's assets in a paged list with pull-to-refresh and a header holding back and home
 * buttons. onCreateView builds the views, then the use case with its output port, then the
 * listeners. Every fetch goes through getMyAssetsList, which writes the page number into the
 * shared request before calling the use case. The output port reads that same request.start to
 * decide whether a result replaces the list (page 1 or lower) or is appended, and it keeps
 * haveMoreData in step with the server's hasNextPage flag. Returning OK from an item's detail
 * piece reloads page 1.
 */
package com.belvovio.smart_logistics.main.child_piece.myassets.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDtos;
import com.belvovio.smart_logistics.main.child_piece.myassets.adapter.MyAssetsListAdapter;
import com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.gateway.HttpGetMyAssetsListGateway;
import com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor.GetMyAssetsListOutputPort;
import com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor.GetMyAssetsListRequest;
import com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor.GetMyAssetsListUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.ArrayList;

/**
 * 我的资产碎片
 */
public class MyAssetsPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private SmartRefreshLayout srl_my_assets;
    private RecyclerView rv_my_assets;

    private GetMyAssetsListUseCase getMyAssetsListUseCase;
    private LoadingDialog loadingDialog;
    private GetMyAssetsListRequest request;
    private MyAssetsListAdapter adapter;

    @Override
    public int layout() {
        return R.layout.my_assets_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // Order matters: initData's first request and its callbacks use the adapter and refresh
        // layout made in initView, and initAction needs both the adapter and the use case.
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // The top spacer view is resized to the status bar height so the header starts below the
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("我的资产");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        srl_my_assets = (SmartRefreshLayout) findViewById(R.id.srl_my_assets);
        rv_my_assets = (RecyclerView) findViewById(R.id.rv_my_assets);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_my_assets.setLayoutManager(manager);
        rv_my_assets.setHasFixedSize(true);
        // The adapter starts empty; the output port fills it through setList for page 1 and
        // addData for later pages.
        adapter = new MyAssetsListAdapter(new ArrayList<>());
        rv_my_assets.setAdapter(adapter);
        // Shown while the adapter holds no items, for example before the first page arrives or
        // when the server returns an empty list.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无资产"));
    }

    /**
     * Holds the last page's hasNextPage value; it is cleared on pull-to-refresh and checked before
     * any load-more request.
     */
    private boolean haveMoreData = false;
    private void initData() {
        request = new GetMyAssetsListRequest();
        getMyAssetsListUseCase = new GetMyAssetsListUseCase(new HttpGetMyAssetsListGateway(), new GetMyAssetsListOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is made for each request and added to box 0; succeed and failed
                // remove whichever dialog the field holds last.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(AssetInfoDtos data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (data != null && data.list != null) {
                    haveMoreData = data.hasNextPage;
                    // Page 1 replaces the list and turns load-more back on in case an earlier page
                    // set no-more-data; later pages are appended and end the footer's loading
                    // state.
                    if (request.start <= 1) {
                        adapter.setList(data.list);
                        srl_my_assets.finishRefresh(true);
                        srl_my_assets.setNoMoreData(false);
                    } else {
                        adapter.addData(data.list);
                        srl_my_assets.finishLoadMore(true);
                    }
                    // This also applies to page 1, so a result that fits on one page shows the
                    // no-more-data footer at once.
                    if (!haveMoreData) {
                        srl_my_assets.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求我的资产数据失败：" + message);
                // On failure the same page test picks which spinner to stop.
                if (request.start <= 1) {
                    srl_my_assets.finishRefresh();
                } else {
                    srl_my_assets.finishLoadMore();
                    // Steps back to the last loaded page so the next load-more asks for this
                    // page again.
                    request.start--;
                }
            }
        });

        getMyAssetsList(1);
    }

    private void initAction() {
        srl_my_assets.setOnRefreshListener(refreshLayout -> {
            // Cleared so that a load-more gesture during the refresh is refused until page 1
            // reports hasNextPage.
            haveMoreData = false;
            getMyAssetsList(1);
        });
        srl_my_assets.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Example: after page 2 arrives with hasNextPage true, this requests page 3; if
                // page 3 fails, start drops back to 2 and the next pull asks for page 3 again.
                getMyAssetsList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                srl_my_assets.finishLoadMore();
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The code uses this.adapter because the lambda parameter named adapter shadows the
            // field. A Result.OK from the detail piece reloads page 1 and replaces the list.
            Boxes.getInstance().getBox(0).add(new MyAssetsDetailPiece(this.adapter.getItem(position)), (result, piece) -> {
                if (result == Result.OK) {
                    getMyAssetsList(1);
                }
            });
        });
    }

    private void getMyAssetsList(int start) {
        // The request is shared with the output port, which reads start when the result arrives to
        // choose between replacing and appending, so start must still hold the requested page at
        // that time.
        request.start = start;
        getMyAssetsListUseCase.getMyAssetsList(request);
    }

}
