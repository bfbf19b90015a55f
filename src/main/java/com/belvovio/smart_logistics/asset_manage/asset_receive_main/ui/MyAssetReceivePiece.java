/*
 * A GuiPiece screen that lists the user's asset applications of one apply type (typeFlag), with
 * pull-to-refresh and paged load-more. initData builds the shared request and a use case that runs
 * on the network executor and reports on the UI executor. getMyAssetReceiveData writes the page
 * and type into that request and starts a fetch. The output port then replaces the list for page 1
 * or appends for later pages, and stores hasNextPage in haveMoreData. The request's start field is
 * shared state: the output port reads it to tell refresh from load-more and steps it back on
 * failure. Opening the detail or apply piece reloads page 1 when it closes with Result.OK.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.gateway.HttpNotifyApprovalGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor.NotifyApprovalOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor.NotifyApprovalUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.ui.AssetReceiveApplyPiece;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.ui.MyAssetReceiveDetailPiece;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.adapter.MyAssetReceiveAdapter;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.HttpGetMyAssetReceiveGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDtos;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor.MyAssetReceiveOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor.MyAssetReceiveRequest;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor.MyAssetReceiveUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class MyAssetReceivePiece extends GuiPiece {
    //标志位，1：领用，否则为借用
    private int typeFlag;
    private SmartRefreshLayout srl_asset_my_receive_piece;
    private RecyclerView rv_asset_my_receive_piece;
    private TextView tv_asset_my_receive_add;
    
    private MyAssetReceiveAdapter myAssetReceiveAdapter;
    /**
     * Handed to the adapter as its initial data. The item click handler indexes into it by
     * position.
     */
    private List<MyAssetReceiveDto> myAssetReceiveList = new ArrayList<>();
    /**
     * Mirrors the last page's hasNextPage and is reset to false on each pull-to-refresh.
     */
    private boolean haveMoreData = false;

    private HttpGetMyAssetReceiveGateway httpGetMyAssetReceiveGateway;
    private MyAssetReceiveUseCase myAssetReceiveUseCase;
    /**
     * Shared by both output ports. Each startRequesting overwrites it, and succeed or failed
     * removes whichever dialog it holds at that moment.
     */
    private LoadingDialog loadingDialog;
    //我的领用或租借的请求体
    private MyAssetReceiveRequest request;
    
    /**
     * Sends the approval reminder and reports through the anonymous port built in initData.
     */
    private NotifyApprovalUseCase notifyApprovalUseCase;

    /**
     * A typeFlag of 1 selects receive (领用); any other value selects borrow (借用). The value drives
     * the add-button label, the request's applyType and the child pieces.
     */
    public MyAssetReceivePiece(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    @Override
    public int layout() {
        return R.layout.asset_my_receive_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup rootView, Context context) {
        super.onCreateView(rootView, context);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        srl_asset_my_receive_piece = (SmartRefreshLayout) findViewById(R.id.srl_asset_my_receive_piece);
        rv_asset_my_receive_piece = (RecyclerView) findViewById(R.id.rv_asset_my_receive_piece);
        tv_asset_my_receive_add = (TextView) findViewById(R.id.tv_asset_my_receive_add);
        
        // The add-button label follows typeFlag: 1 gives the receive label and anything else the
        // borrow label.
        tv_asset_my_receive_add.setText(typeFlag == 1 ? "+ 领用申请" : "+ 借用申请");
        
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //设置列表方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_asset_my_receive_piece.setLayoutManager(linearLayoutManager);
        rv_asset_my_receive_piece.setHasFixedSize(true);
        myAssetReceiveAdapter = new MyAssetReceiveAdapter(myAssetReceiveList);
        // A CommonEmptyView footer sits under the rows, and the RepairCommonAdapterEmptyView set
        // below appears when the data list is empty.
        myAssetReceiveAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_asset_my_receive_piece.setAdapter(myAssetReceiveAdapter);
        myAssetReceiveAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));

    }

    private void initData() {
        request = new MyAssetReceiveRequest();
        httpGetMyAssetReceiveGateway = new HttpGetMyAssetReceiveGateway(HttpTools.getInstance().getHttpTool());
        // myAssetReceiveOutputPort is declared at the end of the class. Its field initializer runs
        // at construction, so it is already set when this line passes it in.
        myAssetReceiveUseCase = new MyAssetReceiveUseCase(
                httpGetMyAssetReceiveGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                myAssetReceiveOutputPort
        );
        // The first load asks for page 1, which the output port treats as a refresh and so
        // replaces the list.
        getMyAssetReceiveData(1);

        notifyApprovalUseCase = new NotifyApprovalUseCase(
                new HttpNotifyApprovalGateway(),
                new NotifyApprovalOutputPort() {
                    @Override
                    public void startRequesting() {
                        // The reminder's loading dialog replaces any dialog reference held from a
                        // list fetch.
                        loadingDialog = new LoadingDialog("正在提交数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // Success removes the dialog and shows a "submitted" toast piece.
                        Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
                    }

                    @Override
                    public void failed(String errorMessage) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // Failure shows a normal toast with the server message appended.
                        ToastUtil.showNormalToast(getContext(), "提醒审批失败：" + errorMessage);
                    }
                });
    }
    
    /**
     * Mutates the shared request instead of building a new one. For example, pageNum 3 with
     * typeFlag 1 posts start=3, applyType=1 and the default limit of 10.
     */
    private void getMyAssetReceiveData(int pageNum){
        request.start = pageNum;
        request.applyType = typeFlag;
        myAssetReceiveUseCase.getMyAssetReceiveList(request);
    }

    private void initListener() {
        srl_asset_my_receive_piece.setOnRefreshListener(refreshLayout -> {
            // haveMoreData is cleared before page 1 is asked for, so a load-more during the
            // refresh is turned away until the new page's hasNextPage arrives.
            haveMoreData = false;
            getMyAssetReceiveData(1);
        });
        srl_asset_my_receive_piece.setOnLoadMoreListener(refreshLayout -> {
            // The next page is the last requested page plus one: after page 2 this asks for page
            // 3. With no more data the load-more spinner is stopped at once and a toast is shown.
            if(haveMoreData){
                getMyAssetReceiveData(request.start+1);
            } else  {
                srl_asset_my_receive_piece.finishLoadMore();
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        });
        
        myAssetReceiveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Boxes.getInstance().getBox(0).add(
                        new MyAssetReceiveDetailPiece(typeFlag, myAssetReceiveList.get(position)),(result, piece) -> {
                            if(result == Result.OK){
                                getMyAssetReceiveData(1);
                            }
                        }
                ); 
            }
        });
        
        myAssetReceiveAdapter.setOnDetailItemClickListnenr(new MyAssetReceiveAdapter.OnDetailItemClickListnenr() { 
            @Override
            public void onDetailItemClick(int pos) {
                // The reminder is keyed by the tapped item's numeric id, sent as a string.
                notifyApprovalUseCase.notifyApproval("" + myAssetReceiveAdapter.getItem(pos).id);
            }
        });
        
        tv_asset_my_receive_add.setOnClickListener(v -> {
            // A successful apply shows a toast and reloads from page 1, so the new application
            // appears at the top of the refreshed list.
            Boxes.getInstance().getBox(0).add(new AssetReceiveApplyPiece(typeFlag),(result, piece) -> {
                if(result == Result.OK){
                    Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
                    getMyAssetReceiveData(1);
                }
            });

        });
    }

    /**
     * Runs on the UI executor because the use case posts every callback there, which lets it touch
     * views and the adapter directly.
     */
    private MyAssetReceiveOutputPort myAssetReceiveOutputPort = new MyAssetReceiveOutputPort() {
        @Override
        public void startRequesting() {
            // A new loading dialog is added to box 0 for every fetch, refresh and load-more alike.
            loadingDialog = new LoadingDialog("正在加载数据");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(MyAssetReceiveDtos myAssetReceiveDtos) {
            if (loadingDialog != null) {
                loadingDialog.remove();
            }

            if (myAssetReceiveAdapter != null && myAssetReceiveDtos != null) {
                haveMoreData = myAssetReceiveDtos.hasNextPage;
                // A start of 1 or less means a refresh or the first load, so the rows are
                // replaced. Any later page is appended to the rows already shown.
                if (request.start <= 1) {
                    myAssetReceiveAdapter.setList(myAssetReceiveDtos.list);
                    srl_asset_my_receive_piece.finishRefresh(true);
                    // Re-enables load-more after an earlier last page had switched it to the
                    // no-more-data state.
                    srl_asset_my_receive_piece.setNoMoreData(false);
                } else {
                    myAssetReceiveAdapter.addData(myAssetReceiveDtos.list);
                    srl_asset_my_receive_piece.finishLoadMore(true);
                }

                // On the last page the footer switches to no-more-data, and this also applies when
                // page 1 is the only page.
                if (!haveMoreData) {
                    srl_asset_my_receive_piece.finishLoadMoreWithNoMoreData();
                }
            } else {
                // Null data arrives when the gateway reported success without a page. Both
                // indicators are finished so neither spinner stays running.
                srl_asset_my_receive_piece.finishRefresh(true);
                srl_asset_my_receive_piece.finishLoadMore(true);
            }
        }

        @Override
        public void failed(String errorMessage) {
            Logs.get().e("请求资产数据失败：" + errorMessage);
            if (loadingDialog != null) {
                loadingDialog.remove();
            }
            // Only the indicator that matches the failed request is stopped: refresh for page 1,
            // load-more for later pages.
            if(request.start <= 1){
                srl_asset_my_receive_piece.finishRefresh();
            }else {
                srl_asset_my_receive_piece.finishLoadMore();
                // Step back so the next load-more asks for the failed page again.
                request.start--;
            }
            // The message may be null on the exception path, in which case the toast text ends
            // with "null".
            ToastCompat.makeText(getContext(), "请求资产数据失败：" + errorMessage, Toast.LENGTH_LONG).show();
        }
    };
}
