/*
 * Shows one screen that either creates a meeting room lock or deletes an existing one, as chosen
 * by isAdd at construction. In add mode the user picks start and end dates and a remark, and
 * submitLock sends an AddMeetingRoomLockRequest. If that fails with error code "100", a
 * confirmation opens whose OK resends the data with confirm set. In delete mode the existing lock
 * is shown read-only, and the button deletes it by record id after confirmation. Both use cases
 * call back on the UI executor, share one loadingDialog field, and close this piece with Result.OK
 * on success.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.dto.MeetingRoomLockDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway.HttpAddMeetingRoomLockGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway.HttpDelMeetingRoomLockGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.AddMeetingRoomLockOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.AddMeetingRoomLockRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.AddMeetingRoomLockUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.DelMeetingRoomLockOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.DelMeetingRoomLockUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.Calendar;
import java.util.Date;

public class MeetingRoomLockAddPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private LinearLayout ll_meetingroom_lock_add_startdate;
    TextView tv_meetingroom_lock_add_startdate;
    private LinearLayout ll_meetingroom_lock_add_enddate;
    TextView tv_meetingroom_lock_add_enddate;
    private TextView tv_meetingroom_lock_add_submit;
    private EditText et_meetingroom_lock_add_content;

    private AddMeetingRoomLockUseCase addMeetingRoomLockUseCase;
    private DelMeetingRoomLockUseCase delMeetingRoomLockUseCase;
    private HttpAddMeetingRoomLockGateway httpAddMeetingRoomLockGateway;
    private HttpDelMeetingRoomLockGateway httpDelMeetingRoomLockGateway;
    /**
     * Shared by both use cases' callbacks: each startRequesting replaces it with a new dialog, and
     * the outcome callbacks remove the latest one but leave the field set.
     */
    private LoadingDialog loadingDialog;
    /**
     * Room the lock belongs to; sent with both add and delete requests.
     */
    private int roomId;
    /**
     * true builds the editable add form; false builds the read-only delete form and requires
     * meetingRoomLockDto.
     */
    private boolean isAdd=true;
    /**
     * Existing lock shown in delete mode. It may be null in add mode, because only the !isAdd
     * branches read it.
     */
    private MeetingRoomLockDto meetingRoomLockDto;

    /**
     * Stores the arguments only; views and use cases are created later in onCreateView.
     */
    public MeetingRoomLockAddPiece(int roomId, boolean isAdd, MeetingRoomLockDto meetingRoomLockDto) {
        this.roomId = roomId;
        this.isAdd = isAdd;
        this.meetingRoomLockDto=meetingRoomLockDto;
    }

    @Override
    public int layout() {
        return R.layout.meetingroom_lock_add_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initView binds the views that initListener attaches handlers to, and
        // initData builds the use cases that those handlers call.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height reported by DensityUtils.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("锁定配置");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // Home calls goHome on AppContext.userTokenInvalidInputPort instead of only closing this
        // piece.
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        ll_meetingroom_lock_add_startdate = (LinearLayout) findViewById(R.id.ll_meetingroom_lock_add_startdate);
        tv_meetingroom_lock_add_startdate = (TextView) findViewById(R.id.tv_meetingroom_lock_add_startdate);
        ll_meetingroom_lock_add_enddate = (LinearLayout) findViewById(R.id.ll_meetingroom_lock_add_enddate);
        tv_meetingroom_lock_add_enddate = (TextView) findViewById(R.id.tv_meetingroom_lock_add_enddate);
        et_meetingroom_lock_add_content = (EditText) findViewById(R.id.et_meetingroom_lock_add_content);
        tv_meetingroom_lock_add_submit = (TextView) findViewById(R.id.tv_meetingroom_lock_add_submit);
        // Delete mode: fills the fields from the existing lock, converting its timestamps with
        // TimeUtil.stampToDateStr. It also disables remark editing and relabels the button.
        // initListener gives the date rows no click handlers in this mode.
        if (!isAdd){
            tv_meetingroom_lock_add_startdate.setText(TimeUtil.stampToDateStr(meetingRoomLockDto.startDate));
            tv_meetingroom_lock_add_enddate.setText(TimeUtil.stampToDateStr(meetingRoomLockDto.endDate));
            et_meetingroom_lock_add_content.setText(meetingRoomLockDto.recordRemark);
            et_meetingroom_lock_add_content.setEnabled(false);
            tv_meetingroom_lock_add_submit.setText("删除锁定");
        }
    }

    private void initData() {
        // Both gateways use the shared HTTP tool. Network work runs on networkExecutor and every
        // callback below on uiExecutor, so the callbacks can touch views and show toasts.
        httpAddMeetingRoomLockGateway = new HttpAddMeetingRoomLockGateway(HttpTools.getInstance().getHttpTool());
        addMeetingRoomLockUseCase = new AddMeetingRoomLockUseCase(
                httpAddMeetingRoomLockGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new AddMeetingRoomLockOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Added to box 0 and kept there until succeed or failed removes it.
                        loadingDialog = new LoadingDialog("正在提交锁定数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "添加锁定成功");
                        // Closes with Result.OK, unlike the plain remove() used by the back
                        // button.
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String errorMessage,String errorCode) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // Error code "100" is the one case that asks the user. The server's
                        // message is shown in a ConfirmPiece, and OK calls submitLock(true), which
                        // rebuilds the request from the current fields with confirm set;
                        // cancelling does nothing more. Any other code is logged and toasted,
                        // including null or the empty code the use case passes for exceptions;
                        // isEmpty is checked first, so equals never runs on null.
                        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("100")){
                            ConfirmPiece confirmPiece=new ConfirmPiece(errorMessage);
                            Boxes.getInstance().getBox(0).add(confirmPiece, (result, piece) -> {
                                if (result == Result.OK) {
                                    submitLock(true);
                                }
                            });
                        }else {
                            Logs.get().e("提交锁定数据失败：" + errorMessage);
                            ToastUtil.showNormalToast(getContext(), "提交锁定数据失败：" + errorMessage);
                        }
                    }
                }
        );
        httpDelMeetingRoomLockGateway = new HttpDelMeetingRoomLockGateway(HttpTools.getInstance().getHttpTool());
        delMeetingRoomLockUseCase = new DelMeetingRoomLockUseCase(
                httpDelMeetingRoomLockGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new DelMeetingRoomLockOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Uses the same loadingDialog field as the add flow.
                        loadingDialog = new LoadingDialog("正在加载数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "删除成功！");
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String errorMessage) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // The piece stays open on failure, so the button can be pressed again.
                        Logs.get().e("删除会议室锁定记录失败：" + errorMessage);
                        ToastUtil.showNormalToast(getContext(), "删除会议室锁定记录失败：" + errorMessage);
                    }
                }
        );
    }

    private void initListener() {
        // The date rows and the submit checks exist only in add mode.
        if (isAdd){
            ll_meetingroom_lock_add_startdate.setOnClickListener(v -> {
                DataSelectListener dataSelectListener=new DataSelectListener() {
                    @Override
                    public void onSelect(Date date) {
                        // The chosen Date is kept for submitLock; the label only displays it as
                        // yyyy-MM-dd.
                        selectedStartDate=date;
                        tv_meetingroom_lock_add_startdate.setText(TimeUtil.dateFormat(date,"yyyy-MM-dd"));
                    }
                };
                // Opens the picker on the previous choice, or on today if nothing has been chosen
                // yet.
                showTimePicker(dataSelectListener,"选择开始日期",selectedStartDate==null?new Date():selectedStartDate);
            });
            ll_meetingroom_lock_add_enddate.setOnClickListener(v -> {
                DataSelectListener dataSelectListener=new DataSelectListener() {
                    @Override
                    public void onSelect(Date date) {
                        selectedEndDate=date;
                        tv_meetingroom_lock_add_enddate.setText(TimeUtil.dateFormat(date,"yyyy-MM-dd"));
                    }
                };
                showTimePicker(dataSelectListener,"选择结束日期",selectedEndDate==null?new Date():selectedEndDate);
            });
            tv_meetingroom_lock_add_submit.setOnClickListener(v -> {
                // Both dates must be chosen before submitting; the remark may be empty.
                if (selectedStartDate==null){
                    ToastUtil.showNormalToast(getContext(),"请选择开始日期");
                    return;
                }
                if (selectedEndDate==null){
                    ToastUtil.showNormalToast(getContext(),"请选择结束日期");
                    return;
                }
                submitLock(false);
            });
        }else {
            tv_meetingroom_lock_add_submit.setOnClickListener(v -> {
                // Deletion needs an explicit OK; cancelling leaves the lock untouched.
                ConfirmPiece confirmPiece=new ConfirmPiece("确定删除该会议室锁定吗？");
                Boxes.getInstance().getBox(0).add(confirmPiece, (result, piece) -> {
                    if (result == Result.OK) {
                        delMeetingRoomLockUseCase.delMeetingRoomLock(
                                roomId,
                                meetingRoomLockDto.roomRecordId+""
                        );
                    }
                });
            });
        }
    }

    /**
     * Null until the user picks a date. submitLock reads them, and it is reached only after the
     * submit handler's null checks, or from the confirm dialog that follows such a submit.
     */
    Date selectedStartDate;
    Date selectedEndDate;

    /**
     * Builds a picker showing year, month and day only, limited to ten years on either side of
     * now. It opens on date and passes the confirmed Date to dataSelectListener. Example: opened
     * in year Y, it allows any day from the same calendar day in Y-10 to that day in Y+10.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title,Date date){
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR,-10);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR,10);

        // A new picker is built on every tap; nothing is kept between opens.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date1, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date1);
            }
        })
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        pvTime.setDate(calendar);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    /**
     * Builds the add request from the current screen state: type is always 0, and roomId comes
     * from the constructor. Dates are sent as yyyy-MM-dd strings. meetingTitle, startTime,
     * endTime, userName and userId keep their defaults.
     */
    private void submitLock(boolean confirm){
        AddMeetingRoomLockRequest request=new AddMeetingRoomLockRequest();
        request.confirm=confirm;
        request.type=0;
        request.roomId=roomId;
        request.startDate=TimeUtil.dateFormat(selectedStartDate,"yyyy-MM-dd");
        request.endDate=TimeUtil.dateFormat(selectedEndDate,"yyyy-MM-dd");
        request.recordRemark=et_meetingroom_lock_add_content.getText().toString();
        // If an add request is already running, the use case ignores this call.
        addMeetingRoomLockUseCase.addMeetingRoomLock(request);
    }
}
