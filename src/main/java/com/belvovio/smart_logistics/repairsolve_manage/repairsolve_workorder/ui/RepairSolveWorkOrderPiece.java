/*
 * Shows a paged, pull-to-refresh list of repair work orders, filtered by order id and status; type
 * 0 or 1 chooses which statuses are offered and queried. Refresh, search and a detail page that
 * returns OK reload page 1 through getRepairWorkOrderList, which builds a request and hands it to
 * the use case; load-more asks for the next page. The output port callbacks run on the UI
 * executor. They show and remove a loading dialog, replace or append the adapter data depending on
 * start, and record whether more pages exist. The requesting flag stops a second request from
 * being sent while one is pending.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.cardadapter.dto.RepairWorkOrderDto;
import com.belvovio.cardadapter.dto.RepairWorkOrderStatusEnum;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.entity.SelectItemEntity;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.adapter.RepairSolveWorkOrderAdapter;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.gateway.HttpGetRepairSolveWorkOrderGateway;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor.GetRepairSolveWorkOrderOutputPort;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor.GetRepairSolveWorkOrderRequest;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor.GetRepairSolveWorkOrderUseCase;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder_detail.ui.RepairSolveWorkorderDetailPiece;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 解决人维修工单管理页面
 */
public class RepairSolveWorkOrderPiece extends GuiPiece {
	// 刷新控件
	private SmartRefreshLayout srl_repairaudit_workorder_piece;
	private TextView tv_repairaudit_workorder_piece_orderstatus;
	private RecyclerView rv_repairaudit_workorder_piece;
	private Button btn_repairaudit_workorder_piece_search;
	private RepairCommonAdapterEmptyView emptyView;
	private EditText et_repairaudit_workorder_piece_orderid;
	private LinearLayout ll_repairaudit_workorder_piece_orderstatus;

	private LoadingDialog loadingDialog;

	private RepairSolveWorkOrderAdapter repairSolveWorkOrderAdapter;
	/**
	 * The backing list handed to the adapter; item clicks read the order id from it by position.
	 */
	private List<RepairWorkOrderDto> repairWorkOrderDtoList = new ArrayList<>();


	private GetRepairSolveWorkOrderUseCase getRepairWorkOrderUseCase;
	private HttpGetRepairSolveWorkOrderGateway httpGetRepairSolveWorkOrderGateway;

	/**
	 * The page most recently requested; the callbacks compare it with 1 to choose between
	 * replacing and appending, and load-more asks for start + 1.
	 */
	private int start = 1;
	private int limit = 10;
	/**
	 * True from the moment a request is sent until succeed() or failed() is called for it.
	 */
	private boolean requesting = false;
	/**
	 * Set from hasNextPage on each successful load and cleared on pull-to-refresh; load-more sends
	 * a request only while it is true.
	 */
	private boolean haveMoreData = false;

	/**
	 * Options for the status picker; entry 0 is the 全部 item with value -1.
	 */
	private List<SelectItemEntity> orderStatusList = new ArrayList<>();
	/**
	 * Comma-separated status values sent as request.statusStr, rebuilt by initQueryStatus before
	 * every request.
	 */
	private String statusStr;
	/**
	 * The position in orderStatusList picked by the user; 0 means all statuses of the current
	 * type.
	 */
	private int selectedOrderStatusIndex = 0;
	private int type = 0;//0:消缺工单；1：工单查询

	public RepairSolveWorkOrderPiece(int type) {
		this.type = type;
	}

	@Override
	public int layout() {
		return R.layout.repairaudit_workorder_piece;
	}

	@Override
	public boolean back() {
		return true;
	}

	@Override
	public void onCreateView(ViewGroup parent, Context context) {
		super.onCreateView(parent, context);

		// initView must run first: initData sends the first request, which reads the order id
		// field, and initListener attaches listeners to the views and the adapter that initView
		// creates.
		initView();

		initData();

		initListener();

	}

