/*
 * Shows the detail of one past commute ticket, the appraisals filed under its date arrangement,
 * and a button that opens an appraisal form. onCreateView runs initView, initData and initAction
 * in that order: the views and list adapter first, then the ticket fields and three use cases,
 * then the listeners that reuse those use cases. Appraisal data comes in a chain. The config
 * request, sent only for enroll status 2, triggers the request for the user's own appraisal, and
 * the two results together decide whether the appraise button shows. The list is paged through one
 * shared request whose start field the callbacks read to choose between replacing and appending
 * rows.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_historytravel.ui;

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
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.appraise_manage.adapter.CommonAppraiseAdapter;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.dto.AppraiseConfigDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.gateway.HttpGetAppraiseConfigGateway;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor.GetAppraiseConfigOutputPort;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor.GetAppraiseConfigUseCase;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.gateway.HttpGetAppraiseDetailGateway;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailOutputPort;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailUseCase;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.dto.AppraiseDtos;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.gateway.HttpGetAppraiseListGateway;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor.GetAppraiseListOutputPort;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor.GetAppraiseListRequest;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor.GetAppraiseListUseCase;
import com.belvovio.smart_logistics.appraise_manage.ui.AppraiseAddPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDto;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;

import java.util.ArrayList;
import java.util.List;

public class CommuteHistoryDetailPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_commute_history_detail_linename;//线路名
    private TextView tv_commute_history_detail_startname;//出发站名
    private TextView tv_commute_history_detail_endname;//到达站名
    private TextView tv_commute_history_detail_starttime;//出发时间
    private TextView tv_commute_history_detail_driver;//司机
    private TextView tv_commute_history_detail_carinfo;//车辆信息
    private TextView tv_commute_history_detail_money;//金额
    private TextView tv_commute_history_detail_allappraise;//全部点评
    private TextView tv_commute_history_detail_myappraise;//我的评价
    private SmartRefreshLayout srl_commute_history_detail;
    private RecyclerView rv_commute_history_detail;
    private TextView tv_commute_history_detail_appraise;//评价

    private CommonAppraiseAdapter adapter;
    private GetAppraiseConfigUseCase getAppraiseConfigUseCase;
    private GetAppraiseDetailUseCase getAppraiseDetailUseCase;
    private GetAppraiseListUseCase getAppraiseListUseCase;
    private GetAppraiseListRequest request;

    /**
     * Starts as an empty object rather than null, so the appraise form still gets a config object
     * when the config request fails or returns an empty list.
     */
    private AppraiseConfigDto appraiseConfigDto = new AppraiseConfigDto();

    /**
     * Filled only by the detail request. It stays null when the user has no appraisal or the
     * ticket status is not 2, and the "my appraisal" tab then shows the empty view.
     */
    private AppraiseDto myAppraiseDto;
    /**
     * Mirrors hasNextPage from the last list response; load-more asks for the next page only while
     * this is true.
     */
    private boolean haveMoreData = false;

    private CommuteTicketDto mCommuteTicketDto;

    public CommuteHistoryDetailPiece(CommuteTicketDto commuteTicketDto) {
        mCommuteTicketDto = commuteTicketDto;
    }

    @Override
    public int layout() {
        return R.layout.commute_history_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);

        initView();

        initData();

        initAction();
    }

    private void initView(){
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams statusBarParams = view_main_top.getLayoutParams();
        // The top spacer takes the status bar height, so the header sits just below the status
        // bar.
        statusBarParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(statusBarParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener((v)-> this.remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("历史行程");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v)->{
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_commute_history_detail_linename = findViewById(R.id.tv_commute_history_detail_linename);//线路名
        tv_commute_history_detail_startname = findViewById(R.id.tv_commute_history_detail_startname);//出发站名
        tv_commute_history_detail_endname = findViewById(R.id.tv_commute_history_detail_endname);//到达站名
        tv_commute_history_detail_starttime = findViewById(R.id.tv_commute_history_detail_starttime);//出发时间
        tv_commute_history_detail_driver = findViewById(R.id.tv_commute_history_detail_driver);//司机
        tv_commute_history_detail_carinfo = findViewById(R.id.tv_commute_history_detail_carinfo);//车辆信息
        tv_commute_history_detail_money = findViewById(R.id.tv_commute_history_detail_money);//金额
        tv_commute_history_detail_allappraise = findViewById(R.id.tv_commute_history_detail_allappraise);//全部点评
        tv_commute_history_detail_myappraise = findViewById(R.id.tv_commute_history_detail_myappraise);//我的评价
        srl_commute_history_detail = findViewById(R.id.srl_commute_history_detail);
        rv_commute_history_detail = findViewById(R.id.rv_commute_history_detail);
        tv_commute_history_detail_appraise = findViewById(R.id.tv_commute_history_detail_appraise);//评价

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_commute_history_detail.setLayoutManager(mLayoutManager);
        rv_commute_history_detail.setHasFixedSize(true);
        adapter = new CommonAppraiseAdapter(new ArrayList<>());
        adapter.addFooterView(new CommonEmptyView(getContext()));
        rv_commute_history_detail.setAdapter(adapter);
        // The empty view appears whenever the adapter has no rows, including when the "my
        // appraisal" tab clears it.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无评价"));
    }

    private void initData(){
        tv_commute_history_detail_linename.setText(mCommuteTicketDto.commuteRouteName);

        // As in the history list rows, dateMode 1 uses the first and last stops of the outbound
        // list, and any other value uses the return list.
        if (mCommuteTicketDto.dateMode == 1){
            tv_commute_history_detail_startname.setText(mCommuteTicketDto.hqCarCommuteRouteVo.stationList.get(0).stationName);
            tv_commute_history_detail_endname.setText(mCommuteTicketDto.hqCarCommuteRouteVo.stationList.get(mCommuteTicketDto.hqCarCommuteRouteVo.stationList.size() - 1).stationName);
        }else {
            tv_commute_history_detail_startname.setText(mCommuteTicketDto.hqCarCommuteRouteVo.returnStationList.get(0).stationName);
            tv_commute_history_detail_endname.setText(mCommuteTicketDto.hqCarCommuteRouteVo.returnStationList.get(mCommuteTicketDto.hqCarCommuteRouteVo.returnStationList.size() - 1).stationName);
        }
        tv_commute_history_detail_starttime.setText("发车时间：" + TimeUtil.stampToDateStr(mCommuteTicketDto.commuteDate) + " " + TimeUtil.minutesToHHmm(mCommuteTicketDto.commuteTime));
        tv_commute_history_detail_driver.setText("司机：" + mCommuteTicketDto.driverName);
        tv_commute_history_detail_carinfo.setText("车辆：" + mCommuteTicketDto.carNo);
        tv_commute_history_detail_money.setText("￥" + CommonUtil.moneyFormat(mCommuteTicketDto.enrollPrice));

        // Both outcomes of the config request go on to fetch the user's own appraisal, so the "my
        // appraisal" tab gets its data even when the config cannot be loaded. Only the button
        // visibility differs between the two paths.
        getAppraiseConfigUseCase = new GetAppraiseConfigUseCase(new HttpGetAppraiseConfigGateway(), new GetAppraiseConfigOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<AppraiseConfigDto> data) {
                if (data != null && data.size() > 0){
                    appraiseConfigDto = data.get(0);

                    // Only a configStatus of 1 enables appraising, and the detail result may still
                    // hide the button afterwards.
                    tv_commute_history_detail_appraise.setVisibility(appraiseConfigDto.configStatus == 1 ? View.VISIBLE : View.GONE);
                }else {
                    tv_commute_history_detail_appraise.setVisibility(View.GONE);
                }

                getAppraiseDetailUseCase.getAppraiseDetail(3, mCommuteTicketDto.commuteEnrollId.toString());
            }

            @Override
            public void failed(String msg) {
                tv_commute_history_detail_appraise.setVisibility(View.GONE);

                getAppraiseDetailUseCase.getAppraiseDetail(3, mCommuteTicketDto.commuteEnrollId.toString());
            }
        });
        // Only status 2, which the list rows show as finished, requests the config. Any other
        // status hides the button and also skips the detail request, because that request is
        // started only from the config callbacks.
        if (mCommuteTicketDto.commuteEnrollStatus == 2){
            getAppraiseConfigUseCase.getAppraiseConfig(3);
        }else {
            tv_commute_history_detail_appraise.setVisibility(View.GONE);
        }

        // The config callbacks above read getAppraiseDetailUseCase, so this assignment has to
        // happen before the config response is delivered.
        getAppraiseDetailUseCase = new GetAppraiseDetailUseCase(new HttpGetAppraiseDetailGateway(), new GetAppraiseDetailOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(AppraiseDto data) {
                // With appraisal enabled in the config, the button shows only when the user has no
                // appraisal yet (data is null).
                if (appraiseConfigDto == null || appraiseConfigDto.configStatus != 1){
                    tv_commute_history_detail_appraise.setVisibility(View.GONE);
                }else {
                    tv_commute_history_detail_appraise.setVisibility(data == null ? View.VISIBLE : View.GONE);
                }

                // Kept for the "my appraisal" tab, which shows this stored result without sending
                // another request.
                myAppraiseDto = data;
            }

            @Override
            public void failed(String msg) {
                tv_commute_history_detail_appraise.setVisibility(View.GONE);
            }
        });

        // One request object serves every page. getAppraiseList overwrites its fields before each
        // call, and the callbacks read start from it to tell which page came back.
        request = new GetAppraiseListRequest();
        getAppraiseListUseCase = new GetAppraiseListUseCase(new HttpGetAppraiseListGateway(), new GetAppraiseListOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(AppraiseDtos data) {
                if (data != null){
                    haveMoreData = data.hasNextPage;
                    // Page 1 replaces the rows and clears any no-more-data state left by an
                    // earlier last page, while later pages are appended. For example, after pages
                    // 1 and 2 with hasNextPage false, a pull to refresh sets start to 1, replaces
                    // the rows and reopens load-more.
                    if (request.start <= 1){
                        adapter.setList(data.list);
                        srl_commute_history_detail.finishRefresh(true);
                        srl_commute_history_detail.setNoMoreData(false);
                    }else {
                        adapter.addData(data.list);
                        srl_commute_history_detail.finishLoadMore(true);
                    }
                    // When the response reports no next page, the footer switches to its
                    // no-more-data state after either a refresh or a load-more.
                    if (!haveMoreData){
                        srl_commute_history_detail.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String msg) {
                // A failed later page rolls start back, so the next load-more asks for the same
                // page again. For example, a failure on page 3 leaves start at 2, and the next
                // attempt requests 3.
                if (request.start <= 1){
                    srl_commute_history_detail.finishRefresh();
                }else{
                    srl_commute_history_detail.finishLoadMore();
                    request.start--;
                }
            }
        });

        getAppraiseList(1);
    }

    private void initAction(){
        // The form receives type 3, the same type used here for the config, detail and list
        // requests. It also gets the enroll id, the driver id and name, the current config, and
        // the date arrangement id as a string, with 0 and "" passed as given.
        tv_commute_history_detail_appraise.setOnClickListener(v-> Boxes.getInstance().getBox(0).add(new AppraiseAddPiece(3,
                mCommuteTicketDto.commuteEnrollId.toString(),
                mCommuteTicketDto.driverId,
                mCommuteTicketDto.driverName,
                0,
                "",
                appraiseConfigDto,
                "" + mCommuteTicketDto.dateArrangeId), (result, piece) -> {
            // On an OK result the list reloads from page 1 and the button is hidden, since the
            // user has now filed an appraisal.
            if (result == Result.OK) {
                getAppraiseList(1);

                tv_commute_history_detail_appraise.setVisibility(View.GONE);
            }
        }));

        srl_commute_history_detail.setOnRefreshListener((refreshlayout) ->{
            // Clearing the flag keeps load-more from requesting further pages until the page 1
            // response sets it again.
            haveMoreData = false;
            getAppraiseList(1);
        });
        srl_commute_history_detail.setOnLoadMoreListener((refreshlayout) ->{
            // Without more data, load-more closes at once with a toast instead of sending a
            // request.
            if (haveMoreData){
                getAppraiseList(request.start + 1);
            }else{
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                srl_commute_history_detail.finishLoadMore();
            }
        });

        // The all-appraisals tab turns paging back on and reloads page 1.
        tv_commute_history_detail_allappraise.setOnClickListener(v->{
            tv_commute_history_detail_allappraise.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            tv_commute_history_detail_myappraise.setTextColor(getContext().getResources().getColor(R.color.textColor));
            srl_commute_history_detail.setEnableRefresh(true);
            srl_commute_history_detail.setEnableLoadMore(true);
            getAppraiseList(1);
        });

        tv_commute_history_detail_myappraise.setOnClickListener(v->{
            tv_commute_history_detail_allappraise.setTextColor(getContext().getResources().getColor(R.color.textColor));
            tv_commute_history_detail_myappraise.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            // The mine tab turns off refresh and load-more because it shows at most one locally
            // held appraisal, not a server page.
            srl_commute_history_detail.setEnableRefresh(false);
            srl_commute_history_detail.setEnableLoadMore(false);
            getMyAppraise();
        });
    }

    private void getMyAppraise(){
        if (myAppraiseDto != null){
            // The flag is set on the stored object itself, so it stays false across later tab
            // switches.
            myAppraiseDto.anonymityEnable = false;
            List<AppraiseDto> datas = new ArrayList<>();
            datas.add(myAppraiseDto);
            adapter.setList(datas);
        }else {
            // With no appraisal stored, the rows are cleared so the empty view appears.
            adapter.setList(null);
        }
    }

    /**
     * start must be set here before sending, because the callbacks read it to decide between
     * replacing and appending. The list is keyed by type 3 and the ticket's dateArrangeId, while
     * the user's own appraisal is keyed by the enroll id.
     */
    private void getAppraiseList(int start){
        request.start = start;
        request.configType = 3;
        request.businessBatchId = "" + mCommuteTicketDto.dateArrangeId;

        getAppraiseListUseCase.getAppraiseList(request);
    }
}
