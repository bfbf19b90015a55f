/*
 * A screen for editing an existing leave record. It shows the original type, times, reason and
 * duration as read-only text and lets the user pick new start and end times and edit the reason.
 * Each time pick calls calcWorkTime, which asks GetVacateApplyLengthUseCase for the length. That
 * use case's handlers write the length in hours or days into the duration field and call
 * refreshButton, which enables submit only when both dates, the duration and the reason are filled
 * in. Submit turns the shown length back into seconds and sends it through
 * SubmitApplyUseCase.updateVacateApply. A holidayRuleUnit of 1 or 3 means hour-based everywhere in
 * this class, and any other value means day-based.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.dto.VacateApplyLengthDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.gateway.HttpGetVacateApplyLengthGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.interactor.GetVacateApplyLengthOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.interactor.GetVacateApplyLengthUseCase;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.gateway.HttpSubmitApplyGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyRequest;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 修改请假单Piece
 */
public class VacateApplyEditPiece extends GuiPiece {
    /**
     * Record being edited. Only initData checks holidayRuleVo for null, and the click handlers and
     * calcWorkTime need it to be set.
     */
    private ApplyRecordDto mApplyRecordDto;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;
    private TextView tv_vacate_apply_edit_typename;
    private TextView tv_vacate_apply_edit_starttime;
    private TextView tv_vacate_apply_edit_endtime;
    private TextView tv_vacate_apply_edit_reason;
    private TextView tv_vacate_apply_edit_gongshitype;
    /**
     * Original duration, shown with its unit suffix.
     */
    private TextView tv_vacate_apply_edit_gongshi;
    private TextView tv_vacate_apply_edit_starttime_edit;
    private TextView tv_vacate_apply_edit_endtime_edit;
    private CustomEditView et_vacate_apply_edit_reason_edit;
    private TextView tv_vacate_apply_edit_gongshitype_edit;
    /**
     * Recalculated duration. Submit parses this text as a number, so it must hold only the number
     * without a unit, or be empty so that submit stays disabled.
     */
    private TextView tv_vacate_apply_edit_gongshi_edit;
    private TextView tv_vacate_apply_edit_submit;

    public VacateApplyEditPiece(ApplyRecordDto applyRecordDto) {
        mApplyRecordDto = applyRecordDto;
    }

