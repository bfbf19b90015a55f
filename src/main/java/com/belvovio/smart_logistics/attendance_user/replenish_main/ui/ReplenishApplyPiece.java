/*
 * Form page for one replenish application. It serves a normal replenish, and also an overtime
 * replenish when an overtime apply record is passed in. onCreateView builds the views, then
 * initData shows the overtime details and creates the submit use case with an output port bound to
 * this page. initAction then wires the submit button, the time field and the reason field. The
 * reason text and the selectedDate field hold the form state, and updateButton enables submit only
 * when both are present. A successful submit shows a toast piece and then closes this page with
 * Result.OK.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.gateway.HttpSubmitReplenishApplyGateway;
import com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor.SubmitReplenishApplyOutputPort;
import com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor.SubmitReplenishApplyRequest;
import com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor.SubmitReplenishApplyUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.Calendar;
import java.util.Date;

/**
 * 补卡二级页面
 * Filename: ReplenishApplyPiece
 */
public class ReplenishApplyPiece extends GuiPiece {

    //页面头
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private CustomEditView et_replenish_apply_reason;
    private TextView tv_replenish_apply_replenishtime;
    private LinearLayout ll_replenish_apply_overtimeinfo;
    private TextView tv_replenish_apply_overtimereason;
    private TextView tv_replenish_apply_overtimestarttime;
    private TextView tv_replenish_apply_overtimeendtime;
    private TextView tv_replenish_apply_submit;

    /**
     * Starts at the current time, so the form has a time before the user opens the picker. Only
     * the picker callback replaces it.
     */
    private Date selectedDate = new Date();            //选择的时间

    private LoadingDialog loadingDialog;

    private AttendRecordDto mAttendRecordDto;           //上一级页面传递过来的数据
    /**
     * Null for a normal replenish. A non-null value selects the overtime path throughout the page.
     */
    private ApplyRecordDto mApplyRecordDto;

    private SubmitReplenishApplyUseCase submitReplenishApplyUseCase;

    public ReplenishApplyPiece(AttendRecordDto attendRecordDto, ApplyRecordDto applyRecordDto) {
        mAttendRecordDto = attendRecordDto;
        mApplyRecordDto = applyRecordDto;
    }

    @Override
    public int layout() {
        return R.layout.attendance_replenish_apply_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first, because initData and initAction use the views it looks up.
        initView();
        initData();
        initAction();
    }


