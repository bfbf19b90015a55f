/*
 * Lets the user choose a validity window and request an emergency password for one lock. Start and
 * end default to now and one hour later. Each can be changed through a time picker bounded to the
 * coming year, which writes the choice back into the Date fields that the commit button reads.
 * Commit sends the lock's id and code with both times in epoch milliseconds to GetPasswordUseCase.
 * Its output port shows a loading dialog, and on success it stacks a PasswordConfirmPiece. Once
 * that piece returns, this piece closes with Result.OK and the password.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_emergency_password.GetPasswordGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_emergency_password.GetPasswordOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_emergency_password.GetPasswordUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GetPasswordPiece extends GuiPiece {

    /**
     * The lock the password is requested for. Its lockId and lockCode go into the request, and
     * lockId is also passed to the confirm piece.
     */
    private LockSetDto lockSetDto;
    private TextView pwd_start_time;
    private TextView pwd_end_time;
    private View commit;
    private View layout_header_back;
    private View layout_header_home;
    private TextView layout_header_title;
    /**
     * One formatter serves the defaults, both fields and both pickers. The pickers read its text
     * back through the stored strings.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formatted copy of date, kept so the start picker opens on the last chosen value.
     */
    private String selectedReserveTime;
    /**
     * Formatted copy of date2, kept so the end picker opens on the last chosen value.
     */
    private String selectedReserveTime2;
    /**
     * Start and end of the password window. They are read only when commit is clicked.
     */
    private Date date;
    private Date date2;
    private GetPasswordUseCase getPasswordUseCase;
    private LoadingDialog loadingDialog;

    public GetPasswordPiece(LockSetDto lockSetDto){
        this.lockSetDto = lockSetDto;
    }

    @Override
    public int layout() {
        return R.layout.get_password_piece;
    }

    @Override
    public void onCreateView(ViewGroup rootView, Context context) {
        super.onCreateView(rootView, context);
        commit = findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both times go out as epoch milliseconds. With the defaults, the end is 3,600,000
                // ms after the start.
                getPasswordUseCase.getPassword(lockSetDto.lockId, lockSetDto.lockCode, date.getTime(), date2.getTime());
            }
        });
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        pwd_start_time = (TextView) findViewById(R.id.pwd_start_time);
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("应急密码");
        pwd_end_time = (TextView) findViewById(R.id.pwd_end_time);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        pwd_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartTimePicker(new DataSelectListener() {
                    @Override
                    public void onSelect(Date date) {
                        // Qualified with the outer class because the listener's parameter date
                        // shadows the field.
                        GetPasswordPiece.this.date = date;
                        selectedReserveTime = simpleDateFormat.format(date);
                        pwd_start_time.setText(simpleDateFormat.format(date));
                    }
                });
            }
        });
        pwd_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndTimePicker(new DataSelectListener() {
                    @Override
                    public void onSelect(Date date) {
                        date2 = date;
                        selectedReserveTime2 = simpleDateFormat.format(date2);
                        pwd_end_time.setText(simpleDateFormat.format(date));
                    }
                });
            }
        });
        // Defaults are now and one hour later (1000 ms times 3600 = 3,600,000 ms). They are shown
        // in both fields before any picker opens.
        date = new Date();
        date2 = new Date(date.getTime() + 1000*3600);
        selectedReserveTime = simpleDateFormat.format(date);
        selectedReserveTime2 = simpleDateFormat.format(date2);
        pwd_start_time.setText(simpleDateFormat.format(date));
        pwd_end_time.setText(simpleDateFormat.format(date2));
        // Built after the click listeners are attached. The commit listener reads this field only
        // when clicked, so the order is harmless.
        getPasswordUseCase = new GetPasswordUseCase(new GetPasswordGateway(), new GetPasswordOutputPort() {
            @Override
            public void startRequesting() {
                // The dialog is created on the first request and reused for every later one.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog("正在获取应急密码");
                }
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(String pwd) {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                // When the confirm piece finishes, this piece closes with Result.OK and the
                // password, whatever result the confirm piece reported.
                Boxes.getInstance().getBox(0).add(new PasswordConfirmPiece(pwd, lockSetDto.lockId), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece resultBack) {
                        remove(Result.OK, pwd);
                    }
                });
            }

            @Override
            public void failed(String errorMessage) {
                // On failure only the loading dialog is removed. The message is not shown, and the
                // piece stays open for another try.
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
            }
        });
    }
    private void showStartTimePicker(DataSelectListener dataSelectListener) {
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from now to one year ahead, so past times cannot be picked.
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR,1);
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(dataSelectListener != null)
                    dataSelectListener.onSelect(date);
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, false}).build();
        Calendar selectedCalendar = Calendar.getInstance();
        // The stored string is parsed back into a date so the picker opens on the current start
        // value.
        selectedCalendar.setTime(TimeUtil.stringToDateTime(selectedReserveTime));
        pvTime.setDate(selectedCalendar);
        pvTime.setTitleText("选择生效时间");
        pvTime.show();
    }
    /**
     * Same as the start picker, except that it opens on the stored end value and shows its own
     * title.
     */
    private void showEndTimePicker(DataSelectListener dataSelectListener) {
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR,1);
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(dataSelectListener != null)
                    dataSelectListener.onSelect(date);
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, false}).build();
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(TimeUtil.stringToDateTime(selectedReserveTime2));
        pvTime.setDate(selectedCalendar);
        pvTime.setTitleText("选择失效时间");
        pvTime.show();
    }
    @Override
    public boolean back() {
        return true;
    }
}
