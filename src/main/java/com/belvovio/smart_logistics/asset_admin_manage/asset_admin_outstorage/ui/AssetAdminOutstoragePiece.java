/*
 * Shows a paged list of asset records of type 领用 or 退库 and lets the user filter it by user,
 * handler, type, date range and search text. onCreateView runs initView, initData and
 * initListener, then loads page 1. The filter values live in fields, and
 * getAssetAdminOutstorageList copies them into each request, which is run by a use case built on a
 * network executor and a UI executor. The output port callbacks use the shared start field to
 * choose whether a response replaces the list or appends to it, and then update the adapter and
 * the refresh layout.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atuan.datepickerlibrary.DatePopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.DrawerPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity.InstorageOrderTypeEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullOptionsEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullOptionsEntityElement;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AssetAdminOutstorageAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AssetAdminOutstorageDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AssetAdminOutstorageListRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.GetAssetAdminOutstorageOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.GetAssetAdminOutstorageResponse;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.GetAssetAdminOutstorageUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.HttpGetAssetAdminOutstorageListGateway;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//资产管理 领用退库
public class AssetAdminOutstoragePiece extends GuiPiece {
    @Override
    public int layout() {
        return R.layout.asset_admin_outstorage_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The order matters: initListener attaches to views found in initView, and the final call
        // needs the use case that initData creates, so calling getAssetAdminOutstorageList before
        // initData would throw a NullPointerException.
        initView();
        initData();
        initListener();
        getAssetAdminOutstorageList(1);

    }

    @Override
    public void onDestroy() {
        // loadingDialog is set only once startRequesting has run, so a piece destroyed before its
        // first request has no dialog to remove.
        if (null != loadingDialog) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        super.onDestroy();
    }

    private LoadingDialog loadingDialog;
    //定义
    private SmartRefreshLayout srl_asset_admin_outstorage_piece;
    private EditText et_asset_admin_outstorage_piece_search;
    private RecyclerView rv_asset_admin_outstorage_piece;
    private ConstraintLayout cl_asset_admin_outstorage_piece_add;
    private LinearLayout ll_asset_admin_outstorage_piece_type;
    private Button btn_asset_admin_outstorage_piece_search;
    private Button btnSidePull;
    TextView tv_asset_admin_outstorage_piece_type;//塞选弹框种的类型
    private AssetAdminOutstorageAdapter outstorageAdapter;//适配器
    private RepairCommonAdapterEmptyView emptyView;//空数据界面

    private HttpGetAssetAdminOutstorageListGateway httpGetAssetAdminOutstorageListGateway;
    private GetAssetAdminOutstorageUseCase getAssetAdminOutstorageUseCase;

    private void initView() {

        // entityList is appended to and never cleared, so each call to initView adds three more
        // drawer entries to the same list.
        initSidePullList();
        startTimeToEndTimeView = findViewById(R.id.ll_asset_admin_outstorage_start_time_to_end_time_view);
        startTimeToEndTime = findViewById(R.id.tv_asset_admin_outstorage_start_time_to_end_time);
        et_asset_admin_outstorage_piece_search = findViewById(R.id.et_asset_admin_outstorage_piece_search);
        ll_asset_admin_outstorage_piece_type = findViewById(R.id.ll_asset_admin_outstorage_piece_type);
        tv_asset_admin_outstorage_piece_type = findViewById(R.id.tv_asset_admin_outstorage_piece_type);
        btnSidePull = findViewById(R.id.btn_asset_admin_outstorage_piece_side_pull);
        btn_asset_admin_outstorage_piece_search = findViewById(R.id.btn_asset_admin_outstorage_piece_search);
        srl_asset_admin_outstorage_piece = findViewById(R.id.srl_asset_admin_outstorage_piece);
        rv_asset_admin_outstorage_piece = findViewById(R.id.rv_asset_admin_outstorage_piece);
        cl_asset_admin_outstorage_piece_add = findViewById(R.id.cl_asset_admin_outstorage_piece_add);
        // 获取当前日期
        if (startGroup == -1 && startGroup == startChild && endChild == endGroup) {
            Date dateTime = CommonUtil.getCalendarStartDate(6);
            // Formatting with yyyy-MM-dd and parsing back drops the time of day, so both bounds
            // start at local midnight.
            String starDateTime = format.format(dateTime);
            String endDateTime = format.format(new Date());
            try {
                startTime = new Date(format.parse(starDateTime).getTime()).getTime() + "";
                Date parse = format.parse(endDateTime);
                // 24*60*60*1000 is 86,400,000 ms, and minus 1000 gives 86,399,000, so endTime is
                // 23:59:59 of today; the int product fits before it is added to the long time.
                endTime = new Date(parse.getTime() + 24 * 60 * 60 * 1000 - 1000).getTime() + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startTimeToEndTime.setText(starDateTime + "   -   " + endDateTime);
        }

        //rv
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_asset_admin_outstorage_piece.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list and is created only once, so a later call to
        // initView reuses the existing rows.
        rv_asset_admin_outstorage_piece.setHasFixedSize(true);

        if (null == outstorageAdapter) {
            outstorageAdapter = new AssetAdminOutstorageAdapter(new ArrayList<>());
        }
        rv_asset_admin_outstorage_piece.setAdapter(outstorageAdapter);

        if (null == emptyView) {
            // The empty view is not shown here; succeed adds it as a footer only when the adapter
            // holds no rows.
            emptyView = new RepairCommonAdapterEmptyView(getContext(), "暂无数据");
        }


    }

    private void initData() {
        // A fresh list replaces the one from the field initializer; it holds the same items as the
        // adapter, in the same order, so item clicks can index into it.
        outstorageDtoList = new ArrayList<>();
        if (null == httpGetAssetAdminOutstorageListGateway) {
            this.httpGetAssetAdminOutstorageListGateway = new HttpGetAssetAdminOutstorageListGateway(HttpTools.getInstance().getHttpTool());
        }

        if (null == getAssetAdminOutstorageUseCase) {
            // Results come back through this output port and not through the call's return value,
            // so the list state changes only in succeed and failed.
            this.getAssetAdminOutstorageUseCase = new GetAssetAdminOutstorageUseCase(
                    httpGetAssetAdminOutstorageListGateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new GetAssetAdminOutstorageOutputPort() {
                        @Override
                        public void startRequesting() {
                            //显示dialog
                            loadingDialog = new LoadingDialog("正在加载数据");
                            // Each request stores a new dialog in the field, so later removals act
                            // only on the dialog from the latest request.
                            Boxes.getInstance().getBox(0).add(loadingDialog);
                        }

                        @Override
                        public void succeed(GetAssetAdminOutstorageResponse response) {
                            //dismiss dialog
                            if (null != loadingDialog) {
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            if (null == response) {
                                return;
                            }
                            if (null == outstorageAdapter) {
                                return;
                            }
                            //更新adapter
                            haveMoreData = response.data.hasNextPage;
                            // A page number of 1 or below replaces the adapter contents, and any
                            // later page appends. outstorageDtoList is cleared here for page 1,
                            // so both lists stay in the same order.
                            if (start <= 1) {
                                outstorageDtoList.clear();
                                outstorageDtoList.addAll(response.data.list);
                                outstorageAdapter.setList(response.data.list);
                                // setNoMoreData(false) clears the no-more-data state left by an
                                // earlier last page, so paging works again after a refresh.
                                srl_asset_admin_outstorage_piece.finishRefresh(true);
                                srl_asset_admin_outstorage_piece.setNoMoreData(false);
                            } else {
                                outstorageDtoList.addAll(response.data.list);
                                outstorageAdapter.addData(response.data.list);
                                srl_asset_admin_outstorage_piece.finishLoadMore(true);
                            }

                            // The last page is known from hasNextPage, not from the row count, so
                            // a short page with hasNextPage true still allows another load.
                            if (!haveMoreData) {
                                srl_asset_admin_outstorage_piece.finishLoadMoreWithNoMoreData();
                            }
                            // Footers are cleared on every response, so the empty view comes back
                            // only while the adapter holds no rows, whether it was replaced or
                            // appended to.
                            outstorageAdapter.removeAllFooterView();

                            if (outstorageAdapter.getData().size() == 0) {
                                outstorageAdapter.addFooterView(emptyView);
                            }

                        }

                        @Override
                        public void failed(String message) {
                            Logs.get().e("请求领用退库数据失败：" + message);
                            //dismiss dialog
                            if (null != loadingDialog) {
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            // A failed load-more steps start back one page, so the next pull asks
                            // for the same page again; for example, a failed page 3 leaves start
                            // at 2, and the next load-more requests 3.
                            if (start <= 1) {
                                srl_asset_admin_outstorage_piece.finishRefresh();
                            } else {
                                srl_asset_admin_outstorage_piece.finishLoadMore();
                                start--;
                            }

                            ToastCompat.makeText(getContext(), "请求领用退库数据失败：" + message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        // typeList is created when the field is declared, and clearing it first keeps repeated
        // initData calls from adding the three types twice.
        if (null != typeList) {
            typeList.clear();
        }
        // The indexes 0, 1 and 2 match the drawer's type options and the codes in
        // typeToOpenTypeConvert, because the drawer's selectIndex is used directly as an index
        // into this list.
        typeList.add(new InstorageOrderTypeEntity(0, "全部"));
        typeList.add(new InstorageOrderTypeEntity(1, "领用"));
        typeList.add(new InstorageOrderTypeEntity(2, "退库"));


    }

    /**
     * The drawer edits this list: two text entries for user and handler, then one options entry
     * for type, in that order, which the drawer callback relies on.
     */
    private List<ViewModel> entityList = new ArrayList<>();

    private void initSidePullList() {
        SidePullEntity entity01 = new SidePullEntity();
        entity01.id = 0;
        entity01.key = "领用人";
        // The value is copied from useName when the list is built, which is the empty string on
        // the first call.
        entity01.value = useName;

        SidePullEntity entity02 = new SidePullEntity();
        entity02.id = 1;
        entity02.key = "处理人";
        entity02.value = handleName;

        SidePullOptionsEntity entity03 = new SidePullOptionsEntity();
        entity03.key = "类型";
        entity03.values = new ArrayList<>();
        entity03.values.add(new SidePullOptionsEntityElement(0, "全部"));
        entity03.values.add(new SidePullOptionsEntityElement(1, "领用"));
        entity03.values.add(new SidePullOptionsEntityElement(2, "退库"));

        entityList.add(entity01);
        entityList.add(entity02);
        entityList.add(entity03);

    }

    private void initListener() {
        btnSidePull.setOnClickListener(v -> {
            // The drawer gets the same entityList each time, and it is handed back in onSucceed in
            // the same order.
            Boxes.getInstance().getBox(0).add(new DrawerPiece(new SidePullPiece(entityList)), new ResultDataCallback<List<ViewModel>>() {
                @Override
                public void onSucceed(List<ViewModel> data) {
                    //更新数据
                    if (data.size() >= 2) {
                        useName = ((SidePullEntity) data.get(0)).value;
                        handleName = ((SidePullEntity) data.get(1)).value;

                        // The selected index sets the label text, through typeList, and the
                        // request code, through typeToOpenTypeConvert.
                        int index = ((SidePullOptionsEntity) data.get(2)).selectIndex;
                        selectedTypeIndex = index;
                        String tx = typeList.get(index).typeName;
                        tv_asset_admin_outstorage_piece_type.setText(tx);
                        typeToOpenTypeConvert(selectedTypeIndex);
                        getAssetAdminOutstorageList(1);
                    } else {
                        // When fewer entries come back, the list reloads with the filters it
                        // already had.
                        getAssetAdminOutstorageList(1);
                    }
                }

                @Override
                public void onFailed(Object error) {

                }

                @Override
                public void onDeleted(List<ViewModel> data) {

                }

                @Override
                public void onCanceled() {

                }
            });
        });

        startTimeToEndTime.setOnClickListener(v -> {
            // Returns early when CommonUtil.is2sFastClick reports a repeated click, so a second
            // popup is not built.
            if (CommonUtil.is2sFastClick()){
                return;
            }

            // setInitSelect passes the stored indices, so the popup reopens on the last chosen
            // range; all four are -1 until a range is picked.
            new DatePopupWindow.Builder(Activities.getInstance().getActivity(), Calendar.getInstance().getTime(), startTimeToEndTimeView)
                    .setInitSelect(startGroup, startChild, endGroup, endChild)
                    .setInitDay(true)
                    .setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {
                        @Override
                        public void getDate(String start, String end, int startGroup, int startChild, int endGroup, int endChild) {
                            try {
                                // Storing these indices also stops initView from applying its
                                // default range again.
                                AssetAdminOutstoragePiece.this.startGroup = startGroup;
                                AssetAdminOutstoragePiece.this.startChild = startChild;
                                AssetAdminOutstoragePiece.this.endGroup = endGroup;
                                AssetAdminOutstoragePiece.this.endChild = endChild;
                                startTime = format.parse(start).getTime() + "";
                                Date endDate = format.parse(end);
                                // As in initView, the end bound is the chosen day plus 86,399,000
                                // ms, which is 23:59:59.
                                endTime = new Date(endDate.getTime() + 24 * 60 * 60 * 1000 - 1000).getTime() + "";
                                startTimeToEndTime.setText(start + "-" + end);
                                getAssetAdminOutstorageList(1);
                            } catch (ParseException e) {
                                // When parsing fails the indices may already be stored, but the
                                // label is not changed and no request is made.
                                Logs.get().write(e);
                            }


                        }
                    }).builder();
        });

        cl_asset_admin_outstorage_piece_add.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SelectedOptionsPiece("新增", "领用单", "退库单"), new ResultDataCallback<Integer>() {
                @Override
                public void onSucceed(Integer data) {
                    // The Integer picked from the two options is passed on to AddNewAssetPiece as
                    // it is.
                    Boxes.getInstance().getBox(0).add(new AddNewAssetPiece(data), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece value) {
                            // The list reloads only when the add piece reports Result.OK.
                            if (Result.OK == result) {
                                //刷新列表
                                getAssetAdminOutstorageList(1);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Object error) {

                }

                @Override
                public void onDeleted(Integer data) {

                }

                @Override
                public void onCanceled() {

                }
            });
        });

        // The search button is the only trigger for a name search; typing alone only updates the
        // name field.
        btn_asset_admin_outstorage_piece_search.setOnClickListener(v -> {
            getAssetAdminOutstorageList(1);
        });

        et_asset_admin_outstorage_piece_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null or empty text both become the empty string, so the request never carries
                // null for name.
                if (TextUtils.isEmpty(s)) {
                    name = "";
                } else {
                    name = s.toString();
                }
            }
        });

        outstorageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicks at position -1 are ignored.
            if (position == -1) {
                return;
            }
            if (null == outstorageDtoList) {
                return;
            }

            // The position indexes outstorageDtoList, which matches the adapter rows because
            // succeed applies the same clear, add and append steps to both.
            AssetAdminOutstorageDto dto = outstorageDtoList.get(position);
            if (null == dto) {
                return;
            }

            Boxes.getInstance().getBox(0).add(new AssetAdminOutstorageDetailPiece(dto));

        });

        //刷新
        srl_asset_admin_outstorage_piece.setOnRefreshListener(refreshLayout -> {
            // haveMoreData is cleared before the reload, so a load-more during the refresh stops
            // instead of asking for page 2; succeed sets it again from hasNextPage.
            haveMoreData = false;
            getAssetAdminOutstorageList(1);
        });

        //加载更多
        srl_asset_admin_outstorage_piece.setOnLoadMoreListener(refreshLayout -> {
            // The next page is start+1 only while the last response reported hasNextPage;
            // otherwise the spinner stops and a toast is shown.
            if (haveMoreData) {
                getAssetAdminOutstorageList(start + 1);
            } else {
                srl_asset_admin_outstorage_piece.finishLoadMore();
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Starts at -1 until the drawer returns a type; until then type stays the empty string.
     */
    int selectedTypeIndex = -1;
    //接受的数据
    private List<AssetAdminOutstorageDto> outstorageDtoList = new ArrayList<>();
    private boolean haveMoreData = false;
    private String name = "";
    /**
     * Both bounds are epoch milliseconds kept as strings, filled in by initView on first show or
     * by the date picker.
     */
    String startTime = "";
    String endTime = "";
    /**
     * The request type code is "", "LY" or "TK".
     */
    private String type = "";

    /**
     * Index 0 and any index other than 1 or 2 both give the empty code, the same as the 全部 option.
     */
    final void typeToOpenTypeConvert(int type) {
        if (type == 0) {
            this.type = "";
        } else if (type == 1) {
            this.type = "LY";
        } else if (type == 2) {
            this.type = "TK";
        } else {
            this.type = "";
        }
    }

    /**
     * The page that was last requested, counting from 1; the output port reads it when the
     * response arrives.
     */
    private int start = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;

    /**
     * These filter values change only through the drawer callback.
     */
    String useName = "";
    String handleName = "";

    /**
     * Builds a list request from the current filter fields. Page numbers start at 1, and the
     * response to page 1 replaces the locally held list.
     */
    final void getAssetAdminOutstorageList(int start) {
        // The callbacks read this field when the response arrives to decide between replacing and
        // appending. It reflects the most recently issued request, and a failed load-more steps it
        // back one page.
        this.start = start;
        // Each call builds a new request from the current field values, so filter changes take
        // effect on the next load whatever triggers it.
        AssetAdminOutstorageListRequest request = new AssetAdminOutstorageListRequest();
        request.useName = this.useName;
        request.handleName = this.handleName;
        request.name = this.name;
        request.type = this.type;
        request.limit = limit;
        request.start = start;
        request.startTime = this.startTime;
        request.endTime = this.endTime;

        // The call returns without the data; startRequesting, succeed or failed then act on this
        // piece's fields.
        getAssetAdminOutstorageUseCase.getAssetAdminOutstorageList(request);
    }

    //定义日期选择
    TextView startTimeToEndTime;
    //定义日期控件初始化需要的参数
    final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * -1 means no range has been picked; the date picker callback stores its group and child
     * indices here.
     */
    int startGroup = -1;
    int startChild = -1;
    int endGroup = -1;
    int endChild = -1;
    /**
     * The popup is anchored to this view.
     */
    private View startTimeToEndTimeView;

    /**
     * Filled in initData, and read by the drawer callback to turn a selected index into its label.
     */
    List<InstorageOrderTypeEntity> typeList = new ArrayList<>();


}
