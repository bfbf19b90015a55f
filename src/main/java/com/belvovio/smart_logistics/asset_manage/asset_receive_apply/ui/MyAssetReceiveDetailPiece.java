/*
 * Shows the detail screen for one asset application held in a MyAssetReceiveDto: a receive
 * application when typeFlag is 1, a borrow application otherwise. onCreateView binds the views and
 * sets the type-dependent labels, then builds four use cases with callback ports, requests the
 * approval flow list and fills the text fields from the DTO. When the application has passed and
 * carries a recordId, it reveals the asset-info block and requests either the receive or the
 * borrow asset list, and both results feed one shared adapter. Callbacks that show progress share
 * a single loadingDialog field, and a click handler expands or collapses the asset list.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.ui;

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

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.adapter.FlowAdapter;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.adapter.ReceiveAssetInfoAdapter;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.dto.BorrowAssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.gateway.HttpGetBorrowAssetInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.interactor.GetBorrowAssetInfoOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.interactor.GetBorrowAssetInfoUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.dto.FlowDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.gateway.HttpGetFlowlistGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor.GetFlowlistOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor.GetFlowlistUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.dto.ReceiveAssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.gateway.HttpGetReceiveAssetInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.interactor.GetReceiveAssetInfoOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.interactor.GetReceiveAssetInfoUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.gateway.HttpNotifyApprovalGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor.NotifyApprovalOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor.NotifyApprovalUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDto;
import com.belvovio.smart_logistics.asset_manage.entity.AssetApproveStatusEnum;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CustomToastPiece;

import java.util.ArrayList;
import java.util.List;

/**
 * A GuiPiece whose view comes from layout(); every view, adapter and use-case field below stays
 * null until onCreateView runs.
 */
public class MyAssetReceiveDetailPiece extends GuiPiece {
    /**
     * The application being shown; it may be null, and then no flow request is made and the status
     * and text fields are left unfilled, while the typeFlag labels are still set.
     */
    private MyAssetReceiveDto mMyAssetReceiveDto;

    private RelativeLayout layout_header_back;//返回
    private TextView layout_header_title;//标题
    private ImageView layout_header_home;//home
    private TextView tv_asset_myreceive_detail_status;//审批状态
    private ImageView iv_asset_myreceive_detail_icon;//审批状态
    private TextView tv_asset_myreceive_detail_compname;//公司名
    private TextView tv_asset_myreceive_detail_deptname;//部门名称
    private TextView tv_asset_myreceive_detail_username_title;//领用人/借用人标题
    private TextView tv_asset_myreceive_detail_username;//领用人名
    private TextView tv_asset_myreceive_detail_receivedate_title;//预计使用日期/预计借用日期 标题
    private TextView tv_asset_myreceive_detail_receivedate;//使用日期/借用日期
    private TextView tv_asset_myreceive_detail_receivecontent_title;//领用设备/借用设备 标题
    private TextView tv_asset_myreceive_detail_receivecontent;//领用资产
    private RecyclerView rv_asset_myreceive_detail_flow;//流程
    private LinearLayout ll_asset_myreceive_detail_assetinfo;//资产信息
    private TextView ll_asset_myreceive_detail_assetinfo_title;//领用设备信息
    private LinearLayout ll_asset_myreceive_detail_assetinfo_expand;//展开/收起
    private TextView tv_asset_myreceive_detail_assetinfo_expandtext;//收起/展开
    private ImageView iv_asset_myreceive_detail_assetinfo_expandicon;//箭头
    private RecyclerView rv_asset_myreceive_detail_assetinfo;//资产信息

    /**
     * Both adapters start with empty lists in initView and are refilled through setList from the
     * use-case callbacks; assetInfoAdapter takes both the receive and the borrow result.
     */
    private FlowAdapter flowAdapter;
    private ReceiveAssetInfoAdapter assetInfoAdapter;
    private GetFlowlistUseCase getFlowlistUseCase;
    private NotifyApprovalUseCase notifyApprovalUseCase;
    private GetReceiveAssetInfoUseCase getReceiveAssetInfoUseCase;
    private GetBorrowAssetInfoUseCase getBorrowAssetInfoUseCase;

