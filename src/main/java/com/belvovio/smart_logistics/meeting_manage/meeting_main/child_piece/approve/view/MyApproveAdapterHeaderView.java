/*
 * A search header with a keyword field, a date row that opens a DatePickerDialog, a meeting-status
 * row and a search button. The constructor runs initView, initData and initListener in that order,
 * since each step uses views or state set by the one before it. The chosen date is held twice: as
 * mYear, mMonth and mDay to seed the dialog, and as the selectDate string for searching. It starts
 * at today. Pressing search passes selectDate, meetingStatus and the raw keyword text to the
 * listener. The status row is set to GONE, so meetingStatus keeps its initial -1 unless that row
 * becomes reachable.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.entity.SelectItemEntity;
import com.melvenex.canteen.log.singleton.Logs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyApproveAdapterHeaderView extends LinearLayout {
    private EditText etMeetingRoomManagerCommonSearchContent;
    private LinearLayout llMeetingRoomManagerCommonSearchDate, llMeetingRoomManagerCommonSearchType;
    private TextView tvMeetingRoomManagerCommonSearchDate, tvMeetingRoomManagerCommonSearchType;
    private Button btnMeetingRoomManagerCommonSearch;

    private MyApproveAdapterHeaderViewListener listener;

    /**
     * Gives a four-digit year and a zero-padded month and day, which is the format of both the
     * label and the selectDate sent to the listener.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private DatePickerDialog datePickerDialog;

    /**
     * mMonth holds the zero-based Calendar month that DatePickerDialog expects, so March is stored
     * as 2.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private String selectDate;

    private List<SelectItemEntity> meetingStatusList = new ArrayList<SelectItemEntity>();

    /**
     * Index into meetingStatusList. The default of 0 is the "all" entry, and the value is reused
     * as the picker's preselected row.
     */
    private int selectMeetingStatusPosition = 0;

    /**
     * The initial -1 matches the value of the first, "all" entry.
     */
    private int meetingStatus = -1;

    public MyApproveAdapterHeaderView(Context context) {
        super(context);
        initView(context);
        initData();
        initListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.meeting_manager_common_search_layout, this, true);
        etMeetingRoomManagerCommonSearchContent = findViewById(R.id.et_meeting_manager_common_search_content);

        llMeetingRoomManagerCommonSearchDate = (LinearLayout) findViewById(R.id.ll_meeting_manager_common_search_layout_search_date);
        tvMeetingRoomManagerCommonSearchDate = (TextView) findViewById(R.id.tv_meeting_manager_common_search_date);

        llMeetingRoomManagerCommonSearchType = (LinearLayout) findViewById(R.id.ll_meeting_manager_common_search_layout_search_type);
        tvMeetingRoomManagerCommonSearchType = (TextView) findViewById(R.id.tv_meeting_manager_common_search_type);

        btnMeetingRoomManagerCommonSearch = (Button) findViewById(R.id.btn_meeting_manager_common_search);
    }

    private void initData() {
        llMeetingRoomManagerCommonSearchType.setVisibility(GONE);

        initDataPickerDialog();

        initMeetingStatusData();
    }

    private void initDataPickerDialog() {
        // The date fields must be filled before the dialog is built from them; otherwise they
        // would still be 0.
        setSelectDate(new Date());
        // The dialog is created once and reused, so reopening it shows the date it last held.
        datePickerDialog = new DatePickerDialog(getContext(), onDateSetListener, mYear, mMonth, mDay);
    }

    private void initListener() {
        llMeetingRoomManagerCommonSearchDate.setOnClickListener(view -> {
            // The isShowing check stops repeated taps from showing the dialog again while it is
            // already open.
            if (datePickerDialog != null && !datePickerDialog.isShowing())
                datePickerDialog.show();
        });

        btnMeetingRoomManagerCommonSearch.setOnClickListener(view -> {
            // The call is skipped when no listener is set. selectDate stays null only if the date
            // label was never found.
            if (listener != null && etMeetingRoomManagerCommonSearchContent != null) {
                listener.searchMyApproveListData(selectDate, meetingStatus, etMeetingRoomManagerCommonSearchContent.getText().toString());
            }
        });

        llMeetingRoomManagerCommonSearchType.setOnClickListener(view -> pickerMeetingStatus());
    }

    /**
     * The picker gives a zero-based month. The log adds 1 for display, so picking March logs 3,
     * while Calendar.set takes month 2 unchanged.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = (datePicker, year, month, dayOfMonth) -> {
        Logs.get().i("会议管理-我的审批-选择日期：" + year + "年" + (month + 1) + "月" + dayOfMonth + "日");
        Calendar calendar = Calendar.getInstance();
        // The time of day stays at the current time, but only the date part reaches the formatted
        // string.
        calendar.set(year, month, dayOfMonth);
        setSelectDate(calendar.getTime());
    };

    private void setSelectDate(Date date) {
        // If the label view is missing, no field is updated at all, so the stored numbers and the
        // string never disagree.
        if (tvMeetingRoomManagerCommonSearchDate != null && dateFormat != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            selectDate = dateFormat.format(calendar.getTime());
            tvMeetingRoomManagerCommonSearchDate.setText(selectDate);
        }
    }

    public void setMyApproveAdapterHeaderViewListener(MyApproveAdapterHeaderViewListener listener) {
        this.listener = listener;
    }

    public interface MyApproveAdapterHeaderViewListener {
        void searchMyApproveListData(String selectDate, int meetingStatus, String roomAndRemark);
    }

    /**
     * 初始化会议状态数据
     */
    private void initMeetingStatusData() {
        //全部->-1
        //待审核->1
        //待开会->2
        //进行中->3
        //已结束->4
        //已取消->5

        SelectItemEntity all = new SelectItemEntity("全部", -1);
        SelectItemEntity wattingForAudit = new SelectItemEntity("待审核", 1);
        SelectItemEntity wattingForStart = new SelectItemEntity("待开会", 2);
        SelectItemEntity processing = new SelectItemEntity("进行中", 3);
        SelectItemEntity over = new SelectItemEntity("已结束", 4);
        SelectItemEntity cancle = new SelectItemEntity("已取消", 5);

        // The order of this list defines the picker positions. Position 0 maps to -1, and each
        // position i from 1 to 5 maps to value i, so position 3 sends status 3.
        meetingStatusList.add(all);
        meetingStatusList.add(wattingForAudit);
        meetingStatusList.add(wattingForStart);
        meetingStatusList.add(processing);
        meetingStatusList.add(over);
        meetingStatusList.add(cancle);
    }

    private void pickerMeetingStatus() {
        // A new picker is built each time the row is tapped. State changes only inside this
        // selection callback, which stores the row index for next time, the status value and the
        // shown name.
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            selectMeetingStatusPosition = options1;
            String name = meetingStatusList.get(options1).name;
            meetingStatus = meetingStatusList.get(options1).value;
            tvMeetingRoomManagerCommonSearchType.setText(name);
        });


        // Preselects the last confirmed row, or the "all" row before any choice.
        pickerBuilder.setSelectOptions(selectMeetingStatusPosition);//默认选中项


        pickerBuilder.setTitleText("请选择会议状态");
        pickerBuilder.setSubmitText("确定");
        pickerBuilder.setCancelText("取消");

        pickerBuilder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
        pickerBuilder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
        pickerBuilder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));

        pickerBuilder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
        pickerBuilder.setContentTextSize(20);

        pickerBuilder.setOutSideCancelable(true);

        OptionsPickerView pickerView = pickerBuilder.build();
        // The list is only read here, since it is filled once in initMeetingStatusData.
        pickerView.setPicker(meetingStatusList);

        pickerView.show();
    }

}
