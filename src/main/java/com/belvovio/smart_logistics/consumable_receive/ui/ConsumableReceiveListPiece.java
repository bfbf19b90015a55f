/*
 * Shows consumable apply records as a paged list in a pull-to-refresh RecyclerView, and opens a
 * detail piece or an apply piece from it. onCreateView runs initView, then initData, then
 * initListener: initData sets up the use case and asks for page 1, and initListener wires refresh,
 * load-more, item clicks and the add button. The callbacks share two pieces of state.
 * request.start is the page the output port is answering for, and haveMoreData is the last
 * response's hasNextPage. succeed replaces the list for page 1 and appends for later pages, while
 * failed rolls back request.start. Any OK result from a pushed piece reloads from page 1.
 */
package com.belvovio.smart_logistics.consumable_receive.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.consumable_receive.adapter.ConsumableReceiveAdapter;
import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.dto.ConsumableApplyDtos;
import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.gateway.HttpGetConsumeApplyListGateway;
import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor.GetConsumeApplyListOutputPort;
import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor.GetConsumeApplyListRequest;
import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor.GetConsumeApplyListUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Date;

public class ConsumableReceiveListPiece extends GuiPiece {
    /**
     * Starts false, so a load-more gesture before the first successful response only shows a toast
     * and sends no request.
     */
    private boolean haveMoreData = false;
    private ImageView layout_header_home;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private TextView tv_consumable_receive_list_currendate;
    private String title;
    private SmartRefreshLayout srl_consumable_receive_list_piece;
    private RecyclerView rv_consumable_receive_list_piece;
    private ConsumableReceiveAdapter adapter;
    private TextView tv_consumable_receive_list_add;
    private GetConsumeApplyListRequest request;
    private GetConsumeApplyListUseCase getConsumeApplyListUseCase;
    private LoadingDialog loadingDialog;
    /**
     * Not read here except to be handed unchanged to the detail and apply pieces.
     */
    private int typeFlag;

    public ConsumableReceiveListPiece(String title, int typeFlag) {
        this.title = title;
        this.typeFlag = typeFlag;
    }

    @Override
    public int layout() {
        return R.layout.consumable_receive_list_piece;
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
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below it.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_consumable_receive_list_currendate = findViewById(R.id.tv_consumable_receive_list_currendate);
        srl_consumable_receive_list_piece = findViewById(R.id.srl_consumable_receive_list_piece);
        rv_consumable_receive_list_piece = findViewById(R.id.rv_consumable_receive_list_piece);
        tv_consumable_receive_list_add = findViewById(R.id.tv_consumable_receive_list_add);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_consumable_receive_list_piece.setLayoutManager(linearLayoutManager);
        rv_consumable_receive_list_piece.setHasFixedSize(true);
        adapter = new ConsumableReceiveAdapter(new ArrayList<>());
        // The footer view stays attached whatever the data holds.
        adapter.addFooterView(new CommonEmptyView(getContext()));
        rv_consumable_receive_list_piece.setAdapter(adapter);
        // The adapter shows this view when the list it is given is empty.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    private void initData() {
        tv_consumable_receive_list_currendate.setText(TimeUtil.stampToDateStr(new Date().getTime()));

        request = new GetConsumeApplyListRequest();
        getConsumeApplyListUseCase = new GetConsumeApplyListUseCase(new HttpGetConsumeApplyListGateway(), new GetConsumeApplyListOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is made and pushed onto box 0 on each request; succeed and failed
                // remove whichever dialog this field holds last.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ConsumableApplyDtos response) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                // A null response does not say whether a refresh or a load-more is pending, so
                // both are finished.
                if (adapter == null || response == null) {
                    srl_consumable_receive_list_piece.finishRefresh(true);
                    srl_consumable_receive_list_piece.finishLoadMore(true);
                    return;
                }

                haveMoreData = response.hasNextPage;
                // A value of 1 or less means this answers a refresh or the first load. The list is
                // replaced, and the no-more-data state is cleared so load-more works again after
                // an earlier last page.
                if (request.start <= 1) {
                    adapter.setList(response.list);
                    srl_consumable_receive_list_piece.finishRefresh(true);
                    srl_consumable_receive_list_piece.setNoMoreData(false);
                } else {
                    adapter.addData(response.list);
                    srl_consumable_receive_list_piece.finishLoadMore(true);
                }

                // For example, if page 3 returns hasNextPage false, its items are appended and the
                // footer switches to its no-more-data state.
                if (!haveMoreData) {
                    srl_consumable_receive_list_piece.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                if (request.start <= 1) {
                    srl_consumable_receive_list_piece.finishRefresh();
                } else {
                    srl_consumable_receive_list_piece.finishLoadMore();
                    // getConsumeApplyList already advanced request.start before the request
                    // failed. Stepping it back means the next load-more asks for the same page
                    // again: a failed page 3 leaves start at 2, and the retry requests 3.
                    request.start = request.start - 1;
                }

                Logs.get().e("请求耗材领用数据失败：" + message);
                ToastUtil.showNormalToast(getContext(), "请求耗材领用数据失败：" + message);
            }
        });

        getConsumeApplyList(1);
    }

    /**
     * The page number is stored in the shared request before the call because succeed and failed
     * read request.start to decide between replacing, appending or rolling back.
     */
    private void getConsumeApplyList(int start) {
        request.start = start;
        getConsumeApplyListUseCase.getConsumeApplyList(request);
    }

    private void initListener() {
        srl_consumable_receive_list_piece.setOnRefreshListener(refreshLayout -> {
            // Clearing the flag stops a load-more during the refresh from asking for a later page.
            // The refresh's response sets the flag again.
            haveMoreData = false;
            getConsumeApplyList(1);
        });

        srl_consumable_receive_list_piece.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // The next page is one past the last requested, e.g. after page 2 this asks for 3.
                getConsumeApplyList(request.start + 1);
            } else {
                srl_consumable_receive_list_piece.finishLoadMore();
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        });

        // The lambda's own adapter parameter shadows the field, so the record is read through
        // ConsumableReceiveListPiece.this.adapter. Only a Result.OK from the detail piece reloads
        // from page 1.
        adapter.setOnItemClickListener((adapter, view, position) -> Boxes.getInstance().getBox(0).add(new ConsumableReceiveDetailPiece(typeFlag, ConsumableReceiveListPiece.this.adapter.getData().get(position)), (result, piece) -> {
            if (result == Result.OK) {
                getConsumeApplyList(1);
            }
        }));

        // Registered with an empty body, so detail clicks do nothing here.
        adapter.setOnDetailItemClickListnenr(position -> {});

        // Opens the apply piece with this list's typeFlag. On Result.OK it shows a toast piece and
        // reloads from page 1 so the new entry appears.
        tv_consumable_receive_list_add.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new ConsumableReceiveApplyPiece(typeFlag), (result, piece) -> {
                if (result == Result.OK) {
                    Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
                    getConsumeApplyList(1);
                }
            });
        });
    }
}
