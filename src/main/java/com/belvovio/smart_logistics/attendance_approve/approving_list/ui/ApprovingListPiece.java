/*
 * Shows the approver's pending attendance applications in a paged, pull-to-refresh list that can
 * be filtered by application type, and lets each one be agreed or refused inline or opened in a
 * detail screen chosen by its type. onCreateView first finds the views, then builds three use
 * cases: one loads the list, one caches the current supplier user, and one submits approvals. A
 * successful submission, or a detail screen closing with OK, reloads page 1. Every list load goes
 * through getApproveList, which writes the page number into the single shared request; the success
 * and failure callbacks read that number to decide whether to replace or append rows.
 * loadingDialog is shared: the list and submit requests each create a new one when they start, and
 * every completion callback removes whichever one the field holds.
 */
package com.belvovio.smart_logistics.attendance_approve.approving_list.ui;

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
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.BusinesstripApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.OvertimeApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.ReplaceTeamApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.ReplenishApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.VacateApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approving_list.adapter.ApprovingListAdapter;
import com.belvovio.smart_logistics.attendance_approve.get_approve_list.gateway.HttpGetApproveListGateway;
import com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor.GetApproveListOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor.GetApproveListRequest;
import com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor.GetApproveListUseCase;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway.HttpGetSupplierUserGateway;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserUseCase;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.gateway.HttpSubmitApproveGateway;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveOutputPort;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveRequest;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveUseCase;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDtos;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 待处理列表页面
 */
public class ApprovingListPiece extends GuiPiece {

    /**
     * Filter label: it shows the chosen type's name, and tapping it opens the type picker.
     */
    private TextView tv_approving_list_applytype;

    /**
     * Drives both pull-to-refresh and load-more; the list callbacks call its finish methods to end
     * those animations and to set the no-more-data footer.
     */
    private SmartRefreshLayout srl_approving_list;
    private RecyclerView rv_approving_list;
    private ApprovingListAdapter adapter;

    private GetApproveListUseCase getApproveListUseCase;
    /**
     * Mirrors hasNextPage from the last successful page. Load-more requests another page only
     * while this is true, and pull-to-refresh clears it before reloading.
     */
    private boolean haveMoreData = false;
    /**
     * Replaced each time a list or submit request starts; completion callbacks remove it only when
     * it is non-null.
     */
    private LoadingDialog loadingDialog;

    /**
     * Picker options in a fixed order. The index the picker returns selects an entry, and that
     * entry's itemId becomes request.applyRecordType.
     */
    private List<OptionItemEntity> applyTypeList = new ArrayList<>();
    /**
     * -1 means nothing has been picked yet. It is passed to the picker as the initial selection.
     */
    private int selectApplyTypeIndex = -1;

    /**
     * Reused for every list load, so the chosen type filter carries over to refreshes and paging;
     * start holds the page number, with 1 as the first page.
     */
    private GetApproveListRequest request;

    private SubmitApproveUseCase submitApproveUseCase;

