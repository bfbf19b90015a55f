/*
 * Shows the maintenance records of one vehicle dossier as a paged list with pull-to-refresh and
 * load-more. Every fetch goes through getKeepRecordList, which records the page in start and
 * reuses one request object. The use case callbacks then read start to decide whether to replace
 * the list, append to it, or show the empty placeholder. haveMoreData, taken from each reply's
 * hasNextPage, decides whether load-more fetches the next page or just toasts. Both add buttons
 * open AddKeepRecordPiece, and a Result.OK from it reloads page 1.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.ui;

import android.content.Context;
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
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.adapter.KeepRecordAdapter;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.dto.KeepRecordDtos;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.gateway.HttpGetKeepRecordGateway;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.GetKeepRecordOutputPort;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.GetKeepRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.GetKeepRecordUseCase;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

public class KeepRecordListPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private SmartRefreshLayout srl_keep_record;
    private RecyclerView rv_keep_record;
    private LinearLayout ll_keep_record_norecord;
    private TextView tv_keep_record_add;
    private TextView tv_keep_record_upload;

    private LoadingDialog loadingDialog;

    private GetKeepRecordUseCase getKeepRecordUseCase;
    private KeepRecordAdapter adapter;

    /**
     * Made on first fetch and reused. Its fields are overwritten on every call, so no earlier page
     * value is kept.
     */
    private GetKeepRecordRequest request;
    /**
     * Holds the page number last requested, or the last page shown after a failed load-more. The
     * callbacks read it to tell a refresh (page 1) from a load-more (any later page).
     */
    private int start = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Stays false until a non-empty reply reports hasNextPage; it gates the load-more listener.
     */
    private boolean haveMoreData = false;

    private int dossierCarId;

    public KeepRecordListPiece(int dossierCarId) {
        this.dossierCarId = dossierCarId;
    }

    @Override
    public int layout() {
        return R.layout.keep_record_list_piece;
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
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("保养记录");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        srl_keep_record = (SmartRefreshLayout) findViewById(R.id.srl_keep_record);
        rv_keep_record = (RecyclerView) findViewById(R.id.rv_keep_record);
        tv_keep_record_add = (TextView) findViewById(R.id.tv_keep_record_add);

        ll_keep_record_norecord = (LinearLayout) findViewById(R.id.ll_keep_record_norecord);
        tv_keep_record_upload = (TextView) findViewById(R.id.tv_keep_record_upload);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_keep_record.setLayoutManager(linearLayoutManager);
        rv_keep_record.setHasFixedSize(true);
        adapter = new KeepRecordAdapter(new ArrayList<>());
        // The footer is added once at setup, so setList and addData calls add rows above it.
        adapter.addFooterView(new CommonEmptyView(getContext()));
        rv_keep_record.setAdapter(adapter);
    }

    private void initData() {
        getKeepRecordUseCase = new GetKeepRecordUseCase(new HttpGetKeepRecordGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetKeepRecordOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is shown for every page request, including refreshes and load-more.
                loadingDialog = new LoadingDialog("正在获取保养记录");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(KeepRecordDtos keepRecordDtos) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                // A null or empty later page ends load-more. For page 1 it swaps the list for the
                // placeholder. Both return before the paging state below is updated.
                if (start > 1 && (keepRecordDtos == null || keepRecordDtos.list.size() == 0)) {
                    haveMoreData = false;
                    srl_keep_record.finishLoadMoreWithNoMoreData();
                    return;
                }
                // An empty or null first page hides the refresh layout and shows the placeholder,
                // whose upload button still opens the add form.
                if (keepRecordDtos == null || keepRecordDtos.list.size() == 0) {
                    ll_keep_record_norecord.setVisibility(View.VISIBLE);
                    srl_keep_record.setVisibility(View.GONE);
                    return;
                }

                ll_keep_record_norecord.setVisibility(View.GONE);
                srl_keep_record.setVisibility(View.VISIBLE);

                // Example: page 1 returns 10 rows with hasNextPage true, so the next load-more
                // asks for page 2.
                haveMoreData = keepRecordDtos.hasNextPage;
                if (start <= 1) {
                    adapter.setList(keepRecordDtos.list);
                    srl_keep_record.finishRefresh(true);
                    // Clears any earlier no-more-data state, so load-more works again after a
                    // refresh.
                    srl_keep_record.setNoMoreData(false);
                } else {
                    adapter.addData(keepRecordDtos.list);
                    srl_keep_record.finishLoadMore(true);
                }
                // Called after either branch, so a last page both shows its rows and disables
                // further load-more.
                if (!haveMoreData) {
                    srl_keep_record.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("获取保养记录失败：" + message);
                ToastUtil.showNormalToast(getContext(), "获取保养记录失败：" + message);

                if (start <= 1) {
                    srl_keep_record.finishRefresh();
                } else {
                    srl_keep_record.finishLoadMore();
                    // Rolls start back to the last page shown. Example: start was 2, page 3
                    // failed, start returns to 2, and the next load-more asks for page 3 again.
                    start--;
                }
            }
        });

        // The first page is fetched only after the use case exists, because getKeepRecordList uses
        // it.
        getKeepRecordList(1);
    }

    private void initAction() {
        srl_keep_record.setOnRefreshListener(refreshLayout -> {
            // Cleared so a load-more during the refresh toasts instead of asking for a page based
            // on old state; the page-1 reply sets it again.
            haveMoreData = false;
            getKeepRecordList(1);
        });
        srl_keep_record.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // getKeepRecordList stores start + 1 in start before the request is made, so the
                // callbacks see the new page.
                getKeepRecordList(start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                srl_keep_record.finishLoadMore();
            }
        });

        tv_keep_record_add.setOnClickListener(v -> {
            addKeepRecord();
        });
        // The placeholder's upload button opens the same add form as the list's add button.
        tv_keep_record_upload.setOnClickListener(v -> {
            addKeepRecord();
        });
    }

    private void getKeepRecordList(int start) {
        // The qualified name is needed because the parameter has the same name as the field.
        KeepRecordListPiece.this.start = start;
        if (request == null) {
            request = new GetKeepRecordRequest();
        }
        request.start = start;
        request.limit = limit;
        request.dossierCarId = dossierCarId;
        getKeepRecordUseCase.getKeepRecordList(request);
    }

    private void addKeepRecord() {
        // The add form gets this dossier's id. Only Result.OK, sent after a successful submit,
        // reloads from page 1; backing out changes nothing.
        Boxes.getInstance().getBox(0).add(new AddKeepRecordPiece(dossierCarId), (result, piece) -> {
            if (result == Result.OK) {
                getKeepRecordList(1);
            }
        });
    }
}
