/*
 * Shows one booked meeting's details, lets the current user confirm attendance or decline it with
 * a substitute, and opens, downloads or uploads the attachment and meeting summary. onCreateView
 * runs initView, initData and initListener in that order. initData starts the details and
 * organization requests through use cases that report back to the anonymous output-port fields,
 * and setMeetingReservationRoomDetails fills the views and stores the ids, file names and flags
 * that the click listeners read later. All request callbacks share the single loadingDialog field.
 * Substitutes are read from select_member_data, the map handed to MeetingSelectOrganizationPiece,
 * and mirrored into selectMemberModelList for the horizontal chip list. A summary upload chains
 * into a save request, and a successful save or attendance confirmation closes the piece with
 * Result.OK.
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

import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.MainActivity;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto.MeetingServiceDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_cycle.MeetingCycleType;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpConfirmAttendMeetingGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpDwonLoadFileGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpGetMyMeetingDetailsGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpSaveMeetingSummaryGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MyMeetingDetailsDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.ConfirmAttendMeetingOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.ConfirmAttendMeetingUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.DownLoadFileOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.DownLoadFileUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MyMeetingDetailsOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MyMeetingDetailsUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.SaveMeetingSummaryOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.SaveMeetingSummaryUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.dto.MyApproveDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.type.MeetingStatusType;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.adapter.MeetingEditMemberAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.HttpUploadFileGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.UploadFileDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.UploadFileOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.UploadFileUseCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui.MeetingSelectOrganizationPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.view.MeetingEditMemberAdapterFooterView;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway.HttpGetBaseOrganizationGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationUseCase;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.FileOpenUtil;
import com.belvovio.smart_logistics.util.LocalFilesSelectUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 类描述：会议室详情
 */
public class MyMeetingDetailsPiece extends GuiPiece {

    private ImageView layout_header_home;// 主页
    private RelativeLayout layout_header_back;//返回按钮
    private TextView layout_header_title;// 标题
    private ImageView ivMyMeetingDetailsPic;//会议室图片
    private TextView tvMyMeetingDetailsTitle;//会议室名称
    private ImageView ivMyMeetingDetailsVerify;//审核状态的标签
    private TextView tvMyMeetingDetailsCapacity;//容纳人数
    private TextView tvMyMeetingDetailsTheme;//会议主题
    private View lineMyMeetingDetailsCycle;//重复设置线
    private LinearLayout llMyMeetingDetailsCycle;//重复设置父布局
    private TextView tvMyMeetingDetailsCycle;//重复设置内容
    private TextView tvMyMeetingDetailsStartDate;//开始日期
    private TextView tvMyMeetingDetailsEndDate;//结束日期
    private TextView tvMyMeetingDetailsTime;//开始-结束时间
    private TextView tvMyMeetingDetailsBooker;//预定人
    private TextView tvMyMeetingDetailsContact;//联系人
    private TextView tvMyMeetingDetailsPhone;//联系电话
    private ImageView ivMyMeetingDetailsParticipant;//参会人实心图标
    private LinearLayout llMyMeetingDetailsParticipant;//参会人父布局
    private TextView tvMyMeetingDetailsParticipant;//参会人
    private ImageView ivMyMeetingDetailsSigner;//签到人实心图标
    private LinearLayout llMyMeetingDetailsSigner;//签到人父布局
    private TextView tvMyMeetingDetailsSigner;//签到人
    private TextView tvMyMeetingDetailsPublicConferenceiInformation;//是否公开会议资讯
    private View lineMyMeetingDetailsAnnex;//附件线
    private LinearLayout llMyMeetingDetailsAnnex;//附件父布局
    private TextView tvMyMeetingDetailsAnnex;//附件
    private TextView tvMyMeetingDetailsRemarks;//会议室备注
    private ImageView ivMyMeetingDetailsInsteadParticipantClear;//删除指定代参人
    private RecyclerView rvMyMeetingDetailsInsteadParticipant;//指定代参人集合
    private LinearLayout llMyMeetingDetailsInsteadParticipate;//指定代参人父布局
    private LinearLayout llMyMeetingDetailsSelectParticipate;//参会状态选择父布局
    private LinearLayout llMyMeetingDetailsShowParticipate;//参会状态显示父布局
    private TextView tvMyMeetingDetailsUnableParticipate;//不参会
    private TextView tvMyMeetingDetailsDetermineParticipate;//确认参会
    private ConfirmUnableAttendMeetingDialog confirmUnableAttendMeetingDialog;//不参会弹框
    private LinearLayout llMyMeetingDetailsSummaryRoot;//会议纪要父布局
    private LinearLayout llMyMeetingDetailsSummary;//会议纪要按钮父布局
    private TextView tvMyMeetingDetailsSummary;//会议纪要按钮
    private ImageView ivMyMeetingDetailsSummary;//会议纪要（下载）
    private View lineMyMeetingDetailsSummary;//会议纪要的线
    private MeetingEditMemberAdapter meetingEditMemberAdapter;//代参人管理列表展示适配器
    private MeetingEditMemberAdapterFooterView meetingEditMemberAdapterFooterView;//代参人管理列表展示页脚
    /**
     * Backing list given to meetingEditMemberAdapter at construction. refreshParticipantsList
     * clears and refills this same object rather than assigning a new one, and
     * confirmAttendMeeting treats its first entry as the substitute.
     */
    private List<SelectMemberModel> selectMemberModelList = new ArrayList<>();//选择代参人列表展示的集合
    /**
     * Keyed by user id and passed by reference to the organization picker in initData, so the
     * picker and this piece work on one map. The LinkedHashMap's insertion order sets the chip
     * order after a refresh. Deleting a chip removes its key here too, so the next refresh does
     * not bring it back.
     */
    private LinkedHashMap<String, SelectMemberModel> select_member_data = new LinkedHashMap<>();//选择人界面选中人员
    private MeetingSelectOrganizationPiece meetingSelectOrganizationPiece;//选择人员界面
    private HttpGetMyMeetingDetailsGateway httpGetMyMeetingDetailsGateway;//获取我的会议详情接口
    private MyMeetingDetailsUserCase myMeetingDetailsUserCase;
    private DownLoadFileUserCase downLoadFileUserCase;//下载文件用例类
    private ConfirmAttendMeetingUserCase confirmAttendMeetingUserCase;//确认参会用例类
    /**
     * Kept as a string but parsed with Integer.parseInt for the details, confirmation and
     * summary-save requests, so a non-numeric id throws NumberFormatException at each of those
     * calls.
     */
    private String roomRecordDetailId;//预定会议室详情id
    /**
     * Comma-joined ids of every attendee, built when the details arrive; for users 5 and 7 it
     * becomes "5,7". It stays empty until then, which keeps the attendee row from opening the
     * member list.
     */
    private String participant = "";//参会人id
    /**
     * Same format as participant, but only for attendees whose check-in flag is set.
     */
    private String signer = "";//签到人id
    /**
     * Null until the details arrive, then one model per attendee. It is handed to the picker
     * through setFilterMemberData each time the add footer is tapped.
     */
    private List<SelectMemberModel> filterUserlist;//要过滤的人员
    /**
     * Flat list with parents before their children, rebuilt by buildOrgTreeList and pushed to the
     * picker.
     */
    private List<TreeNode> orgTreeList = new ArrayList<>();//所有部门数据
    private TextView tv_my_meeting_details_item_service;//会议服务
    private TextView tv_my_meeting_details_hostuser;//主持人
    private TextView tv_my_meeting_details_signenable;//是否开启签到
    private TextView tv_my_meeting_details_signtime;//会议签到时间