    private GetSupplierUserUseCase getSupplierUserUseCase;
    /**
     * Starts as an empty bean, so the signature-URL checks fall through to the detail screen until
     * getSupplierUser succeeds. A successful fetch replaces it only with a non-null result.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();

    @Override
    public int layout() {
        return R.layout.attendance_approving_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // Order matters: the callbacks built in initData touch the refresh layout and adapter that
        // initView creates, and the listeners set in initAction use the request that initData
        // creates.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        tv_approving_list_applytype = (TextView) findViewById(R.id.tv_approving_list_applytype);
        srl_approving_list = (SmartRefreshLayout) findViewById(R.id.srl_approving_list);
        rv_approving_list = (RecyclerView) findViewById(R.id.rv_approving_list);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_approving_list.setLayoutManager(manager);
        rv_approving_list.setHasFixedSize(true);
        adapter = new ApprovingListAdapter(new ArrayList<>());
        rv_approving_list.setAdapter(adapter);

        // Shown by the adapter whenever the list has no rows, including after a first page that
        // comes back empty.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "没有您需要处理的"));
    }

    private void initData() {
        request = new GetApproveListRequest();

        // The list is cleared before filling so that running this again cannot duplicate options.
        // The order of the adds fixes the mapping from picker index to type; for example, index 2
        // is REPLENISH.
        applyTypeList.clear();
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.ALL.getIndex(), AttendanceApplyTypeEnum.ALL.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.VACATE.getIndex(), AttendanceApplyTypeEnum.VACATE.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.REPLENISH.getIndex(), AttendanceApplyTypeEnum.REPLENISH.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.OVERTIME.getIndex(), AttendanceApplyTypeEnum.OVERTIME.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.BUSINESSTRIP.getIndex(), AttendanceApplyTypeEnum.BUSINESSTRIP.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.ANNUALVACATE.getIndex(), AttendanceApplyTypeEnum.ANNUALVACATE.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.CHANGEREST.getIndex(), AttendanceApplyTypeEnum.CHANGEREST.toString()));
        applyTypeList.add(new OptionItemEntity(AttendanceApplyTypeEnum.REPLACETEAM.getIndex(), AttendanceApplyTypeEnum.REPLACETEAM.toString()));

        getApproveListUseCase = new GetApproveListUseCase(new HttpGetApproveListGateway(), new GetApproveListOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDtos data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                // A null result leaves the rows and the refresh animation unchanged.
                if (data != null) {
                    // Passes the server's total count to the AppContext title port, with 0 as the
                    // first argument.
                    AppContext.setClockinDetailTitleInputPort.setMsgNum(0, data.total);

                    haveMoreData = data.hasNextPage;
                    // Page 1 replaces all rows and re-enables load-more. Later pages are appended.
                    // Example: pages 1 and 2 are loaded, then the user pulls to refresh; start
                    // becomes 1, so only the new page 1 rows remain.
                    if (request.start <= 1) {
                        adapter.setList(data.list);
                        srl_approving_list.finishRefresh(true);
                        srl_approving_list.setNoMoreData(false);
                    } else {
                        adapter.addData(data.list);
                        srl_approving_list.finishLoadMore(true);
                    }
                    // On the last page the footer switches to the no-more-data state, so the user
                    // cannot keep loading.
                    if (!haveMoreData) {
                        srl_approving_list.finishLoadMoreWithNoMoreData();
                    }
                }

            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "获取待处理列表失败，原因：" + message);
                Logs.get().e("获取待处理列表失败，原因：" + message);
                // If a later page fails, start steps back one so the next load-more asks for the
                // same page again. Example: loading page 3 fails, start returns to 2, and the next
                // load-more requests 3 again.
                if (request.start <= 1) {
                    srl_approving_list.finishRefresh();
                }else {
                    request.start = request.start - 1;
                    srl_approving_list.finishLoadMore();
                }
            }
        });

        // The first page loads right away, with no type filter chosen yet.
        getApproveList(1);


        // The fetched user's signature image URL decides whether agree and refuse can be done
        // inline, and it is sent with every submission.
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (data != null) {
                    userVoBean = data;
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求数据失败，原因：" + message);
                Logs.get().e("请求数据失败，原因：" + message);
            }
        });

        // Fetched once here, and fetched again whenever a detail screen returns OK.
        getSupplierUserUseCase.getSupplierUser();

        submitApproveUseCase = new SubmitApproveUseCase(new HttpSubmitApproveGateway(), new SubmitApproveOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交审批");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "审批成功");
                // Reloads from page 1 with the current filter so the list reflects the approval
                // just submitted.
                getApproveList(1);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("提交审批失败：" + message);
                ToastUtil.showNormalToast(getContext(), "提交审批失败：" + message);
            }
        });

    }

    private void initAction() {
        tv_approving_list_applytype.setOnClickListener(view -> {
            CommonUtil.showOptionsPicker(
                    getContext(),
                    options -> {
                        // 响应事件
                        selectApplyTypeIndex = options;

                        // The picked index becomes the filter id and the label text, and the list
                        // reloads from page 1 so it no longer mixes rows from the old filter.
                        request.applyRecordType = applyTypeList.get(selectApplyTypeIndex).itemId;
                        tv_approving_list_applytype.setText(applyTypeList.get(selectApplyTypeIndex).itemName);
                        getApproveList(1);
                    },
                    selectApplyTypeIndex,
                    applyTypeList,
                    "选择申请类型"
            );
        });

        srl_approving_list.setOnRefreshListener(refreshLayout -> {
            // Cleared before the reload; the success callback sets it again from the new page's
            // hasNextPage.
            haveMoreData = false;
            getApproveList(1);
        });

        srl_approving_list.setOnLoadMoreListener(refreshLayout -> {
            // When there is no next page, no request is made: the animation is finished at once
            // and a toast tells the user.
            if (haveMoreData) {
                getApproveList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                srl_approving_list.finishLoadMore();
            }
        });

        // Tapping a row always opens its detail screen, whether or not a signature exists.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            gotoApprove(position);
        });

        adapter.setOnButtonClickListener(new ApprovingListAdapter.OnButtonClickListener() {
            @Override
            public void onAgreeClick(int position) {
                // Inline agree needs a non-empty signature image URL, because submitApprove sends
                // that URL. Without one, the detail screen opens instead.
                if (userVoBean != null && !TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定同意该申请吗？"), (result, piece) -> {
                        if (result == Result.OK) {
                            // Submits only after the user confirms with OK, using approvalType 1
                            // (agree) and an empty comment.
                            submitApprove(adapter.getItem(position), 1, "");
                        }
                    });
                } else {
                    gotoApprove(position);
                }
            }

            @Override
            public void onRefuseClick(int position) {
                if (userVoBean != null && !TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                    // Asks the user for a reason first. Only onSucceed submits, using approvalType
                    // 0 (refuse) and the typed text; cancel, failure and delete do nothing.
                    Boxes.getInstance().getBox(0).add(new InputTextBottomPiece("拒绝理由", "请填写拒绝理由", "请填写拒绝理由"), new ResultDataCallback<String>() {
                        @Override
                        public void onSucceed(String data) {
                            submitApprove(adapter.getItem(position), 0, data);
                        }

                        @Override
                        public void onFailed(Object error) {

                        }

                        @Override
                        public void onCanceled() {

                        }

                        @Override
                        public void onDeleted(String data) {

                        }
                    });
                } else {
                    gotoApprove(position);
                }
            }
        });
    }

    /**
     * All detail screens receive the record's applyRecordId and category. VACATE, ANNUALVACATE and
     * CHANGEREST share one screen. Any other type, including ALL, shows only a toast. A screen
     * closing with OK reloads page 1 and refetches the user, so a newly saved signature can enable
     * inline actions.
     */
    private void gotoApprove(int position) {
        ApplyRecordDto dto = adapter.getItem(position);
        if (dto.applyRecordType == AttendanceApplyTypeEnum.BUSINESSTRIP.getIndex()) {
            Boxes.getInstance().getBox(0).add(new BusinesstripApproveDetailPiece(dto.applyRecordId, dto.category), ((result, piece) -> {
                if (result == Result.OK) {
                    getApproveList(1);
                    getSupplierUserUseCase.getSupplierUser();
                }
            }));
        } else if (dto.applyRecordType == AttendanceApplyTypeEnum.REPLENISH.getIndex()) {
            boolean isOvertime = false;
            // Sub-type ids 23 and 24 open the replenish screen with isOvertime set to true; every
            // other sub-type opens it with false.
            if (dto.applyRecordTypeSubId == 23 || dto.applyRecordTypeSubId == 24) {
                isOvertime = true;
            } else {
                isOvertime = false;
            }
            Boxes.getInstance().getBox(0).add(new ReplenishApproveDetailPiece(dto.applyRecordId, dto.category, isOvertime), ((result, piece) -> {
                if (result == Result.OK) {
                    getApproveList(1);
                    getSupplierUserUseCase.getSupplierUser();
                }
            }));
        } else if (dto.applyRecordType == AttendanceApplyTypeEnum.OVERTIME.getIndex()) {
            Boxes.getInstance().getBox(0).add(new OvertimeApproveDetailPiece(dto.applyRecordId, dto.category), ((result, piece) -> {
                if (result == Result.OK) {
                    getApproveList(1);
                    getSupplierUserUseCase.getSupplierUser();
                }
            }));
        } else if (dto.applyRecordType == AttendanceApplyTypeEnum.VACATE.getIndex() || dto.applyRecordType == AttendanceApplyTypeEnum.ANNUALVACATE.getIndex() || dto.applyRecordType == AttendanceApplyTypeEnum.CHANGEREST.getIndex()) {
            Boxes.getInstance().getBox(0).add(new VacateApproveDetailPiece(dto.applyRecordId, dto.category), ((result, piece) -> {
                if (result == Result.OK) {
                    getApproveList(1);
                    getSupplierUserUseCase.getSupplierUser();
                }
            }));
        } else if (dto.applyRecordType == AttendanceApplyTypeEnum.REPLACETEAM.getIndex()) {
            Boxes.getInstance().getBox(0).add(new ReplaceTeamApproveDetailPiece(dto.applyRecordId, dto.category), ((result, piece) -> {
                if (result == Result.OK) {
                    getApproveList(1);
                    getSupplierUserUseCase.getSupplierUser();
                }
            }));
        } else {
            ToastUtil.showNormalToast(getContext(), "未知审批类型");
        }
    }

