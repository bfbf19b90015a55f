/*
 * Provides a slide-in panel for entering meeting-room search criteria and returning the rooms that
 * match. It is built from a GetAvailableMeetingRoomRequest whose date, times, capacity, room name,
 * area and resource ids pre-fill the form. Office areas and facility resources load asynchronously
 * at creation, and their callbacks mark the request's area and resources as selected. The search
 * button writes the form back into that same request object, starts the available-room query and
 * shows a loading dialog. A non-empty result closes the panel with Result.OK and the room list,
 * while an empty one keeps it open.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.select_facility_dialog.SelectFacilityDialog;
import com.belvovio.select_facility_dialog.model.FacilityModel;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasUseCase;
import com.belvovio.smart_logistics.get_area.ui.GetAreasPresenter;
import com.belvovio.smart_logistics.get_area.ui.GetAreasView;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.HttpGetAvailableMeetingRoomGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.HttpGetFacilityGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.AvailableMeetingRoomDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.FacilityDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.FacilityDtoToFacilityModelConvert;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomUseCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetFacilityOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetFacilityUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.entity.AuditTimeEntity;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.rosuh.filepicker.utils.ScreenUtils;

public class MeetingReservationPiece extends GuiPiece implements GetAreasView {

    private LinearLayout llMeetingRoomReservationPieceDate;
    private TextView tvMeetingRoomReservationPieceDate;
    private EditText etMeetingRoomReservationSearchContent;
    private RelativeLayout rlMeetingRoomReservationCalendar;
    private CalendarView calendarMeetingRoomReservation;
    private LinearLayout llMeetingRoomReservationInfo;
    private LinearLayout llMeetingRoomReservationPieceStartTime;
    private TextView tvMeetingRoomReservationPieceStartTime;
    private LinearLayout llMeetingRoomReservationPieceEndTime;
    private TextView tvMeetingRoomReservationPieceEndTime;
    private LinearLayout llMeetingRoomReservationPieceOfficeArea;
    private TextView tvMeetingRoomReservationPieceOfficeArea;
    private EditText et_meeting_reservation_piece_capacity;
    private LinearLayout llMeetingRoomReservationPieceFacility;
    private TextView tvMeetingRoomReservationPieceFacility;
    private TextView tv_meeting_reservation_piece_reset;
    private TextView tvMeetingRoomReservationPieceSearch;

    /**
     * Both indexes use -1 for no choice and otherwise point into timeSelList, so a search with an
     * unset time sends 0 minutes for it.
     */
    private int startTimeSelIdx = -1;//选中的开始时间索引
    private int endTimeSelIdx = -1;//选中的结束时间索引

    /**
     * Filled once in initData with 49 slots: index 2h is h:00, index 2h+1 is h:30, and index 48 is
     * 23:59, so index 19 is 09:30.
     */
    private List<AuditTimeEntity> timeSelList = new ArrayList<AuditTimeEntity>();
    private DatePickerDialog datePickerDialog;
    /**
     * Year, 0-based month and day that seed the date picker; setSelectDate keeps them in step with
     * select_date.
     */
    private int mYear, mMonth, mDay;
    /**
     * The yyyy-MM-dd text sent as meetingDate and shown in the date label.
     */
    private String select_date;

    /**
     * Replaced whole by the facility callback; this list is handed to the facility dialog and the
     * selection flags are read back from it.
     */
    private List<FacilityModel> facilityModelList = new ArrayList<>();
    /**
     * Comma-joined resource ids of the chosen facilities, empty when none are chosen; sent as
     * resourceIds.
     */
    private String select_facility_data = "";
    /**
     * Null until the areas arrive; then one flat list holding area nodes from every depth.
     */
    private List<TreeNode> officeAreaTreeNodeList;
    private AreaDto selectedOfficeArea = null;// 记录选中的办公区域实体
    private LoadingDialog loadingDialog;

    private HttpGetFacilityGateway httpGetFacilityGateway;
    private GetFacilityUseCase getFacilityUseCase;

    private HttpGetAvailableMeetingRoomGateway httpGetAvailableMeetingRoomGateway;
    private GetAvailableMeetingRoomUseCase getAvailableMeetingRoomUseCase;
    private GetAreasUseCase getAreasUseCase;
    /**
     * The caller's request object: it pre-fills the form and is overwritten in place on each
     * search, so the caller's reference holds the last criteria sent.
     */
    private GetAvailableMeetingRoomRequest request = null;

    /**
     * Slides the root from its open position, 100dp from the left, to the screen's right edge over
     * 250 ms, and removes the piece only when the slide ends, so it stays visible while moving.
     */
    private void closePieceAnimator(boolean isSearch) {
        ObjectAnimator animatorTest = ObjectAnimator.ofFloat(this.findViewById(R.id.cl_meeting_reservation_piece_root), "x", new float[]{(float) DensityUtils.dip2px(this.getContext(), 100.0F), (float) ScreenUtils.getScreenWidthInPixel(this.getContext())});
        animatorTest.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                MeetingReservationPiece.this.remove();
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorTest.setDuration(250L).start();
    }

    /**
     * The request must be non-null, since initData and the callbacks read its fields without a
     * check.
     */
    public MeetingReservationPiece(GetAvailableMeetingRoomRequest request) {
        this.request = request;
    }

    @Override
    public int layout() {
        return R.layout.meeting_reservation_piece;
    }

    /**
     * Starts the closing slide; the removal itself happens in the animator's end callback.
     */
    @Override
    public boolean back() {
        this.closePieceAnimator(false);
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    /**
     * The order matters: initData fills views that initView finds, and the listeners use the time
     * list and date dialog that initData builds.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        this.initView();
        this.initData();
        this.initListener();
    }

    private void initView() {
        // Sizes the top spacer to the status bar height so the content starts below it.
        View view_main_top = this.findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(this.getContext());
        view_main_top.setLayoutParams(params);

        // Opening slide, the reverse of closePieceAnimator: from the screen's right edge to 100dp
        // from the left in 250 ms.
        ObjectAnimator.ofFloat(this.findViewById(R.id.cl_meeting_reservation_piece_root), "x", ScreenUtils.getScreenWidthInPixel(this.getContext()), DensityUtils.dip2px(this.getContext(), 100.0F)).setDuration(250L).start();
        this.llMeetingRoomReservationPieceDate = this.findViewById(R.id.ll_meeting_reservation_piece_date);
        this.tvMeetingRoomReservationPieceDate = this.findViewById(R.id.tv_meeting_reservation_piece_date);
        this.etMeetingRoomReservationSearchContent = this.findViewById(R.id.et_meeting_reservation_search_content);
        this.rlMeetingRoomReservationCalendar = this.findViewById(R.id.rl_meeting_reservation_calendar);
        this.calendarMeetingRoomReservation = this.findViewById(R.id.calendar_meeting_reservation);
        this.llMeetingRoomReservationInfo = this.findViewById(R.id.ll_meeting_reservation_info);
        this.llMeetingRoomReservationPieceStartTime = this.findViewById(R.id.ll_meeting_reservation_piece_start_time);
        this.tvMeetingRoomReservationPieceStartTime = this.findViewById(R.id.tv_meeting_reservation_piece_start_time);
        this.llMeetingRoomReservationPieceEndTime = this.findViewById(R.id.ll_meeting_reservation_piece_end_time);
        this.tvMeetingRoomReservationPieceEndTime = this.findViewById(R.id.tv_meeting_reservation_piece_end_time);
        this.llMeetingRoomReservationPieceOfficeArea = this.findViewById(R.id.ll_meeting_reservation_piece_office_area);
        this.tvMeetingRoomReservationPieceOfficeArea = this.findViewById(R.id.tv_meeting_reservation_piece_office_area);
        this.et_meeting_reservation_piece_capacity = this.findViewById(R.id.et_meeting_reservation_piece_capacity);
        this.llMeetingRoomReservationPieceFacility = this.findViewById(R.id.ll_meeting_reservation_piece_facility);
        this.tvMeetingRoomReservationPieceFacility = this.findViewById(R.id.tv_meeting_reservation_piece_facility);
        this.tvMeetingRoomReservationPieceSearch = this.findViewById(R.id.tv_meeting_reservation_piece_search);
        this.tv_meeting_reservation_piece_reset = this.findViewById(R.id.tv_meeting_reservation_piece_reset);
    }

    private void initData() {
        loadingDialog = new LoadingDialog("搜索会议室中,请稍候...");
        // Dates before now cannot be picked in the calendar.
        this.calendarMeetingRoomReservation.setMinDate(System.currentTimeMillis());
        // Taken from the request first; initDataPickerDialog then rewrites it in yyyy-MM-dd form
        // through setSelectDate.
        this.select_date = request.meetingDate;
        this.initDataPickerDialog();

        // Two slots per hour: i = 9 adds 09:00, then 09:30.
        for(int i=0;i<24;i++)
        {
            AuditTimeEntity obj=new AuditTimeEntity();
            obj.auditTimeName= String.format("%02d",i)+":00";
            timeSelList.add(obj);
            obj=new AuditTimeEntity();
            obj.auditTimeName= String.format("%02d",i)+":30";
            timeSelList.add(obj);
        }
        // A final 23:59 slot (1439 minutes) lets a meeting end at the last minute of the day
        // rather than at 23:30.
        AuditTimeEntity obj=new AuditTimeEntity();
        obj.auditTimeName= "23:59";
        timeSelList.add(obj);
        // A start of 0 stands for no start time, so the scan is skipped; otherwise minutes are
        // matched, e.g. 570 picks index 19 and shows 09:30.
        if(request.startTime!=0)
        {
            for(int i = 0; i< timeSelList.size(); i++)
            {
                if(request.startTime == getMinutes(timeSelList.get(i).auditTimeName))
                {
                    startTimeSelIdx=i;
                    tvMeetingRoomReservationPieceStartTime.setText(timeSelList.get(i).auditTimeName);
                }
            }
        }
        // Same matching for the end, e.g. 1439 picks index 48 and shows 23:59.
        if(request.endTime!=0)
        {
            for(int i = 0; i< timeSelList.size(); i++)
            {
                if(request.endTime == getMinutes(timeSelList.get(i).auditTimeName))
                {
                    endTimeSelIdx=i;
                    tvMeetingRoomReservationPieceEndTime.setText(timeSelList.get(i).auditTimeName);
                }
            }
        }
        // -1 marks no capacity and leaves the field empty.
        if(request.capacityNum != -1)
            et_meeting_reservation_piece_capacity.setText(request.capacityNum + "");
        etMeetingRoomReservationSearchContent.setText(request.roomName);
        // Facility list request; the result arrives in getFacilityOutputPort, which also restores
        // the request's resource ids.
        httpGetFacilityGateway = new HttpGetFacilityGateway(HttpTools.getInstance().getHttpTool());
        getFacilityUseCase=new GetFacilityUseCase(httpGetFacilityGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),getFacilityOutputPort);
        getFacilityUseCase.getFacilityList();// 获取会议室资源

        // Area request with this piece as its view; a successful load ends in getAreasSucceed.
        getAreasUseCase = new GetAreasUseCase(new HttpGetAreasGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetAreasPresenter(this));
        getAreasUseCase.getAreas();

        // Only built here; the query itself is sent from the search button.
        httpGetAvailableMeetingRoomGateway = new HttpGetAvailableMeetingRoomGateway(HttpTools.getInstance().getHttpTool());
        getAvailableMeetingRoomUseCase = new GetAvailableMeetingRoomUseCase(httpGetAvailableMeetingRoomGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), getAvailableMeetingRoomOutputPort);
    }

    private void initListener()
    {
        llMeetingRoomReservationPieceDate.setOnClickListener(v->{
            // The guard keeps a second tap from reopening a dialog that is already on screen.
            if (datePickerDialog != null && !datePickerDialog.isShowing()) {
                datePickerDialog.show();
            }
        });

        llMeetingRoomReservationPieceStartTime.setOnClickListener(v->{
            // The picker opens on the current index (-1 when none) and stores the tapped index and
            // its label.
            CommonUtil.showOptionsPicker(this.getContext(),(index)->{
                startTimeSelIdx=index;
                tvMeetingRoomReservationPieceStartTime.setText(timeSelList.get(index).auditTimeName);
            },startTimeSelIdx,timeSelList,"选择开始时间" );
        });

        llMeetingRoomReservationPieceEndTime.setOnClickListener(v->{
            CommonUtil.showOptionsPicker(this.getContext(),(index)->{
                endTimeSelIdx=index;
                tvMeetingRoomReservationPieceEndTime.setText(timeSelList.get(index).auditTimeName);
            },endTimeSelIdx,timeSelList,"选择结束时间" );
        });

        llMeetingRoomReservationPieceFacility.setOnClickListener(v->{
            // On OK, joins the ids and names of every selected model and cuts the trailing comma,
            // so ids 3 and 7 give 3,7; with nothing selected both the id string and the label are
            // cleared. Other results change nothing.
            Boxes.getInstance().getBox(0).add(new SelectFacilityDialog("会议室资源选择（可多选）",facilityModelList), (result, piece) -> {
                if (result == Result.OK) {
                    String idstr = "";
                    String namestr = "";
                    for (FacilityModel obj :facilityModelList) {
                        if (obj.isSelected())
                        {
                            idstr+=obj.getResourceId()+",";
                            namestr+=obj.getResourceName()+",";
                        }
                    }
                    if (!TextUtils.isEmpty(idstr)) {
                        idstr = idstr.substring(0, idstr.length() - 1);
                        namestr = namestr.substring(0, namestr.length() - 1);
                        select_facility_data = idstr;
                        tvMeetingRoomReservationPieceFacility.setText(namestr);
                    }else {
                        select_facility_data = "";
                        tvMeetingRoomReservationPieceFacility.setText("");
                    }
                }
            });
        });

        llMeetingRoomReservationPieceOfficeArea.setOnClickListener(v->{
            // On OK, only the first selected node is used; its AreaDto bean supplies the area id
            // sent with the search.
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择办公区域", officeAreaTreeNodeList,false,false,10,true), (result, piece) -> {
                if(result == Result.OK)
                {
                    List<TreeNode> sel = ((SelectMultilevelTreeDialog)piece).getSelectedDatas();// 获取选中的办公区域
                    tvMeetingRoomReservationPieceOfficeArea.setText(sel.get(0).getName());
                    selectedOfficeArea = (AreaDto)sel.get(0).getBean();
                }
            });
        });

        tvMeetingRoomReservationPieceSearch.setOnClickListener(v->{
            // Checked only when both times are chosen, and equal times are rejected too: 10:00
            // (600) to 09:30 (570), or 10:00 to 10:00, stops the search. A lone start or end time
            // passes.
            if (this.startTimeSelIdx != -1 && endTimeSelIdx != -1 && getMinutes(timeSelList.get(startTimeSelIdx).auditTimeName) >= getMinutes(timeSelList.get(endTimeSelIdx).auditTimeName)) {
                ToastCompat.makeText(getContext(), "开始时间必须大于结束时间", Toast.LENGTH_SHORT).show();
            } else {
                // An empty capacity field sends -1, the same value initData reads as no capacity.
                int capacityNum = -1;
                if (!TextUtils.isEmpty(this.et_meeting_reservation_piece_capacity.getText().toString())) {
                    capacityNum = Integer.parseInt(this.et_meeting_reservation_piece_capacity.getText().toString());
                }
                // 开始请求
                this.request.meetingDate = this.select_date;
                // Unset times are sent as 0 minutes.
                this.request.startTime = this.startTimeSelIdx == -1?0:this.getMinutes(this.timeSelList.get(this.startTimeSelIdx).auditTimeName);
                this.request.endTime = this.endTimeSelIdx == -1?0:this.getMinutes(this.timeSelList.get(this.endTimeSelIdx).auditTimeName);
                this.request.roomName = this.etMeetingRoomReservationSearchContent.getText().toString();
                this.request.capacityNum = capacityNum;
                // -1 sends no area.
                this.request.areaId = this.selectedOfficeArea != null ? Integer.valueOf(this.selectedOfficeArea.areaId) : -1;
                this.request.resourceIds = this.select_facility_data;
                // The query is started before the loading dialog is added; both outcomes of
                // getAvailableMeetingRoomOutputPort remove the dialog.
                this.getAvailableMeetingRoomUseCase.getAvailableMeetingRoomList(this.request);
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog("搜索会议室中,请稍候...");
                }
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }
        });

        tv_meeting_reservation_piece_reset.setOnClickListener(v->{
            // Resets every criterion to empty, except the date, which becomes today.
            this.select_date = DateUtil.geTodaysDate();
            this.tvMeetingRoomReservationPieceDate.setText(this.select_date);
            this.startTimeSelIdx = -1;
            this.tvMeetingRoomReservationPieceStartTime.setText("");
            this.endTimeSelIdx = -1;
            this.tvMeetingRoomReservationPieceEndTime.setText("");
            this.selectedOfficeArea = null;
            // 办公区域列表可能尚未加载
            if (this.officeAreaTreeNodeList != null) {
                for (TreeNode obj : this.officeAreaTreeNodeList) {
                    obj.setChecked(false);
                }
            }
            this.tvMeetingRoomReservationPieceOfficeArea.setText("");
            this.et_meeting_reservation_piece_capacity.setText("");
            this.etMeetingRoomReservationSearchContent.setText("");
            this.select_facility_data = "";
            // Clears the flags on the shared models, so later reads of isSelected find none.
            for (FacilityModel obj : this.facilityModelList) {
                obj.setSelected(false);
            }
            this.tvMeetingRoomReservationPieceFacility.setText("");
        });
    }

    private void initDataPickerDialog() {
        // setSelectDate must run first, since it fills mYear, mMonth and mDay, which seed the
        // dialog; onDateSetListener is a field set at construction, so it is already non-null
        // here.
        setSelectDate(TimeUtil.stringToDate(this.request.meetingDate));
        // 创建日期选择器对话框
        datePickerDialog =  new DatePickerDialog(getContext(), onDateSetListener, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());// 设置最小日期为当前日期
        datePickerDialog.setTitle("");
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏Title
    }

    /**
     * Stores the date's year, 0-based month and day for the picker, and its yyyy-MM-dd text as
     * select_date and as the label; nothing changes while the label view is unbound. Calendar
     * months start at 0, so March is stored as 2 while the text shows 03.
     */
    @SuppressLint("SimpleDateFormat")
    private void setSelectDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(tvMeetingRoomReservationPieceDate != null)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            select_date = sdf.format(calendar.getTime());

            tvMeetingRoomReservationPieceDate.setText(select_date);
        }
    }

    /**
     * The picker passes a 0-based month, which Calendar.set takes as it is; the current time of
     * day stays in the Calendar, but the yyyy-MM-dd format drops it.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, month, dayOfMonth) -> {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        setSelectDate(calendar.getTime());//设置选择的日期
    };


    /**
     * Parses an HH:mm string and returns minutes after midnight: 09:30 gives 9*60+30 = 570, and
     * 23:59 gives 1439. Form times and request times are compared in this unit.
     */
    private int getMinutes(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.stringToHHmm(date));
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * Replaces any earlier list and flattens the area hierarchy depth-first, each node holding its
     * id, parent id, name and the AreaDto itself; roots A (with child B, whose child is C) and D
     * give A, B, C, D. Every areaVos list must be non-null, even when empty.
     */
    private void buildOfficeAreaTree(List<AreaDto> areaDtoList)
    {
        this.officeAreaTreeNodeList = new ArrayList<TreeNode>();
        for(AreaDto areaDto: areaDtoList){
            this.officeAreaTreeNodeList.add(new TreeNode(areaDto.areaId, areaDto.parentId, areaDto.areaName,areaDto));
            buildOfficeAreaChildTree(areaDto);
        }
    }

    /**
     * Adds each child right after its parent, then recurses into that child's own children.
     */
    private void buildOfficeAreaChildTree(AreaDto pAreaDto)
    {
        for(AreaDto areaDto: pAreaDto.areaVos){
            this.officeAreaTreeNodeList.add(new TreeNode(areaDto.areaId, areaDto.parentId, areaDto.areaName,areaDto));
            buildOfficeAreaChildTree(areaDto);
        }
    }

    /**
     * Area loading shows no indicator; the loading dialog is only used for the room search.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * An area load failure is logged and shown in a toast; the office area field stays empty.
     */
    @Override
    public void showErrorMessage(String error) {
        Logs.get().e("获取办公区数据失败："+error);
        ToastCompat.makeText(getContext(),"获取办公区数据失败："+error, Toast.LENGTH_SHORT).show();
    }

    /**
     * May run after the user has already touched the form. A request area id other than -1 is
     * matched against each node id, parsed from its string form; the match is checked, kept as
     * selectedOfficeArea and shown. The loop does not stop at a match, so with duplicate ids the
     * last one wins.
     */
    @Override
    public void getAreasSucceed(List<AreaDto> areaDtoList) {
        this.buildOfficeAreaTree(areaDtoList);
        if(this.request.areaId!=-1)
        {
            for (TreeNode treeNode : this.officeAreaTreeNodeList) {
                if (Integer.parseInt(treeNode.getId().toString()) == this.request.areaId) {
                    treeNode.setChecked(true);
                    this.selectedOfficeArea = (AreaDto) treeNode.getBean();
                    tvMeetingRoomReservationPieceOfficeArea.setText(treeNode.getName());
                }
            }
        }
    }

    /**
     * Fills the facility list and restores the request's selected resources once the facility data
     * arrives.
     */
    private GetFacilityOutputPort getFacilityOutputPort =new GetFacilityOutputPort (){
        @Override
        public void startRequesting() {
            Logs.get().i("开始请求会议室预订-会议室资源数据");
        }

        @Override
        public void succeed(List<FacilityDto> facilityDtoList) {
            FacilityDtoToFacilityModelConvert convert = new FacilityDtoToFacilityModelConvert();
            facilityModelList = convert.convert(facilityDtoList);
            if(!TextUtils.isEmpty(request.resourceIds))
            {
                select_facility_data = request.resourceIds;
                String[] resourceIds = request.resourceIds.split(",");
                String resourceNames = "";
                for(int i=0;i<resourceIds.length;i++)
                {
                    for(FacilityModel model:facilityModelList)
                    {
                        if(String.valueOf(model.getResourceId()).equals(resourceIds[i]))
                        {
                            model.setSelected(true);
                            resourceNames+=model.getResourceName()+",";
                        }
                    }
                }
                if(!TextUtils.isEmpty(resourceNames)){
                    resourceNames = resourceNames.substring(0,resourceNames.length()-1);
                }
                tvMeetingRoomReservationPieceFacility.setText(resourceNames);
            }
        }

        // Only logged; the facility list keeps its earlier contents and stays empty if it was
        // never loaded.
        @Override
        public void failed(String error) {
            Logs.get().e("请求会议室预订-会议室资源数据失败："+error);
        }
    };

    /**
     * Handles the room search result started by the search button.
     */
    private GetAvailableMeetingRoomOutputPort getAvailableMeetingRoomOutputPort = new GetAvailableMeetingRoomOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始请求会议室预订-可用会议室");
        }

        @Override
        public void succeed(List<AvailableMeetingRoomDto> availableMeetingRoomDtoList) {
            // The loading dialog is removed in both outcomes, so it does not stay over the form.
            if(loadingDialog != null)
                loadingDialog.remove();
            // A null or empty list keeps the panel open, so the criteria can be changed and
            // searched again.
            if(availableMeetingRoomDtoList == null || availableMeetingRoomDtoList.size() == 0)
            {
                ToastCompat.makeText(getContext(), "没有找到符合条件得会议室，请修改条件后重新搜索", Toast.LENGTH_LONG).show();
            }else
            {
                // Closes without the slide, handing Result.OK and the room list to whoever added
                // this piece.
                MeetingReservationPiece.this.remove(Result.OK,availableMeetingRoomDtoList);
            }
        }

        @Override
        public void failed(String error) {
            // The failure is only logged and the panel stays open.
            if(loadingDialog != null)
                loadingDialog.remove();
            Logs.get().e("请求会议室预订-可用会议室失败："+error);
        }
    };
}
