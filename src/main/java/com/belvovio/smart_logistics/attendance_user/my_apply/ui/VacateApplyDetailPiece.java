/*
 * Shows the detail of one leave-type application (ordinary leave, annual leave or a rest swap) for
 * the record id given at construction. initView binds the views and hides the edit button and
 * notice. initData builds GetApplyRecordDetailUseCase with an output port and requests the record,
 * and each success stores the result and reruns refreshData. refreshData chooses how to format the
 * duration and dates from the record type and, for VACATE, from the holiday rule unit. A passed
 * VACATE record shows a button that opens VacateApplyEditPiece; when that piece returns Result.OK
 * the same use case is called again, so refreshData can run several times on one piece.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.adapter.MyApplyDetailFlowAdapter;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyStatusEnum;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
import com.belvovio.smart_logistics.attendance_user.my_apply.gateway.HttpGetApplyRecordDetailGateway;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordDetailOutputPort;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordDetailUseCase;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.ui.VacateApplyEditPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

public class VacateApplyDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_vacate_apply_detail_status;
    private ImageView iv_vacate_apply_detail_icon;
    private TextView tv_vacate_apply_detail_typename;
    private TextView tv_vacate_apply_detail_worktime;
    private TextView tv_vacate_apply_detail_starttime;
    private TextView tv_vacate_apply_detail_endtime;
    private TextView tv_vacate_apply_detail_reason;
    private RecyclerView rv_vacate_apply_detail_flow;
    private TextView tv_vacate_apply_detail_button;
    private TextView tv_vacate_apply_detail_notice;

    private MyApplyDetailFlowAdapter flowAdapter;
    private LoadingDialog loadingDialog;
    private GetApplyRecordDetailUseCase getApplyRecordDetailUseCase;

    /**
     * Replaced on every successful request, including the reload after an edit. The edit button's
     * click handler reads this field at click time, so it passes the latest record.
     */
    private ApplyRecordDto mApplyRecordDto;

    /**
     * Sent with the first request and again with each reload after an edit.
     */
    private int applyRecordId;

    public VacateApplyDetailPiece(int applyRecordId) {
        this.applyRecordId = applyRecordId;
    }

    @Override
    public int layout() {
        return R.layout.attendance_vacate_apply_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView must come first, because the request callbacks write into the views it binds
        // and rely on it having hidden the edit button.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Spacer sized to the status bar height so the header starts below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> {
            // The back arrow closes this piece.
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("申请详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> {
            // The home button hands off to the port held in AppContext rather than closing this
            // piece itself.
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_vacate_apply_detail_status = findViewById(R.id.tv_vacate_apply_detail_status);
        iv_vacate_apply_detail_icon = findViewById(R.id.iv_vacate_apply_detail_icon);
        tv_vacate_apply_detail_typename = findViewById(R.id.tv_vacate_apply_detail_typename);
        tv_vacate_apply_detail_worktime = findViewById(R.id.tv_vacate_apply_detail_worktime);
        tv_vacate_apply_detail_starttime = findViewById(R.id.tv_vacate_apply_detail_starttime);
        tv_vacate_apply_detail_endtime = findViewById(R.id.tv_vacate_apply_detail_endtime);
        tv_vacate_apply_detail_reason = findViewById(R.id.tv_vacate_apply_detail_reason);
        rv_vacate_apply_detail_flow = findViewById(R.id.rv_vacate_apply_detail_flow);
        tv_vacate_apply_detail_button = findViewById(R.id.tv_vacate_apply_detail_button);
        tv_vacate_apply_detail_notice = findViewById(R.id.tv_vacate_apply_detail_notice);

        //申请流程
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_vacate_apply_detail_flow.setLayoutManager(linearLayoutManager);
        rv_vacate_apply_detail_flow.setHasFixedSize(true);
        // Empty until refreshData supplies recordFlowList.
        flowAdapter = new MyApplyDetailFlowAdapter(new ArrayList<>());
        rv_vacate_apply_detail_flow.setAdapter(flowAdapter);

        // Hidden until refreshData, which shows both only for a passed VACATE record.
        tv_vacate_apply_detail_button.setVisibility(View.GONE);
        tv_vacate_apply_detail_notice.setVisibility(View.GONE);
    }

    private void initData() {
        // The same use case and port serve both the first load and every reload after an edit.
        getApplyRecordDetailUseCase = new GetApplyRecordDetailUseCase(new HttpGetApplyRecordDetailGateway(), new GetApplyRecordDetailOutputPort() {
            @Override
            public void startRequesting() {
                // Each request, including a reload, creates and adds a fresh dialog and replaces
                // the field, so succeed or failed closes the latest one.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDto applyRecordDto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null record leaves the earlier content on screen.
                if (applyRecordDto != null) {
                    mApplyRecordDto = applyRecordDto;
                    refreshData();
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The reason goes to both a toast and the error log.
                ToastUtil.showNormalToast(getContext(), "获取我的申请明细失败，原因：" + message);
                Logs.get().e("获取我的申请明细失败，原因：" + message);
            }
        });
        getApplyRecordDetailUseCase.getApplyRecordDetail(applyRecordId);
    }

    private void initAction() {

    }

    /**
     * Runs after each successful request, so every view it touches is set again. Any view that the
     * chosen branches do not touch keeps its earlier value.
     */
    private void refreshData() {
        tv_vacate_apply_detail_status.setText(AttendanceApplyStatusEnum.getName(mApplyRecordDto.applyRecordStatus));
        // Unknown status indexes set no icon or color; the status text still comes from getName.
        if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.APPROVING.getIndex()) {
            iv_vacate_apply_detail_icon.setImageResource(R.mipmap.ic_flow_approve);
            tv_vacate_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()) {
            iv_vacate_apply_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            tv_vacate_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
        } else if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()) {
            iv_vacate_apply_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            tv_vacate_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        }
        // VACATE also needs a holiday rule. A VACATE record whose holidayRuleVo is null matches
        // none of the branches, so its type name, duration and dates stay as they were.
        if (mApplyRecordDto.applyRecordType == AttendanceApplyTypeEnum.VACATE.getIndex()
                && mApplyRecordDto.holidayRuleVo != null) {
            tv_vacate_apply_detail_typename.setText(CommonUtil.formatEmptyString(mApplyRecordDto.holidayRuleVo.holidayRuleName));
            // Units 1 and 3 show the count as hours with two decimals and the times to the minute.
            // The float cast makes the division fractional: a count of 5400 gives 5400 / 3600 =
            // 1.5, displayed as "1.50小时".
            if (mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 1 || mApplyRecordDto.holidayRuleVo.holidayRuleUnit == 3) {
                tv_vacate_apply_detail_worktime.setText(String.format("%.2f",(float) mApplyRecordDto.applyRecordCount / 3600)+"小时");
                tv_vacate_apply_detail_starttime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
                tv_vacate_apply_detail_endtime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordEndDate)));
            } else {
                tv_vacate_apply_detail_worktime.setText(mApplyRecordDto.applyRecordCount / 86400 + "天");
                tv_vacate_apply_detail_starttime.setText(TimeUtil.stampToDateStr(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
                tv_vacate_apply_detail_endtime.setText(TimeUtil.stampToDateStr(Long.valueOf(mApplyRecordDto.applyRecordEndDate)));
            }
        } else if (mApplyRecordDto.applyRecordType == AttendanceApplyTypeEnum.ANNUALVACATE.getIndex()) {
            tv_vacate_apply_detail_typename.setText(AttendanceApplyTypeEnum.ANNUALVACATE.toString());
            tv_vacate_apply_detail_worktime.setText(mApplyRecordDto.applyRecordCount / 86400 + "天");
            tv_vacate_apply_detail_starttime.setText(TimeUtil.stampToDateStr(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
            tv_vacate_apply_detail_endtime.setText(TimeUtil.stampToDateStr(Long.valueOf(mApplyRecordDto.applyRecordEndDate)));
        } else if (mApplyRecordDto.applyRecordType == AttendanceApplyTypeEnum.CHANGEREST.getIndex()) {
            tv_vacate_apply_detail_typename.setText(AttendanceApplyTypeEnum.CHANGEREST.toString());
            tv_vacate_apply_detail_worktime.setText(String.format("%.2f",(float) mApplyRecordDto.applyRecordCount / 3600)+"小时");
            tv_vacate_apply_detail_starttime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
            tv_vacate_apply_detail_endtime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordEndDate)));
        }
        tv_vacate_apply_detail_reason.setText(mApplyRecordDto.applyRecordReason);

        // Replaces the approval steps with the record's current flow.
        flowAdapter.setList(mApplyRecordDto.recordFlowList);
        //审批通过的请假申请显示提示和按钮
        if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()
                && mApplyRecordDto.applyRecordType == AttendanceApplyTypeEnum.VACATE.getIndex()) {
            tv_vacate_apply_detail_notice.setVisibility(View.VISIBLE);
            tv_vacate_apply_detail_button.setVisibility(View.VISIBLE);
            // Setting the listener on each refresh replaces the earlier one instead of adding a
            // second.
            tv_vacate_apply_detail_button.setOnClickListener(view -> {
                // Opens the edit piece on box 0 with the current record; its result callback
                // decides whether to reload.
                Boxes.getInstance().getBox(0).add(new VacateApplyEditPiece(mApplyRecordDto), (result, piece) -> {
                    if (result == Result.OK) {
                        // Only an OK result reloads. The new record arrives through succeed and
                        // refreshData, which hides the button again if the edited record is no
                        // longer a passed VACATE.
                        getApplyRecordDetailUseCase.getApplyRecordDetail(applyRecordId);
                    }
                });
            });
        } else {
            // Needed because refreshData reruns after a reload: a record that earlier showed the
            // button must hide both views again if its status or type has changed.
            tv_vacate_apply_detail_notice.setVisibility(View.GONE);
            tv_vacate_apply_detail_button.setVisibility(View.GONE);
        }
    }
}
