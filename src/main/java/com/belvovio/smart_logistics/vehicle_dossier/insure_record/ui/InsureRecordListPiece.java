/*
 * Shows one vehicle dossier's insurance records as a paged list with pull-to-refresh and
 * load-more. Data comes from GetInsureRecordUseCase, which is built with an HTTP gateway, a
 * network executor and a UI executor, and reports back through an anonymous output port. The
 * fields start and haveMoreData are shared between the listeners that issue requests and the
 * callbacks that handle replies. The callbacks read them to decide whether to replace the list,
 * append to it, show the empty view or end paging. Refresh, the initial load and a successful add
 * all reload page 1, and load-more asks for the next page only while the last reply reported a
 * next page.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.adapter.InsureRecordAdapter;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.dto.InsureRecordDto;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.dto.InsureRecordDtos;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.gateway.HttpGetInsureRecordGateway;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.GetInsureRecordOutputPort;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.GetInsureRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.GetInsureRecordUseCase;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

/**
 * 保险记录列表
 */

public class InsureRecordListPiece extends GuiPiece {

    private LoadingDialog loadingDialog;
    /**
     * start is the 1-based page last requested, stepped back when a load-more fails, and limit
     * the page size; start <= 1 in the callbacks means the first page.
     */
    private int start = 1, limit = 10;
    /**
     * Copied from hasNextPage on each successful non-empty reply; cleared on refresh and when a
     * later page comes back empty, and read by the load-more listener to decide whether to request
     * at all.
     */
    private boolean haveMoreData = false;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private SmartRefreshLayout srl_insure_record;
    private RecyclerView rv_insure_record;
    private TextView tv_insure_record_add;
    private LinearLayout ll_insure_record_norecord;
    private TextView tv_insure_record_upload;

    /**
     * Built lazily on the first load and then reused, with start, limit and dossierCarId
     * overwritten before every call.
     */
    private GetInsureRecordRequest request;
    private InsureRecordAdapter adapter;
    private GetInsureRecordUseCase getInsureRecordUseCase;
    /**
     * Sent with every request and passed on to AddInsureRecordPiece so new records attach to the
     * same dossier.
     */
    private int dossierCarId;
    public InsureRecordListPiece(int dossierCarId){
        this.dossierCarId = dossierCarId;
    }

    @Override
    public int layout() {
        return R.layout.insure_record_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        // Order matters: initData fires the first request, whose callbacks use the refresh layout
        // and adapter that initView creates, so the views must exist first.
        super.onCreateView(container, context);
        initView();
        initData();
        initAction();
    }

    //初始化页面布局
    private void initView() {
        //顶部导航栏
        View view_main_top = findViewById(R.id.view_top);
        // Sizes the top spacer to the status bar height so the header sits below it.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("保险记录");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v->AppContext.userTokenInvalidInputPort.goHome());

        //记录列表
        srl_insure_record = findViewById(R.id.srl_insure_record);
        rv_insure_record = findViewById(R.id.rv_insure_record);
        tv_insure_record_add = findViewById(R.id.tv_insure_record_add);
        ll_insure_record_norecord = findViewById(R.id.ll_insure_record_norecord);
        tv_insure_record_upload = findViewById(R.id.tv_insure_record_upload);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_insure_record.setLayoutManager(linearLayoutManager);
        rv_insure_record.setHasFixedSize(true);
        // Starts empty; the first successful page replaces this list through setList.
        adapter = new InsureRecordAdapter(new ArrayList<>());
        CommonEmptyView footerView = new CommonEmptyView(getContext());
        adapter.addFooterView(footerView);
        rv_insure_record.setAdapter(adapter);
    }

