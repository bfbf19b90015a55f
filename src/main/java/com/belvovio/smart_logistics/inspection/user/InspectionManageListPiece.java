/*
 * Shows one paged, pull-to-refresh list of inspection forms, with a query built from the type
 * passed in and the user's permissions. initData fills a GetInspectionFormListRequest, builds the
 * status options and a use case whose output-port callbacks update the adapter and the refresh
 * layout, then runs the first fetch. Refresh, load-more, the status picker, the filter screen and
 * returns from detail screens all change that one shared request and call getFormList again.
 * request.type 1 means normal forms and 2 means exception forms, which decides both the status
 * codes used and the DTO class the results are cast to.
 */
package com.belvovio.smart_logistics.inspection.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.base.InspectionSPUtil;
import com.belvovio.smart_logistics.inspection.user.adapter.InspectionManageListAdapter;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDtos;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormBaseDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormBaseDtos;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDtos;
import com.belvovio.smart_logistics.inspection.user.filter.InspectionManageListFilterPiece;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionFormListGateway;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListRequest;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListUseCase;
import com.belvovio.smart_logistics.inspection.worker.InspectionOrderExcepDetailPiece;
import com.belvovio.smart_logistics.inspection.worker.InspectionOrderReviewDetailPiece;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检单列表界面
 */
class InspectionManageListPiece extends GuiPiece {
    private SmartRefreshLayout srl_inspection_record;
    private RecyclerView rv_inspection_record;

    private TextView tv_status;

    private LoadingDialog loadingDialog;
    private GetInspectionFormListUseCase mUseCase;
    /**
     * The shared query state, changed by every listener and replaced whole by the filter screen.
     * It stays null until initData runs, so the refresh listeners set in initView depend on
     * initData having run first.
     */
    GetInspectionFormListRequest request;
    private InspectionManageListAdapter mAdapter;
    /**
     * Options for the status picker: index 0 is always the "all" entry with id -1, followed by the
     * status codes for the current request.type.
     */
    private List<OptionItemEntity> statusList = new ArrayList<>();
    /**
     * Index into statusList of the current choice. It starts at 0, the "all" entry, and lets the
     * picker ignore a repeat pick of the same option.
     */
    private int selectStatusIndex = 0;

    private UserInfoDto mUserInfo;
    private int type;
    /**
     * Preset status filter. It stays 0 (no preset) unless the two-argument constructor sets it or
     * initData forces it for types 1 to 4.
     */
    private int formStatus;

    /**
     * @param type 0:巡检单  1:漏检单 2:超时巡检 3:未按顺序 4:异常关闭
     */
    public InspectionManageListPiece(int type) {
        this.type = type;
    }