	/**
	 * Builds statusStr from the selected option. With index 0 it joins the status indexes of the
	 * type's default set, so type 0 gives "<WAITORDER>,<WAITREPAIR>" and type 1 joins three
	 * statuses. Any other index sends only that option's value. For a type other than 0 or 1,
	 * statusStr is left as it was.
	 */
	private void initQueryStatus(){
		//消缺工单：待接单+待报修

		//工单查询：
		//全部：已报修+维修完毕+结单
		//其他：具体状态
		if (type == 0){
			//消缺工单
			if (selectedOrderStatusIndex == 0){
				statusStr = (int) RepairWorkOrderStatusEnum.WAITORDER.getIndex()+","+(int) RepairWorkOrderStatusEnum.WAITREPAIR.getIndex();
			}else{
				// Index 0 never reaches this branch, so the -1 of the 全部 entry is never sent.
				statusStr = ""+orderStatusList.get(selectedOrderStatusIndex).value;
			}
		}else if (type == 1){
			//工单查询：
			if (selectedOrderStatusIndex == 0){
				statusStr = (int) RepairWorkOrderStatusEnum.WAITFIX.getIndex()+","+(int) RepairWorkOrderStatusEnum.DONEREPAIR.getIndex()+","+(int) RepairWorkOrderStatusEnum.FINISHED.getIndex();
			}else{
				statusStr = ""+orderStatusList.get(selectedOrderStatusIndex).value;
			}
		}
	}

