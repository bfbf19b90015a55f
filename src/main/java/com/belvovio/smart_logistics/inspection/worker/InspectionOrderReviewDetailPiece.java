/*
 * Shows one inspection form for review and lets the reviewer pass it, send it back for recheck,
 * score it, transfer it, void it or close it as abnormal. onCreateView binds the views and starts
 * three requests: the form detail, its handling history and the list of people it can be
 * transferred to. It then paints the form given to the constructor at once, and repaints it when
 * the detail request returns a newer form. dealData sets which buttons show and what they say from
 * formStatus, formReviewStatus, formScoreStatus and the stored config, and the click handlers read
 * those labels and fields to choose an action. Each action opens an input, picker or confirm
 * piece, then runs a use case whose output port shows and removes the shared loading dialog, and
 * removes this piece once the request succeeds.
 */
package com.belvovio.smart_logistics.inspection.worker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.belvovio.smart_logistics.inspection.base.dto.InspectionConfigEntity;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionPersonBaseDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFlowDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionFlowGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionFormDetailGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionPersonGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpNullifyInspectionFormGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpStopInspectionFormGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpTransferInspectionFormGateway;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFlowOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFlowUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormDetailOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormDetailUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionPersonOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionPersonUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionTransferPersonRequest;
import com.belvovio.smart_logistics.inspection.user.interactor.NullifyInspectionFormOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.NullifyInspectionFormUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.StopInspectionFormOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.StopInspectionFormUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.TransferInspectionFormOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.TransferInspectionFormUseCase;
import com.belvovio.smart_logistics.inspection.worker.adapter.InspectionOrderStationAdapter;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpAppraiseInspectionFormGateway;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpPassInspectionFormGateway;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpRecheckInspectionFormGateway;
import com.belvovio.smart_logistics.inspection.worker.interactor.AppraiseInspectionFormOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.AppraiseInspectionFormUseCase;
import com.belvovio.smart_logistics.inspection.worker.interactor.PassInspectionFormOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.PassInspectionFormUseCase;
import com.belvovio.smart_logistics.inspection.worker.interactor.RecheckInspectionFormOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.RecheckInspectionFormUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A GuiPiece whose content comes from the inspection_review_detail_piece layout. All of its state
 * is the current form DTO, the view references, the adapters, the use cases and the candidate list
 * for transfer.
 */
public class InspectionOrderReviewDetailPiece extends GuiPiece {

    /**
     * Starts as the constructor argument and is replaced whole by the detail response. Click
     * handlers read it when they fire, so they see the newest form that has loaded.
     */
    InspectionFormDto mFormDto;

    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_formtime;
    private TextView tv_plantime;
    private TextView tv_time;
    private TextView tv_finishtime;
    private TextView tv_user;
    private TextView tv_status;
    private TextView tv_excep_content;
    private CheckBox cb_miss;
    private CheckBox cb_disorder;
    private CheckBox cb_timeout;
    private CheckBox cb_none;
    private TextView tv_score;
    private TextView tv_score_content;

    private RecyclerView rv_station;
    private InspectionOrderStationAdapter mStationAdapter;

    private RecyclerView rv_flow;
    private FlowAdapter mFlowAdapter;

    private TextView tv_excep_close;
    private TextView tv_operate_left;
    private TextView tv_operate_right;

    /**
     * Shared by every request on this screen. Each startRequesting overwrites it with a new
     * dialog, and the matching succeed or failed removes whichever dialog the field holds at that
     * moment.
     */
    LoadingDialog mLoadingDialog;
    private GetInspectionFormDetailUseCase mUseCase;
    private GetInspectionFlowUseCase mFlowUseCase;
    private GetInspectionPersonUseCase mPersonUseCase;
    /**
     * Kept in a field so a tap on the transfer row can send the same request again when no
     * candidates have loaded yet.
     */
    private GetInspectionTransferPersonRequest mPersonRequest;
    /**
     * Transfer candidates minus the person the form is assigned to. It stays empty until the
     * person request succeeds.
     */
    private List<InspectionPersonBaseDto> personList = new ArrayList<>();
    /**
     * Held in a field so that lambdas inside the picker's own custom layout can dismiss it.
     */
    private OptionsPickerView mPickerView;

