/*
 * Shows a small panel for changing the status of one attendance clock record and submits the
 * change. The constructor keeps the record; onCreateView binds the views, builds the status
 * options, wires the update and clock-config use cases, starts the config request and then
 * attaches the click and text listeners. A status picked from the picker and an optional minute
 * count feed getRecordTime, which works out the new clock time shown on screen and sent on submit.
 * Submit is refused until the clock config has arrived and a status has been chosen.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.gateway.HttpGetClockConfigGateway;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.interactor.GetClockConfigOutputPort;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.interactor.GetClockConfigUseCase;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.dto.UpdateRecordClockDto;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.gateway.HttpUpdateRecordClockGateway;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.interactor.UpdateRecordClockOutputPort;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.interactor.UpdateRecordClockUseCase;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceClockStatusEnum;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * Package:        com.belvovio.smart_logistics.attendance_user.clockin_detail.ui
 * ClassName:      ClockinDetailChangePiece
 * Description:    打卡变更弹框
 */

public class ClockinDetailChangePiece extends GuiPiece {
    /**
     * The record being changed; its clock type, current status, planned date and
     * clock-in/clock-out minutes drive the options, the labels and the computed time.
     */
    private AttendRecordDto mAttendRecordDto;

    private TextView tv_clockin_detail_change_rulename;
    private TextView tv_clockin_detail_change_status;
    private LinearLayout ll_clockin_detail_change_minute;
    private TextView tv_clockin_detail_change_typename;
    private EditText et_clockin_detail_change_minute;
    private TextView tv_clockin_detail_change_cancel;
    private TextView tv_clockin_detail_change_submit;

    private LinearLayout ll_clockin_detail_change_changetime;
    private TextView tv_clockin_detail_change_changetime;

    /**
     * Position in statusList of the chosen status; -1 means nothing has been chosen yet, and
     * submit checks for that before getRecordTime may index the list.
     */
    private int selectedIndex = -1;
    /**
     * The options offered by the picker, filled once in initData; its order matches the index the
     * picker returns.
     */
    private List<OptionItemEntity> statusList = new ArrayList<>();

    private UpdateRecordClockUseCase updateRecordClockUseCase;
    /**
     * Together with mClockinConfigDto, which stays null until the config request succeeds and
     * supplies the allowed late and early minutes used in getRecordTime.
     */
    private GetClockConfigUseCase getClockConfigUseCase;

    /**
     * Created in startRequesting and removed again in both succeed and failed, so it only shows
     * while an update is in flight.
     */
    private LoadingDialog loadingDialog;

    // 打卡配置信息
    private ClockinConfigDto mClockinConfigDto;

    public ClockinDetailChangePiece(AttendRecordDto attendRecordDto) {
        mAttendRecordDto = attendRecordDto;
    }

