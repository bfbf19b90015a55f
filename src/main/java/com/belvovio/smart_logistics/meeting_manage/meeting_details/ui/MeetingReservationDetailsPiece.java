/*
 * Shows the details of one meeting reservation and lets the user edit it, view its QR code, open
 * its member list and open or download its attachment. The constructor only stores the meeting id
 * and the room bean from the reservation list; onCreateView binds the views, builds three use
 * cases (details, QR code, file download) and then asks for the details. A successful details
 * response is stored in meetingReservationDetailsDto and rendered by
 * setMeetingReservationRoomDetails, which may in turn request the QR code. The QR code,
 * participant ids, attachment name and URL are stored in fields for the click listeners to use
 * later. The details and download ports share one loadingDialog field.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto.MeetingServiceDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_cycle.MeetingCycleType;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.adapter.MeetingReservationScheduleAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpDwonLoadFileGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpGetMeetingQrCodeGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpGetMeetingReservationDetailsGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingQrCodeDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingReservationDetailsDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.DownLoadFileOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.DownLoadFileUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingQrCodeOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingQrCodeUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingReservationDetailsOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingReservationDetailsUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.dto.MyReservationDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.type.MeetingStatusType;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui.MeetingReservationEditPiece;
import com.belvovio.smart_logistics.qrcode_scan.ui.GenerateQrcodePiece;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.FileOpenUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description 会议预约详情界面处理
 */

public class MeetingReservationDetailsPiece extends GuiPiece {

    /**
     * Header views bound in initView; the back area closes this piece and the home icon goes
     * through AppContext's goHome.
     */
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    /**
     * Room summary views: the picture starts as a built-in icon and is replaced by the room's
     * first image when the room bean has one.
     */
    private ImageView ivMeetingReservationDetailsPic;
    private TextView tvMeetingReservationDetailsTitle;
    private ImageView ivMeetingReservationDetailsVerify;
    private TextView tvMeetingReservationDetailsCapacity;
    private TextView tvMeetingReservationDetailsCapaOrg;
    private TextView tvMeetingReservationDetailsTheme;

    /**
     * The cycle row and its divider line are shown or hidden together: visible for weekly or
     * monthly meetings, gone for any other cycle value.
     */
    private View viewMeetingReservationDetailsCycle;
    private LinearLayout llMeetingReservationDetailsCycle;
    private TextView tvMeetingReservationDetailsCycle;
    private TextView tvMeetingReservationDetailsStartDate;
    private TextView tvMeetingReservationDetailsEndDate;
    private TextView tvMeetingReservationDetailsTime;
    private TextView tvMeetingReservationDetailsBooker;
    private TextView tvMeetingReservationDetailsContact;
    private TextView tvMeetingReservationDetailsPhone;
    /**
     * Participant row; clicking it opens the member list only once participant holds at least one
     * user id.
     */
    private LinearLayout llMeetingReservationDetailsParticipant;
    private TextView tvMeetingReservationDetailsParticipant;
    private ImageView ivMeetingReservationDetailsParticipant;
    private TextView tvMeetingReservationDetailsPublicConferenceiInformation;
    /**
     * Attachment divider, row and name text, shown only when the details carry a file URL; the
     * icon on the right of the text shows whether the file is already in the download directory.
     */
    private View lineMeetingReservationDetailsAnnex;
    private LinearLayout llMeetingReservationDetailsAnnex;
    private TextView tvMeetingReservationDetailsAnnex;
    private TextView tvMeetingReservationDetailsRemarks;

    /**
     * Vertical list that shows the reservation's flow entries through
     * MeetingReservationScheduleAdapter.
     */
    private RecyclerView rvMeetingReservationDetailsTimeline;

    /**
     * The edit text is visible only for two meeting statuses; the QR row and its line appear only
     * when the details set the QR flag.
     */
    private TextView tvMeetingReservationDetailsEditContent;
    private View lineMeetingReservationDetailsQrcode;
    private LinearLayout llMeetingReservationDetailsQrcode;