    /**
     * formDto must not be null. initControl reads formId, formEntityId and formEntityUserId from
     * it, and dealData paints it before any request returns.
     */
    public InspectionOrderReviewDetailPiece(InspectionFormDto formDto) {
        mFormDto = formDto;
    }

    @Override
    public int layout() {
        return R.layout.inspection_review_detail_piece;
    }

    /**
     * initView has to run first, because dealData and the listeners use the view fields and
     * adapters it creates. dealData runs last, so the form passed in shows straight away without
     * waiting for the network.
     */
    @Override
    public void onCreateView(ViewGroup parentView, Context activity) {
        super.onCreateView(parentView, activity);
        initView();
        initControl();
        initListener();
        dealData();
    }

    /**
     * Builds the three read use cases and starts each request. Only the detail request shows a
     * loading dialog; the history and person requests run without one.
     */
    private void initControl() {
        mUseCase = new GetInspectionFormDetailUseCase(new HttpGetInspectionFormDetailGateway(),
                new GetInspectionFormDetailOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Saves the new dialog in the shared field, so succeed and failed below
                        // can remove it.
                        mLoadingDialog = new LoadingDialog("请稍后");
                        Boxes.getInstance().getBox(0).add(mLoadingDialog);
                    }

                    @Override
                    public void succeed(InspectionFormDto formDto) {
                        mLoadingDialog.remove();
                        // Replacing the field means later button taps use the server's formId and
                        // status, not those of the form passed in. dealData repaints every view
                        // from this form.
                        mFormDto = formDto;
                        dealData();
                    }

                    @Override
                    public void failed(String errorMsg) {
                        mLoadingDialog.remove();
                        // On failure the screen keeps showing the form passed to the constructor.
                        ToastUtil.showNormalToast(getContext(), "获取数据失败，原因：" + errorMsg);
                    }
                });

        // The form id is turned into a String by appending an empty string, since this call takes
        // a String. The history call below passes the id as it is.
        mUseCase.getInspectionFormDetail(mFormDto.formId + "");

        mFlowUseCase = new GetInspectionFlowUseCase(new HttpGetInspectionFlowGateway(),
                new GetInspectionFlowOutputPort() {
                    @Override
                    public void startRequesting() {

                    }

                    @Override
                    public void succeed(List<InspectionFlowDto> dtoList) {
                        mFlowAdapter.setList(dtoList);
                        // Hides the history section when the list is empty. For example, 0 entries
                        // gives GONE and 2 entries gives VISIBLE.
                        findViewById(R.id.ll_label5).setVisibility(dtoList.size() > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void failed(String errorMsg) {
                        ToastUtil.showNormalToast(getContext(), "获取处理记录失败：" + errorMsg);
                    }
                });
        mFlowUseCase.getInspectionFlowList(mFormDto.formId);

        // Candidates are looked up by the form's entity id.
        mPersonRequest = new GetInspectionTransferPersonRequest();
        mPersonRequest.entityId = mFormDto.formEntityId;
        mPersonUseCase = new GetInspectionPersonUseCase(new HttpGetInspectionPersonGateway(),
                new GetInspectionPersonOutputPort() {
                    @Override
                    public void startRequesting() {

                    }

                    @Override
                    public void succeed(List<InspectionPersonBaseDto> personBaseDtos) {
                        // Clearing first means a repeated request, such as the one the transfer
                        // row sends, replaces the list instead of adding duplicates. A null
                        // response leaves the list empty.
                        personList.clear();
                        if (null != personBaseDtos) {
                            for (InspectionPersonBaseDto person : personBaseDtos) {
                                // Drops the current assignee by userId, so a form cannot be
                                // transferred to the person who already has it. Each returned
                                // person's userId must not be null for this equals call.
                                if (!person.userId.equals(mFormDto.formEntityUserId)) {
                                    personList.add(person);
                                }
                            }
                        }
                    }

                    // A failure leaves personList as it was. The transfer row handles an empty
                    // list by asking again.
                    @Override
                    public void failed(String errorMsg) {

                    }
                });

        mPersonUseCase.getInspectionTransferPerson(mPersonRequest);
    }

    /**
     * Only paints views from mFormDto and starts no requests, so it can run again whenever the
     * form is replaced. It sets every label and visibility on each call, so no state is left over
     * from an earlier form.
     */
    private void dealData() {
        tv_name.setText(CommonUtil.formatEmptyString(mFormDto.formName));
        tv_code.setText(CommonUtil.formatEmptyString(mFormDto.formNumber));
        // The period shows the full start date and time, then a dash, then only the time of the
        // end, without its date.
        tv_formtime.setText(TimeUtil.stampToDateTimeNoSec(mFormDto.formStartTime) + "-" + TimeUtil.stampToTimeNoSec(mFormDto.formEndTime));
        // The time limit is shown in minutes, with the unit text appended.
        tv_plantime.setText(mFormDto.formTimeLimit + "分钟");
        tv_time.setText(TimeUtil.stampToDateTimeNoSec(mFormDto.formActualStarttime));
        tv_finishtime.setText(TimeUtil.stampToDateTimeNoSec(mFormDto.formActualEndtime));
        tv_user.setText(CommonUtil.formatEmptyString(mFormDto.formEntityUserName));
        tv_status.setText(mFormDto.getFormStatusStr());
        tv_excep_content.setText(CommonUtil.formatEmptyString(mFormDto.anomalyCloseReason));
        // The abnormal-close reason row shows only when the reason is not empty.
        findViewById(R.id.ll_label3).setVisibility(TextUtils.isEmpty(mFormDto.anomalyCloseReason) ? View.GONE : View.VISIBLE);
        cb_miss.setChecked(mFormDto.formIsMiss);
        // Checked boxes use the primary colour and unchecked ones the normal text colour. The same
        // pattern repeats for each of the four boxes.
        cb_miss.setTextColor(cb_miss.isChecked() ? getContext().getResources().getColor(R.color.colorPrimary) : getContext().getResources().getColor(R.color.textColor));
        cb_disorder.setChecked(mFormDto.formIsDisorder);
        cb_disorder.setTextColor(cb_disorder.isChecked() ? getContext().getResources().getColor(R.color.colorPrimary) : getContext().getResources().getColor(R.color.textColor));
        cb_timeout.setChecked(mFormDto.formIsTimeout);
        cb_timeout.setTextColor(cb_timeout.isChecked() ? getContext().getResources().getColor(R.color.colorPrimary) : getContext().getResources().getColor(R.color.textColor));
        // The "none" box is checked only when all three problem flags are false. For example,
        // miss=false, disorder=false and timeout=true leave it unchecked.
        cb_none.setChecked((!mFormDto.formIsMiss && !mFormDto.formIsDisorder && !mFormDto.formIsTimeout));
        cb_none.setTextColor(cb_none.isChecked() ? getContext().getResources().getColor(R.color.colorPrimary) : getContext().getResources().getColor(R.color.textColor));

        mStationAdapter.setList(mFormDto.hqPatrolFormDestinVoList);

        // The score section shows only when the form has been scored. The score texts are filled
        // in either way.
        findViewById(R.id.ll_label4).setVisibility(mFormDto.formScoreStatus ? View.VISIBLE : View.GONE);
        tv_score.setText(mFormDto.formScore + "");
        tv_score_content.setText(CommonUtil.formatEmptyString(mFormDto.formScoreDescribe));

        // The bottom action row shows only while formStatus is below 4. For example, status 3
        // shows it and status 4 hides it.
        findViewById(R.id.ll_label6).setVisibility(4 <= mFormDto.formStatus ? View.GONE : View.VISIBLE);
        // The label is reset on every call, so if a repaint moves the status away from 1, the
        // button returns to its close label. Status 1 switches it to the void label, and the click
        // handler makes the same check.
        tv_excep_close.setText("异常关闭");
        if (1 == mFormDto.formStatus) {
            tv_excep_close.setText("作废");
        }
        // The right button is reset to the pass label before the branches below. The appraise
        // branch may relabel it, and its click handler decides what to do from this text.
        tv_operate_right.setText("通过");
        // Review status 2 shows both the recheck (left) and pass (right) buttons.
        if (2 == mFormDto.formReviewStatus) {
            tv_operate_left.setVisibility(View.VISIBLE);
            tv_operate_right.setVisibility(View.VISIBLE);
        } else {
            tv_operate_left.setVisibility(View.GONE);
            tv_operate_right.setVisibility(View.GONE);
            // Scoring is offered only for status 4 or 5 and only if no score exists yet. In every
            // other case, including when config.isAppraise is false, both buttons stay hidden.
            if ((4 == mFormDto.formStatus || 5 == mFormDto.formStatus)
                    && !mFormDto.formScoreStatus) {
                InspectionConfigEntity config = InspectionSPUtil.getConfig();
                if (config.isAppraise) {
                    boolean canAppraise = true;
                    // Zero days means there is no scoring deadline.
                    if (config.appraise_can_days == 0) {
                        canAppraise = true;
                    }
                    if (config.appraise_can_days != 0) {
                        // appraisal is allowed until the given number of days after the form start
                        long deadlineTime = mFormDto.formStartTime + config.appraise_can_days * 86400000L;
                        // Compares today's midnight, not the current moment, with the deadline.
                        // For example, a start at day 1 10:00 with 3 days gives a deadline of day
                        // 4 10:00. Any time on day 4 still passes, because day 4 00:00 is not
                        // after the deadline, but day 5 00:00 is after it, so the button hides.
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(System.currentTimeMillis());
                        c.set(Calendar.HOUR_OF_DAY, 0);         // 设置小时
                        c.set(Calendar.MINUTE, 0);              // 设置分钟
                        c.set(Calendar.SECOND, 0);              // 设置秒
                        c.set(Calendar.MILLISECOND, 0);         // 设置毫秒
                        canAppraise = c.getTimeInMillis() <= deadlineTime;
                    }
                    // The label becomes the score text even when the button is hidden. The handler
                    // only sees it when the button is visible.
                    tv_operate_right.setVisibility(canAppraise ? View.VISIBLE : View.GONE);
                    tv_operate_right.setText("评分");
                }
            }
        }

        // Statuses 1 and 2 hide the exception details, the station label and the station list.
        // Every other status shows them.
        if (1 == mFormDto.formStatus || 2 == mFormDto.formStatus) {
            findViewById(R.id.ll_detail_excep_info).setVisibility(View.GONE);
            findViewById(R.id.ll_label2).setVisibility(View.GONE);
            rv_station.setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_detail_excep_info).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_label2).setVisibility(View.VISIBLE);
            rv_station.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the top spacer to the status bar height, wires the header and finds every view that
     * dealData and the listeners use.
     */
    private void initView() {
        //设置状态栏高度
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        // Back removes this piece. Home is handed to the app-wide port stored on AppContext.
        findViewById(R.id.layout_header_back).setOnClickListener(view -> remove());
        ((TextView) findViewById(R.id.layout_header_title)).setText("巡检管理");
        findViewById(R.id.layout_header_home).setOnClickListener(view -> AppContext.userTokenInvalidInputPort.goHome());

        tv_name = (TextView) findViewById(R.id.tv_detail_name);
        tv_code = (TextView) findViewById(R.id.tv_detail_code);
        tv_formtime = (TextView) findViewById(R.id.tv_detail_formtime);
        tv_plantime = (TextView) findViewById(R.id.tv_detail_plantime);
        tv_time = (TextView) findViewById(R.id.tv_detail_executetime);
        tv_finishtime = (TextView) findViewById(R.id.tv_detail_finishtime);
        tv_user = (TextView) findViewById(R.id.tv_detail_username);
        tv_status = (TextView) findViewById(R.id.tv_detail_status);
        tv_excep_content = (TextView) findViewById(R.id.tv_detail_desc);
        cb_miss = (CheckBox) findViewById(R.id.cb_detail_item_lose);
        cb_disorder = (CheckBox) findViewById(R.id.cb_detail_item_not_in_order);
        cb_timeout = (CheckBox) findViewById(R.id.cb_detail_item_overtime);
        cb_none = (CheckBox) findViewById(R.id.cb_detail_item_none);
        tv_score = (TextView) findViewById(R.id.tv_detail_score);
        tv_score_content = (TextView) findViewById(R.id.tv_detail_content);

        rv_station = (RecyclerView) findViewById(R.id.rv_detail_station);
        initRecycleView(rv_station);
        // Both adapters start with empty lists, so they can be attached before any data arrives
        // and filled later through setList.
        mStationAdapter = new InspectionOrderStationAdapter(new ArrayList<>());
        rv_station.setAdapter(mStationAdapter);

        rv_flow = (RecyclerView) findViewById(R.id.rv_detail_flow);
        initRecycleView(rv_flow);
        mFlowAdapter = new FlowAdapter(new ArrayList<>());
        rv_flow.setAdapter(mFlowAdapter);

        tv_excep_close = (TextView) findViewById(R.id.tv_excep_close);
        tv_operate_left = (TextView) findViewById(R.id.tv_detail_bottom_refuse);
        tv_operate_right = (TextView) findViewById(R.id.tv_detail_bottom_agree);
    }

    /**
     * Sets a vertical linear layout and a fixed size on the given list. It is used for both the
     * station list and the history list.
     */
    private void initRecycleView(RecyclerView rv) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);
    }

    /**
     * Wires the transfer row, the close/void row and the two bottom buttons. Each action runs its
     * use case only after the user confirms in the piece it opens.
     */
    private void initListener() {

        findViewById(R.id.ll_detail_transfer).setOnClickListener(view ->{
            // With no candidates loaded, it shows a toast and asks for candidates again instead of
            // opening the chooser, so a later tap can succeed once the list arrives.
            if (0 == personList.size()) {
                ToastUtil.showNormalToast(getContext(), "暂无其他巡检人");
                mPersonUseCase.getInspectionTransferPerson(mPersonRequest);
                return;
            }
            // Opens the person chooser titled for transfer, with the candidate list and an empty
            // list as its last argument. The result comes back through the callback.
            Boxes.getInstance().getBox(0).add(new CommonChoosePersonPiece("转办人",
                            true, personList, new ArrayList<>()),
                    new ResultDataCallback<List<InspectionPersonBaseDto>>() {
                        @Override
                        public void onSucceed(List<InspectionPersonBaseDto> dtos) {
                            // Only the first chosen person is used, so the returned list must
                            // contain at least one person.
                            InspectionPersonBaseDto person = dtos.get(0);
                            TransferInspectionFormUseCase useCase = new TransferInspectionFormUseCase(new HttpTransferInspectionFormGateway(),
                                    new TransferInspectionFormOutputPort() {
                                        @Override
                                        public void startRequesting() {
                                            mLoadingDialog = new LoadingDialog("正在提交转办");
                                            Boxes.getInstance().getBox(0).add(mLoadingDialog);
                                        }

                                        @Override
                                        public void succeed() {
                                            mLoadingDialog.remove();
                                            ToastUtil.showNormalToast(getContext(), "已转办");
                                            // A successful transfer closes this detail piece. It
                                            // does not repaint it.
                                            remove();
                                        }

                                        @Override
                                        public void failed(String errorMsg) {
                                            mLoadingDialog.remove();
                                            ToastUtil.showNormalToast(getContext(), "转办失败，原因：" + errorMsg);
                                        }
                                    });
                            // Sends the form id together with the chosen person's id and name.
                            useCase.transferInspectionForm(mFormDto.formId, person.userId, person.userName);
                        }

                        @Override
                        public void onFailed(Object error) {

                        }

                        @Override
                        public void onCanceled() {

                        }

                        @Override
                        public void onDeleted(List<InspectionPersonBaseDto> dtos) {

                        }
                    });
        });

        // One row serves two actions. The dialog title is picked from formStatus when tapped, and
        // onSucceed checks formStatus again to choose between voiding (status 1) and closing as
        // abnormal (any other status).
        findViewById(R.id.ll_detail_excep_close).setOnClickListener(view -> {
            String title = 1 == mFormDto.formStatus ? "作废原因" : "异常关闭原因";
            Boxes.getInstance().getBox(0).add(new InputTextBottomPiece(title,
                    "请输入" + title, "请输入" + title), new ResultDataCallback<String>() {
                @Override
                public void onSucceed(String remark) {
                    // Status 1 voids the form and any other status closes it. Both paths send the
                    // text the user typed as the reason.
                    if (1 == mFormDto.formStatus) {
                        NullifyInspectionFormUseCase useCase = new NullifyInspectionFormUseCase(new HttpNullifyInspectionFormGateway(),
                                new NullifyInspectionFormOutputPort() {
                                    @Override
                                    public void startRequesting() {
                                        mLoadingDialog = new LoadingDialog("正在作废");
                                        Boxes.getInstance().getBox(0).add(mLoadingDialog);
                                    }

                                    @Override
                                    public void succeed() {
                                        mLoadingDialog.remove();
                                        ToastUtil.showNormalToast(getContext(), "已作废");
                                        remove();
                                    }

                                    @Override
                                    public void failed(String errorMsg) {
                                        mLoadingDialog.remove();
                                        ToastUtil.showNormalToast(getContext(), "作废失败，原因：" + errorMsg);
                                    }
                                });
                        useCase.nullifyInspectionForm(mFormDto.formId, remark);
                    } else {
                        StopInspectionFormUseCase useCase = new StopInspectionFormUseCase(new HttpStopInspectionFormGateway(),
                                new StopInspectionFormOutputPort() {
                                    @Override
                                    public void startRequesting() {
                                        mLoadingDialog = new LoadingDialog("正在关闭");
                                        Boxes.getInstance().getBox(0).add(mLoadingDialog);
                                    }

                                    @Override
                                    public void succeed() {
                                        mLoadingDialog.remove();
                                        ToastUtil.showNormalToast(getContext(), "已关闭");
                                        remove();
                                    }

                                    @Override
                                    public void failed(String errorMsg) {
                                        mLoadingDialog.remove();
                                        ToastUtil.showNormalToast(getContext(), "关闭失败，原因：" + errorMsg);
                                    }
                                });
                        useCase.stopInspectionForm(mFormDto.formId, remark);
                    }
                }

                // Failing, cancelling or deleting in the input piece does nothing, so no request
                // is sent.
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
        });

        // The left button, shown only when review status is 2, asks for a reason and then sends
        // the form back for a recheck.
        tv_operate_left.setOnClickListener(view -> {
            Boxes.getInstance().getBox(0).add(new InputTextBottomPiece("重检原因",
                    "请输入重检原因", "请输入重检原因"), new ResultDataCallback<String>() {
                @Override
                public void onSucceed(String remark) {
                    RecheckInspectionFormUseCase useCase = new RecheckInspectionFormUseCase(new HttpRecheckInspectionFormGateway(),
                            new RecheckInspectionFormOutputPort() {
                                @Override
                                public void startRequesting() {
                                    mLoadingDialog = new LoadingDialog("请稍后");
                                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                                }

                                @Override
                                public void succeed() {
                                    mLoadingDialog.remove();
                                    ToastUtil.showNormalToast(getContext(), "操作成功");
                                    remove();
                                }

                                @Override
                                public void failed(String errorMsg) {
                                    mLoadingDialog.remove();
                                    ToastUtil.showNormalToast(getContext(), "操作失败，原因：" + errorMsg);
                                }
                            });
                    // Sends the form id and the typed reason. On success this piece is removed.
                    useCase.recheckInspectionForm(mFormDto.formId, remark);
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
        });

        // Picks the action from the label dealData wrote, not from the form's fields. The score
        // label leads to the scoring picker and any other label leads to the pass confirmation.
        tv_operate_right.setOnClickListener(view -> {
            if (tv_operate_right.getText().equals("评分")) {
                // The picker's own option-select callback is empty. Scores are submitted only
                // through the confirm button in the custom layout.
                mPickerView = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {

                })
                        .setLayoutRes(R.layout.pickerview_custom_appraisal, v -> {
                            // The close icon dismisses the picker without sending anything.
                            v.findViewById(R.id.iv_close).setOnClickListener(view12 -> mPickerView.dismiss());

                            EditText et_score = (EditText) v.findViewById(R.id.et_detail_score);
                            CustomEditView ev_content = (CustomEditView) v.findViewById(R.id.ev_detail_content);

                            v.findViewById(R.id.tv_confirm).setOnClickListener(view1 -> {
                                // Rejects an empty score or one above 10 by showing a toast built
                                // from the field's hint. For example, "11" shows the toast and
                                // keeps the picker open, while "7" goes on to submit.
                                if (TextUtils.isEmpty(et_score.getText().toString()) || Integer.parseInt(et_score.getText().toString()) > 10) {
                                    ToastUtil.showNormalToast(getContext(), et_score.getHint().toString() + "得分");
                                } else {
                                    // The picker is dismissed before the request, so the loading
                                    // dialog is not shown behind it.
                                    mPickerView.dismiss();
                                    AppraiseInspectionFormUseCase useCase = new AppraiseInspectionFormUseCase(new HttpAppraiseInspectionFormGateway(),
                                            new AppraiseInspectionFormOutputPort() {
                                                @Override
                                                public void startRequesting() {
                                                    mLoadingDialog = new LoadingDialog("评价中");
                                                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                                                }

                                                @Override
                                                public void succeed() {
                                                    mLoadingDialog.remove();
                                                    ToastUtil.showNormalToast(getContext(), "评价成功");
                                                    remove();
                                                }

                                                @Override
                                                public void failed(String errorMsg) {
                                                    mLoadingDialog.remove();
                                                    ToastUtil.showNormalToast(getContext(), "评价失败，原因：" + errorMsg);
                                                }
                                            });
                                    // Parses the score text again and sends it with the comment
                                    // from the custom edit view.
                                    useCase.appraiseInspectionForm(mFormDto.formId, Integer.parseInt(et_score.getText().toString()),
                                            ev_content.getContentText());
                                }
                            });
                        })
                        .isDialog(false)
                        .setOutSideCancelable(true)
                        .build();
                // Picker options set just above: not shown as a dialog, and a tap outside closes
                // it.
                mPickerView.show();
            } else {
                // Asks for confirmation first. The callback gets the result and the piece, and
                // only Result.OK goes on to pass the form.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定通过吗？"),
                        (data, piece) -> {
                            if (data == Result.OK) {
                                PassInspectionFormUseCase useCase = new PassInspectionFormUseCase(new HttpPassInspectionFormGateway(),
                                        new PassInspectionFormOutputPort() {
                                            @Override
                                            public void startRequesting() {
                                                mLoadingDialog = new LoadingDialog("请稍后");
                                                Boxes.getInstance().getBox(0).add(mLoadingDialog);
                                            }

                                            @Override
                                            public void succeed() {
                                                mLoadingDialog.remove();
                                                ToastUtil.showNormalToast(getContext(), "操作成功");
                                                remove();
                                            }

                                            @Override
                                            public void failed(String errorMsg) {
                                                mLoadingDialog.remove();
                                                ToastUtil.showNormalToast(getContext(), "操作失败，原因：" + errorMsg);
                                            }
                                        });
                                // Pass sends the form id with an empty remark.
                                useCase.passInspectionForm(mFormDto.formId, "");
                            }
                        });
            }
        });
    }

    /**
     * Returns true for every back request and does no work of its own here. How a true value is
     * handled is up to the GuiPiece caller.
     */
    @Override
    public boolean back() {
        return true;
    }
}
