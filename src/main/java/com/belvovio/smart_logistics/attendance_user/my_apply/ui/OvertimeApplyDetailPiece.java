/*
 * Shows the detail of one overtime application. The constructor keeps the record id, and
 * onCreateView then builds the views and starts a detail request through
 * GetApplyRecordDetailUseCase backed by an HTTP gateway. The anonymous output port shows a loading
 * dialog when the request starts and removes it on success or failure. On a non-null result it
 * stores the record and calls refreshData, which fills in the status text, icon and colour, the
 * start and end times, the reason and the approval-flow list. The views and flow adapter created
 * in initView are shared with those callbacks, so initView must run before initData.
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

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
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

public class OvertimeApplyDetailPiece extends GuiPiece {


    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_overtime_apply_detail_status;
    private ImageView iv_overtime_apply_detail_icon;
    private TextView tv_overtime_apply_detail_starttime;
    private TextView tv_overtime_apply_detail_endtime;
    private TextView tv_overtime_apply_detail_reason;
    private RecyclerView rv_overtime_apply_detail_flow;

    /**
     * Set only in startRequesting; both result callbacks check it for null before removing it, so
     * a result that arrives without a started request does not throw here.
     */
    private LoadingDialog loadingDialog;
    private GetApplyRecordDetailUseCase getApplyRecordDetailUseCase;
    /**
     * Holds the last successful result; refreshData reads every value from this field, so it must
     * be assigned before refreshData is called.
     */
    private ApplyRecordDto mApplyRecordDto;

    private MyApplyDetailFlowAdapter flowAdapter;

    /**
     * Id sent with getApplyRecordDetail; it is set once in the constructor.
     */
    private int applyRecordId;

    public OvertimeApplyDetailPiece(int applyRecordId) {
        this.applyRecordId = applyRecordId;
    }

    @Override
    public int layout() {
        return R.layout.attendance_overtime_apply_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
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


        // The back button removes this piece, and the home button hands navigation to
        // AppContext.userTokenInvalidInputPort.goHome.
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

        tv_overtime_apply_detail_status = (TextView) findViewById(R.id.tv_overtime_apply_detail_status);
        iv_overtime_apply_detail_icon = (ImageView) findViewById(R.id.iv_overtime_apply_detail_icon);
        tv_overtime_apply_detail_starttime = (TextView) findViewById(R.id.tv_overtime_apply_detail_starttime);
        tv_overtime_apply_detail_endtime = (TextView) findViewById(R.id.tv_overtime_apply_detail_endtime);
        tv_overtime_apply_detail_reason = (TextView) findViewById(R.id.tv_overtime_apply_detail_reason);
        rv_overtime_apply_detail_flow = (RecyclerView) findViewById(R.id.rv_overtime_apply_detail_flow);

        // The vertical flow list starts with an empty adapter so the RecyclerView has one before
        // data arrives; refreshData later swaps in the record's entries through setList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_overtime_apply_detail_flow.setLayoutManager(linearLayoutManager);
        rv_overtime_apply_detail_flow.setHasFixedSize(true);
        flowAdapter = new MyApplyDetailFlowAdapter(new ArrayList<>());
        rv_overtime_apply_detail_flow.setAdapter(flowAdapter);
    }

    private void initData() {
        getApplyRecordDetailUseCase = new GetApplyRecordDetailUseCase(new HttpGetApplyRecordDetailGateway(), new GetApplyRecordDetailOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                // The dialog is shown by adding it to box 0 of the shared Boxes singleton; succeed
                // and failed remove it again.
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ApplyRecordDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                // A null result only closes the dialog; the views keep their layout defaults and
                // no error is shown.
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
                // The same failure prefix plus the server message is used for both the toast and
                // the error log.
                ToastUtil.showNormalToast(OvertimeApplyDetailPiece.this.getContext(), "获取我的申请明细失败，原因：" + message);
                Logs.get().e("获取我的申请明细失败，原因：" + message);
            }
        });
        getApplyRecordDetailUseCase.getApplyRecordDetail(this.applyRecordId);
    }


    private void initAction() {

    }

    private void refreshData() {
        // The status text always comes from AttendanceApplyStatusEnum.getName, but only APPROVING,
        // PASSED and REFUSE change the icon and colour; any other status keeps the layout's icon
        // and text colour.
        tv_overtime_apply_detail_status.setText(AttendanceApplyStatusEnum.getName(mApplyRecordDto.applyRecordStatus));
        if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.APPROVING.getIndex()) {
            iv_overtime_apply_detail_icon.setImageResource(R.mipmap.ic_flow_approve);
            tv_overtime_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()) {
            iv_overtime_apply_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            tv_overtime_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
        } else if (mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()) {
            iv_overtime_apply_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            tv_overtime_apply_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        }
        // Both the start and end values go through Long.valueOf and are formatted by
        // TimeUtil.stampToDateTimeNoSec.
        tv_overtime_apply_detail_starttime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordStartDate)));
        tv_overtime_apply_detail_endtime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mApplyRecordDto.applyRecordEndDate)));
        tv_overtime_apply_detail_reason.setText(mApplyRecordDto.applyRecordReason);
        // Replaces the adapter's list with the record's approval-flow entries, which is what the
        // flow list then shows.
        flowAdapter.setList(mApplyRecordDto.recordFlowList);
    }
}
