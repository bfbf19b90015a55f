/*
 * Edits one meeting room's schedule and booking rules and sends them to the server. The
 * constructor takes the room DTO. onCreateView then runs three steps in order: it binds the views,
 * fills them and the picker lists from the DTO and builds the use case with its output callbacks,
 * and wires the click listeners. Each picker keeps only an index into its list, and submit turns
 * those indices back into minutes of the day or audit ids to build the request. The use case
 * reports start, success or failure through the output port, which shows and removes a loading
 * dialog and closes the piece with Result.OK on success.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.entity.AuditTimeEntity;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.gateway.HttpMeetingRoomSettingGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor.MeetingRoomSettingOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor.MeetingRoomSettingRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor.MeetingRoomSettingUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：会议室设置
 */

public class MeetingRoomSettingPiece extends GuiPiece {

    //header_back
    private RelativeLayout layout_header_back;
    //header_title
    private TextView layout_header_title;
    //header_home
    private ImageView layout_header_home;
    //开放时间
    private LinearLayout ll_meetingroom_setting_opentime;
    private TextView tv_meetingroom_setting_opentime;
    //关闭时间
    private LinearLayout ll_meetingroom_setting_closetime;
    private TextView tv_meetingroom_setting_closetime;
    //空闲开放时间
    private LinearLayout ll_meetingroom_setting_freeopentime;
    private TextView tv_meetingroom_setting_freeopentime;
    //空闲关闭时间
    private LinearLayout ll_meetingroom_setting_freeclosetime;
    private TextView tv_meetingroom_setting_freeclosetime;
    //单次可预订时间
    private LinearLayout ll_meetingroom_setting_audittime;
    private TextView tv_meetingroom_setting_audittime;
    //审核开关
    private Switch switch_meetingroom_setting_verify;
    //取消
    private TextView tv_meetingroom_setting_cancel;
    //提交
    private TextView tv_meetingroom_setting_submit;

    /**
     * The gateway and use case are created in initData, and the submit listener calls the use
     * case, so initData must run before any click.
     */
    private HttpMeetingRoomSettingGateway httpMeetingRoomSettingGateway;
    private MeetingRoomSettingUseCase meetingRoomSettingUseCase;

    /**
     * A new dialog is created on each startRequesting, and the field is null until the first
     * request, which is why both callbacks null-check it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Shared by all four time pickers. It holds 49 HH:mm labels: index 2k is k:00, index 2k+1 is
     * k:30, and index 48 is 23:59.
     */
    private List<AuditTimeEntity> timeSelList = new ArrayList<>();
    /**
     * Indices into timeSelList. An index that initData does not set stays 0, which is 00:00.
     */
    private int openTimeSelIdx, closeTimeSelIdx, freeOpenTimeSelIdx,freeCloseTimeSelIdx;

    /**
     * Holds 25 entries after initData. Index 0 is the ALL (no limit) entry, and index n from 1 to
     * 24 is n*0.5 hours, so index 3 has id "1.5".
     */
    private List<AuditTimeEntity> auditTimeEntityList = new ArrayList<>();
    /**
     * Stays 0, the no-limit entry, when the DTO's auditTimeId matches no entry, and the label is
     * then left unset.
     */
    private int selectedAuditTimeIndex = 0;

    /**
     * Read throughout and partly rewritten by initData (closeTime), so the caller's object also
     * sees that change.
     */
    private MeetingRoomDto mMeetingRoomDto;
    public MeetingRoomSettingPiece(MeetingRoomDto meetingRoomDto){
        mMeetingRoomDto = meetingRoomDto;
    }