    @Override
    public int layout() {
        return R.layout.attendance_clockin_detail_change_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup gui, Context context) {
        // The steps must run in this order: initData writes into the views that initView binds,
        // and initAction reads the statusList that initData fills.
        super.onCreateView(gui, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        tv_clockin_detail_change_rulename = (TextView) findViewById(R.id.tv_clockin_detail_change_rulename);
        tv_clockin_detail_change_status = (TextView) findViewById(R.id.tv_clockin_detail_change_status);
        ll_clockin_detail_change_minute = (LinearLayout) findViewById(R.id.ll_clockin_detail_change_minute);
        tv_clockin_detail_change_typename = (TextView) findViewById(R.id.tv_clockin_detail_change_typename);
        et_clockin_detail_change_minute = (EditText) findViewById(R.id.et_clockin_detail_change_minute);
        tv_clockin_detail_change_cancel = (TextView) findViewById(R.id.tv_clockin_detail_change_cancel);
        tv_clockin_detail_change_submit = (TextView) findViewById(R.id.tv_clockin_detail_change_submit);

        ll_clockin_detail_change_changetime = (LinearLayout) findViewById(R.id.ll_clockin_detail_change_changetime);
        tv_clockin_detail_change_changetime = (TextView) findViewById(R.id.tv_clockin_detail_change_changetime);
    }

    private void initData() {
        String ruleName = "";
        // Clock type 1 is labelled as the on-duty clock and every other value as the off-duty one;
        // the same test later picks clockInTime or clockOutTime.
        if (mAttendRecordDto.clockType == 1) {
            ruleName = "上班";
        } else {
            ruleName = "下班";
        }
        ruleName = ruleName + AttendanceClockStatusEnum.getName(mAttendRecordDto.attendRecordClockStatus);
        ruleName = ruleName + "变更为";
        tv_clockin_detail_change_rulename.setText(ruleName);

        // A missing clock may become normal, or late for clock type 1, or early for any other
        // type, so the list holds two options.
        if (mAttendRecordDto.attendRecordClockStatus == AttendanceClockStatusEnum.MISSING.getIndex()) {
            statusList.add(new OptionItemEntity(
                    AttendanceClockStatusEnum.NORMAL.getIndex(),
                    AttendanceClockStatusEnum.NORMAL.toString()
            ));

            if (mAttendRecordDto.clockType == 1) {
                statusList.add(new OptionItemEntity(
                        AttendanceClockStatusEnum.LATE.getIndex(),
                        AttendanceClockStatusEnum.LATE.toString()
                ));
            } else {
                statusList.add(new OptionItemEntity(
                        AttendanceClockStatusEnum.EARLY.getIndex(),
                        AttendanceClockStatusEnum.EARLY.toString()
                ));
            }
        } else {
            // Any status other than missing can only be changed to normal, leaving a single
            // option.
            statusList.add(new OptionItemEntity(
                    AttendanceClockStatusEnum.NORMAL.getIndex(),
                    AttendanceClockStatusEnum.NORMAL.toString()
            ));
        }

        // Connects the HTTP update gateway to callbacks that show the loading dialog, then either
        // close the panel or report the error.
        updateRecordClockUseCase = new UpdateRecordClockUseCase(new HttpUpdateRecordClockGateway(), new UpdateRecordClockOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                ToastUtil.showNormalToast(getContext(), "变更成功");
                // The panel closes with Result.OK only after a successful update; on failure it
                // stays open with the entered values so the user can submit again.
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                ToastUtil.showNormalToast(getContext(), "提交变更打卡数据失败：" + message);
                Logs.get().e("提交变更打卡数据失败：" + message);
            }
        });

