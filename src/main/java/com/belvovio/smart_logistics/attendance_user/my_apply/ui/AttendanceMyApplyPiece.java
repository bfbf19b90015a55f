/*
 * Shows the user's own attendance applications as a paged list with pull-to-refresh, load-more and
 * two filters, type and status, chosen from pickers. All loads go through getApplyRecordList,
 * which writes the chosen filters and page into one shared request and hands it to the list use
 * case. The output port then replaces the list for page 1 or appends later pages. A load asked for
 * while one runs is parked in pendingStart, and runPendingRequest, called from both succeed and
 * failed, sends it. Tapping a row opens the detail screen for its type, and an OK result reloads
 * page 1.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.ui;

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
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.view.MyAssetReceiveAdapterEmptyView;
import com.belvovio.smart_logistics.attendance_user.my_apply.adapter.AttendanceMyApplyAdapter;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDtos;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyStatusEnum;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
import com.belvovio.smart_logistics.attendance_user.my_apply.gateway.HttpGetApplyRecordListGateway;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordListOutputPort;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordListRequest;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordListUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

public class AttendanceMyApplyPiece extends GuiPiece {

    private TextView layout_header_title;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;

    /**
     * Holds only the dialog from the latest startRequesting; succeed and failed remove that one.
     */
    private LoadingDialog loadingDialog;

    private TextView tv_attendance_myapply_applytype;
    private TextView tv_attendance_myapply_status;

    private SmartRefreshLayout srl_attendance_myapply;
    private RecyclerView rv_attendance_myapply;

    /**
     * Copied from the last page's hasNextPage; the load-more listener reads it to decide whether
     * to ask for start + 1.
     */
    private boolean haveMoreData = false;
    private AttendanceMyApplyAdapter adapter;

    /**
     * One instance for the piece's lifetime: getApplyRecordList writes it, and the callbacks read
     * its start to tell a refresh from a load-more.
     */
    private GetApplyRecordListRequest request;
    private GetApplyRecordListUseCase getApplyRecordListUseCase;
    /**
     * True while a request is in flight. A load asked for meanwhile is kept in pendingStart (0 for
     * none, page 1 taking precedence) and sent once the current one has finished.
     */
    private boolean requesting = false;
    private int pendingStart = 0;

    private List<OptionItemEntity> applyTypeList = new ArrayList<>();
    /**
     * Position in applyTypeList of the picked type; -1 until the user picks, and then the
     * request's type field is left as it is.
     */
    private int selectApplyTypeIndex = -1;
    private List<OptionItemEntity> applyStatusList = new ArrayList<>();
    /**
     * Same as selectApplyTypeIndex but for applyStatusList and the status field.
     */
    private int selectApplyStatusIndex = -1;

    @Override
    public int layout() {
        return R.layout.attendance_myapply_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Views come first: the use-case callbacks and the listeners set in initAction use the
        // adapter and refresh layout.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // The top spacer is sized to the status-bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("我的申请");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_attendance_myapply_applytype = (TextView) findViewById(R.id.tv_attendance_myapply_applytype);
        tv_attendance_myapply_status = (TextView) findViewById(R.id.tv_attendance_myapply_status);

        srl_attendance_myapply = (SmartRefreshLayout) findViewById(R.id.srl_attendance_myapply);
        rv_attendance_myapply = (RecyclerView) findViewById(R.id.rv_attendance_myapply);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_attendance_myapply.setLayoutManager(linearLayoutManager);
        rv_attendance_myapply.setHasFixedSize(true);
        // The adapter starts empty; the first page arrives through succeed, and until then the
        // empty view is shown.
        adapter = new AttendanceMyApplyAdapter(new ArrayList<>());
        rv_attendance_myapply.setAdapter(adapter);
        adapter.setEmptyView(new MyAssetReceiveAdapterEmptyView(getContext()));
    }

    private void initData() {
        // Created before the use case because the output port's callbacks read request.start.
        request = new GetApplyRecordListRequest();

        getApplyRecordListUseCase = new GetApplyRecordListUseCase(new HttpGetApplyRecordListGateway(), new GetApplyRecordListOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog for every request, shown in box 0 over this piece.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDtos data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // On null data the dialog goes away, but the refresh or load-more indicator is not
                // finished here.
                if (data != null) {
                    haveMoreData = data.hasNextPage;
                    // Page 1 replaces the rows and clears the no-more-data state left by an
                    // earlier last page; later pages are appended.
                    if (request.start <= 1) {
                        adapter.setList(data.list);
                        srl_attendance_myapply.finishRefresh(true);
                        srl_attendance_myapply.setNoMoreData(false);
                    } else {
                        adapter.addData(data.list);
                        srl_attendance_myapply.finishLoadMore(true);
                    }
                    // For example, if page 3 comes back with hasNextPage false, the footer
                    // switches to no more data after the rows are appended.
                    if (!haveMoreData) {
                        srl_attendance_myapply.finishLoadMoreWithNoMoreData();
                    }
                }
                // Runs after the UI update so a parked load sees the list this page produced.
                runPendingRequest();
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "获取我的申请列表失败，原因：" + message);
                Logs.get().e("获取我的申请列表失败，原因：" + message);
                // A failed refresh keeps the old rows. A failed load-more steps start back, so
                // with start 3 it becomes 2 and the next load-more asks for page 3 again.
                if (request.start <= 1) {
                    srl_attendance_myapply.finishRefresh();
                } else {
                    srl_attendance_myapply.finishLoadMore();
                    request.start--;
                }
                runPendingRequest();
            }
        });

        // Safe before the option lists are filled: both indices are still -1, so
        // getApplyRecordList does not read the lists.
        getApplyRecordList(1);

        // Picker order: each position here is the index the picker returns. itemId comes from the
        // enum's getIndex and is what the request is sent with.
        applyTypeList.clear();
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.ALL.getIndex(), AttendanceApplyTypeEnum.ALL.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.VACATE.getIndex(), AttendanceApplyTypeEnum.VACATE.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.REPLENISH.getIndex(), AttendanceApplyTypeEnum.REPLENISH.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.OVERTIME.getIndex(), AttendanceApplyTypeEnum.OVERTIME.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.BUSINESSTRIP.getIndex(), AttendanceApplyTypeEnum.BUSINESSTRIP.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.ANNUALVACATE.getIndex(), AttendanceApplyTypeEnum.ANNUALVACATE.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.CHANGEREST.getIndex(), AttendanceApplyTypeEnum.CHANGEREST.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.REPLACETEAM.getIndex(), AttendanceApplyTypeEnum.REPLACETEAM.toString()));

        applyStatusList.clear();
        // Status options follow the same rule: the list position is the picker index and itemId
        // goes into the request.
        applyStatusList.add(new OptionItemEntity(AttendanceApplyStatusEnum.ALL.getIndex(), AttendanceApplyStatusEnum.ALL.toString()));
        applyStatusList.add(new OptionItemEntity(AttendanceApplyStatusEnum.APPROVING.getIndex(), AttendanceApplyStatusEnum.APPROVING.toString()));
        applyStatusList.add(new OptionItemEntity(AttendanceApplyStatusEnum.PASSED.getIndex(), AttendanceApplyStatusEnum.PASSED.toString()));
        applyStatusList.add(new OptionItemEntity(AttendanceApplyStatusEnum.REFUSE.getIndex(), AttendanceApplyStatusEnum.REFUSE.toString()));
    }

    private void initAction() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ApplyRecordDto applyRecordDto = this.adapter.getItem(position);
            // Three leave types share one detail screen; every other type has its own, and a
            // record whose type matches none of these branches opens nothing.
            if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.VACATE.getIndex()
                    || applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.ANNUALVACATE.getIndex()
                    || applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.CHANGEREST.getIndex()) {
                // An OK result from the detail screen reloads from page 1, because the record may
                // have changed.
                Boxes.getInstance().getBox(0).add(new VacateApplyDetailPiece(applyRecordDto.applyRecordId), (result, piece) -> {
                    if (result == Result.OK) {
                        getApplyRecordList(1);
                    }
                });
            } else if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.BUSINESSTRIP.getIndex()) {
                Boxes.getInstance().getBox(0).add(new BusinesstripApplyDetailPiece(applyRecordDto.applyRecordId), (result, piece) -> {
                    if (result == Result.OK) {
                        getApplyRecordList(1);
                    }
                });
            } else if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.OVERTIME.getIndex()) {
                Boxes.getInstance().getBox(0).add(new OvertimeApplyDetailPiece(applyRecordDto.applyRecordId), (result, piece) -> {
                    if (result == Result.OK) {
                        getApplyRecordList(1);
                    }
                });
            } else if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.REPLENISH.getIndex()) {
                Boxes.getInstance().getBox(0).add(new ReplenishApplyDetailPiece(applyRecordDto.applyRecordId), (result, piece) -> {
                    if (result == Result.OK) {
                        getApplyRecordList(1);
                    }
                });
            } else if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.REPLACETEAM.getIndex()) {
                Boxes.getInstance().getBox(0).add(new ReplaceTeamApplyDetailPiece(applyRecordDto.applyRecordId, false), (result, piece) -> {
                    if (result == Result.OK) {
                        getApplyRecordList(1);
                    }
                });
            }
        });

        srl_attendance_myapply.setOnRefreshListener(refreshLayout -> {
            // Cleared so a load-more during the refresh shows no more data instead of asking for a
            // page.
            haveMoreData = false;
            getApplyRecordList(1);
        });
        srl_attendance_myapply.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Example: after pages 1 and 2, start is 2, so this asks for page 3.
                getApplyRecordList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                // Stops the load-more indicator, since no request is made to end it.
                srl_attendance_myapply.finishLoadMore();
            }
        });

        tv_attendance_myapply_applytype.setOnClickListener(v -> CommonUtil.showOptionsPicker(getContext(),
                index -> {
                    // The chosen index is stored before reloading, so getApplyRecordList sends the
                    // new filter with page 1.
                    selectApplyTypeIndex = index;
                    tv_attendance_myapply_applytype.setText(applyTypeList.get(index).itemName);
                    getApplyRecordList(1);
                }, selectApplyTypeIndex, applyTypeList, "选择申请类型"));

        tv_attendance_myapply_status.setOnClickListener(v -> CommonUtil.showOptionsPicker(getContext(),
                index -> {
                    // As for the type picker: store the status index, show its name, reload from
                    // page 1.
                    selectApplyStatusIndex = index;
                    tv_attendance_myapply_status.setText(applyStatusList.get(index).itemName);
                    getApplyRecordList(1);
                }, selectApplyStatusIndex, applyStatusList, "选择审批状态"));
    }

    private void getApplyRecordList(int start) {
        if (requesting) {
            // Page 1 wins: once it is parked, a later load-more cannot replace it, while a later
            // refresh does replace a parked load-more.
            if (pendingStart != 1) {
                pendingStart = start;
            }
            return;
        }
        requesting = true;
        // The filter ids are resolved from the selected positions on every call, so a pick made
        // while a load was running still applies to the parked load.
        if (selectApplyTypeIndex >= 0) {
            request.applyRecordType = applyTypeList.get(selectApplyTypeIndex).itemId;
        }
        if (selectApplyStatusIndex >= 0) {
            request.applyRecordStatus = applyStatusList.get(selectApplyStatusIndex).itemId;
        }
        // Written after the flag is set, so the callbacks of the load now running see the page
        // they asked for.
        request.start = start;
        getApplyRecordListUseCase.getApplyRecordList(request);
    }

    private void runPendingRequest() {
        // Cleared first so the load below runs instead of being parked again.
        requesting = false;
        if (pendingStart > 0) {
            int next = pendingStart;
            // Reset before the call, so the new load starts with nothing parked.
            pendingStart = 0;
            getApplyRecordList(next);
        }
    }

}