    @Override
    public int layout() {
        return R.layout.meetingroom_setting_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The order matters: initView fills the view fields that both later steps dereference, and
        // initData builds the lists, indices and use case that the listeners read.
        super.onCreateView(parent, context);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        //使布局充满状态栏
        View view_main_top = findViewById(R.id.view_top);
        // Sizes the top spacer view to the status bar height, so the header sits below the bar
        // while the layout draws under it.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        params.height = statusBarHeight;//状态栏高度
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        // The header back button just removes the piece without a result, the same as cancel.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("会议室设置");
        layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
                AppContext.userTokenInvalidInputPort.goHome();
        });
        ll_meetingroom_setting_opentime = (LinearLayout) findViewById(R.id.ll_meetingroom_setting_opentime);
        tv_meetingroom_setting_opentime = (TextView) findViewById(R.id.tv_meetingroom_setting_opentime);
        ll_meetingroom_setting_closetime = (LinearLayout) findViewById(R.id.ll_meetingroom_setting_closetime);
        tv_meetingroom_setting_closetime = (TextView) findViewById(R.id.tv_meetingroom_setting_closetime);
        ll_meetingroom_setting_freeopentime = (LinearLayout) findViewById(R.id.ll_meetingroom_setting_freeopentime);
        tv_meetingroom_setting_freeopentime = (TextView) findViewById(R.id.tv_meetingroom_setting_freeopentime);
        ll_meetingroom_setting_freeclosetime = (LinearLayout) findViewById(R.id.ll_meetingroom_setting_freeclosetime);
        tv_meetingroom_setting_freeclosetime = (TextView) findViewById(R.id.tv_meetingroom_setting_freeclosetime);
        ll_meetingroom_setting_audittime = (LinearLayout) findViewById(R.id.ll_meetingroom_setting_audittime);
        tv_meetingroom_setting_audittime = (TextView) findViewById(R.id.tv_meetingroom_setting_audittime);
        switch_meetingroom_setting_verify = (Switch) findViewById(R.id.switch_meetingroom_setting_verify);
        tv_meetingroom_setting_cancel = (TextView) findViewById(R.id.tv_meetingroom_setting_cancel);
        tv_meetingroom_setting_submit = (TextView) findViewById(R.id.tv_meetingroom_setting_submit);

    }

    private void initData() {

        // DTO times are minutes since midnight. TimeUtil.minutesToDate turns them into a Date for
        // HH:mm formatting, so 540 shows as 09:00.
        tv_meetingroom_setting_opentime.setText(new SimpleDateFormat("HH:mm").format(TimeUtil.minutesToDate(mMeetingRoomDto.openTime)));

        // A close time of 0 or 1440 (end of day) is shown as 23:59 and normalized to 1439, so that
        // the index lookup below finds the last picker entry, index 48.
        if (mMeetingRoomDto.closeTime == 0 || mMeetingRoomDto.closeTime == 24 * 60) {
            tv_meetingroom_setting_closetime.setText("23:59");
            mMeetingRoomDto.closeTime = 24 * 60 - 1;
        } else {
            tv_meetingroom_setting_closetime.setText(new SimpleDateFormat("HH:mm").format(TimeUtil.minutesToDate(mMeetingRoomDto.closeTime)));
        }
        tv_meetingroom_setting_freeopentime.setText(new SimpleDateFormat("HH:mm").format(TimeUtil.minutesToDate(mMeetingRoomDto.freeOpenTime)));
        tv_meetingroom_setting_freeclosetime.setText(new SimpleDateFormat("HH:mm").format(TimeUtil.minutesToDate(mMeetingRoomDto.freeCloseTime)));

        //开关时间选择构造
        for (int i = 0; i < 24; i++) {
            // Adds two zero-padded entries per hour, so i = 9 gives 09:00 and 09:30.
            AuditTimeEntity obj = new AuditTimeEntity();
            obj.auditTimeName = String.format("%02d", i) + ":00";
            timeSelList.add(obj);
            obj = new AuditTimeEntity();
            obj.auditTimeName = String.format("%02d", i) + ":30";
            timeSelList.add(obj);
        }
        // An extra last entry lets a room stay open to the end of the day, because 1440 itself has
        // no HH:mm label.
        AuditTimeEntity obj = new AuditTimeEntity();
        obj.auditTimeName = "23:59";
        timeSelList.add(obj);

        //设置当前选择项下标
        for (int i = 0; i < timeSelList.size(); i++) {
            AuditTimeEntity timeEntity = timeSelList.get(i);
            // Matching is by formatted label, so a time off the half-hour grid, such as 545
            // (09:05), matches nothing and leaves its index at 0.
            if (timeEntity.auditTimeName.equals(new SimpleDateFormat("HH:mm").format(TimeUtil.minutesToDate(mMeetingRoomDto.openTime)))) {
                openTimeSelIdx = i;
            }
            if (timeEntity.auditTimeName.equals(new SimpleDateFormat("HH:mm").format(TimeUtil.minutesToDate(mMeetingRoomDto.closeTime)))) {
                closeTimeSelIdx = i;
            }
            if (timeEntity.auditTimeName.equals(new SimpleDateFormat("HH:mm").format(TimeUtil.minutesToDate(mMeetingRoomDto.freeOpenTime)))) {
                freeOpenTimeSelIdx = i;
            }
            if (timeEntity.auditTimeName.equals(new SimpleDateFormat("HH:mm").format(TimeUtil.minutesToDate(mMeetingRoomDto.freeCloseTime)))) {
                freeCloseTimeSelIdx = i;
            }
        }

        //可预定时间数据构造
        for (int i = 0; i < 24; i++) {
            AuditTimeEntity entity = new AuditTimeEntity();
            DecimalFormat decimalFormat = new DecimalFormat("##.#");
            // The "##.#" pattern drops a zero fraction: i = 0 gives "0.5", i = 1 gives "1" and i =
            // 23 gives "12". The same string is the id sent to the server.
            String str = decimalFormat.format(0.5 * (i + 1));
            entity.auditTimeId = str;
            entity.auditTimeName = str + "小时";
            auditTimeEntityList.add(entity);
        }
        AuditTimeEntity entity = new AuditTimeEntity();
        entity.auditTimeId = "ALL";
        entity.auditTimeName = "无限制";
        // Inserted at the front after the loop, which shifts every hour entry up by one.
        auditTimeEntityList.add(0, entity);
        for (int i = 0; i < auditTimeEntityList.size(); i++) {
            AuditTimeEntity auditTimeEntity = auditTimeEntityList.get(i);
            // The entry's id is on the left of equals, so a null DTO id simply matches nothing.
            if (auditTimeEntity.auditTimeId.equals(mMeetingRoomDto.auditTimeId)) {
                selectedAuditTimeIndex = i;
                tv_meetingroom_setting_audittime.setText(auditTimeEntity.auditTimeName);
                break;
            }
        }
        // roomVerify is a boolean here, but submit sends the switch state as 1 or 0.
        switch_meetingroom_setting_verify.setChecked(mMeetingRoomDto.roomVerify);
        //配置mvc  请求网络
        httpMeetingRoomSettingGateway = new HttpMeetingRoomSettingGateway(HttpTools.getInstance().getHttpTool());
        // The use case gets a network executor for the request and a UI executor, and it reports
        // back through this anonymous output port, which touches views and dialogs.
        meetingRoomSettingUseCase = new MeetingRoomSettingUseCase(httpMeetingRoomSettingGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new MeetingRoomSettingOutputPort() {
            @Override
            public void startRequesting() {
                // Added to box 0 of the Boxes singleton. Each call builds a new dialog and
                // overwrites the field.
                loadingDialog = new LoadingDialog("正在提交设置数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "修改会议室设置成功");
                // Closing with Result.OK lets the opener tell a saved change apart from cancel or
                // back, which remove the piece without a result.
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                // On failure the dialog goes away but the piece stays open with the user's
                // choices, so the user can submit again.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("提交会议室设置数据失败：" + message);
                ToastUtil.showNormalToast(getContext(), "提交会议室设置数据失败：" + message);
            }
        });
    }

    private void initListener() {
        //取消
        tv_meetingroom_setting_cancel.setOnClickListener(v -> remove());
        //提交
        tv_meetingroom_setting_submit.setOnClickListener(v -> {
            // Compares the two labels in minutes and refuses a close time that is equal or
            // earlier. For example, open 09:00 (540) and close 09:00 (540) shows a toast and sends
            // nothing. Only the open and close pair is checked here.
            if (getMinutes(timeSelList.get(openTimeSelIdx).auditTimeName) >= getMinutes(timeSelList.get(closeTimeSelIdx).auditTimeName)) {
                ToastUtil.showNormalToast(getContext(), "关闭时间不能小于等于开始时间");
                return;
            }
            MeetingRoomSettingRequest request = new MeetingRoomSettingRequest();
            request.roomId = mMeetingRoomDto.roomId;
            // Each time goes back from its label to minutes through getMinutes, so 23:59 is sent
            // as 1439 even if the DTO held 0 or 1440.
            request.openTime = getMinutes(timeSelList.get(openTimeSelIdx).auditTimeName);
            request.closeTime = getMinutes(timeSelList.get(closeTimeSelIdx).auditTimeName);
            request.freeOpenTime = getMinutes(timeSelList.get(freeOpenTimeSelIdx).auditTimeName);
            request.freeCloseTime = getMinutes(timeSelList.get(freeCloseTimeSelIdx).auditTimeName);
            // Both the id and the display name go into the request, with ALL as the id for no
            // limit.
            request.auditTimeId = auditTimeEntityList.get(selectedAuditTimeIndex).auditTimeId;
            request.auditTimeName = auditTimeEntityList.get(selectedAuditTimeIndex).auditTimeName;
            // The switch state is sent as an int: 1 for on and 0 for off.
            request.roomVerify = switch_meetingroom_setting_verify.isChecked() ? 1 : 0;
            meetingRoomSettingUseCase.meetingRoomSetting(request);
        });
        //会议室开放时间
        ll_meetingroom_setting_opentime.setOnClickListener(v -> {
            // The current index and the list are passed to the picker. The callback stores the
            // picked index and copies its label, and nothing is sent until submit.
            CommonUtil.showOptionsPicker(getContext(), index -> {
                openTimeSelIdx = index;
                tv_meetingroom_setting_opentime.setText(timeSelList.get(index).auditTimeName);
            }, openTimeSelIdx, timeSelList, "选择开始时间");
        });
        //会议室关闭时间
        ll_meetingroom_setting_closetime.setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), index -> {
                closeTimeSelIdx = index;
                tv_meetingroom_setting_closetime.setText(timeSelList.get(index).auditTimeName);
            }, closeTimeSelIdx, timeSelList, "选择关闭时间");
        });
        //空闲时间
        ll_meetingroom_setting_freeopentime.setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), index -> {
                freeOpenTimeSelIdx = index;
                tv_meetingroom_setting_freeopentime.setText(timeSelList.get(index).auditTimeName);
            }, freeOpenTimeSelIdx, timeSelList, "选择空闲开放时间");
        });
        ll_meetingroom_setting_freeclosetime.setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), index -> {
                freeCloseTimeSelIdx = index;
                tv_meetingroom_setting_freeclosetime.setText(timeSelList.get(index).auditTimeName);
            }, freeCloseTimeSelIdx, timeSelList, "选择空闲关闭时间");
        });
        //单次可预订时间
        ll_meetingroom_setting_audittime.setOnClickListener(v -> {
            // Uses auditTimeEntityList instead of timeSelList, so this index points into the
            // 25-entry list, where no limit is at index 0.
            CommonUtil.showOptionsPicker(getContext(), index -> {
                selectedAuditTimeIndex = index;
                tv_meetingroom_setting_audittime.setText(auditTimeEntityList.get(index).auditTimeName);
            }, selectedAuditTimeIndex, auditTimeEntityList, "选择单次可预订时间");
        });
    }

    private int getMinutes(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return minute;
    }

    /**
     * Parses an HH:mm label through TimeUtil.stringToHHmm and returns hour*60 + minute from a
     * Calendar, so "09:30" gives 570 and "23:59" gives 1439.
     */
    private int getMinutes(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.stringToHHmm(date));
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return minute;
    }
}