	private void initView() {
		srl_repairaudit_workorder_piece = (SmartRefreshLayout) findViewById(R.id.srl_repairaudit_workorder_piece);
		rv_repairaudit_workorder_piece = (RecyclerView) findViewById(R.id.rv_repairaudit_workorder_piece);
		et_repairaudit_workorder_piece_orderid = (EditText) findViewById(R.id.et_repairaudit_workorder_piece_orderid);
		ll_repairaudit_workorder_piece_orderstatus = (LinearLayout) findViewById(R.id.ll_repairaudit_workorder_piece_orderstatus);
		tv_repairaudit_workorder_piece_orderstatus = (TextView) findViewById(R.id.tv_repairaudit_workorder_piece_orderstatus);
		btn_repairaudit_workorder_piece_search = (Button) findViewById(R.id.btn_repairaudit_workorder_piece_search);

		//RecyclerView相关
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		rv_repairaudit_workorder_piece.setLayoutManager(linearLayoutManager);
		//设置固定大小
		rv_repairaudit_workorder_piece.setHasFixedSize(true);
		repairSolveWorkOrderAdapter = new RepairSolveWorkOrderAdapter(repairWorkOrderDtoList);
		rv_repairaudit_workorder_piece.setAdapter(repairSolveWorkOrderAdapter);
		// Built once and reused as a footer whenever the loaded list is empty.
		emptyView= new RepairCommonAdapterEmptyView(getContext(),"暂无工单");
	}
	private void initData() {
		// Mirrors this.type for 0 and 1; any other value reaches the gateway as 0, so a piece
		// created with type 2 queries as type 0.
		int type = 0;//0:消缺工单；1：工单查询

		if (this.type == 0){
			//消缺工单
			type = 0;
		}else if (this.type == 1){
			//工单查询：
			type = 1;
		}

		httpGetRepairSolveWorkOrderGateway = new HttpGetRepairSolveWorkOrderGateway(HttpTools.getInstance().getHttpTool(),type);
		// Network work runs on the network executor and every output port callback runs on the UI
		// executor, so the callbacks may touch views directly.
		getRepairWorkOrderUseCase = new GetRepairSolveWorkOrderUseCase(httpGetRepairSolveWorkOrderGateway,
				ExecutorProvider.getInstance().networkExecutor(),
				ExecutorProvider.getInstance().uiExecutor(),
				new GetRepairSolveWorkOrderOutputPort() {
					@Override
					public void startRequesting() {
						// A new dialog is created for each request, and the field keeps only the
						// latest one; succeed, failed and onDestroy remove it.
						loadingDialog = new LoadingDialog("正在加载数据");
						Boxes.getInstance().getBox(0).add(loadingDialog);
					}

					@Override
					public void succeed(RepairWorkOrderDtos repairWorkOrderDtos) {
						// Cleared before anything else, so the flag is released even when the data
						// below is null.
						requesting = false;
						//结束加载对话框
						if (loadingDialog!=null){
							Boxes.getInstance().getBox(0).remove(loadingDialog);
						}

						//判空
						if (repairSolveWorkOrderAdapter!=null&&repairWorkOrderDtos!=null){

							haveMoreData = repairWorkOrderDtos.hasNextPage;
							//初始化返回值列表
							if(start<=1){
								// Page 1 replaces the list, for example after a search; a later
								// page, such as page 3 from load-more, is appended below the rows
								// already shown.
								repairSolveWorkOrderAdapter.setList(repairWorkOrderDtos.list);
								srl_repairaudit_workorder_piece.finishRefresh(true);
								//noMoreData本来是false，但是在刷新的时候可能设置成了true，这里还原回来
								srl_repairaudit_workorder_piece.setNoMoreData(false);
							}else{
								repairSolveWorkOrderAdapter.addData(repairWorkOrderDtos.list);
								srl_repairaudit_workorder_piece.finishLoadMore(true);
							}

							// When no page follows, the footer switches to the no-more-data state,
							// and it stays there until a page 1 result resets it.
							if (!haveMoreData){
								//加载完毕
								srl_repairaudit_workorder_piece.finishLoadMoreWithNoMoreData();
							}

							// Footers are cleared each time, so the empty view is never added
							// twice; it is added back only when the whole list, not just this
							// page, is empty.
							repairSolveWorkOrderAdapter.removeAllFooterView();
							//如果数据为空就添加缺省视图
							if (repairSolveWorkOrderAdapter.getData().size()==0){
								repairSolveWorkOrderAdapter.addFooterView(emptyView);
							}

						}
					}

					@Override
					public void failed(String message) {
						// Released before the UI work, so a later refresh, search or load-more can
						// send again.
						requesting = false;
						Logs.get().e("请求报修管理工单数据失败："+message);
						if (loadingDialog!=null){
							Boxes.getInstance().getBox(0).remove(loadingDialog);
						}
						//关闭下拉刷新
						if (start<=1) {
							// Only the animation for the page that failed is stopped; on a page 1
							// failure the list keeps its previous rows.
							srl_repairaudit_workorder_piece.finishRefresh();
						}else {
							srl_repairaudit_workorder_piece.finishLoadMore();
							// The page was not loaded, so the next load-more asks for it again.
							start--;
						}

						ToastCompat.makeText(getContext(),"获取报修管理工单数据失败："+message,Toast.LENGTH_LONG).show();
					}
				});
		//刷新数据
		getRepairWorkOrderList(1);

		//初始化筛选项
		if (this.type == 0){
			//消缺工单：待接单+待报修
			orderStatusList.add(new SelectItemEntity("全部",-1));
			// The options are added after the first request is sent; that request is unaffected
			// because index 0 builds statusStr without reading this list. The order matters,
			// because the picker position is used as the list index.
			orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.WAITORDER.toString(),Integer.valueOf(RepairWorkOrderStatusEnum.WAITORDER.getIndex())));
			orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.WAITREPAIR.toString(),Integer.valueOf(RepairWorkOrderStatusEnum.WAITREPAIR.getIndex())));

		}else{
			//工单查询：已报修+维修完毕+结单
			orderStatusList.add(new SelectItemEntity("全部",-1));
			orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.WAITFIX.toString(),Integer.valueOf(RepairWorkOrderStatusEnum.WAITFIX.getIndex())));
			orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.DONEREPAIR.toString(),Integer.valueOf(RepairWorkOrderStatusEnum.DONEREPAIR.getIndex())));
			orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.FINISHED.toString(),Integer.valueOf(RepairWorkOrderStatusEnum.FINISHED.getIndex())));
		}
	}

	private void initListener() {
		srl_repairaudit_workorder_piece.setOnRefreshListener(refreshLayout -> {
			// Cleared so that load-more stays inactive until the page 1 answer reports
			// hasNextPage.
			haveMoreData = false;
			//刷新加载第一页
			getRepairWorkOrderList(1);
		});

		srl_repairaudit_workorder_piece.setOnLoadMoreListener(refreshLayout -> {
			if (haveMoreData) {
				// Asks for the page after the last one requested; for example, after page 2 it
				// asks for page 3.
				getRepairWorkOrderList(start + 1);
			} else {
				// Stops the load-more animation started by the swipe, since no request is sent.
				srl_repairaudit_workorder_piece.finishLoadMore();
				ToastCompat.makeText(getContext(),"没有更多数据了",Toast.LENGTH_SHORT).show();
			}
		});

		repairSolveWorkOrderAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
				// Opens the detail page for the tapped order; a result of Result.OK reloads page 1
				// so that changes made there appear.
				Boxes.getInstance().getBox(0).add(new RepairSolveWorkorderDetailPiece(repairWorkOrderDtoList.get(position).orderId
				), (result, piece) -> {
					if (result == Result.OK){
						//详情页返回成功，刷新列表
						getRepairWorkOrderList(1);
					}
				});
			}
		});

		ll_repairaudit_workorder_piece_orderstatus.setOnClickListener(v->{
			pickerOrderStatus();
		});

		btn_repairaudit_workorder_piece_search.setOnClickListener(v->{
			// Reloads page 1 with the current order id text and the selected status.
			getRepairWorkOrderList(1);
		});

	}

	/**
	 * Sends a request for page start, reading the order id field and the selected status at call
	 * time. If a request is pending, the call only stops the animation for the page asked for; for
	 * example, a second pull-to-refresh ends its spinner as failed and sends nothing.
	 */
	private void getRepairWorkOrderList(int start){
		// While a request is in flight the page number is kept, so its result is handled as sent.
		if (requesting) {
			if (start <= 1) {
				srl_repairaudit_workorder_piece.finishRefresh(false);
			} else {
				srl_repairaudit_workorder_piece.finishLoadMore(false);
			}
			return;
		}
		requesting = true;
		// Stored before sending, because the callbacks read this.start to choose between replacing
		// and appending.
		this.start = start;

		//给statusStr赋值
		initQueryStatus();

		GetRepairSolveWorkOrderRequest request = new GetRepairSolveWorkOrderRequest();

		request.statusStr = statusStr;
		request.start = start;
		request.limit = limit;
		// Empty text is sent as an empty string; the request's other user and status fields stay
		// null.
		request.orderId = et_repairaudit_workorder_piece_orderid.getText().toString();

		getRepairWorkOrderUseCase.getRepairWorkOrderList(request);
	}

	private void pickerOrderStatus() {

		OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
			// Only the selection and its label change here; the list is reloaded with it on the
			// next search, refresh or load-more.
			selectedOrderStatusIndex = options1;
			String tx = orderStatusList.get(options1).name;

			tv_repairaudit_workorder_piece_orderstatus.setText(tx);
		});
		// Opens the picker on the current choice.
		optionsPickerBuilder.setSelectOptions(selectedOrderStatusIndex);

		OptionsPickerView pvOptions = optionsPickerBuilder.setTitleText("选择工单状态")
				.setSubmitText("确定")//确定按钮文字
				.setCancelText("取消")//取消按钮文字
				.setTitleColor(getContext().getResources().getColor(R.color.textColor))//标题文字颜色
				.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))//取消按钮文字颜色
				.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))//确定按钮文字颜色
				.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))//设置选中项文字颜色
				.setContentTextSize(20)// 文字大小
				.setOutSideCancelable(true)//点击空白区域是否关闭
				.build();
		// The chosen position indexes orderStatusList directly, so the picker must show this same
		// list.
		pvOptions.setPicker(orderStatusList);
		pvOptions.show();
	}


	@Override
	public void onDestroy() {
		//结束加载对话框
		if (loadingDialog!=null){
			// Removes a loading dialog that may still be showing if the page is destroyed while a
			// request is pending.
			Boxes.getInstance().getBox(0).remove(loadingDialog);
		}

		remove();
		super.onDestroy();
	}
}
