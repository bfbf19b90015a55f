/*
 * Runs a leave-request screen. It loads the annual-leave rule, then the list of leave rules,
 * offers them in a picker, takes start and end times, works out the requested length, and submits
 * the request. Network work goes through five use cases. Their output-port callbacks, created in
 * initData, write straight into the views that initView looks up. vacateType, selVacateRuleIndex,
 * the selected dates and the remaining-balance numbers are shared by the click handlers,
 * calcWorkTime and those callbacks. Every change to the rule, a date, the length text or the
 * reason ends in refreshButton, which decides whether submit is usable.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.ui;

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
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.dto.AnnualVacateRuleDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.gateway.HttpGetAnnualVacateRuleGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.interactor.GetAnnualVacateRuleOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.interactor.GetAnnualVacateRuleUseCase;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.dto.ApplyCountDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.gateway.HttpGetApplyCountGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor.GetApplyCountOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor.GetApplyCountUseCase;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.dto.VacateApplyLengthDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.gateway.HttpGetVacateApplyLengthGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.interactor.GetVacateApplyLengthOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.interactor.GetVacateApplyLengthUseCase;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.dto.VacateRuleDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.gateway.HttpGetVacateRuleListGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.interactor.GetVacateRuleListOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.interactor.GetVacateRuleListUseCase;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.gateway.HttpSubmitApplyGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyRequest;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen piece hosted by the GuiPiece framework. It closes itself through remove() from the header
 * back button, after a failed annual-rule load, and after a successful submit.
 */