    /**
     * A formStatus above zero fixes the status filter and turns the status picker off.
     */
    public InspectionManageListPiece(int type, int formStatus) {
        this.type = type;
        this.formStatus = formStatus;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public int layout() {
        return R.layout.inspection_manage_list_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        srl_inspection_record = (SmartRefreshLayout) findViewById(R.id.srl_inspection_record);
        srl_inspection_record.setOnRefreshListener(refreshLayout -> {
            // Pull-down restarts at page 1, so succeed replaces the list instead of appending.
            request.start = 1;
            getFormList();
        });
        srl_inspection_record.setOnLoadMoreListener(refreshLayout -> {
            // Load-more moves to the next page; failed() undoes this step.
            request.start++;
            getFormList();
        });
        rv_inspection_record = (RecyclerView) findViewById(R.id.rv_inspection_record);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_inspection_record.setLayoutManager(linearLayoutManager);
        rv_inspection_record.setHasFixedSize(true);
        mAdapter = new InspectionManageListAdapter(new ArrayList<>());
        rv_inspection_record.setAdapter(mAdapter);
        mAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
        tv_status = (TextView) findViewById(R.id.tv_status);
    }

    private void initData() {
        mUserInfo = UserInfoUtil.getUserInfo(getContext());

        request = new GetInspectionFormListRequest();
        // Only type 101 maps to exception forms (2). The tab types 0 to 4 all query normal forms
        // (1).
        request.type = 101 == type ? 2 : 1;
        // Types 1 to 3 force formStatus 5 and set one flag each, and type 4 forces 6. Example:
        // type 2 gives formStatus 5 and formIsTimeout 1, so the block below sends formStatus 5 and
        // locks the status chip.
        switch (type){
            case 1:
                formStatus = 5;
                request.formIsMiss = 1;
                break;
            case 2:
                formStatus = 5;
                request.formIsTimeout = 1;
                break;
            case 3:
                formStatus = 5;
                request.formIsDisorder = 1;
                break;
            case 4:
                formStatus = 6;
                break;
            default:
                break;
        }
        // Without permission 134 the query is limited to the current user: as assignee (userId)
        // for normal forms, or as creator (createUserId) for exception forms.
        if (!mUserInfo.getPermissionList().contains(134)) {
            if (1 == request.type) {
                request.userId = mUserInfo.getZysSupplierUserVo().getUserId();
            } else if (2 == request.type) {
                request.createUserId = mUserInfo.getZysSupplierUserVo().getUserId();
            }
        }
        if (formStatus > 0) {
            if (1 == request.type) {
                // For a preset status 3, formReviewStatus is set to 2 and formStatus is left
                // unset.
                if (3 == formStatus) {
                    request.formReviewStatus = 2;
                    tv_status.setText("待复核");
                } else {
                    request.formStatus = formStatus;
                    switch (formStatus) {
                        case 1:
                            tv_status.setText("未执行");
                            break;
                        case 2:
                            tv_status.setText("执行中");
                            break;
                        case 3:
                            tv_status.setText("待复核");
                            break;
                        case 4:
                            tv_status.setText("正常完成");
                            break;
                        case 5:
                            tv_status.setText("异常完成");
                            break;
                        case 6:
                            tv_status.setText("异常关闭");
                            break;
                        case 7:
                            tv_status.setText("作废");
                            break;
                        default:
                            // An unknown status code hides the status chip entirely.
                            findViewById(R.id.cl_status).setVisibility(View.GONE);
                            break;
                    }
                }
            } else if (2 == request.type) {
                // Exception forms carry the preset status in errorStatus instead of formStatus.
                request.errorStatus = formStatus;
                switch (formStatus) {
                    case 0:
                        tv_status.setText("作废");
                        break;
                    case 1:
                        tv_status.setText("待分配");
                        // Only status 1 also turns showAll off.
                        request.showAll = false;
                        break;
                    case 2:
                        tv_status.setText("待处理");
                        break;
                    case 3:
                        tv_status.setText("已解决");
                        break;
                    default:
                        findViewById(R.id.cl_status).setVisibility(View.GONE);
                        break;
                }
            }
            // A preset status locks the filter. initListener has already run, so setting the
            // listener to null here removes the picker it attached, and the dropdown icon is
            // hidden.
            findViewById(R.id.cl_status).setOnClickListener(null);
            findViewById(R.id.imageView3).setVisibility(View.GONE);
        }

        statusList.clear();
        statusList.add(new OptionItemEntity(-1, "全部"));
        if (1 == request.type) {
            statusList.add(new OptionItemEntity(1, "未执行"));
            statusList.add(new OptionItemEntity(2, "执行中"));
            statusList.add(new OptionItemEntity(3, "待复核"));
            statusList.add(new OptionItemEntity(4, "正常完成"));
            statusList.add(new OptionItemEntity(5, "异常完成"));
            statusList.add(new OptionItemEntity(6, "异常关闭"));
            statusList.add(new OptionItemEntity(7, "作废"));
        } else if (2 == request.type) {
            statusList.add(new OptionItemEntity(0, "作废"));
            statusList.add(new OptionItemEntity(1, "待分配"));
            statusList.add(new OptionItemEntity(2, "待处理"));
            statusList.add(new OptionItemEntity(3, "已解决"));
        }
        mUseCase = new GetInspectionFormListUseCase(new HttpGetInspectionFormListGateway(), new GetInspectionFormListOutputPort() {

            @Override
            public void startRequesting() {
                // One dialog instance is reused across requests. Each request adds it to box 0,
                // and succeed or failed removes it.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog("正在请求数据");
                }
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(InspectionFormBaseDtos data) {
                loadingDialog.remove();
                if (data != null) {
                    // A page value of 1 or less replaces the list and clears the no-more-data
                    // state, so load-more works again after an earlier last page.
                    if (request.start <= 1) {
                        if (1 == request.type) {
                            // The cast depends on request.type matching the DTO subclass the
                            // gateway returns.
                            InspectionFormDtos dtos = (InspectionFormDtos) data;
                            mAdapter.setList(dtos.list);
                        } else if (2 == request.type) {
                            InspectionExcepFormDtos dtos = (InspectionExcepFormDtos) data;
                            mAdapter.setList(dtos.list);
                        }
                        srl_inspection_record.finishRefresh(true);
                        srl_inspection_record.setNoMoreData(false);
                    } else {
                        if (1 == request.type) {
                            InspectionFormDtos dtos = (InspectionFormDtos) data;
                            mAdapter.addData(dtos.list);
                        } else if (2 == request.type) {
                            InspectionExcepFormDtos dtos = (InspectionExcepFormDtos) data;
                            mAdapter.addData(dtos.list);
                        }
                        srl_inspection_record.finishLoadMore(true);
                    }
                    // Checked on both the replace and the append paths, so a single-page result
                    // also stops further load-more.
                    if (!data.hasNextPage) {//最后一页
                        srl_inspection_record.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String message) {
                loadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "获取列表数据失败，原因：" + message);
                // On failure the page goes back one step, so the next load-more asks for the same
                // page again. Example: a failed load of page 3 sets start back to 2, and the next
                // swipe requests 3 again.
                if (request.start <= 1) {
                    srl_inspection_record.finishRefresh();
                } else {
                    request.start--;
                    srl_inspection_record.finishLoadMore();
                }
            }
        });
        getFormList();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(position -> {

            InspectionFormBaseDto item = mAdapter.getItem(position);
            if (item instanceof InspectionFormDto) {
                InspectionFormDto formDto = (InspectionFormDto) item;
                // For a form assigned to the current user, reviewers (permission 134, or leader of
                // the form's entity) get the review screen unless the status is 1 or 2. Everyone
                // else gets the handle screen. Forms assigned to other users always open the
                // review screen, and each detail screen reloads the list when it returns.
                if (formDto.formEntityUserId.equals(mUserInfo.getZysSupplierUserVo().getUserId())) {
                    if ((mUserInfo.getPermissionList().contains(134) || (InspectionSPUtil.getUserInfo().entityLeader && InspectionSPUtil.getUserInfo().entityIdList.contains(formDto.formEntityId)))
                            && (1 != formDto.formStatus && 2 != formDto.formStatus)) {
                        Boxes.getInstance().getBox(0).add(new InspectionOrderReviewDetailPiece(formDto), (resultCode, returnValue) -> {
                            refresh();
                        });
                    } else {
                        Boxes.getInstance().getBox(0).add(new InspectionManageHandlePiece(formDto), (resultCode, returnValue) -> refresh());
                    }
                } else {
                    Boxes.getInstance().getBox(0).add(new InspectionOrderReviewDetailPiece(formDto), (resultCode, returnValue) -> {
                        refresh();
                    });
                }
            } else if (item instanceof InspectionExcepFormDto) {
                // Exception forms always open the exception detail screen, whatever the user's
                // permissions.
                Boxes.getInstance().getBox(0).add(new InspectionOrderExcepDetailPiece((InspectionExcepFormDto) item), (resultCode, returnValue) -> {
                    refresh();
                });
            }
        });

        findViewById(R.id.cl_status).setOnClickListener(view -> CommonUtil.showOptionsPicker(getContext(), index -> {
            // Picking the option that is already selected does nothing, so no request is sent.
            if (selectStatusIndex == index) return;
            selectStatusIndex = index;

            if (1 == request.type) {
                // As in initData, "pending review" (3) is queried through formReviewStatus = 2
                // instead of formStatus.
                int status = statusList.get(index).itemId;
                // Example: picking id 3 sends formStatus 0 with formReviewStatus 2, picking id 4
                // sends formStatus 4 with formReviewStatus 0, and "all" (-1) sends formStatus -1
                // with formReviewStatus 0.
                request.formStatus = 3 == status ? 0 : status;
                request.formReviewStatus = 3 == status ? 2 : 0;
            } else if (2 == request.type) {
                // The raw option id is sent, including -1 for "all".
                request.errorStatus = statusList.get(index).itemId;
            }
            // A new status restarts at page 1, so the results replace the list.
            request.start = 1;
            tv_status.setText(statusList.get(index).itemName);
            getFormList();
        }, selectStatusIndex, statusList, "选择状态"));

        findViewById(R.id.tv_filter).setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new InspectionManageListFilterPiece(request), new ResultDataCallback<GetInspectionFormListRequest>() {
                @Override
                public void onSucceed(GetInspectionFormListRequest data) {
                    // The returned request replaces the shared one. start is not reset here, so
                    // the page fetched is whatever start the returned request carries, and
                    // statusList and selectStatusIndex stay unchanged.
                    request = data;
                    getFormList();
                }

                @Override
                public void onFailed(Object data) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(GetInspectionFormListRequest data) {

                }
            });
        });
    }

    /**
     * The single point where fetches start. Results arrive through the output-port callbacks set
     * in initData, not as a return value.
     */
    final void getFormList() {
        mUseCase.getInspectionFormList(request);
    }

    public void refresh() {
        // Used by the detail-screen callbacks to reload from the first page, which replaces the
        // current list.
        request.start = 1;
        getFormList();
    }
}
