/*
 * Shows the paged review-record list for one dossier car and lets the user refresh it, page
 * further, open a record's picture or add a record. Results come from GetReviewRecordUseCase
 * through an anonymous output port whose callbacks update the views and adapter directly. The page
 * state in start and haveMoreData is shared: getReviewRecordList stores the requested page before
 * each call, and succeed and failed read it to choose between refresh handling and load-more
 * handling. When the add screen reports Result.OK, the list reloads from page 1.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.ui;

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
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.ui.ShowInsurePicPiece;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.adapter.ReviewRecordAdapter;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.dto.ReviewRecordDto;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.dto.ReviewRecordDtos;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.gateway.HttpGetReviewRecordGateway;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.GetReviewRecordOutputPort;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.GetReviewRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.GetReviewRecordUseCase;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

/**
 * 年审记录
 */
public class ReviewRecordListPiece extends GuiPiece{

    /**
     * Car whose records are listed; it is sent with every request and handed to the add screen.
     */
    private int dossierCarId;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private SmartRefreshLayout srl_review_record;//刷新
    private RecyclerView rv_review_record;//展示列表

    private TextView tv_review_record_add;//添加年审记录
    private LinearLayout ll_review_record_norecord;//无记录时
    private TextView tv_review_record_upload;

    private CommonEmptyView commonEmptyView;

    /**
     * Holds the records loaded so far: page 1 replaces its list and later pages are appended.
     */
    private ReviewRecordAdapter adapter;

    /**
     * Created on first use and then reused, with start, limit and dossierCarId overwritten before
     * each request.
     */
    private GetReviewRecordRequest request;
    /**
     * One-based page number of the most recent request, stepped back after a failed load-more.
     * succeed and failed read it to tell a pull-to-refresh (page 1) from a load-more (later pages).
     */
    private int start = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Copied from the last non-empty page's hasNextPage and read by the load-more listener; a
     * refresh clears it until page 1 answers.
     */
    private boolean haveMoreData = false;

    private GetReviewRecordUseCase getReviewRecordUseCase;

    /**
     * A new dialog is built for each request in startRequesting and removed in succeed or failed.
     */
    private LoadingDialog loadingDialog;

    public ReviewRecordListPiece(int dossierCarId) {
        this.dossierCarId = dossierCarId;
    }

    @Override
    public int layout() {
        return R.layout.review_record_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView must run before initData, because initData sends the first request and its
        // callbacks use srl_review_record, ll_review_record_norecord and adapter.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("年审记录");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        srl_review_record = findViewById(R.id.srl_review_record);
        rv_review_record = findViewById(R.id.rv_review_record);
        tv_review_record_add = findViewById(R.id.tv_review_record_add);
        ll_review_record_norecord = findViewById(R.id.ll_review_record_norecord);
        tv_review_record_upload = findViewById(R.id.tv_review_record_upload);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_review_record.setLayoutManager(linearLayoutManager);
        rv_review_record.setHasFixedSize(true);

        adapter = new ReviewRecordAdapter(new ArrayList<>());
        // The footer is added once here, so it stays after the records on every page.
        adapter.addFooterView(new CommonEmptyView(getContext()));
        rv_review_record.setAdapter(adapter);
    }

