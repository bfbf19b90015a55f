/*
 * Screen where a user applies for overtime. It loads the overtime rule, then the time already
 * applied for in the rule's week or month, and lets the user pick start and end times and write a
 * reason before submitting. onCreateView wires the views, builds the use cases and starts the rule
 * request, then attaches the listeners. The rule callback stores the rule and only then triggers
 * the count request, whose display reads that rule. Each picker choice or reason edit reruns
 * calcOverTime, which fills the duration field and enables or disables submit. The submit handler
 * builds a SubmitApplyRequest from the rule, the dates, the reason and the duration.
 */
package com.belvovio.smart_logistics.attendance_user.overtime_apply.ui;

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
import com.belvovio.smart_logistics.attendance_user.overtime_apply.dto.OvertimeRuleDto;
import com.belvovio.smart_logistics.attendance_user.overtime_apply.gateway.HttpGetOvertimeRuleGateway;
import com.belvovio.smart_logistics.attendance_user.overtime_apply.interactor.GetOvertimeRuleOutputPort;
import com.belvovio.smart_logistics.attendance_user.overtime_apply.interactor.GetOvertimeRuleUseCase;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.dto.ApplyCountDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.gateway.HttpGetApplyCountGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor.GetApplyCountOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor.GetApplyCountUseCase;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.gateway.HttpSubmitApplyGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyRequest;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.Calendar;
import java.util.Date;

