/*
 * Shows the detail of one attendance application record whose id is given at construction.
 * onCreateView binds the header and detail views first, then builds a GetApplyRecordDetailUseCase
 * with an anonymous output port and sends the request straight away. The port opens a loading
 * dialog when the request starts and closes it on success or failure. On a non-null result it
 * stores the record in mApplyRecordDto and calls refreshData, which fills the status, start time,
 * reason and approval flow list. For two sub-type ids refreshData also searches the record's
 * history for an overtime application and shows it in its own block.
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

public class ReplenishApplyDetailPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_replenish_apply_detail_status;
    private ImageView iv_replenish_apply_detail_icon;
    private TextView tv_replenish_apply_detail_starttime;
    private TextView tv_replenish_apply_detail_reason;
    private RecyclerView rv_replenish_apply_detail_flow;
    private LinearLayout ll_replenish_apply_detail_overtimeinfo;
    private TextView tv_replenish_apply_detail_overtimereason;
    private TextView tv_replenish_apply_detail_overtimestarttime;
    private TextView tv_replenish_apply_detail_overtimeendtime;

    private MyApplyDetailFlowAdapter flowAdapter;
    private LoadingDialog loadingDialog;
    private GetApplyRecordDetailUseCase getApplyRecordDetailUseCase;

    /**
     * Last record delivered by succeed. It is null until the first successful request, and
     * refreshData reads it without a null check, so refreshData must only run after this field is
     * assigned.
     */
    private ApplyRecordDto mApplyRecordDto;

    /**
     * Id sent with the request; it is fixed for the life of the piece.
     */
    private int applyRecordId;

    public ReplenishApplyDetailPiece(int applyRecordId) {
        this.applyRecordId = applyRecordId;
    }

    @Override
    public int layout() {
        return R.layout.attendance_replenish_apply_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // Order matters: initData starts the request, and its callbacks write into the views that
        // initView looks up, so the views must be bound first.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        // The back arrow closes only this piece.
        layout_header_back.setOnClickListener(view -> {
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

        tv_replenish_apply_detail_status = findViewById(R.id.tv_replenish_apply_detail_status);
        iv_replenish_apply_detail_icon = findViewById(R.id.iv_replenish_apply_detail_icon);
        tv_replenish_apply_detail_starttime = findViewById(R.id.tv_replenish_apply_detail_starttime);
        tv_replenish_apply_detail_reason = findViewById(R.id.tv_replenish_apply_detail_reason);
        rv_replenish_apply_detail_flow = findViewById(R.id.rv_replenish_apply_detail_flow);
        ll_replenish_apply_detail_overtimeinfo = findViewById(R.id.ll_replenish_apply_detail_overtimeinfo);
        tv_replenish_apply_detail_overtimereason = findViewById(R.id.tv_replenish_apply_detail_overtimereason);
        tv_replenish_apply_detail_overtimestarttime = findViewById(R.id.tv_replenish_apply_detail_overtimestarttime);
        tv_replenish_apply_detail_overtimeendtime = findViewById(R.id.tv_replenish_apply_detail_overtimeendtime);

        //申请流程
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_replenish_apply_detail_flow.setLayoutManager(linearLayoutManager);
        // setHasFixedSize(true) tells the RecyclerView that adapter changes do not change its own
        // size, so item updates skip re-measuring it.
        rv_replenish_apply_detail_flow.setHasFixedSize(true);
        // Starts empty; refreshData swaps in recordFlowList once the record arrives.
        flowAdapter = new MyApplyDetailFlowAdapter(new ArrayList<>());
        rv_replenish_apply_detail_flow.setAdapter(flowAdapter);
    }

    private void initData() {
        // The HTTP gateway fetches the record, and the anonymous port receives its start, success
        // and failure callbacks.
        getApplyRecordDetailUseCase = new GetApplyRecordDetailUseCase(new HttpGetApplyRecordDetailGateway(), new GetApplyRecordDetailOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for each request and kept in the field so that succeed
                // or failed can close it. It is added to box 0.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDto applyRecordDto) {
                // The null check covers a result that arrives without startRequesting having run.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null record only closes the dialog, and the views keep whatever they showed
                // before.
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
                // The failure reason is both shown as a toast and written to the error log.
                ToastUtil.showNormalToast(getContext(), "获取我的申请明细失败，原因：" + message);
                Logs.get().e("获取我的申请明细失败，原因：" + message);
            }
        });
        // Sends the only request this piece makes; nothing in this class repeats it.
        getApplyRecordDetailUseCase.getApplyRecordDetail(applyRecordId);
    }

    private void initAction() {

    }

    /**
     * Fills the detail views from mApplyRecordDto.
     */
    private void refreshData() {
        tv_replenish_apply_detail_status.setText(AttendanceApplyStatusEnum.getName(mApplyRecordDto.applyRecordStatus));
        // Only the three known statuses set an icon and a text color. Any other index leaves the
        // layout defaults in place, although the status text is still set from getName.
        if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.APPROVING.getIndex()) {
            iv_replenish_apply_detail_icon.setImageResource(R.mipmap.ic_flow_approve);
            tv_replenish_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()) {
            iv_replenish_apply_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            tv_replenish_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
        } else if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()) {
            iv_replenish_apply_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            tv_replenish_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        }
        // The start time is shown as date and time without seconds.
        tv_replenish_apply_detail_starttime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
        tv_replenish_apply_detail_reason.setText(mApplyRecordDto.applyRecordReason);

        // Replaces the flow list contents with the record's approval steps.
        flowAdapter.setList(mApplyRecordDto.recordFlowList);
        // Only sub-type ids 23 and 24 look for a linked overtime record. For any other id the
        // overtime block keeps its layout visibility.
        if (mApplyRecordDto.applyRecordTypeSubId == 23 || mApplyRecordDto.applyRecordTypeSubId == 24) {
            // Scans the history list in order. The first OVERTIME entry fills the block and the
            // break stops the scan, so later overtime entries are ignored; if no entry matches,
            // the block is left untouched.
            for (ApplyRecordDto applyRecordDto : mApplyRecordDto.historyApplyRecordList) {
                if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.OVERTIME.getIndex()) {
                    ll_replenish_apply_detail_overtimeinfo.setVisibility(View.VISIBLE);
                    tv_replenish_apply_detail_overtimereason.setText(applyRecordDto.applyRecordReason);
                    tv_replenish_apply_detail_overtimestarttime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(applyRecordDto.applyRecordStartDate)));
                    tv_replenish_apply_detail_overtimeendtime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(applyRecordDto.applyRecordEndDate)));
                    break;
                }
            }
        }
    }
}
