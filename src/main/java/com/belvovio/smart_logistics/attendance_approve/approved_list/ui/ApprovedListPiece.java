/*
 * Shows the attendance applications the user has already processed, in a pull-to-refresh list with
 * paging and a filter by application type. onCreateView builds the views and adapter, then sets up
 * the type options and the use case, then fetches page 1 at once, and last wires the listeners.
 * One GetApproveListRequest is shared by all fetches. getApproveList writes the page number into
 * it and the picker writes the type filter. The output port reads request.start back to decide
 * whether a response replaces or extends the list. Tapping a row opens a detail piece chosen by
 * type, and an OK result reloads page 1.
 */
package com.belvovio.smart_logistics.attendance_approve.approved_list.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.BusinesstripApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.OvertimeApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.ReplaceTeamApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.ReplenishApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.VacateApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approved_list.adapter.ApprovedListAdapter;
import com.belvovio.smart_logistics.attendance_approve.get_approve_list.gateway.HttpGetApproveListGateway;
import com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor.GetApproveListOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor.GetApproveListRequest;
import com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor.GetApproveListUseCase;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDtos;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：考勤-已处理列表页
 */
public class ApprovedListPiece extends GuiPiece {

    private SmartRefreshLayout srl_approved_list;
    private TextView tv_approved_list_applytype;
    private RecyclerView rv_approved_list;
    private ApprovedListAdapter adapter;
    /**
     * Holds the dialog made by the latest startRequesting, so that succeed or failed can remove
     * it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built in initData. Its output port callbacks drive the loading dialog, the refresh layout
     * and the adapter's list.
     */
    private GetApproveListUseCase getApplyRecordList;
    /**
     * One request object is reused for every fetch, so the type filter set by the picker stays in
     * force for later refreshes and pages.
     */
    private GetApproveListRequest request;

    //是否有下一页
    private boolean haveMoreData = false;

    //申请类型列表
    private List<OptionItemEntity> applyTypeList = new ArrayList<>();

    //选择的申请类型下标
    private int selectApplyTypeIndex = -1;

    @Override
    public int layout() {
        return R.layout.attendance_approved_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        // initView must run before initData, because initData's first fetch ends in the adapter
        // and refresh layout that initView creates.
        super.onCreateView(viewGroup, context);
        this.initView();
        this.initData();
        this.initAction();
    }

    private void initView() {
        tv_approved_list_applytype = findViewById(R.id.tv_approved_list_applytype);
        srl_approved_list = findViewById(R.id.srl_approved_list);
        rv_approved_list = findViewById(R.id.rv_approved_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_approved_list.setLayoutManager(manager);
        rv_approved_list.setHasFixedSize(true);
        adapter = new ApprovedListAdapter(new ArrayList<>());
        rv_approved_list.setAdapter(adapter);
        // The adapter shows this view while it holds no rows.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无已处理的"));
    }

    private void initData() {
        request = new GetApproveListRequest();

        // The order here is the picker's index order. selectApplyTypeIndex and the picked option
        // index into this list, and each entry carries the enum index that goes into
        // request.applyRecordType, with ALL first.
        applyTypeList.clear();
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.ALL.getIndex(), AttendanceApplyTypeEnum.ALL.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.VACATE.getIndex(), AttendanceApplyTypeEnum.VACATE.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.REPLENISH.getIndex(), AttendanceApplyTypeEnum.REPLENISH.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.OVERTIME.getIndex(), AttendanceApplyTypeEnum.OVERTIME.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.BUSINESSTRIP.getIndex(), AttendanceApplyTypeEnum.BUSINESSTRIP.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.ANNUALVACATE.getIndex(), AttendanceApplyTypeEnum.ANNUALVACATE.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.CHANGEREST.getIndex(), AttendanceApplyTypeEnum.CHANGEREST.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.REPLACETEAM.getIndex(), AttendanceApplyTypeEnum.REPLACETEAM.toString()));