        // The config callbacks for start and failure do nothing, so a failed request leaves
        // mClockinConfigDto null and every later submit is refused with a toast.
        getClockConfigUseCase = new GetClockConfigUseCase(new HttpGetClockConfigGateway(), new GetClockConfigOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(ClockinConfigDto data) {
                mClockinConfigDto = data;
            }

            @Override
            public void failed(String message) {

            }
        });
        // Requests the config for this record's clockConfigId as soon as the data is set up, so it
        // can be loaded while the user picks a status.
        getClockConfigUseCase.getClockConfig(mAttendRecordDto.clockConfigId);
    }

    private void initAction() {
        // Closes the panel without passing a result, unlike a successful submit.
        tv_clockin_detail_change_cancel.setOnClickListener(v -> remove());

        // 选择状态
        tv_clockin_detail_change_status.setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), index -> {
                // Choosing the same option again returns early, which keeps any minutes and time
                // already entered.
                if (index == selectedIndex) {
                    return;
                }
                selectedIndex = index;

                tv_clockin_detail_change_status.setText(statusList.get(index).itemName);
                // The minute row is only shown for late or early, because a normal record takes
                // its time straight from the planned clock time.
                ll_clockin_detail_change_minute.setVisibility(statusList.get(index).itemId == AttendanceClockStatusEnum.NORMAL.getIndex() ? View.GONE : View.VISIBLE);

                ll_clockin_detail_change_changetime.setVisibility(View.VISIBLE);

                // Switching status clears the old time and minutes; clearing the minute field also
                // triggers the text watcher, which blanks the time because the text is empty.
                tv_clockin_detail_change_changetime.setText("");
                et_clockin_detail_change_minute.setText("");

                if (statusList.get(index).itemId == AttendanceClockStatusEnum.LATE.getIndex()) {
                    tv_clockin_detail_change_typename.setText("迟到分钟");
                } else if (statusList.get(index).itemId == AttendanceClockStatusEnum.EARLY.getIndex()) {
                    tv_clockin_detail_change_typename.setText("早退分钟");
                } else if (statusList.get(index).itemId == AttendanceClockStatusEnum.NORMAL.getIndex()) {
                    // For normal the time is filled in at once, since getRecordTime needs neither
                    // minutes nor config in that case.
                    tv_clockin_detail_change_changetime.setText(TimeUtil.stampToDateTimeNoSec(getRecordTime()));
                }
            }, selectedIndex, statusList, "选择状态");
        });

        // 提交
        tv_clockin_detail_change_submit.setOnClickListener(v -> {
            // The config check comes first because getRecordTime reads the allowed late and early
            // minutes for those two statuses.
            if (mClockinConfigDto == null) {
                ToastUtil.showNormalToast(getContext(), "打卡配置未加载");
                return;
            }

            if (selectedIndex == -1) {
                ToastUtil.showNormalToast(getContext(), "请选择状态");
                return;
            }

            // Each empty check sits before the matching positive check, so parseInt is never
            // called on an empty field.
            if (statusList.get(selectedIndex).itemId == AttendanceClockStatusEnum.LATE.getIndex() &&
                    TextUtils.isEmpty(et_clockin_detail_change_minute.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入迟到分钟数");
                return;
            }

            if (statusList.get(selectedIndex).itemId == AttendanceClockStatusEnum.EARLY.getIndex() &&
                    TextUtils.isEmpty(et_clockin_detail_change_minute.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入早退分钟数");
                return;
            }

            if (statusList.get(selectedIndex).itemId == AttendanceClockStatusEnum.LATE.getIndex() &&
                    Integer.parseInt(et_clockin_detail_change_minute.getText().toString()) <= 0) {
                ToastUtil.showNormalToast(getContext(), "迟到分钟数必须大于0");
                return;
            }

            if (statusList.get(selectedIndex).itemId == AttendanceClockStatusEnum.EARLY.getIndex() &&
                    Integer.parseInt(et_clockin_detail_change_minute.getText().toString()) <= 0) {
                ToastUtil.showNormalToast(getContext(), "早退分钟数必须大于0");
                return;
            }

            // The use case takes a list, but this panel always sends exactly one entry built from
            // the chosen status and computed time.
            List<UpdateRecordClockDto> recordClockDtoList = new ArrayList<>();
            UpdateRecordClockDto recordClockDto = new UpdateRecordClockDto();
            recordClockDto.attendRecordId = mAttendRecordDto.attendRecordId;
            recordClockDto.attendRecordClockStatus = statusList.get(selectedIndex).itemId;
            recordClockDto.attendRecordTime = getRecordTime();
            recordClockDtoList.add(recordClockDto);
            updateRecordClockUseCase.updateRecordClock(recordClockDtoList);
        });

        et_clockin_detail_change_minute.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The time is only shown once a positive minute count is typed and the config is
                // loaded; otherwise it is cleared so an unfinished value never shows.
                if (!TextUtils.isEmpty(s.toString()) &&
                        Integer.parseInt(s.toString()) > 0 &&
                        mClockinConfigDto != null
                ) {
                    tv_clockin_detail_change_changetime.setText(TimeUtil.stampToDateTimeNoSec(getRecordTime()));
                } else {
                    tv_clockin_detail_change_changetime.setText("");
                }
            }
        });
    }

    /**
     * Adds minutes after arrangeDate to arrangeDate, converting minutes to milliseconds (times 60
     * * 1000); assumes selectedIndex is not -1. Normal: clock type 1 with clockInTime 540 gives
     * arrangeDate + 32,400,000.
     */
    private long getRecordTime() {
        long recordTime = mAttendRecordDto.arrangeDate;
        if (statusList.get(selectedIndex).itemId == AttendanceClockStatusEnum.NORMAL.getIndex()) {
            if (mAttendRecordDto.clockType == 1) {
                recordTime = recordTime + (long) (mAttendRecordDto.clockInTime * 60 * 1000);
            } else {
                recordTime = recordTime + (long) (mAttendRecordDto.clockOutTime * 60 * 1000);
            }
        } else if (statusList.get(selectedIndex).itemId == AttendanceClockStatusEnum.LATE.getIndex()) {
            // Late pushes the time past the clock-in minute by the entered minutes plus
            // allowLateTime; for example 540 + 10 + 5 = 555 minutes, so arrangeDate + 33,300,000.
            recordTime = recordTime + (long) ((mAttendRecordDto.clockInTime + Integer.parseInt(et_clockin_detail_change_minute.getText().toString()) + mClockinConfigDto.allowLateTime) * 60 * 1000);
        } else if (statusList.get(selectedIndex).itemId == AttendanceClockStatusEnum.EARLY.getIndex()) {
            // Early moves the time before the clock-out minute by the entered minutes plus
            // allowEarlyTime; for example 1080 - 10 - 5 = 1065 minutes, so arrangeDate +
            // 63,900,000.
            recordTime = recordTime + (long) ((mAttendRecordDto.clockOutTime - Integer.parseInt(et_clockin_detail_change_minute.getText().toString()) - mClockinConfigDto.allowEarlyTime) * 60 * 1000);
        }
        return recordTime;
    }
}
