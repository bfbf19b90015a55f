/*
 * Shows one inspection form in detail and drives the actions a user can take on it: starting,
 * submitting, transferring, voiding or stopping it, and opening its stations. onCreateView binds
 * the views, builds the use cases, fires the first detail, flow and (when allowed) transfer-person
 * requests, and renders the constructor's form at once with dealData. Each successful detail load
 * replaces the shared form field, renders it again and, for status 2, restarts a countdown in the
 * header. The action handlers read form.formStatus at click time, and every request that shows a
 * spinner stores it in the one shared mLoadingDialog field, which the matching success or failure
 * callback removes.
 */
package com.belvovio.smart_logistics.inspection.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.adapter.FlowAdapter;
import com.belvovio.smart_logistics.inspection.base.CommonChoosePersonPiece;
import com.belvovio.smart_logistics.inspection.base.InspectionSPUtil;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionPersonBaseDto;
import com.belvovio.smart_logistics.inspection.user.adapter.InspectionManageHandleStationAdapter;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFlowDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionStationInFormDto;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionFlowGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionFormDetailGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionFormStartGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionPersonGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpNullifyInspectionFormGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpStopInspectionFormGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpSubmitInspectionFormGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpTransferInspectionFormGateway;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFlowOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFlowUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormDetailOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormDetailUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormStartOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormStartUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionPersonOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionPersonUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionTransferPersonRequest;
import com.belvovio.smart_logistics.inspection.user.interactor.NullifyInspectionFormOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.NullifyInspectionFormUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.StopInspectionFormOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.StopInspectionFormUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.SubmitInspectionFormOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.SubmitInspectionFormUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.TransferInspectionFormOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.TransferInspectionFormUseCase;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

public class InspectionManageHandlePiece extends GuiPiece {

    /**
     * The form being shown; it starts as the constructor's argument and is replaced by the server
     * copy on each detail success, so every handler that reads formStatus or formId sees the
     * latest loaded state.
     */
    InspectionFormDto form;
    private RecyclerView rv_handle_station;
    private RecyclerView rv_flow;
    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_formTime;
    private TextView tv_planTime;
    private TextView tv_person;
    private TextView tv_status;
    private TextView tv_bySort;
    private TextView tv_score;
    private TextView tv_content;

    private TextView tv_finish;

    private TextView tv_operate_left;
    private TextView tv_operate_right;

    /**
     * Header subtitle reused as the countdown label; dealData makes it visible only for status 2
     * forms.
     */
    private TextView tv_countdown;
    /**
     * Seconds left in the countdown; set when a countdown starts, decremented by the repeated task
     * and read back inside the UI-thread lambda that formats it.
     */
    private long mLeftTime;
    /**
     * Handle of the running countdown task, kept so a later detail load can cancel it before
     * starting a new one, and so the task can cancel itself at zero.
     */
    private Future<?> mCountdown;

    private InspectionManageHandleStationAdapter mHandleStationAdapter;
    private FlowAdapter mFlowAdapter;

    GetInspectionFlowUseCase mFlowUseCase;
    GetInspectionFormDetailUseCase mUseCase;
    /**
     * Shared by every request that shows a spinner; each startRequesting overwrites it with a new
     * dialog, and the paired succeed or failed removes whichever dialog it holds at that moment.
     */
    LoadingDialog mLoadingDialog;

    private GetInspectionPersonUseCase mPersonUseCase;
    /**
     * Built in initControl only when transfer is possible for this user and form; it carries the
     * form's entity id and is reused by the transfer row to ask again when the list is empty.
     */
    private GetInspectionTransferPersonRequest mPersonRequest;
    /**
     * Transfer candidates; cleared and refilled on each person-list success with the signed-in
     * user filtered out, then handed to the person picker as its choices.
     */
    private List<InspectionPersonBaseDto> personList = new ArrayList<>();
    /**
     * Signed-in user read in initControl; dealData and the person filter both need it, so
     * initControl has to run before dealData.
     */
    private UserInfoDto mUserInfo;

    /**
     * Keeps the form passed in so the page can render at once and knows which formId to request;
     * the full detail replaces it later.
     */
    public InspectionManageHandlePiece(InspectionFormDto form) {
        this.form = form;
    }

