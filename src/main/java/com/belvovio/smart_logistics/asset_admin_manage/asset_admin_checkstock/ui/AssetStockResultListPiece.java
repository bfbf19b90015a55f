/*
 * Shows one stock-check record's result rows as a paged list, filtered by a status chosen in a
 * picker, with pull-to-refresh and load-more. onCreateView must run initView, initData, setData
 * and listener in that order, because the load callbacks and click handlers use the views and
 * adapter that initView creates. The fields start and haveMoreData, with stockDtoList, tie each
 * request to its response: page 1 replaces the rows and later pages append to them. Rows open a
 * detail piece, and the header button opens a piece that adds a surplus entry; both trigger a
 * reload of page 1. The submit button collects three options from a dialog piece and sends them
 * with recordId through a use case whose presenter is this piece.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result.AssetStockResultDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result.AssetStockResultListAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result.AssetStockResultListRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result.GetAssetStockResultListGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result.GetAssetStockResultListUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result.GetAssetStockResultOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result.GetAssetStockResultResponse;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result.HttpGetAssetStockResultListGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.SubmitCheckResultPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.gateway.HttpSubmitCheckResultGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.interactor.SubmitCheckResultUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.ui.SubmitCheckResultPresenter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.ui.SubmitCheckResultView;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity.InstorageOrderTypeEntity;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产盘点结果列表
 */

