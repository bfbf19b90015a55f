/*
 * Lists messages in a pull-to-refresh RecyclerView, pages through them, opens a detail piece for a
 * tapped item and offers a header button that calls readAll. This piece passes itself to both use
 * cases it builds, so their results come back through startRequesting, the two succeed methods and
 * failed. The shared index holds the page last asked for: refresh and the no-argument succeed
 * reset it to 1, load-more advances it, and failed steps it back after a failed load-more.
 * succeed(MessagesRespone) picks among empty view, end footer, replace and append by the page
 * number and size in the response.
 */
package com.belvovio.smart_logistics.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.message.gateway.GetMessagesGateway;
import com.belvovio.smart_logistics.message.gateway.ReadallGateway;
import com.belvovio.smart_logistics.message.interactor.GetMessagesOutputPort;
import com.belvovio.smart_logistics.message.interactor.ReadallOutputPort;
import com.belvovio.smart_logistics.message.respone.MessagesRespone;
import com.belvovio.smart_logistics.message.usecase.GetMessagesUsecase;
import com.belvovio.smart_logistics.message.usecase.ReadallUsecase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListPiece extends GuiPiece implements GetMessagesOutputPort, ReadallOutputPort {

    private GetMessagesGateway getMessagesGateway;
    private GetMessagesUsecase getMessagesUsecase;

    private LinearLayoutManager linearLayoutManager;

    private ImageView layout_header_home;

    private TextView layout_header_title, layout_header_textbtn;

    private RelativeLayout layout_header_back;

    private RecyclerView recyclerView;

    private MessageAdapter messageAdapter;

    private SmartRefreshLayout message_list_smartRefreshLayout;

    public List<MessagesRespone.MessageItem> messageEntityList = new ArrayList<>();

    private LoadingDialog loadingDialog;
    /**
     * Page number last requested; starts at 1 and is sent as-is to getMessages.
     */
    private int index = 1;
    // Set while a load-more is out, so that only its failure steps index back.
    private boolean loadingMore;

    private TextView nomore;

    private RepairCommonAdapterEmptyView emptyView;

    private ReadallGateway readallGateway;
    private ReadallUsecase readallUsecase;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(this.getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> {
            remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("消息通知");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        // The home button gets a listener but is then hidden, so that listener cannot fire while
        // it stays gone.
        layout_header_home.setVisibility(View.GONE);

        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("标记已读");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        // Built once here and reused as the end-of-list footer; succeed removes it on a non-empty
        // first page and re-adds it when a later page comes back empty.
        nomore = new TextView(getContext());
        nomore.setText("没有更多了");
        nomore.setPadding(20, 20, 20, 20);
        nomore.setGravity(Gravity.CENTER);

        layout_header_textbtn.setOnClickListener(view -> {
            // readallUsecase is assigned later in this method; the lambda reads the field at click
            // time, so it is set by then.
            readallUsecase.readAll();
        });

        emptyView = new RepairCommonAdapterEmptyView(getContext(), "暂无数据");

        message_list_smartRefreshLayout = findViewById(R.id.message_list_smartRefreshLayout);
        recyclerView = findViewById(R.id.message_list_recyclerview);
        messageAdapter = new MessageAdapter(messageEntityList);

        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(messageAdapter);

        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Adds a detail piece for the tapped position to box 0, the same box the loading
                // dialog uses.
                Boxes.getInstance().getBox(0).add(new MessageDetailPiece(messageEntityList.get(position)));
            }
        });

        message_list_smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull to refresh restarts from page 1, whatever page was last loaded.
            index = 1;
            getMessagesUsecase.getMessages(index);
        });

        message_list_smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Advanced before the request; failed steps it back when a load-more fails.
            index++;
            loadingMore = true;
            getMessagesUsecase.getMessages(index);
        });

        // Created only if absent, so a later onCreateView on the same piece reuses the existing
        // gateways and use cases.
        if (getMessagesGateway == null) {
            getMessagesGateway = new GetMessagesGateway();
        }
        if (getMessagesUsecase == null) {
            getMessagesUsecase = new GetMessagesUsecase(getMessagesGateway, this);
        }

        if (readallGateway == null) {
            readallGateway = new ReadallGateway();
        }
        if (readallUsecase == null) {
            readallUsecase = new ReadallUsecase(readallGateway, this);
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // Requests the page held in index, which is 1 on first show.
        getMessagesUsecase.getMessages(index);
    }


    @Override
    public int layout() {
        return R.layout.message_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void startRequesting() {
        // A new LoadingDialog is added to box 0 per request; each result callback removes the one
        // held in loadingDialog.
        loadingDialog = new LoadingDialog("请稍候");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed() {
        loadingDialog.remove();

        // Resets paging and requests page 1 again, so the next succeed(MessagesRespone) takes a
        // first-page branch.
        index = 1;
        getMessagesUsecase.getMessages(index);
    }

    @Override
    public void succeed(MessagesRespone messagesRespone) {
        loadingDialog.remove();
        // Any page result ends a pending load-more, so a later failed won't step index back for
        // it.
        loadingMore = false;
        // Branches on the response's pageNum and size, not on index. For example pageNum 1 with
        // size 0 shows emptyView and turns load-more off; pageNum 3 with size 0 shows the nomore
        // footer and stops further load-more.
        if (messagesRespone.pageNum == 1 && messagesRespone.size == 0) {
            messageAdapter.setEmptyView(emptyView);
            message_list_smartRefreshLayout.setEnableLoadMore(false);
            message_list_smartRefreshLayout.finishRefresh();
        } else if (messagesRespone.pageNum != 1 && messagesRespone.size == 0) {
            // Clearing footers first keeps nomore from being added twice.
            messageAdapter.removeAllFooterView();
            messageAdapter.addFooterView(nomore);
            messageAdapter.notifyDataSetChanged();
            message_list_smartRefreshLayout.finishLoadMore();
            message_list_smartRefreshLayout.setEnableLoadMore(false);
        } else if (messagesRespone.pageNum == 1 && messagesRespone.size != 0) {
            // A non-empty first page drops any end footer and re-enables the load-more that an
            // empty or final page turned off.
            messageAdapter.removeFooterView(nomore);
            messageAdapter.setList(messagesRespone.list);
            messageAdapter.notifyDataSetChanged();
            message_list_smartRefreshLayout.setEnableLoadMore(true);
            message_list_smartRefreshLayout.finishRefresh();
        } else {
            // Later pages with items are appended; load-more stays enabled for the next page.
            messageAdapter.addData(messagesRespone.list);
            messageAdapter.notifyDataSetChanged();
            message_list_smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void failed(String errorMessage) {
        loadingDialog.remove();
        // page 1 is requested by a refresh, later pages by load-more
        if(index == 1)
            message_list_smartRefreshLayout.finishRefresh();
        else {
            // Example: a load-more moves index from 2 to 3; if it fails, index returns to 2 so the
            // next load-more asks for page 3 again.
            if (loadingMore)
                index--;
            message_list_smartRefreshLayout.finishLoadMore();
        }
        // Cleared on every failure so the flag never outlives the request it marked.
        loadingMore = false;
        Toast.makeText(this.getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }
}