public class VacateApplyPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;

    private TextView tv_vacate_apply_count;
    private TextView tv_vacate_apply_typename;
    private TextView tv_vacate_apply_starttime;
    private TextView tv_vacate_apply_endtime;

    private CustomEditView et_vacate_apply_reason;
    private TextView tv_vacate_apply_gongshitype;
    private TextView tv_vacate_apply_gongshi;
    private TextView tv_vacate_apply_submit;
    /**
     * Index into vacateRuleList of the chosen rule, where -1 means none is chosen yet. The time
     * pickers, calcWorkTime and refreshButton all check for -1 before indexing the list.
     */
    private int selVacateRuleIndex = -1;

    private TextView tv_vacate_apply_yearvacatetype;

    /**
     * Rules shown in the type picker, in this order: the server rules as returned, then an annual
     * entry if an annual rule was loaded, then a change-rest entry added last on every successful
     * load.
     */
    private List<VacateRuleDto> vacateRuleList = new ArrayList<>();

    private GetVacateRuleListUseCase getVacateRuleListUseCase;
    private SubmitApplyUseCase submitApplyUseCase;
    private GetVacateApplyLengthUseCase getVacateApplyLengthUseCase;
    private GetApplyCountUseCase getApplyCountUseCase;
    private GetAnnualVacateRuleUseCase getAnnualVacateRuleUseCase;

    /**
     * Holds 0 for an ordinary leave rule, 1 for the annual entry and 2 for the change-rest entry.
     * It is set only in the type picker, by comparing holidayRuleId with the enum indexes, and it
     * picks the branch in getApplyCount, calcWorkTime, the submit handler and both count and
     * length callbacks.
     */
    private int vacateType = 0;
    /**
     * Assigned only from a non-null server reply. So whenever the annual entry exists in the list
     * this is non-null, and refreshButton relies on that when vacateType is 1.
     */
    private AnnualVacateRuleDto annualVacateRuleDto;
    /**
     * Annual days still free this year, in whole days and never below 0, computed in the count
     * callback.
     */
    private int remainAnnualLength = 0;
    /**
     * Change-rest hours left, derived from seconds divided by 3600. Each server-computed length
     * for change rest is compared against it.
     */
    private float remainChangeRestLenght = 0;
    private LinearLayout ll_vacate_apply_input;

    /**
     * The picked dates, both cleared when a different rule is chosen. For annual leave that may
     * not be split, the end date is derived from the start in calcWorkTime instead of picked.
     */
    private Date selectedStartDate, selectedEndDate;

    /**
     * Shared by several callbacks. Each startRequesting that shows a dialog overwrites this field,
     * and the success and failure callbacks remove whichever dialog it holds at that moment.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int layout() {
        return R.layout.attendance_vacate_apply_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * The order matters. The callbacks built in initData, and the requests it starts at once,
     * touch views that initView looks up. initAction's listeners call the use cases created in
     * initData.
     */
    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        initView();
        initData();
        initAction();
    }



    private void initView() {
        // The top spacer is sized to the status bar height so the header sits below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        final ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = findViewById(R.id.layout_header_back);
        // The back arrow closes this piece; the home icon goes home through the app-wide port in
        // AppContext.
        layout_header_back.setOnClickListener(view -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("请假");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> AppContext.userTokenInvalidInputPort.goHome());

        tv_vacate_apply_count = findViewById(R.id.tv_vacate_apply_count);
        tv_vacate_apply_typename = findViewById(R.id.tv_vacate_apply_typename);
        tv_vacate_apply_starttime = findViewById(R.id.tv_vacate_apply_starttime);
        tv_vacate_apply_endtime = findViewById(R.id.tv_vacate_apply_endtime);
        et_vacate_apply_reason = findViewById(R.id.et_vacate_apply_reason);
        tv_vacate_apply_gongshitype = findViewById(R.id.tv_vacate_apply_gongshitype);
        tv_vacate_apply_gongshi = findViewById(R.id.tv_vacate_apply_gongshi);
        tv_vacate_apply_submit = findViewById(R.id.tv_vacate_apply_submit);
        // Starts disabled. Only refreshButton turns it on, once a rule, dates, a length and a
        // reason are all present.
        tv_vacate_apply_submit.setEnabled(false);
        tv_vacate_apply_yearvacatetype = findViewById(R.id.tv_vacate_apply_yearvacatetype);
        ll_vacate_apply_input = findViewById(R.id.ll_vacate_apply_input);
    }

    /**
     * Builds the five use cases with their callbacks and starts two request chains: this month's
     * count (vacateType is still 0), and annual rule followed by rule list. The rule list is
     * requested only from the annual-rule success callback, so the annual entry can be added
     * depending on whether that rule came back.
     */
    private void initData() {
        getApplyCountUseCase = new GetApplyCountUseCase(new HttpGetApplyCountGateway(), new GetApplyCountOutputPort() {
            @Override
            public void startRequesting() {
                // This dialog may also be closed by the rule-list callbacks if they finish while
                // it is still the current one.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyCountDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (data != null) {

                    // Ordinary leave: the text shows which submission this will be this month, so
                    // a count of 2 reads as the third.
                    if (vacateType == 0) {
                        tv_vacate_apply_count.setText("这是本月第" + (data.count + 1) + "次提交请假");
                        ll_vacate_apply_input.setVisibility(View.VISIBLE);
                    } else if (vacateType == 1) {
                        // Annual: timeLength is the seconds already used this year, and integer
                        // division drops part days. With 5 days allowed and 216000 s (2.5 days)
                        // used, that gives 2 used and 3 left. With no annual rule, 0 days are
                        // allowed, leaving 0.
                        int yearVacateLength = data.timeLength / 86400;
                        remainAnnualLength = Math.max((annualVacateRuleDto != null ? annualVacateRuleDto.annualRuleDays : 0) - yearVacateLength, 0);
                        tv_vacate_apply_count.setText("您剩余休假时长" + remainAnnualLength + "天");
                        // With no days left the input block is hidden, so no dates can be picked
                        // for this kind.
                        if (remainAnnualLength == 0) {
                            ll_vacate_apply_input.setVisibility(View.GONE);
                            ToastUtil.showNormalToast(getContext(), "您没有可使用的休假时长");
                        } else {
                            ll_vacate_apply_input.setVisibility(View.VISIBLE);
                        }
                    } else if (vacateType == 2) {
                        // Change rest: timeLength is taken directly as the seconds still
                        // available, so 9000 s shows "2.50" hours. A zero or negative value hides
                        // the input block.
                        remainChangeRestLenght = Math.max(data.timeLength / 3600f, 0);
                        tv_vacate_apply_count.setText("您剩余休假时长" + String.format("%.2f", remainChangeRestLenght) + "小时");
                        if (remainChangeRestLenght <= 0) {
                            ll_vacate_apply_input.setVisibility(View.GONE);
                            ToastUtil.showNormalToast(getContext(), "您没有可使用的休假时长");
                        } else {
                            ll_vacate_apply_input.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求当月请假次数失败：" + errorMessage);
                Logs.get().e("请求当月请假次数失败：" + errorMessage);
            }
        });
        // The first count request runs with vacateType still 0, so it fetches this month's
        // ordinary-leave count before any rule is chosen.
        getApplyCount();

        getVacateRuleListUseCase = new GetVacateRuleListUseCase(new HttpGetVacateRuleListGateway(), new GetVacateRuleListOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(List<VacateRuleDto> data) {
                // Closes the dialog opened by the count request if that dialog is still the one
                // held in the field.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                // A null or empty list adds nothing, leaving only the locally built entries below.
                if (data != null && data.size() > 0) {
                    vacateRuleList.addAll(data);
                }

                if (annualVacateRuleDto != null) {
                    // The annual entry uses unit 2 (days) and the annual enum index as its id.
                    // That id is how the type picker recognizes it and sets vacateType to 1.
                    VacateRuleDto vacateRuleDto = new VacateRuleDto();
                    vacateRuleDto.holidayRuleName = "年休";
                    vacateRuleDto.holidayRuleUnit = 2;
                    vacateRuleDto.holidayRuleId = AttendanceApplyTypeEnum.ANNUALVACATE.getIndex();//添加年休实际请求接口也是请TYPE2，具体时请根据annualVacateRuleDto的annualRuleType来区分是哪种年休
                    vacateRuleList.add(vacateRuleDto);
                }

                // The change-rest entry is added on every successful load, with unit 1 (hours).
                // Its id lets the type picker set vacateType to 2.
                VacateRuleDto vacateRuleDto = new VacateRuleDto();
                vacateRuleDto.holidayRuleName = "换休";
                vacateRuleDto.holidayRuleUnit = 1;
                vacateRuleDto.holidayRuleId = AttendanceApplyTypeEnum.CHANGEREST.getIndex();
                vacateRuleList.add(vacateRuleDto);
            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求请假规则失败：" + errorMessage);
                Logs.get().e("请求请假规则失败：" + errorMessage);
            }
        });

        submitApplyUseCase = new SubmitApplyUseCase(new HttpSubmitApplyGateway(), new SubmitApplyOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交请假申请");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // After success, a toast piece is shown in box 0. When it closes, this screen
                // removes itself with Result.OK.
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"), (result, guiPiece) -> remove(Result.OK));
            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交请假申请失败：" + errorMessage);
                Logs.get().e("提交请假申请失败：" + errorMessage);
            }
        });

        // Receives the server-computed working length of the chosen span, in seconds. Each reply
        // either fills or clears the length text, then refreshes the button.
        getVacateApplyLengthUseCase = new GetVacateApplyLengthUseCase(new HttpGetVacateApplyLengthGateway(), new GetVacateApplyLengthOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(VacateApplyLengthDto data) {
                // A missing or zero length means the span holds no working time, so the text is
                // cleared and submit stays off.
                if (data != null && data.timeLength>0) {

                    if (vacateType == 2) {
                        // Change rest: a span longer than the remaining hours clears the text
                        // instead of showing it. With 3 hours left, 14400 s (4.00 h) is rejected,
                        // while 10800 s shows "3.00".
                        float time = data.timeLength / 3600f;
                        if (time > remainChangeRestLenght) {
                            tv_vacate_apply_gongshi.setText("");
                        } else {
                            tv_vacate_apply_gongshi.setText(String.format(Locale.US, "%.2f", data.timeLength / 3600f));
                        }
                    } else {
                        // Units 1 and 3 are hour-based and everything else is day-based, so 28800
                        // s shows "8.00" hours and 172800 s shows "2.00" days. Locale.US keeps a
                        // dot as the decimal separator, which the submit handler parses back.
                        if (vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit == 1 || vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit == 3) {
                            tv_vacate_apply_gongshi.setText(String.format(Locale.US, "%.2f", data.timeLength / 3600f));
                        } else {
                            tv_vacate_apply_gongshi.setText(String.format(Locale.US, "%.2f", data.timeLength / 86400f));
                        }
                    }
                } else {
                    ToastUtil.showNormalToast(getContext(), "选择时间范围不在工作时间内");
                    tv_vacate_apply_gongshi.setText("");
                }
                refreshButton();
            }

            @Override
            public void failed(String errorMessage) {
                ToastUtil.showNormalToast(getContext(), "计算请假时长失败：" + errorMessage);
                tv_vacate_apply_gongshi.setText("");
                refreshButton();
                Logs.get().e("计算请假时长失败：" + errorMessage);
            }
        });

        // On success the rule list is requested even when the payload is null. On failure the
        // screen shows a message and closes, so the rule list is never loaded.
        getAnnualVacateRuleUseCase = new GetAnnualVacateRuleUseCase(new HttpGetAnnualVacateRuleGateway(), new GetAnnualVacateRuleOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(AnnualVacateRuleDto data) {
                if (data != null) {
                    annualVacateRuleDto = data;
                }

                getVacateRuleListUseCase.getVacateRuleList();
            }

            @Override
            public void failed(String errorMessage) {
                ToastUtil.showNormalToast(getContext(), "请求请假规则出错："+errorMessage);
                remove();
            }
        });

        getAnnualVacateRuleUseCase.getAnnualVacateRule();
    }

    /**
     * Asks for usage of the kind matching vacateType over its period: the current month for
     * ordinary leave and change rest, and the current calendar year for annual leave. The reply is
     * read in the count callback according to vacateType at the time it arrives.
     */
    private void getApplyCount() {
        Date startTime = new Date();
        Date endTime = new Date();
        int applyType = AttendanceApplyTypeEnum.VACATE.getIndex();
        if (vacateType == 0) {
            applyType = AttendanceApplyTypeEnum.VACATE.getIndex();
            startTime = TimeUtil.getSupportBeginDayofMonth(Integer.parseInt(DateUtil.getYear(new Date())), Integer.parseInt(DateUtil.getMonth(new Date())));
            endTime = TimeUtil.getSupportEndDayofMonth(Integer.parseInt(DateUtil.getYear(new Date())), Integer.parseInt(DateUtil.getMonth(new Date())));
        } else if (vacateType == 1) {
            applyType = AttendanceApplyTypeEnum.ANNUALVACATE.getIndex();
            startTime = TimeUtil.getFirstDayOfYear(Calendar.getInstance().get(Calendar.YEAR));
            endTime = TimeUtil.getLastDayOfYear(Calendar.getInstance().get(Calendar.YEAR));
        } else if (vacateType == 2) {
            applyType = AttendanceApplyTypeEnum.CHANGEREST.getIndex();
            startTime = TimeUtil.getSupportBeginDayofMonth(Integer.parseInt(DateUtil.getYear(new Date())), Integer.parseInt(DateUtil.getMonth(new Date())));
            endTime = TimeUtil.getSupportEndDayofMonth(Integer.parseInt(DateUtil.getYear(new Date())), Integer.parseInt(DateUtil.getMonth(new Date())));
        }
        // Both period bounds are sent as epoch milliseconds.
        getApplyCountUseCase.getApplyCount(applyType, startTime.getTime(), endTime.getTime());
    }

    private void initAction() {

        tv_vacate_apply_submit.setOnClickListener(view -> {
            SubmitApplyRequest submitApplyRequest = new SubmitApplyRequest();
            // The rule id serves as the sub id. For annual leave the annual rule's own id replaces
            // it below.
            submitApplyRequest.applyRecordTypeSubId = vacateRuleList.get(selVacateRuleIndex).holidayRuleId;
            // Request types 0, 2 and 3 correspond to vacateType 0, 1 and 2.
            if (vacateType == 0) {
                submitApplyRequest.type = 0;
            } else if (vacateType == 1) {
                submitApplyRequest.type = 2;
                submitApplyRequest.applyRecordTypeSubId = annualVacateRuleDto.annualRuleId;
            } else if (vacateType == 2) {
                submitApplyRequest.type = 3;
            }
            submitApplyRequest.applyRecordTypeSubName = vacateRuleList.get(selVacateRuleIndex).holidayRuleName;
            submitApplyRequest.applyRecordStartDate = selectedStartDate.getTime();
            // For annual leave that may not be split, the end date comes from calcWorkTime rather
            // than the end picker.
            if (selectedEndDate != null) {
                submitApplyRequest.applyRecordEndDate = selectedEndDate.getTime();
            }
            submitApplyRequest.applyRecordReason = et_vacate_apply_reason.getContentText();
            // applyRecordCount is in seconds. Hours go through float, so 1.50 gives 5400. Days are
            // multiplied out the same way, so "2.00" gives 172800 and "1.50" gives 129600.
            if (vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit == 1 || vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit == 3) {
                submitApplyRequest.applyRecordCount = (int) (Float.parseFloat(tv_vacate_apply_gongshi.getText().toString()) * 60 * 60);
            } else {
                submitApplyRequest.applyRecordCount = (int) (Double.valueOf(tv_vacate_apply_gongshi.getText().toString()) * 24 * 60 * 60);
            }

            submitApplyUseCase.submitApply(submitApplyRequest);
        });

        tv_vacate_apply_typename.setOnClickListener(view -> {
            CommonUtil.showOptionsPicker(getContext(), selIndex -> {
                // Choosing a different rule clears both dates and the reason, since the display
                // format and length unit depend on the rule. Re-picking the same rule keeps them.
                if (selIndex != selVacateRuleIndex) {
                    tv_vacate_apply_starttime.setText("");
                    selectedStartDate = null;
                    tv_vacate_apply_endtime.setText("");
                    selectedEndDate = null;
                    et_vacate_apply_reason.setContentText("");
                }
                selVacateRuleIndex = selIndex;
                tv_vacate_apply_typename.setText(vacateRuleList.get(selIndex).getRuleName());

                // Units 1 and 3 label the length in hours and unit 2 in days. Any other unit
                // leaves the label as it was.
                if (vacateRuleList.get(selIndex).holidayRuleUnit == 1 || vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit == 3) {
                    tv_vacate_apply_gongshitype.setText("工时（小时）");
                } else if (vacateRuleList.get(selIndex).holidayRuleUnit == 2) {
                    tv_vacate_apply_gongshitype.setText("工时（天）");
                }
                // vacateType is chosen by id: the annual entry gives 1, the change-rest entry
                // gives 2, and anything else gives 0. When annualRuleType is 1 the leave may not
                // be split, so the end field is disabled and its date is derived.
                if (vacateRuleList.get(selIndex).holidayRuleId == AttendanceApplyTypeEnum.ANNUALVACATE.getIndex()) {
                    vacateType = 1;
                    tv_vacate_apply_yearvacatetype.setVisibility(View.VISIBLE);
                    if (annualVacateRuleDto != null && annualVacateRuleDto.annualRuleType == 1) {
                        tv_vacate_apply_endtime.setEnabled(false);
                        tv_vacate_apply_yearvacatetype.setText("不允许断开使用");
                    } else {
                        tv_vacate_apply_endtime.setEnabled(true);
                        tv_vacate_apply_yearvacatetype.setText("允许断开使用");
                    }
                } else if (vacateRuleList.get(selIndex).holidayRuleId == AttendanceApplyTypeEnum.CHANGEREST.getIndex()) {
                    vacateType = 2;
                    tv_vacate_apply_endtime.setEnabled(true);
                    tv_vacate_apply_yearvacatetype.setVisibility(View.GONE);
                } else {
                    vacateType = 0;
                    tv_vacate_apply_yearvacatetype.setVisibility(View.GONE);
                    tv_vacate_apply_endtime.setEnabled(true);
                }
                // The balance is fetched again for the new kind, then the length is recomputed.
                // After a rule change the dates are null, so for ordinary leave and change rest
                // this only clears the length.
                getApplyCount();

                calcWorkTime();
            },selVacateRuleIndex, vacateRuleList, "选择请假类型");
        });

        tv_vacate_apply_starttime.setOnClickListener(view -> {
            if (selVacateRuleIndex == -1) {
                ToastUtil.showNormalToast(getContext(), "请选择请假类型");
                return;
            }

            DataSelectListener dataPassListener = date -> {
                selectedStartDate = date;
                // Hour-based units show the date with minutes; day-based units show only the date.
                if (vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit == 1||vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit==3) {
                    tv_vacate_apply_starttime.setText(TimeUtil.stampToDateTimeNoSec(date.getTime()));
                } else {
                    tv_vacate_apply_starttime.setText(TimeUtil.stampToDateStr(date.getTime()));
                }

                // Repeats the end-field rule from the type picker: the end field is disabled only
                // for annual leave whose annualRuleType is 1.
                if (vacateType == 1) {
                    if (annualVacateRuleDto != null) {
                        if (annualVacateRuleDto.annualRuleType == 1) {
                            tv_vacate_apply_endtime.setEnabled(false);
                        }else{
                            tv_vacate_apply_endtime.setEnabled(true);
                        }
                    } else {
                        tv_vacate_apply_endtime.setEnabled(true);
                    }
                } else {
                    tv_vacate_apply_endtime.setEnabled(true);
                }

                calcWorkTime();
            };

            // The picker opens on the previous choice, or on now, with hour and minute wheels only
            // for hour-based units.
            showTimePicker(dataPassListener, "请选择开始时间", selectedStartDate == null ? new Date() : selectedStartDate, vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit == 1||vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit==3);
        });

        tv_vacate_apply_endtime.setOnClickListener(view -> {
            if (selVacateRuleIndex == -1) {
                ToastUtil.showNormalToast(getContext(), "请选择请假类型");
                return;
            }

            DataSelectListener dataPassListener = date -> {
                selectedEndDate = date;
                if (vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit == 1||vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit==3) {
                    tv_vacate_apply_endtime.setText(TimeUtil.stampToDateTimeNoSec(date.getTime()));
                } else {
                    tv_vacate_apply_endtime.setText(TimeUtil.stampToDateStr(date.getTime()));
                }
                calcWorkTime();
            };

            showTimePicker(dataPassListener, "请选择结束时间", selectedEndDate == null ? new Date() : selectedEndDate, vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit == 1||vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit==3);
        });

        // Each change to the reason re-checks the submit button, since a non-empty reason is
        // required.
        et_vacate_apply_reason.setOnTextChangedListener(s -> refreshButton());
    }

    /**
     * Builds and shows a date picker whose chosen date is handed to dataPassListener. The six
     * setType flags switch the year, month, day, hour, minute and second wheels. So isTime adds
     * the hour and minute wheels, and seconds are never shown.
     */
    private void showTimePicker(DataSelectListener dataPassListener, String title, Date selectedTime, boolean isTime) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -1);
        Calendar endtDate = Calendar.getInstance();
        endtDate.setTime(new Date());
        endtDate.add(Calendar.YEAR, 1);
        boolean[] type;
        if (isTime) {
            type = new boolean[]{true, true, true, true, true, false};
        } else {
            type = new boolean[]{true, true, true, false, false, false};
        }
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataPassListener != null) {
                dataPassListener.onSelect(date);
            }
        }).setType(type)
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(selectedTime);
        // Preselects selectedTime; the callers pass now when nothing has been picked yet.
        pvTime.setDate(selectedDate);
        pvTime.setTitleText(title);
        pvTime.show(true);

    }

    /**
     * Works out the requested length for the current rule and dates, either locally or by asking
     * the server, then refreshes the button. A server reply refreshes it again when it arrives.
     */
    private void calcWorkTime() {

        if (selVacateRuleIndex == -1) {
            return;
        }

        if (vacateType == 0) {
            if (selectedStartDate != null && selectedEndDate != null) {
                if (vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit == 1||vacateRuleList.get(selVacateRuleIndex).holidayRuleUnit==3) {
                    // Hour-based ordinary leave: the end must be strictly after the start before
                    // the server is asked for the working seconds in the span.
                    float hourSub = Float.parseFloat(TimeUtil.getHourSub(selectedStartDate, selectedEndDate));
                    if (hourSub <= 0) {
                        ToastUtil.showNormalToast(getContext(), "结束时间不能小于等于开始时间");
                        tv_vacate_apply_gongshi.setText("");
                    } else {
                        getVacateApplyLengthUseCase.getVacateApplyLength(vacateRuleList.get(selVacateRuleIndex).holidayRuleId, selectedStartDate.getTime(), selectedEndDate.getTime(), 1);
                    }
                } else {
                    // Day-based: the same day is allowed (daySub 0). Before the server is asked,
                    // the span is widened to run from 00:00:00 on the first day to 23:59:59 on the
                    // last, so whole days are counted.
                    int daySub = (int) TimeUtil.getDaySub(selectedStartDate, selectedEndDate);

                    if (daySub < 0) {
                        ToastUtil.showNormalToast(getContext(), "结束日期不能小于开始日期");
                        tv_vacate_apply_gongshi.setText("");
                    } else {
                        String startString = TimeUtil.stampToDateStr(selectedStartDate.getTime()) + " 00:00:00";
                        String endString = TimeUtil.stampToDateStr(selectedEndDate.getTime()) + " 23:59:59";
                        getVacateApplyLengthUseCase.getVacateApplyLength(vacateRuleList.get(selVacateRuleIndex).holidayRuleId, TimeUtil.stringToDateTime(startString).getTime(), TimeUtil.stringToDateTime(endString).getTime(), 1);
                    }
                }
            } else {
                tv_vacate_apply_gongshi.setText("");
            }
        } else if (vacateType == 1) {
            // Annual leave that may not be split always takes the whole remaining balance. The
            // length is remainAnnualLength, and the end is the start plus that minus one day, so 3
            // days from the 10th ends on the 12th.
            if (annualVacateRuleDto != null && annualVacateRuleDto.annualRuleType == 1) {
                tv_vacate_apply_gongshi.setText(remainAnnualLength + "");
                if (selectedStartDate != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(selectedStartDate);
                    calendar.add(Calendar.DATE, remainAnnualLength - 1);
                    selectedEndDate = calendar.getTime();
                }
            } else {
                // Splittable annual leave is counted locally in calendar days, both ends included:
                // the 10th to the 12th gives daySub 2 and a length of 3. daySub must stay below
                // the balance, so with 3 days left that span is the longest allowed.
                if (selectedStartDate != null && selectedEndDate != null) {
                    int daySub = (int) TimeUtil.getDaySub(selectedStartDate, selectedEndDate);
                    if (daySub < 0) {
                        ToastUtil.showNormalToast(getContext(), "结束日期不能小于开始日期");
                        tv_vacate_apply_gongshi.setText("");
                    } else {
                        if (daySub >= remainAnnualLength) {
                            ToastUtil.showNormalToast(getContext(), "请年休假时长不能大于剩余年休时长");
                            tv_vacate_apply_gongshi.setText("");
                        } else {
                            tv_vacate_apply_gongshi.setText((daySub + 1) + "");
                        }
                    }
                }
            }
        } else if (vacateType == 2) {
            if (selectedStartDate != null && selectedEndDate != null) {
                float hourSub = Float.parseFloat(TimeUtil.getHourSub(selectedStartDate, selectedEndDate));
                if (hourSub <= 0) {
                    ToastUtil.showNormalToast(getContext(), "结束时间不能小于等于开始时间");
                    tv_vacate_apply_gongshi.setText("");
                } else {
                    // Change rest asks the server with the change-rest index both as the rule id
                    // and as the last argument, where ordinary leave passes 1.
                    getVacateApplyLengthUseCase.getVacateApplyLength(AttendanceApplyTypeEnum.CHANGEREST.getIndex(), selectedStartDate.getTime(), selectedEndDate.getTime(), AttendanceApplyTypeEnum.CHANGEREST.getIndex());
                }
            } else {
                tv_vacate_apply_gongshi.setText("");
            }
        }

        refreshButton();
    }

    /**
     * When the form is complete, enables the submit button with yellow styling. Otherwise it
     * disables the button in grey with white text.
     */
    private void refreshButton() {
        // For annual leave that may not be split, only the start date is required because the end
        // is derived. Every other case needs both dates, plus a non-empty length and a non-empty
        // reason. annualVacateRuleDto is non-null here because vacateType becomes 1 only by
        // choosing the annual entry, which exists only when that rule loaded.
        if (vacateType == 1 && annualVacateRuleDto.annualRuleType == 1) {
            if (selVacateRuleIndex != -1 && selectedStartDate != null && !TextUtils.isEmpty(tv_vacate_apply_gongshi.getText().toString()) && !TextUtils.isEmpty(et_vacate_apply_reason.getContentText())) {
                tv_vacate_apply_submit.setTextColor(getContext().getResources().getColor(R.color.textColor));
                tv_vacate_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_yellow_18dp);
                tv_vacate_apply_submit.setEnabled(true);
            } else {
                tv_vacate_apply_submit.setTextColor(getContext().getResources().getColor(R.color.app_white));
                tv_vacate_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_deepgray_18dp);
                tv_vacate_apply_submit.setEnabled(false);
            }
        } else {
            if (selVacateRuleIndex != -1 && selectedStartDate != null && selectedEndDate != null && !TextUtils.isEmpty(tv_vacate_apply_gongshi.getText().toString()) && !TextUtils.isEmpty(et_vacate_apply_reason.getContentText())) {
                tv_vacate_apply_submit.setTextColor(getContext().getResources().getColor(R.color.textColor));
                tv_vacate_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_yellow_18dp);
                tv_vacate_apply_submit.setEnabled(true);
            } else {
                tv_vacate_apply_submit.setTextColor(getContext().getResources().getColor(R.color.app_white));
                tv_vacate_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_deepgray_18dp);
                tv_vacate_apply_submit.setEnabled(false);
            }
        }
    }


}
