/*
 * Shows one meeting reservation for approval. When the view is created it binds the views, builds
 * three use cases (fetch details, commit the approve result, download the attachment), and starts
 * the details fetch for meetingId. Each use case has a gateway over the shared HTTP tool, the
 * network and UI executors, and an output port declared as a field further down. The details
 * callback stores the DTO and fills the views, and the pass, refuse and attachment handlers then
 * read that stored state. All three ports share one loadingDialog field: each adds a new dialog to
 * box 0 when a request starts and removes it on success or failure.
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

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto.MeetingServiceDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_cycle.MeetingCycleType;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpCommitApproveResultGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpDwonLoadFileGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpGetMeetingReservationDetailsGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingReservationDetailsDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.CommitApproveResultOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.CommitApproveResultUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.DownLoadFileOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.DownLoadFileUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingReservationDetailsOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingReservationDetailsUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.dto.MyApproveDto;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.FileOpenUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A GuiPiece whose layout is meeting_approve_details. It is placed in a box and closes with
 * remove(), or with remove(Result.OK) once an approve result has been committed.
 */
public class MeetingApproveDetailsPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ImageView ivMeetingApproveDetailsPic;
    private TextView tvMeetingApproveDetailsTitle;
    private ImageView ivMeetingApproveDetailsVerify;
    private TextView tvMeetingApproveDetailsCapacity;
    private TextView tvMeetingApproveDetailsTheme;
    private View lineMeetingApproveDetailsCycle;
    private LinearLayout llMeetingApproveDetailsCycle;
    private TextView tvMeetingApproveDetailsCycle;
    private TextView tvMeetingApproveDetailsStartDate;
    private TextView tvMeetingApproveDetailsEndDate;
    private TextView tvMeetingApproveDetailsTime;
    private TextView tvMeetingApproveDetailsBooker;
    private TextView tvMeetingApproveDetailsContact;
    private TextView tvMeetingApproveDetailsPhone;
    private LinearLayout llMeetingApproveDetailsParticipant;
    private TextView tvMeetingApproveDetailsPublicConferenceiInformation;
    private View lineMeetingApproveDetailsAnnex;
    private LinearLayout llMeetingApproveDetailsAnnex;
    private TextView tvMeetingApproveDetailsAnnex;
    private TextView tvMeetingApproveDetailsRemarks;
    private LinearLayout llMeetingApproveDetailsWhetherPass;
    private TextView tvMeetingApproveDetailsRefuse;
    private TextView tvMeetingApproveDetailsPass;
    private TextView tvMeetingApproveDetailsOrg;
    private TextView tvMeetingApproveDetailsParticipant;
    private ImageView ivMeetingApproveDetailsParticipant;

    /**
     * Comma-joined participant user ids, filled by setMeetingReservationRoomDetails by appending
     * to the current value. While it is empty, clicking the participant row does nothing.
     */
    private String participant = "";

    /**
     * Parsed with Integer.parseInt in initData, so a non-numeric id throws NumberFormatException
     * before any request is sent.
     */
    private String meetingId;
    /**
     * When this is 1, the pass/refuse bar is hidden after rendering, whatever the room's verify
     * flag says.
     */
    private int approveType;

    private TextView tv_meeting_approve_details_service;
    private TextView tv_meeting_approve_details_signtime;
    private TextView tv_meeting_approve_details_hostuser;
    private TextView tv_meeting_approve_details_signenable;

    /**
     * The one-argument form sets approveType to 1, so the pass/refuse bar is never shown.
     */
    public MeetingApproveDetailsPiece(String meetingId) {
        this.meetingId = meetingId;
        this.approveType = 1;
    }

    public MeetingApproveDetailsPiece(String meetingId, int approveType) {
        this.meetingId = meetingId;
        this.approveType = approveType;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.meeting_approve_details;
    }

    /**
     * initView must run first because initData starts a request whose callbacks write to the view
     * fields. The listeners only read state that those callbacks set later.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Back removes this piece without a result; home hands navigation to
        // AppContext.userTokenInvalidInputPort.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("会议室详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        ivMeetingApproveDetailsPic = findViewById(R.id.iv_meeting_approve_details_pic);
        tvMeetingApproveDetailsTitle = findViewById(R.id.tv_meeting_approve_details_title);
        ivMeetingApproveDetailsVerify = findViewById(R.id.iv_meeting_approve_details_verify);
        tvMeetingApproveDetailsCapacity = findViewById(R.id.tv_meeting_approve_details_capacity);
        tvMeetingApproveDetailsTheme = findViewById(R.id.tv_meeting_approve_details_theme);
        lineMeetingApproveDetailsCycle = findViewById(R.id.line_meeting_approve_details_cycle);
        llMeetingApproveDetailsCycle = findViewById(R.id.ll_meeting_approve_details_cycle);
        tvMeetingApproveDetailsCycle = findViewById(R.id.tv_meeting_approve_details_cycle);
        tvMeetingApproveDetailsStartDate = findViewById(R.id.tv_meeting_approve_details_start_date);
        tvMeetingApproveDetailsEndDate = findViewById(R.id.tv_meeting_approve_details_end_date);
        tvMeetingApproveDetailsTime = findViewById(R.id.tv_meeting_approve_details_time);
        tvMeetingApproveDetailsBooker = findViewById(R.id.tv_meeting_approve_details_booker);
        tvMeetingApproveDetailsContact = findViewById(R.id.tv_meeting_approve_details_contact);
        tvMeetingApproveDetailsPhone = findViewById(R.id.tv_meeting_approve_details_phone);
        llMeetingApproveDetailsParticipant = findViewById(R.id.ll_meeting_approve_details_participant);
        tvMeetingApproveDetailsPublicConferenceiInformation = findViewById(R.id.tv_meeting_approve_details_public_conferencei_information);
        lineMeetingApproveDetailsAnnex = findViewById(R.id.line_meeting_approve_details_annex);
        llMeetingApproveDetailsAnnex = findViewById(R.id.ll_meeting_approve_details_annex);
        tvMeetingApproveDetailsAnnex = findViewById(R.id.tv_meeting_approve_details_annex);
        tvMeetingApproveDetailsRemarks = findViewById(R.id.tv_meeting_approve_details_remarks);
        llMeetingApproveDetailsWhetherPass = findViewById(R.id.ll_meeting_approve_details_whether_pass);
        tvMeetingApproveDetailsRefuse = findViewById(R.id.tv_meeting_approve_details_refuse);
        tvMeetingApproveDetailsPass = findViewById(R.id.tv_meeting_approve_details_pass);
        tvMeetingApproveDetailsOrg = findViewById(R.id.tv_meeting_approve_details_org);
        tvMeetingApproveDetailsParticipant = findViewById(R.id.tv_meeting_approve_details_participant);
        ivMeetingApproveDetailsParticipant = findViewById(R.id.iv_meeting_approve_details_participant);
        tv_meeting_approve_details_service = (TextView) findViewById(R.id.tv_meeting_approve_details_service);
        tv_meeting_approve_details_signtime = (TextView) findViewById(R.id.tv_meeting_approve_details_signtime);
        tv_meeting_approve_details_hostuser = (TextView) findViewById(R.id.tv_meeting_approve_details_hostuser);
        tv_meeting_approve_details_signenable = (TextView) findViewById(R.id.tv_meeting_approve_details_signenable);
    }

    private void initData() {
        // The output port fields passed here are already set, because field initializers run at
        // construction, before onCreateView can call initData.
        HttpGetMeetingReservationDetailsGateway httpGetMeetingReservationDetailsGateway = new HttpGetMeetingReservationDetailsGateway(HttpTools.getInstance().getHttpTool());
        meetingReservationDetailsUserCase = new MeetingReservationDetailsUserCase(httpGetMeetingReservationDetailsGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                meetingReservationDetailsOutputPort);
        HttpCommitApproveResultGateway httpCommitApproveResultGateway = new HttpCommitApproveResultGateway(HttpTools.getInstance().getHttpTool());
        commitApproveResultUserCase = new CommitApproveResultUserCase(httpCommitApproveResultGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                commitApproveResultOutputPort);
        HttpDwonLoadFileGateway httpDwonLoadFileGateway = new HttpDwonLoadFileGateway(HttpTools.getInstance().getHttpTool());
        downLoadFileUserCase = new DownLoadFileUserCase(httpDwonLoadFileGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                downLoadFileOutputPort);
        // The details request starts at once; its callbacks handle the loading dialog and the
        // rendering.
        meetingReservationDetailsUserCase.getMeetingReservationDetails(Integer.parseInt(meetingId));
    }

    private void initListener() {
        // meetingReservationDetailsDto stays null until the details fetch succeeds, so a tap
        // before then, or after a failed fetch, only shows an error toast.
        tvMeetingApproveDetailsPass.setOnClickListener(v -> {
            if (meetingReservationDetailsDto != null) {
                commitApproveResult(meetingReservationDetailsDto.getMeetingId(), true, "");
            } else {
                ToastCompat.makeText(getContext(), "源数据错误，提交失败", Toast.LENGTH_LONG).show();
            }
        });
        // Opens the refuse-reason piece in box 0. Its callback commits a rejection only when the
        // result is Result.OK, the entered reason is non-empty and the details have loaded; in
        // every other case nothing happens.
        tvMeetingApproveDetailsRefuse.setOnClickListener(v ->
                Boxes.getInstance().getBox(0).add(new EditApproveRefuseReasonPiece(), (result, piece) -> {
                    if (result != null && result == Result.OK) {
                        EditApproveRefuseReasonPiece editApproveRefuseReasonPiece = (EditApproveRefuseReasonPiece) piece;
                        String refuseContent = editApproveRefuseReasonPiece.getRefuseContent();
                        if (!TextUtils.isEmpty(refuseContent)) {
                            if (meetingReservationDetailsDto != null) {
                                commitApproveResult(meetingReservationDetailsDto.getMeetingId(), false, refuseContent);
                            }
                        }
                    }
                })
        );
        // Passes the joined id string, for example "3,7", to MeetingMemberPiece.
        llMeetingApproveDetailsParticipant.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(participant)) {
                Boxes.getInstance().getBox(0).add(new MeetingMemberPiece("参会人", participant));
            }
        });
        // fileName is null until details arrive with an attachment whose name has a dot after its
        // first character, so until then this click does nothing.
        llMeetingApproveDetailsAnnex.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(fileName)) {
                openOrDownLoadFile(fileName, fileUrl);
            }
        });
    }

    /**
     * Renders every section from the DTO. A null DTO only shows a toast, and only while the piece
     * still has a context, so the views keep their layout defaults.
     */
    private void setMeetingReservationRoomDetails(MeetingReservationDetailsDto meetingReservationDetailsDto){
        if(meetingReservationDetailsDto != null){
            tvMeetingApproveDetailsTitle.setText("" + meetingReservationDetailsDto.getRoomName());
            // The default room image is set first and replaced only when the room has at least one
            // image; only the first image is loaded.
            ivMeetingApproveDetailsPic.setImageResource(R.mipmap.ic_meeting_room_normal);
            if (meetingReservationDetailsDto.getHqMeetingRoomVo() != null) {
                List<MyApproveDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean> RoomImgListBeanList = meetingReservationDetailsDto.getHqMeetingRoomVo().getRoomImgList();
                if (RoomImgListBeanList != null && RoomImgListBeanList.size() > 0) {
                    MyApproveDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean roomImgList = RoomImgListBeanList.get(0);
                    // The image path is the first image's directory concatenated with its image
                    // URL.
                    String picpath = roomImgList.getDirectory() + roomImgList.getImgUrl();
                    if (!TextUtils.isEmpty(picpath)) {
                        ImageLoader.load(ivMeetingApproveDetailsPic, picpath);
                    }
                }

                tvMeetingApproveDetailsCapacity.setText(meetingReservationDetailsDto.getHqMeetingRoomVo().getCapacityNum() + "人");
                tvMeetingApproveDetailsOrg.setText("" + meetingReservationDetailsDto.getHqMeetingRoomVo().getOrgName());
            }
            // The cycle row is made visible first and hidden again unless the cycle is WEEK or
            // MONTH. For MONTH with a cycle type of 15, the row reads "月\t每月15日"; for WEEK, the
            // number is turned into a weekday name by DateUtil.
            llMeetingApproveDetailsCycle.setVisibility(View.VISIBLE);
            lineMeetingApproveDetailsCycle.setVisibility(View.VISIBLE);
            if (meetingReservationDetailsDto.getMeetingCycle() == MeetingCycleType.WEEK) {
                tvMeetingApproveDetailsCycle.setText("周\t每周" + DateUtil.getWeekDateChineseByInt(meetingReservationDetailsDto.getMeetingCycleType()));
            } else if (meetingReservationDetailsDto.getMeetingCycle() == MeetingCycleType.MONTH) {
                tvMeetingApproveDetailsCycle.setText("月\t每月" + meetingReservationDetailsDto.getMeetingCycleType()+"日");
            } else {
                llMeetingApproveDetailsCycle.setVisibility(View.GONE);
                lineMeetingApproveDetailsCycle.setVisibility(View.GONE);
            }
            tvMeetingApproveDetailsTheme.setText("" + meetingReservationDetailsDto.getMeetingName());

            // startDate and endDate are treated as epoch milliseconds and formatted in the
            // device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            String meetingStarDate = simpleDateFormat.format(new Date(meetingReservationDetailsDto.getStartDate()));
            String meetingEndDate = simpleDateFormat.format(new Date(meetingReservationDetailsDto.getEndDate()));

            tvMeetingApproveDetailsStartDate.setText(meetingStarDate);
            tvMeetingApproveDetailsEndDate.setText(meetingEndDate);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // DateUtil.makeDate combines each day with its time value. Only hours and minutes are
            // shown, joined by a hyphen, for example "09:00-10:30".
            String startTime = timeFormat.format(DateUtil.makeDate(new Date(meetingReservationDetailsDto.getStartDate()),meetingReservationDetailsDto.getStartTime()));
            String endTime = timeFormat.format(DateUtil.makeDate(new Date(meetingReservationDetailsDto.getEndDate()),meetingReservationDetailsDto.getEndTime()));
            tvMeetingApproveDetailsTime.setText(startTime + "-" +endTime);
            tvMeetingApproveDetailsBooker.setText("" + meetingReservationDetailsDto.getReserveUserName());
            tvMeetingApproveDetailsContact.setText("" + meetingReservationDetailsDto.getContactUserName());
            tvMeetingApproveDetailsPhone.setText("" + meetingReservationDetailsDto.getContactUserPhone());

            List<MeetingReservationDetailsDto.UserListBean> usersInfo = meetingReservationDetailsDto.getUserList();
            if (usersInfo != null && usersInfo.size() > 0) {
                // Each id is appended with a leading comma, for example ids 3 and 7 give ",3,7".
                // The check below strips the first comma to give "3,7".
                for (int i = 0; i < usersInfo.size(); i++) {
                    MeetingReservationDetailsDto.UserListBean userBean = usersInfo.get(i);
                    participant = participant + "," + userBean.getUserId();
                }
                if (!TextUtils.isEmpty(participant) && participant.length() > 1 && participant.startsWith(",")) {
                    participant = participant.substring(1);
                }
                // The row shows the participant count. With no users the count and the arrow keep
                // their layout defaults.
                tvMeetingApproveDetailsParticipant.setText(usersInfo.size() + "人");
                if (usersInfo.size() > 0) {
                    ivMeetingApproveDetailsParticipant.setVisibility(View.VISIBLE);
                } else {
                    ivMeetingApproveDetailsParticipant.setVisibility(View.INVISIBLE);
                }
            }
            tvMeetingApproveDetailsPublicConferenceiInformation.setText(meetingReservationDetailsDto.isMeetingPublic() ? "是" : "否");
            if (TextUtils.isEmpty(meetingReservationDetailsDto.getMeetingFileUrl())) {
                llMeetingApproveDetailsAnnex.setVisibility(View.GONE);
                lineMeetingApproveDetailsAnnex.setVisibility(View.GONE);
            } else {
                // The local file name gets "-" plus the meeting id inserted before its extension:
                // "plan.docx" for meeting 42 becomes "plan-42.docx". Cached copies from different
                // meetings with the same file name therefore get different local names. When there
                // is no dot, or the only dot is at index 0, fileName keeps its previous value.
                int position = meetingReservationDetailsDto.getMeetingFileName().lastIndexOf(".");
                if (position > 0) {
                    String name = meetingReservationDetailsDto.getMeetingFileName().substring(0,position);
                    String suffix = meetingReservationDetailsDto.getMeetingFileName().substring(position);
                    fileName = name + "-" + meetingReservationDetailsDto.getMeetingId() + suffix;
                }
                // fileUrl is set whenever a URL exists, even when fileName was not derived above.
                fileUrl = meetingReservationDetailsDto.getMeetingFileUrl();
                llMeetingApproveDetailsAnnex.setVisibility(View.VISIBLE);
                lineMeetingApproveDetailsAnnex.setVisibility(View.VISIBLE);
                tvMeetingApproveDetailsAnnex.setText("" + meetingReservationDetailsDto.getMeetingFileName());
                // A locally present file shows the file icon, and a missing one shows the download
                // icon. setBounds is needed because setCompoundDrawables draws the drawable at its
                // own bounds rather than its intrinsic size.
                if (checkLocalHaveFile(fileName)) {
                    Drawable download = getContext().getResources().getDrawable(R.mipmap.ic_download_file);
                    download.setBounds(0, 0, download.getMinimumWidth(), download.getMinimumHeight());
                    tvMeetingApproveDetailsAnnex.setCompoundDrawables(null, null, download, null);
                } else {
                    Drawable download = getContext().getResources().getDrawable(R.mipmap.ic_download);
                    download.setBounds(0, 0, download.getMinimumWidth(), download.getMinimumHeight());
                    tvMeetingApproveDetailsAnnex.setCompoundDrawables(null, null, download, null);
                }
            }
            tvMeetingApproveDetailsRemarks.setText("" + meetingReservationDetailsDto.getMeetingRemark());

            // The pass/refuse bar follows the room's verify flag. When the room object is null,
            // its visibility is left as the layout sets it.
            if (meetingReservationDetailsDto.getHqMeetingRoomVo() != null) {
                if (meetingReservationDetailsDto.getHqMeetingRoomVo().isRoomVerify()) {
                    llMeetingApproveDetailsWhetherPass.setVisibility(View.VISIBLE);
                } else {
                    llMeetingApproveDetailsWhetherPass.setVisibility(View.GONE);
                }
            }

            // This runs after the verify check, so approveType 1 always wins and hides the bar.
            if (approveType == 1) {
                llMeetingApproveDetailsWhetherPass.setVisibility(View.GONE);
            }

            // Names are joined with a trailing comma, which is then cut off: "A,B," becomes "A,B".
            // A null or empty list shows "无" instead.
            if (meetingReservationDetailsDto.getServiceItemVoList() != null && meetingReservationDetailsDto.getServiceItemVoList().size() != 0) {
                String servicename = "";
                for (MeetingServiceDto model : meetingReservationDetailsDto.getServiceItemVoList()) {
                    servicename += model.serviceItemName + ",";
                }
                if (!TextUtils.isEmpty(servicename)) {
                    servicename = servicename.substring(0, servicename.length() - 1);
                }
                tv_meeting_approve_details_service.setText(servicename);
            } else {
                tv_meeting_approve_details_service.setText("无");
            }

            // A sign-in time length of 0 shows the text for after the meeting starts. Any other
            // value shows that many minutes before the start.
            if (meetingReservationDetailsDto.getSignTimeLength() == 0) {
                tv_meeting_approve_details_signtime.setText("会议开始后");
            } else {
                tv_meeting_approve_details_signtime.setText("会议开始前" + meetingReservationDetailsDto.getSignTimeLength() + "分钟");
            }
            // Every user whose id equals the host id overwrites the host text, so the last match
            // wins. With no match, the view keeps its layout text.
            if (meetingReservationDetailsDto.getUserList() != null) {
                for (MeetingReservationDetailsDto.UserListBean user : meetingReservationDetailsDto.getUserList()) {
                    if (user.getUserId().equals(meetingReservationDetailsDto.getHostUserId())) {
                        tv_meeting_approve_details_hostuser.setText(user.getUserName());
                    }
                }
            }
            tv_meeting_approve_details_signenable.setText(meetingReservationDetailsDto.isSignEnable() ? "是" : "否");

        }else{
            if (getContext() != null) {
                ToastCompat.makeText(getContext(), "获取会议室详情数据失败，返回值为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The use case is null until initData runs, and in that case the commit is skipped without any
     * message.
     */
    private void commitApproveResult(int busId, boolean isPass, String refuseReason) {
        if (commitApproveResultUserCase != null) {
            commitApproveResultUserCase.commitApproveResult(busId, isPass, refuseReason);
        }
    }

    /**
     * 判断本地有没有该文件
     */
    private boolean checkLocalHaveFile(final String fileName) {
        // Looks for fileName in the downloads folder under AppContext.rootDirPath. A null or empty
        // name returns false without touching the file system.
        if(!TextUtils.isEmpty(fileName)) {
            File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", fileName);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开或者下载文件
     */
    private void openOrDownLoadFile(String fileName, final String fileUrl) {
        // Uses the same folder and name as checkLocalHaveFile, so a downloaded file is found by
        // later checks. An existing file is opened with FileOpenUtil; otherwise it is downloaded,
        // or a toast is shown when fileUrl is empty.
        if(!TextUtils.isEmpty(fileName)) {
            File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", fileName);
            if (file.exists()) {
                FileOpenUtil.openFile(getContext(), file);
            } else {
                if (!TextUtils.isEmpty(fileUrl)) {
                    if (downLoadFileUserCase != null) {
                        downLoadFileUserCase.downloadFile(fileName, fileUrl, AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/");
                    }
                } else {
                    ToastCompat.makeText(getContext(), "下载失败，附件地址不正确", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The three use cases are assigned in initData and reused for every request this piece makes.
     */
    private MeetingReservationDetailsUserCase meetingReservationDetailsUserCase;
    private CommitApproveResultUserCase commitApproveResultUserCase;
    private DownLoadFileUserCase downLoadFileUserCase;
    private MeetingReservationDetailsOutputPort meetingReservationDetailsOutputPort = new MeetingReservationDetailsOutputPort() {
        @Override
        public void startRequesting() {
            // Overwrites the shared loadingDialog, so the success and failure handlers remove the
            // dialog created most recently.
            loadingDialog = new LoadingDialog("正在获取会议详情");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(MeetingReservationDetailsDto meetingReservationDetailsDto) {
            // The DTO is stored before rendering so the pass and refuse handlers can read its
            // meeting id.
            MeetingApproveDetailsPiece.this.meetingReservationDetailsDto = meetingReservationDetailsDto;
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            setMeetingReservationRoomDetails(meetingReservationDetailsDto);
        }

        @Override
        public void failed(String msg) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            // On failure the DTO is left as it was, so the pass button keeps reporting the data
            // error until a fetch succeeds.
            ToastCompat.makeText(getContext(), "获取会议详情失败：" + msg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Set only by a successful details fetch, and read by the pass and refuse handlers.
     */
    private MeetingReservationDetailsDto meetingReservationDetailsDto;

    /**
     * The loading dialog shared by all three output ports; whichever startRequesting ran last owns
     * the current value.
     */
    private LoadingDialog loadingDialog;
    private CommitApproveResultOutputPort commitApproveResultOutputPort = new CommitApproveResultOutputPort() {
        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("正在提交审批结果");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed() {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            ToastCompat.makeText(getContext(), "提交审批结果成功", Toast.LENGTH_LONG).show();
            // Closes this piece with Result.OK, so the code that added it receives OK in its
            // callback.
            remove(Result.OK);
        }

        @Override
        public void failed(String msg) {
            // The error is logged and shown, and the piece stays open so the user can submit
            // again.
            Logs.get().e("提交审批结果失败：" + msg);
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            ToastCompat.makeText(getContext(), "提交审批结果失败：" + msg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * fileName is the meeting-suffixed local name derived in setMeetingReservationRoomDetails.
     * fileUrl is the attachment's remote address.
     */
    private String fileName;
    private String fileUrl;

    private DownLoadFileOutputPort downLoadFileOutputPort = new DownLoadFileOutputPort() {
        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("开始下载附件");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(String filePath) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            if (checkLocalHaveFile(fileName)) {
                ToastCompat.makeText(getContext(), "下载附件成功", Toast.LENGTH_LONG).show();
                Drawable download = getContext().getResources().getDrawable(R.mipmap.ic_download_file);
                download.setBounds(0, 0, download.getMinimumWidth(), download.getMinimumHeight());
                tvMeetingApproveDetailsAnnex.setCompoundDrawables(null, null, download, null);
            } else {
                ToastCompat.makeText(getContext(), "下载失败，本地附件不存在", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void failed(String msg) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            // After a failed download the download icon stays, so a later tap on the row tries the
            // download again.
            ToastCompat.makeText(getContext(), "下载附件失败：" + msg, Toast.LENGTH_SHORT).show();
        }
    };
}