    /**
     * Views named after their layout ids, filled with the service list, the sign-in time rule, the
     * host name and whether sign-in is required.
     */
    private TextView tv_meeting_reservation_details_public_conferencei_service;
    private TextView tv_meeting_reservation_details_signtime;
    private TextView tv_meeting_reservation_details_hostuser;
    private TextView tv_meeting_reservation_details_signenable;


    /**
     * Empty list handed to the adapter when it is created, so the timeline stays blank until
     * details arrive and setList is called.
     */
    private List<MeetingReservationDetailsDto.FlowListBean> data = new ArrayList<>();
    private MeetingReservationScheduleAdapter meetingReservationScheduleAdapter;

    /**
     * Id used for the first details request; later QR requests use the meeting id from the
     * returned details.
     */
    private int meetingId;
    /**
     * Comma-joined user ids built from the details, e.g. users 7 and 9 give "7,9"; the empty
     * default keeps the participant click a no-op until then.
     */
    private String participant = "";
    /**
     * Comma-joined participant names, built the same way as participant and passed to the timeline
     * adapter.
     */
    private String participantName = "";

    private MeetingReservationDetailsUserCase meetingReservationDetailsUserCase;
    /**
     * Last successful details response; stays null until then, which blocks editing and the QR
     * retry.
     */
    private MeetingReservationDetailsDto meetingReservationDetailsDto;
    /**
     * Shared by the details and download ports: each startRequesting replaces it with a new dialog
     * in box 0, and the matching success or failure removes whichever dialog is current.
     */
    private LoadingDialog loadingDialog;
    private MeetingReservationDetailsOutputPort meetingReservationDetailsOutputPort = new MeetingReservationDetailsOutputPort() {
        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("正在获取会议详情");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(MeetingReservationDetailsDto dto) {
            // Stored before the screen is filled so the edit click and the QR retry can use it
            // afterwards.
            meetingReservationDetailsDto = dto;
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            setMeetingReservationRoomDetails(dto);
        }

        @Override
        public void failed(String errorMsg) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            // On failure the earlier dto, if any, is kept and only a toast with the error text is
            // shown.
            ToastCompat.makeText(getContext(), "获取会议详情失败：" + errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    //会议室预定
    private MyReservationDto.ListBean.HqMeetingRoomVoBean hqMeetingRoomVoBean;
    /**
     * Holds the QR code URL for the QR row click; it stays null until a QR request succeeds with a
     * non-empty list.
     */
    private MeetingQrCodeUserCase meetingQrCodeUserCase;
    private String qrCode;
    private MeetingQrCodeOutputPort meetingQrCodeOutputPort = new MeetingQrCodeOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始获取会议室预订二维码");
        }

        @Override
        public void succeed(List<MeetingQrCodeDto> list) {
            // Only the first element is used; a null or empty list leaves qrCode as it was, so the
            // next click shows the error toast and asks again.
            if (list != null && list.size() > 0) {
                MeetingQrCodeDto meetingQrCodeDto = list.get(0);
                if (meetingQrCodeDto != null) {
                    qrCode = meetingQrCodeDto.getCodeUrl() + "";
                }
            }
        }

        @Override
        public void failed(String errorMsg) {
            Logs.get().i("获取会议室预订二维码错误：" + errorMsg);
        }
    };

