/*
 * Shows one business-trip apply record for approval and lets the approver hand it on to the agree
 * or refuse screen. Creating the view builds the widgets and two empty lists, then starts the
 * detail request for the id given to the constructor. When the request succeeds, the record is
 * stored, the constructor's category is copied onto it, and bindData fills the screen. While the
 * record is still approving, the agree and refuse buttons are shown. Otherwise the final status,
 * its icon and the approval flow list are shown instead. A Result.OK from the handle screen closes
 * this piece with Result.OK as well.
 */
package com.belvovio.smart_logistics.attendance_approve.approve_detail.ui;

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
import com.belvovio.smart_logistics.attendance_user.my_apply.adapter.BusinesstripDetailAdapter;
import com.belvovio.smart_logistics.attendance_user.my_apply.adapter.MyApplyDetailFlowAdapter;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyStatusEnum;
import com.belvovio.smart_logistics.attendance_user.my_apply.gateway.HttpGetApplyRecordDetailGateway;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordDetailOutputPort;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordDetailUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

public class BusinesstripApproveDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_businesstrip_approve_detail_reason;
    private RecyclerView rv_businesstrip_approve_detail;
    private TextView tv_businesstrip_approve_detail_refuse;
    private TextView tv_businesstrip_approve_detail_agree;
    private TextView tv_businesstrip_approve_detail_status;
    private ImageView iv_businesstrip_approve_detail_icon;
    private RecyclerView rv_businesstrip_approve_detail_flow;
    
    private BusinesstripDetailAdapter adapter;
    private MyApplyDetailFlowAdapter flowAdapter;

    private GetApplyRecordDetailUseCase getApplyRecordDetailUseCase;
    /**
     * Stays null until the detail request succeeds with a non-null record; bindData and both
     * button handlers read it, and the handlers pass it to BusinesstripHandlePiece as it is at
     * click time.
     */
    private ApplyRecordDto mApplyRecordDto;
    private int recordId;
    /**
     * Created in startRequesting and removed in succeed or failed, so the dialog only covers the
     * time the detail request is in flight.
     */
    private LoadingDialog loadingDialog;

    /**
     * Comes from whoever opens this piece, not from the server record; succeed writes it onto the
     * loaded record, and BusinesstripHandlePiece later sends it as the business type of the
     * approval.
     */
    private String category;

    /**
     * The id is kept as recordId and used only as the argument of the detail request in initData.
     */
    public BusinesstripApproveDetailPiece(int id, String category) {
        this.recordId = id;
        this.category = category;
    }

    @Override
    public int layout() {
        return R.layout.attendance_businesstrip_approve_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The order matters: initView creates the views and adapters that the request callbacks
        // fill, initData starts that request, and initAction wires the buttons that need the
        // loaded record.
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView(){
        // The top spacer is resized to the status bar height so the header sits below the system
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // The back area closes the piece without a result, so the opener's callback gets no
        // Result.OK from this path.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("出差");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_businesstrip_approve_detail_reason = (TextView) findViewById(R.id.tv_businesstrip_approve_detail_reason);

        rv_businesstrip_approve_detail = (RecyclerView) findViewById(R.id.rv_businesstrip_approve_detail);

        tv_businesstrip_approve_detail_refuse = (TextView) findViewById(R.id.tv_businesstrip_approve_detail_refuse);
        tv_businesstrip_approve_detail_agree = (TextView) findViewById(R.id.tv_businesstrip_approve_detail_agree);
        tv_businesstrip_approve_detail_status = (TextView) findViewById(R.id.tv_businesstrip_approve_detail_status);
        iv_businesstrip_approve_detail_icon = (ImageView) findViewById(R.id.iv_businesstrip_approve_detail_icon);
        rv_businesstrip_approve_detail_flow = (RecyclerView) findViewById(R.id.rv_businesstrip_approve_detail_flow);

        // Each RecyclerView gets its own LinearLayoutManager, because one manager instance cannot
        // serve two lists; the variable is reused further down for a fresh instance.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_businesstrip_approve_detail.setLayoutManager(linearLayoutManager);
        rv_businesstrip_approve_detail.setHasFixedSize(true);
        // Both adapters start with empty lists and are filled only in bindData, so the lists stay
        // blank until the detail request succeeds.
        adapter = new BusinesstripDetailAdapter(new ArrayList<>());
        rv_businesstrip_approve_detail.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_businesstrip_approve_detail_flow.setLayoutManager(linearLayoutManager);
        rv_businesstrip_approve_detail_flow.setHasFixedSize(true);
        flowAdapter = new MyApplyDetailFlowAdapter(new ArrayList<>());
        rv_businesstrip_approve_detail_flow.setAdapter(flowAdapter);
    }

    private void initData(){
        // The use case calls startRequesting before the request and then exactly one of succeed or
        // failed; both of those close the loading dialog before doing anything else.
        getApplyRecordDetailUseCase = new GetApplyRecordDetailUseCase(new HttpGetApplyRecordDetailGateway(),
                new GetApplyRecordDetailOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在请求数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(ApplyRecordDto applyRecordDto) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // A null record closes the dialog but binds nothing, and mApplyRecordDto
                        // keeps whatever value it had before.
                        if (applyRecordDto != null) {
                            mApplyRecordDto = applyRecordDto;
                            // Overwrites any category the server sent with the one from the
                            // constructor, so the later approval carries the caller's category.
                            mApplyRecordDto.category = category;
                            bindData();
                        }
                    }

                    @Override
                    public void failed(String errorDescription) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "获取明细数据失败，原因：" + errorDescription);
                        Logs.get().e("获取明细数据失败，原因：" + errorDescription);
                    }
                });

        // The request is sent once, when the view is created; nothing here reloads the record
        // later.
        getApplyRecordDetailUseCase.getApplyRecordDetail(recordId);
    }

    private void initAction(){
        // Opens the handle screen in agree mode in the same box (index 0) as the loading dialogs;
        // only a Result.OK from it closes this piece, also with Result.OK, so cancelling the
        // handle screen leaves the detail open.
        tv_businesstrip_approve_detail_agree.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new BusinesstripHandlePiece(mApplyRecordDto, true), (result, data) -> {
                if(result == Result.OK){
                    remove(Result.OK);
                }
            });
        });

        // Same flow as agree, but the handle screen is opened in refuse mode, where it requires a
        // written comment before submitting.
        tv_businesstrip_approve_detail_refuse.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new BusinesstripHandlePiece(mApplyRecordDto, false), (result, data) -> {
                if(result == Result.OK){
                    remove(Result.OK);
                }
            });
        });
    }

    /**
     * Needs mApplyRecordDto to be non-null; it is only called from succeed after that check.
     */
    private void bindData(){
        tv_businesstrip_approve_detail_reason.setText(mApplyRecordDto.applyRecordReason);
        adapter.setList(mApplyRecordDto.recordDetailList);
        // Status APPROVING means a decision is still open, so only the action buttons are shown
        // and the flow list stays unfilled.
        if(mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.APPROVING.getIndex()){
            tv_businesstrip_approve_detail_agree.setVisibility(View.VISIBLE);
            tv_businesstrip_approve_detail_refuse.setVisibility(View.VISIBLE);
        }else{
            // For any other status the decision is final, so the status text, icon and flow
            // history are shown in place of the buttons.
            tv_businesstrip_approve_detail_status.setVisibility(View.VISIBLE);
            tv_businesstrip_approve_detail_status.setText(AttendanceApplyStatusEnum.getName(mApplyRecordDto.applyRecordStatus));
            iv_businesstrip_approve_detail_icon.setVisibility(View.VISIBLE);
            rv_businesstrip_approve_detail_flow.setVisibility(View.VISIBLE);

            flowAdapter.setList(mApplyRecordDto.recordFlowList);

            // Only PASSED and REFUSE change the color and icon; any other final status keeps the
            // text color and image the layout gives them.
            if(mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()){
                tv_businesstrip_approve_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
                iv_businesstrip_approve_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            }else if(mApplyRecordDto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tv_businesstrip_approve_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
                iv_businesstrip_approve_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            }
        }
    }
}
