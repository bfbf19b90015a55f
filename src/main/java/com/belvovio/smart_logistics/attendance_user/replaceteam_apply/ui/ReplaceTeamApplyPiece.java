/*
 * Drives a screen for applying for a shift replacement. The user picks a colleague from an
 * organization tree, picks a date, checks one clock-in configuration from that date's arrangement
 * records, types a reason and submits. On creation it builds the views, wires three use cases and
 * starts loading the organization list, and the member picker exists only after that load
 * succeeds. Choosing a date clears the shown records and the current choice, then requests records
 * for that date and the logged-in user. Each input change calls refreshButton, which enables
 * submit only when a member, a configuration and a non-empty reason are all present.
 */
package com.belvovio.smart_logistics.attendance_user.replaceteam_apply.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.adapter.ArrangeRecordAdapter;
import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.dto.ArrangeRecordDto;
import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.gateway.HttpGetArrangeRecordGateway;
import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.interactor.GetArrangeRecordOutputPort;
import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.interactor.GetArrangeRecordUseCase;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.gateway.HttpSubmitApplyGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyRequest;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui.MeetingSelectOrganizationPiece;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway.HttpGetBaseOrganizationGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述：申请替班
 */
public class ReplaceTeamApplyPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_replaceteam_apply_replaceuser;//替班人
    private TextView tv_replaceteam_apply_replacetime;//替班日期
    private RecyclerView rv_replaceteam_apply_arrange;//排班记录
    private CustomEditView et_replaceteam_apply_reason;//申请事由
    private TextView tv_replaceteam_apply_submit;//提交

    /**
     * Created anew in each submit's startRequesting and removed in either succeed or failed, so at
     * most one submission dialog is tracked at a time.
     */
    private LoadingDialog loadingDialog;
    /**
     * Stays null until the organization list loads, so taps on the replacement-user field do
     * nothing before then or after a null result.
     */
    private MeetingSelectOrganizationPiece selectOrganizationPiece;
    private ArrangeRecordAdapter adapter;

    /**
     * Flat, depth-first list of every organization node, replaced as a whole by buildOrgTreeList
     * and handed to the picker.
     */
    private List<TreeNode> orgTreeList = new ArrayList<>();
    /**
     * Shared with the picker piece through its constructor; the picker fills it and this screen
     * reads its values after an OK result.
     */
    private LinkedHashMap<String, SelectMemberModel> select_member_data = new LinkedHashMap<>();
    private SelectMemberModel selectMemberModel;
    /**
     * Reset to null whenever the record list is replaced, because the new rows are fresh objects
     * and the old choice no longer matches any of them.
     */
    private ClockinConfigDto selectedConfig;
    /**
     * Also used as the date the picker opens on the next time it is shown.
     */
    private Date selectedDate;
    private GetBaseOrganizationUseCase getBaseOrganizationUseCase;
    private GetArrangeRecordUseCase getArrangeRecordUseCase;
    private SubmitApplyUseCase submitApplyUseCase;

    @Override
    public int layout() {
        return R.layout.attendance_replaceteam_apply_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // initView must run first because the use-case callbacks in initData and the listeners in
        // initAction use the adapter and views it creates.
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        //透明通知栏占位布局
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // The top placeholder takes the status bar's height, measured at creation, so the header
        // starts below the transparent bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);
        //界面返回
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        //标题和跳转首页
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("替班");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_replaceteam_apply_replaceuser = findViewById(R.id.tv_replaceteam_apply_replaceuser);
        tv_replaceteam_apply_replacetime = findViewById(R.id.tv_replaceteam_apply_replacetime);
        rv_replaceteam_apply_arrange = findViewById(R.id.rv_replaceteam_apply_arrange);
        et_replaceteam_apply_reason = findViewById(R.id.et_replaceteam_apply_reason);
        tv_replaceteam_apply_submit = findViewById(R.id.tv_replaceteam_apply_submit);

        //排班记录
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_replaceteam_apply_arrange.setLayoutManager(layoutManager);
        rv_replaceteam_apply_arrange.setHasFixedSize(true);
        // Starts empty; rows arrive only through setList when arrangement records load.
        adapter = new ArrangeRecordAdapter(new ArrayList<>());
        rv_replaceteam_apply_arrange.setAdapter(adapter);
    }

    private void initData() {
        //获取组织
        getBaseOrganizationUseCase = new GetBaseOrganizationUseCase(new HttpGetBaseOrganizationGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetBaseOrganizationOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(List<BaseOrganizationDto> baseOrganizationDtoList) {
                // A null result leaves selectOrganizationPiece null, so the member field stays
                // inert.
                if (baseOrganizationDtoList != null) {
                    //组织列表为树结构，将获取的树结构转为树节点列表
                    buildOrgTreeList(baseOrganizationDtoList);
                    //构造选择组织的弹窗
                    selectOrganizationPiece = new MeetingSelectOrganizationPiece("选择替我上班的人", select_member_data, false);
                    selectOrganizationPiece.setNewData(orgTreeList);
                }
            }

            @Override
            public void failed(String failedMessage) {
                ToastUtil.showNormalToast(getContext(), "请求数据出错，原因：" + failedMessage);
                Logs.get().e("请求数据出错，原因：" + failedMessage);
            }
        });
        // The organization request is sent as soon as the screen is created, before any user
        // action.
        getBaseOrganizationUseCase.getBaseOrganizationAllList();
        getArrangeRecordUseCase = new GetArrangeRecordUseCase(new HttpGetArrangeRecordGateway(), new GetArrangeRecordOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(List<ArrangeRecordDto> arrangeRecordDtos) {
                if (arrangeRecordDtos != null) {
                    // Each record's configVoList entries are flattened into one list and stamped
                    // with the parent's arrangeId, so a checked row carries the arrangeId that
                    // submit needs. Two records with two and one configs give three rows, the
                    // first two carrying the first record's arrangeId.
                    List<ClockinConfigDto> dataList = new ArrayList<>();
                    for (ArrangeRecordDto arrangeRecordDto : arrangeRecordDtos) {
                        for (ClockinConfigDto clockinConfigDto : arrangeRecordDto.configVoList) {
                            clockinConfigDto.arrangeId = arrangeRecordDto.arrangeId;
                            dataList.add(clockinConfigDto);
                        }
                    }
                    selectedConfig = null;
                    adapter.setList(dataList);
                    refreshButton();
                }
            }

            // Failure leaves the list that onSelect already cleared, so no configuration can be
            // checked and submit stays disabled.
            @Override
            public void failed(String message) {

            }
        });
        submitApplyUseCase = new SubmitApplyUseCase(new HttpSubmitApplyGateway(), new SubmitApplyOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交替班申请");
                // Dialogs and toasts are added to box 0, the same box that shows the member
                // picker.
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The screen closes with Result.OK only from the toast's closing callback, after
                // the success message has been shown.
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"), (what, from) -> {
                    remove(Result.OK);
                });
            }

            @Override
            public void failed(String message) {
                // The dialog is dismissed on failure too, so the user can correct the form and
                // submit again.
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(),"提交替班申请失败："+message);
                Logs.get().e("提交替班申请失败："+message);
            }
        });
    }

    private void initAction() {
        //选择替我上班的人
        tv_replaceteam_apply_replaceuser.setOnClickListener(v -> {
            if (selectOrganizationPiece != null) {
                Boxes.getInstance().getBox(0).add(selectOrganizationPiece, (what, from) -> {
                    if (what == Result.OK) {
                        // After each confirmed pick the picker's chosen-member data is reset with
                        // an empty list, while the selection itself stays in select_member_data.
                        selectOrganizationPiece.setChosenMemberData(new ArrayList<>());
                        if (select_member_data != null) {
                            // The loop keeps the last entry in insertion order; with several
                            // entries the last one inserted wins, and with an empty map the
                            // previous selectMemberModel and label stay unchanged.
                            for (SelectMemberModel model : select_member_data.values()) {
                                selectMemberModel = model;
                                tv_replaceteam_apply_replaceuser.setText(model.getUserName());
                            }
                        }
                        refreshButton();
                    }
                });
            }
        });
        //选择替班日期
        tv_replaceteam_apply_replacetime.setOnClickListener(v -> {
            DataSelectListener dataSelectListener = new DataSelectListener() {
                @Override
                public void onSelect(Date date) {
                    // State is cleared before the new request so rows or a choice from the
                    // previous date cannot be submitted with the new date.
                    selectedDate = date;
                    selectedConfig = null;
                    adapter.setList(new ArrayList<>());
                    refreshButton();
                    tv_replaceteam_apply_replacetime.setText(TimeUtil.stampToDateStr(date.getTime()));
                    //选定日期后获取排班记录
                    getArrangeRecordUseCase.getArrangeRecord(date.getTime(), UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId());
                }
            };
            // The picker opens on the previously chosen date, or on today for the first pick.
            showTimePicker(dataSelectListener, "请选择替班日期", selectedDate == null ? new Date() : selectedDate);
        });
        //选择替班项选择回调
        adapter.setOnItemCheckedListener(dto -> {
            // Single selection: every row is unchecked before the tapped one is checked, and the
            // whole list is redrawn because any row may have changed.
            for (ClockinConfigDto clockinConfigDto : adapter.getData()) {
                clockinConfigDto.isChecked = false;
            }
            dto.isChecked = true;
            selectedConfig = dto;
            adapter.notifyDataSetChanged();
            refreshButton();
        });
        //申请事由监听
        et_replaceteam_apply_reason.setOnTextChangedListener(s -> refreshButton());
        //提交保存
        tv_replaceteam_apply_submit.setOnClickListener(v -> {
            SubmitApplyRequest request = new SubmitApplyRequest();
            // The type code 4 goes with the REPLACETEAM index and name as the sub-type.
            request.type = 4;//替班
            request.applyRecordTypeSubId = AttendanceApplyTypeEnum.REPLACETEAM.getIndex();
            request.applyRecordTypeSubName = AttendanceApplyTypeEnum.REPLACETEAM.toString();
            // The request combines the picked date, the reason text, the checked configuration's
            // arrangeId and clockConfigId, and the replacement member's user id.
            request.applyRecordStartDate = selectedDate.getTime();
            request.applyRecordReason = et_replaceteam_apply_reason.getContentText();
            request.arrangeId = selectedConfig.arrangeId;
            request.clockConfigId = selectedConfig.clockConfigId;
            request.userId = selectMemberModel.getUserId();
            submitApplyUseCase.submitApply(request);
        });
    }

    /**
     * 将组织树列表转换成树节点列表
     *
     * @param baseOrganizationDtos 组织树列表
     */
    private void buildOrgTreeList(List<BaseOrganizationDto> baseOrganizationDtos) {
        // A new list is made on every call so a reload does not append to nodes from an earlier
        // load.
        orgTreeList = new ArrayList<>();
        //第一级
        for (BaseOrganizationDto pDto : baseOrganizationDtos) {
            orgTreeList.add(new TreeNode(pDto.getOrgId(), pDto.getParentId(), pDto.getOrgName(), pDto));
            // Nodes come out in preorder: for A with children B (which has child C) and D, the
            // order is A, B, C, D, and each node keeps its parentId for the tree view.
            buildOrgChildTree(pDto);
        }
    }

    /**
     * 递归构造组织节点树
     *
     * @param pDto 父级组织对象数据
     */
    private void buildOrgChildTree(BaseOrganizationDto pDto) {
        // Recursion stops at an organization whose getOrgList is empty.
        for (BaseOrganizationDto dto : pDto.getOrgList()) {
            orgTreeList.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
            buildOrgChildTree(dto);
        }
    }

    private void showTimePicker(DataSelectListener dataSelectListener, String titleName, Date selectDate) {
        // The range runs from now to one year ahead, so past days cannot be picked and, whatever
        // day the picker opens, the latest choice is the same day next year.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectDate);
        // The wheels start on selectDate, which the caller sets to today or the last choice.
        pvTime.setDate(calendar);
        pvTime.setTitleText(titleName);
        pvTime.show();
    }

    private void refreshButton() {
        // All three conditions are needed. A chosen member and a checked configuration with an
        // empty reason still give the grey, disabled button, and typing the reason triggers this
        // method through the text listener to turn it yellow and enable it.
        if ((selectMemberModel == null || selectedConfig == null || TextUtils.isEmpty(et_replaceteam_apply_reason.getContentText()))) {
            tv_replaceteam_apply_submit.setTextColor(getContext().getResources().getColor(R.color.app_white));
            tv_replaceteam_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_deepgray_18dp);
            tv_replaceteam_apply_submit.setEnabled(false);
        } else {
            tv_replaceteam_apply_submit.setTextColor(getContext().getResources().getColor(R.color.textColor));
            tv_replaceteam_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_yellow_18dp);
            tv_replaceteam_apply_submit.setEnabled(true);
        }
    }

}