    /**
     * Shared by the notify, receive-info and borrow-info callbacks: each startRequesting
     * overwrites it, and succeed or failed removes whichever dialog the field holds at that
     * moment.
     */
    private LoadingDialog loadingDialog; //加载动画

    /**
     * Flipped on each tap of the expand row in initAction; false means the asset list is treated
     * as collapsed.
     */
    private boolean showAssetInfo = false;//显示设备信息，默认false

    private int typeFlag; // typeFlag，1 表示领用明细，其他表示借用明细

    /**
     * Only stores the arguments; nothing touches views until onCreateView.
     */
    public MyAssetReceiveDetailPiece(int typeFlag, MyAssetReceiveDto myAssetReceiveDto) {
        this.typeFlag = typeFlag;
        this.mMyAssetReceiveDto = myAssetReceiveDto;
    }

    @Override
    public int layout() {
        return R.layout.asset_my_receive_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initData writes into views and adapters that initView looks up, and
        // initAction sets a listener on a view found in initView, so any other order would reach
        // null fields.
        initView();
        initData();
        initAction();
    }

    private void initView(){
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = this.findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) this.findViewById(R.id.layout_header_back);
        // The back button removes this piece.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) this.findViewById(R.id.layout_header_title);
        // Any typeFlag other than 1 gets the borrow wording, for example typeFlag 2 gives "借用明细";
        // the same rule picks the three labels below.
        layout_header_title.setText(typeFlag == 1 ? "领用明细" : "借用明细");

        layout_header_home = (ImageView) this.findViewById(R.id.layout_header_home);
        // The home button leaves through AppContext.userTokenInvalidInputPort.goHome().
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_asset_myreceive_detail_status = (TextView) this.findViewById(R.id.tv_asset_myreceive_detail_status);

        iv_asset_myreceive_detail_icon = (ImageView) this.findViewById(R.id.iv_asset_myreceive_detail_icon);

        tv_asset_myreceive_detail_compname = (TextView) this.findViewById(R.id.tv_asset_myreceive_detail_compname);

        tv_asset_myreceive_detail_deptname = (TextView) this.findViewById(R.id.tv_asset_myreceive_detail_deptname);

        tv_asset_myreceive_detail_username_title = (TextView) this.findViewById(R.id.tv_asset_myreceive_detail_username_title);
        tv_asset_myreceive_detail_username_title.setText(typeFlag == 1 ? "领用人" : "借用人");

        tv_asset_myreceive_detail_username = (TextView) this.findViewById(R.id.tv_asset_myreceive_detail_username);

        tv_asset_myreceive_detail_receivedate_title = (TextView) this.findViewById(R.id.tv_asset_myreceive_detail_receivedate_title);
        tv_asset_myreceive_detail_receivedate_title.setText(typeFlag == 1 ? "预计使用日期" : "预计借用日期");

        tv_asset_myreceive_detail_receivedate = (TextView) this.findViewById(R.id.tv_asset_myreceive_detail_receivedate);

        tv_asset_myreceive_detail_receivecontent_title = (TextView) this.findViewById(R.id.tv_asset_myreceive_detail_receivecontent_title);
        tv_asset_myreceive_detail_receivecontent_title.setText(typeFlag == 1 ? "领用设备" : "借用设备");

        tv_asset_myreceive_detail_receivecontent = (TextView) this.findViewById(R.id.tv_asset_myreceive_detail_receivecontent);