    /**
     * Local save name of the attachment: the server name with "-" plus the meeting id inserted
     * before the extension. It stays null when the name has no dot after its first character, and
     * then the attachment click does nothing.
     */
    private String fileName;
    /**
     * Server URL of the attachment, used only when no local copy exists yet.
     */
    private String fileUrl;
    /**
     * Local name of the summary, built the same way as fileName. Downloaded summaries are stored
     * and looked up under this name in the download folder.
     */
    private String summarySaveLocalName;
    private String summaryName;
    /**
     * An empty value makes the summary icon start a file selection instead of opening or
     * downloading a file.
     */
    private String summaryUrl;
    /**
     * Gates the confirm and decline layouts for a current user who has not confirmed yet.
     */
    private boolean isCanShowAttendMeeting;//是否可以显示确认是否参会的布局
    /**
     * Set in setMeetingReservationRoomDetails: true only for the booker, and only when the meeting
     * is over. Both the summary text click and the summary icon click check it before opening the
     * file selector.
     */
    private boolean isHaveQualificationsUpload;//是否有资格可以上传会议纪要    （预定人才有资格上传会议纪要）
    /**
     * One dialog field shared by every request callback. Each startRequesting replaces it, so a
     * completion removes whichever dialog was shown last.
     */
    private LoadingDialog loadingDialog;
    /**
     * Details request callbacks: show a loading dialog, then on success hide it and render the
     * DTO, and on failure hide it and show the message in a toast.
     */
    private MyMeetingDetailsOutputPort myMeetingDetailsOutputPort = new MyMeetingDetailsOutputPort() {
        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("正在获取会议详情");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(MyMeetingDetailsDto myMeetingDetailsDto) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            setMeetingReservationRoomDetails(myMeetingDetailsDto);
        }

        // On failure nothing is rendered: the views keep their layout defaults and the id strings
        // stay empty, so the attendee and check-in rows do nothing when tapped.
        @Override
        public void failed(String s) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            ToastCompat.makeText(getContext(), "获取会议详情失败：" + s, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Organization list callbacks. Start and failure are only logged, and a null list is ignored,
     * which leaves the picker without tree data.
     */
    private GetBaseOrganizationOutputPort getBaseOrganizationOutputPort = new GetBaseOrganizationOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始请求所有部门数据");
        }

