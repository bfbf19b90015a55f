/*
 * Runs the meeting room booking form. It either creates a booking for a room picked from an
 * availability list or changes an existing booking, depending on which constructor built the
 * piece. onCreateView binds the views. Then initData builds the half-hour time list, prefills the
 * form for the chosen mode, builds the choice dialogs and the member grid, and starts background
 * loads of departments and service items; only after that does initListener attach the handlers.
 * The chosen times live as indexes into timeSelList, and the chosen participants live in
 * select_member_data, which also feeds the host picker through hostUserList. makeReservation
 * checks the form and sends an add or update request; its output port shows a loading dialog and,
 * on success, removes the piece with Result.OK.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.select_common_dialog.SelectCommonDialog;
import com.belvovio.select_common_dialog.model.SelectCommonModel;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_area.piece.SelectAreaPiece;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto.MeetingServiceDto;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto.MeetingServiceDtos;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.gateway.HttpGetMeetingServiceListGateway;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor.GetMeetingServiceListOutputPort;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor.GetMeetingServiceListRequest;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor.GetMeetingServiceListUseCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_cycle.MeetingCycleType;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingReservationDetailsDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.ui.MeetingRoomEditDetailsPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.dto.MyReservationDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.AvailableMeetingRoomDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.model.TimeIntervalModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.type.TimeIntervalType;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.adapter.MeetingEditMemberAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.adapter.MeetingReservationEditTimeAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.HttpRequestReservationMeetingRoomGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.HttpUploadFileGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.UploadFileDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.RequestReservationMeetingRoomOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.RequestReservationMeetingRoomRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.RequestReservationMeetingRoomUseCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.UploadFileOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.UploadFileUseCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway.HttpGetBaseOrganizationGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.entity.AuditTimeEntity;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.LocalFilesSelectUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemStringEntity;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class MeetingReservationEditPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;
    private ImageView ivMeetingRoomReservationEditPiecePic;
    private TextView tvMeetingRoomReservationEditPieceTitle;
    private TextView tvMeetingRoomReservationEditPieceCapacity;
    private ImageView ivMeetingRoomReservationEditPieceVerify;
    private TextView tvMeetingRoomReservationEditPieceSeeDetails;
    private EditText etMeetingRoomReservationEditPieceTheme;
    private EditText etMeetingRoomReservationEditPieceContactPerson;
    private EditText etMeetingRoomReservationEditPiecePhone;
    private LinearLayout llMeetingRoomReservationEditPieceDepartment;
    private TextView tvMeetingRoomReservationEditPieceDepartment;
    private Switch switchMeetingRoomReservationEditPiecePeriodicMeeting;
    private LinearLayout llSwitchMeetingRoomReservationEditPieceDateRoot;
    private LinearLayout llSwitchMeetingRoomReservationEditPieceMeetingDate;
    private TextView tvMeetingRoomReservationEditPieceMeetingDate;
    private TextView tvMeetingRoomReservationEditPieceMeetingStartTime;
    private LinearLayout llMeetingRoomReservationEditPieceMeetingStartTime;
    private TextView tvMeetingRoomReservationEditPieceMeetingEndTime;
    private LinearLayout llMeetingRoomReservationEditPieceMeetingEndTime;
    private LinearLayout llSwitchMeetingRoomReservationEditPiecePeriodicMeetingSetting;
    private LinearLayout llMeetingRoomReservationEditPieceSelectCycleType;
    private TextView tvMeetingRoomReservationEditPieceSelectCycleType;
    private LinearLayout llMeetingRoomReservationEditPieceStartDateRoot;
    private LinearLayout llMeetingRoomReservationEditPieceStartDate;
    private TextView tvMeetingRoomReservationEditPieceStartDate;
    private LinearLayout llMeetingRoomReservationEditPieceEndDateRoot;
    private LinearLayout llMeetingRoomReservationEditPieceEndDate;
    private TextView tvMeetingRoomReservationEditPieceEndDate;
    private View viewMeetingRoomReservationEditPieceLastLine;
    private LinearLayout llMeetingRoomReservationEditPieceWeekRoot;
    private LinearLayout llMeetingRoomReservationEditPieceWeek;
    private TextView tvMeetingRoomReservationEditPieceWeek;
    private LinearLayout llMeetingRoomReservationEditPieceMonthRoot;
    private LinearLayout llMeetingRoomReservationEditPieceMonth;
    private TextView tvMeetingRoomReservationEditPieceMonth;
    private RecyclerView rvMeetingRoomReservationEditPieceParticipant;
    private Switch switchMeetingRoomReservationEditPieceOpenPublic;
    private LinearLayout llMeetingRoomReservationEditPieceUploadAttachment;
    private TextView tvMeetingRoomReservationEditPieceUploadAttachment;
    private EditText etMeetingRoomReservationEditPieceRemarks;
    private RecyclerView rvMeetingRoomReservationEditPieceTimeList;
    private TextView tvMeetingRoomReservationEditPieceOrderNow;
    private TextView tvMeetingRoomReservationEditPieceInitiator;
    private TextView tvMeetingRoomReservationEditPieceParticipantSelectAllNumber;
    private ImageView ivMeetingRoomReservationEditPieceParticipantClear;
    private CheckBox checkboxMeetingRoomReservationEditPieceNoticeEmail;
    private CheckBox checkboxMeetingRoomReservationEditPieceNoticeSms;
    private CheckBox checkboxMeetingRoomReservationEditPieceNoticeApp;
    private CheckBox checkboxMeetingRoomReservationEditPieceNoticeDingDing;
    private LinearLayout llMeetingRoomReservationEditPieceBottomSquareTime;
    private CheckBox checkboxMeetingRoomReservationEditPieceQrcode;
    private CheckBox checkbox_meeting_reservation_edit_piece_sign_enable;
    private LinearLayout llMeetingRoomReservationEditPieceAdvancedRoot;
    private LinearLayout llMeetingRoomReservationEditPieceAdvanced;
    private TextView tvMeetingRoomReservationEditPieceAdvanced;
    private LinearLayout ll_meeting_reservation_edit_service;
    private TextView tv_meeting_reservation_edit_service;
    private EditText et_meeting_reservation_edit_piece_beforeminute;
    private LinearLayout ll_meeting_reservation_edit_piece_hostuser;
    private TextView tv_meeting_reservation_edit_piece_hostuser;

    /**
     * Formats the periodic start and end dates into the labels shown on screen. makeReservation
     * reads those labels back from the text views and sends them as the request dates, so this
     * pattern also sets the date format the server receives.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    //开始和结束时间的选择
    private int startTimeSelIdx = -1;
    private int endTimeSelIdx = -1;
    /**
     * Picker entries are 48 half-hour marks from "00:00" to "23:30", plus a final "23:59", for 49
     * in all. Index 2h is h:00 and index 2h+1 is h:30. When editing, a stored time off this grid is
     * appended after them.
     */
    private List<AuditTimeEntity> timeSelList = new ArrayList<>();

    //选择周期dialog
    private AlertDialog selectCycleDialog;
    //周期类型选择，周、月、天
    private final String[] selec_cycle_items = {"周","月","日"};
    //选择周期位置
    private int selectCyclePosition = -1;

    //选择时间dialog
    private AlertDialog selectWeekDialog;
    //选择周
    private final String[] selec_week_items = {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
    //选择周位置
    private int selectWeekPosition = -1;

    //选择时间dialog
    private AlertDialog selectMonthDialog;
    //选择月
    private final String[] selec_month_items = new String[31];
    //选择月位置
    private int selectMonthPosition = -1;

    /**
     * Both date dialogs are built once in initData and only shown again by their rows; they are
     * never rebuilt, so their minimum date stays the moment of creation.
     */
    private DatePickerDialog startDatePickerDialog;
    private DatePickerDialog endDatePickerDialog;

    /**
     * Calendar fields of the last chosen start date, written by setSelectStartDate. The month is
     * zero-based as Calendar gives it, which is also the form the DatePickerDialog constructor
     * takes.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    /**
     * Same text as the start date label. makeReservation reads the text view, not this field, when
     * it builds the request.
     */
    private String selectStartDate;
    private int endYear;
    private int endMonth;
    private int endDay;
    private String selectEndDate;

    // 所有部门数据
    private int selectOrgId = -1;
    /**
     * Flat list of department nodes, replaced by a new list each time buildOrgTreeList runs. The
     * department picker reads this field when its row is tapped, so a tap before the department
     * request succeeds passes the initial empty list.
     */
    private List<TreeNode> orgTreeList = new ArrayList<>();

    //界面展示的参会人信息
    private List<SelectMemberModel> selectMemberModelList = new ArrayList<>();
    //已选择的参会人信息
    private LinkedHashMap<String, SelectMemberModel> select_member_data = new LinkedHashMap<>();
    //已选择参会人recycleview适配器
    private MeetingEditMemberAdapter meetingEditMemberAdapter;
    // 添加参会人弹框
    private MeetingSelectOrganizationPiece meetingSelectOrganizationPiece;

    //展示的预订信息数据项
    private List<TimeIntervalModel> timeIntervalModelList = new ArrayList<>();
    //预定会议室时间选择适配器
    private MeetingReservationEditTimeAdapter meetingReservationEditTimeAdapter;
    //上传会议附件
    private String fileName = "";
    /**
     * Name and address of the uploaded attachment, both empty until uploadFileOutputPort succeeds.
     * makeReservation sends the pair as it stands, so an empty pair means the request carries no
     * attachment.
     */
    private String fileUrl = "";

    /**
     * The three use cases below are each given the network executor and the UI executor along with
     * their output port. The output ports are field initializers, so they already exist when
     * initData passes them in.
     */
    private GetBaseOrganizationUseCase getBaseOrganizationUseCase;
    private RequestReservationMeetingRoomUseCase requestReservationMeetingRoomUseCase;
    private UploadFileUseCase uploadFileUseCase;
    private HttpGetBaseOrganizationGateway httpGetBaseOrganizationGateway;
    private HttpRequestReservationMeetingRoomGateway httpRequestReservationMeetingRoomGateway;

    /**
     * Shared by the upload and reservation output ports. Each startRequesting replaces it with a
     * new dialog, and each succeed or failed removes whatever dialog it holds at that moment.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set only by the new-booking constructor. When it is non-null the piece is in new-booking
     * mode; initData, initSelctTimeRecycleView, makeReservation, the details link and the success
     * toast all test it before falling back to the edit-mode details.
     */
    private AvailableMeetingRoomDto availableMeetingRoomDto;
    /**
     * Date whose label fills the meeting date row in new-booking mode. The edit constructor leaves
     * this default of the current moment, and initData later overwrites that label with the stored
     * start date.
     */
    private Date searchDate = new Date();
    //需要展开某个具体会议室的预定信息的时候，需要传这个MeetingReservationDetailsDto不为空
    private MeetingReservationDetailsDto meetingReservationDetailsDto;
    /**
     * Room data for edit mode, used for the picture, verify icon, capacity and the details page.
     * When it is null those parts stay at their layout defaults, and the details link does nothing
     * in edit mode.
     */
    private MyReservationDto.ListBean.HqMeetingRoomVoBean hqMeetingRoomVoBean;
    /**
     * Last date picked for a single meeting, used only to seed the date picker the next time it
     * opens. The submitted date comes from the meeting date text view.
     */
    private Date selectedDate;// 预定会议日期

    //所有新的服务项
    private List<SelectCommonModel> allMeetingServiceList = new ArrayList<>();
    //选中的服务项
    private List<SelectCommonModel> selectedMeetingServiceList = new ArrayList<>();
    /**
     * Loads the service items once from initData. Its output port fills allMeetingServiceList and,
     * in edit mode, preselects the services stored on the booking.
     */
    private GetMeetingServiceListUseCase getMeetingServiceListUseCase;

    //选择的会议主持人
    private int selectHostuserIndex = -1;
    /**
     * Host choices, one per selected participant, in the same order as select_member_data.
     * selectHostuserIndex points into this list; each participant change clears and rebuilds the
     * list and resets the index to -1, so a host must be picked again after any member change.
     */
    private List<OptionItemStringEntity> hostUserList = new ArrayList<>();

    /**
     * Edit mode: the form is filled from an existing booking, and initData locks the date, time
     * and cycle controls.
     */
    public MeetingReservationEditPiece(MeetingReservationDetailsDto meetingReservationDetailsDto, MyReservationDto.ListBean.HqMeetingRoomVoBean hqMeetingRoomVoBean) {
        this.meetingReservationDetailsDto = meetingReservationDetailsDto;
        this.hqMeetingRoomVoBean = hqMeetingRoomVoBean;
    }

    /**
     * New-booking mode for a room taken from the availability list; searchDate becomes the default
     * meeting date label.
     */
    public MeetingReservationEditPiece(AvailableMeetingRoomDto availableMeetingRoomDto, Date searchDate) {
        this.availableMeetingRoomDto = availableMeetingRoomDto;
        this.searchDate = searchDate;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.meeting_reservation_edit_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // The three steps must run in this order. initData reads views that initView bound, and
        // initListener attaches handlers to the dialogs and adapters that initData created.
        initView();

        initData();

        initListener();
    }

    /**
     * Looks up every view the other methods use. setSelectStartDate and setSelectEndDate return
     * early while their text views are still null, so nothing they show is kept if they run before
     * this.
     */
    private void initView() {

        // The top spacer is resized to the status bar height so the header sits below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        // The back arrow closes the piece through remove() with no Result argument, while the
        // success path passes Result.OK.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("会议室预订");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        ivMeetingRoomReservationEditPiecePic = findViewById(R.id.iv_meeting_reservation_edit_piece_pic);
        tvMeetingRoomReservationEditPieceTitle = findViewById(R.id.tv_meeting_reservation_edit_piece_title);
        tvMeetingRoomReservationEditPieceCapacity = findViewById(R.id.tv_meeting_reservation_edit_piece_capacity);
        ivMeetingRoomReservationEditPieceVerify = findViewById(R.id.iv_meeting_reservation_edit_piece_verify);
        tvMeetingRoomReservationEditPieceSeeDetails = findViewById(R.id.tv_meeting_reservation_edit_piece_see_details);
        etMeetingRoomReservationEditPieceTheme = findViewById(R.id.et_meeting_reservation_edit_piece_theme);
        etMeetingRoomReservationEditPieceContactPerson = findViewById(R.id.et_meeting_reservation_edit_piece_contact_person);
        etMeetingRoomReservationEditPiecePhone = findViewById(R.id.et_meeting_reservation_edit_piece_phone);
        llMeetingRoomReservationEditPieceDepartment = findViewById(R.id.ll_meeting_reservation_edit_piece_department);
        tvMeetingRoomReservationEditPieceDepartment = findViewById(R.id.tv_meeting_reservation_edit_piece_department);

        switchMeetingRoomReservationEditPiecePeriodicMeeting = findViewById(R.id.switch_meeting_reservation_edit_piece_periodic_meeting);
        llSwitchMeetingRoomReservationEditPieceDateRoot = findViewById(R.id.ll_meeting_reservation_edit_piece_meeting_date_root);
        llSwitchMeetingRoomReservationEditPieceMeetingDate = findViewById(R.id.ll_meeting_reservation_edit_piece_meeting_date);
        tvMeetingRoomReservationEditPieceMeetingDate = findViewById(R.id.tv_meeting_reservation_edit_piece_meeting_date);
        tvMeetingRoomReservationEditPieceMeetingStartTime = findViewById(R.id.tv_meeting_reservation_edit_piece_start_time);
        llMeetingRoomReservationEditPieceMeetingStartTime = findViewById(R.id.ll_meeting_reservation_edit_piece_start_time);
        tvMeetingRoomReservationEditPieceMeetingEndTime = findViewById(R.id.tv_meeting_reservation_edit_piece_end_time);
        llMeetingRoomReservationEditPieceMeetingEndTime = findViewById(R.id.ll_meeting_reservation_edit_piece_end_time);

        llSwitchMeetingRoomReservationEditPiecePeriodicMeetingSetting = findViewById(R.id.ll_switch_meeting_reservation_edit_piece_periodic_meeting_setting);
        llMeetingRoomReservationEditPieceSelectCycleType = findViewById(R.id.ll_meeting_reservation_edit_piece_select_cycle_type);
        tvMeetingRoomReservationEditPieceSelectCycleType = findViewById(R.id.tv_meeting_reservation_edit_piece_select_cycle_type);
        llMeetingRoomReservationEditPieceStartDateRoot = findViewById(R.id.ll_meeting_reservation_edit_piece_start_date_root);
        llMeetingRoomReservationEditPieceStartDate = findViewById(R.id.ll_meeting_reservation_edit_piece_start_date);
        tvMeetingRoomReservationEditPieceStartDate = findViewById(R.id.tv_meeting_reservation_edit_piece_start_date);
        llMeetingRoomReservationEditPieceEndDateRoot = findViewById(R.id.ll_meeting_reservation_edit_piece_end_date_root);
        llMeetingRoomReservationEditPieceEndDate = findViewById(R.id.ll_meeting_reservation_edit_piece_end_date);
        tvMeetingRoomReservationEditPieceEndDate = findViewById(R.id.tv_meeting_reservation_edit_piece_end_date);
        viewMeetingRoomReservationEditPieceLastLine = findViewById(R.id.view_meeting_reservation_edit_piece_last_line);
        llMeetingRoomReservationEditPieceWeekRoot = findViewById(R.id.ll_meeting_reservation_edit_piece_week_root);
        llMeetingRoomReservationEditPieceWeek = findViewById(R.id.ll_meeting_reservation_edit_piece_week);
        tvMeetingRoomReservationEditPieceWeek = findViewById(R.id.tv_meeting_reservation_edit_piece_week);
        llMeetingRoomReservationEditPieceMonthRoot = findViewById(R.id.ll_meeting_reservation_edit_piece_month_root);
        llMeetingRoomReservationEditPieceMonth = findViewById(R.id.ll_meeting_reservation_edit_piece_month);
        tvMeetingRoomReservationEditPieceMonth = findViewById(R.id.tv_meeting_reservation_edit_piece_month);

        rvMeetingRoomReservationEditPieceParticipant = findViewById(R.id.rv_meeting_reservation_edit_piece_participant);
        switchMeetingRoomReservationEditPieceOpenPublic = findViewById(R.id.switch_meeting_reservation_edit_piece_open_public);
        llMeetingRoomReservationEditPieceUploadAttachment = findViewById(R.id.ll_meeting_reservation_edit_piece_upload_attachment);
        tvMeetingRoomReservationEditPieceUploadAttachment = findViewById(R.id.tv_meeting_reservation_edit_piece_upload_attachment);
        etMeetingRoomReservationEditPieceRemarks = findViewById(R.id.et_meeting_reservation_edit_piece_remarks);

        rvMeetingRoomReservationEditPieceTimeList = findViewById(R.id.rv_meeting_reservation_edit_piece_time_list);
        tvMeetingRoomReservationEditPieceOrderNow = findViewById(R.id.tv_meeting_reservation_edit_piece_order_now);
        tvMeetingRoomReservationEditPieceInitiator = findViewById(R.id.tv_meeting_reservation_edit_piece_initiator);
        tvMeetingRoomReservationEditPieceParticipantSelectAllNumber = findViewById(R.id.tv_meeting_reservation_edit_piece_participant_select_all_number);
        ivMeetingRoomReservationEditPieceParticipantClear = findViewById(R.id.iv_meeting_reservation_edit_piece_participant_clear);
        checkboxMeetingRoomReservationEditPieceNoticeEmail = findViewById(R.id.checkbox_meeting_reservation_edit_piece_notice_email);
        checkboxMeetingRoomReservationEditPieceNoticeSms = findViewById(R.id.checkbox_meeting_reservation_edit_piece_notice_sms);
        checkboxMeetingRoomReservationEditPieceNoticeApp = findViewById(R.id.checkbox_meeting_reservation_edit_piece_notice_app);

        checkboxMeetingRoomReservationEditPieceNoticeDingDing = findViewById(R.id.checkbox_meeting_reservation_edit_piece_notice_dingding);
        llMeetingRoomReservationEditPieceBottomSquareTime = findViewById(R.id.ll_meeting_reservation_edit_piece_bottom_square_time);
        checkboxMeetingRoomReservationEditPieceQrcode = findViewById(R.id.checkbox_meeting_reservation_edit_piece_sign_qrcode);
        llMeetingRoomReservationEditPieceAdvancedRoot = findViewById(R.id.ll_meeting_reservation_edit_piece_advanced_root);
        llMeetingRoomReservationEditPieceAdvanced = findViewById(R.id.ll_meeting_reservation_edit_piece_advanced);
        tvMeetingRoomReservationEditPieceAdvanced = findViewById(R.id.tv_meeting_reservation_edit_piece_advanced);
        ll_meeting_reservation_edit_service = findViewById(R.id.ll_meeting_reservation_edit_service);
        tv_meeting_reservation_edit_service = findViewById(R.id.tv_meeting_reservation_edit_service);

        //会前多久签到
        et_meeting_reservation_edit_piece_beforeminute = findViewById(R.id.et_meeting_reservation_edit_piece_beforeminute);
        checkbox_meeting_reservation_edit_piece_sign_enable = findViewById(R.id.checkbox_meeting_reservation_edit_piece_sign_enable);
        ll_meeting_reservation_edit_piece_hostuser = findViewById(R.id.ll_meeting_reservation_edit_piece_hostuser);
        tv_meeting_reservation_edit_piece_hostuser = findViewById(R.id.tv_meeting_reservation_edit_piece_hostuser);

    }

    /**
     * Fills the time list and the form for the current mode, then builds the dialogs, adapters and
     * use cases. The time list must be complete before any index is looked up.
     * initSelectParticipants must run here because initListener uses its adapter directly.
     */
    private void initData() {

        for (int i = 0; i < 24; i++) {
            AuditTimeEntity obj = new AuditTimeEntity();
            obj.auditTimeName = String.format("%02d", i) + ":00";
            timeSelList.add(obj);

            obj = new AuditTimeEntity();
            obj.auditTimeName = String.format("%02d", i) + ":30";
            timeSelList.add(obj);
        }

        AuditTimeEntity obj = new AuditTimeEntity();
        obj.auditTimeName = "23:59";
        timeSelList.add(obj);

        //当前分钟小于30的时候，取当前小时和半个小时为默认开始结束时间
        //当前分钟大于等于30，取当前小时加1和下一个半个小时为默认开始结束时间
        String currTime;
        // The default time is the next half-hour mark after now. At 14:10 the minute is under 30,
        // giving "14:30" (index 29); at 14:45 it gives "15:00" (index 30). After 23:30 the hour
        // becomes 24, "24:00" matches no entry, and both indexes stay -1 until the user picks.
        if (Integer.parseInt(DateUtil.geTodaysDateByMinute()) < 30) {
            currTime = String.format("%02d", Integer.parseInt(DateUtil.geTodaysDateByHour())) + ":30";
        } else {
            currTime = String.format("%02d", (Integer.parseInt(DateUtil.geTodaysDateByHour()) + 1)) + ":00";
        }
        // Labels are unique at this point, so at most one entry matches and both indexes end on
        // it.
        for (int i = 0; i < timeSelList.size(); i++) {
            if (currTime.equals(timeSelList.get(i).auditTimeName)) {
                startTimeSelIdx = i;
                endTimeSelIdx = i;
            }
        }

        // 添加参会人弹框
        meetingSelectOrganizationPiece = new MeetingSelectOrganizationPiece("添加参会人",select_member_data,true);
        ivMeetingRoomReservationEditPiecePic.setImageResource(R.mipmap.ic_meeting_room_normal);
        // In edit mode this label is replaced below by the stored start date.
        tvMeetingRoomReservationEditPieceMeetingDate.setText(TimeUtil.dateFormat(searchDate, "yyyy-MM-dd"));
        // 发起人默认自己
        tvMeetingRoomReservationEditPieceInitiator.setText(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserName());

        // Both pickers start from the stored year, month and day fields and refuse dates before
        // the moment they were built. A pick calls onStartDateSetListener or onEndDateSetListener,
        // which update those fields and the labels.
        startDatePickerDialog = new DatePickerDialog(getContext(), onStartDateSetListener, startYear, startMonth, startDay);
        startDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()); //设置最小日期为当前
        startDatePickerDialog.setTitle(null);

        endDatePickerDialog = new DatePickerDialog(getContext(), onEndDateSetListener, endYear, endMonth, endDay);
        endDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()); //设置最小日期为当前
        endDatePickerDialog.setTitle(null);

        // New booking: the room header comes from the availability entry and both periodic dates
        // are set to today. Department, contact name and phone come from the logged-in user's
        // profile when it has one.
        if (availableMeetingRoomDto != null) {
            tvMeetingRoomReservationEditPieceTitle.setText("" + availableMeetingRoomDto.getRoomName());
            tvMeetingRoomReservationEditPieceCapacity.setText(availableMeetingRoomDto.getCapacityNum() + "人");

            if (availableMeetingRoomDto.isRoomVerify()) {
                ivMeetingRoomReservationEditPieceVerify.setVisibility(View.VISIBLE);
            } else {
                ivMeetingRoomReservationEditPieceVerify.setVisibility(View.GONE);
            }

            // Only the first room image is shown, loaded from its directory joined with its file
            // path. With no images the default picture set above stays.
            List<AvailableMeetingRoomDto.RoomImgListBean> roomImgList = availableMeetingRoomDto.getRoomImgList();
            if (roomImgList != null && roomImgList.size() > 0) {
                AvailableMeetingRoomDto.RoomImgListBean roomImgListBean = roomImgList.get(0);
                ImageLoader.load(ivMeetingRoomReservationEditPiecePic, roomImgListBean.getDirectory() + roomImgListBean.getImgUrl());
            }

            Date date = new Date();
            setSelectStartDate(date);
            setSelectEndDate(date);

            if (UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo() != null) {
                selectOrgId = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getOrgId();
                tvMeetingRoomReservationEditPieceDepartment.setText("" + UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getOrgName());
                etMeetingRoomReservationEditPieceContactPerson.setText("" + UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserName());
                etMeetingRoomReservationEditPiecePhone.setText("" + UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getMobile());
            }
        } else if (meetingReservationDetailsDto != null) {

            //修改会议信息的时候，会议周期，日期时间不能修改
            llMeetingRoomReservationEditPieceStartDate.setEnabled(false);
            // Locked rows are also grayed with textNormalColor as background. Disabled views do
            // not respond to taps, so the listeners set later in initListener do not fire for
            // these rows.
            llMeetingRoomReservationEditPieceStartDate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.textNormalColor));

            llMeetingRoomReservationEditPieceEndDate.setEnabled(false);
            llMeetingRoomReservationEditPieceEndDate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.textNormalColor));

            llMeetingRoomReservationEditPieceSelectCycleType.setEnabled(false);
            llMeetingRoomReservationEditPieceSelectCycleType.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.textNormalColor));

            llMeetingRoomReservationEditPieceWeek.setEnabled(false);
            llMeetingRoomReservationEditPieceWeek.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.textNormalColor));

            llMeetingRoomReservationEditPieceMonth.setEnabled(false);
            llMeetingRoomReservationEditPieceMonth.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.textNormalColor));

            // The periodic switch is locked too, so the checked state set below from the stored
            // cycle stays as it is.
            switchMeetingRoomReservationEditPiecePeriodicMeeting.setEnabled(false);

            llMeetingRoomReservationEditPieceMeetingStartTime.setEnabled(false);

            llMeetingRoomReservationEditPieceMeetingEndTime.setEnabled(false);

            llSwitchMeetingRoomReservationEditPieceMeetingDate.setEnabled(false);

            tvMeetingRoomReservationEditPieceTitle.setText("" + meetingReservationDetailsDto.getRoomName());
            if (hqMeetingRoomVoBean != null) {
                List<MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean> roomImgList = hqMeetingRoomVoBean.getRoomImgList();
                if (roomImgList != null && roomImgList.size() > 0) {
                    MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean roomImgListBean = roomImgList.get(0);
                    ImageLoader.load(ivMeetingRoomReservationEditPiecePic, roomImgListBean.getDirectory() + roomImgListBean.getImgUrl());
                }

                if (hqMeetingRoomVoBean.isRoomVerify()) {
                    ivMeetingRoomReservationEditPieceVerify.setVisibility(View.VISIBLE);
                } else {
                    ivMeetingRoomReservationEditPieceVerify.setVisibility(View.GONE);
                }

                tvMeetingRoomReservationEditPieceCapacity.setText(hqMeetingRoomVoBean.getCapacityNum() + "人");
            }
            etMeetingRoomReservationEditPieceTheme.setText("" + meetingReservationDetailsDto.getMeetingName());
            etMeetingRoomReservationEditPieceContactPerson.setText("" + meetingReservationDetailsDto.getContactUserName());
            etMeetingRoomReservationEditPiecePhone.setText(meetingReservationDetailsDto.getContactUserPhone());
            // The stored department id is kept, so an unchanged form sends the same useOrgId back.
            selectOrgId = meetingReservationDetailsDto.getUseOrgId();
            tvMeetingRoomReservationEditPieceDepartment.setText("" + meetingReservationDetailsDto.getUseOrgName());

            if (meetingReservationDetailsDto.getMeetingCycle() == 0) { //0非周期性会议，则是显示会议日期
                switchMeetingRoomReservationEditPiecePeriodicMeeting.setChecked(false);
                llSwitchMeetingRoomReservationEditPiecePeriodicMeetingSetting.setVisibility(View.GONE);
                llSwitchMeetingRoomReservationEditPieceDateRoot.setVisibility(View.VISIBLE);
                llMeetingRoomReservationEditPieceStartDateRoot.setVisibility(View.GONE);
                llMeetingRoomReservationEditPieceEndDateRoot.setVisibility(View.GONE);
            } else {
                // A periodic booking shows the date range rows instead of the single date row, and
                // the stored cycle kind decides whether the week row or the month row is visible.
                llMeetingRoomReservationEditPieceStartDateRoot.setVisibility(View.VISIBLE);
                llMeetingRoomReservationEditPieceEndDateRoot.setVisibility(View.VISIBLE);
                switchMeetingRoomReservationEditPiecePeriodicMeeting.setChecked(true);
                llSwitchMeetingRoomReservationEditPiecePeriodicMeetingSetting.setVisibility(View.VISIBLE);
                llSwitchMeetingRoomReservationEditPieceDateRoot.setVisibility(View.GONE);
                if (meetingReservationDetailsDto.getMeetingCycle() == MeetingCycleType.WEEK) { //按周的时候
                    llMeetingRoomReservationEditPieceWeekRoot.setVisibility(View.VISIBLE);
                    llMeetingRoomReservationEditPieceMonthRoot.setVisibility(View.GONE);
                    viewMeetingRoomReservationEditPieceLastLine.setVisibility(View.VISIBLE);

                    //需要判断不大于星期天这7个类型
                    int xingqiji = meetingReservationDetailsDto.getMeetingCycleType() - 1;
                    // Stored weekday values 1 to 7 map onto the seven labels starting from Monday:
                    // 3 gives index 2, the third label. Values of 0 or below, and any over 7, show
                    // the unknown label instead.
                    if (xingqiji >= 0) {
                        if (selec_week_items.length > xingqiji) {
                            tvMeetingRoomReservationEditPieceWeek.setText(selec_week_items[xingqiji]);
                        } else {
                            tvMeetingRoomReservationEditPieceWeek.setText("未知");
                        }
                    } else {
                        tvMeetingRoomReservationEditPieceWeek.setText("未知");
                    }

                } else if (meetingReservationDetailsDto.getMeetingCycle() == MeetingCycleType.MONTH) { //按月的时候
                    llMeetingRoomReservationEditPieceWeekRoot.setVisibility(View.GONE);
                    llMeetingRoomReservationEditPieceMonthRoot.setVisibility(View.VISIBLE);
                    viewMeetingRoomReservationEditPieceLastLine.setVisibility(View.VISIBLE);
                    // The stored day of month is shown with the day suffix, so 15 becomes "15日",
                    // the same form the month dialog produces.
                    tvMeetingRoomReservationEditPieceMonth.setText(meetingReservationDetailsDto.getMeetingCycleType() + "日");
                } else if (meetingReservationDetailsDto.getMeetingCycle() == MeetingCycleType.DAY) { //按天
                    // Daily cycles need neither a weekday nor a day of month, so both rows and the
                    // divider line under them are hidden.
                    llMeetingRoomReservationEditPieceWeekRoot.setVisibility(View.GONE);
                    llMeetingRoomReservationEditPieceMonthRoot.setVisibility(View.GONE);
                    viewMeetingRoomReservationEditPieceLastLine.setVisibility(View.GONE);
                }
            }


            // 通过这个时间戳生成这个格式的时间："2019-07-05"
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Stored dates are millisecond timestamps, formatted in the device's default time
            // zone. The start fills both the single-date row and the periodic start row, so
            // whichever layout is visible shows it.
            String startDate = format.format(new Date(meetingReservationDetailsDto.getStartDate()));
            String endDate = format.format(new Date(meetingReservationDetailsDto.getEndDate()));

            tvMeetingRoomReservationEditPieceMeetingDate.setText(startDate);
            tvMeetingRoomReservationEditPieceStartDate.setText(startDate);
            tvMeetingRoomReservationEditPieceEndDate.setText(endDate);

            // Stored start and end times are minutes of the day. They are turned into "HH:mm" and
            // matched against the picker labels. A time off the half-hour grid, other than 23:59,
            // matches nothing and is appended to the list as its own entry.
            startTimeSelIdx = -1;
            endTimeSelIdx = -1;
            for (int i = 0; i < timeSelList.size(); i++) {
                AuditTimeEntity timeEntity = timeSelList.get(i);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

                if (timeEntity.auditTimeName.equals(simpleDateFormat.format(TimeUtil.minutesToDate(meetingReservationDetailsDto.getStartTime())))) {
                    startTimeSelIdx = i;
                }

                if (timeEntity.auditTimeName.equals(simpleDateFormat.format(TimeUtil.minutesToDate(meetingReservationDetailsDto.getEndTime())))) {
                    endTimeSelIdx = i;
                }
            }

            SimpleDateFormat hhmmFormat = new SimpleDateFormat("HH:mm");
            // Any time not matched above is appended by addTimeSel. If both start and end are off
            // the grid, each gets its own entry: the start lands at index 49 and the end at 50,
            // even when the two labels are equal.
            if (startTimeSelIdx == -1) {
                startTimeSelIdx = addTimeSel(hhmmFormat.format(TimeUtil.minutesToDate(meetingReservationDetailsDto.getStartTime())));
            }
            if (endTimeSelIdx == -1) {
                endTimeSelIdx = addTimeSel(hhmmFormat.format(TimeUtil.minutesToDate(meetingReservationDetailsDto.getEndTime())));
            }

            // Both indexes are valid here because every -1 was replaced just above.
            tvMeetingRoomReservationEditPieceMeetingStartTime.setText(timeSelList.get(startTimeSelIdx).auditTimeName);
            tvMeetingRoomReservationEditPieceMeetingEndTime.setText(timeSelList.get(endTimeSelIdx).auditTimeName);

            tvMeetingRoomReservationEditPieceInitiator.setText("" + meetingReservationDetailsDto.getReserveUserName());

            switchMeetingRoomReservationEditPieceOpenPublic.setChecked(meetingReservationDetailsDto.isMeetingPublic());

            // The stored notice type has the "#"-joined shape that makeReservation builds, so each
            // channel is found by substring. For example, "mail##app#" checks the email and app
            // boxes and leaves the others as they are.
            String noticeType = meetingReservationDetailsDto.getNoticeType();
            if (noticeType.contains("mail")) {
                checkboxMeetingRoomReservationEditPieceNoticeEmail.setChecked(true);
            }
            if (noticeType.contains("message")) {
                checkboxMeetingRoomReservationEditPieceNoticeSms.setChecked(true);
            }
            if (noticeType.contains("app")) {
                checkboxMeetingRoomReservationEditPieceNoticeApp.setChecked(true);
            }
            if (noticeType.contains("dingding")) {
                checkboxMeetingRoomReservationEditPieceNoticeDingDing.setChecked(true);
            }

            // QR sign-in and sign-in enabling are restored from the stored flags and stay
            // editable.
            checkboxMeetingRoomReservationEditPieceQrcode.setChecked(meetingReservationDetailsDto.isQrCodeFlag());
            checkbox_meeting_reservation_edit_piece_sign_enable.setChecked(meetingReservationDetailsDto.isSignEnable());
            etMeetingRoomReservationEditPieceRemarks.setText("" + meetingReservationDetailsDto.getMeetingRemark());
            // An existing attachment shows its file name and drops the row's upload-style
            // background, matching what a fresh upload does in uploadFileOutputPort.
            if (!TextUtils.isEmpty(meetingReservationDetailsDto.getMeetingFileUrl())) {
                tvMeetingRoomReservationEditPieceUploadAttachment.setText("" + meetingReservationDetailsDto.getMeetingFileName());
                llMeetingRoomReservationEditPieceUploadAttachment.setBackground(null);
            }

            // count tracks the position in hostUserList, which grows only for non-null users. When
            // the stored host id matches a user, selectHostuserIndex is that user's index in the
            // host picker.
            int count = 0;
            if (meetingReservationDetailsDto.getUserList() != null && meetingReservationDetailsDto.getUserList().size() > 0) {
                tvMeetingRoomReservationEditPieceParticipantSelectAllNumber.setText("参会人（" + meetingReservationDetailsDto.getUserList().size() + "）");
                select_member_data.clear();
                hostUserList.clear();
                for (MeetingReservationDetailsDto.UserListBean userListBeans : meetingReservationDetailsDto.getUserList()) {
                    if (userListBeans != null) {
                        SelectMemberModel selectMemberModel = new SelectMemberModel();
                        selectMemberModel.setUserId(userListBeans.getUserId() + "");
                        selectMemberModel.setUserName(userListBeans.getUserName() + "");
                        // The grid and the member map get separate model objects for the same
                        // user. After a refresh the grid holds the map's own objects instead.
                        selectMemberModelList.add(selectMemberModel);

                        SelectMemberModel selectMemberModel2 = new SelectMemberModel();
                        selectMemberModel2.setUserId(userListBeans.getUserId() + "");
                        selectMemberModel2.setUserName(userListBeans.getUserName() + "");
                        // Keyed by user id: a repeated id keeps a single map entry but still adds
                        // its own grid item and host option.
                        select_member_data.put(userListBeans.getUserId(), selectMemberModel2);

                        if (!TextUtils.isEmpty(meetingReservationDetailsDto.getHostUserId())) {
                            if (meetingReservationDetailsDto.getHostUserId().equals(userListBeans.getUserId())) {
                                selectHostuserIndex = count;
                                tv_meeting_reservation_edit_piece_hostuser.setText(userListBeans.getUserName());
                            }
                        }

                        hostUserList.add(new OptionItemStringEntity(userListBeans.getUserId(), userListBeans.getUserName()));
                        count++;
                    }
                }
            }
            // The sign-in lead time is shown and locked in edit mode; makeReservation still reads
            // the value back from this field.
            et_meeting_reservation_edit_piece_beforeminute.setText(""+meetingReservationDetailsDto.getSignTimeLength());
            et_meeting_reservation_edit_piece_beforeminute.setEnabled(false);
        }

        // Every grid ends with one item of type 1, the add button. The item click handler opens
        // the member picker for it, and refreshParticipantsList appends a new one after each
        // rebuild.
        SelectMemberModel selectMemberModel = new SelectMemberModel();
        selectMemberModel.setUserId("");
        selectMemberModel.setUserName("");
        selectMemberModel.setUserPhone("");
        selectMemberModel.setItemType(1);
        selectMemberModelList.add(selectMemberModel);

        // Dialogs and the member grid are built after the mode-specific filling above, so the grid
        // adapter starts with the members plus the add item.
        initSelectCycleDialog();
        initSelectWeekDialog();
        initSelectMonthDialog();
        initSelectParticipants();
        initOrganizationDialog();

        initSelctTimeRecycleView();

        // Built here but used only by makeReservation, which sends either the add or the update
        // request through it.
        httpRequestReservationMeetingRoomGateway = new HttpRequestReservationMeetingRoomGateway(HttpTools.getInstance().getHttpTool());
        requestReservationMeetingRoomUseCase = new RequestReservationMeetingRoomUseCase(httpRequestReservationMeetingRoomGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), requestReservationMeetingRoomOutputPort);

        // Upload results arrive in uploadFileOutputPort, which stores fileName and fileUrl for the
        // request.
        HttpUploadFileGateway httpUploadFileGateway = new HttpUploadFileGateway(HttpTools.getInstance().getHttpTool());
        uploadFileUseCase = new UploadFileUseCase(httpUploadFileGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor() ,uploadFileOutputPort);

        // The service list is fetched once. Its callback adds every item to allMeetingServiceList
        // and, in edit mode, preselects those whose id matches a service stored on the booking.
        getMeetingServiceListUseCase = new GetMeetingServiceListUseCase(new HttpGetMeetingServiceListGateway(), new GetMeetingServiceListOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(MeetingServiceDtos data) {
                // An empty result leaves the service label as the layout has it, and in edit mode
                // no stored service is shown.
                if(data != null && data.list.size() > 0){

                    for (MeetingServiceDto meetingServiceDto : data.list) {
                        allMeetingServiceList.add(new SelectCommonModel(meetingServiceDto.serviceItemName, meetingServiceDto.serviceItemId));
                    }

                    if(meetingReservationDetailsDto != null){
                        selectedMeetingServiceList.clear();
                        // The nested match keeps only stored services that exist in the fetched
                        // list, in stored order; a stored service missing from that list is
                        // dropped from the selection.
                        for (MeetingServiceDto meetingServiceDto : meetingReservationDetailsDto.getServiceItemVoList()) {
                            for (SelectCommonModel selectCommonModel : allMeetingServiceList) {
                                if(meetingServiceDto.serviceItemId == selectCommonModel.getValue()){
                                    selectedMeetingServiceList.add(new SelectCommonModel(meetingServiceDto.serviceItemName, meetingServiceDto.serviceItemId));
                                }
                            }
                        }

                        // Names are joined with a trailing comma that is then cut off: "A,B,"
                        // becomes "A,B". An empty selection gives an empty label.
                        String names = "";
                        for (SelectCommonModel selectCommonModel : selectedMeetingServiceList) {
                            names = names + selectCommonModel.getName() +",";
                        }

                        if(!TextUtils.isEmpty(names)){
                            names = names.substring(0, names.length() - 1);
                        }
                        tv_meeting_reservation_edit_service.setText(names);
                    }
                }
            }

            @Override
            public void failed(String error) {

            }
        });
        // Failures are ignored by the output port, which leaves the service picker with an empty
        // list.
        getMeetingServiceListUseCase.getMeetingServiceList(new GetMeetingServiceListRequest());
    }

    /**
     * Single-choice dialog for the cycle kind. selectCyclePosition is set on each tap and read by
     * the confirm button; while it is -1, confirm changes nothing.
     */
    private void initSelectCycleDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("请选择周期");
        builder.setSingleChoiceItems(selec_cycle_items, 0, (dialog, which) -> {
            selectCyclePosition = which;
        });
        builder.setPositiveButton("确定", (dialogInterface, i) -> {

            if (selectCyclePosition != -1) {
                String selectCycleString = selec_cycle_items[selectCyclePosition];
                tvMeetingRoomReservationEditPieceSelectCycleType.setText(selec_cycle_items[selectCyclePosition]);

                // Weekly shows the weekday row and monthly the day-of-month row, both with the
                // divider under them. Daily hides both rows and the divider.
                if ("周".equals(selectCycleString)) {
                    llMeetingRoomReservationEditPieceWeekRoot.setVisibility(View.VISIBLE);
                    llMeetingRoomReservationEditPieceMonthRoot.setVisibility(View.GONE);
                    viewMeetingRoomReservationEditPieceLastLine.setVisibility(View.VISIBLE);
                } else if ("月".equals(selectCycleString)) {
                    llMeetingRoomReservationEditPieceWeekRoot.setVisibility(View.GONE);
                    llMeetingRoomReservationEditPieceMonthRoot.setVisibility(View.VISIBLE);
                    viewMeetingRoomReservationEditPieceLastLine.setVisibility(View.VISIBLE);
                } else if ("日".equals(selectCycleString)) {
                    llMeetingRoomReservationEditPieceWeekRoot.setVisibility(View.GONE);
                    llMeetingRoomReservationEditPieceMonthRoot.setVisibility(View.GONE);
                    viewMeetingRoomReservationEditPieceLastLine.setVisibility(View.GONE);
                }
            }
        });

        // Cancel only dismisses the dialog; the cycle label and the row visibility stay as they
        // were.
        builder.setNegativeButton("取消", (dialog, which) -> {
            if (selectCycleDialog != null && selectCycleDialog.isShowing()) {
                selectCycleDialog.dismiss();
            }

        });
        selectCycleDialog = builder.create();
    }

    /**
     * Same pattern as the cycle dialog, for the weekday. The confirmed label is what
     * makeReservation sends as meetingCycleType for weekly cycles.
     */
    private void initSelectWeekDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("请选择星期");
        builder.setSingleChoiceItems(selec_week_items, 0, (dialog, which) -> {
            selectWeekPosition = which;
        });
        builder.setPositiveButton("确定", (dialogInterface, i) -> {

            if (selectWeekPosition != -1) {
                tvMeetingRoomReservationEditPieceWeek.setText(selec_week_items[selectWeekPosition]);
            }
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            if (selectWeekDialog != null && selectWeekDialog.isShowing()) {
                selectWeekDialog.dismiss();
            }

        });
        selectWeekDialog = builder.create();
    }


    /**
     * Fills the 31 day labels before the builder reads the array: index 0 gives "1日" and index 30
     * gives "31日". The confirmed label is sent as meetingCycleType for any cycle that is not
     * weekly.
     */
    private void initSelectMonthDialog() {

        for (int i = 0; i < 31; i++) {
            selec_month_items[i] = (i + 1) + "日";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("会议日");
        builder.setSingleChoiceItems(selec_month_items, 0, (dialog, which) -> {
            selectMonthPosition = which;
        });
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            if (selectMonthPosition != -1) {
                tvMeetingRoomReservationEditPieceMonth.setText(selec_month_items[selectMonthPosition]);
            }
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            if (selectMonthDialog != null && selectMonthDialog.isShowing()) {
                selectMonthDialog.dismiss();
            }

        });
        selectMonthDialog = builder.create();
    }

    /**
     * Five-column grid whose adapter is given selectMemberModelList. refreshParticipantsList
     * rebuilds that list in place and then calls notifyDataSetChanged.
     */
    private void initSelectParticipants() {
        rvMeetingRoomReservationEditPieceParticipant.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvMeetingRoomReservationEditPieceParticipant.setHasFixedSize(true);
        meetingEditMemberAdapter = new MeetingEditMemberAdapter(selectMemberModelList);
        rvMeetingRoomReservationEditPieceParticipant.setAdapter(meetingEditMemberAdapter);

    }

    // 初始化部门列表
    private void initOrganizationDialog() {
        // 获取所有部门数据
        httpGetBaseOrganizationGateway = new HttpGetBaseOrganizationGateway();
        // Starts the department request at once. The result reaches getBaseOrganizationOutputPort,
        // which builds orgTreeList and hands it to the member picker.
        getBaseOrganizationUseCase = new GetBaseOrganizationUseCase(httpGetBaseOrganizationGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), getBaseOrganizationOutputPort);
        getBaseOrganizationUseCase.getBaseOrganizationAllList();
    }

    //获取48个时间间隔数据，比较是否有冲突
    private void initSelctTimeRecycleView() {
        // Horizontal bar of 48 half-hour slots. Both modes collect each booked period as a start
        // and end minute pair, build the slots with initFortyEightTime, mark booked slots with
        // comparisonList and copy the result into timeIntervalModelList, the list the adapter was
        // given.
        rvMeetingRoomReservationEditPieceTimeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvMeetingRoomReservationEditPieceTimeList.setHasFixedSize(true);
        meetingReservationEditTimeAdapter = new MeetingReservationEditTimeAdapter(timeIntervalModelList);
        rvMeetingRoomReservationEditPieceTimeList.setAdapter(meetingReservationEditTimeAdapter);

        if (availableMeetingRoomDto != null) {
            AvailableMeetingRoomDto.RecordDetailVoBean recordDetailVo = availableMeetingRoomDto.getRecordDetailVo();
            // Raw list of two-item [startMinute, endMinute] lists; comparisonList casts each item
            // back to List and each value back to int.
            List occupy_time_interval_list = new ArrayList();// 被占用的时间段
            if (recordDetailVo != null) {
                List<AvailableMeetingRoomDto.RecordDetailVoBean.RecordDetailVoListBean> recordDetailVoList = recordDetailVo.getRecordDetailVoList();
                if (recordDetailVoList != null && recordDetailVoList.size() > 0) {
                    for (AvailableMeetingRoomDto.RecordDetailVoBean.RecordDetailVoListBean bean : recordDetailVoList) {
                        int startTime = bean.getStartTime();
                        int endTime = bean.getEndTime();

                        List item = new ArrayList();
                        item.add(startTime);
                        item.add(endTime);
                        occupy_time_interval_list.add(item);
                    }
                }
            }

            List collectionList = initFortyEightTime();
            List<TimeIntervalModel> data = (List<TimeIntervalModel>) collectionList.get(0);
            int scrollPosition = (int) collectionList.get(1);

            // Booked slots become OCCUPY whether they were expired or idle, so a booked period
            // stays visible even when it is already past.
            comparisonList(occupy_time_interval_list, data);

            if (timeIntervalModelList != null) {
                timeIntervalModelList.clear();
                timeIntervalModelList.addAll(data);
            }

            if (meetingReservationEditTimeAdapter != null) {
                meetingReservationEditTimeAdapter.notifyDataSetChanged();
            }

            // initFortyEightTime returns one less than the first slot not yet past. At 10:10 the
            // first open slot is 21, so slot 20 is scrolled into view. A value of 39 or more, or
            // -2 when every slot is past after 23:30, scrolls to the last slot instead.
            if (scrollPosition > -1 && scrollPosition < 39) {
                rvMeetingRoomReservationEditPieceTimeList.scrollToPosition(scrollPosition);
            } else {
                rvMeetingRoomReservationEditPieceTimeList.scrollToPosition(data.size() - 1);
            }

        } else if (meetingReservationDetailsDto != null) {

            List occupy_time_interval_list = new ArrayList();// 被占用的时间段
            // Edit mode takes the booked periods from the details record instead of the
            // availability entry; the steps that follow match the branch above.
            List<MeetingReservationDetailsDto.RecordDetailListBean> recordDetailList = meetingReservationDetailsDto.getRecordDetailList();
            if (recordDetailList != null && recordDetailList.size() > 0) {
                for (MeetingReservationDetailsDto.RecordDetailListBean bean : recordDetailList) {
                    int startTime = bean.getStartTime();
                    int endTime = bean.getEndTime();

                    List item = new ArrayList();
                    item.add(startTime);
                    item.add(endTime);
                    occupy_time_interval_list.add(item);
                }
            }

            List collectionList = initFortyEightTime();
            List<TimeIntervalModel> data = (List<TimeIntervalModel>) collectionList.get(0);
            int scrollPosition = (int) collectionList.get(1);

            comparisonList(occupy_time_interval_list, data);

            if (timeIntervalModelList != null) {
                timeIntervalModelList.clear();
                timeIntervalModelList.addAll(data);
            }

            if (meetingReservationEditTimeAdapter != null) {
                meetingReservationEditTimeAdapter.notifyDataSetChanged();
            }

            if (scrollPosition > -1 && scrollPosition < 39) {
                rvMeetingRoomReservationEditPieceTimeList.scrollToPosition(scrollPosition);
            } else {
                rvMeetingRoomReservationEditPieceTimeList.scrollToPosition(data.size() - 1);
            }

        }
    }

    /**
     * Attaches every handler. It runs after initData, so the dialogs, adapters and use cases it
     * calls already exist, and checked states set during initData do not trigger the switch
     * listener.
     */
    private void initListener() {

        //开始日期
        llMeetingRoomReservationEditPieceStartDate.setOnClickListener(v -> {
            // Shows the dialog built in initData unless it is already showing; the pick is handled
            // by onStartDateSetListener.
            if (startDatePickerDialog != null && !startDatePickerDialog.isShowing()) {
                startDatePickerDialog.show();
            }
        });

        // 结束日期
        llMeetingRoomReservationEditPieceEndDate.setOnClickListener(v -> {
            if (endDatePickerDialog != null && !endDatePickerDialog.isShowing()) {
                endDatePickerDialog.show();
            }
        });

        llMeetingRoomReservationEditPieceSelectCycleType.setOnClickListener(v -> {
            if (selectCycleDialog != null && !selectCycleDialog.isShowing()) {
                selectCycleDialog.show();
            }
        });

        llMeetingRoomReservationEditPieceWeek.setOnClickListener(v -> {
            if (selectWeekDialog != null && !selectWeekDialog.isShowing()) {
                selectWeekDialog.show();
            }
        });

        llMeetingRoomReservationEditPieceMonth.setOnClickListener(v -> {
            if (selectMonthDialog != null && !selectMonthDialog.isShowing()) {
                selectMonthDialog.show();
            }
        });

        // 会议日期
        llSwitchMeetingRoomReservationEditPieceMeetingDate.setOnClickListener(v -> {
            // Opens a date-only picker limited to now through one year ahead, starting at the last
            // pick or today. The chosen date replaces the label that makeReservation submits for a
            // single meeting.
            showDatePicker(new DataSelectListener() {
                @Override
                public void onSelect(Date date) {
                    selectedDate = date;
                    tvMeetingRoomReservationEditPieceMeetingDate.setText(TimeUtil.dateFormat(date, "yyyy-MM-dd"));
                }
            },
                    "选择会议日期",
                    selectedDate == null ? new Date() : selectedDate);
        });

        // 是否为周期会议
        switchMeetingRoomReservationEditPiecePeriodicMeeting.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only visibility changes here. makeReservation reads isChecked() to choose between
            // the single date and the periodic range, and hidden rows keep their values.
            if (isChecked) {
                llSwitchMeetingRoomReservationEditPiecePeriodicMeetingSetting.setVisibility(View.VISIBLE);
                llSwitchMeetingRoomReservationEditPieceDateRoot.setVisibility(View.GONE);
                llMeetingRoomReservationEditPieceStartDateRoot.setVisibility(View.VISIBLE);
                llMeetingRoomReservationEditPieceEndDateRoot.setVisibility(View.VISIBLE);
            } else {
                llSwitchMeetingRoomReservationEditPiecePeriodicMeetingSetting.setVisibility(View.GONE);
                llSwitchMeetingRoomReservationEditPieceDateRoot.setVisibility(View.VISIBLE);
                llMeetingRoomReservationEditPieceStartDateRoot.setVisibility(View.GONE);
                llMeetingRoomReservationEditPieceEndDateRoot.setVisibility(View.GONE);
            }
        });

        // 部门
        llMeetingRoomReservationEditPieceDepartment.setOnClickListener(v -> {
            // Opens the department tree with orgTreeList as it is at tap time. On OK, the first
            // selected node supplies both the label and selectOrgId, read from its
            // BaseOrganizationDto.
            Boxes.getInstance().getBox(0).add(new SelectAreaPiece("选择使用部门", orgTreeList, false, 0), (result, piece) -> {
                if (result == Result.OK) {
                    List<TreeNode> sel = ((SelectAreaPiece) piece).getSelectedDatas();
                    tvMeetingRoomReservationEditPieceDepartment.setText(sel.get(0).getName());
                    selectOrgId = ((BaseOrganizationDto) sel.get(0).getBean()).getOrgId();
                }
            });
        });

        //选择开始时间
        llMeetingRoomReservationEditPieceMeetingStartTime.setOnClickListener(v -> {
            // Picker over timeSelList starting at the current start index. The picked index is
            // stored and its label shown before the end is checked against it.
            CommonUtil.showOptionsPicker(getContext(), index -> {
                        startTimeSelIdx = index;
                        tvMeetingRoomReservationEditPieceMeetingStartTime.setText(timeSelList.get(index).auditTimeName);
                        // An end not chosen yet (-1, as after 23:30) stays for the user to choose.
                        if (endTimeSelIdx == -1) {
                            return;
                        }

                        //结束时间需要大于开始时间
                        int endMinute = TimeUtil.hhmmToMinute(timeSelList.get(endTimeSelIdx).auditTimeName);
                        int startMinute = TimeUtil.hhmmToMinute(timeSelList.get(startTimeSelIdx).auditTimeName);
                        // If the new start is later than the end, the end moves to the start.
                        // The resulting equal times are still refused at submit.
                        if (endMinute < startMinute) {
                            endTimeSelIdx = startTimeSelIdx;
                            tvMeetingRoomReservationEditPieceMeetingEndTime.setText(timeSelList.get(endTimeSelIdx).auditTimeName);
                        }
                    }
                    , startTimeSelIdx, timeSelList, "选择开始时间"
            );
        });

        //选择结束时间
        llMeetingRoomReservationEditPieceMeetingEndTime.setOnClickListener(v -> {
            // The end picker has no check of its own. A start later than or equal to the end is
            // refused when submitting.
            CommonUtil.showOptionsPicker(getContext(), index -> {
                        endTimeSelIdx = index;
                        tvMeetingRoomReservationEditPieceMeetingEndTime.setText(timeSelList.get(index).auditTimeName);
                    }
                    , endTimeSelIdx, timeSelList, "选择结束时间"
            );
        });

        llMeetingRoomReservationEditPieceAdvancedRoot.setOnClickListener(v -> {
            // Toggles the advanced section and swaps the arrow. setCompoundDrawables draws with
            // the drawable's own bounds, so the bounds are set to its minimum size first.
            if (llMeetingRoomReservationEditPieceAdvanced.getVisibility() == View.GONE) {
                tvMeetingRoomReservationEditPieceAdvanced.setText("收起");
                Drawable icDownLoad = getContext().getResources().getDrawable(R.mipmap.ic_gray_up_arrow);
                icDownLoad.setBounds(0, 0, icDownLoad.getMinimumWidth(), icDownLoad.getMinimumHeight());
                tvMeetingRoomReservationEditPieceAdvanced.setCompoundDrawables(null, null, icDownLoad, null);
                llMeetingRoomReservationEditPieceAdvanced.setVisibility(View.VISIBLE);
            } else {
                tvMeetingRoomReservationEditPieceAdvanced.setText("展开");
                Drawable icDownLoad = getContext().getResources().getDrawable(R.mipmap.ic_gray_down_arrow);
                icDownLoad.setBounds(0, 0, icDownLoad.getMinimumWidth(), icDownLoad.getMinimumHeight());
                tvMeetingRoomReservationEditPieceAdvanced.setCompoundDrawables(null, null, icDownLoad, null);
                llMeetingRoomReservationEditPieceAdvanced.setVisibility(View.GONE);
            }
        });

        // 参会人清除
        ivMeetingRoomReservationEditPieceParticipantClear.setOnClickListener(v -> {
            // Flips the adapter between normal and delete mode. In delete mode a tap on a member
            // removes it; in normal mode a member tap does nothing.
            if (meetingEditMemberAdapter != null && selectMemberModelList.size() > 0) {
                meetingEditMemberAdapter.setShowCancleBtn(!meetingEditMemberAdapter.isShowCancleBtn());
                meetingEditMemberAdapter.notifyDataSetChanged();
            }
        });

        // 参会人item点击
        meetingEditMemberAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Type 0 items are members and type 1 is the trailing add button; member taps act only
            // in delete mode.
            if(meetingEditMemberAdapter != null && selectMemberModelList != null && selectMemberModelList.size() > position){
                SelectMemberModel selectMemberModel = selectMemberModelList.get(position);
                if(selectMemberModel != null){
                    //数据项
                    if (selectMemberModel.getItemType() == 0) {
                        //删除操作
                        if (meetingEditMemberAdapter.isShowCancleBtn()) {
                            String userId = selectMemberModel.getUserId();
                            if (!TextUtils.isEmpty(userId)) {
                                if(select_member_data != null){
                                    // Removing a member rebuilds hostUserList from the remaining
                                    // map entries and clears the host choice, since the old index
                                    // could now point at a different person. The host label is
                                    // cleared through the UI executor.
                                    select_member_data.remove(userId);

                                    hostUserList.clear();
                                    selectHostuserIndex = -1;
                                    ExecutorProvider.getInstance().uiExecutor().execute(() -> tv_meeting_reservation_edit_piece_hostuser.setText(""));
                                    for (SelectMemberModel model : select_member_data.values()) {
                                        hostUserList.add(new OptionItemStringEntity(model.getUserId(), model.getUserName()));
                                    }
                                }
                            }
                            // The grid entry is removed through the adapter, and the heading count
                            // is taken from the map size, so the trailing add item is never
                            // counted.
                            meetingEditMemberAdapter.remove(selectMemberModel);
                            tvMeetingRoomReservationEditPieceParticipantSelectAllNumber.setText("参会人（" + select_member_data.size() + "）");
                        }
                    } else if (selectMemberModel.getItemType() == 1) {
                        //添加参与人
                        if (meetingSelectOrganizationPiece != null) {
                            // Pushes the member picker created in initData, which was given
                            // select_member_data. On OK, the grid and host list are rebuilt from
                            // that map; in edit mode the picker's chosen list is first set to an
                            // empty list.
                            Boxes.getInstance().getBox(0).add(meetingSelectOrganizationPiece, (result1, piece1) -> {
                                if (result1 != null && result1 == Result.OK&& piece1 != null) {
                                    if(meetingReservationDetailsDto != null){
                                        meetingSelectOrganizationPiece.setChosenMemberData(new ArrayList<>());
                                    }
                                    refreshParticipantsList();
                                }
                            });
                        }
                    }
                }
            }

        });

        // 立即预定
        tvMeetingRoomReservationEditPieceOrderNow.setOnClickListener(v -> {

            Logs.get().i("开始会议室预订");
            // All checks and the choice between add and update happen in makeReservation.
            makeReservation();
        });

        // 查看详情
        tvMeetingRoomReservationEditPieceSeeDetails.setOnClickListener(v -> {
            // The details page gets the availability entry in new-booking mode, or the room data
            // in edit mode. With neither, the tap does nothing.
            if (availableMeetingRoomDto != null) {
                Boxes.getInstance().getBox(0).add(new MeetingRoomEditDetailsPiece(availableMeetingRoomDto));
            } else if (meetingReservationDetailsDto != null && hqMeetingRoomVoBean != null) {
                Boxes.getInstance().getBox(0).add(new MeetingRoomEditDetailsPiece(hqMeetingRoomVoBean));
            }

        });

        // 上传文件
        llMeetingRoomReservationEditPieceUploadAttachment.setOnClickListener(v -> {
            LocalFilesSelectUtil.getInstance().selectLocalFile(false);
        });

        // The file callback is registered on the shared LocalFilesSelectUtil instance. Only the
        // first selected file is used, and it must exist on disk.
        LocalFilesSelectUtil.getInstance().setOnSelectFileListener(list_file_paths -> {
            if (list_file_paths != null && list_file_paths.size() > 0) {
                LocalFilesSelectUtil.SelectFileBean selectFileBean = list_file_paths.get(0);
                if (selectFileBean != null) {
                    String path = selectFileBean.getPath();
                    if (!TextUtils.isEmpty(path) && uploadFileUseCase != null) {
                        File file = new File(path);
                        if (file != null && file.exists()) {
                            try {
                                // 转化为M
                                long fileSizes = LocalFilesSelectUtil.getInstance().getFileSizes(file) / 1048576L;
                                if (fileSizes > 10) {
                                    ToastCompat.makeText(getContext(), "上传文件大小不得大于10MB", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                uploadFileUseCase.uploadFile(new File(path));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        //会议服务
        ll_meeting_reservation_edit_service.setOnClickListener(v -> {
            // The dialog receives the full list and the current selection. On OK the selection is
            // replaced by the dialog's result and the label is rebuilt with the same comma join as
            // in initData.
            Boxes.getInstance().getBox(0).add(new SelectCommonDialog(allMeetingServiceList, selectedMeetingServiceList, "选择会议室服务", true), ((result, piece) -> {
                if (result == Result.OK) {
                    SelectCommonDialog dialog = (SelectCommonDialog)piece;
                    selectedMeetingServiceList.clear();
                    selectedMeetingServiceList.addAll(dialog.getSelectedData());
                    String names = "";
                    for (SelectCommonModel selectCommonModel : selectedMeetingServiceList) {
                        names = names + selectCommonModel.getName() +",";
                    }

                    if(!TextUtils.isEmpty(names)){
                        names = names.substring(0, names.length() - 1);
                    }
                    tv_meeting_reservation_edit_service.setText(names);
                }
            }));
        });

        ll_meeting_reservation_edit_piece_hostuser.setOnClickListener(v -> {
            // A host can be chosen only from selected participants, so an empty map stops here
            // with a hint.
            if(select_member_data == null || select_member_data.size() == 0){
                ToastUtil.showNormalToast(getContext(), "请先选择参会人");
                return;
            }

            // Picker over hostUserList starting at the current host index. The index, not the id,
            // is stored; makeReservation turns it into hostUserId.
            CommonUtil.showOptionsPicker(getContext(), index -> {
                selectHostuserIndex = index;
                tv_meeting_reservation_edit_piece_hostuser.setText(hostUserList.get(index).itemName);
            }
                    , selectHostuserIndex, hostUserList, "选择会议主持人"
            );
        });
    }

    /**
     * 开始日期 日期选择监听
     */
    private DatePickerDialog.OnDateSetListener onStartDateSetListener = (view, year, month, dayOfMonth) -> {
        Date date;
        // Calendar.getInstance keeps the current time of day. Only the date part matters, because
        // setSelectStartDate formats it as yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        date = calendar.getTime();
        setSelectStartDate(date);
    };

    /**
     * 结束日期 日期选择监听
     */
    private DatePickerDialog.OnDateSetListener onEndDateSetListener = (view, year, month, dayOfMonth) -> {
        Date date;
        // Same as the start listener; the time of day left in the Calendar is dropped by the
        // date-only label.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        date = calendar.getTime();
        setSelectEndDate(date);
    };

    private void showDatePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {

        // A fresh picker is built on each call. Its range runs from now to one year ahead, and
        // adding zero years leaves the lower bound at now.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, 0);

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);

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

        // The picker opens on the date given, which the caller passes as the last pick or today.
        Calendar select = Calendar.getInstance();
        select.setTime(selectedDate);
        pvTime.setDate(select);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    /**
     * 设置开始时间
     */
    private void setSelectStartDate(Date date) {
        // Returns early while the views are not bound or the formatter is missing. Otherwise it
        // stores the Calendar fields and shows the label; for July, startMonth is 6 while the
        // label shows 07.
        if (tvMeetingRoomReservationEditPieceStartDate == null || dateFormat == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectStartDate = dateFormat.format(calendar.getTime());
        tvMeetingRoomReservationEditPieceStartDate.setText(selectStartDate);
    }

    /**
     * 设置结束日期
     */
    private void setSelectEndDate(Date date) {
        // Mirrors setSelectStartDate for the end date and its fields.
        if (tvMeetingRoomReservationEditPieceEndDate == null || dateFormat == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectEndDate = dateFormat.format(calendar.getTime());
        tvMeetingRoomReservationEditPieceEndDate.setText(selectEndDate);
    }

    /**
     * 获取所有部门数据的回调
     */
    private GetBaseOrganizationOutputPort getBaseOrganizationOutputPort = new GetBaseOrganizationOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始请求所有部门数据");
        }

        @Override
        public void succeed(List<BaseOrganizationDto> baseOrganizationDtoList) {
            // A null list is ignored, and orgTreeList keeps its previous contents. Otherwise the
            // tree is rebuilt and handed to the member picker.
            if (baseOrganizationDtoList != null) {
                buildOrgTreeList(baseOrganizationDtoList);
                if (meetingSelectOrganizationPiece != null) {
                    meetingSelectOrganizationPiece.setNewData(orgTreeList);
                }
            }
        }

        @Override
        public void failed(String error) {
            Logs.get().e("开始请求所有部门数据：" + error);
        }
    };

    // 刷新参会人列表
    private void refreshParticipantsList() {
        // The display and host lists are rebuilt on the UI executor. The host text, the
        // adapter refresh and the count text are posted back to the UI executor.
        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            if (select_member_data != null) {
                // The display list is cleared and refilled with the map's own model objects, so
                // the grid order follows the map's insertion order.
                selectMemberModelList.clear();

                hostUserList.clear();
                // The host choice is reset because the rebuilt hostUserList may contain different
                // people or list them in a different order.
                selectHostuserIndex = -1;
                ExecutorProvider.getInstance().uiExecutor().execute(() -> tv_meeting_reservation_edit_piece_hostuser.setText(""));
                for (SelectMemberModel selectMemberModel : select_member_data.values()) {
                    selectMemberModelList.add(selectMemberModel);

                    hostUserList.add(new OptionItemStringEntity(selectMemberModel.getUserId(), selectMemberModel.getUserName()));
                }

                // 添加 加号按钮
                SelectMemberModel selectMemberModel = new SelectMemberModel();
                selectMemberModel.setUserId("");
                selectMemberModel.setUserName("");
                selectMemberModel.setUserPhone("");
                selectMemberModel.setItemType(1);
                selectMemberModelList.add(selectMemberModel);

                if (meetingEditMemberAdapter != null) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        meetingEditMemberAdapter.notifyDataSetChanged();
                        // The heading count comes from the map size, so the add button is not
                        // counted.
                        tvMeetingRoomReservationEditPieceParticipantSelectAllNumber.setText("参会人（" + select_member_data.size() + "）");
                    });
                }
            }
        });
    }

    /**
     * 设置48个时间点
     *
     * @return 48时间点的数据集合
     */
    private List initFortyEightTime() {
        // Returns a raw two-item list: the 48 slots, then one less than the index of the first
        // slot not yet past. Slot i*2+j starts at i*60+j*30 minutes. At 14:10 (850), slot 28 (840)
        // is expired and slot 29 (870) is the first idle one, so 28 is returned; if every slot is
        // past, -2 is returned.
        int scrollPosition = -1;

        List<TimeIntervalModel> twenty_four_list = new ArrayList<>();// 48时间段
        List result = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 2; j++) {

                BigDecimal minuteFactor = new BigDecimal("60");
                BigDecimal halfHourFactor = new BigDecimal("30");

                String timeLabel = "";// 候选时间
                BigDecimal hourValue = new BigDecimal(i + "");
                BigDecimal halfHourIndex = new BigDecimal(j + "");
                BigDecimal hourMinutes = hourValue.multiply(minuteFactor);
                BigDecimal halfHourMinutes = halfHourFactor.multiply(halfHourIndex);
                int time = hourMinutes.add(halfHourMinutes).intValue();

                // The current time is read again for each slot, so the split between expired and
                // idle follows the clock while the loop runs.
                BigDecimal nowHour = (new BigDecimal(DateUtil.geTodaysDateByHour())).multiply(minuteFactor);
                BigDecimal nowMinute = (new BigDecimal(DateUtil.geTodaysDateByMinute()));
                int totalNowMinute = nowHour.add(nowMinute).intValue();

                TimeIntervalModel timeIntervalModel;
                // Labels are set only on whole hours, such as "14" for slot 28; half-hour slots
                // get an empty label.
                if (time < totalNowMinute) {
                    if (j == 0) {
                        timeLabel = i + "";
                    }

                    timeIntervalModel = new TimeIntervalModel(timeLabel, time, TimeIntervalType.EXPIRED, i * 2 + j);
                } else {
                    if (j == 0) {
                        timeLabel = i + "";
                    }
                    timeIntervalModel = new TimeIntervalModel(timeLabel, time, TimeIntervalType.IDLE, i * 2 + j);
                    // The first idle slot sets scrollPosition, and both branches compute i*2+j.
                    if (scrollPosition == -1) {
                        if (j == 1) {
                            scrollPosition = i * 2 + 1;
                        } else {
                            scrollPosition = i * 2;
                        }
                    }
                }
                twenty_four_list.add(timeIntervalModel);
            }
        }

        result.add(twenty_four_list);
        result.add(scrollPosition - 1);
        return result;
    }

    /*** 时间点是否存在于时间段内 *** */
    private void comparisonList(List occupy_time_interval_list, List<TimeIntervalModel> list) {

        // Marks every slot touched by a booked period as OCCUPY. Each end is turned into a slot by
        // dividing its minutes by 60 to three decimals, doubling the whole hours, and adding one
        // when the first decimal digit is 5 or more.
        if (occupy_time_interval_list == null) {
            return;
        }

        // 判断非法预订冲突
        for (int i = 0; i < occupy_time_interval_list.size(); i++) {
            List child = (List) occupy_time_interval_list.get(i);
            int startTime = (int) child.get(0);
            int endTime = (int) child.get(1);

            BigDecimal a = new BigDecimal(startTime);
            // One minute is taken off the end, so a booking that ends exactly on a slot boundary
            // does not mark the slot starting there.
            BigDecimal b = new BigDecimal(endTime - 1);
            BigDecimal c = new BigDecimal("60");

            // Start example: 615 gives "10.250", slot 20; 570 gives "9.500", slot 19.
            String startTimeF = a.divide(c, 3, BigDecimal.ROUND_HALF_UP).toPlainString();
            String endTimeF = b.divide(c, 3, BigDecimal.ROUND_HALF_UP).toPlainString();

            int startPosition = 0;
            int endPosition = 0;

            if (!TextUtils.isEmpty(startTimeF)) {
                int i1 = startTimeF.indexOf(".");
                if (i1 > -1) {
                    String startTimeXiaoShu = startTimeF.substring(0, i1);
                    startPosition = Integer.parseInt(startTimeXiaoShu) * 2;
                    if (i1 + 1 < startTimeF.length()) {
                        Integer point = Integer.valueOf(String.valueOf(startTimeF.charAt(i1 + 1)));
                        if (point > 4) {
                            startPosition += 1;
                        }
                    }
                } else {
                    startPosition = Integer.parseInt(startTimeF);
                }
            }

            if (!TextUtils.isEmpty(endTimeF)) {
                int i1 = endTimeF.indexOf(".");
                if (i1 > -1) {
                    String endTimeXiaoShu = endTimeF.substring(0, i1);
                    endPosition = Integer.parseInt(endTimeXiaoShu) * 2;
                    if (i1 + 1 < endTimeF.length()) {
                        Integer point = Integer.valueOf(String.valueOf(endTimeF.charAt(i1 + 1)));
                        // The end is taken one minute earlier and moves up a slot when the first
                        // decimal digit is 5 or more. 630 ("10.483") stays at slot 20, 631
                        // ("10.500") becomes slot 21, and 1439 ("23.967") becomes slot 47.
                        if (point > 4) {
                            endPosition += 1;
                        }
                    }
                } else {
                    endPosition = Integer.parseInt(endTimeF);
                }
            }


            // Both ends are inclusive, so a booking from 570 to 600 marks slot 19 only. Indexes
            // past the last slot are skipped.
            for (int k = startPosition; k <= endPosition; k++) {
                if (list.size() > k) {
                    TimeIntervalModel timeIntervalModel2 = list.get(k);
                    timeIntervalModel2.setType(TimeIntervalType.OCCUPY);// 不可预约
                    list.set(k, timeIntervalModel2);
                }
            }


        }
    }

    /**
     * Checks in order: theme, both times chosen, start before end, at least one participant, and a
     * host. Each failure shows a hint and stops. Then every field is read from its view into the
     * request, and the add call is made in new-booking mode, or the update call with the meeting
     * id in edit mode.
     */
    private void makeReservation() {

        String theme = etMeetingRoomReservationEditPieceTheme.getText().toString();//会议主题
        if (TextUtils.isEmpty(theme)) {
            ToastCompat.makeText(getContext(), "请填写会议室主题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (startTimeSelIdx == -1 || endTimeSelIdx == -1) {
            ToastCompat.makeText(getContext(), "请选择会议时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // Times are compared as minutes of the day: "14:30" is 870 and "23:59" is 1439. Equal
        // start and end are refused as well.
        if (getMinutes(timeSelList.get(startTimeSelIdx).auditTimeName) >= getMinutes(timeSelList.get(endTimeSelIdx).auditTimeName)) {
            ToastUtil.showNormalToast(getContext(), "会议开始时间不能大于等于结束时间");
            return;
        }

        String contact_person = etMeetingRoomReservationEditPieceContactPerson.getText().toString();//联系人
        String contact_person_phone = etMeetingRoomReservationEditPiecePhone.getText().toString();//联系人手机

        // 是否为周期会议
        String cycleType = "";//周期类型
        String startDate = "";
        String endDate = "";
        boolean zhouQiHuiYi = switchMeetingRoomReservationEditPiecePeriodicMeeting.isChecked();
        // A periodic booking sends the cycle label and the range dates. A single meeting sends an
        // empty cycle and the meeting date as both start and end.
        if (zhouQiHuiYi) {
            cycleType = tvMeetingRoomReservationEditPieceSelectCycleType.getText().toString();
            startDate = tvMeetingRoomReservationEditPieceStartDate.getText().toString();// 开始日期
            endDate = tvMeetingRoomReservationEditPieceEndDate.getText().toString();// 结束日期
        } else {
            startDate = tvMeetingRoomReservationEditPieceMeetingDate.getText().toString();// 开始日期
            endDate = tvMeetingRoomReservationEditPieceMeetingDate.getText().toString();// 结束日期
        }
        String selectWeek = tvMeetingRoomReservationEditPieceWeek.getText().toString();//周
        String monthOfDay = tvMeetingRoomReservationEditPieceMonth.getText().toString();// 月的日
        String yudingRen = tvMeetingRoomReservationEditPieceInitiator.getText().toString();// 预订人
        boolean shiFouGongkai = switchMeetingRoomReservationEditPieceOpenPublic.isChecked();// 是否公开
        boolean isNoticeEmail = checkboxMeetingRoomReservationEditPieceNoticeEmail.isChecked();//邮件通知
        boolean isNoticeSms = checkboxMeetingRoomReservationEditPieceNoticeSms.isChecked();//短信通知
        boolean isNoticeApp = checkboxMeetingRoomReservationEditPieceNoticeApp.isChecked();//APP通知
        boolean isNoticeDingDing = checkboxMeetingRoomReservationEditPieceNoticeDingDing.isChecked();//钉钉通知
        // Four fields joined by "#", each empty when unchecked: email and app alone give
        // "mail##app#". initData parses this same shape by substring.
        String notice_participant_type = (isNoticeEmail ? "mail" : "") + "#" + (isNoticeSms ? "message" : "") + "#" + (isNoticeApp ? "app" : "") + "#" + (isNoticeDingDing ? "dingding" : "");// 提醒方式
        boolean qrcodeChecked = checkboxMeetingRoomReservationEditPieceQrcode.isChecked();//是否开启二维码签到
        boolean signEnable = checkbox_meeting_reservation_edit_piece_sign_enable.isChecked();
        String remarks = etMeetingRoomReservationEditPieceRemarks.getText().toString();// 会议备注

        // Only an existing, empty map stops here.
        if(select_member_data != null && select_member_data.size() == 0){
            ToastCompat.makeText(getContext(), "请选择参会人", Toast.LENGTH_SHORT).show();
            return;
        }

        int signTimeLength = 0;
        // An empty field sends 0 minutes.
        if(!TextUtils.isEmpty(et_meeting_reservation_edit_piece_beforeminute.getText().toString())){
            signTimeLength = Integer.parseInt(et_meeting_reservation_edit_piece_beforeminute.getText().toString());
        }

        if(selectHostuserIndex == -1){
            ToastCompat.makeText(getContext(), "请选择会议主持人", Toast.LENGTH_SHORT).show();
            return;
        }

        // The host index is turned into that participant's user id.
        String hostUserId = hostUserList.get(selectHostuserIndex).itemId;
        if(requestReservationMeetingRoomUseCase != null){

            String meetingCycleType;
            // Weekly cycles send the weekday label. Every other case, daily and non-periodic
            // included, sends the day-of-month label text.
            if("周".equals(cycleType)){
                meetingCycleType = selectWeek;
            }else{
                meetingCycleType = monthOfDay;
            }

            RequestReservationMeetingRoomRequest request = new RequestReservationMeetingRoomRequest();
            request.meetingName = theme;
            request.reserveUserName = yudingRen;
            request.reserveUserId = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId();
            request.meetingPublic = shiFouGongkai;
            request.meetingCycle = cycleType;
            request.meetingCycleType = meetingCycleType;
            request.startDate = startDate;
            request.endDate = endDate;
            request.startTime = getMinutes(timeSelList.get(startTimeSelIdx).auditTimeName);
            request.endTime = getMinutes(timeSelList.get(endTimeSelIdx).auditTimeName);
            request.contactUserName = contact_person;
            request.contactUserPhone = contact_person_phone;
            request.useOrgId = selectOrgId;
            request.useOrgName = tvMeetingRoomReservationEditPieceDepartment.getText().toString();
            request.noticeType = notice_participant_type;
            request.meetingRemark = remarks;
            request.qrCodeFlag = qrcodeChecked;
            request.meetingFileName = fileName;
            request.meetingFileUrl = fileUrl;
            // The member map itself is placed on the request as the participant list.
            request.memberDtoList = select_member_data;
            request.serviceItemVoList = selectedMeetingServiceList;
            request.signTimeLength = signTimeLength;
            request.signEnable = signEnable;
            request.hostUserId = hostUserId;

            // New-booking mode takes room id and name from the availability entry and calls the
            // add request. Edit mode also sets meetingId and calls the update request.
            if(availableMeetingRoomDto != null){
                request.roomId = availableMeetingRoomDto.getRoomId();
                request.roomName = availableMeetingRoomDto.getRoomName();
                requestReservationMeetingRoomUseCase.requestrAddReservationMeetingRoomList(request);
            }else if(meetingReservationDetailsDto != null){
                request.meetingId = meetingReservationDetailsDto.getMeetingId();
                request.roomId = meetingReservationDetailsDto.getRoomId();
                request.roomName = meetingReservationDetailsDto.getRoomName();
                requestReservationMeetingRoomUseCase.requerstUpdateReservationoMeetingRoom(request);
            }

        }

    }

    /**
     * 根据Date获得当天的第几分钟
     */
    private int getMinutes(Date date) {
        // Minute of the day for a Date, 0 for null; 14:30 gives 870.
        if (date == null) {
            return 0;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            return minute;
        }
    }

    /**
     * Appends a label after the existing entries and returns its index. On the untouched 49-entry
     * list, the first call returns 49.
     */
    private int addTimeSel(String label) {
        AuditTimeEntity obj = new AuditTimeEntity();
        obj.auditTimeName = label;
        timeSelList.add(obj);
        return timeSelList.size() - 1;
    }

    /**
     * 选择框时分转化为分钟数
     */
    private int getMinutes(String date) {
        // Parses "HH:mm" through TimeUtil and returns hours*60+minutes, so "09:30" gives 570.
        // makeReservation sends these values as startTime and endTime.
        Date str2Date = TimeUtil.stringToHHmm(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(str2Date);
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return minute;
    }

    private UploadFileOutputPort uploadFileOutputPort = new UploadFileOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始上传会议附件");
            // Each upload start replaces loadingDialog with a new dialog added to box 0.
            loadingDialog = new LoadingDialog("上传附件中");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(UploadFileDto upLoadFileDto) {
            if (loadingDialog != null) {
                loadingDialog.remove();
            }

            if (upLoadFileDto != null) {
                // Stored for makeReservation; the label then shows the uploaded name, and the
                // upload-style background is removed.
                fileName = upLoadFileDto.getFileName();
                fileUrl = upLoadFileDto.getUrl();
                ToastCompat.makeText(getContext(), "上传附件成功", Toast.LENGTH_LONG).show();
                if (tvMeetingRoomReservationEditPieceUploadAttachment != null) {
                    tvMeetingRoomReservationEditPieceUploadAttachment.setText("" + upLoadFileDto.getFileName());
                    llMeetingRoomReservationEditPieceUploadAttachment.setBackground(null);
                }
            }

        }

        @Override
        public void failed(String error) {
            if (loadingDialog != null) {
                loadingDialog.remove();
            }
            Logs.get().e("上传会议附件失败：" + error);
            ToastCompat.makeText(getContext(), "上传附件失败：" + error, Toast.LENGTH_LONG).show();
        }
    };

    private RequestReservationMeetingRoomOutputPort requestReservationMeetingRoomOutputPort = new RequestReservationMeetingRoomOutputPort() {
        @Override
        public void startRequesting() {
            // Uses the same loadingDialog field as the upload port.
            loadingDialog = new LoadingDialog("预订会议中");
            Boxes.getInstance().getBox(0).add(loadingDialog);
            Logs.get().i("开始申请会议室预订");
        }

        @Override
        public void succeed() {
            if (loadingDialog != null) {
                loadingDialog.remove();
            }

            if (getContext() != null) {
                if(availableMeetingRoomDto != null){
                    ToastCompat.makeText(getContext(), "预订会议室成功", Toast.LENGTH_LONG).show();
                }else if(meetingReservationDetailsDto != null){
                    ToastCompat.makeText(getContext(), "修改会议室成功", Toast.LENGTH_LONG).show();
                }
            }
            // Closes the piece with Result.OK after the toast, so the opener's callback sees
            // success. failed leaves the piece open and shows the server message.
            remove(Result.OK);
        }

        @Override
        public void failed(String error) {
            if (loadingDialog != null) {
                loadingDialog.remove();
            }
            if (getContext() != null) {
                ToastCompat.makeText(getContext(), error, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 组装化 树结构 所有 部门数据
     */
    private void buildOrgTreeList(List<BaseOrganizationDto> orgList) {
        // Flattens the department tree into orgTreeList in depth-first order: each department is
        // added, then all its descendants. Each node is built from the department's id, parent id,
        // name and the dto itself, so the nesting is carried only by the parent ids.
        orgTreeList = new ArrayList<>();

        for (BaseOrganizationDto dto : orgList) {
            TreeNode node = new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto);
            orgTreeList.add(node);

            buildOrgChildTree(dto);
        }
    }

    /**
     * 递归 添加 子 部门
     */
    private void buildOrgChildTree(BaseOrganizationDto pDto) {
        // Recurses into each child's own list, so every level below the top is added right after
        // its parent.
        for (BaseOrganizationDto dto : pDto.getOrgList()) {
            TreeNode noActionTNode = new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto);
            orgTreeList.add(noActionTNode);

            buildOrgChildTree(dto);
        }
    }

}
