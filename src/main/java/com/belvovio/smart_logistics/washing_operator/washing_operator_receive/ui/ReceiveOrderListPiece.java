/*
 * Shows a pageable, pull-to-refresh list of washing orders for the operator and lets them receive
 * clothes for one order or for several selected ones. Every list load goes through
 * getOperatorList, which writes the page number into the shared request and hands it to the list
 * use case. The list output port then either replaces the list or appends to it, based on that
 * same request.start. Receive actions go through ReceiveClothesUseCase after a confirmation
 * dialog, and a successful receive reloads page 1. Selection checkboxes feed refreshButton, which
 * rebuilds the comma-separated selectedOrderIds used by the batch button.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.ui;

import android.content.Context;
import android.text.TextUtils;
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
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.view.MyAssetReceiveAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.washing_operator.filter.WashingOperatorFilterPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.adapter.ReceiveOrderListAdapter;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.gateway.HttpGetOperatorOrderListGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListRequest;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.gateway.HttpReceiveClothesGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.interactor.ReceiveClothesOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.interactor.ReceiveClothesUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

public class ReceiveOrderListPiece extends GuiPiece {
    /** 订单类型*/
    private TextView tv_operator_receive_type;
    /**订单列表*/
    private SmartRefreshLayout srl_operator_receive;
    private RecyclerView rv_operator_receive;
    /**一键收衣 批量收衣*/
    private TextView  tv_operator_receive_batchreceive;
    /**筛选*/
    private TextView tv_operator_receive_filter;


    /**
     * Holds the loaded orders; its items carry the isSelected flags that refreshButton reads.
     */
    private ReceiveOrderListAdapter adapter;
    private GetOperatorOrderListUseCase getOperatorOrderListUseCase;

    /**
     * Shared query state holding the type, onlyReceive, filter fields and start page. The type
     * picker edits it in place, the filter screen replaces it, and the list output port reads
     * start to decide between replacing and appending.
     */
    GetOperatorOrderListRequest request;
    private ReceiveClothesUseCase receiveClothesUseCase;
    /**
     * Shared by both output ports. Each startRequesting creates a new dialog and overwrites this
     * reference, and the success or failure callback removes whichever dialog is held at that
     * moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * The index into this list is the picker index stored in selTypeIndex: 0 means all orders, and
     * 1 means only orders with the door pickup service.
     */
    private List<OptionItemEntity> typeList=new ArrayList<>();
    private int selTypeIndex =0;
    /**
     * Copied from hasNextPage of the last successful response; load-more only fetches the next
     * page while this is true.
     */
    private boolean haveMoreData = false;
    /**
     * Rebuilt by refreshButton as the selected ids joined by commas, for example "A,B". An empty
     * string means nothing is selected, which blocks the batch button.
     */
    private String selectedOrderIds ="";//已选订单的orderId

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first because initData immediately requests page 1, and that request's
        // callbacks use the adapter and the refresh layout. Listeners are attached last, once both
        // use cases exist.
        initView();
        initData();
        initAction();
    }

    @Override
    public int layout() {
        return R.layout.washing_operator_receive_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * 加载view
     */
    private void initView() {
        tv_operator_receive_type=findViewById(R.id.tv_operator_receive_type);

        srl_operator_receive=findViewById(R.id.srl_operator_receive);
        rv_operator_receive=findViewById(R.id.rv_operator_receive);
        tv_operator_receive_batchreceive=findViewById(R.id.tv_operator_receive_batchreceive);
        tv_operator_receive_filter=findViewById(R.id.tv_operator_receive_filter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_operator_receive.setLayoutManager(linearLayoutManager);
        rv_operator_receive.setHasFixedSize(true);
        // Starts empty; the first page arrives asynchronously after initData requests it.
        adapter=new ReceiveOrderListAdapter(new ArrayList<>());
        rv_operator_receive.setAdapter(adapter);

        MyAssetReceiveAdapterEmptyView myAssetReceiveAdapterEmptyView = new MyAssetReceiveAdapterEmptyView(getContext());
        adapter.setEmptyView(myAssetReceiveAdapterEmptyView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        request=new GetOperatorOrderListRequest();
        request.type=1;
        request.onlyReceive=false;
        //初始化订单类型列表
        typeList.add(new OptionItemEntity(0,"全部订单"));
        typeList.add(new OptionItemEntity(1,"只显示有上门收衣服务的订单"));
        // List results come back through this anonymous output port.
        getOperatorOrderListUseCase = new GetOperatorOrderListUseCase(new HttpGetOperatorOrderListGateway(), new GetOperatorOrderListOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求订单列表");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(WashingOrderMainDtos data) {
                if (loadingDialog != null ) {
                    loadingDialog.remove();
                }
                // A null payload leaves the list and the refresh indicators untouched; only the
                // dialog is removed.
                if (data != null) {
                    haveMoreData = data.hasNextPage;
                    // request.start still holds the page last passed to getOperatorList. Page 1 or
                    // lower therefore replaces the list, and any higher page appends to it.
                    if (request.start <= 1) {
                        adapter.setList(data.list);
                        // The list was replaced, so the selection summary and the button label are
                        // recomputed from the new items.
                        refreshButton();
                        srl_operator_receive.finishRefresh(true);
                        // Clears any earlier no-more-data state so that load-more works again
                        // after a refresh.
                        srl_operator_receive.setNoMoreData(false);
                    } else {
                        adapter.addData(data.list);
                        srl_operator_receive.finishLoadMore(true);
                    }
                    // When the server reports no next page, the footer is marked as exhausted on
                    // any page, page 1 included.
                    if (!haveMoreData) {
                        srl_operator_receive.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Both indicators are finished because the failure may belong to either a refresh
                // or a load-more.
                srl_operator_receive.finishRefresh(false);
                srl_operator_receive.finishLoadMore(false);
                // A failed load-more steps back, so the next one asks for the same page again.
                if (request.start > 1) {
                    request.start--;
                }
                ToastUtil.showNormalToast(getContext(),"请求订单列表失败："+message);
                Logs.get().e("请求订单列表失败："+message);
            }
        });
        //请求显示数据
        getOperatorList(1);
        //用于一键收衣 批量收衣
        receiveClothesUseCase = new ReceiveClothesUseCase(new HttpReceiveClothesGateway(), new ReceiveClothesOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog=new LoadingDialog("正在收衣");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if(loadingDialog!=null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(),"收衣成功");
                //收衣成功后重新拉取列表数据
                getOperatorList(1);
            }

            @Override
            public void failed(String message) {
                if(loadingDialog!=null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(),"请求收衣失败："+message);
                Logs.get().e("请求收衣失败："+message);
            }
        });
    }


    private void initAction() {
        //点击订单类型
        tv_operator_receive_type.setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), index -> {
                // Stores the picked index so the picker opens on it next time. Index 0 turns
                // onlyReceive off and any other index turns it on, and then page 1 is reloaded
                // with the new setting.
                selTypeIndex =index;
                tv_operator_receive_type.setText(typeList.get(index).itemName);
                if(selTypeIndex==0){
                    request.onlyReceive=false;
                }else{
                    request.onlyReceive=true;
                }
                getOperatorList(1);
            }, selTypeIndex, typeList,"请选择订单类型");
        });
        //刷新
        srl_operator_receive.setOnRefreshListener(refreshLayout -> {
            // Reset before reloading, so a load-more during the refresh only shows the
            // no-more-data toast until the new page 1 sets the flag again.
            haveMoreData = false;
            getOperatorList(1);
        });
        //加载
        srl_operator_receive.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Asks for the page after the last one requested; if that request fails, the
                // failure handler steps start back.
                getOperatorList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                // Stops the load-more spinner that the gesture started.
                srl_operator_receive.finishLoadMore();
            }
        });
        //每一项上的 点击事件
        adapter.setOnDetailItemClickListnenr(new ReceiveOrderListAdapter.OnItemButtonClickListnenr() {
            @Override
            public void onRadioButtonClick(int position, boolean isChecked) {
                // The flag lives on the item itself, so it is lost when a page-1 reload replaces
                // the items.
                adapter.getItem(position).isSelected = isChecked;
                refreshButton();
            }

            @Override
            public void onReceiveClick(int position) {
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("是否确定收衣？",2), (result, piece) -> {
                    if(result== Result.OK){
                        // The order id is looked up when OK is pressed, from whatever item is at
                        // that position at that time.
                        receiveClothesUseCase.receiveClothes(adapter.getItem(position).orderId);
                    }
                });
            }
        });
        //单个订单的点击事件
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // On OK the list is reloaded from page 1.
            Boxes.getInstance().getBox(0).add(new OperatorOrderDetailPiece(this.adapter.getItem(position).orderId), (result, piece) -> {
                if (result== Result.OK){
                    //详情页返回OK后，重新请求第一页数据
                    getOperatorList(1);
                }
            });
        });
        //批量收衣 的点击事件
        tv_operator_receive_batchreceive.setOnClickListener(v -> {
            // An empty id string means no order is selected, so no request is sent.
            if(TextUtils.isEmpty(selectedOrderIds)){
                ToastUtil.showNormalToast(getContext(),"请至少选择1个订单");
            }else{
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("是否确定批量收衣？",2), (result, piece) -> {
                    if(result== Result.OK){
                        // Sends the comma-joined ids as one string, for example "A,B".
                        receiveClothesUseCase.batchReceiveClothes(selectedOrderIds);
                    }
                });
            }
        });

        //筛选 的跳转事件
        tv_operator_receive_filter.setOnClickListener(v -> {
            // The filter screen receives the current request object. On success, the returned
            // object replaces it wholesale, including its onlyReceive value, and page 1 is
            // reloaded.
            Boxes.getInstance().getBox(0).add(new WashingOperatorFilterPiece(request), new ResultDataCallback<GetOperatorOrderListRequest>() {
                @Override
                public void onSucceed(GetOperatorOrderListRequest data) {
                    request=data;
                    getOperatorList(1);
                }

                // Failure, cancel and delete results leave the current request and the list
                // unchanged.
                @Override
                public void onFailed(Object error) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(GetOperatorOrderListRequest data) {

                }
            });
        });
    }

    /**
     * 根据选中的订单，刷新按钮文字
     */
    private void refreshButton(){
        // Rebuilt from scratch on each call, from the isSelected flags of every loaded item.
        selectedOrderIds ="";
        int goodsCount =0;
        for (WashingOrderMainDto mainDto:adapter.getData()){
            if (mainDto.isSelected){
                selectedOrderIds =selectedOrderIds +mainDto.orderId +",";
                // The button counts pieces, not orders: each selected order adds the num of every
                // one of its detail lines. For example, selecting order A (details 2 and 1) and
                // order B (detail 3) gives "A,B," and a count of 6, so the label reads 一键收衣(6件).
                for(WashingOrderDetailDto deto:mainDto.details){
                    goodsCount = goodsCount + deto.num;
                }
            }
        }
        if (goodsCount == 0){
            tv_operator_receive_batchreceive.setText("一键收衣");
        }else {
            // Drops the trailing comma added after the last id.
            selectedOrderIds = selectedOrderIds.substring(0,selectedOrderIds.length()-1);
            tv_operator_receive_batchreceive.setText("一键收衣"+"("+goodsCount+"件"+")");
        }
    }




    /**
     * 查询订单列表
     */
    final void getOperatorList(int start) {
        // Writes the page into the shared request before the call, because the list callbacks read
        // request.start when the response arrives to choose between replacing and appending.
        request.start = start;
        getOperatorOrderListUseCase.getOperatorOrderList(request);
    }

}
