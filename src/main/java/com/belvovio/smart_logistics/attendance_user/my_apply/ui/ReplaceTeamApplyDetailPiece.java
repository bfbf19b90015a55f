/*
 * Shows the detail of one shift-replacement application. The constructor keeps the record id and
 * whether the applicant row is visible, and onCreateView then builds the views and starts a detail
 * request through GetApplyRecordDetailUseCase with an HTTP gateway. The output port shows a
 * loading dialog at the start and removes it when the request finishes. On a non-null result it
 * stores the record and calls refreshData, which fills in the applicant, the status, the
 * replacement person, date and shift, the reason and the approval-flow list. Views and the flow
 * adapter from initView are shared with those callbacks, so initView must run before initData.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

public class ReplaceTeamApplyDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private LinearLayout ll_replaceteam_apply_detail_applyusername;
    private TextView tv_replaceteam_apply_detail_applyusername;
    private TextView tv_replaceteam_apply_detail_status;
    private TextView tv_replaceteam_apply_detail_replaceusername;
    private TextView tv_replaceteam_apply_detail_replacedate;
    private TextView tv_replaceteam_apply_detail_arrangename;
    private TextView tv_replaceteam_apply_detail_reason;
    private RecyclerView rv_replaceteam_apply_detail_flow;
    private ImageView iv_replaceteam_apply_detail_icon;

    /**
     * Assigned only in startRequesting; the result callbacks remove it only when it is non-null.
     */
    private LoadingDialog loadingDialog;
    private GetApplyRecordDetailUseCase getApplyRecordDetailUseCase;
    /**
     * Last successful result; refreshData reads all its values from here.
     */
    private ApplyRecordDto mApplyRecordDto;

    private MyApplyDetailFlowAdapter flowAdapter;

    /**
     * Id passed to getApplyRecordDetail; fixed at construction.
     */
    private int applyRecordId;
    /**
     * Decides only whether the applicant row is visible; refreshData writes the applicant name
     * either way.
     */
    private boolean showApplyUser;

    public ReplaceTeamApplyDetailPiece(int applyRecordId, boolean showApplyUser) {
        this.applyRecordId = applyRecordId;
        this.showApplyUser = showApplyUser;
    }

    @Override
    public int layout() {
        return R.layout.attendance_replaceteam_apply_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // initView must run first, because refreshData, reached from the request started in
        // initData, writes to the views and adapter it assigns.
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }


    private void initView() {
        //获取view
        View view_main_top = findViewById(R.id.view_top);
        //获取设置的高度
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        //为获取到的高度赋值
        params.height = DensityUtils.getStatusBarHeight(this.getContext());
        //把高度重新设置给view
        view_main_top.setLayoutParams(params);


        // Back removes this piece; home delegates to AppContext.userTokenInvalidInputPort.goHome.
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener((view) -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("申请详情");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((view) -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });


        ll_replaceteam_apply_detail_applyusername = (LinearLayout) findViewById(R.id.ll_replaceteam_apply_detail_applyusername);
        // Visibility is fixed here from the constructor flag, for example false gives GONE, so the
        // hidden row takes no space, and nothing later changes it.
        ll_replaceteam_apply_detail_applyusername.setVisibility(showApplyUser ? View.VISIBLE : View.GONE);
        tv_replaceteam_apply_detail_applyusername = (TextView) findViewById(R.id.tv_replaceteam_apply_detail_applyusername);
        tv_replaceteam_apply_detail_status = (TextView) findViewById(R.id.tv_replaceteam_apply_detail_status);
        tv_replaceteam_apply_detail_replaceusername = (TextView) findViewById(R.id.tv_replaceteam_apply_detail_replaceusername);
        tv_replaceteam_apply_detail_replacedate = (TextView) findViewById(R.id.tv_replaceteam_apply_detail_replacedate);
        tv_replaceteam_apply_detail_arrangename = (TextView) findViewById(R.id.tv_replaceteam_apply_detail_arrangename);
        tv_replaceteam_apply_detail_reason = (TextView) findViewById(R.id.tv_replaceteam_apply_detail_reason);
        rv_replaceteam_apply_detail_flow = (RecyclerView) findViewById(R.id.rv_replaceteam_apply_detail_flow);
        iv_replaceteam_apply_detail_icon = (ImageView) findViewById(R.id.iv_replaceteam_apply_detail_icon);

        // The flow list starts with an empty adapter so the RecyclerView is ready before the
        // response arrives; refreshData replaces its list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_replaceteam_apply_detail_flow.setLayoutManager(linearLayoutManager);
        rv_replaceteam_apply_detail_flow.setHasFixedSize(true);
        flowAdapter = new MyApplyDetailFlowAdapter(new ArrayList<>());
        rv_replaceteam_apply_detail_flow.setAdapter(flowAdapter);
    }

    private void initData() {
        getApplyRecordDetailUseCase = new GetApplyRecordDetailUseCase(new HttpGetApplyRecordDetailGateway(), new GetApplyRecordDetailOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                // The loading dialog goes into box 0 of the shared Boxes singleton and is taken
                // out again by succeed or failed.
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                // With a null result the dialog is closed but the views keep their layout defaults
                // and nothing is reported.
                if (data != null) {
                    mApplyRecordDto = data;
                    refreshData();
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The toast and the error log both receive the same prefix followed by the failure
                // message.
                ToastUtil.showNormalToast(ReplaceTeamApplyDetailPiece.this.getContext(), "获取我的申请明细失败，原因：" + message);
                Logs.get().e("获取我的申请明细失败，原因：" + message);
            }
        });
        getApplyRecordDetailUseCase.getApplyRecordDetail(this.applyRecordId);
    }


    private void initAction() {

    }

    private void refreshData() {
        // The name is set even when the applicant row was hidden in initView, so it is correct if
        // the row is shown.
        tv_replaceteam_apply_detail_applyusername.setText(mApplyRecordDto.applyUserName);
        // getName supplies the status text for any value, but only APPROVING, PASSED and REFUSE
        // set an icon and colour; other statuses leave the layout's icon and colour in place.
        tv_replaceteam_apply_detail_status.setText(AttendanceApplyStatusEnum.getName(mApplyRecordDto.applyRecordStatus));
        if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.APPROVING.getIndex()) {
            iv_replaceteam_apply_detail_icon.setImageResource(R.mipmap.ic_flow_approve);
            tv_replaceteam_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()) {
            iv_replaceteam_apply_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            tv_replaceteam_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
        } else if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()) {
            iv_replaceteam_apply_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            tv_replaceteam_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        }

        // The replacement fields are filled only when the record type equals REPLACETEAM and
        // applyReplaceVo is present; otherwise those three views keep their layout text.
        if (mApplyRecordDto.applyRecordType == AttendanceApplyTypeEnum.REPLACETEAM.getIndex() && mApplyRecordDto.applyReplaceVo != null) {
            tv_replaceteam_apply_detail_replaceusername.setText(mApplyRecordDto.applyReplaceVo.userName);
            // The replace date goes through Long.valueOf and is formatted by
            // TimeUtil.stampToDateStr as a date only, unlike the reason and flow fields, which are
            // plain text and a list.
            tv_replaceteam_apply_detail_replacedate.setText(TimeUtil.stampToDateStr(Long.valueOf(mApplyRecordDto.applyReplaceVo.replaceDate)));
            // Builds "name (in~out)": clockConfigName, then clockInTime and clockOutTime each
            // formatted by TimeUtil.minutesToHHmm, joined by "~" inside parentheses.
            tv_replaceteam_apply_detail_arrangename.setText(mApplyRecordDto.applyReplaceVo.clockConfigVo.clockConfigName + " (" + TimeUtil.minutesToHHmm(mApplyRecordDto.applyReplaceVo.clockConfigVo.clockInTime) + "~" + TimeUtil.minutesToHHmm(mApplyRecordDto.applyReplaceVo.clockConfigVo.clockOutTime) + ")");
        }

        tv_replaceteam_apply_detail_reason.setText(mApplyRecordDto.applyRecordReason);
        // Hands the record's approval-flow entries to the adapter, replacing the empty list set in
        // initView.
        flowAdapter.setList(mApplyRecordDto.recordFlowList);
    }
}