    /**
     * Download use case; it saves into the same download directory that checkLocalHaveFile reads.
     */
    private DownLoadFileUserCase downLoadFileUserCase;
    private DownLoadFileOutputPort downLoadFileOutputPort = new DownLoadFileOutputPort() {
        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("开始下载附件");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(String fileName) {

            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }

            // Success is judged by whether this piece's own fileName exists on disk, not by the
            // name passed to the callback, so a reported success with no local file still ends in
            // the failure toast.
            if (checkLocalHaveFile(MeetingReservationDetailsPiece.this.fileName)) {//说明下载成功，并且本地有文件
                ToastCompat.makeText(getContext(), "下载附件成功", Toast.LENGTH_LONG).show();

                // Swaps the download arrow for the downloaded icon; setBounds is needed because
                // setCompoundDrawables draws a drawable using only the bounds already set on it.
                Drawable icDownLoad = getContext().getResources().getDrawable(R.mipmap.ic_download_file);
                icDownLoad.setBounds(0, 0, icDownLoad.getMinimumWidth(), icDownLoad.getMinimumHeight());
                tvMeetingReservationDetailsAnnex.setCompoundDrawables(null, null, icDownLoad, null);

            } else {
                ToastCompat.makeText(getContext(), "下载失败，本地附件不存在", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void failed(String err) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            ToastCompat.makeText(getContext(), "下载附件失败：" + err, Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Local attachment name with the meeting id inserted before the extension, e.g. "agenda.pdf"
     * for meeting 42 becomes "agenda-42.pdf"; it stays null when the name has no dot after its
     * first character.
     */
    private String fileName;
    /**
     * Remote attachment address, set whenever the details carry a non-empty file URL.
     */
    private String fileUrl;

    /**
     * Only stores its arguments; no view or network work happens until onCreateView.
     */
    public MeetingReservationDetailsPiece(int meetingId, MyReservationDto.ListBean.HqMeetingRoomVoBean hqMeetingRoomVoBean) {
        this.meetingId = meetingId;
        this.hqMeetingRoomVoBean = hqMeetingRoomVoBean;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.meeting_reservation_details;
    }

    @Override
    public void onCreateView(ViewGroup contentView, Context context) {
        super.onCreateView(contentView, context);

        // initView must run first: initData uses the bound RecyclerView, and the details request
        // it starts writes into the other views when it returns.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        //头部顶部view
        View view_main_top = findViewById(R.id.view_top);
        // The top spacer is sized to the status bar height so the header sits below the status
        // bar.
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);
        //头部返回
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        //头部标题
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("会议室详情");
        //头部主页
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        ivMeetingReservationDetailsPic = (ImageView) findViewById(R.id.iv_meeting_reservation_details_pic);
        tvMeetingReservationDetailsTitle = (TextView) findViewById(R.id.tv_meeting_reservation_details_title);
        ivMeetingReservationDetailsVerify = (ImageView) findViewById(R.id.iv_meeting_reservation_details_verify);
        tvMeetingReservationDetailsCapacity = (TextView) findViewById(R.id.tv_meeting_reservation_details_capacity);
        tvMeetingReservationDetailsCapaOrg = (TextView) findViewById(R.id.tv_meeting_reservation_details_org);
        tvMeetingReservationDetailsTheme = (TextView) findViewById(R.id.tv_meeting_reservation_details_theme);

        viewMeetingReservationDetailsCycle = findViewById(R.id.line_meeting_reservation_details_cycle);
        llMeetingReservationDetailsCycle = (LinearLayout) findViewById(R.id.ll_meeting_reservation_details_cycle);
        tvMeetingReservationDetailsCycle = (TextView) findViewById(R.id.tv_meeting_reservation_details_cycle);
        tvMeetingReservationDetailsStartDate = (TextView) findViewById(R.id.tv_meeting_reservation_details_start_date);
        tvMeetingReservationDetailsEndDate = (TextView) findViewById(R.id.tv_meeting_reservation_details_end_date);
        tvMeetingReservationDetailsTime = (TextView) findViewById(R.id.tv_meeting_reservation_details_time);
        tvMeetingReservationDetailsBooker = (TextView) findViewById(R.id.tv_meeting_reservation_details_booker);
        tvMeetingReservationDetailsContact = (TextView) findViewById(R.id.tv_meeting_reservation_details_contact);
        tvMeetingReservationDetailsPhone = (TextView) findViewById(R.id.tv_meeting_reservation_details_phone);
        llMeetingReservationDetailsParticipant = (LinearLayout) findViewById(R.id.ll_meeting_reservation_details_participant);
        tvMeetingReservationDetailsParticipant = (TextView) findViewById(R.id.tv_meeting_reservation_details_participant);
        ivMeetingReservationDetailsParticipant = (ImageView) findViewById(R.id.iv_meeting_reservation_details_participant);
        tvMeetingReservationDetailsPublicConferenceiInformation = (TextView) findViewById(R.id.tv_meeting_reservation_details_public_conferencei_information);
        lineMeetingReservationDetailsAnnex = findViewById(R.id.line_meeting_reservation_details_annex);
        llMeetingReservationDetailsAnnex = (LinearLayout) findViewById(R.id.ll_meeting_reservation_details_annex);
        tvMeetingReservationDetailsAnnex = (TextView) findViewById(R.id.tv_meeting_reservation_details_annex);
        tvMeetingReservationDetailsRemarks = (TextView) findViewById(R.id.tv_meeting_reservation_details_remarks);

        rvMeetingReservationDetailsTimeline = (RecyclerView) findViewById(R.id.rv_meeting_reservation_details_timeline);

        tvMeetingReservationDetailsEditContent = (TextView) findViewById(R.id.tv_meeting_reservation_details_edit_content);
        lineMeetingReservationDetailsQrcode = findViewById(R.id.line_meeting_reservation_details_qrcode);
        llMeetingReservationDetailsQrcode = (LinearLayout) findViewById(R.id.ll_meeting_reservation_details_qrcode);


        tv_meeting_reservation_details_public_conferencei_service = (TextView) this.findViewById(R.id.tv_meeting_reservation_details_public_conferencei_service);
        tv_meeting_reservation_details_signtime = (TextView) this.findViewById(R.id.tv_meeting_reservation_details_signtime);
        tv_meeting_reservation_details_hostuser = (TextView) this.findViewById(R.id.tv_meeting_reservation_details_hostuser);
        tv_meeting_reservation_details_signenable = (TextView) this.findViewById(R.id.tv_meeting_reservation_details_signenable);
    }

    private void initData() {
        // Each use case gets its own gateway on the shared HttpTools client, the network executor
        // for the request, the UI executor and this piece's output port.
        final HttpGetMeetingReservationDetailsGateway getMeetingReservationDetailsGateway = new HttpGetMeetingReservationDetailsGateway(HttpTools.getInstance().getHttpTool());
        meetingReservationDetailsUserCase = new MeetingReservationDetailsUserCase(getMeetingReservationDetailsGateway
                , ExecutorProvider.getInstance().networkExecutor()
                , ExecutorProvider.getInstance().uiExecutor()
                , meetingReservationDetailsOutputPort);


        final HttpGetMeetingQrCodeGateway httpGetMeetingQrCodeGateway = new HttpGetMeetingQrCodeGateway(HttpTools.getInstance().getHttpTool());
        meetingQrCodeUserCase = new MeetingQrCodeUserCase(httpGetMeetingQrCodeGateway,
                ExecutorProvider.getInstance().networkExecutor()
                , ExecutorProvider.getInstance().uiExecutor()
                , meetingQrCodeOutputPort);

        final HttpDwonLoadFileGateway httpDwonLoadFileGateway = new HttpDwonLoadFileGateway(HttpTools.getInstance().getHttpTool());
        downLoadFileUserCase = new DownLoadFileUserCase(httpDwonLoadFileGateway,
                ExecutorProvider.getInstance().networkExecutor()
                , ExecutorProvider.getInstance().uiExecutor()
                , downLoadFileOutputPort);


        // The timeline is laid out vertically; setHasFixedSize tells the RecyclerView that content
        // changes don't alter its own size.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMeetingReservationDetailsTimeline.setLayoutManager(linearLayoutManager);
        rvMeetingReservationDetailsTimeline.setHasFixedSize(true);

        meetingReservationScheduleAdapter = new MeetingReservationScheduleAdapter(data);
        rvMeetingReservationDetailsTimeline.setAdapter(meetingReservationScheduleAdapter);

        // Sent last, after the adapter is attached, so the response can fill the timeline.
        meetingReservationDetailsUserCase.getMeetingReservationDetails(meetingId);
    }

    private void initListener() {

        //编辑会议
        tvMeetingReservationDetailsEditContent.setOnClickListener(v -> {
            editMeetingReservationContent();
        });

        //显示二维码
        llMeetingReservationDetailsQrcode.setOnClickListener(v -> {
            // With a code loaded, GenerateQrcodePiece is opened for it; otherwise a toast is shown
            // and a new request is sent, but only once the details, and so the meeting id, are
            // available.
            if (!TextUtils.isEmpty(qrCode)) {
                Boxes.getInstance().getBox(0).add(new GenerateQrcodePiece(qrCode));
            } else {
                ToastCompat.makeText(getContext(), "获取二维码错误，请稍后再试", Toast.LENGTH_SHORT).show();
                if (meetingQrCodeUserCase != null && meetingReservationDetailsDto != null) {
                    meetingQrCodeUserCase.getMeetingQrCode(meetingReservationDetailsDto.getMeetingId());
                }
            }
        });

        //参会人员
        llMeetingReservationDetailsParticipant.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(participant)) {
                Boxes.getInstance().getBox(0).add(new MeetingMemberPiece("参会人", participant));
            }
        });

        //附件查看
        llMeetingReservationDetailsAnnex.setOnClickListener(v -> {

            // Ignored while fileName is null, i.e. no attachment or a name without a usable
            // extension.
            if (!TextUtils.isEmpty(fileName)) {
                openOrDownLoadFile(fileName, fileUrl);
            }
        });
    }