    @Override
    public int layout() {
        return R.layout.attendance_vacate_apply_edit_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // initView must run first because initData and initAction use the views it looks up.
        // initData creates both use cases that the handlers in initAction call.
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener((v) -> {
            // Closes the editor without a result.
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("修改请假单");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v) -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_vacate_apply_edit_typename = (TextView) findViewById(R.id.tv_vacate_apply_edit_typename);
        tv_vacate_apply_edit_starttime = (TextView) findViewById(R.id.tv_vacate_apply_edit_starttime);
        tv_vacate_apply_edit_endtime = (TextView) findViewById(R.id.tv_vacate_apply_edit_endtime);
        tv_vacate_apply_edit_reason = (TextView) findViewById(R.id.tv_vacate_apply_edit_reason);
        tv_vacate_apply_edit_gongshitype = (TextView) findViewById(R.id.tv_vacate_apply_edit_gongshitype);
        tv_vacate_apply_edit_gongshi = (TextView) findViewById(R.id.tv_vacate_apply_edit_gongshi);
        tv_vacate_apply_edit_starttime_edit = (TextView) findViewById(R.id.tv_vacate_apply_edit_starttime_edit);
        tv_vacate_apply_edit_endtime_edit = (TextView) findViewById(R.id.tv_vacate_apply_edit_endtime_edit);
        et_vacate_apply_edit_reason_edit = (CustomEditView) findViewById(R.id.et_vacate_apply_edit_reason_edit);
        tv_vacate_apply_edit_gongshitype_edit = (TextView) findViewById(R.id.tv_vacate_apply_edit_gongshitype_edit);
        tv_vacate_apply_edit_gongshi_edit = (TextView) findViewById(R.id.tv_vacate_apply_edit_gongshi_edit);
        tv_vacate_apply_edit_submit = (TextView) findViewById(R.id.tv_vacate_apply_edit_submit);
        // Stays disabled until refreshButton finds both dates, a duration and a reason.
        tv_vacate_apply_edit_submit.setEnabled(false);
    }

    private void initData() {
        // 请假规则为空时提示错误并关闭
        if (mApplyRecordDto.holidayRuleVo != null){
            tv_vacate_apply_edit_typename.setText(mApplyRecordDto.holidayRuleVo.holidayRuleName);
            if (mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 1
                || mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 3) {// 小时制
                // Hour-based rules show date and time to the minute, and day-based rules show only
                // the date.
                tv_vacate_apply_edit_starttime.setText(TimeUtil.stampToDateTimeNoSec(mApplyRecordDto.applyRecordStartDate));
                tv_vacate_apply_edit_endtime.setText(TimeUtil.stampToDateTimeNoSec(mApplyRecordDto.applyRecordEndDate));
                tv_vacate_apply_edit_gongshitype.setText("工时（小时）");

                tv_vacate_apply_edit_gongshitype_edit.setText("工时（小时）");

                // 时长秒数换算成小时
                tv_vacate_apply_edit_gongshi.setText(String.format("%.2f", (float) mApplyRecordDto.applyRecordCount / 3600f) + "小时");
            } else {// 天制
                tv_vacate_apply_edit_starttime.setText(TimeUtil.stampToDateStr( mApplyRecordDto.applyRecordStartDate));
                tv_vacate_apply_edit_endtime.setText(TimeUtil.stampToDateStr( mApplyRecordDto.applyRecordEndDate));
                tv_vacate_apply_edit_gongshitype.setText("工时（天）");

                tv_vacate_apply_edit_gongshitype_edit.setText("工时（天）");

                // 时长秒数换算成天
                tv_vacate_apply_edit_gongshi.setText( mApplyRecordDto.applyRecordCount / 1440 / 60 + "天");
            }
        } else {
            ToastUtil.showNormalToast(getContext(), "请假规则错误！请联系管理员");
            // remove() does not return from initData, so the reason views and both use cases are
            // still set up below.
            remove();
        }



        tv_vacate_apply_edit_reason.setText(mApplyRecordDto.applyRecordReason);

        // Prefills the edit box with the old reason, so the reason condition in refreshButton is
        // already met if the record had one.
        et_vacate_apply_edit_reason_edit.setContentText(mApplyRecordDto.applyRecordReason);

        submitApplyUseCase = new SubmitApplyUseCase(new HttpSubmitApplyGateway(), new SubmitApplyOutputPort() {
            @Override
            public void startRequesting() {
                // Adds a loading dialog to Boxes' box 0. succeed and failed remove it again, and
                // the field is null-checked there in case this step has not run yet.
                loadingDialog = new LoadingDialog("正在提交修改请假申请");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The callback passed with the toast piece closes this editor with Result.OK.
                Boxes.getInstance().getBox(0).add(
                        new CustomToastPiece("提交成功"), (result, piece) -> {
                            VacateApplyEditPiece.this.remove(Result.OK);
                        });
            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // On failure the editor stays open with its inputs, so the user can submit again
                // once the use case clears its busy flag.
                ToastUtil.showNormalToast(VacateApplyEditPiece.this.getContext(), "提交修改请假申请失败：" + errorMessage);
                Logs.get().e("提交修改请假申请失败：" + errorMessage);
            }
        });

        // Its startRequesting does nothing, so no loading indicator is shown while the length is
        // calculated.
        getVacateApplyLengthUseCase = new GetVacateApplyLengthUseCase(new HttpGetVacateApplyLengthGateway(), new GetVacateApplyLengthOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(VacateApplyLengthDto vacateApplyLengthDto) {
                // A null result or a length of 0 or less means the range is outside working time.
                // The field is cleared, and refreshButton then disables submit.
                if (vacateApplyLengthDto != null && vacateApplyLengthDto.timeLength > 0){
                    if (mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 1
                            || mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 3) {// 小时制
                        // Locale.US keeps "." as the decimal separator so Float.parseFloat can
                        // read it back at submit. For example, 5400 seconds gives "1.50".
                        tv_vacate_apply_edit_gongshi_edit.setText(String.format(Locale.US, "%.2f", (float) vacateApplyLengthDto.timeLength / 3600f));
                    } else {// 天制
                        // 129600 / 86400 gives "1.50"; the submit handler converts this back to
                        // seconds.
                        tv_vacate_apply_edit_gongshi_edit.setText(String.format(Locale.US, "%.2f", (float) vacateApplyLengthDto.timeLength / 86400f));
                    }
                } else {
                    ToastUtil.showNormalToast(getContext(), "选择时间范围不在工作时间内");
                    tv_vacate_apply_edit_gongshi_edit.setText("");
                }

                refreshButton();
            }

            @Override
            public void failed(String errorMessage) {
                // Clearing the field makes refreshButton disable submit until a later calculation
                // succeeds.
                ToastUtil.showNormalToast(getContext(), "计算请假时长失败");
                Logs.get().e("计算请假时长失败：" + errorMessage);

                tv_vacate_apply_edit_gongshi_edit.setText("");
                refreshButton();
            }
        });
    }