        @Override
        public void succeed(List<BaseOrganizationDto> list) {
            if (list != null) {
                // Flattens the list synchronously before the executor hops, so the task posted
                // below reads the finished orgTreeList.
                buildOrgTreeList(list);
                // Hands off through the background executor and then the UI executor, so
                // setNewData always runs as a UI-executor task.
                ExecutorProvider.getInstance().backgroundExecutor().execute(() -> {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        if (meetingSelectOrganizationPiece != null) {
                            meetingSelectOrganizationPiece.setNewData(orgTreeList);
                        }
                    });
                });
            }
        }

        @Override
        public void failed(String s) {
            Logs.get().e("开始请求所有部门数据：" + s);
        }
    };
    /**
     * Attendance confirmation callbacks. Success hides the dialog, shows a toast and closes the
     * piece with Result.OK. Failure hides the dialog and keeps the piece open so the user can try
     * again.
     */
    private ConfirmAttendMeetingOutputPort confirmAttendMeetingOutputPort = new ConfirmAttendMeetingOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始提交是否参会结果");
            loadingDialog = new LoadingDialog("正在提交确认结果");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed() {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            ToastCompat.makeText(getContext(), "提交参会结果成功", Toast.LENGTH_SHORT).show();
            remove(Result.OK);
        }

        @Override
        public void failed(String s) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            ToastCompat.makeText(getContext(), "提交结果失败：" + s, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Attachment download callbacks. The path argument is not used: success is judged only by
     * finding fileName in the download folder, and a missing file gives an error toast even after
     * a reported success.
     */
    private DownLoadFileOutputPort downLoadFileOutputPort = new DownLoadFileOutputPort() {
        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("开始下载附件");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(String fileLocalPath) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            if (checkLocalHaveFile(fileName)) {
                ToastCompat.makeText(getContext(), "下载附件成功", Toast.LENGTH_LONG).show();
                // Switches the trailing icon to the downloaded-file icon. setBounds is required
                // because setCompoundDrawables draws a drawable only at the bounds it already has.
                Drawable icDownLoad = getContext().getResources().getDrawable(R.mipmap.ic_download_file);
                icDownLoad.setBounds(0, 0, icDownLoad.getMinimumWidth(),
                        icDownLoad.getMinimumHeight());
                tvMyMeetingDetailsAnnex.setCompoundDrawables(null, null, icDownLoad, null);
            } else {
                ToastCompat.makeText(getContext(), "下载失败，本地附件不存在", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void failed(String s) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            ToastCompat.makeText(getContext(), "下载附件失败：" + s, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Only stores the id; no request is made until onCreateView runs initData.
     */
    public MyMeetingDetailsPiece(String roomRecordDetailId) {
        this.roomRecordDetailId = roomRecordDetailId;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.my_meeting_details;
    }

    /**
     * The order matters: initData binds the adapter to a RecyclerView found in initView, and it
     * creates the dialog and footer view that initListener then attaches listeners to.
     */
    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);

        initView();

        initData();

        initListener();

    }

    private void initView() {
        // Sizes the top spacer view to the status bar height reported by DensityUtils.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams;
        layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);//返回按钮
        // The header back button removes the piece without a result, unlike the confirm and save
        // paths, which pass Result.OK.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);//标题
        layout_header_title.setText("会议室详情");

        layout_header_home = findViewById(R.id.layout_header_home); //主页
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        ivMyMeetingDetailsPic = findViewById(R.id.iv_my_meeting_details_pic);
        tvMyMeetingDetailsTitle = findViewById(R.id.tv_my_meeting_details_title);
        ivMyMeetingDetailsVerify = findViewById(R.id.iv_my_meeting_details_verify);
        tvMyMeetingDetailsCapacity = findViewById(R.id.tv_my_meeting_details_capacity);
        tvMyMeetingDetailsTheme = findViewById(R.id.tv_my_meeting_details_theme);
        lineMyMeetingDetailsCycle = findViewById(R.id.line_my_meeting_details_cycle);
        llMyMeetingDetailsCycle = findViewById(R.id.ll_my_meeting_details_cycle);
        tvMyMeetingDetailsCycle = findViewById(R.id.tv_my_meeting_details_cycle);
        tvMyMeetingDetailsStartDate = findViewById(R.id.tv_my_meeting_details_start_date);
        tvMyMeetingDetailsEndDate = findViewById(R.id.tv_my_meeting_details_end_date);
        tvMyMeetingDetailsTime = findViewById(R.id.tv_my_meeting_details_time);
        tvMyMeetingDetailsBooker = findViewById(R.id.tv_my_meeting_details_booker);
        tvMyMeetingDetailsContact = findViewById(R.id.tv_my_meeting_details_contact);
        tvMyMeetingDetailsPhone = findViewById(R.id.tv_my_meeting_details_phone);
        llMyMeetingDetailsParticipant = findViewById(R.id.ll_my_meeting_details_participant);
        llMyMeetingDetailsSigner = findViewById(R.id.ll_my_meeting_details_signer);
        tvMyMeetingDetailsPublicConferenceiInformation = findViewById(R.id.tv_my_meeting_details_public_conferencei_information);
        lineMyMeetingDetailsAnnex = findViewById(R.id.line_my_meeting_details_annex);
        llMyMeetingDetailsAnnex = findViewById(R.id.ll_my_meeting_details_annex);
        tvMyMeetingDetailsAnnex = findViewById(R.id.tv_my_meeting_details_annex);
        tvMyMeetingDetailsRemarks = findViewById(R.id.tv_my_meeting_details_remarks);
        ivMyMeetingDetailsInsteadParticipantClear = findViewById(R.id.iv_my_meeting_details_instead_participant_clear);
        rvMyMeetingDetailsInsteadParticipant = findViewById(R.id.rv_my_meeting_details_instead_participant);
        tvMyMeetingDetailsUnableParticipate = findViewById(R.id.tv_my_meeting_details_unable_participate);
        tvMyMeetingDetailsDetermineParticipate = findViewById(R.id.tv_my_meeting_details_determine_participate);
        llMyMeetingDetailsInsteadParticipate = findViewById(R.id.ll_my_meeting_details_instead_participant);
        llMyMeetingDetailsSelectParticipate = findViewById(R.id.ll_my_meeting_details_select_participate);
        llMyMeetingDetailsShowParticipate = findViewById(R.id.ll_my_meeting_details_show_participate);
        tvMyMeetingDetailsOrg = findViewById(R.id.tv_my_meeting_details_org);
        tvMyMeetingDetailsParticipant = findViewById(R.id.tv_my_meeting_details_participant);
        tvMyMeetingDetailsSigner = findViewById(R.id.tv_my_meeting_details_signer);
        tvMyMeetingDetailsSigner = findViewById(R.id.tv_my_meeting_details_signer);
        ivMyMeetingDetailsParticipant = findViewById(R.id.iv_my_meeting_details_participant);
        ivMyMeetingDetailsSigner = findViewById(R.id.iv_my_meeting_details_signer);
        llMyMeetingDetailsSummaryRoot = findViewById(R.id.ll_my_meeting_details_summary_root);
        llMyMeetingDetailsSummary = findViewById(R.id.ll_my_meeting_details_summary);
        tvMyMeetingDetailsSummary = findViewById(R.id.tv_my_meeting_details_summary);
        ivMyMeetingDetailsSummary = findViewById(R.id.iv_my_meeting_details_summary);
        lineMyMeetingDetailsSummary = findViewById(R.id.line_my_meeting_details_summary);
        tv_my_meeting_details_signtime = findViewById(R.id.tv_my_meeting_details_signtime);
        tv_my_meeting_details_item_service = findViewById(R.id.tv_my_meeting_details_item_service);
        tv_my_meeting_details_hostuser = findViewById(R.id.tv_my_meeting_details_hostuser);
        tv_my_meeting_details_signenable = findViewById(R.id.tv_my_meeting_details_signenable);
    }

    /**
     * Creates the decline dialog and the picker, wires each use case to the network and UI
     * executors and its output port, and starts two requests: the organization list and the
     * meeting details.
     */
    private void initData() {
        confirmUnableAttendMeetingDialog = new ConfirmUnableAttendMeetingDialog();
        // The picker receives the select_member_data reference, which refreshParticipantsList
        // reads after the picker returns OK.
        meetingSelectOrganizationPiece = new MeetingSelectOrganizationPiece("添加参会人", select_member_data, false);

        httpGetMyMeetingDetailsGateway = new HttpGetMyMeetingDetailsGateway(HttpTools.getInstance().getHttpTool());
        myMeetingDetailsUserCase = new MyMeetingDetailsUserCase(httpGetMyMeetingDetailsGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), myMeetingDetailsOutputPort);
        HttpDwonLoadFileGateway httpDwonLoadFileGateway = new HttpDwonLoadFileGateway(HttpTools.getInstance().getHttpTool());
        // This use case takes two output ports, one for the attachment and one for the summary.
        // downloadFile is called with 0 from openOrDownLoadFile and with 1 from the summary icon.
        downLoadFileUserCase = new DownLoadFileUserCase(httpDwonLoadFileGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), downLoadFileOutputPort, downLoadSummaryOutputPort);

        initSelectParticipants();

        // Unlike the other gateways, the organization gateway is built without the shared HTTP
        // tool.
        HttpGetBaseOrganizationGateway httpGetBaseOrganizationGateway = new HttpGetBaseOrganizationGateway();
        GetBaseOrganizationUseCase getBaseOrganizationUseCase
                = new GetBaseOrganizationUseCase(httpGetBaseOrganizationGateway
                , ExecutorProvider.getInstance().networkExecutor()
                , ExecutorProvider.getInstance().uiExecutor()
                , getBaseOrganizationOutputPort);
        getBaseOrganizationUseCase.getBaseOrganizationAllList();

        HttpConfirmAttendMeetingGateway httpConfirmAttendMeetingGateway = new HttpConfirmAttendMeetingGateway(HttpTools.getInstance().getHttpTool());
        confirmAttendMeetingUserCase = new ConfirmAttendMeetingUserCase(httpConfirmAttendMeetingGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                confirmAttendMeetingOutputPort);

        // Fires the details request; setMeetingReservationRoomDetails runs from the success
        // callback.
        myMeetingDetailsUserCase.getMyMeetingDetails(Integer.parseInt(roomRecordDetailId));


        // The upload and save use cases are used only from the file-selection listener and the
        // upload callback.
        HttpUploadFileGateway uploadFileGateway = new HttpUploadFileGateway(HttpTools.getInstance().getHttpTool());
        uploadFileUseCase = new UploadFileUseCase(uploadFileGateway, ExecutorProvider.getInstance().networkExecutor()
                , ExecutorProvider.getInstance().uiExecutor(), uploadFileOutputPort);

        HttpSaveMeetingSummaryGateway httpSaveMeetingSummaryGateway = new HttpSaveMeetingSummaryGateway(HttpTools.getInstance().getHttpTool());
        saveMeetingSummaryUserCase = new SaveMeetingSummaryUserCase(httpSaveMeetingSummaryGateway, ExecutorProvider.getInstance().networkExecutor()
                , ExecutorProvider.getInstance().uiExecutor(), saveMeetingSummaryOutputPort);

    }

    //初始化指定代参人列表
    private void initSelectParticipants() {
        // Chips scroll horizontally. The adapter is built over selectMemberModelList, so a refresh
        // works by mutating that list and notifying the adapter.
        rvMyMeetingDetailsInsteadParticipant.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvMyMeetingDetailsInsteadParticipant.setHasFixedSize(true);
        meetingEditMemberAdapter = new MeetingEditMemberAdapter(selectMemberModelList);
        rvMyMeetingDetailsInsteadParticipant.setAdapter(meetingEditMemberAdapter);
        // The footer works as the add button: initListener makes its click open the organization
        // picker.
        meetingEditMemberAdapterFooterView = new MeetingEditMemberAdapterFooterView(getContext());
        meetingEditMemberAdapter.setFooterView(meetingEditMemberAdapterFooterView);

    }

    /**
     * Registers every user action: adding and removing substitutes, the attendance decision, the
     * attendee and check-in lists, opening or downloading the attachment and summary, and handling
     * the file-selection result.
     */
    private void initListener() {
        // Toggles delete mode on the chips. The tap is ignored while no substitute is chosen.
        ivMyMeetingDetailsInsteadParticipantClear.setOnClickListener(v -> {
            if (meetingEditMemberAdapter != null && selectMemberModelList.size() > 0) {
                meetingEditMemberAdapter.setShowCancleBtn(!meetingEditMemberAdapter.isShowCancleBtn());
                meetingEditMemberAdapter.notifyDataSetChanged();
            }
        });
        meetingEditMemberAdapterFooterView.setMeetingRoomEditMemberAdapterFooterViewListener(() -> {
            if (meetingSelectOrganizationPiece != null) {
                // filterUserlist is still null if the details have not loaded yet.
                meetingSelectOrganizationPiece.setFilterMemberData(filterUserlist);
                Boxes.getInstance().getBox(0).add(meetingSelectOrganizationPiece, (result, piece) -> {
                    // Only an OK result rebuilds the chip list from select_member_data; any other
                    // result leaves the chips as they were.
                    if (result != null && result == Result.OK) {//代表是从选人布局 回调过来的
                        if (piece != null) {
                            refreshParticipantsList();
                        }
                    }
                });
            }
        });
        // In delete mode, a tap removes the chip both from select_member_data, keyed by user id,
        // and from the adapter. Outside delete mode, taps do nothing.
        meetingEditMemberAdapter.setOnItemClickListener((adapter, view, position) -> {
            //获取到每一项的名字 和  id  然后去比较下每一项的id  找出对应的  进行删除
            if (meetingEditMemberAdapter != null) {
                if (meetingEditMemberAdapter.isShowCancleBtn()) {
                    if (selectMemberModelList != null && selectMemberModelList.size() > position) {
                        SelectMemberModel selectMemberModel = selectMemberModelList.get(position);
                        if (selectMemberModel != null) {
                            String userId = selectMemberModel.getUserId();
                            // A blank user id still removes the chip from the adapter but leaves
                            // the map untouched.
                            if (!TextUtils.isEmpty(userId)) {
                                select_member_data.remove(userId);
                            }
                            meetingEditMemberAdapter.remove(selectMemberModel);//删除页面上的数据
                        }
                    }
                }
            }
        });
        // Decline dialog: cancel only closes it, while confirm closes it and sends a decline,
        // which confirmAttendMeeting refuses when no substitute is chosen.
        confirmUnableAttendMeetingDialog.setOnDialogClickListener(new ConfirmUnableAttendMeetingDialog.OnDialogClickListener() {
            @Override
            public void cancle() {
                if (confirmUnableAttendMeetingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(confirmUnableAttendMeetingDialog);
                }
            }

            @Override
            public void determine() {
                if (confirmUnableAttendMeetingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(confirmUnableAttendMeetingDialog);
                }
                confirmAttendMeeting(false);
            }
        });
        // Declining goes through the confirmation dialog, while attending is sent at once.
        tvMyMeetingDetailsUnableParticipate.setOnClickListener(v -> {
            if (confirmUnableAttendMeetingDialog != null) {
                Boxes.getInstance().getBox(0).add(confirmUnableAttendMeetingDialog);
            }
        });
        tvMyMeetingDetailsDetermineParticipate.setOnClickListener(v -> confirmAttendMeeting(true));
        // The attendee and check-in rows open a member list only when their comma-joined id string
        // is non-empty, that is, after the details have loaded with at least one such user.
        llMyMeetingDetailsParticipant.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(participant)) {
                Boxes.getInstance().getBox(0).add(new MeetingMemberPiece("参会人", participant));
            }
        });
        llMyMeetingDetailsSigner.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(signer)) {
                Boxes.getInstance().getBox(0).add(new MeetingMemberPiece("签到人", signer));
            }
        });
        // fileName is the local save name, so openOrDownLoadFile opens the attachment if it was
        // already downloaded and downloads it otherwise.
        llMyMeetingDetailsAnnex.setOnClickListener(v -> {//下载附件
            if (!TextUtils.isEmpty(fileName)) {
                openOrDownLoadFile(fileName, fileUrl);
            }
        });
        // For the booker the summary text works as an upload button; for anyone else the click
        // does nothing.
        tvMyMeetingDetailsSummary.setOnClickListener(v -> {
            if (isHaveQualificationsUpload) {
                LocalFilesSelectUtil.getInstance().selectLocalFile(false);
            }
        });
        // With no summary URL, the icon starts a file selection for the booker, but only when the
        // context is a MainActivity. With a URL, it opens the local copy or downloads it under
        // summarySaveLocalName.
        ivMyMeetingDetailsSummary.setOnClickListener(v -> {
            if (TextUtils.isEmpty(summaryUrl)) {
                if (!isHaveQualificationsUpload) { //如果没有资格上传会议纪要
                    return;
                }
                if (getContext() instanceof MainActivity) {//去选择文件进行上传
                    LocalFilesSelectUtil.getInstance().selectLocalFile(false);
                    return;
                }
            } else {
                // Both names must be set. summarySaveLocalName stays null when the summary name
                // has no dot after its first character, and then the tap does nothing.
                if (TextUtils.isEmpty(summaryName) || TextUtils.isEmpty(summarySaveLocalName)) {
                    return;
                }
                // Same folder that checkLocalHaveFile and both download calls use: rootDirPath
                // followed by the standard Download directory name.
                File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", summarySaveLocalName);
                if (file.exists()) {
                    FileOpenUtil.openFile(getContext(), file);
                } else {
                    if (!TextUtils.isEmpty(summaryName)) {
                        if (downLoadFileUserCase != null) {
                            //下载文件
                            downLoadFileUserCase.downloadFile(1, summarySaveLocalName,
                                    summaryUrl,
                                    AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/");
                        }
                    } else {
                        ToastCompat.makeText(getContext(), "下载失败，会议纪要文件地址不正确", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        // Receives picked files from the LocalFilesSelectUtil singleton. Only the first entry is
        // uploaded, and an empty result, a null entry or a blank path is ignored.
        LocalFilesSelectUtil.getInstance().setOnSelectFileListener(list_file_paths -> {
            if (list_file_paths == null || list_file_paths.size() <= 0) {
                return;
            }
            LocalFilesSelectUtil.SelectFileBean selectFileBean = list_file_paths.get(0);
            if (selectFileBean == null) {
                return;
            }
            String path = selectFileBean.getPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            if (uploadFileUseCase != null) {
                File uploadFile = new File(path);
                if (uploadFile.exists()) {
                    // Any exception from the size lookup or from starting the upload is caught and
                    // only printed, so the user sees no message.
                    try {
                        // The size is divided by 1024*1024 and compared with 10, so files over the
                        // limit are rejected with a toast before any request is made.
                        if (LocalFilesSelectUtil.getInstance().getFileSizes(uploadFile) / (1024 * 1024) > 10) {
                            ToastCompat.makeText(getContext(), "上传文件大小不得大于10MB", Toast.LENGTH_LONG).show();
                            return;
                        }
                        uploadFileUseCase.uploadFile(new File(path));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //设置页面内容显示
    private void setMeetingReservationRoomDetails(MyMeetingDetailsDto myMeetingDetailsDto) {
        // A null DTO only produces a toast, and only when a context is available; no view is
        // changed.
        if (myMeetingDetailsDto != null) {
            if (myMeetingDetailsDto.getMeetingStatus() != MeetingStatusType.WAITING_TO_START) {//会议状态不为2时不显示参会确认
                isCanShowAttendMeeting = false;
            } else {
                isCanShowAttendMeeting = true;
            }
            tvMyMeetingDetailsTitle.setText("" + myMeetingDetailsDto.getRoomName());//会议室名称
            // Starts with the default room image and replaces it when the room has at least one
            // picture. Only the first picture is loaded, from its directory joined directly to its
            // image URL.
            ivMyMeetingDetailsPic.setImageResource(R.mipmap.ic_meeting_room_normal);
            if (myMeetingDetailsDto.getHqMeetingRoomVo() != null) {
                List<MyApproveDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean> roomImgList = myMeetingDetailsDto.getHqMeetingRoomVo().getRoomImgList();//会议室图片集合
                if (roomImgList != null && roomImgList.size() > 0) {
                    MyApproveDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean roomImgListBean = roomImgList.get(0);
                    String picPath = roomImgListBean.getDirectory() + roomImgListBean.getImgUrl();
                    ImageLoader.load(ivMyMeetingDetailsPic, picPath);
                }
                tvMyMeetingDetailsCapacity.setText(myMeetingDetailsDto.getHqMeetingRoomVo().getCapacityNum() + "人");//会议室容纳人数
                tvMyMeetingDetailsOrg.setText("" + myMeetingDetailsDto.getHqMeetingRoomVo().getOrgName());//会议室所属部门/单位
            }
            // The cycle row and its divider are shown first, and hidden again only for a cycle
            // that is neither weekly nor monthly.
            llMyMeetingDetailsCycle.setVisibility(View.VISIBLE);
            lineMyMeetingDetailsCycle.setVisibility(View.VISIBLE);
            // Weekly cycles turn the cycle type into a Chinese weekday through DateUtil. Monthly
            // cycles show it as the day of the month, so 15 gives 每月15日.
            if (myMeetingDetailsDto.getMeetingCycle() == MeetingCycleType.WEEK) {//是否重复 (1: 不重复; 2:每周重复; 3: 每月重复;)
                tvMyMeetingDetailsCycle.setText("周" + "\t" + "每周" + DateUtil.getWeekDateChineseByInt(myMeetingDetailsDto.getMeetingCycleType()));
            } else if (myMeetingDetailsDto.getMeetingCycle() == MeetingCycleType.MONTH) {
                tvMyMeetingDetailsCycle.setText("月" + "\t" + "每月" + myMeetingDetailsDto.getMeetingCycleType() + "日");
            } else {
                llMyMeetingDetailsCycle.setVisibility(View.GONE);
                lineMyMeetingDetailsCycle.setVisibility(View.GONE);
            }
            tvMyMeetingDetailsTheme.setText("" + myMeetingDetailsDto.getMeetingName());//会议主题
            // Dates arrive as epoch milliseconds and are formatted with the device's default time
            // zone and locale.
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy" + "年" + "MM" + "月" + "dd" + "日");
            String startDate = sdfDate.format(new Date(myMeetingDetailsDto.getStartDate()));
            String endDate = sdfDate.format(new Date(myMeetingDetailsDto.getEndDate()));
            tvMyMeetingDetailsStartDate.setText(startDate);
            tvMyMeetingDetailsEndDate.setText(endDate);
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
            // Each time is rebuilt with DateUtil.makeDate from the date and its separate time
            // value, so the row reads like 09:00-10:30.
            String startTime = sdfTime.format(DateUtil.makeDate(new Date(myMeetingDetailsDto.getStartDate()), myMeetingDetailsDto.getStartTime()));
            String endTime = sdfTime.format(DateUtil.makeDate(new Date(myMeetingDetailsDto.getEndDate()), myMeetingDetailsDto.getEndTime()));
            tvMyMeetingDetailsTime.setText(startTime + "-" + endTime);
            tvMyMeetingDetailsBooker.setText("" + myMeetingDetailsDto.getReserveUserName());//预定人
            tvMyMeetingDetailsContact.setText("" + myMeetingDetailsDto.getContactUserName());//联系人
            tvMyMeetingDetailsPhone.setText("" + myMeetingDetailsDto.getContactUserPhone());//联系电话
            // Rebuilt on every render; it stays an empty list when the meeting has no attendees.
            filterUserlist = new ArrayList<>();
            if (myMeetingDetailsDto.getUserList() != null && myMeetingDetailsDto.getUserList().size() > 0) {
                List<MyMeetingDetailsDto.UserListBean> userListBeans = myMeetingDetailsDto.getUserList();
                int userSignInSize = 0;
                for (MyMeetingDetailsDto.UserListBean userListBean : userListBeans) {
                    SelectMemberModel filterSelectMemberModel = new SelectMemberModel();
                    filterSelectMemberModel.setUserId("" + userListBean.getUserId());
                    filterSelectMemberModel.setUserName("" + userListBean.getUserName());
                    filterUserlist.add(filterSelectMemberModel);
                    // Ids get a leading comma that is stripped after the loop. For users 5 and 7
                    // with only 7 checked in, ",5,7" becomes "5,7" and ",7" becomes "7".
                    participant = participant + "," + userListBean.getUserId();
                    if (userListBean.isCheckIn()) {//签到人
                        signer = signer + "," + userListBean.getUserId();
                        userSignInSize += 1;
                    }
                    //如果 代参过确认了
                    if (userListBean.getUserId().equals(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId())) {
                        // Applies only to the current user. An answer already confirmed shows the
                        // status layout and hides the choice and substitute layouts. An
                        // unconfirmed answer shows them only while the meeting waits to start;
                        // otherwise the layouts keep their previous visibility.
                        if (userListBean.isConfirmFlag()) {//代参过确认了
                            llMyMeetingDetailsInsteadParticipate.setVisibility(View.GONE);
                            llMyMeetingDetailsSelectParticipate.setVisibility(View.GONE);
                            llMyMeetingDetailsShowParticipate.setVisibility(View.VISIBLE);
                        } else {
                            if (isCanShowAttendMeeting) {
                                llMyMeetingDetailsInsteadParticipate.setVisibility(View.VISIBLE);
                                llMyMeetingDetailsSelectParticipate.setVisibility(View.VISIBLE);
                                llMyMeetingDetailsShowParticipate.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                //去掉 第一个 符号逗号
                if (!TextUtils.isEmpty(participant) && participant.length() > 1 && participant.startsWith(",")) {
                    participant = participant.substring(1);
                }
                if (!TextUtils.isEmpty(signer) && signer.length() > 1 && signer.startsWith(",")) {
                    signer = signer.substring(1);
                }
                // The attendee count is the list size and the check-in count is the number of
                // checked-in users. Each solid icon is shown only for a nonzero count.
                tvMyMeetingDetailsParticipant.setText(userListBeans.size() + "人");//参会人个数
                if (userListBeans.size() > 0) {
                    ivMyMeetingDetailsParticipant.setVisibility(View.VISIBLE);
                } else {
                    ivMyMeetingDetailsParticipant.setVisibility(View.INVISIBLE);
                }
                tvMyMeetingDetailsSigner.setText(userSignInSize + "人");//签到人个数
                if (userSignInSize > 0) {
                    ivMyMeetingDetailsSigner.setVisibility(View.VISIBLE);
                } else {
                    ivMyMeetingDetailsSigner.setVisibility(View.INVISIBLE);
                }
            }
            tvMyMeetingDetailsPublicConferenceiInformation.setText(myMeetingDetailsDto.isMeetingPublic() ? "是" : "否");
            // The attachment row appears only when a file URL exists. It shows the original name,
            // while fileName holds the save name with the id added: "plan.docx" in meeting 42
            // becomes "plan-42.docx".
            if (!TextUtils.isEmpty(myMeetingDetailsDto.getMeetingFileUrl())) {
                int index = myMeetingDetailsDto.getMeetingFileName().lastIndexOf(".");
                if (index > 0) {
                    String head = myMeetingDetailsDto.getMeetingFileName().substring(0, index);
                    String end = myMeetingDetailsDto.getMeetingFileName().substring(index);
                    fileName = head + "-" + myMeetingDetailsDto.getMeetingId() + end;
                }
                fileUrl = myMeetingDetailsDto.getMeetingFileUrl();
                llMyMeetingDetailsAnnex.setVisibility(View.VISIBLE);
                lineMyMeetingDetailsAnnex.setVisibility(View.VISIBLE);
                tvMyMeetingDetailsAnnex.setText("" + myMeetingDetailsDto.getMeetingFileName());
                // The trailing icon marks whether the saved file already exists locally.
                if (checkLocalHaveFile(fileName)) {//判断本地是否有结果文件
                    Drawable icDownLoad = getContext().getResources().getDrawable(R.mipmap.ic_download_file);
                    icDownLoad.setBounds(0, 0, icDownLoad.getMinimumWidth(), icDownLoad.getMinimumHeight());
                    tvMyMeetingDetailsAnnex.setCompoundDrawables(null, null, icDownLoad, null);
                } else {
                    Drawable icDownLoad = getContext().getResources().getDrawable(R.mipmap.ic_download);
                    icDownLoad.setBounds(0, 0, icDownLoad.getMinimumWidth(), icDownLoad.getMinimumHeight());
                    tvMyMeetingDetailsAnnex.setCompoundDrawables(null, null, icDownLoad, null);
                }
            } else {
                llMyMeetingDetailsAnnex.setVisibility(View.GONE);
                lineMyMeetingDetailsAnnex.setVisibility(View.GONE);
            }
            tvMyMeetingDetailsRemarks.setText("" + myMeetingDetailsDto.getMeetingRemark());
            // There are three summary states. If a summary exists and the meeting is over, it is
            // shown to everyone and can be opened or downloaded. If no summary exists and the
            // meeting is over, the booker alone gets an upload prompt. In every other case the
            // section is hidden.
            if (!TextUtils.isEmpty(myMeetingDetailsDto.getMeetingSummaryUrl())
                    && myMeetingDetailsDto.getMeetingStatus() == MeetingStatusType.OVER) {//显示会议纪要
                summaryName = myMeetingDetailsDto.getMeetingSummaryName();
                // meetingId is set only here. In the upload-prompt state it stays 0, and the
                // upload callback then leaves summarySaveLocalName unset.
                meetingId = myMeetingDetailsDto.getMeetingId();
                int index = myMeetingDetailsDto.getMeetingSummaryName().lastIndexOf(".");
                if (index > 0) {
                    String head = myMeetingDetailsDto.getMeetingSummaryName().substring(0, index);
                    String end = myMeetingDetailsDto.getMeetingSummaryName().substring(index);
                    summarySaveLocalName = head + "-" + myMeetingDetailsDto.getMeetingId() + end;
                }
                summaryUrl = myMeetingDetailsDto.getMeetingSummaryUrl();
                lineMyMeetingDetailsSummary.setVisibility(View.VISIBLE);
                llMyMeetingDetailsSummaryRoot.setVisibility(View.VISIBLE);
                ivMyMeetingDetailsSummary.setVisibility(View.VISIBLE);
                // Removes the background so that only the name and the status icon show.
                llMyMeetingDetailsSummary.setBackground(null);
                tvMyMeetingDetailsSummary.setText("" + myMeetingDetailsDto.getMeetingSummaryName());
                if (checkLocalHaveFile(summarySaveLocalName)) {
                    ivMyMeetingDetailsSummary.setBackgroundResource(R.mipmap.ic_download_file);
                } else {
                    ivMyMeetingDetailsSummary.setBackgroundResource(R.mipmap.ic_download);
                }
                // Upload rights come from comparing the logged-in user's id with the reserving
                // user's id.
                if (UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId().equals(myMeetingDetailsDto.getReserveUserId())) {//预定人才有资格上传会议纪要
                    isHaveQualificationsUpload = true;
                } else {
                    isHaveQualificationsUpload = false;
                }
            } else if (TextUtils.isEmpty(myMeetingDetailsDto.getMeetingSummaryUrl())
                    && myMeetingDetailsDto.getMeetingStatus() == MeetingStatusType.OVER &&
                    UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId().equals(myMeetingDetailsDto.getReserveUserId())) { //显示上传附件
                // Upload prompt: the text gets the upload background, and the icon is hidden, so
                // only the text click leads to the file selector.
                llMyMeetingDetailsSummary.setBackgroundResource(R.drawable.bg_upload_file);
                tvMyMeetingDetailsSummary.setText(" + 上传附件（可选）");
                lineMyMeetingDetailsSummary.setVisibility(View.VISIBLE);
                llMyMeetingDetailsSummaryRoot.setVisibility(View.VISIBLE);
                ivMyMeetingDetailsSummary.setVisibility(View.GONE);
                isHaveQualificationsUpload = true;
            } else {
                lineMyMeetingDetailsSummary.setVisibility(View.GONE);
                llMyMeetingDetailsSummaryRoot.setVisibility(View.GONE);
                ivMyMeetingDetailsSummary.setVisibility(View.GONE);
                isHaveQualificationsUpload = false;
            }
            //如果会议服务 为空 显示 无
            if (myMeetingDetailsDto.getServiceItemVoList() != null && myMeetingDetailsDto.getServiceItemVoList().size() != 0) {
                String string = "";
                for (MeetingServiceDto model : myMeetingDetailsDto.getServiceItemVoList()) {
                    string = string + model.serviceItemName + ",";
                }
                if (!TextUtils.isEmpty(string)) {
                    string = string.substring(0, string.length() - 1);
                }
                tv_my_meeting_details_item_service.setText(string);
            } else {
                tv_my_meeting_details_item_service.setText("无");
            }
            //签到时间
            if (myMeetingDetailsDto.getSignTimeLength() == 0) {
                tv_my_meeting_details_signtime.setText("会议开始后");
            } else {
                tv_my_meeting_details_signtime.setText("会议开始前" + myMeetingDetailsDto.getSignTimeLength() + "分钟");
            }

            // The host name is looked up among the attendees by hostUserId. The last match wins,
            // and if nothing matches the text keeps its previous value.
            if (myMeetingDetailsDto.getUserList() != null) {
                for (MyMeetingDetailsDto.UserListBean userListBean : myMeetingDetailsDto.getUserList()) {
                    if (userListBean.getUserId().equals(myMeetingDetailsDto.getHostUserId())) {
                        tv_my_meeting_details_hostuser.setText(userListBean.getUserName());
                    }
                }
            }
            tv_my_meeting_details_signenable.setText(!myMeetingDetailsDto.isSignEnable() ? "否" : "是");
        } else {
            if (getContext() != null) {
                ToastCompat.makeText(getContext(), "获取会议室详情数据失败，返回值为空", Toast.LENGTH_LONG).show();
            }
        }

    }

    //刷新参与人列表
    private void refreshParticipantsList() {
        // Runs on the UI executor: copies the values of select_member_data into
        // selectMemberModelList in insertion order, then posts a second UI task to notify the
        // adapter.
        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            if (select_member_data != null) {
                selectMemberModelList.clear();
                for (SelectMemberModel selectMemberModel : select_member_data.values()) {
                    selectMemberModelList.add(selectMemberModel);
                }
                if (meetingEditMemberAdapter != null) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        meetingEditMemberAdapter.notifyDataSetChanged();
                    });
                }
            }
        });
    }

    //确认参会请求（传入是否参会的boolean值）
    private void confirmAttendMeeting(boolean isAgreeParticipateMeeting) {
        // The first chip is the substitute; with no chips, both values stay empty strings.
        String useId = "";
        String useName = "";
        if (selectMemberModelList != null && selectMemberModelList.size() > 0) {
            useId = selectMemberModelList.get(0).getUserId();
            useName = selectMemberModelList.get(0).getUserName();
        }
        // Declining needs a substitute: with no chips, a decline shows a toast and sends nothing.
        // Attending is sent even without a substitute.
        if (!isAgreeParticipateMeeting && (TextUtils.isEmpty(useId) || TextUtils.isEmpty(useName))) {
            ToastCompat.makeText(getContext(), "无法参会情况，请先选择替代参会人", Toast.LENGTH_LONG).show();
            return;
        }
        if (confirmAttendMeetingUserCase != null) {
            // The result comes back through confirmAttendMeetingOutputPort, which closes the piece
            // on success.
            confirmAttendMeetingUserCase.confirmAttendMeeting(Integer.parseInt(roomRecordDetailId), isAgreeParticipateMeeting, useId, useName);
        }
    }

    //检查本地是否存在该文件
    private boolean checkLocalHaveFile(String fileName) {
        // A null or empty name counts as absent. Otherwise the result is true only when the file
        // exists under rootDirPath/Download/.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", fileName);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    //打开或者下载文件
    private void openOrDownLoadFile(String fileName, String fileURL) {
        // An empty name does nothing. An existing local file is opened through FileOpenUtil.
        // Otherwise the file is downloaded into the same folder, or a toast appears when the URL
        // is empty.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", fileName);
            if (file.exists()) {
                FileOpenUtil.openFile(getContext(), file);
            } else {
                if (!TextUtils.isEmpty(fileURL)) {
                    if (downLoadFileUserCase != null) {
                        //下载文件
                        downLoadFileUserCase.downloadFile(0, fileName, fileURL,
                                AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/");
                    }
                } else {
                    ToastCompat.makeText(getContext(), "下载失败，附件地址不正确", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Resets orgTreeList, then adds each top-level organization followed by its descendants, depth
     * first. If A has child B and B has child C, the list is A, B, C.
     */
    private void buildOrgTreeList(List<BaseOrganizationDto> list) {
        orgTreeList = new ArrayList<>();
        for (BaseOrganizationDto dto : list) {
            orgTreeList.add(new TreeNode(Integer.valueOf(dto.getOrgId()), Integer.valueOf(dto.getParentId()), dto.getOrgName(), dto));
            buildOrgChildTree(dto);
        }
    }

    /**
     * Recursive step of buildOrgTreeList for pDto's child list; each child is added before its own
     * children.
     */
    private void buildOrgChildTree(BaseOrganizationDto pDto) {
        for (BaseOrganizationDto dto : pDto.getOrgList()) {
            orgTreeList.add(new TreeNode(Integer.valueOf(dto.getOrgId()), Integer.valueOf(dto.getParentId()), dto.getOrgName(), dto));
            buildOrgChildTree(dto);
        }
    }


    /**
     * Shows the name of the organization that owns the room; it is bound in initView and filled
     * from the room data.
     */
    private TextView tvMyMeetingDetailsOrg;//所属部门


    /**
     * Used by the file-selection listener once a file passes the size check.
     */
    private UploadFileUseCase uploadFileUseCase;
    /**
     * Called from the upload success callback with the uploaded URL and name.
     */
    private SaveMeetingSummaryUserCase saveMeetingSummaryUserCase;

    /**
     * Summary download callbacks. Success is judged by finding summarySaveLocalName locally and
     * only switches the icon to the downloaded one; a missing file gives an error toast.
     */
    private DownLoadFileOutputPort downLoadSummaryOutputPort = new DownLoadFileOutputPort() {
        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("开始下载会议纪要");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(String fileLocalPath) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            if (checkLocalHaveFile(summarySaveLocalName)) {
                ivMyMeetingDetailsSummary.setBackgroundResource(R.mipmap.ic_download_file);
            } else {
                ToastCompat.makeText(getContext(), "下载失败，本地会议纪要不存在", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void failed(String s) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            ToastCompat.makeText(getContext(), "下载附件失败：" + s, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Nonzero only once an existing summary has been shown; the upload callback checks it before
     * building the local summary name.
     */
    private int meetingId;//会议id

    /**
     * 上传接口的回调
     */
    private UploadFileOutputPort uploadFileOutputPort = new UploadFileOutputPort() {
        // The dialog shown when the upload starts is not removed here on success. The save
        // callbacks remove it when the save finishes, so one dialog covers both requests.
        @Override
        public void startRequesting() {
            Logs.get().i("开始上传会议纪要");
            loadingDialog = new LoadingDialog("开始上传会议纪要");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(UploadFileDto upLoadFileDto) {
            // On success, the uploaded name and URL become the current summary and are saved
            // against roomRecordDetailId. An empty returned name stops the chain before the save.
            if (upLoadFileDto != null) {
                //当前名字为空的话  直接return
                String fileName = upLoadFileDto.getFileName();
                if (TextUtils.isEmpty(fileName)) {
                    return;
                }
                summaryName = upLoadFileDto.getFileName();
                // When meetingId is known, the local name follows the same "name-id.ext" pattern
                // used elsewhere: "notes.pdf" in meeting 42 gives "notes-42.pdf".
                if (meetingId != 0) {
                    //本地文件名为文件名加会议id
                    int index = upLoadFileDto.getFileName().lastIndexOf(".");
                    if (index > 0) {
                        String head = upLoadFileDto.getFileName().substring(0, index);
                        String end = upLoadFileDto.getFileName().substring(index);
                        summarySaveLocalName = head + "-" + meetingId + end;
                    }
                }
                summaryUrl = upLoadFileDto.getUrl();
                if (saveMeetingSummaryUserCase != null) {
                    //保存会议纪要
                    saveMeetingSummaryUserCase.saveMeetingSummary(Integer.parseInt(roomRecordDetailId), summaryUrl, summaryName);
                }
            }
        }

        @Override
        public void failed(String errerStr) {
            if (loadingDialog != null) {
                loadingDialog.remove();
            }
            Logs.get().e("上传会议纪要失败：" + errerStr);
            ToastCompat.makeText(getContext(), "上传会议纪要失败：" + errerStr, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Save callbacks finish the upload chain. Success hides the dialog, shows a toast and closes
     * the piece with Result.OK. Failure hides the dialog, logs the message and keeps the piece
     * open.
     */
    private SaveMeetingSummaryOutputPort saveMeetingSummaryOutputPort = new SaveMeetingSummaryOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("保存会议纪要");
        }

        @Override
        public void succeed() {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            ToastCompat.makeText(getContext(), "上传会议纪要成功", Toast.LENGTH_LONG).show();
            remove(Result.OK);
        }

        @Override
        public void failed(String s) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }
            Logs.get().i("保存会议纪要失败：" + s);
            ToastCompat.makeText(getContext(), "保存会议纪要失败：" + s, Toast.LENGTH_LONG).show();
        }
    };

}
