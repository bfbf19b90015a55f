/*
 * Search header for the reservation list, with a keyword field, a date row, a meeting-status row
 * and a search button. The date defaults to today and is held both as text in selectDate and as
 * year, month and day fields that seed the DatePickerDialog. The status dialog writes a
 * comma-joined value string into meetingStatus. Pressing search hands the date, the status string
 * and the typed keyword to the registered listener. The constructor order matters: views are found
 * first, then defaults are written into them, then click handlers are attached.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.select_common_dialog.SelectCommonDialog;
import com.belvovio.select_common_dialog.model.SelectCommonModel;
import com.belvovio.smart_logistics.R;
import com.melvenex.canteen.log.singleton.Logs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReservationAdapterHeaderView extends LinearLayout {
    /**
     * Pattern for selectDate and the date label; month and day are zero-padded, so month index 2
     * and day 5 become "-03-05".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private DatePickerDialog datePickerDialog;

    private EditText etMeetingRoomManagerCommonSearchContent;
    private LinearLayout llMeetingRoomManagerCommonSearchDate;
    private TextView tvMeetingRoomManagerCommonSearchDate;
    private LinearLayout llMeetingRoomManagerCommonSearchType;
    private TextView tvMeetingRoomManagerCommonSearchType;
    private Button btnMeetingRoomManagerCommonSearch;

    /**
     * The formatted date sent on search. mYear, mMonth (zero-based, as Calendar returns it) and
     * mDay hold the same date for building the picker.
     */
    private String selectDate;
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Full option list shown in the status dialog. selectedStatusList holds the current picks and
     * is refilled from the dialog on OK.
     */
    private List<SelectCommonModel> meetingStatusList = new ArrayList<>();
    private List<SelectCommonModel> selectedStatusList = new ArrayList<>();
    /**
     * Status filter sent on search: "0" when nothing is picked, otherwise the picked values joined
     * by commas.
     */
    private String meetingStatus = "0";

    public ReservationAdapterHeaderView(Context context) {
        super(context);
        initView(context);
        initData();
        initListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.meeting_manager_common_search_layout, this, true);

        this.etMeetingRoomManagerCommonSearchContent = findViewById(R.id.et_meeting_manager_common_search_content);
        this.llMeetingRoomManagerCommonSearchDate = findViewById(R.id.ll_meeting_manager_common_search_layout_search_date);
        this.tvMeetingRoomManagerCommonSearchDate = findViewById(R.id.tv_meeting_manager_common_search_date);
        this.llMeetingRoomManagerCommonSearchType = findViewById(R.id.ll_meeting_manager_common_search_layout_search_type);
        this.tvMeetingRoomManagerCommonSearchType = findViewById(R.id.tv_meeting_manager_common_search_type);
        this.btnMeetingRoomManagerCommonSearch = findViewById(R.id.btn_meeting_manager_common_search);
    }

    private void initData() {
        initDataPickerDialog();
        initMeetingStatusData();
    }

    /**
     * 初始化日期选择器
     */
    private void initDataPickerDialog() {
        // Must run before the dialog is built, because it fills mYear, mMonth and mDay, which the
        // constructor reads.
        setSelectDate(new Date());
        datePickerDialog = new DatePickerDialog(getContext(), onDateSetListener, mYear, mMonth, mDay);
    }

    private void initListener() {
        this.llMeetingRoomManagerCommonSearchDate.setOnClickListener(v -> {
            // Skips show() while the dialog is already on screen, so repeated taps do not stack
            // it.
            if (datePickerDialog != null && !datePickerDialog.isShowing()) {
                datePickerDialog.show();
            }
        });
        this.btnMeetingRoomManagerCommonSearch.setOnClickListener(v -> {
            // With no listener set, the button does nothing.
            if (listener != null && etMeetingRoomManagerCommonSearchContent != null) {
                listener.searchReservationListData(selectDate, meetingStatus, etMeetingRoomManagerCommonSearchContent.getText().toString());
            }
        });
        // Opens a multi-select dialog over meetingStatusList and passes it the shared selection
        // list. The callback changes state only on Result.OK, so cancelling keeps the previous
        // filter and label.
        this.llMeetingRoomManagerCommonSearchType.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new SelectCommonDialog(meetingStatusList, selectedStatusList, "选择会议状态", true), (result, piece) -> {
            if (result == Result.OK) {
                SelectCommonDialog dialog = (SelectCommonDialog) piece;
                selectedStatusList.clear();
                selectedStatusList.addAll(dialog.getSelectedData());
                String text = "";
                // Rebuilt from scratch on each OK. For example, picking 待审核 (1) and 进行中 (3) gives
                // "1,3" and the label "待审核,进行中", with substring dropping the trailing comma. An
                // empty pick falls back to "0" and "全部".
                meetingStatus = "";
                if (selectedStatusList.size() == 0) {
                    meetingStatus = "0";
                    text = "全部";
                } else {
                    for (SelectCommonModel model : selectedStatusList) {
                        meetingStatus += model.getValue() + ",";
                        text += model.getName() + ",";
                    }
                    meetingStatus = meetingStatus.substring(0, meetingStatus.length() - 1);
                    text = text.substring(0, text.length() - 1);
                }
                tvMeetingRoomManagerCommonSearchType.setText(text);
            }
        }));
    }

    /**
     * 设置选中日期
     */
    private void setSelectDate(Date date) {
        // Returns early if the label view is missing, leaving every date field unchanged.
        if (tvMeetingRoomManagerCommonSearchDate == null || dateFormat == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The picker fields and the text come from the same Calendar, so they always describe the
        // same day.
        this.selectDate = dateFormat.format(c.getTime());
        this.tvMeetingRoomManagerCommonSearchDate.setText(selectDate);
    }

    private void initMeetingStatusData() {
        meetingStatusList.clear();
        // Values 1 to 5 match MeetingStatusType, and 0 is the 全部 option.
        this.meetingStatusList.add(new SelectCommonModel("全部", 0));
        this.meetingStatusList.add(new SelectCommonModel("待审核", 1));
        this.meetingStatusList.add(new SelectCommonModel("待开会", 2));
        this.meetingStatusList.add(new SelectCommonModel("进行中", 3));
        this.meetingStatusList.add(new SelectCommonModel("已结束", 4));
        this.meetingStatusList.add(new SelectCommonModel("已取消", 5));
    }

    /**
     * 日期选择监听
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            // month is zero-based, so +1 is added for the log only; setSelectDate gets a Calendar
            // built from the raw month.
            Logs.get().i("会议管理-我的预订-选择日期：" + year + "年" + (month + 1) + "月" + dayOfMonth + "日");
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            setSelectDate(calendar.getTime());
        }
    };

    /**
     * Receives search requests and may stay null.
     */
    private ReservationAdapterHeaderViewListener listener;

    public void setReservationAdapterHeaderViewListener(ReservationAdapterHeaderViewListener reservationAdapterHeaderViewListener) {
        this.listener = reservationAdapterHeaderViewListener;
    }

    public interface ReservationAdapterHeaderViewListener {
        public void searchReservationListData(String selectDate, String searchType, String searchContent);
    }
}