        getApplyRecordList = new GetApproveListUseCase(new HttpGetApproveListGateway(), new GetApproveListOutputPort() {
            @Override
            public void startRequesting() {
                // Each request makes a new dialog and adds it to box 0; only the newest is kept in
                // the field.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDtos applyRecordDtos) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                if(applyRecordDtos != null) {
                    haveMoreData = applyRecordDtos.hasNextPage;
                    // request.start still holds the page this response answers. Page 1 or less
                    // replaces the list and clears any no-more-data state left by an earlier last
                    // page, and later pages are appended.
                    if(request.start <= 1 ) {
                        adapter.setList(applyRecordDtos.list);
                        srl_approved_list.finishRefresh(true);
                        srl_approved_list.setNoMoreData(false);
                    } else {
                        adapter.addData(applyRecordDtos.list);
                        srl_approved_list.finishLoadMore(true);
                    }
                    // When the server reports no next page, the footer switches to no-more-data.
                    // The next page-1 success clears this again before testing the flag.
                    if(!haveMoreData) {
                        srl_approved_list.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String msg) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "获取已处理列表失败，原因：" + msg);
                Logs.get().e("获取已处理列表失败，原因：" + msg);
                // A failed first page only ends the refresh. On a later page, for example start 3,
                // finishLoadMore stops the footer and start drops to 2.
                if(request.start <= 1) {
                    srl_approved_list.finishRefresh();
                } else {
                    srl_approved_list.finishLoadMore();
                    request.start--;
                }
            }
        });

        getApproveList(1);
    }

    private void initAction() {
        tv_approved_list_applytype.setOnClickListener(v -> {
            // The picked value is an index into applyTypeList, and the previous choice preselects
            // the picker, which starts at -1 before any pick. A pick reloads from page 1, so rows
            // of the new type replace the old list instead of being appended to it.
            CommonUtil.showOptionsPicker(getContext(), option2 -> {
                selectApplyTypeIndex = option2;
                request.applyRecordType = applyTypeList.get(option2).itemId;
                tv_approved_list_applytype.setText(applyTypeList.get(option2).itemName);
                getApproveList(1);
            }, selectApplyTypeIndex, applyTypeList, "选择申请类型");
        });
        srl_approved_list.setOnRefreshListener(refreshLayout -> {
            // Clearing the flag blocks load-more until the page-1 response sets it again from
            // hasNextPage.
            haveMoreData = false;
            this.getApproveList(1);
        });
        srl_approved_list.setOnLoadMoreListener(refreshLayout -> {
            if(haveMoreData) {
                // The next page is found from request.start, which holds the last page requested.
                // A failed load-more steps it back, so that page is asked for again.
                getApproveList(request.start + 1);
            } else {
                // The footer still has to be finished here, or it would stay in its loading state.
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                srl_approved_list.finishLoadMore();
            }
        });

        //条目点击事件
        adapter.setOnItemClickListener((adapter, view, position) -> {
            gotoApprove(position);
        });
    }

    /**
     * 获取已审批的申请列表
     * @param start 页码
     */
    private void getApproveList(int start) {
        request.start = start;
        getApplyRecordList.getApprovedList(request);
    }

    /**
     * 跳转审批详情界面
     */
    private void gotoApprove(int position) {
        // Dispatches on applyRecordType and passes applyRecordId and category to the chosen detail
        // piece. An OK result from any of these pieces reloads page 1 with the current filter.
        ApplyRecordDto item = adapter.getItem(position);
        if(item.applyRecordType == AttendanceApplyTypeEnum.BUSINESSTRIP.getIndex()) { //出差单审批
            Boxes.getInstance().getBox(0)
                    .add(new BusinesstripApproveDetailPiece(item.applyRecordId, item.category), (result, piece) -> {
                        if(result == Result.OK) {
                            getApproveList(1); //刷新列表
                        }
                    });
        } else if(item.applyRecordType == AttendanceApplyTypeEnum.REPLENISH.getIndex()) { //补卡审批
            // Sub-type ids 23 and 24 open the replenish detail in overtime mode; these are the
            // same ids the adapter labels as overtime replenish.
            boolean isOvertime = false;
            if(item.applyRecordTypeSubId == 23 || item.applyRecordTypeSubId == 24) {
                isOvertime = true;
            }
            Boxes.getInstance().getBox(0)
                    .add(new ReplenishApproveDetailPiece(item.applyRecordId, item.category, isOvertime), (result, piece) -> {
                        if(result == Result.OK) {
                            getApproveList(1); //刷新列表
                        }
                    });
        } else if(item.applyRecordType == AttendanceApplyTypeEnum.OVERTIME.getIndex()) { //加班审批
            Boxes.getInstance().getBox(0)
                    .add(new OvertimeApproveDetailPiece(item.applyRecordId, item.category), (result, piece) -> {
                        if(result == Result.OK) {
                            getApproveList(1); //刷新列表
                        }
                    });
        } else if(item.applyRecordType == AttendanceApplyTypeEnum.VACATE.getIndex() ||
                item.applyRecordType == AttendanceApplyTypeEnum.ANNUALVACATE.getIndex() ||
                item.applyRecordType == AttendanceApplyTypeEnum.CHANGEREST.getIndex()) { //请假审批
            // Vacation, annual leave and rest swap all open the same vacation detail piece.
            Boxes.getInstance().getBox(0)
                    .add(new VacateApproveDetailPiece(item.applyRecordId, item.category), (result, piece) -> {
                        if(result == Result.OK) {
                            getApproveList(1); //刷新列表
                        }
                    });
        } else if(item.applyRecordType == AttendanceApplyTypeEnum.REPLACETEAM.getIndex()) { //替班审批
            Boxes.getInstance().getBox(0)
                    .add(new ReplaceTeamApproveDetailPiece(item.applyRecordId, item.category), (result, piece) -> {
                        if(result == Result.OK) {
                            getApproveList(1); //刷新列表
                        }
                    });
        } else {
            // Any other type opens nothing and only shows a toast.
            ToastUtil.showNormalToast(getContext(), "未知审批类型");
        }
    }

    /**
     * 刷新已处理列表
     */
    public void refreshList() {
        // Public entry that reloads page 1 and keeps the selected type filter. haveMoreData is
        // then set by the response.
        getApproveList(1);
    }
}