    @Override
    public int layout() {
        return R.layout.inspection_manage_handle_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initView creates the views and the station adapter that initControl's
        // callbacks and dealData write into, and initControl loads mUserInfo, which dealData reads
        // for the permission check.
        initView();
        initControl();
        initListener();
        // Renders the constructor's form straight away; the detail request sent in initControl
        // renders the page again when it returns.
        dealData();
    }

    private void initListener() {
        // dealData shows this button only for status 2 forms; it closes the page without changing
        // the form.
        tv_operate_left.setOnClickListener(v -> {
            // 取消
            remove();
        });
        // The right button does two jobs, chosen by form.formStatus at click time: status 1 asks
        // to start the inspection, and any other status asks to submit. dealData makes it visible
        // only for statuses 1 and 2.
        tv_operate_right.setOnClickListener(v -> {
            // 开始巡检 / 提交
            if (1 == form.formStatus) {
                String strContent = "确定开始巡检吗？";
                // The start request is sent only when the confirm piece reports Result.OK; any
                // other result does nothing.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece(strContent), (result, piece) -> {
                    if (result == Result.OK) {
                        new GetInspectionFormStartUseCase(new HttpGetInspectionFormStartGateway(), new GetInspectionFormStartOutputPort() {
                            @Override
                            public void startRequesting() {
                                mLoadingDialog = new LoadingDialog("请稍后");
                                Boxes.getInstance().getBox(0).add(mLoadingDialog);
                            }

                            @Override
                            public void succeed(long startTime) {
                                // After a successful start, the form and its flow records are
                                // fetched again, so the detail success renders status 2 and starts
                                // the countdown.
                                mLoadingDialog.remove();
                                // 此处应该 获取表单/流程记录
                                mUseCase.getInspectionFormDetail(form.formId + "");
                                mFlowUseCase.getInspectionFlowList(form.formId);
                            }

                            @Override
                            public void failed(String message) {
                                mLoadingDialog.remove();
                                ToastUtil.showNormalToast(getContext(), "开始巡检失败，原因：" + message);
                            }
                        }).getInspectionFormStart(form.formId);
                    }
                });
            } else {
                // 提交
                String strContent = "确定提交巡检单吗？";
                // Submission is allowed even with unfinished stations; this loop only decides the
                // wording. The first station whose destinStatus is not 3 stops the scan and clears
                // allCheck, which prefixes the confirm text with a warning that points remain
                // unfinished. For example, statuses 3, 3, 2 give the warning and 3, 3, 3 give the
                // plain question. An empty station list leaves allCheck true.
                boolean allCheck = true;
                for (InspectionStationInFormDto stationInFormDto : form.hqPatrolFormDestinVoList) {
                    if (3 != stationInFormDto.destinStatus) {
                        allCheck = false;
                        break;
                    }
                }
                if (!allCheck) {
                    strContent = "您还有巡检点未完成，" + strContent;
                }
                Boxes.getInstance().getBox(0).add(new ConfirmPiece(strContent), (result, piece) -> {
                    if (result == Result.OK) {
                        new SubmitInspectionFormUseCase(new HttpSubmitInspectionFormGateway(), new SubmitInspectionFormOutputPort() {
                            @Override
                            public void startRequesting() {
                                mLoadingDialog = new LoadingDialog("提交中");
                                Boxes.getInstance().getBox(0).add(mLoadingDialog);
                            }

                            @Override
                            public void succeed() {
                                // As on the start path, a successful submit reloads detail and
                                // flow so the page shows the new status and actions.
                                mLoadingDialog.remove();
                                ToastUtil.showNormalToast(getContext(), "提交成功");
                                // 此处应该 获取表单/流程记录
                                mUseCase.getInspectionFormDetail(form.formId + "");
                                mFlowUseCase.getInspectionFlowList(form.formId);
                            }

                            @Override
                            public void failed(String message) {
                                mLoadingDialog.remove();
                                ToastUtil.showNormalToast(getContext(), "提交失败，原因：" + message);
                            }
                        }).submitInspectionForm(form.formId);
                    }
                });
            }
        });

        findViewById(R.id.ll_detail_transfer).setOnClickListener(v -> {
            // With no candidates, the user is told there is no other inspector and the person list
            // is requested again, so a later tap can open the picker if the server now returns
            // people. The picker is not shown on this tap.
            if (0 == personList.size()) {
                ToastUtil.showNormalToast(getContext(), "暂无其他巡检人");
                mPersonUseCase.getInspectionTransferPerson(mPersonRequest);
            } else {
                // The picker gets personList as its choices and an empty pre-selected list;
                // failure, cancel and delete results are ignored.
                Boxes.getInstance().getBox(0).add(new CommonChoosePersonPiece("转办人", true, personList, new ArrayList<>()), new ResultDataCallback<List<InspectionPersonBaseDto>>() {
                    @Override
                    public void onSucceed(List<InspectionPersonBaseDto> data) {
                        // Only the first chosen person becomes the transfer target, identified by
                        // userId and userName.
                        InspectionPersonBaseDto personBaseDto = data.get(0);
                        new TransferInspectionFormUseCase(new HttpTransferInspectionFormGateway(), new TransferInspectionFormOutputPort() {
                            @Override
                            public void startRequesting() {
                                mLoadingDialog = new LoadingDialog("正在提交转办");
                                Boxes.getInstance().getBox(0).add(mLoadingDialog);
                            }

                            @Override
                            public void succeed() {
                                mLoadingDialog.remove();
                                ToastUtil.showNormalToast(getContext(), "已转办");
                                // Once the transfer succeeds, the page closes instead of
                                // refreshing.
                                remove();
                            }

                            @Override
                            public void failed(String message) {
                                mLoadingDialog.remove();
                                ToastUtil.showNormalToast(getContext(), "转办失败，原因：" + message);
                            }
                        }).transferInspectionForm(form.formId, personBaseDto.userId, personBaseDto.userName);
                    }

                    @Override
                    public void onFailed(Object data) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(List<InspectionPersonBaseDto> data) {

                    }
                });
            }
        });

        // One row serves two actions, chosen by form.formStatus: status 1 voids the form and any
        // other status stops it. Both require a reason typed into the bottom input piece first.
        findViewById(R.id.ll_detail_excep_close).setOnClickListener(v -> {
            // 待处理单子，作废
            // 进行中单子，终止
            String title;
            // title becomes the input piece's title and, with a prefix, its hint text.
            if (1 == form.formStatus) {
                title = "作废原因";
            } else {
                title = "终止原因";
            }
            Boxes.getInstance().getBox(0).add(new InputTextBottomPiece(title, "请输入" + title, "请输入" + title), new ResultDataCallback<String>() {
                @Override
                public void onSucceed(String reason) {
                    // The status is checked again when the reason arrives, so the choice between
                    // void and stop follows the form as loaded at that moment.
                    if (1 == form.formStatus) {
                        new NullifyInspectionFormUseCase(new HttpNullifyInspectionFormGateway(), new NullifyInspectionFormOutputPort() {
                            @Override
                            public void startRequesting() {
                                mLoadingDialog = new LoadingDialog("正在作废");
                                Boxes.getInstance().getBox(0).add(mLoadingDialog);
                            }

                            @Override
                            public void succeed() {
                                mLoadingDialog.remove();
                                ToastUtil.showNormalToast(getContext(), "已作废");
                                // Voided and stopped forms close the page; it is not refreshed.
                                remove();
                            }

                            @Override
                            public void failed(String message) {
                                mLoadingDialog.remove();
                                ToastUtil.showNormalToast(getContext(), "作废失败，原因：" + message);
                            }
                        }).nullifyInspectionForm(form.formId, reason);
                    } else {
                        new StopInspectionFormUseCase(new HttpStopInspectionFormGateway(), new StopInspectionFormOutputPort() {
                            @Override
                            public void startRequesting() {
                                mLoadingDialog = new LoadingDialog("正在终止");
                                Boxes.getInstance().getBox(0).add(mLoadingDialog);
                            }

                            @Override
                            public void succeed() {
                                mLoadingDialog.remove();
                                ToastUtil.showNormalToast(getContext(), "已终止");
                                remove();
                            }

                            @Override
                            public void failed(String message) {
                                mLoadingDialog.remove();
                                ToastUtil.showNormalToast(getContext(), "终止失败，原因：" + message);
                            }
                        }).stopInspectionForm(form.formId, reason);
                    }
                }

                @Override
                public void onFailed(Object data) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(String data) {

                }
            });
        });
    }

    private void initView() {
        // The top spacer view is sized to the status bar height so the header sits below the
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        findViewById(R.id.layout_header_back).setOnClickListener(v -> remove());
        ((TextView) findViewById(R.id.layout_header_title)).setText("巡检管理");
        // The header subtitle becomes the countdown text and is colored red.
        tv_countdown = findViewById(R.id.layout_header_sub_title);
        tv_countdown.setTextColor(getContext().getResources().getColor(R.color.textRedColor));
        findViewById(R.id.layout_header_home).setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_name = findViewById(R.id.tv_detail_name);
        tv_code = findViewById(R.id.tv_detail_code);
        tv_formTime = findViewById(R.id.tv_detail_formtime);
        tv_planTime = findViewById(R.id.tv_detail_plantime);
        tv_person = findViewById(R.id.tv_detail_username);
        tv_status = findViewById(R.id.tv_detail_status);
        tv_bySort = findViewById(R.id.tv_detail_by_order);
        tv_score = findViewById(R.id.tv_detail_score);
        tv_content = findViewById(R.id.tv_detail_content);

        rv_handle_station = findViewById(R.id.rv_detail_station);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_handle_station.setLayoutManager(linearLayoutManager);
        rv_handle_station.setHasFixedSize(true);
        // The station adapter starts empty; dealData fills it from form.hqPatrolFormDestinVoList.
        mHandleStationAdapter = new InspectionManageHandleStationAdapter(new ArrayList<>());
        rv_handle_station.setAdapter(mHandleStationAdapter);
        mHandleStationAdapter.setOnItemClickListener(position -> {
            // Stations cannot be opened before the inspection starts; a status 1 form only shows a
            // toast. Otherwise a station opens if the form is status 2 or the station's
            // destinStatus is not 1. For example, on a status 3 form a station with destinStatus 1
            // does not open, and the tap does nothing.
            if (1 == form.formStatus) {
                ToastUtil.showNormalToast(getContext(), "请先开始巡检");
            } else {
                InspectionStationInFormDto inFormDto = mHandleStationAdapter.getItem(position);
                // The detail piece gets a flag that is true only for status 2, and a fourth
                // argument that is true for status 2 and the station's destinIsAnomaly for any
                // other status.
                if (2 == form.formStatus || 1 != inFormDto.destinStatus) {
                    // 进入详情
                    Boxes.getInstance().getBox(0).add(new InspectionManageStationDetailPiece(form, inFormDto, 2 == form.formStatus, 2 != form.formStatus ? inFormDto.destinIsAnomaly : true), (result, piece) -> {
                        // Only Result.OK from the station detail triggers refresh; any other
                        // result leaves the page unchanged.
                        if (result == Result.OK) {
                            // 刷新
                            refresh();
                        }
                    });
                }
            }
        });

        rv_flow = findViewById(R.id.rv_detail_flow);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_flow.setLayoutManager(linearLayoutManager1);
        rv_flow.setHasFixedSize(true);
        // Flow records start empty and are filled by the flow use case, whose success callback
        // also sets the section's visibility.
        mFlowAdapter = new FlowAdapter(new ArrayList<>());
        rv_flow.setAdapter(mFlowAdapter);

        tv_finish = findViewById(R.id.tv_detail_finish);

        tv_operate_left = findViewById(R.id.tv_detail_bottom_left);
        tv_operate_right = findViewById(R.id.tv_detail_bottom_right);
    }

    private void initControl() {
        mUserInfo = UserInfoUtil.getUserInfo(getContext());

        // This detail loader serves the initial load, refresh, and the start and submit successes.
        // Its success callback replaces the form and rebuilds the countdown.
        mUseCase = new GetInspectionFormDetailUseCase(new HttpGetInspectionFormDetailGateway(), new GetInspectionFormDetailOutputPort() {
            @Override
            public void startRequesting() {
                mLoadingDialog = new LoadingDialog("请稍后");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed(InspectionFormDto data) {
                mLoadingDialog.remove();
                form = data;
                // dealData runs before the countdown code, so the label it hides by default is
                // shown again for status 2 before its text is set.
                dealData();
                // 计算倒计时(只有进行中的才计算)
                if (2 == form.formStatus) {
                    // 要求完成时间点 大于 计划完成时间点 则进行超时
                    long startTime = form.formActualStarttime;
                    // The deadline is the actual start time plus the time limit and allowance,
                    // given in minutes and converted to milliseconds. For a start of T with
                    // formTimeLimit 30 and formAllowTime 10, that is T + 40 × 60 × 1000 = T +
                    // 2,400,000. The smaller of this and formEndTime is the real deadline, so a
                    // form whose end time comes first runs out earlier.
                    long planEndTime = startTime + (((form.formTimeLimit + form.formAllowTime) * 60) * 1000);

                    // 这里和要求完成时间点比较，取小
                    long endTime = Math.min(planEndTime, form.formEndTime);

                    // The current time is in epoch milliseconds, so the form's time fields are
                    // compared as epoch milliseconds too.
                    long newTime = new Date().getTime();

                    if (newTime > endTime) {
                        // 超时了
                        tv_countdown.setText("已超时");
                    } else {
                        // 停掉之前的倒计时，避免重复计时
                        if (mCountdown != null) {
                            // Cancelling first stops an earlier countdown from also decrementing
                            // the shared mLeftTime after a reload.
                            mCountdown.cancel(true);
                        }
                        // 计算剩余秒
                        mLeftTime = (endTime - newTime) / 1000;
                        // The remaining seconds use integer division, so 90,500 ms left gives 90.
                        // Each run of the repeated task removes one second before checking, so the
                        // first value shown is one less than computed: 90 shows 00:01:29. At zero
                        // or below, the task shows the timeout text and cancels itself through
                        // mCountdown on the UI thread.
                        mCountdown = Executors.getInstance().repeatWithDelay(() -> {
                            // 这个长度是秒
                            mLeftTime--;
                            if (mLeftTime > 0) {
                                // 计算
                                Executors.getInstance().ui(() -> {
                                    // This reads mLeftTime again on the UI thread and converts
                                    // seconds to h:m:s. For 3725, second is 5 and minutes are 62;
                                    // since that is at least 60, hour becomes 1 and minute 2,
                                    // giving "01:02:05". Under an hour, hour stays 0, so 125 gives
                                    // "00:02:05".
                                    long left = mLeftTime;
                                    long second = left % 60;
                                    left = left / 60;
                                    long minute = left;
                                    long hour = 0;
                                    if (minute >= 60) {
                                        // 小时
                                        hour = left / 60;
                                        minute = minute % 60;
                                    }

                                    tv_countdown.setText(String.format("%02d:%02d:%02d", hour, minute, second));
                                });
                            } else {
                                // 到点了，取消倒计时
                                Executors.getInstance().ui(() -> {
                                    tv_countdown.setText("已超时");
                                    // The task stops itself through the stored handle once the
                                    // counter reaches zero or below.
                                    mCountdown.cancel(true);
                                });
                            }
                        }, 0, 1000);
                    }
                }
            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "获取数据失败，原因：" + message);
            }
        });
        // First detail request; its result redraws the page over the constructor's data.
        mUseCase.getInspectionFormDetail(form.formId + "");

        mFlowUseCase = new GetInspectionFlowUseCase(new HttpGetInspectionFlowGateway(), new GetInspectionFlowOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<InspectionFlowDto> data) {
                mFlowAdapter.setList(data);
                // The flow section ll_label3 is shown only when there is at least one record.
                findViewById(R.id.ll_label3).setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), "获取处理记录失败：" + message);
            }
        });
        // First flow request; it is sent for every status, whereas refresh skips status 1 forms.
        mFlowUseCase.getInspectionFlowList(form.formId);

        // The person list is loaded unless all three checks fail: permission code 134, being an
        // entity leader whose entityIdList contains this form's entity, and the isTransfer config
        // flag. These are exactly the cases in which dealData can show the transfer row, so the
        // list is fetched only when that row can appear.
        if (!mUserInfo.getPermissionList().contains(134) &&
                (!InspectionSPUtil.getUserInfo().entityLeader || !InspectionSPUtil.getUserInfo().entityIdList.contains(form.formEntityId)) &&
                !InspectionSPUtil.getConfig().isTransfer) {
            // 不需要查询转办人列表
        } else {
            // 查询转办人列表
            mPersonRequest = new GetInspectionTransferPersonRequest();
            mPersonRequest.entityId = form.formEntityId;
            mPersonUseCase = new GetInspectionPersonUseCase(new HttpGetInspectionPersonGateway(), new GetInspectionPersonOutputPort() {
                @Override
                public void startRequesting() {

                }

                @Override
                public void succeed(List<InspectionPersonBaseDto> list) {
                    // Clearing first means repeated requests never duplicate entries; a null list
                    // leaves it empty.
                    personList.clear();
                    if (null != list) {
                        // Any person whose userId equals the signed-in user's id is skipped, so
                        // users never see themselves as a transfer target.
                        for (InspectionPersonBaseDto personBaseDto : list) {
                            // 不包含自己
                            if (!personBaseDto.userId.equals(mUserInfo.getZysSupplierUserVo().getUserId())) {
                                personList.add(personBaseDto);
                            }
                        }
                    }
                }

                @Override
                public void failed(String message) {

                }
            });
            // Failures are ignored; the transfer row then reports no candidates and asks again.
            mPersonUseCase.getInspectionTransferPerson(mPersonRequest);
        }
    }

    /**
     * Renders the form into the views and decides which actions are visible. It sends no requests
     * and is called again on each detail success.
     */
    private void dealData() {
        tv_name.setText(form.formName);
        tv_code.setText(form.formNumber);
        // The start is shown as date plus time and the end as time only, joined by a dash.
        tv_formTime.setText(TimeUtil.stampToDateTimeNoSec(form.formStartTime) + "-" + TimeUtil.stampToTimeNoSec(form.formEndTime));
        tv_planTime.setText(form.formTimeLimit + "分钟");
        tv_person.setText(form.formEntityUserName);
        tv_status.setText(form.getFormStatusStr());
        tv_bySort.setText(1 == form.formIsSort ? "是" : "否");
        // The score block ll_label4 and its texts are updated only when formScoreStatus is true;
        // otherwise the block is hidden and its old texts stay.
        findViewById(R.id.ll_label4).setVisibility(form.formScoreStatus ? View.VISIBLE : View.GONE);
        if (form.formScoreStatus) {
            tv_score.setText(form.formScore + "");
            tv_content.setText(CommonUtil.formatEmptyString(form.formScoreDescribe));
        }

        mHandleStationAdapter.setList(form.hqPatrolFormDestinVoList);

        // The countdown is hidden by default; only the status 2 branch below shows it again.
        tv_countdown.setVisibility(View.GONE);

        if (1 == form.formStatus || 2 == form.formStatus) {
            // Users with permission code 134, or entity leaders of this form's entity, get both
            // transfer and void/stop, with the close label chosen by status. Others see transfer
            // only when the isTransfer config is on, and the close action only on status 2 forms,
            // always labelled as stop. For example, a plain user viewing a status 1 form with
            // isTransfer off sees neither row.
            findViewById(R.id.ll_label5).setVisibility(View.VISIBLE);
            // 判断权限
            if (mUserInfo.getPermissionList().contains(134) || InspectionSPUtil.getUserInfo().entityLeader && InspectionSPUtil.getUserInfo().entityIdList.contains(form.formEntityId)) {
                // 整个操作
                findViewById(R.id.ll_detail_transfer).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_detail_excep_close).setVisibility(View.VISIBLE);
                tv_finish.setText(1 == form.formStatus ? "作废" : "终止");
            } else {
                // 根据是否有转办控制显示
                findViewById(R.id.ll_detail_transfer).setVisibility(InspectionSPUtil.getConfig().isTransfer ? View.VISIBLE : View.GONE);
                findViewById(R.id.ll_detail_excep_close).setVisibility(2 == form.formStatus ? View.VISIBLE : View.GONE);
                tv_finish.setText("终止");
            }
            // 右边显示 开始巡检/提交, 进行中的左边显示取消
            tv_operate_right.setVisibility(View.VISIBLE);
            // Status 1 shows only the start button; status 2 shows cancel on the left, submit on
            // the right, and the countdown.
            if (1 == form.formStatus) {
                // 待处理显示开始巡检
                tv_operate_left.setVisibility(View.GONE);
                tv_operate_right.setText("开始巡检");
            } else {
                // 进行中 显示 提交
                tv_operate_left.setVisibility(View.VISIBLE);
                tv_operate_right.setText("提交");
                tv_countdown.setVisibility(View.VISIBLE);
            }
        } else {
            // Forms in any status other than 1 or 2 are read-only: the operation row and both
            // bottom buttons are hidden.
            findViewById(R.id.ll_label5).setVisibility(View.GONE);
            tv_operate_left.setVisibility(View.GONE);
            tv_operate_right.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Called after a station detail returns OK. The status check uses the form held now, before
     * the new detail arrives, so a status 1 form skips the flow request.
     */
    public void refresh() {
        mUseCase.getInspectionFormDetail(form.formId + "");
        // 获取处理流程（待处理的单子不获取）
        if (1 != form.formStatus) {
            mFlowUseCase.getInspectionFlowList(form.formId);
        }
    }
}