    //初始化数据
    private void initData() {
        //初始化用例
        getInsureRecordUseCase = new GetInsureRecordUseCase(
                new HttpGetInsureRecordGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetInsureRecordOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is added on each request start; the field keeps only the latest,
                // and that is the one succeed or failed removes.
                loadingDialog = new LoadingDialog("正在获取保险记录");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(InsureRecordDtos insureRecordDtos) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null or empty later page ends load-more. For page 1 it shows the no-record
                // view and hides the list. Both return before the state below is touched.
                if (start > 1 && (insureRecordDtos == null || insureRecordDtos.list.size() == 0)) {
                    haveMoreData = false;
                    srl_insure_record.finishLoadMoreWithNoMoreData();
                    return;
                } else if (insureRecordDtos == null || insureRecordDtos.list.size() == 0) {
                    ll_insure_record_norecord.setVisibility(View.VISIBLE);
                    srl_insure_record.setVisibility(View.GONE);
                    return;
                } else {
                    ll_insure_record_norecord.setVisibility(View.GONE);
                    srl_insure_record.setVisibility(View.VISIBLE);
                }
                // Read before the branch below so the end-of-paging check further down sees this
                // reply's flag.
                haveMoreData = insureRecordDtos.hasNextPage;
                if (start <= 1) {
                    //第一页,成功则覆盖list
                    adapter.setList(insureRecordDtos.list);
                    //结束刷新，重置没有更多数据状态
                    srl_insure_record.finishRefresh(true);
                    // Clears a no-more-data state left by an earlier load-more, so paging works
                    // again after a refresh.
                    srl_insure_record.setNoMoreData(false);
                } else {
                    adapter.addData(insureRecordDtos.list);
                    srl_insure_record.finishLoadMore(true);
                }
                // Applies to both branches, so a first page with no next page also locks load-more
                // at once.
                if (!haveMoreData) {
                    srl_insure_record.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void failed(String failedMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("获取保险记录失败：" + failedMessage);
                ToastUtil.showNormalToast(getContext(), "获取保险记录失败：" + failedMessage);
                // The start field still holds the page that was asked for, so this picks which
                // spinner to stop.
                if (start <= 1) {
                    //第一页失败，结束刷新
                    srl_insure_record.finishRefresh();
                } else {
                    //加载更多失败，结束加载
                    srl_insure_record.finishLoadMore();
                    // Steps back so the next load-more asks for the same page again.
                    start--;
                }
            }
        });
        // Initial load; runs before initAction, so the refresh and load-more listeners are not yet
        // attached when it is sent.
        getInsureRecordList(1);
    }

    //处理事件
    private void initAction() {
        //刷新
        srl_insure_record.setOnRefreshListener(refreshLayout -> {
            // Cleared so a load-more during the refresh only shows the toast until page 1 answers
            // and sets the flag again.
            haveMoreData = false;
            getInsureRecordList(1);
        });
        //加载更多
        srl_insure_record.setOnLoadMoreListener(refreshLayout -> {
            // Asks for the page after start, e.g. start 2 asks for page 3.
            if (haveMoreData) getInsureRecordList(start + 1);
            else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                // Stops the load-more spinner even though nothing was requested.
                srl_insure_record.finishLoadMore();
            }
        });
        adapter.setOnShowDetailClickListener(position -> {
            // The position indexes the adapter's current data, which holds every page loaded so
            // far.
            InsureRecordDto dto = adapter.getData().get(position);
            if (TextUtils.isEmpty(dto.picUrl)) {
                ToastUtil.showNormalToast(getContext(), "未上传保单信息");
            } else {
                // The whole picUrl string is passed; ShowInsurePicPiece splits it on commas into
                // separate pictures.
                ShowInsurePicPiece showInsurePicPiece = new ShowInsurePicPiece(dto.picUrl);
                Boxes.getInstance().getBox(0).add(showInsurePicPiece);
            }
        });
        tv_insure_record_add.setOnClickListener(v -> addInsureRecord());
        tv_insure_record_upload.setOnClickListener(v -> addInsureRecord());
    }

    private void getInsureRecordList(int start) {
        // Stored before sending so the callbacks, which run later on the UI executor, know whether
        // this reply is page 1 or a later page.
        this.start = start;
        if (request == null) {
            request = new GetInsureRecordRequest();
        }
        request.start = start;
        request.limit = limit;
        request.dossierCarId = dossierCarId;
        getInsureRecordUseCase.getInsureRecordList(request);
    }

    private void addInsureRecord() {
        AddInsureRecordPiece addInsureRecordPiece = new AddInsureRecordPiece(dossierCarId);
        // The list is reloaded from page 1 only when the add piece finishes with Result.OK; any
        // other result leaves it as it was.
        Boxes.getInstance().getBox(0).add(addInsureRecordPiece, (result, piece) -> {
            if (result == Result.OK) {
                getInsureRecordList(1);
            }
        });
    }
}