    private void initView() {
        //设置状态栏高度
        View view_main_top = (View) findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        // The title shows today's date, not the selected replenish time.
        layout_header_title.setText("补卡（" + TimeUtil.stampToDateStr(new Date().getTime()) + "）");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> AppContext.userTokenInvalidInputPort.goHome());
        et_replenish_apply_reason = findViewById(R.id.et_replenish_apply_reason);
        tv_replenish_apply_replenishtime = findViewById(R.id.tv_replenish_apply_replenishtime);
        ll_replenish_apply_overtimeinfo = findViewById(R.id.ll_replenish_apply_overtimeinfo);
        tv_replenish_apply_overtimereason = findViewById(R.id.tv_replenish_apply_overtimereason);
        tv_replenish_apply_overtimestarttime = findViewById(R.id.tv_replenish_apply_overtimestarttime);
        tv_replenish_apply_overtimeendtime = findViewById(R.id.tv_replenish_apply_overtimeendtime);
        tv_replenish_apply_submit = findViewById(R.id.tv_replenish_apply_submit);
        // Submit starts disabled even though a default time exists. Only updateButton enables it,
        // after the reason changes or a time is picked.
        tv_replenish_apply_submit.setEnabled(false);
        tv_replenish_apply_replenishtime.setText(TimeUtil.stampToDateTimeNoSec(selectedDate.getTime()));
    }

    private void initData() {
        // For a normal replenish, the overtime panel keeps the visibility the layout gives it.
        if (mApplyRecordDto != null) {       //加班补卡，显示加班时间、加班理由
            ll_replenish_apply_overtimeinfo.setVisibility(View.VISIBLE);
            tv_replenish_apply_overtimestarttime.setText(TimeUtil.stampToDateTimeNoSec(mApplyRecordDto.applyRecordStartDate));
            tv_replenish_apply_overtimeendtime.setText(TimeUtil.stampToDateTimeNoSec(mApplyRecordDto.applyRecordEndDate));
            tv_replenish_apply_overtimereason.setText(mApplyRecordDto.applyRecordReason);
        }

        // Each page instance owns its own use case, so the one-at-a-time guard applies per page.
        // The port's callbacks arrive on the UI executor.
        submitReplenishApplyUseCase = new SubmitReplenishApplyUseCase(new HttpSubmitReplenishApplyGateway(), new SubmitReplenishApplyOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for every request and kept in loadingDialog so that
                // either result callback can close it.
                loadingDialog = new LoadingDialog("正在提交申请");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null)
                    loadingDialog.remove();
                // Whatever result the toast piece closes with, this page then closes with
                // Result.OK. That lets a ChooseOvertimePiece that opened it close as well.
                Boxes.getInstance().getBox(0).add(
                        new CustomToastPiece("提交成功"),
                        (result, piece) -> {
                            remove(Result.OK);
                        }
                );
            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null)
                    loadingDialog.remove();
                // The page stays open after a failure, so the user can edit the form and submit
                // again.
                ToastUtil.showNormalToast(getContext(), "提交补卡申请失败：" + errorMessage);
                Logs.get().e("提交补卡申请失败：" + errorMessage);
            }
        });
    }

    private void initAction() {
        tv_replenish_apply_submit.setOnClickListener(view -> {
            SubmitReplenishApplyRequest submitReplenishApplyRequest = new SubmitReplenishApplyRequest();
            if (mApplyRecordDto != null) {
                // Only an overtime replenish links the chosen apply record. Otherwise subRecordId
                // stays at the int default of 0.
                submitReplenishApplyRequest.subRecordId = mApplyRecordDto.applyRecordId;
            }
            submitReplenishApplyRequest.attendRecordId = mAttendRecordDto.attendRecordId;
            submitReplenishApplyRequest.applyRecordReason = et_replenish_apply_reason.getContentText().toString();
            // Sends the picked time in epoch milliseconds.
            submitReplenishApplyRequest.applyRecordStartDate = selectedDate.getTime();
            // Any clockType other than 1 takes the evening branch. For example, clockType 2 with
            // an overtime record gives 24, and clockType 1 without one gives 21.
            if (mAttendRecordDto.clockType == 1) {         //早上补卡
                submitReplenishApplyRequest.applyRecordTypeSubId = (mApplyRecordDto == null) ? 21 : 23;   //21 早普， 22 晚普，23 早班加班补卡，24 晚班加班补卡
            } else {         //晚上补卡
                submitReplenishApplyRequest.applyRecordTypeSubId = (mApplyRecordDto == null) ? 22 : 24;
            }
            // The type name depends only on whether an apply record is present, not on the morning
            // or evening branch.
            submitReplenishApplyRequest.applyRecordTypeSubName = (mApplyRecordDto == null) ? "普通补卡" : "加班补卡";
            // A second tap while the first request is still running is ignored by the use case.
            submitReplenishApplyUseCase.submitReplenishApply(submitReplenishApplyRequest);
        });

        tv_replenish_apply_replenishtime.setOnClickListener(view -> {
            // Updates the field, the visible text and the button state together so they stay in
            // step.
            DataSelectListener timeSelectListener = date -> {
                selectedDate = date;

                tv_replenish_apply_replenishtime.setText(TimeUtil.stampToDateTimeNoSec(date.getTime()));

                updateButton();
            };
            showTimePicker(
                    timeSelectListener,
                    "请选择补卡时间",
                    selectedDate == null ? new Date() : selectedDate
            );
        });

        // Re-checked on every text change, so clearing the reason disables submit again.
        et_replenish_apply_reason.setOnTextChangedListener(text -> {
            updateButton();
        });
    }

    /**
     * Builds a new picker on each call. The selectable range is recomputed from the current time,
     * from one year back to one year ahead.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date date) {
        Calendar selectedDate;
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);
        // The picker library calls this with the confirmed date. The null check lets a caller pass
        // no listener.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date1, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date1);
            }
        })
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // This local Calendar shadows the field of the same name and only sets the picker's
        // starting position.
        selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        pvTime.setDate(selectedDate);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    private void updateButton() {
        // A reason made only of spaces counts as present, because only zero length is checked. For
        // example, any typed reason with the default time enables submit, and an empty reason
        // disables it whatever the time.
        if (TextUtils.isEmpty(et_replenish_apply_reason.getContentText().toString()) || selectedDate == null) {
            tv_replenish_apply_submit.setTextColor(getContext().getResources().getColor(R.color.app_white));
            tv_replenish_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_deepgray_18dp);
            tv_replenish_apply_submit.setEnabled(false);
        } else {
            tv_replenish_apply_submit.setTextColor(getContext().getResources().getColor(R.color.textColor));
            tv_replenish_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_yellow_18dp);
            tv_replenish_apply_submit.setEnabled(true);
        }
    }

}
