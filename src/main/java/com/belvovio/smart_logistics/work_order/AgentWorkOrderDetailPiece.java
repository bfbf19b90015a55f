/*
 * Shows one work order and, for inspection orders that are still open, lets the user add photos,
 * enter feedback and submit it, or hand the order to another person. onCreateView runs four steps
 * in a fixed order: build the views and adapters, create the use cases and start the flow-record
 * and person-list requests, fill the views from the order, then wire the buttons. Edits go into
 * mTempDto, a working copy made from the order in the constructor. After a successful submit it
 * replaces mDto, and the piece closes itself. The submit and transfer flows share one
 * mLoadingDialog field, which each creates and removes around its request.
 */
package com.belvovio.smart_logistics.work_order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.adapter.FlowAdapter;
import com.belvovio.smart_logistics.inspection.base.CommonChoosePersonPiece;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionPersonBaseDto;
import com.belvovio.smart_logistics.inspection.file.adapter.InspectionManageFileAdapter;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionPersonGateway;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionPersonOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionPersonUseCase;
import com.belvovio.smart_logistics.inspection.worker.InspectionOrderExcepDetailPiece;
import com.belvovio.smart_logistics.inspection.worker.dto.InspectionExcepFlowDto;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpAllotInspectionExcepFormGateway;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpGetInspectionExcepFlowGateway;
import com.belvovio.smart_logistics.inspection.worker.interactor.AllotInspectionExcepFormOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.AllotInspectionExcepFormUseCase;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFlowOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFlowUseCase;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.util.CloneObjectUtils;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.work_order.dto.InspectionWorkOderDto;
import com.belvovio.smart_logistics.work_order.dto.WorkOderBaseDto;
import com.belvovio.smart_logistics.work_order.gateway.HttpSubmitWorkOrderGateway;
import com.belvovio.smart_logistics.work_order.interactor.SubmitWorkOrderOutputPort;
import com.belvovio.smart_logistics.work_order.interactor.SubmitWorkOrderUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：工单详情
 */
public class AgentWorkOrderDetailPiece extends GuiPiece {
    private TextView tv_user_name;
    private TextView tv_creat_time;
    private TextView tv_type;
    private TextView tv_status;
    private TextView tv_order_id;
    private TextView tv_feedback;
    private TextView tv_transfer;
    private TextView tv_sure;
    private CustomEditView ev_feedback;

    private RecyclerView rv_order_detail_img;
    private InspectionManageFileAdapter img_adapter;
    private RecyclerView rv_flow;
    private FlowAdapter flow_adapter;

    /**
     * The order being shown. initData reads it, and it is reassigned to mTempDto only when a
     * submit succeeds.
     */
    WorkOderBaseDto mDto;
    /**
     * Working copy that receives the image list from the image adapter and the feedback text, so
     * mDto stays unchanged if the user backs out or the submit fails.
     */
    private WorkOderBaseDto mTempDto;

    private GetInspectionPersonUseCase mPersonUseCase;
    private SubmitWorkOrderUseCase mSubmitUseCase;
    /**
     * Candidates for a transfer. The person use case fills it with everyone except the logged-in
     * user, and the transfer button reads it.
     */
    private List<InspectionPersonBaseDto> personList = new ArrayList<>();
    LoadingDialog mLoadingDialog;

    public AgentWorkOrderDetailPiece(WorkOderBaseDto dto) {
        mDto = dto;
        mTempDto = CloneObjectUtils.cloneObject(dto);
    }

    @Override
    public int layout() {
        return R.layout.inspection_agent_work_order_detail_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first: the later steps and the async callbacks use the views and
        // adapters it creates, such as flow_adapter in the flow-record callback.
        initView();
        initControl();
        initData();
        initAction();
    }