    /**
     * start must be set before the call, because the output-port callbacks read request.start
     * afterwards to choose between replacing and appending rows and to roll back the page on
     * failure.
     */
    private void getApproveList(int start) {
        request.start = start;
        getApproveListUseCase.getApprovingList(request);
    }

    /**
     * @param applyRecordDto 申请单
     * @param approvalType   审批结果 0-拒绝 1-同意
     * @param comment        审批意见
     */
    private void submitApprove(ApplyRecordDto applyRecordDto, int approvalType, String comment) {
        // This local request shadows the list request field, so a submission never changes the
        // list's page or filter.
        SubmitApproveRequest request = new SubmitApproveRequest();
        request.type = 0;
        // The numeric record id is sent as a string. The workflow task, instance and definition
        // ids are copied from the record as they are.
        request.bussinessId = applyRecordDto.applyRecordId + "";
        request.flowTaskId = applyRecordDto.flowTaskId;
        request.flowProcInsId = applyRecordDto.flowProcInsId;
        request.flowProcDefId = applyRecordDto.flowProcDefId;
        request.bussinessType = applyRecordDto.category;
        request.approvalType = approvalType;
        request.comment = comment;
        // Read from the cached user. The inline paths check that it is non-empty before reaching
        // this method.
        request.signImgUrl = userVoBean.getSignImgUrl();
        submitApproveUseCase.submitApprove(request);
    }

    /**
     * Lets outside code reload from page 1 while keeping the current type filter.
     */
    public void refreshList() {
        getApproveList(1);
    }

}