    private void initData() {
        // The use case gets a network executor and a UI executor, and its output port below
        // handles the results.
        getReviewRecordUseCase = new GetReviewRecordUseCase(new HttpGetReviewRecordGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetReviewRecordOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在获取年审记录");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(ReviewRecordDtos insureRecordDtos) {
                        // This null check covers a result that arrives before any startRequesting
                        // has created a dialog.
                        if (loadingDialog != null){
                            loadingDialog.remove();
                        }
                        // A null or empty later page ends load-more. For page 1 it swaps the
                        // list for the no-record layout.
                        if (start > 1 && (insureRecordDtos == null || insureRecordDtos.list.size() == 0)){
                            haveMoreData = false;
                            srl_review_record.finishLoadMoreWithNoMoreData();
                        }else if (insureRecordDtos == null || insureRecordDtos.list.size() == 0){
                            //显示无数据
                            ll_review_record_norecord.setVisibility(View.VISIBLE);
                            srl_review_record.setVisibility(View.GONE);
                        }else {
                            ll_review_record_norecord.setVisibility(View.GONE);
                            srl_review_record.setVisibility(View.VISIBLE);

                            // Example: page 1 returns 10 records with hasNextPage true, so the
                            // list is replaced, the refresh finishes and load-more is re-enabled;
                            // the next pull-up asks for page 2.
                            haveMoreData = insureRecordDtos.hasNextPage;
                            if (start <= 1){
                                adapter.setList(insureRecordDtos.list);
                                srl_review_record.finishRefresh(true);
                                // Clears an earlier no-more-data state, so that load-more works
                                // again after a refresh.
                                srl_review_record.setNoMoreData(false);
                            }else {
                                adapter.addData(insureRecordDtos.list);
                                srl_review_record.finishLoadMore(true);
                            }
                            // On the last page the footer locks into no-more-data state, on both
                            // the refresh path and the load-more path.
                            if (!haveMoreData){
                                srl_review_record.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null){
                            loadingDialog.remove();
                        }
                        Logs.get().e("获取年审记录失败：" + message);
                        ToastUtil.showNormalToast(getContext(), "获取年审记录失败：" + message);
                        // A failed refresh leaves the current list and start unchanged.
                        if (start <= 1){
                            srl_review_record.finishRefresh();
                        }else {
                            // The page counter steps back so a retry asks for the same page.
                            // Example: loading page 3 fails, start returns to 2, and the next
                            // pull-up requests page 3 again.
                            start--;
                            srl_review_record.finishLoadMore();
                        }
                    }
                });
        // The first load of page 1 happens as soon as the output port is wired.
        getReviewRecordList(1);
    }

    private void initAction() {
        srl_review_record.setOnRefreshListener(refreshLayout -> {
            // If the user pulls up during a refresh, this shows the no-more-data toast instead of
            // asking for a page that follows stale data.
            haveMoreData = false;
            getReviewRecordList(1);
        });

        srl_review_record.setOnLoadMoreListener(refreshLayout -> {
            // Asks for the page after the last one requested, which failed has already stepped
            // back if that load failed.
            if (haveMoreData){
                getReviewRecordList(start+1);
            }else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                srl_review_record.finishLoadMore();
            }
        });

        adapter.setOnShowDetailClickListener(position -> {
            ReviewRecordDto dto = (ReviewRecordDto) adapter.getData().get(position);
            // TextUtils.isEmpty treats both null and "" as no picture, so a toast is shown instead
            // of opening the viewer.
            if (TextUtils.isEmpty(dto.picUrl)){
                ToastUtil.showNormalToast(getContext(), "未上传保单信息");
            }else {
                Boxes.getInstance().getBox(0).add(new ShowInsurePicPiece(dto.picUrl));
            }

        });

        tv_review_record_add.setOnClickListener(v -> addReviewRecord());
        // The add button and the upload button in the no-record layout open the same add flow.
        tv_review_record_upload.setOnClickListener(v -> addReviewRecord());
    }

    private void getReviewRecordList(int start) {
        // start is stored before the request is sent, so succeed and failed can tell a page-1
        // result from a later page.
        this.start = start;
        if (request == null){
            request = new GetReviewRecordRequest();
        }
        request.start = start;
        request.limit = limit;
        request.dossierCarId = dossierCarId;
        getReviewRecordUseCase.getReviewRecordList(request);
    }

    private void addReviewRecord() {
        Boxes.getInstance().getBox(0).add(new AddReviewRecordPiece(dossierCarId), (result, piece) -> {
            if (result == Result.OK){
                // Only Result.OK triggers a reload from page 1; any other result leaves the list
                // as it is.
                getReviewRecordList(1);
            }
        });
    }
}
