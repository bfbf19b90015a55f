/*
 * Search header for the meeting list, holding a keyword field, a date picker and a multi-select
 * meeting-status dialog. The date and status are kept in the selectDate and meetingStatus fields
 * as the user picks them. The search button reads both fields, plus the keyword text, and passes
 * them to the registered listener. The constructor must inflate the views before initData runs:
 * setSelectDate does nothing while the date TextView is null, and the picker is seeded from the
 * year, month and day fields it fills.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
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

public class MyMeetingAdapterHeaderView extends LinearLayout {
    private EditText etMeetingRoomManagerCommonSearchContent;
    private LinearLayout llMeetingRoomManagerCommonSearchDate;
    private TextView tvMeetingRoomManagerCommonSearchDate;
    private LinearLayout llMeetingRoomManagerCommonSearchType;
    private TextView tvMeetingRoomManagerCommonSearchType;
    private Button btnMeetingRoomManagerCommonSearch;

    private DatePickerDialog datePickerDialog;
    /**
     * Selected date as "yyyy-MM-dd", the exact string handed to the listener on search.
     */
    private String selectDate;
    /**
     * Zero-based Calendar month, which is the form DatePickerDialog takes and returns.
     */
    private int mMonth;
    private int mYear;
    private int mDay;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private MyMeetingAdapterHeaderViewListener listener;
    private List<SelectCommonModel> meetingStatusList = new ArrayList<>();
    private List<SelectCommonModel> selectedStatusList = new ArrayList<>();
    /**
     * Status filter sent on search: "0" for all, otherwise the selected codes joined by commas.
     */
    private String meetingStatus = "0";

    public MyMeetingAdapterHeaderView(Context context) {
        super(context);
        initView(context);
        initData();
        initListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.meeting_manager_common_search_layout, this, true);
        etMeetingRoomManagerCommonSearchContent = (EditText) findViewById(R.id.et_meeting_manager_common_search_content);
        llMeetingRoomManagerCommonSearchDate = (LinearLayout) findViewById(R.id.ll_meeting_manager_common_search_layout_search_date);
        tvMeetingRoomManagerCommonSearchDate = (TextView) findViewById(R.id.tv_meeting_manager_common_search_date);
        llMeetingRoomManagerCommonSearchType = (LinearLayout)findViewById(R.id.ll_meeting_manager_common_search_layout_search_type);
        tvMeetingRoomManagerCommonSearchType = (TextView)findViewById(R.id.tv_meeting_manager_common_search_type);
        btnMeetingRoomManagerCommonSearch = (Button) findViewById(R.id.btn_meeting_manager_common_search);

    }

    private void initData() {
        initDataPickerDialog();
        initMeetingStatusData();
    }

    private void initDataPickerDialog() {
        setSelectDate(new Date());//设置默认日期为当前日期
        // onDateSetListener is a field initializer, so it is already assigned when the constructor
        // reaches this call.
        datePickerDialog = new DatePickerDialog(this.getContext(),onDateSetListener,mYear,mMonth,mDay);//创建时间选择器
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, month, dayOfMonth) -> {
        Logs.get().i("会议管理-我的会议-选择日期：" + year + "年" + (month + 1) + "月" + dayOfMonth + "日");
        // 将选择的日期赋给Calendar对象
        Calendar calendar = Calendar.getInstance();
        // The month arrives zero-based and goes straight into Calendar, so only the log line adds
        // 1 to it.
        calendar.set(year,month,dayOfMonth);
        setSelectDate(calendar.getTime());//显示出选中的日期
    };

    private void initListener() {
        //时间选择弹出框
        llMeetingRoomManagerCommonSearchDate.setOnClickListener(v -> {
            // The isShowing check keeps repeated taps from opening the dialog a second time.
            if(datePickerDialog!=null && !datePickerDialog.isShowing()){
                datePickerDialog.show();
            }
        });

        btnMeetingRoomManagerCommonSearch.setOnClickListener(v ->{
            // With no listener registered, the click does nothing.
            if(listener!=null && etMeetingRoomManagerCommonSearchContent!=null) listener.searchMyMeetingListData(selectDate, meetingStatus, etMeetingRoomManagerCommonSearchContent.getText().toString());
        });

        llMeetingRoomManagerCommonSearchType.setOnClickListener((view)->{
            // Passing selectedStatusList lets the dialog open with the previous choice already
            // marked.
            GuiPiece piece = new SelectCommonDialog(meetingStatusList, selectedStatusList, "选择会议状态",true);
            Boxes.getInstance().getBox(0).add(piece, (result, piece1) -> {
                if (result == Result.OK) {
                    SelectCommonDialog selectCommonDialog = (SelectCommonDialog)piece1;
                    // The old selection is cleared and replaced rather than added to.
                    selectedStatusList.clear();
                    selectedStatusList.addAll(selectCommonDialog.getSelectedData());
                    String text = "";
                    meetingStatus = "";
                    // An empty selection resets the filter to "0" and the label to the all option.
                    if(selectedStatusList.size()==0){
                        meetingStatus = "0";
                        text = "全部";
                    }else{
                        // For example, picking codes 1 and 3 builds "1,3," here, which is trimmed
                        // to "1,3" below. The label is built the same way from the names.
                        for(SelectCommonModel commonModel : selectedStatusList){
                            meetingStatus+=commonModel.getValue()+",";
                            text+=commonModel.getName()+",";
                        }
                        // The list is non-empty in this branch, so there is always a trailing
                        // comma to drop.
                        meetingStatus = meetingStatus.substring(0,meetingStatus.length()-1);
                        text = text.substring(0,text.length()-1);
                    }
                    tvMeetingRoomManagerCommonSearchType.setText(text);
                }
            });
        });
    }

    private void setSelectDate(Date date) {
        // Until the views are inflated this is a no-op, which leaves the year, month and day
        // fields at zero.
        if(tvMeetingRoomManagerCommonSearchDate!=null && dateFormat!=null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            selectDate = dateFormat.format(calendar.getTime());
            tvMeetingRoomManagerCommonSearchDate.setText(selectDate);
        }
    }

    /**
     * Status codes 0 to 5 are shown in the dialog, with 0 standing for all statuses.
     */
    private void initMeetingStatusData(){
        meetingStatusList.clear();
        meetingStatusList.add(new SelectCommonModel("全部", 0));
        meetingStatusList.add(new SelectCommonModel("待审核", 1));
        meetingStatusList.add(new SelectCommonModel("待开会", 2));
        meetingStatusList.add(new SelectCommonModel("进行中", 3));
        meetingStatusList.add(new SelectCommonModel("已结束", 4));
        meetingStatusList.add(new SelectCommonModel("已取消", 5));
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    public void setMyMeetingAdapterHeaderViewListener(MyMeetingAdapterHeaderViewListener MyMeetingAdapterHeaderViewListener) {
        this.listener = MyMeetingAdapterHeaderViewListener;
    }

    public interface MyMeetingAdapterHeaderViewListener {
        void searchMyMeetingListData(String searchDate, String searchMeetingStatus, String content);
    }
}