    /**
     * Fills every section from the details plus the room bean passed to the constructor; room
     * picture, capacity, organisation and approver name come from the bean and are skipped when it
     * is null, and a null dto only shows a toast.
     */
    private void setMeetingReservationRoomDetails(MeetingReservationDetailsDto meetingReservationDetailsDto) {

        if (meetingReservationDetailsDto != null) {
            tvMeetingReservationDetailsTitle.setText(meetingReservationDetailsDto.getRoomName() + "");

            // The default image is set first so a room with no images still shows an icon;
            // ImageLoader replaces it when a URL is built.
            ivMeetingReservationDetailsPic.setImageResource(R.mipmap.ic_meeting_room_normal);


            String leaderName = "";
            if (hqMeetingRoomVoBean != null) {
                List<MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean> roomImgList = hqMeetingRoomVoBean.getRoomImgList();
                if (roomImgList != null && roomImgList.size() > 0) {
                    MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean roomImgListBean = roomImgList.get(0);
                    // The image URL is the first image's directory followed by its file path.
                    String imgUrl = roomImgListBean.getDirectory() + roomImgListBean.getImgUrl();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        ImageLoader.load(ivMeetingReservationDetailsPic, imgUrl);
                    }
                }

                tvMeetingReservationDetailsCapacity.setText(hqMeetingRoomVoBean.getCapacityNum() + "人");
                tvMeetingReservationDetailsCapaOrg.setText(hqMeetingRoomVoBean.getOrgName() + "");

                // The first room user's name becomes the approver name for the timeline; it stays
                // empty when the room bean has no users.
                if (hqMeetingRoomVoBean.getRoomUserList() != null && hqMeetingRoomVoBean.getRoomUserList().size() > 0) {
                    MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomUserListBean roomUserListBean = hqMeetingRoomVoBean.getRoomUserList().get(0);
                    if (roomUserListBean != null) {
                        leaderName = roomUserListBean.getUserName();
                    }
                }
            }


            llMeetingReservationDetailsCycle.setVisibility(View.VISIBLE);
            viewMeetingReservationDetailsCycle.setVisibility(View.VISIBLE);
            // Weekly cycles show the weekday from DateUtil for the cycle type number; monthly ones
            // show the day number, e.g. type 15 gives "月\t每月15日".
            if (meetingReservationDetailsDto.getMeetingCycle() == MeetingCycleType.WEEK) {
                tvMeetingReservationDetailsCycle.setText("周\t每周" + DateUtil.getWeekDateChineseByInt(meetingReservationDetailsDto.getMeetingCycleType()));
            } else if (meetingReservationDetailsDto.getMeetingCycle() == MeetingCycleType.MONTH) {
                tvMeetingReservationDetailsCycle.setText("月\t每月" + meetingReservationDetailsDto.getMeetingCycleType() + "日");
            } else {
                llMeetingReservationDetailsCycle.setVisibility(View.GONE);
                viewMeetingReservationDetailsCycle.setVisibility(View.GONE);
            }


            tvMeetingReservationDetailsTheme.setText(meetingReservationDetailsDto.getMeetingName() + "");


            //时间处理 开始时间要加上开始时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            // Start and end dates are epoch milliseconds, shown as calendar dates in the device's
            // default time zone.
            String startDate = simpleDateFormat.format(new Date(meetingReservationDetailsDto.getStartDate()));
            String endDate = simpleDateFormat.format(new Date(meetingReservationDetailsDto.getEndDate()));

            tvMeetingReservationDetailsStartDate.setText(startDate);
            tvMeetingReservationDetailsEndDate.setText(endDate);

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");

            // DateUtil.makeDate joins each date with its time value, which is then shown as HH:mm,
            // giving text such as "09:00-10:30".
            String startTime = simpleDateFormat1.format(DateUtil.makeDate(new Date(meetingReservationDetailsDto.getStartDate()), meetingReservationDetailsDto.getStartTime()));
            String endTime = simpleDateFormat1.format(DateUtil.makeDate(new Date(meetingReservationDetailsDto.getEndDate()), meetingReservationDetailsDto.getEndTime()));

            tvMeetingReservationDetailsTime.setText(startTime + "-" + endTime);

            tvMeetingReservationDetailsBooker.setText(meetingReservationDetailsDto.getReserveUserName() + "");
            tvMeetingReservationDetailsContact.setText(meetingReservationDetailsDto.getContactUserName() + "");
            tvMeetingReservationDetailsPhone.setText(meetingReservationDetailsDto.getContactUserPhone() + "");


            // Only a non-empty user list changes the participant fields; otherwise the count text
            // and icon keep their layout defaults.
            if (meetingReservationDetailsDto.getUserList() != null && meetingReservationDetailsDto.getUserList().size() > 0) {
                List<MeetingReservationDetailsDto.UserListBean> userList = meetingReservationDetailsDto.getUserList();

                // Each user adds a leading comma, so two users 7 and 9 give ",7,9" before the
                // strip below.
                for (MeetingReservationDetailsDto.UserListBean userListBean : userList) {
                    participant = participant + "," + userListBean.getUserId();
                    participantName = participantName + "," + userListBean.getUserName();
                }
                // The length check avoids reducing a lone "," to an empty string; a leading comma
                // is removed, giving "7,9".
                if (!TextUtils.isEmpty(participant) && participant.length() > 1 && participant.startsWith(",")) {
                    participant = participant.substring(1);
                }

                if (!TextUtils.isEmpty(participantName) && participantName.length() > 1 && participantName.startsWith(",")) {
                    participantName = participantName.substring(1);
                }


                // Shows the head count, e.g. three users give "3人".
                tvMeetingReservationDetailsParticipant.setText(userList.size() + "人");

                if (userList.size() > 0) {
                    ivMeetingReservationDetailsParticipant.setVisibility(View.VISIBLE);
                } else {
                    ivMeetingReservationDetailsParticipant.setVisibility(View.INVISIBLE);
                }
            }

            // The QR code is requested here, only for meetings with the flag set, and arrives
            // later into qrCode.
            if (meetingReservationDetailsDto.isQrCodeFlag()) {
                llMeetingReservationDetailsQrcode.setVisibility(View.VISIBLE);
                lineMeetingReservationDetailsQrcode.setVisibility(View.VISIBLE);
                if (meetingQrCodeUserCase != null) {
                    meetingQrCodeUserCase.getMeetingQrCode(meetingReservationDetailsDto.getMeetingId());
                }
            } else {
                llMeetingReservationDetailsQrcode.setVisibility(View.GONE);
                lineMeetingReservationDetailsQrcode.setVisibility(View.GONE);
            }


            tvMeetingReservationDetailsPublicConferenceiInformation.setText(meetingReservationDetailsDto.isMeetingPublic() ? "是" : "否");

            if (!TextUtils.isEmpty(meetingReservationDetailsDto.getMeetingFileUrl())) {
                // A dot at index 0 or no dot at all leaves fileName unset, so the annex click does
                // nothing for such names.
                int index = meetingReservationDetailsDto.getMeetingFileName().lastIndexOf(".");
                if (index > 0) {
                    String name = meetingReservationDetailsDto.getMeetingFileName().substring(0, index);
                    String sf = meetingReservationDetailsDto.getMeetingFileName().substring(index);
                    fileName = name + "-" + meetingReservationDetailsDto.getMeetingId() + sf;
                }
                fileUrl = meetingReservationDetailsDto.getMeetingFileUrl();

                llMeetingReservationDetailsAnnex.setVisibility(View.VISIBLE);
                lineMeetingReservationDetailsAnnex.setVisibility(View.VISIBLE);
                tvMeetingReservationDetailsAnnex.setText(meetingReservationDetailsDto.getMeetingFileName());

                // Chooses the downloaded icon or the download icon by whether fileName already
                // exists in the download directory.
                if (checkLocalHaveFile(fileName)) {
                    Drawable icDownLoad = getContext().getResources().getDrawable(R.mipmap.ic_download_file);
                    icDownLoad.setBounds(0, 0, icDownLoad.getMinimumWidth(), icDownLoad.getMinimumHeight());
                    tvMeetingReservationDetailsAnnex.setCompoundDrawables(null, null, icDownLoad, null);

                } else {
                    Drawable icDownLoad = getContext().getResources().getDrawable(R.mipmap.ic_download);
                    icDownLoad.setBounds(0, 0, icDownLoad.getMinimumWidth(), icDownLoad.getMinimumHeight());
                    tvMeetingReservationDetailsAnnex.setCompoundDrawables(null, null, icDownLoad, null);
                }


            } else {
                llMeetingReservationDetailsAnnex.setVisibility(View.GONE);
                lineMeetingReservationDetailsAnnex.setVisibility(View.GONE);
                tvMeetingReservationDetailsAnnex.setText("");
            }

            tvMeetingReservationDetailsRemarks.setText(meetingReservationDetailsDto.getMeetingRemark() + "");

            // The approver and participant names are set before setList so the new rows are drawn
            // with them; nothing changes when the flow list is null.
            if (meetingReservationScheduleAdapter != null && meetingReservationDetailsDto.getFlowList() != null) {
                meetingReservationScheduleAdapter.setApproverUserName(leaderName);
                meetingReservationScheduleAdapter.setParticipant(participantName);
                meetingReservationScheduleAdapter.setList(meetingReservationDetailsDto.getFlowList());
            }


            // Only meetings waiting for approval or waiting to start show the edit action.
            int status = meetingReservationDetailsDto.getMeetingStatus();
            if (status == MeetingStatusType.WAITING_FOR_AUDIT || status == MeetingStatusType.WAITING_TO_START) {
                tvMeetingReservationDetailsEditContent.setVisibility(View.VISIBLE);
            } else {
                tvMeetingReservationDetailsEditContent.setVisibility(View.GONE);
            }

            // Service names are joined with commas, e.g. items A and B give "A,B," and then "A,B";
            // a null or empty list shows "无".
            if (meetingReservationDetailsDto.getServiceItemVoList() == null || meetingReservationDetailsDto.getServiceItemVoList().size() == 0) {
                tv_meeting_reservation_details_public_conferencei_service.setText("无");
            } else {

                String serviceNames = "";
                for (MeetingServiceDto serviceModel : meetingReservationDetailsDto.getServiceItemVoList()) {
                    serviceNames += serviceModel.serviceItemName + ",";

                }
                // In this branch at least one item was appended, so the string ends with a comma,
                // which is dropped here.
                if (!TextUtils.isEmpty(serviceNames)) {
                    serviceNames = serviceNames.substring(0, serviceNames.length() - 1);
                }
                tv_meeting_reservation_details_public_conferencei_service.setText(serviceNames);

            }

            // A sign-in length of 0 means sign-in opens after the meeting starts; otherwise it
            // opens that many minutes before, e.g. 15 gives "会议开始前15分钟".
            if (meetingReservationDetailsDto.getSignTimeLength() == 0) {
                tv_meeting_reservation_details_signtime.setText("会议开始后");
            } else {
                tv_meeting_reservation_details_signtime.setText("会议开始前" + meetingReservationDetailsDto.getSignTimeLength() + "分钟");
            }

            //主持人
            if (meetingReservationDetailsDto.getUserList() != null) {
                // The host name comes from the participant whose user id equals the host id; if
                // several match, the last one wins, and with no match the text keeps its layout
                // default.
                for (MeetingReservationDetailsDto.UserListBean userModel : meetingReservationDetailsDto.getUserList()) {
                    if (userModel.getUserId().equals(meetingReservationDetailsDto.getHostUserId()))
                        tv_meeting_reservation_details_hostuser.setText(userModel.getUserName());
                }
            }

            //是否需要签到
            tv_meeting_reservation_details_signenable.setText(meetingReservationDetailsDto.isSignEnable() == false ? "否" : "是");
        } else {
            // getContext can be null here, so the toast is shown only when a context exists.
            if (getContext() != null) {
                ToastCompat.makeText(getContext(), "获取会议室详情数据失败，返回值为空", Toast.LENGTH_LONG).show();
            }

        }


    }


    //编辑会议内容
    private void editMeetingReservationContent() {
        // Editing needs loaded details; the edit piece gets the details and the room bean, and an
        // OK result from it closes this piece, passing Result.OK back to whoever opened it.
        if (meetingReservationDetailsDto != null) {
            Boxes.getInstance().getBox(0).add(new MeetingReservationEditPiece(meetingReservationDetailsDto, hqMeetingRoomVoBean), (result, piece) -> {
                if (result == Result.OK) {

                    remove(Result.OK);

                }
            });
        }

    }


    /**
     * Looks for the name under rootDirPath in the standard Download folder; a null or empty name
     * counts as not present.
     */
    private boolean checkLocalHaveFile(String name) {
        if (!TextUtils.isEmpty(name)) {
            File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", name);

            return file.exists();
        }
        return false;
    }

    /**
     * Opens the local copy with FileOpenUtil when it exists; otherwise it starts a download, or
     * shows a toast when there is no URL.
     */
    private void openOrDownLoadFile(String fileName, String fileUrl) {
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", fileName);
            if (file.exists()) {
                FileOpenUtil.openFile(getContext(), file);
            } else {
                if (!TextUtils.isEmpty(fileUrl)) {
                    if (downLoadFileUserCase != null) {
                        // The file is saved under the same directory and name that
                        // checkLocalHaveFile looks for, so the success check and later clicks find
                        // it.
                        downLoadFileUserCase.downloadFile(fileName, fileUrl, AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/");
                    }
                } else {
                    ToastCompat.makeText(getContext(), "下载失败，附件地址不正确", Toast.LENGTH_LONG).show();

                }
            }
        }
    }
}