    private void initControl() {
        // Only inspection orders load flow records and people. Other order types get just the
        // submit use case, and mPersonUseCase stays null for them.
        if (mDto instanceof InspectionWorkOderDto) {
            //流程记录
            GetInspectionExcepFlowUseCase mExcepFlowUseCase = new GetInspectionExcepFlowUseCase(new HttpGetInspectionExcepFlowGateway(), new GetInspectionExcepFlowOutputPort() {
                @Override
                public void startRequesting() {}

                @Override
                public void succeed(List<InspectionExcepFlowDto> data) {
                    flow_adapter.setList(data);
                }

                @Override
                public void failed(String message) {
                    ToastUtil.showNormalToast(getContext(), "获取处理记录失败，原因：" + message);
                }
            });

            InspectionWorkOderDto dto = (InspectionWorkOderDto) mDto;
            // Asynchronous. The records reach flow_adapter in succeed, and a failure only shows a
            // toast.
            mExcepFlowUseCase.getInspectionExcepFlowList(dto.errorRecordId);

            // Orders in status 3 are shown read-only (see initData), so no transfer candidates are
            // fetched for them.
            if (3 != mDto.errorStatus) {
                // 人员列表
                UserInfoDto uid = UserInfoUtil.getUserInfo(getContext());
                mPersonUseCase = new GetInspectionPersonUseCase(new HttpGetInspectionPersonGateway(), new GetInspectionPersonOutputPort() {
                    @Override
                    public void startRequesting() {}

                    @Override
                    public void succeed(List<InspectionPersonBaseDto> list) {
                        // Clearing first makes a repeated request, such as the retry from the
                        // transfer button, replace the list instead of appending duplicates.
                        personList.clear();
                        for (InspectionPersonBaseDto dto: list) {
                            //去除自己
                            if(!dto.userId.equals(uid.getZysSupplierUserVo().getUserId())){
                                personList.add(dto);
                            }
                        }
                    }

                    @Override
                    public void failed(String message) {}
                });
                mPersonUseCase.getInspectionExcepPerson();
            }
        }

        //提交记录
        mSubmitUseCase = new SubmitWorkOrderUseCase(new HttpSubmitWorkOrderGateway(), new SubmitWorkOrderOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for each submit and stored in the shared field so
                // succeed or failed can remove the same instance.
                mLoadingDialog = new LoadingDialog("正在提交");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed() {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "提交成功");
                // Commits the working copy only after the server accepts it. remove() then closes
                // the piece, which triggers the list's refresh callback.
                mDto = mTempDto;//更新数据
                remove();
            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "提交失败，原因：" + message);
            }
        });
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams0 = view_main_top.getLayoutParams();
        // The top spacer is sized to the status bar height so the header starts below it.
        layoutParams0.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams0);

        findViewById(R.id.layout_header_back).setOnClickListener((v)-> remove());
        ((TextView) findViewById(R.id.layout_header_title)).setText("工单详情");
        findViewById(R.id.layout_header_home).setOnClickListener((v) -> AppContext.userTokenInvalidInputPort.goHome());

        tv_user_name = findViewById(R.id.tv_user_name);
        tv_creat_time = findViewById(R.id.tv_creat_time);
        tv_type = findViewById(R.id.tv_type);
        tv_status = findViewById(R.id.tv_status);
        tv_order_id = findViewById(R.id.tv_order_id);
        ev_feedback = findViewById(R.id.et_detail_content);
        tv_feedback = findViewById(R.id.tv_detail_content);

        tv_transfer = findViewById(R.id.tv_detail_bottom_left);
        tv_sure = findViewById(R.id.tv_detail_bottom_right);

        rv_order_detail_img = findViewById(R.id.rv_order_detail_img);
        rv_flow = findViewById(R.id.rv_flow);

        // The image strip scrolls horizontally, and the flow list below it scrolls vertically.
        initRecycleView(rv_order_detail_img, LinearLayoutManager.HORIZONTAL);
        img_adapter = new InspectionManageFileAdapter(new ArrayList<>());
        img_adapter.setAdapterType(3);
        // Every change in the image adapter is written into mTempDto, not mDto, so photos are sent
        // only with the submitted copy.
        img_adapter.setListener(list -> mTempDto.updateVideoAndPicFiles(list));
        img_adapter.setOnlyPic(true);
        rv_order_detail_img.setAdapter(img_adapter);

        initRecycleView(rv_flow, LinearLayoutManager.VERTICAL);
        flow_adapter = new FlowAdapter(new ArrayList<>());
        rv_flow.setAdapter(flow_adapter);
    }

    /**
     * Gives the list a linear layout manager in the given orientation and marks its size as fixed,
     * so content changes do not resize the RecyclerView.
     */
    private void initRecycleView(RecyclerView recyclerView, int orientation){
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(orientation);
        recyclerView.setLayoutManager(manager1);
        recyclerView.setHasFixedSize(true);
    }

    private void initData() {
        tv_user_name.setText(mDto.createUserName);
        // createTime must parse as a long, or Long.valueOf throws.
        tv_creat_time.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mDto.createTime)));

        boolean canEdit = false;

        if (mDto instanceof InspectionWorkOderDto) {
            tv_type.setText("巡检");
            InspectionWorkOderDto dto = (InspectionWorkOderDto) mDto;
            tv_status.setText(dto.getErrorStatusStr());
            tv_order_id.setText("" + dto.errorRecordId);
            // Status 3 shows the stored feedback as text, with "无" when it is empty. Any other
            // status shows the edit box and both bottom buttons and allows editing.
            if (3 == dto.errorStatus) {
                tv_feedback.setVisibility(View.VISIBLE);
                ev_feedback.setVisibility(View.GONE);
                tv_feedback.setText(TextUtils.isEmpty(dto.errorExecutorDescribe) ? "无" : dto.errorExecutorDescribe);
            } else {
                tv_feedback.setVisibility(View.GONE);
                ev_feedback.setVisibility(View.VISIBLE);
                tv_transfer.setVisibility(View.VISIBLE);
                tv_sure.setVisibility(View.VISIBLE);
                canEdit = true;
            }

        }
        img_adapter.setCanEdit(canEdit);
        List<InspectionFileBaseDto> imgs = mTempDto.getVideoAndPicFiles();

        // Adds one empty entry for adding images when editing is allowed and fewer than 3 files
        // exist. For example, 2 existing files with no local-add entry become 3 entries, while 3
        // files or a read-only order get none.
        if(3 > imgs.size() && canEdit){
            // 已有添加项时不再追加
            boolean isAddImg = false;
            for (InspectionFileBaseDto file: imgs) {
                if(file.isLocalAdd()){
                    isAddImg = true;
                    break;
                }
            }
            if (!isAddImg){
                imgs.add(new InspectionFileBaseDto());
            }
        }
        img_adapter.setList(imgs);
        // Hides the strip when there is nothing to show, for example a read-only order with no
        // files.
        rv_order_detail_img.setVisibility(imgs.size() > 0 ? View.VISIBLE : View.GONE);

    }

    private void initAction() {
        //  详情
        findViewById(R.id.constraintLayout5).setOnClickListener(v -> {
            // Opens the full exception detail built from this order. Tapping this area does
            // nothing for non-inspection orders.
            if (mDto instanceof InspectionWorkOderDto) {
                InspectionWorkOderDto dto = (InspectionWorkOderDto)mDto;
                InspectionExcepFormDto excepFormDto = new InspectionExcepFormDto();
                excepFormDto.copyFromWorkOderDto(dto);

                InspectionOrderExcepDetailPiece detailPiece = new InspectionOrderExcepDetailPiece(excepFormDto);
                detailPiece.setFromWorkOrder(true);
                Boxes.getInstance().getBox(0).add(detailPiece);
            }
        });

        //转办
        tv_transfer.setOnClickListener(v -> {

            // With no candidates, the person list is requested again and the user must tap once
            // more after it arrives.
            if(0 == personList.size()){
                ToastUtil.showNormalToast(getContext(), "暂无异常处理人");
                mPersonUseCase.getInspectionExcepPerson();
                return;
            }

            Boxes.getInstance().getBox(0).add(new CommonChoosePersonPiece("异常处理人", true, personList, new ArrayList<>()),
                    new ResultDataCallback<List<InspectionPersonBaseDto>>() {
                        @Override
                        public void onSucceed(List<InspectionPersonBaseDto> data) {
                            // Only the first chosen person is used.
                            InspectionPersonBaseDto dto0 = data.get(0);
                            if (mDto instanceof InspectionWorkOderDto) {
                                AllotInspectionExcepFormUseCase allotInspectionExcepFormUseCase = new AllotInspectionExcepFormUseCase(new HttpAllotInspectionExcepFormGateway(), new AllotInspectionExcepFormOutputPort() {
                                    @Override
                                    public void startRequesting() {
                                        mLoadingDialog = new LoadingDialog("正在提交转办");
                                        Boxes.getInstance().getBox(0).add(mLoadingDialog);
                                    }

                                    @Override
                                    public void succeed() {
                                        mLoadingDialog.remove();
                                        ToastUtil.showNormalToast(getContext(), "已转办");
                                        // The piece closes after a transfer without reassigning
                                        // mDto.
                                        remove();
                                    }

                                    @Override
                                    public void failed(String message) {
                                        mLoadingDialog.remove();
                                        ToastUtil.showNormalToast(getContext(), "转办失败，原因：" + message);
                                    }
                                });
                                allotInspectionExcepFormUseCase.allotInspectionExcepForm(((InspectionWorkOderDto) mDto).errorRecordId, dto0.userId, dto0.userName, 2);
                            }
                        }

                        @Override
                        public void onFailed(Object o) {}
                        @Override
                        public void onCanceled() {}
                        @Override
                        public void onDeleted(List<InspectionPersonBaseDto> data) {}
                    });
        });

        //确定
        tv_sure.setOnClickListener(v -> {
            // Submitting needs non-empty feedback text. The check happens before the confirm
            // dialog is shown.
            if(TextUtils.isEmpty(ev_feedback.getContentText())){
                ToastUtil.showNormalToast(getContext(), "请输入处理反馈");
                return;
            }

            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定提交吗？"), (result, removablePiece) -> {
                // Submits only when the user confirms with OK. The feedback is written into
                // mTempDto, which the submit use case sends.
                if (result == Result.OK && mDto instanceof InspectionWorkOderDto) {
                    InspectionWorkOderDto dto = (InspectionWorkOderDto)mTempDto;
                    dto.errorExecutorDescribe = ev_feedback.getContentText();
                    mSubmitUseCase.submitInspectionWorkOrder(dto);
                }
            });
        });
    }

    @Override
    public boolean back() {
        return true;
    }
}
