/*
 * Shows one business-trip application, loaded by the id given to the constructor. onCreateView
 * first binds the views, then builds the detail use case from an HTTP gateway and an anonymous
 * output port, then sends the request. The output port opens and closes a loading dialog, stores
 * the returned record in mApplyRecordDto and calls refreshData. refreshData fills in the status,
 * the dates, the reason, the approval flow, the re-edit button and the previous version. The click
 * listeners read the same stored record, so they act on the latest data that arrived.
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

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.ui.BusinesstripApplyPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.adapter.MyApplyDetailFlowAdapter;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyStatusEnum;
import com.belvovio.smart_logistics.attendance_user.my_apply.gateway.HttpGetApplyRecordDetailGateway;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordDetailOutputPort;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordDetailUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

public class BusinesstripApplyDetailPiece extends GuiPiece {

    /**
     * The record id sent with every detail request: the first load and each reload after a re-edit
     * returns OK.
     */
    private int applyRecordId;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_businesstrip_apply_detail_status;
    private ImageView iv_businesstrip_apply_detail_icon;
    private TextView tv_businesstrip_apply_detail_worktime;
    private TextView tv_businesstrip_apply_detail_starttime;
    private TextView tv_businesstrip_apply_detail_endtime;
    private TextView tv_businesstrip_apply_detail_reason;
    private RecyclerView rv_businesstrip_apply_detail_flow;
    private TextView tv_businesstrip_apply_detail_button;
    private TextView tv_businesstrip_apply_detail_notice;
    private LinearLayout ll_businesstrip_apply_detail_businesstrip;
    /**
     * Only assigned in startRequesting, so the success and failure callbacks check it for null
     * before dismissing it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Null until the first success with non-null data; refreshData and the click listeners all
     * read this shared field.
     */
    private ApplyRecordDto mApplyRecordDto;

    private MyApplyDetailFlowAdapter flowAdapter;

    /**
     * Kept as a field so the re-edit callback can send the same query again later.
     */
    private GetApplyRecordDetailUseCase getApplyRecordDetailUseCase;

    private LinearLayout ll_businesstrip_apply_detail_oldinfo;
    private TextView tv_businesstrip_apply_detail_oldworktime;
    private TextView tv_businesstrip_apply_detail_oldstarttime;
    private TextView tv_businesstrip_apply_detail_oldendtime;
    private TextView tv_businesstrip_apply_detail_oldreason;
    private LinearLayout ll_businesstrip_apply_detail_oldbusinesstrip;

    /**
     * Only stores the id; nothing is fetched until onCreateView runs.
     */
    public BusinesstripApplyDetailPiece(int applyRecordId) {
        this.applyRecordId = applyRecordId;
    }

    @Override
    public int layout() {
        return R.layout.attendance_businesstrip_apply_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView must run before initData, because the request's callbacks write into the views
        // and into flowAdapter that initView creates.
        initView();

        initData();

        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        // 顶部占位视图高度设为状态栏高度
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        //返回键
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        //标题
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("申请详情");
        //首页
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_businesstrip_apply_detail_status = findViewById(R.id.tv_businesstrip_apply_detail_status);
        iv_businesstrip_apply_detail_icon = findViewById(R.id.iv_businesstrip_apply_detail_icon);
        tv_businesstrip_apply_detail_worktime = findViewById(R.id.tv_businesstrip_apply_detail_worktime);
        tv_businesstrip_apply_detail_starttime = findViewById(R.id.tv_businesstrip_apply_detail_starttime);
        tv_businesstrip_apply_detail_endtime = findViewById(R.id.tv_businesstrip_apply_detail_endtime);
        tv_businesstrip_apply_detail_reason = findViewById(R.id.tv_businesstrip_apply_detail_reason);
        rv_businesstrip_apply_detail_flow = findViewById(R.id.rv_businesstrip_apply_detail_flow);
        tv_businesstrip_apply_detail_button = findViewById(R.id.tv_businesstrip_apply_detail_button);
        tv_businesstrip_apply_detail_notice = findViewById(R.id.tv_businesstrip_apply_detail_notice);
        ll_businesstrip_apply_detail_businesstrip = findViewById(R.id.ll_businesstrip_apply_detail_businesstrip);
        ll_businesstrip_apply_detail_oldinfo = findViewById(R.id.ll_businesstrip_apply_detail_oldinfo);
        tv_businesstrip_apply_detail_oldworktime = findViewById(R.id.tv_businesstrip_apply_detail_oldworktime);
        tv_businesstrip_apply_detail_oldstarttime = findViewById(R.id.tv_businesstrip_apply_detail_oldstarttime);
        tv_businesstrip_apply_detail_oldendtime = findViewById(R.id.tv_businesstrip_apply_detail_oldendtime);
        tv_businesstrip_apply_detail_oldreason = findViewById(R.id.tv_businesstrip_apply_detail_oldreason);
        ll_businesstrip_apply_detail_oldbusinesstrip = findViewById(R.id.ll_businesstrip_apply_detail_oldbusinesstrip);

        // The approval-flow list starts with an empty adapter; refreshData later replaces its
        // contents with recordFlowList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        rv_businesstrip_apply_detail_flow.setLayoutManager(linearLayoutManager);
        rv_businesstrip_apply_detail_flow.setHasFixedSize(true);
        flowAdapter = new MyApplyDetailFlowAdapter(new ArrayList<>());
        rv_businesstrip_apply_detail_flow.setAdapter(flowAdapter);

        // Both stay hidden until refreshData finds a PASSED status.
        tv_businesstrip_apply_detail_button.setVisibility(View.GONE);
        tv_businesstrip_apply_detail_notice.setVisibility(View.GONE);
    }

    private void initData() {
        //查询详情网关
        getApplyRecordDetailUseCase = new GetApplyRecordDetailUseCase(
            new HttpGetApplyRecordDetailGateway(),
            new GetApplyRecordDetailOutputPort() {
                @Override
                public void startRequesting() {
                    // Each request adds a new dialog to box 0 and overwrites the reference to the
                    // previous one.
                    loadingDialog = new LoadingDialog("正在请求数据");
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                }

                @Override
                public void succeed(ApplyRecordDto data) {
                    if(loadingDialog != null) {
                        loadingDialog.remove();
                    }
                    // On null data the dialog is still dismissed, but the screen keeps whatever it
                    // showed before.
                    if(data != null){
                        mApplyRecordDto = data;
                        refreshData();
                    }
                }

                @Override
                public void failed(String message) {
                    if(loadingDialog != null) {
                        loadingDialog.remove();
                    }
                    // On failure the stored record and the views stay unchanged; the message is
                    // shown to the user and also logged.
                    ToastUtil.showNormalToast(getContext(),"获取我的申请明细失败，原因：" + message);
                    Logs.get().e("获取我的申请明细失败，原因：" + message);
                }
            }
        );
        // First load, sent as soon as the use case exists.
        getApplyRecordDetailUseCase.getApplyRecordDetail(applyRecordId);
    }

    private void initAction() {
        ll_businesstrip_apply_detail_businesstrip.setOnClickListener(v -> {
            // A tap before any data has arrived does nothing; afterwards it opens the route list
            // of the current record.
            if (mApplyRecordDto != null) {
                Boxes.getInstance().getBox(0).add(new BusinesstripDetailPiece(mApplyRecordDto.recordDetailList));
            }
        });
    }

    private void refreshData() {
        // The label comes from the status enum. The icon and colour are set only for APPROVING,
        // PASSED and REFUSE; any other value keeps the icon and colour from the layout or an
        // earlier refresh.
        tv_businesstrip_apply_detail_status.setText(AttendanceApplyStatusEnum.getName(mApplyRecordDto.applyRecordStatus));
        if(mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.APPROVING.getIndex()) {
            iv_businesstrip_apply_detail_icon.setImageResource(R.mipmap.ic_flow_approve);
            tv_businesstrip_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else if(mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()) {
            iv_businesstrip_apply_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            tv_businesstrip_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
        } else if(mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()) {
            iv_businesstrip_apply_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            tv_businesstrip_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        }

        // Day count plus a unit suffix, e.g. getTripDays() of 3 shows "3天".
        tv_businesstrip_apply_detail_worktime.setText(mApplyRecordDto.getTripDays()+"天");
        tv_businesstrip_apply_detail_starttime.setText(TimeUtil.stampToDateStr(mApplyRecordDto.applyRecordStartDate));
        tv_businesstrip_apply_detail_endtime.setText(TimeUtil.stampToDateStr(mApplyRecordDto.applyRecordEndDate));
        tv_businesstrip_apply_detail_reason.setText(mApplyRecordDto.applyRecordReason);

        flowAdapter.setList(mApplyRecordDto.recordFlowList);
        // This branch shows the button and notice for a PASSED record and hides them for any other
        // status.
        if(mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()) {
            //重新编辑功能
            tv_businesstrip_apply_detail_notice.setVisibility(View.VISIBLE);
            tv_businesstrip_apply_detail_button.setVisibility(View.VISIBLE);
            // This listener is set again on every refresh, so it always edits the latest record.
            // The edit piece gets true and the current record. On Result.OK the same id is fetched
            // again, which runs the output port and refreshData once more.
            tv_businesstrip_apply_detail_button.setOnClickListener(v -> {
                Boxes.getInstance().getBox(0).add(new BusinesstripApplyPiece(true, mApplyRecordDto), (result, piece) -> {
                    if(result == Result.OK) {
                        getApplyRecordDetailUseCase.getApplyRecordDetail(applyRecordId);
                    }
                });
            });
        } else {
            tv_businesstrip_apply_detail_notice.setVisibility(View.GONE);
            tv_businesstrip_apply_detail_button.setVisibility(View.GONE);
        }

        // If the history list is null or empty, this method does not change the old-info block.
        if(mApplyRecordDto.historyApplyRecordList != null && mApplyRecordDto.historyApplyRecordList.size() > 0) {
            ll_businesstrip_apply_detail_oldinfo.setVisibility(View.VISIBLE);

            // Uses the last history entry as the previous version, e.g. a list of size 3 gives
            // index 2.
            ApplyRecordDto oldRecordDto = mApplyRecordDto.historyApplyRecordList.get(mApplyRecordDto.historyApplyRecordList.size() - 1);

            tv_businesstrip_apply_detail_oldworktime.setText(oldRecordDto.getTripDays()+"天");
            tv_businesstrip_apply_detail_oldstarttime.setText(TimeUtil.stampToDateStr(oldRecordDto.applyRecordStartDate));
            tv_businesstrip_apply_detail_oldendtime.setText(TimeUtil.stampToDateStr(oldRecordDto.applyRecordEndDate));
            tv_businesstrip_apply_detail_oldreason.setText(oldRecordDto.applyRecordReason);
            // The lambda captures the oldRecordDto of this refresh, so it opens that version's
            // route list.
            ll_businesstrip_apply_detail_oldbusinesstrip.setOnClickListener(v -> {
                Boxes.getInstance().getBox(0).add(new BusinesstripDetailPiece(oldRecordDto.recordDetailList));
            });
        }
    }

}