    private void initAction() {
        tv_vacate_apply_edit_starttime_edit.setOnClickListener((v) -> {
            DataSelectListener listener = (s)->{
                // Stores the picked date, shows it in the format for the rule's unit, then
                // recalculates the length.
                selectedStartDate = s;
                if (mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 1
                        || mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 3) {// 小时制
                    tv_vacate_apply_edit_starttime_edit.setText(TimeUtil.stampToDateTimeNoSec(s.getTime()));
                } else {
                    tv_vacate_apply_edit_starttime_edit.setText(TimeUtil.stampToDateStr(s.getTime()));
                }
                calcWorkTime();
            };
            // The picker opens on the last pick or on now. Both dates start as null and are not
            // taken from the record, so the user must pick both before submit can be enabled.
            showTimePicker(listener,"请选择开始时间", selectedStartDate == null ? new Date() : selectedStartDate, mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 1
                        || mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 3);
        });

        tv_vacate_apply_edit_endtime_edit.setOnClickListener((v) -> {
            DataSelectListener listener = (s) ->{
                selectedEndDate = s;
                if (mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 1
                        || mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 3) {// 小时制
                    tv_vacate_apply_edit_endtime_edit.setText(TimeUtil.stampToDateTimeNoSec(s.getTime()));
                } else {
                    tv_vacate_apply_edit_endtime_edit.setText(TimeUtil.stampToDateStr(s.getTime()));
                }
                calcWorkTime();
            };
            showTimePicker(listener,"请选择结束时间", selectedEndDate == null ? new Date() : selectedEndDate, mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 1
                    || mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 3);
        });

        et_vacate_apply_edit_reason_edit.setOnTextChangedListener((str) -> {
            // Editing the reason only re-checks the button and does not recalculate the length.
            refreshButton();
        });

        // Only reachable while enabled, which means both dates are non-null and the duration field
        // holds a number.
        tv_vacate_apply_edit_submit.setOnClickListener((v) -> {
            SubmitApplyRequest request = new SubmitApplyRequest();
            request.type = 0 ;// 类型: 0->请假
            request.applyRecordTypeSubId = mApplyRecordDto.holidayRuleVo.holidayRuleId;
            request.applyRecordTypeSubName = mApplyRecordDto.holidayRuleVo.holidayRuleName;
            // Sends the raw picked instants. For day-based rules, calcWorkTime sent whole-day
            // bounds instead.
            request.applyRecordStartDate = selectedStartDate.getTime();
            request.applyRecordEndDate = selectedEndDate.getTime();
            request.applyRecordReason = et_vacate_apply_edit_reason_edit.getContentText();
            if (mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 1
                    || mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 3) {// 小时制
                // Hours back to seconds, for example "1.50" × 3600 = 5400. The cast drops
                // fractional seconds.
                request.applyRecordCount = (int)(Float.parseFloat(tv_vacate_apply_edit_gongshi_edit.getText().toString()) * 60 * 60) ;
            } else {// 天制
                // Days back to seconds: "1.50" × 86400 = 129600; the cast drops fractional seconds.
                request.applyRecordCount = (int) (Double.valueOf(tv_vacate_apply_edit_gongshi_edit.getText().toString()) * 24 * 60 * 60);
            }
            // Identifies the record to update. userId, arrangeId and clockConfigId are not set
            // here and keep their Java defaults.
            request.applyRecordId = mApplyRecordDto.applyRecordId;

            // Ignored if a submit or update is already in flight.
            submitApplyUseCase.updateVacateApply(request);
        });
    }