public class OvertimeApplyPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    //加班剩余时长
    private TextView tv_overtime_apply_count;
    //开始时间
    private TextView tv_overtime_apply_starttime;
    //结束时间
    private TextView tv_overtime_apply_endtime;
    //事由理由
    private CustomEditView et_overtime_apply_reason;
    //加班时长
    private TextView tv_overtime_apply_gongshi;
    //提交按钮
    private TextView tv_overtime_apply_submit;

    /**
     * Null until the user picks a time. Both must be set before calcOverTime can enable submit.
     */
    private Date selectedStartDate;
    private Date selectedEndDate;
    private GetApplyCountUseCase getApplyCountUseCase;
    private SubmitApplyUseCase submitApplyUseCase;
    private GetOvertimeRuleUseCase getOvertimeRuleUseCase;
    /**
     * Shared by the rule and submit requests. Each startRequesting replaces it with a new dialog,
     * and each callback removes whatever it currently holds.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null until the rule request succeeds with data. Both the count display and the submit
     * handler read it.
     */
    private OvertimeRuleDto mOvertimeRuleDto;

    @Override
    public int layout() {
        return R.layout.attendance_overtime_apply_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer to the status bar height so that the header sits below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params_top = view_main_top.getLayoutParams();
        params_top.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params_top);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // The back area closes this piece.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("加班");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_overtime_apply_count = (TextView) findViewById(R.id.tv_overtime_apply_count);
        tv_overtime_apply_starttime = (TextView) findViewById(R.id.tv_overtime_apply_starttime);
        tv_overtime_apply_endtime = (TextView) findViewById(R.id.tv_overtime_apply_endtime);
        et_overtime_apply_reason = (CustomEditView) findViewById(R.id.et_overtime_apply_reason);
        tv_overtime_apply_gongshi = (TextView) findViewById(R.id.tv_overtime_apply_gongshi);
        tv_overtime_apply_submit = (TextView) findViewById(R.id.tv_overtime_apply_submit);
        // Stays disabled until calcOverTime finds both dates, a positive duration and a non-empty
        // reason.
        tv_overtime_apply_submit.setEnabled(false);
    }

    private void initData() {
        // The count request starts only from the rule success callback. Its startRequesting adds
        // no dialog, but its callbacks still remove the shared one.
        getApplyCountUseCase = new GetApplyCountUseCase(new HttpGetApplyCountGateway(), new GetApplyCountOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(ApplyCountDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (data != null) {
                    // timeLength is divided by 3600 and the rule's minute target by 60, so both
                    // values become hours. For example, timeLength 27000 and extraRuleUnitLength
                    // 600 give 7.50 hours applied out of 10.00.
                    float zhouTime = data.timeLength / 3600.0f;
                    float maxZhouTime = mOvertimeRuleDto.extraRuleUnitLength / 60.0f;
                    // The remaining time is clamped. A negative difference shows as 0.0, and
                    // anything else shows with two decimals, so the example above reports 2.50
                    // remaining. The period word is this week when extraRuleUnit is 1 and this
                    // month otherwise.
                    tv_overtime_apply_count.setText((mOvertimeRuleDto.extraRuleUnit == 1 ? "本周" : "本月") + "您已申请" + String.format("%.2f", zhouTime) + "小时加班，还剩余" + (maxZhouTime - zhouTime < 0 ? "0.0" : String.format("%.2f", maxZhouTime - zhouTime)) + "小时");
                } else {
                    tv_overtime_apply_count.setText("");
                }

            }

            @Override
            public void failed(String errMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求加班时长失败：" + errMsg);
                Logs.get().e("请求加班时长失败：" + errMsg);
            }
        });

        getOvertimeRuleUseCase = new GetOvertimeRuleUseCase(new HttpGetOvertimeRuleGateway(), new GetOvertimeRuleOutputPort() {
            @Override
            public void startRequesting() {
                // Replaces the shared dialog reference. The rule success path removes this dialog
                // before it starts the count request.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(OvertimeRuleDto dto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A successful response with no body reaches here as null because the gateway
                // leaves data unset. This case shows a toast and closes the screen.
                if (dto != null) {
                    // Stored before the count request starts, because the count success callback
                    // reads the rule's unit and target length.
                    mOvertimeRuleDto = dto;
                    if (dto.extraRuleUnit == 1) {
                        // Week period: from the week's first day plus 0 days at 00:00:00 to plus 6
                        // days at 23:59:59, which is seven whole days. Both bounds are passed as
                        // epoch milliseconds.
                        Date firstDate = TimeUtil.getFirstDayOfWeek(new Date());
                        Date startDate = TimeUtil.stringToDateTime(DateUtil.dateByAddingDays(TimeUtil.dateFormat(firstDate, "yyyy-MM-dd"), 0) + " 00:00:00");
                        Date endDate = TimeUtil.stringToDateTime(DateUtil.dateByAddingDays(TimeUtil.dateFormat(firstDate, "yyyy-MM-dd"), 6) + " 23:59:59");
                        getApplyCountUseCase.getApplyCount(3, startDate.getTime(), endDate.getTime());
                    } else {
                        // Month period: the current year and month are parsed to ints, and
                        // TimeUtil turns them into the month's first and last moments.
                        Date currentMonthFirstDate = TimeUtil.getSupportBeginDayofMonth(Integer.parseInt(DateUtil.getYear(new Date())), Integer.parseInt(DateUtil.getMonth(new Date())));
                        Date currentMonthEndDate = TimeUtil.getSupportEndDayofMonth(Integer.parseInt(DateUtil.getYear(new Date())), Integer.parseInt(DateUtil.getMonth(new Date())));
                        getApplyCountUseCase.getApplyCount(3, currentMonthFirstDate.getTime(), currentMonthEndDate.getTime());
                    }
                } else {
                    ToastUtil.showNormalToast(getContext(), "尚未配置加班规则");
                    remove();
                }

            }

            @Override
            public void failed(String errMsg) {
                // On failure the screen stays open with no rule stored.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求加班规则数据失败：" + errMsg);
                Logs.get().e("请求加班规则数据失败：" + errMsg);
            }
        });
        // Started only after the count use case exists, because the rule success callback calls
        // into it.
        getOvertimeRuleUseCase.getOvertimeRule();


        // Built after the rule request starts but before any listener is attached, so it exists
        // before any tap can reach it.
        submitApplyUseCase = new SubmitApplyUseCase(new HttpSubmitApplyGateway(), new SubmitApplyOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交加班申请");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Closes this screen with Result.OK once the success toast piece reports back.
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"), (result, piece) -> {
                    remove(Result.OK);
                });
            }

            @Override
            public void failed(String errMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交加班申请失败：" + errMsg);
                Logs.get().e("提交加班申请失败：" + errMsg);
            }
        });
    }

    private void initAction() {
        // mOvertimeRuleDto is assigned only in the rule success callback, so a tap before the
        // rule has loaded requests the rule again instead of submitting.
        tv_overtime_apply_submit.setOnClickListener(v -> {
            if (mOvertimeRuleDto == null) {
                getOvertimeRuleUseCase.getOvertimeRule();
                return;
            }
            SubmitApplyRequest request = new SubmitApplyRequest();
            request.type = 1;
            request.applyRecordTypeSubId = mOvertimeRuleDto.extraRuleId;
            request.applyRecordTypeSubName = mOvertimeRuleDto.extraRuleName;
            // Both dates are set here, because the button is enabled only after calcOverTime has
            // seen both.
            request.applyRecordStartDate = selectedStartDate.getTime();
            request.applyRecordEndDate = selectedEndDate.getTime();
            request.applyRecordReason = et_overtime_apply_reason.getContentText().toString();
            // The duration text holds hours. Multiplying by 3600 and truncating gives seconds, so
            // "2.5" becomes 9000.
            request.applyRecordCount = (int) (Float.parseFloat(tv_overtime_apply_gongshi.getText().toString()) * 60 * 60);
            submitApplyUseCase.submitApply(request);
        });
        tv_overtime_apply_starttime.setOnClickListener(v -> {
            // The picker opens on the previous choice, or on the current time if nothing has been
            // picked yet.
            showTimePicker(date -> {
                selectedStartDate = date;
                tv_overtime_apply_starttime.setText(TimeUtil.stampToDateTimeNoSec(date.getTime()));
                calcOverTime();
            }, "请选择开始时间", selectedStartDate == null ? new Date() : selectedStartDate);
        });
        tv_overtime_apply_endtime.setOnClickListener(v -> {
            showTimePicker(date -> {
                selectedEndDate = date;
                tv_overtime_apply_endtime.setText(TimeUtil.stampToDateTimeNoSec(date.getTime()));
                calcOverTime();
            }, "请选择结束时间", selectedEndDate == null ? new Date() : selectedEndDate);
        });
        // Reason edits also rerun calcOverTime, so the submit state follows the reason as well as
        // the dates.
        et_overtime_apply_reason.setOnTextChangedListener((text) -> {
            calcOverTime();
        });
    }

    /**
     * Shows a time picker limited to one year either side of now and preset to selectDate. It
     * passes the confirmed date to the listener, if there is one.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectDate) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        }).setRangDate(startDate, endDate).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar selectCal = Calendar.getInstance();
        selectCal.setTime(selectDate);
        pvTime.setDate(selectCal);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    /**
     * 计算加班时长
     */
    private void calcOverTime() {
        // Without both dates the duration field is cleared.
        if (selectedStartDate != null) {
            if (selectedEndDate != null) {
                // getHourSub returns the span as text. Zero or a negative value means the end is
                // not after the start, so the field is cleared instead of filled.
                String hourSub = TimeUtil.getHourSub(selectedStartDate, selectedEndDate);
                if (Float.parseFloat(hourSub) <= 0) {
                    ToastUtil.showNormalToast(getContext(), "结束时间不能小于等于开始时间");
                    tv_overtime_apply_gongshi.setText("");
                } else {
                    tv_overtime_apply_gongshi.setText(TimeUtil.getHourSub(selectedStartDate, selectedEndDate));
                }
            } else {
                tv_overtime_apply_gongshi.setText("");
            }

        } else {
            tv_overtime_apply_gongshi.setText("");
        }
        // An empty duration covers both a missing date and a span that is not positive, so submit
        // is enabled only for a valid span with a non-empty reason.
        if (selectedStartDate != null && selectedEndDate != null && !TextUtils.isEmpty(tv_overtime_apply_gongshi.getText().toString()) && !TextUtils.isEmpty(et_overtime_apply_reason.getContentText().toString())) {
            tv_overtime_apply_submit.setTextColor(getContext().getResources().getColor(R.color.textColor));
            tv_overtime_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_yellow_18dp);
            tv_overtime_apply_submit.setEnabled(true);
        } else {
            tv_overtime_apply_submit.setTextColor(getContext().getResources().getColor(R.color.app_white));
            tv_overtime_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_deepgray_18dp);
            tv_overtime_apply_submit.setEnabled(false);
        }
    }

}
