/*
 * Shows the details of one consumable receive application and lets the user withdraw it while it
 * is approved but not yet allotted. The application comes in through the constructor. onCreateView
 * runs initView, initData and initAction in that order, so views and adapters exist before any
 * request or listener touches them. initData builds four use cases whose output ports write back
 * into the views: the approval flow list fills flowAdapter, the allot detail fills adapter, and a
 * successful withdrawal closes the screen. The use cases that show progress share the one
 * loadingDialog field.
 */
package com.belvovio.smart_logistics.consumable_receive.ui;

import android.content.Context;
import android.text.TextUtils;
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
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.adapter.FlowAdapter;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.dto.FlowDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.gateway.HttpGetFlowlistGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor.GetFlowlistOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor.GetFlowlistUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.gateway.HttpNotifyApprovalGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor.NotifyApprovalOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor.NotifyApprovalUseCase;
import com.belvovio.smart_logistics.asset_manage.entity.AssetApproveStatusEnum;
import com.belvovio.smart_logistics.consumable_allot.adapter.ConsumeAllotDetailAdapter;
import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.dto.ConsumeAllotDetailDto;
import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.gateway.HttpGetConsumeAllotDetailGateway;
import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.interactor.GetConsumeAllotDetailOutputPort;
import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.interactor.GetConsumeAllotDetailUseCase;
import com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.gateway.HttpCancelConsumeApplyGateway;
import com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.interactor.CancelConsumeApplyOutputPort;
import com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.interactor.CancelConsumeApplyUseCase;
import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.dto.ConsumableApplyDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;

import java.util.ArrayList;
import java.util.List;

public class ConsumableReceiveDetailPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_consumable_receive_detail_status;
    private ImageView iv_consumable_receive_detail_icon;
    private TextView tv_consumable_receive_detail_compname;
    private TextView tv_consumable_receive_detail_deptname;
    private TextView tv_consumable_receive_detail_username;
    private TextView tv_consumable_receive_detail_receivedate;
    private TextView tv_consumable_receive_detail_receivecontent;
    private RecyclerView rv_consumable_receive_detail_flow;
    private TextView tv_consumable_receive_detail_cancel;
    private FlowAdapter flowAdapter;

    private LinearLayout ll_consumable_receive_detail_assetinfo;
    private TextView ll_consumable_receive_detail_assetinfo_title;
    private LinearLayout ll_consumable_receive_detail_assetinfo_expand;
    private TextView tv_consumable_receive_detail_assetinfo_expandtext;
    private ImageView iv_consumable_receive_detail_assetinfo_expandicon;
    private RecyclerView rv_consumable_receive_detail_assetinfo;
    private ConsumeAllotDetailAdapter adapter;

    /**
     * Holds the dialog of the latest request that started one; each succeed or failed removes
     * whatever dialog this field holds at that moment.
     */
    private LoadingDialog loadingDialog;
    private GetFlowlistUseCase getFlowlistUseCase;
    private NotifyApprovalUseCase notifyApprovalUseCase;
    private GetConsumeAllotDetailUseCase getConsumeAllotDetailUseCase;
    private CancelConsumeApplyUseCase cancelConsumeApplyUseCase;

    /**
     * Application shown on this screen; its flowStatus, flow ids, recordId and id decide which
     * sections appear and which requests run.
     */
    private ConsumableApplyDto mConsumableApplyDto;
    private int typeFlag;

    @Override
    public int layout() {
        return R.layout.consumable_receive_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Only keeps the arguments; nothing is read from dto until onCreateView builds the views.
     */
    public ConsumableReceiveDetailPiece(int typeFlag, ConsumableApplyDto dto) {
        super();
        this.typeFlag = typeFlag;
        this.mConsumableApplyDto = dto;
    }


    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);

        // Order matters: initData's callbacks and bindData write into views and adapters that
        // initView creates, and initAction attaches listeners to the cancel and expand views found
        // there.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // The top spacer is sized to the status bar height so the header starts below the system
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Back closes this piece without a result; only a successful withdrawal closes it with
        // Result.OK.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("领用明细");
        layout_header_home = findViewById(R.id.layout_header_home);
        // Home goes through the app-wide port held in AppContext rather than just removing this
        // piece.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_consumable_receive_detail_status = findViewById(R.id.tv_consumable_receive_detail_status);
        iv_consumable_receive_detail_icon = findViewById(R.id.iv_consumable_receive_detail_icon);
        tv_consumable_receive_detail_compname = findViewById(R.id.tv_consumable_receive_detail_compname);
        tv_consumable_receive_detail_deptname = findViewById(R.id.tv_consumable_receive_detail_deptname);
        tv_consumable_receive_detail_username = findViewById(R.id.tv_consumable_receive_detail_username);
        tv_consumable_receive_detail_receivedate = findViewById(R.id.tv_consumable_receive_detail_receivedate);
        tv_consumable_receive_detail_receivecontent = findViewById(R.id.tv_consumable_receive_detail_receivecontent);
        rv_consumable_receive_detail_flow = findViewById(R.id.rv_consumable_receive_detail_flow);
        tv_consumable_receive_detail_cancel = findViewById(R.id.tv_consumable_receive_detail_cancel);
        //处理流程
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_consumable_receive_detail_flow.setLayoutManager(linearLayoutManager);
        rv_consumable_receive_detail_flow.setHasFixedSize(true);
        // Both lists start with an empty adapter and receive data later through setList from the
        // request callbacks, so a list stays empty when its request fails or is never made.
        flowAdapter = new FlowAdapter(new ArrayList<>());
        rv_consumable_receive_detail_flow.setAdapter(flowAdapter);

        ll_consumable_receive_detail_assetinfo = findViewById(R.id.ll_consumable_receive_detail_assetinfo);
        ll_consumable_receive_detail_assetinfo_title = findViewById(R.id.ll_consumable_receive_detail_assetinfo_title);
        ll_consumable_receive_detail_assetinfo_expand = findViewById(R.id.ll_consumable_receive_detail_assetinfo_expand);
        tv_consumable_receive_detail_assetinfo_expandtext = findViewById(R.id.tv_consumable_receive_detail_assetinfo_expandtext);
        iv_consumable_receive_detail_assetinfo_expandicon = findViewById(R.id.iv_consumable_receive_detail_assetinfo_expandicon);
        rv_consumable_receive_detail_assetinfo = findViewById(R.id.rv_consumable_receive_detail_assetinfo);
        //处理资产详情
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_consumable_receive_detail_assetinfo.setLayoutManager(linearLayoutManager1);
        rv_consumable_receive_detail_assetinfo.setHasFixedSize(true);
        adapter = new ConsumeAllotDetailAdapter(new ArrayList<>());
        rv_consumable_receive_detail_assetinfo.setAdapter(adapter);
    }

    private void initData() {
        // Flow list requests show no loading dialog; a null result leaves the list as it is, and a
        // failure only shows a toast with the server message.
        getFlowlistUseCase = new GetFlowlistUseCase(new HttpGetFlowlistGateway(), new GetFlowlistOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<FlowDto> data) {
                if (data != null) {
                    flowAdapter.setList(data);
                }
            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), "获取审批流程数据失败：" + message);
            }
        });
        // The approval flow is fetched only when both the process definition id and the instance
        // id are present; with either empty, the flow list is hidden and no request is made.
        if (TextUtils.isEmpty(mConsumableApplyDto.flowProcDefId) || TextUtils.isEmpty(mConsumableApplyDto.flowProcInsId)) {
            rv_consumable_receive_detail_flow.setVisibility(View.GONE);
        } else {
            rv_consumable_receive_detail_flow.setVisibility(View.VISIBLE);
            getFlowlistUseCase.getFlowlist(mConsumableApplyDto.flowProcDefId, mConsumableApplyDto.flowProcInsId);
        }

        // A reminder request shows a loading dialog while it runs, then a custom toast piece on
        // success or a normal toast with the message on failure.
        notifyApprovalUseCase = new NotifyApprovalUseCase(new HttpNotifyApprovalGateway(), new NotifyApprovalOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提醒审批失败：" + message);
            }
        });

        // This use case must be built before bindData runs, because bindData starts this request
        // for an application that has already been allotted.
        getConsumeAllotDetailUseCase = new GetConsumeAllotDetailUseCase(new HttpGetConsumeAllotDetailGateway(), new GetConsumeAllotDetailOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ConsumeAllotDetailDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (data != null) {
                    // Only the materials of the returned detail go to the adapter; a null result
                    // leaves the material list empty.
                    adapter.setList(data.materials);
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求耗材领用数据失败：" + message);
            }
        });
        // Runs after the allot detail use case exists and before the cancel use case is built,
        // which is fine because cancelling is only reachable through a later click.
        bindData();

        cancelConsumeApplyUseCase = new CancelConsumeApplyUseCase(new HttpCancelConsumeApplyGateway(), new CancelConsumeApplyOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The detail piece closes itself with Result.OK only when the success toast piece
                // reports back, so the toast is seen before the screen goes away.
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("撤销成功"), (result, piece) -> {
                    remove(Result.OK);
                });
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "撤销申请失败：" + message);
            }
        });
    }

    /**
     * Fills the status, applicant fields and apply time from the application, and picks the icon,
     * status color and extra sections by flowStatus. Returns true only when there is no
     * application to show; the caller does not use the value.
     */
    private boolean bindData() {
        if (mConsumableApplyDto == null) {
            return true;
        }
        tv_consumable_receive_detail_status.setText(AssetApproveStatusEnum.getName(mConsumableApplyDto.flowStatus));
        // The cancel button starts hidden and is shown again only in the approved but unassigned
        // case below.
        tv_consumable_receive_detail_cancel.setVisibility(View.GONE);
        // A status that matches no branch keeps the layout's default icon and text color but still
        // gets its name as text.
        if (mConsumableApplyDto.flowStatus == AssetApproveStatusEnum.APPROVING.getIndex()) {
            iv_consumable_receive_detail_icon.setImageResource(R.mipmap.ic_flow_approve);
            tv_consumable_receive_detail_status.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else if (mConsumableApplyDto.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()) {
            iv_consumable_receive_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            tv_consumable_receive_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
            // An approved application without a recordId has not been allotted. For example,
            // PASSED with an empty recordId shows the status name plus "，待分配" and the cancel
            // button. PASSED with a non-empty recordId shows "，已分配", reveals the material section
            // and loads the allot detail for that recordId.
            if (TextUtils.isEmpty(mConsumableApplyDto.recordId)) {
                tv_consumable_receive_detail_status.setText(AssetApproveStatusEnum.getName(mConsumableApplyDto.flowStatus) + "，待分配");
                tv_consumable_receive_detail_cancel.setVisibility(View.VISIBLE);
            } else {
                tv_consumable_receive_detail_status.setText(AssetApproveStatusEnum.getName(mConsumableApplyDto.flowStatus) + "，已分配");
                ll_consumable_receive_detail_assetinfo.setVisibility(View.VISIBLE);
                ll_consumable_receive_detail_assetinfo_title.setText("领用物料信息");
                // The returned materials arrive in getConsumeAllotDetailUseCase's succeed
                // callback, which fills adapter.
                getConsumeAllotDetailUseCase.getConsumeAllotDetail(mConsumableApplyDto.recordId);
            }
        } else if (mConsumableApplyDto.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex()) {
            iv_consumable_receive_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            // Refused and cancelled applications share one text color and differ only in icon;
            // neither shows the cancel button or the material section.
            tv_consumable_receive_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        } else if (mConsumableApplyDto.flowStatus == AssetApproveStatusEnum.CANCEL.getIndex()) {
            iv_consumable_receive_detail_icon.setImageResource(R.mipmap.ic_flow_cancel);
            tv_consumable_receive_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        }
        tv_consumable_receive_detail_compname.setText(CommonUtil.formatEmptyString(mConsumableApplyDto.userCompName));
        tv_consumable_receive_detail_deptname.setText(CommonUtil.formatEmptyString(mConsumableApplyDto.userDeptName));
        tv_consumable_receive_detail_username.setText(CommonUtil.formatEmptyString(mConsumableApplyDto.userName));
        // applyTime is a timestamp that TimeUtil turns into a date string; the other fields go
        // through CommonUtil.formatEmptyString.
        tv_consumable_receive_detail_receivedate.setText(TimeUtil.stampToDateStr(mConsumableApplyDto.applyTime));
        tv_consumable_receive_detail_receivecontent.setText(CommonUtil.formatEmptyString(mConsumableApplyDto.applyContent));
        return false;
    }

    private void initAction() {
        tv_consumable_receive_detail_cancel.setOnClickListener(v->{
            // The withdrawal request goes out only when the confirm piece returns Result.OK; any
            // other result leaves the application untouched.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定撤销吗？"), (result, piece) -> {
                if (result == Result.OK) {
                    // Withdrawal is keyed by the application's id, not by its recordId.
                    cancelConsumeApplyUseCase.cancelConsumeApply(mConsumableApplyDto.id);
                }
            });
        });

        ll_consumable_receive_detail_assetinfo_expand.setOnClickListener(v->{
            // The list's own visibility serves as the toggle state, so no separate flag has to
            // stay in step. The label and arrow are set to the action the next tap will perform:
            // "展开" with a down arrow while collapsed, "收起" with an up arrow while expanded.
            if (rv_consumable_receive_detail_assetinfo.getVisibility() == View.VISIBLE) {
                rv_consumable_receive_detail_assetinfo.setVisibility(View.GONE);
                tv_consumable_receive_detail_assetinfo_expandtext.setText("展开");
                iv_consumable_receive_detail_assetinfo_expandicon.setImageResource(R.mipmap.ic_gray_down_arrow);
            } else {
                rv_consumable_receive_detail_assetinfo.setVisibility(View.VISIBLE);
                tv_consumable_receive_detail_assetinfo_expandtext.setText("收起");
                iv_consumable_receive_detail_assetinfo_expandicon.setImageResource(R.mipmap.ic_gray_up_arrow);
            }
        });
    }
}
