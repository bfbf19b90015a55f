/*
 * Screen for adding a long-term meeting room occupation, or for viewing and deleting an existing
 * one, chosen by the isAdd flag. In add mode the user picks start and end dates, start and end
 * times, an optional booker from a server-fetched list, a title and a remark; submit validates
 * these and sends an add request. If the server answers with error code "100", its message is
 * shown for confirmation, and OK resends the request with confirm set. In view mode the fields are
 * filled from the passed record and locked, and the submit button becomes a delete that needs
 * confirmation first. onCreateView must run initView, initData and initListener in that order: the
 * listeners use views bound in initView and use cases built in initData, and all three use cases
 * share the loadingDialog field.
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
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.dto.MeetingRoomLockDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway.HttpAddMeetingRoomLockGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway.HttpDelMeetingRoomLockGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.AddMeetingRoomLockOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.AddMeetingRoomLockRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.AddMeetingRoomLockUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.DelMeetingRoomLockOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.DelMeetingRoomLockUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.dto.RoomSupplierUserDtos;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.gateway.HttpGetRoomSupplierUserGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor.GetRoomSupplierUserOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor.GetRoomSupplierUserRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor.GetRoomSupplierUserUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetingRoomOccupyAddPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private LinearLayout ll_meetingroom_occupy_add_startdate;
    private TextView tv_meetingroom_occupy_add_startdate;
    private LinearLayout ll_meetingroom_occupy_add_enddate;
    private TextView tv_meetingroom_occupy_add_enddate;
    private EditText et_meetingroom_occupy_add_remark;
    private TextView tv_meetingroom_occupy_add_submit;
    private EditText et_meetingroom_occupy_add_meetingtitle;
    private LinearLayout ll_meetingroom_occupy_add_roomuser;
    private TextView tv_meetingroom_occupy_add_roomuser;
    private LinearLayout ll_meetingroom_occupy_add_starttime;
    private TextView tv_meetingroom_occupy_add_starttime;
    private LinearLayout ll_meetingroom_occupy_add_endtime;
    private TextView tv_meetingroom_occupy_add_endtime;

    /**
     * Each stays null until its picker is confirmed, and the submit handler refuses to send until
     * all four are set. Only the calendar day of the date fields and only the hour and minute of
     * the time fields are sent.
     */
    private Date selectedStartDate;
    private Date selectedEndDate;
    private Date selectedStartTime;
    private Date selectedEndTime;
    /**
     * Sent with both the add request and the delete request.
     */
    private int roomId;
    /**
     * Read only when isAdd is false; add mode never dereferences it, so it may be null there.
     */
    private MeetingRoomLockDto meetingRoomLockDto;
    private boolean isAdd;
    /**
     * Null until a booker is chosen; the booker is optional, and userId and userName are sent only
     * when it is set.
     */
    private MemberDto selectedMember;

    private HttpAddMeetingRoomLockGateway httpAddMeetingRoomLockGateway;
    private AddMeetingRoomLockUseCase addMeetingRoomLockUseCase;
    private HttpDelMeetingRoomLockGateway httpDelMeetingRoomLockGateway;
    private DelMeetingRoomLockUseCase delMeetingRoomLockUseCase;
    private HttpGetRoomSupplierUserGateway httpGetRoomSupplierUserGateway;
    private GetRoomSupplierUserUseCase getRoomSupplierUserUseCase;
    /**
     * Shared by the callbacks of all three use cases, which remove whatever dialog is stored here
     * at the time. The member-list fetch creates none of its own.
     */
    private LoadingDialog loadingDialog;

    /**
     * Starts empty, so the booker dialog lists nobody until the member fetch succeeds.
     * buildMemberList assigns a new list rather than clearing this one, so a dialog built earlier
     * keeps the old list.
     */
    private List<TreeNode> memberNodeList = new ArrayList<>();

    public MeetingRoomOccupyAddPiece(int roomId, boolean isAdd, MeetingRoomLockDto meetingRoomLockDto){
        this.roomId = roomId;
        this.isAdd = isAdd;
        this.meetingRoomLockDto = meetingRoomLockDto;
    }

    @Override
    public int layout() {
        return R.layout.meetingroom_occupy_add_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("长期占用");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> AppContext.userTokenInvalidInputPort.goHome());

        ll_meetingroom_occupy_add_startdate = (LinearLayout) findViewById(R.id.ll_meetingroom_occupy_add_startdate);
        tv_meetingroom_occupy_add_startdate = (TextView) findViewById(R.id.tv_meetingroom_occupy_add_startdate);
        ll_meetingroom_occupy_add_enddate = (LinearLayout) findViewById(R.id.ll_meetingroom_occupy_add_enddate);
        tv_meetingroom_occupy_add_enddate = (TextView) findViewById(R.id.tv_meetingroom_occupy_add_enddate);
        et_meetingroom_occupy_add_remark = (EditText) findViewById(R.id.et_meetingroom_occupy_add_remark);
        tv_meetingroom_occupy_add_submit = (TextView) findViewById(R.id.tv_meetingroom_occupy_add_submit);
        et_meetingroom_occupy_add_meetingtitle = (EditText) findViewById(R.id.et_meetingroom_occupy_add_meetingtitle);
        ll_meetingroom_occupy_add_roomuser = (LinearLayout) findViewById(R.id.ll_meetingroom_occupy_add_roomuser);
        tv_meetingroom_occupy_add_roomuser = (TextView) findViewById(R.id.tv_meetingroom_occupy_add_roomuser);
        ll_meetingroom_occupy_add_starttime = (LinearLayout) findViewById(R.id.ll_meetingroom_occupy_add_starttime);
        tv_meetingroom_occupy_add_starttime = (TextView) findViewById(R.id.tv_meetingroom_occupy_add_starttime);
        ll_meetingroom_occupy_add_endtime = (LinearLayout) findViewById(R.id.ll_meetingroom_occupy_add_endtime);
        tv_meetingroom_occupy_add_endtime = (TextView) findViewById(R.id.tv_meetingroom_occupy_add_endtime);

        // View mode shows the stored record. Dates are stamps formatted by TimeUtil, and times go
        // through minutesToDate before HH:mm formatting. An empty remark or booker name shows
        // "--", and the title and remark are disabled so they cannot be edited.
        if(!isAdd){
            tv_meetingroom_occupy_add_startdate.setText(TimeUtil.stampToDateStr(meetingRoomLockDto.startDate));
            tv_meetingroom_occupy_add_enddate.setText(TimeUtil.stampToDateStr(meetingRoomLockDto.endDate));
            et_meetingroom_occupy_add_remark.setText((TextUtils.isEmpty(meetingRoomLockDto.recordRemark))? "--" : meetingRoomLockDto.recordRemark);
            et_meetingroom_occupy_add_remark.setEnabled(false);
            tv_meetingroom_occupy_add_submit.setText("删除占用");
            et_meetingroom_occupy_add_meetingtitle.setText(meetingRoomLockDto.meetingTitle);
            et_meetingroom_occupy_add_meetingtitle.setEnabled(false);
            tv_meetingroom_occupy_add_roomuser.setText((!TextUtils.isEmpty(meetingRoomLockDto.userName)) ? meetingRoomLockDto.userName : "--");
            tv_meetingroom_occupy_add_starttime.setText(TimeUtil.dateFormat(TimeUtil.minutesToDate(meetingRoomLockDto.startTime), "HH:mm"));
            tv_meetingroom_occupy_add_endtime.setText(TimeUtil.dateFormat(TimeUtil.minutesToDate(meetingRoomLockDto.endTime), "HH:mm"));
        }
    }

    private void initData(){
        // Each use case gets the network executor and the UI executor, and its output port below
        // reacts to the request's start, success and failure.
        httpAddMeetingRoomLockGateway = new HttpAddMeetingRoomLockGateway(HttpTools.getInstance().getHttpTool());
        addMeetingRoomLockUseCase = new AddMeetingRoomLockUseCase(httpAddMeetingRoomLockGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new AddMeetingRoomLockOutputPort() {
            @Override
            public void startRequesting() {
                // Overwrites the shared loadingDialog field, so the later success or failure
                // callback removes this instance.
                loadingDialog = new LoadingDialog("正在提交占用数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if(loadingDialog != null)
                    loadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "添加占用成功");
                // Closes this piece and reports Result.OK to whoever added it.
                remove(Result.OK);
            }

            @Override
            public void failed(String message, String errCode) {
                if(loadingDialog != null)
                    loadingDialog.remove();

                // Code "100" asks for confirmation: the server message goes into a ConfirmPiece.
                // Any other code, including a null or empty one, is logged and shown as a plain
                // failure toast.
                if(TextUtils.isEmpty(errCode) || !errCode.equals("100")){
                    Logs.get().e("提交占用数据失败：" + message);
                    ToastUtil.showNormalToast(getContext(), "提交占用数据失败：" + message);
                } else {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece(message), (result1, guiPiece) -> {
                        if(result1 == Result.OK){
                            // Rebuilds the request from the current field values, this time with
                            // confirm set to true.
                            submitOccupy(true);
                        }
                    });
                }
            }
        });

        httpGetRoomSupplierUserGateway = new HttpGetRoomSupplierUserGateway(HttpTools.getInstance().getHttpTool());
        getRoomSupplierUserUseCase = new GetRoomSupplierUserUseCase(httpGetRoomSupplierUserGateway,
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new GetRoomSupplierUserOutputPort() {
                    @Override
                    public void startRequesting() {
                    }

                    @Override
                    public void succeed(RoomSupplierUserDtos data) {
                        if(loadingDialog != null)
                            loadingDialog.remove();
                        // A null response or a null list leaves memberNodeList as it was.
                        if(data != null && data.list != null){
                            buildMemberList(data.list);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if(loadingDialog != null)
                            loadingDialog.remove();
                        Logs.get().i("请求预订人失败：" + message);
                        ToastCompat.makeText(getContext(), "请求预订人失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });
        // Only add mode fetches bookers, because only add mode attaches a listener to the booker
        // row.
        if(isAdd){
            getRoomSupplierUserUseCase.getRoomSupplierUserList(new GetRoomSupplierUserRequest());
        }

        httpDelMeetingRoomLockGateway = new HttpDelMeetingRoomLockGateway(HttpTools.getInstance().getHttpTool());
        delMeetingRoomLockUseCase = new DelMeetingRoomLockUseCase(httpDelMeetingRoomLockGateway,
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new DelMeetingRoomLockOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Shows a loading dialog while the delete request runs; the success and
                        // failure callbacks below remove it.
                        loadingDialog = new LoadingDialog("正在加载数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if(loadingDialog != null)
                            loadingDialog.remove();
                        ToastUtil.showNormalToast(getContext(), "删除成功！");
                        // Reports OK to whoever added this piece, after the record is deleted.
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String message) {
                        if(loadingDialog != null)
                            loadingDialog.remove();
                        Logs.get().e("删除会议室占用记录失败：" + message);
                        ToastUtil.showNormalToast(getContext(), "删除会议室占用记录失败：" + message);
                    }
                });
    }

    private void initListener(){
        // In view mode only the submit button gets a listener, so the picker rows and the booker
        // row do nothing when tapped.
        if(isAdd){
            ll_meetingroom_occupy_add_startdate.setOnClickListener(view -> {
                // The picker opens on the previous choice, or on today if nothing has been chosen
                // yet. The same rule holds for the other three pickers.
                showDatePicker(date -> {
                    selectedStartDate = date;
                    tv_meetingroom_occupy_add_startdate.setText(TimeUtil.dateFormat(date, "yyyy-MM-dd"));
                }, "选择开始日期", (selectedStartDate == null) ? new Date() : selectedStartDate);
            });

            ll_meetingroom_occupy_add_enddate.setOnClickListener(view -> {
                showDatePicker(date -> {
                    selectedEndDate = date;
                    tv_meetingroom_occupy_add_enddate.setText(TimeUtil.dateFormat(date, "yyyy-MM-dd"));
                }, "选择结束日期", (selectedEndDate == null) ? new Date() : selectedEndDate);
            });

            ll_meetingroom_occupy_add_starttime.setOnClickListener(view -> {
                showTimePicker(date -> {
                    selectedStartTime = date;
                    tv_meetingroom_occupy_add_starttime.setText(TimeUtil.dateFormat(date, "HH:mm"));
                }, "选择开始时间", (selectedStartTime == null) ? new Date() : selectedStartTime);
            });

            ll_meetingroom_occupy_add_endtime.setOnClickListener(view -> {
                showTimePicker(date -> {
                    selectedEndTime = date;
                    tv_meetingroom_occupy_add_endtime.setText(TimeUtil.dateFormat(date, "HH:mm"));
                }, "选择结束时间", (selectedEndTime == null) ? new Date() : selectedEndTime);
            });

            // Opens a tree dialog built from the current memberNodeList.
            ll_meetingroom_occupy_add_roomuser.setOnClickListener(v -> {
                Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择预订人", memberNodeList, false, false,
                        5, true), (result, guiPiece) -> {
                    if(result == Result.OK){
                        // On OK the first selected node is taken, and its bean is cast back to
                        // MemberDto, which buildMemberList stores as each node's bean.
                        SelectMultilevelTreeDialog selectMultilevelTreeDialog = ((SelectMultilevelTreeDialog) guiPiece);
                        List<TreeNode> memberNodes = selectMultilevelTreeDialog.getSelectedDatas();
                        selectedMember = ((MemberDto)memberNodes.get(0).getBean());
                        tv_meetingroom_occupy_add_roomuser.setText(selectedMember.getUserName());
                    }
                });
            });

            tv_meetingroom_occupy_add_submit.setOnClickListener(view -> {
                // 会议主题、开始日期、结束日期、开始时间、结束时间必填
                if(TextUtils.isEmpty(et_meetingroom_occupy_add_meetingtitle.getText().toString())){
                    ToastUtil.showNormalToast(getContext(), "请输入会议主题");
                    return;
                }
                if(selectedStartDate == null){
                    ToastUtil.showNormalToast(getContext(), "请选择开始日期");
                    return;
                }
                if(selectedEndDate == null){
                    ToastUtil.showNormalToast(getContext(), "请选择结束日期");
                    return;
                }
                if(selectedStartTime == null){
                    ToastUtil.showNormalToast(getContext(), "请选择开始时间");
                    return;
                }
                if(selectedEndTime == null){
                    ToastUtil.showNormalToast(getContext(), "请选择结束时间");
                    return;
                }
                submitOccupy(false);
            });
        } else {
            tv_meetingroom_occupy_add_submit.setOnClickListener(view -> {
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该会议室占用吗？"), (result, guiPiece) -> {
                    if(result == Result.OK){
                        // The record id is turned into a string by concatenation, while the room
                        // id is passed as an int.
                        delMeetingRoomLockUseCase.delMeetingRoomLock(roomId, meetingRoomLockDto.roomRecordId + "");
                    }
                });
            });
        }
    }

    /**
     * Shows a year-month-day picker limited to ten years before and after today.
     * dataSelectListener receives the confirmed Date, and a null listener ignores it.
     */
    private void showDatePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR,-10);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR,10);
        // The builder callback fires when the user confirms the picker.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date1, v) -> {
            if(dataSelectListener != null)
                dataSelectListener.onSelect(date1);
        })
                .setRangDate(startDate,endDate)
                .setType(new boolean[]{ true, true, true, false, false, false })
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // Pre-selects selectedDate, which callers never pass as null.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        pvTime.setDate(calendar);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        // Shows an hour-minute picker with no range limit. getMinutes later drops the date part of
        // the returned Date.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date1, v) -> {
            if(dataSelectListener != null)
                dataSelectListener.onSelect(date1);
        })
                .setType(new boolean[]{ false, false, false, true, true, false })
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        pvTime.setDate(calendar);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    private void submitOccupy(boolean isConfirm){
        AddMeetingRoomLockRequest addMeetingRoomLockRequest = new AddMeetingRoomLockRequest();
        // confirm is set only on the resend after the code "100" prompt; otherwise it keeps the
        // request's default value.
        if(isConfirm){
            addMeetingRoomLockRequest.confirm = true;
        }
        // type 1：长期占用
        addMeetingRoomLockRequest.type = 1;
        addMeetingRoomLockRequest.roomId = roomId;
        addMeetingRoomLockRequest.startDate = TimeUtil.dateFormat(selectedStartDate, "yyyy-MM-dd");
        addMeetingRoomLockRequest.endDate = TimeUtil.dateFormat(selectedEndDate, "yyyy-MM-dd");
        // Times are sent as minutes since midnight, for example 09:30 becomes 570.
        addMeetingRoomLockRequest.startTime = getMinutes(selectedStartTime);
        addMeetingRoomLockRequest.endTime = getMinutes(selectedEndTime);
        // Without a chosen booker, userId and userName keep the request's default values.
        if(selectedMember != null){
            addMeetingRoomLockRequest.userId = selectedMember.getUserId();
            addMeetingRoomLockRequest.userName = selectedMember.getUserName();
        }
        addMeetingRoomLockRequest.meetingTitle = et_meetingroom_occupy_add_meetingtitle.getText().toString();
        // The remark is sent as typed, even when it is empty.
        addMeetingRoomLockRequest.recordRemark = et_meetingroom_occupy_add_remark.getText().toString();
        addMeetingRoomLockUseCase.addMeetingRoomLock(addMeetingRoomLockRequest);
    }

    /**
     * Wraps each member in a TreeNode with the user id, an empty string, the user name as label,
     * and the MemberDto itself as bean, so the picker handler can recover it.
     */
    private void buildMemberList(List<MemberDto> dtos){
        memberNodeList = new ArrayList<>();
        for (MemberDto memberDto : dtos) {
            memberNodeList.add(new TreeNode(memberDto.getUserId(), "", memberDto.getUserName(), memberDto));
        }
    }

    /**
     * Returns hour*60 + minute in the default time zone, so 23:59 gives 1439 and a null date gives
     * 0.
     */
    private int getMinutes(Date date){
        if(date == null)
            return 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY)*60 + calendar.get(Calendar.MINUTE);
    }
}