public class AssetStockResultListPiece extends GuiPiece implements SubmitCheckResultView {
    private RelativeLayout layout_header_back;
    private TextView layout_header_textbtn;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private View llStockStatus;
    private TextView tvStockStatus;
    private SmartRefreshLayout srlAssetStockResult;
    private RecyclerView rvAssetStockResult;
    private AssetStockResultListAdapter assetStockResultListAdapter;
    /**
     * Page number of the last request, counted from 1. The success and failure callbacks read it
     * to tell a refresh from a load-more. For example, after page 2 has loaded, the next load-more
     * asks for page 3.
     */
    private int start = 1;
    /**
     * Rows asked for per page, sent as the request's limit.
     */
    private int limit = 10;
    private void listener() {

        // The page-1 reload runs for any result from the surplus piece, not only OK, so the list
        // is refreshed even when that piece is simply closed.
        layout_header_textbtn.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new AssetCreateSurplusPiece(recordId), new ResultCallback<GuiPiece>() {
            @Override
            public void onResult(Result result, GuiPiece piece) {
                getAssetStockResultList(1);
            }
        }));

        llStockStatus.setOnClickListener(v -> {
            // The picker index is used as the type id, because initData adds the options with ids
            // 0 to 4 in index order. typeToStockStatusConvert has to run before the reload, since
            // getAssetStockResultList reads stockStatus when it builds the request.
            OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v1) -> {
                selectedStatusIndex = options1;
                String tx = stateList.get(options1).typeName;
                tvStockStatus.setText(tx);
                typeToStockStatusConvert(selectedStatusIndex);
                getAssetStockResultList(1);
            });
            // Reopening the picker preselects the last confirmed option. It starts at -1 until the
            // user picks one.
            optionsPickerBuilder.setSelectOptions(selectedStatusIndex);
            optionsPickerBuilder.setTitleText("选择状态");
            optionsPickerBuilder.setSubmitText("确定").setCancelText("取消");
            optionsPickerBuilder.setTitleColor(getContext().getResources().getColor(R.color.textColor)).setCancelColor(getContext().getResources().getColor(R.color.textNormalColor)).setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary)).setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
            optionsPickerBuilder.setContentTextSize(20);
            optionsPickerBuilder.setOutSideCancelable(true);
            OptionsPickerView pvOptions = optionsPickerBuilder.build();
            pvOptions.setPicker(stateList);
            pvOptions.show();
        });

        // The position indexes stockDtoList directly, so the lookup relies on that list mirroring
        // the adapter's rows. The detail piece gets isComplete, and this list is reloaded only
        // when the detail piece reports OK.
        assetStockResultListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == -1)
                return;
            if (stockDtoList != null) {
                AssetStockResultDto assetStockResultDto = stockDtoList.get(position);
                if (assetStockResultDto != null) {
                    Boxes.getInstance().getBox(0).add(new AssetStockResultDetailPiece(assetStockResultDto, isComplete), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece piece) {
                            if (result == Result.OK) {
                                getAssetStockResultList(1);
                            }
                        }
                    });
                }
            }
        });
    }

    private TextView tvStockName;
    private TextView submitStockResult;

    private void setData() {
        tvStockName.setText(stockName);
    }


    private boolean isComplete;
    String recordId;
    /**
     * Last picker index confirmed by the user, or -1 before any choice.
     */
    private int selectedStatusIndex = -1;
    private List<InstorageOrderTypeEntity> stateList = new ArrayList<>();
    /**
     * Sent as checkStatus in every request. It stays empty until a status other than the first
     * option is chosen.
     */
    private String stockStatus = "";
    private String stockName;
    /**
     * Set only from a response's hasNextPage. While it is false, load-more just ends the spinner
     * without sending a request.
     */
    private boolean haveMoreData = false;
    /**
     * Used by both the list-loading callbacks and the submit presenter's showLoading and
     * hideLoading. Each show replaces this reference, so hide removes only the most recent dialog.
     */
    private LoadingDialog loadingDialog;


    private List<AssetStockResultDto> stockDtoList = new ArrayList<>();

    /**
     * Only stores the arguments. Views, use cases and the first load are set up later in
     * onCreateView.
     */
    public AssetStockResultListPiece(String recordId, String stockName, boolean isComplete) {
        this.recordId = recordId;
        this.stockName = stockName;
        this.isComplete = isComplete;
    }


    private void initData() {
        // Clearing first keeps the picker from showing each option twice if initData runs again.
        if (stateList != null) {
            stateList.clear();
        }
        stateList.add(new InstorageOrderTypeEntity(0, "全部"));
        stateList.add(new InstorageOrderTypeEntity(1, "待盘"));
        stateList.add(new InstorageOrderTypeEntity(2, "已盘"));
        stateList.add(new InstorageOrderTypeEntity(3, "盘盈"));
        stateList.add(new InstorageOrderTypeEntity(4, "盘亏"));

        stockDtoList = new ArrayList<>();

        // The gateway and list use case are created only once, so their callbacks stay bound to
        // this piece's fields. The submit use case below is rebuilt on every call.
        if (getAssetStockResultListGateway == null)
            getAssetStockResultListGateway = new HttpGetAssetStockResultListGateway(
                    HttpTools.getInstance().getHttpTool()
            );

        if (assetStockResultListUseCase == null) {
            assetStockResultListUseCase = new GetAssetStockResultListUseCase(
                    getAssetStockResultListGateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new GetAssetStockResultOutputPort() {
                        @Override
                        public void start() {
                            // Creating the dialog is posted to the UI executor because start() may
                            // run on the network side.
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog = new LoadingDialog("正在加载数据");
                                    Boxes.getInstance().getBox(0).add(loadingDialog);
                                }
                            });
                        }

                        @Override
                        public void succeed(GetAssetStockResultResponse response) {
                            // The dialog is removed before the null check, so a null response
                            // still clears it but leaves the list unchanged.
                            if (loadingDialog != null) {
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            if (response != null) {
                                if (assetStockResultListAdapter != null) {
                                    haveMoreData = response.data.hasNextPage;
                                    if (start <= 1) {
                                        // stockDtoList must hold the same rows, in the same order,
                                        // as the adapter. Item clicks index into it by adapter
                                        // position. Page 1 is cleared here, before this add, so
                                        // both lists restart together.
                                        stockDtoList.clear();
                                        stockDtoList.addAll(response.data.list);
                                        assetStockResultListAdapter.setList(response.data.list);
                                        srlAssetStockResult.finishRefresh(true);
                                        // Resets the end-of-data state that an earlier
                                        // finishLoadMoreWithNoMoreData set, so a refreshed list
                                        // can page again.
                                        srlAssetStockResult.setNoMoreData(false);
                                    } else {
                                        stockDtoList.addAll(response.data.list);
                                        assetStockResultListAdapter.addData(response.data.list);
                                        srlAssetStockResult.finishLoadMore(true);
                                    }
                                    if (!haveMoreData) {
                                        srlAssetStockResult.finishLoadMoreWithNoMoreData();
                                    }
                                    // Removing the footers first keeps the empty view from
                                    // stacking. It is added back only when the adapter holds zero
                                    // rows after this response.
                                    assetStockResultListAdapter.removeAllFooterView();
                                    if (assetStockResultListAdapter.getData().size() == 0) {
                                        assetStockResultListAdapter.addFooterView(emptyView);
                                    }
                                }
                            }
                        }

                        @Override
                        public void failed(String cause) {
                            if (loadingDialog != null) {
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            // Both are finished because the failed request may have come from
                            // either refresh or load-more. For example, if load-more set start to
                            // 3 and failed, start drops back to 2, and the next load-more asks for
                            // page 3 again.
                            srlAssetStockResult.finishRefresh(false);
                            srlAssetStockResult.finishLoadMore(false);
                            // A failed load-more asks for the same page again next time.
                            if (start > 1) {
                                start--;
                            }
                            ToastCompat.makeText(getContext(), "查看盘点单资产列表失败" + cause, Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        }


        // This piece is the presenter's view, so the submit use case reports back through
        // showLoading, hideLoading and the two submitCheckResult callbacks below.
        submitCheckResultUseCase = new SubmitCheckResultUseCase(new HttpSubmitCheckResultGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new SubmitCheckResultPresenter(this));

        // The first load uses page 1 and the empty status set above.
        getAssetStockResultList(1);
    }

    /**
     * start is the page number, beginning at 1, with limit rows per page. Page 1's response
     * replaces the accumulated rows, so a reload never shows old rows mixed with new ones.
     */
    final void getAssetStockResultList(int start) {
        // Stored before the request so the response callback can decide between replacing and
        // appending. The load-more listener passes start + 1.
        this.start = start;
        AssetStockResultListRequest assetStockResultListRequest = new AssetStockResultListRequest();
        assetStockResultListRequest.recordId = recordId;
        assetStockResultListRequest.checkStatus = stockStatus;
        assetStockResultListRequest.limit = limit;
        assetStockResultListRequest.start = start;
        assetStockResultListUseCase.getStockList(assetStockResultListRequest);
    }

    /**
     * Maps the picker index to the checkStatus string. Index 0, and any value outside 1 to 5, give
     * an empty string.
     */
    private void typeToStockStatusConvert(int typeId) {
        if (typeId == 0) {
            stockStatus = "";
        } else if (typeId == 1) {
            stockStatus = "1";
        } else if (typeId == 2) {
            stockStatus = "2";
        } else if (typeId == 3) {
            stockStatus = "3";
        } else if (typeId == 4) {
            stockStatus = "4";
        } else if (typeId == 5) {
            stockStatus = "5";
        } else {
            stockStatus = "";
        }
    }

    @Override
    public boolean back() {
        // Returns true on every call, with no state checked.
        return true;
    }

    private RepairCommonAdapterEmptyView emptyView;

    private void initView() {
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("盘点结果");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        layout_header_home.setVisibility(View.GONE);
        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("新增盘盈");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        // A completed record hides the add-surplus button and shows home instead; the submit
        // button is also hidden below.
        if (isComplete) {
            layout_header_textbtn.setVisibility(View.GONE);
            layout_header_home.setVisibility(View.VISIBLE);
        } else {
            layout_header_textbtn.setVisibility(View.VISIBLE);
            layout_header_home.setVisibility(View.GONE);
        }

        llStockStatus = (View) findViewById(R.id.ll_stock_asset_result_type);
        tvStockStatus = (TextView) findViewById(R.id.tv_stock_asset_result_status);
        tvStockName = (TextView) findViewById(R.id.tv_stock_asset_result_order_name_order_name);

        srlAssetStockResult = (SmartRefreshLayout) findViewById(R.id.srl_asset_stock_result);
        srlAssetStockResult.setOnRefreshListener(refreshLayout -> getAssetStockResultList(1));
        srlAssetStockResult.setOnLoadMoreListener(refreshLayout -> {
            // A next page is asked for only after a response reported one.
            if (haveMoreData) {
                getAssetStockResultList(start + 1);
            } else {
                // Ends the load-more spinner, since no request is sent when there is no next page.
                srlAssetStockResult.finishLoadMore();
            }
        });
        rvAssetStockResult = (RecyclerView) findViewById(R.id.rv_asset_stock_result_list);
        submitStockResult = (TextView) findViewById(R.id.piece_stock_asset_result_submit);
        if (isComplete) {
            submitStockResult.setVisibility(View.GONE);
        }

        // The dialog piece's three flags are read only when it returns OK, and are submitted
        // together with this record's recordId.
        submitStockResult.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new SubmitCheckResultPiece(), new ResultCallback<GuiPiece>() {
            @Override
            public void onResult(Result result, GuiPiece piece) {
                if (result == Result.OK) {
                    submitCheckResultUseCase.submit(recordId, ((SubmitCheckResultPiece) piece).containAllotAsset, ((SubmitCheckResultPiece) piece).allUserCheckStock, ((SubmitCheckResultPiece) piece).useHandStock);
                }
            }
        }));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAssetStockResult.setLayoutManager(layoutManager);
        rvAssetStockResult.setHasFixedSize(true);
        // The adapter is created here, not in the field declaration, and listener() depends on it
        // existing when it attaches the item click handler.
        if (assetStockResultListAdapter == null) {
            assetStockResultListAdapter = new AssetStockResultListAdapter(new ArrayList<>());
        }
        rvAssetStockResult.setAdapter(assetStockResultListAdapter);
        // One empty view is built once and reused as the footer whenever a response leaves the
        // list empty.
        if (emptyView == null) {
            emptyView = new RepairCommonAdapterEmptyView(getContext(), "暂无数据");
        }
    }

    @Override
    public int layout() {
        return R.layout.stock_asset_result_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        setData();
        listener();
    }

    private GetAssetStockResultListGateway getAssetStockResultListGateway;
    /**
     * Created in initData and used by getAssetStockResultList, so a load cannot be requested
     * before initData has run.
     */
    private GetAssetStockResultListUseCase assetStockResultListUseCase;
    SubmitCheckResultUseCase submitCheckResultUseCase;

    @Override
    public void showLoading(String cause) {
        loadingDialog = new LoadingDialog(cause);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void submitCheckResultFailed(String cause) {
        // Shows the failure cause and keeps this piece open, so the user can submit again.
        ToastCompat.makeText(getContext(), cause, Toast.LENGTH_LONG).show();
    }

    @Override
    public void submitCheckResultSucceed() {
        ToastCompat.makeText(getContext(), "提交成功", Toast.LENGTH_LONG).show();
        // Closes this piece with OK, passing a successful submit on to whoever added it.
        remove(Result.OK);
    }
}
