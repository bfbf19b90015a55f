/*
 * Shows a meeting filter panel with a date field and six status buttons, and returns the chosen
 * date and statuses as a MeetFilterEntity when the user confirms. The constructor only stores the
 * incoming date and preselected statuses. onShown then finds the views, paints the initial
 * selection, wires the click handlers and builds the date picker, in that order, because every
 * later step uses views found by the first. Each button's selection state is kept in its text
 * color, which both the status handlers and the confirm handler read. The date picker writes the
 * chosen day back into the date text that confirm reads.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.ui;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.entity.MeetFilterEntity;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.melvenex.canteen.log.singleton.Logs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class meetFilterPiece extends GuiPiece {

    //日期展示格式
    private SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
    private TextView dateText;//展示日期TextView
    private ConstraintLayout dateBgView;//日期选择按钮背景
    private TextView statusBtn0;//状态0全部
    private TextView statusBtn1;//状态1
    private TextView statusBtn2;//状态2
    private TextView statusBtn3;//状态3
    private TextView statusBtn4;//状态4
    private TextView statusBtn5;//状态5
    private TextView resetBtn;//重置按钮
    private TextView sureBtn;//确定按钮
    private ConstraintLayout statusBgView;//状态btn布局
    /**
     * Set only when the constructor gets a null status list; initView then makes the status
     * section invisible, which keeps its space in the layout.
     */
    private boolean isHiddenStatus=false;

    private List<TextView> statusBtnArray=new ArrayList<>();//按钮列表
    /**
     * Statuses to preselect; an empty list, or one whose first entry is "0", selects the all
     * button instead.
     */
    private List<String> statusArray=new ArrayList<>();//已经选择的按钮状态

    private DatePickerDialog datePickerDialog;
    /**
     * Year, zero-based month and day from the last setSelectDate call, used as the picker's
     * starting date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private String selectDate;
    private String dateStr;

    TextView tipsLabel;
    private ImageView tipsImageView;//提示按钮

    public meetFilterPiece(String dateStr, List<String> statusArray) {
        this.dateStr=dateStr;
        // A non-empty list replaces the default empty one, null hides the status section, and an
        // empty list keeps the default so the all button is preselected.
        if(statusArray!=null&&statusArray.size()>0){
            this.statusArray=statusArray;
        }else if(statusArray==null){
            //隐藏状态选择
            this.isHiddenStatus=true;
        }
    }

    @Override
    public int layout() {
        return R.layout.meet_filter_piece;
    }

    @Override
    public void onShown() {
        super.onShown();
        initView();
        initData();
        initAction();
        // This runs last and rewrites the date text in yyyy-MM-dd form through setSelectDate,
        // replacing the raw string that initData put there.
        initDataPickerDialog();
    }
    private void initView() {
        dateText=findViewById(R.id.dateText);
        dateBgView=findViewById(R.id.dateBgView);
        statusBtn0=findViewById(R.id.statusBtn0);
        statusBtn1=findViewById(R.id.statusBtn1);
        statusBtn2=findViewById(R.id.statusBtn2);
        statusBtn3=findViewById(R.id.statusBtn3);
        statusBtn4=findViewById(R.id.statusBtn4);
        statusBtn5=findViewById(R.id.statusBtn5);

        tipsLabel=findViewById(R.id.tipsLabel);
        tipsImageView=findViewById(R.id.tipsImageView);

        //状态按钮list按照状态值顺序排进去
        statusBtnArray.add(statusBtn0);
        // Because statusBtn0 is first, a button's position equals its status value, which initData
        // relies on when it parses "3" and looks up statusBtn3.
        statusBtnArray.add(statusBtn1);
        statusBtnArray.add(statusBtn2);
        statusBtnArray.add(statusBtn3);
        statusBtnArray.add(statusBtn4);
        statusBtnArray.add(statusBtn5);

        resetBtn=findViewById(R.id.resetBtn);
        sureBtn=findViewById(R.id.sureBtn);
        statusBgView=findViewById(R.id.statusBgView);
        if(isHiddenStatus){
            statusBgView.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        dateText.setText(dateStr);
        // Example: ["2","5"] highlights statusBtn2 and statusBtn5; each entry must parse as an
        // integer from 0 to 5, or parseInt or the list lookup throws.
        if(statusArray.size()>0&&!statusArray.get(0).equals("0")){
            //根据已选状态选中对应按钮
            for(int i=0;i<statusArray.size();i++) {
                String status=statusArray.get(i);
                int index = Integer.parseInt(status);
                TextView view =statusBtnArray.get(index);
                view.setSelected(true);
                view.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            }
        }else {
            statusBtn0.setSelected(true);
            statusBtn0.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        }
    }

    private void initAction() {
        //选择状态
        for(int i=0;i<statusBtnArray.size();i++){
            TextView statusBtn=statusBtnArray.get(i);
            // The handler branches on the clicked button's tag, not on the loop index, so each
            // button's tag carries its status string.
            statusBtn.setOnClickListener(v -> {
                if(v.getTag().equals("0")){
                    //点击全部
                    for(TextView btn:statusBtnArray){
                        btn.setSelected(false);
                        btn.setTextColor(getContext().getResources().getColor(R.color.gray_color));
                    }
                    v.setSelected(true);
                    ((TextView)v).setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                }else {
                    // The text color serves as the selection flag: a highlighted button turns gray
                    // and a gray one is highlighted. Any specific pick also clears the all button,
                    // so deselecting every specific status leaves nothing highlighted.
                    if(((TextView)v).getCurrentTextColor()==getContext().getResources().getColor(R.color.colorPrimary)){
                        v.setSelected(false);
                        ((TextView)v).setTextColor(getContext().getResources().getColor(R.color.gray_color));
                    }else {
                        v.setSelected(true);
                        ((TextView)v).setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    }
                    statusBtn0.setSelected(false);
                    statusBtn0.setTextColor(getContext().getResources().getColor(R.color.gray_color));
                }
            });
        }


        //重置按钮
        resetBtn.setOnClickListener(v->{
            //恢复默认：日期为今，状态为空
            dateStr=DateUtil.geTodaysDate();
            // Clearing the list sends initData into its else branch, so only the all button ends
            // up highlighted.
            statusArray=new ArrayList<>();
            for(TextView btn:statusBtnArray){
                btn.setSelected(false);
                btn.setTextColor(getContext().getResources().getColor(R.color.gray_color));
            }
            initData();
        });

        //确定按钮
        sureBtn.setOnClickListener(v->{
            //根据按钮状态收集选中的状态
            List<String> statusList=new ArrayList<>();
            // When the all button is highlighted the list stays empty; otherwise each highlighted
            // button's String tag is added, so a state with nothing highlighted also yields an
            // empty list.
            if(statusBtn0.getCurrentTextColor()!=getContext().getResources().getColor(R.color.colorPrimary)) {

                for (TextView btn : statusBtnArray) {
                    if(btn.getCurrentTextColor()==getContext().getResources().getColor(R.color.colorPrimary)){
                        statusList.add((String)btn.getTag());
                    }
                }
            }

            //返回参数
            String selectDateStr=dateText.getText().toString();
            // The date is read back from the text view, so it reflects whatever the picker or
            // reset last wrote there.
            MeetFilterEntity meetFilterEntity=new MeetFilterEntity();
            meetFilterEntity.setDateStr(selectDateStr);
            meetFilterEntity.setStatusList(statusList);

            // Hands the entity back with Result.OK through GuiPiece's remove.
            this.remove(Result.OK, meetFilterEntity);
        });

        //日期背景选择按钮
        dateBgView.setOnClickListener(v->{
            // The null check covers clicks that arrive before initDataPickerDialog has run, and
            // the isShowing check keeps a second tap from reopening a dialog that is already open.
            if(datePickerDialog!=null&&!datePickerDialog.isShowing()){
                datePickerDialog.show();
            }
        });

        //提示按钮
        tipsImageView.setOnClickListener(v->{
            // Returning while the label is visible stops repeated taps from queuing extra hide
            // callbacks, so one tap gives one 3000 ms display.
            if(tipsLabel.getVisibility()==View.VISIBLE){
                return;
            }
            tipsLabel.setVisibility(View.VISIBLE);

            // A Handler built without a looper binds to the calling thread's looper, here the UI
            // thread that delivered the click, so the hide also runs there.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipsLabel.setVisibility(View.INVISIBLE);
                }
            },3000);
        });
    }


    //根据当前日期初始化datePickerDialog
    private void initDataPickerDialog() {
        //转成date
        Date date= TimeUtil.stringToDate(dateStr);
        // This fills mYear, mMonth and mDay for the dialog and also rewrites dateText.
        setSelectDate(date);
        // Calendar months and DatePickerDialog months are both zero-based, so mMonth is passed
        // unchanged.
        datePickerDialog = new DatePickerDialog(getContext(), onDateSetListener, mYear, mMonth, mDay);
    }

    private void setSelectDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Formatting through dateFormat normalizes the text to yyyy-MM-dd, the form that confirm
        // later reads back.
        selectDate=dateFormat.format(c.getTime());
        dateText.setText(selectDate);
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, month, dayOfMonth) -> {
        // The picker month is zero-based, so 1 is added for the log; month index 0 logs as 1.
        Logs.get().i("会议管理-我的会议-选择日期："+year+"年"+(month+1)+"月"+dayOfMonth+"日");
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set; the time of day from getInstance remains but is
        // dropped by the yyyy-MM-dd format.
        calendar.set(year,month,dayOfMonth);
        //设置日期
        setSelectDate(calendar.getTime());
    };
}