        rv_asset_myreceive_detail_flow = this.findViewById(R.id.rv_asset_myreceive_detail_flow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_asset_myreceive_detail_flow.setLayoutManager(linearLayoutManager);
        // Declares that the list's own size does not change with adapter contents, letting
        // RecyclerView skip relayout of itself when items change.
        rv_asset_myreceive_detail_flow.setHasFixedSize(true);
        flowAdapter = new FlowAdapter(new ArrayList<>());
        rv_asset_myreceive_detail_flow.setAdapter(flowAdapter);

        ll_asset_myreceive_detail_assetinfo = (LinearLayout) this.findViewById(R.id.ll_asset_myreceive_detail_assetinfo);

        ll_asset_myreceive_detail_assetinfo_title = (TextView) this.findViewById(R.id.ll_asset_myreceive_detail_assetinfo_title);

        ll_asset_myreceive_detail_assetinfo_expand = (LinearLayout) this.findViewById(R.id.ll_asset_myreceive_detail_assetinfo_expand);

        tv_asset_myreceive_detail_assetinfo_expandtext = this.findViewById(R.id.tv_asset_myreceive_detail_assetinfo_expandtext);

        iv_asset_myreceive_detail_assetinfo_expandicon = (ImageView) this.findViewById(R.id.iv_asset_myreceive_detail_assetinfo_expandicon);

        rv_asset_myreceive_detail_assetinfo = this.findViewById(R.id.rv_asset_myreceive_detail_assetinfo);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_asset_myreceive_detail_assetinfo.setLayoutManager(linearLayoutManager1);
        rv_asset_myreceive_detail_assetinfo.setHasFixedSize(true);
        assetInfoAdapter = new ReceiveAssetInfoAdapter(new ArrayList<>());
        rv_asset_myreceive_detail_assetinfo.setAdapter(assetInfoAdapter);
    }