    /**
     * Opens a date picker limited to one year before and one year after now, and passes the
     * confirmed date to dataSelectListener.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date initDate, boolean isHour){
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -1);

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);

        boolean[] type;
        if (isHour) {
            // The flags choose the year, month, day, hour, minute and second columns, so hour mode
            // picks to the minute and day mode picks to the day.
            type = new boolean[]{true, true, true, true, true, false};
        } else {
            type = new boolean[]{true, true, true, false, false, false};
        }

        // Called when the user confirms a date in the picker.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        })
                .setRangDate(startDate, endDate)
                .setType(type)
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();

        // 设置默认选中时间
        Calendar selectDate = Calendar.getInstance();
        // Starts the wheels at initDate, which is the last pick or now.
        selectDate.setTime(initDate);
        pvTime.setDate(selectDate);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    /**
     * Both stay null until the user picks them; refreshButton and submit depend on them being set.
     */
    private Date selectedStartDate;
    private Date selectedEndDate;
    private GetVacateApplyLengthUseCase getVacateApplyLengthUseCase;

    /**
     * 计算请假时长
     */
    private void calcWorkTime() {
        // Until both ends are picked the duration is cleared, and the refreshButton call below
        // then disables submit.
        if (selectedStartDate == null || selectedEndDate == null) {
            tv_vacate_apply_edit_gongshi_edit.setText("");
        }
        // 如果请假单类型是天
        else if (mApplyRecordDto.holidayRuleVo.holidayRuleUnit !=1 && mApplyRecordDto.holidayRuleVo.holidayRuleUnit !=3) {
            // For day-based rules an end on the same day as the start gives 0 days, which is
            // allowed; only an end before the start is rejected.
            int days = (int) TimeUtil.getDaySub(selectedStartDate, selectedEndDate);
            if (days < 0) {
                ToastUtil.showNormalToast(getContext(), "结束时间不能小于开始时间");
                tv_vacate_apply_edit_gongshi_edit.setText("");
            } else {
                // Widens the range to whole days, from 00:00:00 on the start day to 23:59:59 on
                // the end day, so the same day picked twice asks for that full day.
                String startDate = TimeUtil.stampToDateStr(selectedStartDate.getTime()) + " 00:00:00";
                String endDate = TimeUtil.stampToDateStr(selectedEndDate.getTime()) + " 23:59:59";
                getVacateApplyLengthUseCase.getVacateApplyLength(mApplyRecordDto.holidayRuleVo.holidayRuleId, TimeUtil.stringToDateTime(startDate).getTime(), TimeUtil.stringToDateTime(endDate).getTime(), mApplyRecordDto.applyRecordType);
            }
        }
        // 如果请假里类型是小时
        else {
            // Holds the hour difference, parsed from the string TimeUtil returns. Unlike the day
            // case, 0 is rejected, so the end must be after the start.
            float days = Float.parseFloat(TimeUtil.getHourSub(selectedStartDate, selectedEndDate));
            if(days <= 0){
                ToastUtil.showNormalToast(getContext(), "结束时间不能小于等于开始时间");
                tv_vacate_apply_edit_gongshi_edit.setText("");
            } else {
                getVacateApplyLengthUseCase.getVacateApplyLength(mApplyRecordDto.holidayRuleVo.holidayRuleId, selectedStartDate.getTime(), selectedEndDate.getTime(), mApplyRecordDto.applyRecordType);
            }
        }

        // Runs before the async length returns. For a valid range the field keeps its earlier
        // value until the success or failure handler replaces it and calls this method again.
        refreshButton();
    }

    private void refreshButton() {
        // All four inputs must be present. The colour and background change together with the
        // enabled state, so the button looks disabled whenever it cannot be pressed.
        if (selectedStartDate != null &&
                selectedEndDate != null &&
                !TextUtils.isEmpty(tv_vacate_apply_edit_gongshi_edit.getText().toString()) &&
                !TextUtils.isEmpty(et_vacate_apply_edit_reason_edit.getContentText())) {
            tv_vacate_apply_edit_submit.setTextColor(getContext().getResources().getColor(R.color.textColor));
            tv_vacate_apply_edit_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_yellow_18dp);
            tv_vacate_apply_edit_submit.setEnabled(true);
        } else {
            tv_vacate_apply_edit_submit.setTextColor(getContext().getResources().getColor(R.color.app_white));
            tv_vacate_apply_edit_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_deepgray_18dp);
            tv_vacate_apply_edit_submit.setEnabled(false);
        }
    }

    /**
     * Set in startRequesting, and null until the first submit.
     */
    private LoadingDialog loadingDialog;
    private SubmitApplyUseCase submitApplyUseCase;
}