    private void initData(){
        // The flow request shows no loading dialog, so startRequesting is left empty.
        getFlowlistUseCase = new GetFlowlistUseCase(new HttpGetFlowlistGateway(), new GetFlowlistOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<FlowDto> FlowDtoList) {
                // A null list leaves the adapter as it was, which is the empty list from initView
                // if nothing arrived before.
                if(FlowDtoList != null){
                    flowAdapter.setList(FlowDtoList);
                }
            }

            @Override
            public void failed(String error) {
                ToastUtil.showNormalToast(getContext(), "获取审批流程数据失败：" + error);
            }
        });
        // The request needs both flow ids from the DTO, so it is made only when a DTO exists; the
        // use case itself is built either way.
        if (mMyAssetReceiveDto != null) {
            getFlowlistUseCase.getFlowlist(mMyAssetReceiveDto.flowProcDefId, mMyAssetReceiveDto.flowProcInsId);
        }

        // Its callbacks show a "正在提交数据" dialog while submitting, then remove it and either add a
        // success toast piece to box 0 or show the error text.
        notifyApprovalUseCase = new NotifyApprovalUseCase(new HttpNotifyApprovalGateway(), new NotifyApprovalOutputPort() {
            @Override
            public void startRequesting() {
                // Reassigns the shared field, so a dialog from another request still showing is no
                // longer referenced here.
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                // The null check covers a result that arrives when no startRequesting has set the
                // field.
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
            }

            @Override
            public void failed(String errorMsg) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提醒审批失败：" + errorMsg);
            }
        });

        // 请求领用资产记录明细
        getReceiveAssetInfoUseCase = new GetReceiveAssetInfoUseCase(new HttpGetReceiveAssetInfoGateway(), new GetReceiveAssetInfoOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ReceiveAssetInfoDto dto) {
                // Closes the dialog before touching the list, so the dialog goes away even if dto
                // is null.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (dto != null) {
                    // Hands dto.assetInfoList to the shared adapter; a null dto leaves the list
                    // unchanged.
                    assetInfoAdapter.setList(dto.assetInfoList);
                }
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求领用资产数据失败：" + errorMsg);
            }
        });

        // 请求借用资产记录明细
        getBorrowAssetInfoUseCase = new GetBorrowAssetInfoUseCase(new HttpGetBorrowAssetInfoGateway(), new GetBorrowAssetInfoOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(BorrowAssetInfoDto dto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (dto != null) {
                    // Feeds the same adapter as the receive branch; only one of the two requests
                    // runs per screen because typeFlag picks which one is sent.
                    assetInfoAdapter.setList(dto.assetInfoList);
                }
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求借用资产数据失败：" + errorMsg);
            }
        });

        // Without a DTO there is nothing to bind; the use cases are already built, but status and
        // text fields keep their layout values.
        if(mMyAssetReceiveDto == null){ return; }

        // Default status text; the PASSED branch replaces it with a longer text.
        tv_asset_myreceive_detail_status.setText(AssetApproveStatusEnum.getName(mMyAssetReceiveDto.flowStatus));
        // flowStatus is compared with the enum indexes; a value matching none of the three
        // branches keeps this text but gets no icon or colour change here.
        if(mMyAssetReceiveDto.flowStatus == AssetApproveStatusEnum.APPROVING.getIndex()){
            iv_asset_myreceive_detail_icon.setImageResource(R.mipmap.ic_flow_approve);
            tv_asset_myreceive_detail_status.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        }else if(mMyAssetReceiveDto.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()){
            iv_asset_myreceive_detail_icon.setImageResource(R.mipmap.ic_flow_pass);
            tv_asset_myreceive_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
            // TextUtils.isEmpty is true for both null and "", so a passed application with no
            // recordId reads as "<name>，待分配", the asset block is not shown here and no asset
            // request is sent.
            if(TextUtils.isEmpty(mMyAssetReceiveDto.recordId)){
                tv_asset_myreceive_detail_status.setText(AssetApproveStatusEnum.getName(mMyAssetReceiveDto.flowStatus) + "，待分配");
            }else{
                tv_asset_myreceive_detail_status.setText(AssetApproveStatusEnum.getName(mMyAssetReceiveDto.flowStatus) + "，已分配");
                // This is the only place the asset-info block is made visible, so it appears only
                // for a passed application that has a recordId.
                ll_asset_myreceive_detail_assetinfo.setVisibility(View.VISIBLE);

                ll_asset_myreceive_detail_assetinfo_title.setText(typeFlag == 1 ? "领用设备信息" : "借用设备信息");
                // Example: typeFlag 1 sends recordId to the receive use case, while typeFlag 2
                // sends it to the borrow use case; both results end in assetInfoAdapter.
                if(typeFlag == 1) {
                    getReceiveAssetInfoUseCase.getReceiveAssetInfoList(mMyAssetReceiveDto.recordId);
                }else {
                    getBorrowAssetInfoUseCase.getBorrowAssetInfoList(mMyAssetReceiveDto.recordId);
                }
            }
        }else if(mMyAssetReceiveDto.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex()){
            iv_asset_myreceive_detail_icon.setImageResource(R.mipmap.ic_flow_refuse);
            // A refused application gets the refuse icon and the occupyTime colour.
            tv_asset_myreceive_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        }
        // Company, department, user name and content are all passed through
        // CommonUtil.formatEmptyString before display.
        tv_asset_myreceive_detail_compname.setText(CommonUtil.formatEmptyString(mMyAssetReceiveDto.userCompName));
        tv_asset_myreceive_detail_deptname.setText(CommonUtil.formatEmptyString(mMyAssetReceiveDto.userDeptName));
        tv_asset_myreceive_detail_username.setText(CommonUtil.formatEmptyString(mMyAssetReceiveDto.userName));
        // applyTime is turned into display text by TimeUtil.stampToDateStr.
        tv_asset_myreceive_detail_receivedate.setText(TimeUtil.stampToDateStr(mMyAssetReceiveDto.applyTime));
        tv_asset_myreceive_detail_receivecontent.setText(CommonUtil.formatEmptyString(mMyAssetReceiveDto.applyContent));
    }

    private void initAction(){
        // Flips the flag first and then styles by the new value: from the initial false, the first
        // tap gives true and shows the list with "收起" and an up arrow, and the second tap hides it
        // with "展开" and a down arrow.
        ll_asset_myreceive_detail_assetinfo_expand.setOnClickListener(v -> {
            showAssetInfo = !showAssetInfo;
            if(!showAssetInfo){
                // GONE rather than INVISIBLE, so the collapsed list takes no space in the layout.
                rv_asset_myreceive_detail_assetinfo.setVisibility(View.GONE);
                tv_asset_myreceive_detail_assetinfo_expandtext.setText("展开");
                iv_asset_myreceive_detail_assetinfo_expandicon.setImageResource(R.mipmap.ic_gray_down_arrow);
            }else{
                rv_asset_myreceive_detail_assetinfo.setVisibility(View.VISIBLE);
                tv_asset_myreceive_detail_assetinfo_expandtext.setText("收起");
                iv_asset_myreceive_detail_assetinfo_expandicon.setImageResource(R.mipmap.ic_gray_up_arrow);
            }
        });
    }
}
