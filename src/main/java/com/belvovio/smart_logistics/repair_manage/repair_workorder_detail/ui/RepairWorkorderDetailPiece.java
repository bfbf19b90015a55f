/*
 * Shows the detail screen for one repair work order, identified by the id passed to the
 * constructor, and lets the user act on it. On creation it first asks for the appraise
 * configuration and then, whether that succeeds or fails, loads the order detail. A successful
 * load fills the fields, status icon, image grid and follow-up list, and picks which action
 * buttons to show. It then asks for any appraise already recorded for the order and fills that
 * section. The urge, cancel and confirm-complete buttons send an operate request whose reply shows
 * a toast, offers the appraise form or closes the screen with Result.OK. The detail and operate
 * requests share one loading-dialog field, which is shown on start and removed on success, on
 * failure and when the screen is destroyed.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.cardadapter.dto.RepairWorkOrderStatusEnum;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.appraise_manage.adapter.CommonAppraiseImgAdapter;
import com.belvovio.smart_logistics.appraise_manage.adapter.CommonAppraiseTypeAdapter;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.dto.AppraiseConfigDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.gateway.HttpGetAppraiseConfigGateway;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor.GetAppraiseConfigOutputPort;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor.GetAppraiseConfigUseCase;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.gateway.HttpGetAppraiseDetailGateway;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailOutputPort;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailUseCase;
import com.belvovio.smart_logistics.appraise_manage.ui.AppraiseAddPiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.adapter.RepairWorkOrderOrderFollowAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.adapter.RepairWorkOrderRepairImgAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.dto.RepairWorkorderDetailDto;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.gateway.HttpGetRepairWorkOrderDetailGateway;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.interactor.GetRepairWorkOrderDetailOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.interactor.GetRepairWorkOrderDetailUseCase;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.entity.WorkorderOperateTypeEnum;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.gateway.HttpWorkorderOperateGateway;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor.WorkorderOperateOutputPort;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor.WorkorderOperateRequest;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor.WorkorderOperateUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RepairWorkorderDetailPiece extends GuiPiece {
    private GetAppraiseConfigUseCase getAppraiseConfigUseCase;
    /**
     * Starts as an empty config rather than null, so configStatus can be read in bindData and in
     * the operate callback even when the config request fails or returns an empty list.
     */
    private AppraiseConfigDto appraiseConfigDto = new AppraiseConfigDto();
    private GetAppraiseDetailUseCase getAppraiseDetailUseCase;
    private GetRepairWorkOrderDetailUseCase getRepairWorkOrderDetailUseCase;
    private HttpGetRepairWorkOrderDetailGateway httpGetRepairWorkOrderDetailGateway;
    /**
     * Order id from the caller; used in every operate request and shown as the order number.
     */
    private String orderId;
    //工单操作用例、网络网关
    private WorkorderOperateUseCase workorderOperateUseCase;
    private HttpWorkorderOperateGateway httpWorkorderOperateGateway;
    /**
     * Null until the first successful detail load and replaced on each reload; the button, image
     * and appraise handlers read it when they run, not when they are set.
     */
    private RepairWorkorderDetailDto mRepairWorkorderDetailDto;

    public RepairWorkorderDetailPiece(String orderId){
        this.orderId = orderId;
    }

    private RecyclerView rv_repair_workorder_detail_img;
    private RecyclerView rv_repair_workorder_detail_orderfollow;
    private TextView tv_repair_workorder_detail_leftbtn;
    private TextView tv_repair_workorder_detail_rightbtn;
    private TextView tv_repair_workorder_detail_submit;
    private RepairWorkOrderRepairImgAdapter repairWorkOrderRepairImgAdapter;
    private RepairWorkOrderOrderFollowAdapter repairWorkOrderOrderFollowAdapter;
    private ConstraintLayout cl_repair_workorder_detail_appraise;
    private CircleImageView civ_repair_workorder_detail_header;
    private TextView tv_repair_workorder_detail_appraiseusername;
    private TextView tv_repair_workorder_detail_appraisetime;
    private RecyclerView rv_repair_workorder_detail_appraisetype;
    private CommonAppraiseTypeAdapter typeAdapter;
    private TextView tv_repair_workorder_detail_appraisecontent;
    private RecyclerView rv_repair_workorder_detail_appraiseimg;
    private CommonAppraiseImgAdapter imgAdapter;
    private TextView tv_repair_workorder_detail_reply;

    /**
     * Shared by the detail and operate callbacks: each startRequesting overwrites it with a new
     * dialog, and the matching succeed or failed removes whichever dialog it holds at that moment.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int layout() {
        return R.layout.repair_workorder_detail_piece;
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
        initListener();
    }

    private TextView tv_repair_workorder_detail_orderid;
    private TextView tv_repair_workorder_detail_repairdevicename;
    private TextView tv_repair_workorder_detail_repairareaname;
    private TextView tv_repair_workorder_detail_reservationtime;
    private TextView tv_repair_workorder_detail_repairtime;
    private TextView tv_repair_workorder_detail_repairtypename;
    private ImageView iv_repair_workorder_detail_statusicon;
    private TextView tv_repair_workorder_detail_orderstatus;
    private TextView tv_repair_workorder_detail_repairdesc;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    /**
     * Looks up every view once and gives each RecyclerView its layout manager and an adapter with
     * an empty list; real data arrives later through setList in bindData and bindAppraise.
     */
    private void initView() {
        //不遮挡状态栏
        View view_main_top = findViewById(R.id.view_top);
        // Sizes the top spacer to the status bar height so the header below it is not drawn under
        // the status bar.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        // Back closes this screen without a result, so a caller waiting for Result.OK sees no
        // change.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("报修详情");

        layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_repair_workorder_detail_orderid = (TextView)findViewById(R.id.tv_repair_workorder_detail_orderid);
        tv_repair_workorder_detail_repairdevicename = (TextView)findViewById(R.id.tv_repair_workorder_detail_repairdevicename);
        tv_repair_workorder_detail_repairareaname = (TextView)findViewById(R.id.tv_repair_workorder_detail_repairareaname);
        tv_repair_workorder_detail_reservationtime = (TextView)findViewById(R.id.tv_repair_workorder_detail_reservationtime);
        tv_repair_workorder_detail_repairtime = (TextView)findViewById(R.id.tv_repair_workorder_detail_repairtime);
        tv_repair_workorder_detail_repairtypename = (TextView)findViewById(R.id.tv_repair_workorder_detail_repairtypename);
        iv_repair_workorder_detail_statusicon = (ImageView)findViewById(R.id.iv_repair_workorder_detail_statusicon);
        tv_repair_workorder_detail_orderstatus = (TextView)findViewById(R.id.tv_repair_workorder_detail_orderstatus);
        tv_repair_workorder_detail_repairdesc = (TextView)findViewById(R.id.tv_repair_workorder_detail_repairdesc);
        rv_repair_workorder_detail_img = (RecyclerView)findViewById(R.id.rv_repair_workorder_detail_img);
        rv_repair_workorder_detail_orderfollow = (RecyclerView)findViewById(R.id.rv_repair_workorder_detail_orderfollow);
        tv_repair_workorder_detail_leftbtn = (TextView)findViewById(R.id.tv_repair_workorder_detail_cuidan);
        tv_repair_workorder_detail_rightbtn = (TextView)findViewById(R.id.tv_repair_workorder_detail_chexiao);
        tv_repair_workorder_detail_submit = (TextView)findViewById(R.id.tv_repair_workorder_detail_submit);
        // Three-column image grid with its own vertical scrolling turned off, so the RecyclerView
        // does not scroll by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_repair_workorder_detail_img.setLayoutManager(gridLayoutManager);
        repairWorkOrderRepairImgAdapter = new RepairWorkOrderRepairImgAdapter(new ArrayList<>());
        rv_repair_workorder_detail_img.setAdapter(repairWorkOrderRepairImgAdapter);
        // Same idea for the follow-up list: a vertical list that cannot scroll by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_repair_workorder_detail_orderfollow.setLayoutManager(linearLayoutManager);
        rv_repair_workorder_detail_orderfollow.setHasFixedSize(true);
        repairWorkOrderOrderFollowAdapter = new RepairWorkOrderOrderFollowAdapter(new ArrayList<>());
        rv_repair_workorder_detail_orderfollow.setAdapter(repairWorkOrderOrderFollowAdapter);

        cl_repair_workorder_detail_appraise = (ConstraintLayout)findViewById(R.id.cl_repair_workorder_detail_appraise);
        civ_repair_workorder_detail_header = (CircleImageView)findViewById(R.id.civ_repair_workorder_detail_header);
        tv_repair_workorder_detail_appraiseusername = (TextView)findViewById(R.id.tv_repair_workorder_detail_appraiseusername);
        tv_repair_workorder_detail_appraisetime = (TextView)findViewById(R.id.tv_repair_workorder_detail_appraisetime);
        rv_repair_workorder_detail_appraisetype = (RecyclerView)findViewById(R.id.rv_repair_workorder_detail_appraisetype);
        tv_repair_workorder_detail_appraisecontent = (TextView)findViewById(R.id.tv_repair_workorder_detail_appraisecontent);
        rv_repair_workorder_detail_appraiseimg = (RecyclerView)findViewById(R.id.rv_repair_workorder_detail_appraiseimg);
        tv_repair_workorder_detail_reply = (TextView)findViewById(R.id.tv_repair_workorder_detail_reply);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_repair_workorder_detail_appraisetype.setLayoutManager(linearLayoutManager1);
        rv_repair_workorder_detail_appraisetype.setHasFixedSize(true);
        typeAdapter = new CommonAppraiseTypeAdapter(new ArrayList<>());
        rv_repair_workorder_detail_appraisetype.setAdapter(typeAdapter);

        // The images in the appraise section use the same three-column, non-scrolling grid as the
        // repair images.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(),3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_repair_workorder_detail_appraiseimg.setLayoutManager(gridLayoutManager1);
        imgAdapter = new CommonAppraiseImgAdapter(new ArrayList<>());
        rv_repair_workorder_detail_appraiseimg.setAdapter(imgAdapter);
    }

    /**
     * Creates the appraise-config, order-detail, work-order-operate and appraise-detail use cases
     * together with their callbacks, and starts the config request, which in turn leads to the
     * first detail load.
     */
    private void initData() {
        getAppraiseConfigUseCase = new GetAppraiseConfigUseCase(new HttpGetAppraiseConfigGateway(), new GetAppraiseConfigOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<AppraiseConfigDto> data) {
                // Only the first config in the list is used; a null or empty list leaves the
                // default config, whose configStatus then decides whether the appraise options
                // show.
                if(data != null && data.size() > 0){
                    appraiseConfigDto = data.get(0);
                }
                // The detail load is chained after the config request, so configStatus is already
                // set by the time bindData decides on the appraise button. This callback uses
                // getRepairWorkOrderDetailUseCase, which is assigned a few lines below.
                getRepairWorkOrderDetailUseCase.getRepairWorkOrderDetail(orderId);
            }

            @Override
            public void failed(String message) {
                // A failed config request still loads the detail; only the appraise options are
                // affected.
                getRepairWorkOrderDetailUseCase.getRepairWorkOrderDetail(orderId);
            }
        });
        getAppraiseConfigUseCase.getAppraiseConfig(1);
        httpGetRepairWorkOrderDetailGateway = new HttpGetRepairWorkOrderDetailGateway(HttpTools.getInstance().getHttpTool());
        getRepairWorkOrderDetailUseCase = new GetRepairWorkOrderDetailUseCase(httpGetRepairWorkOrderDetailGateway,
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetRepairWorkOrderDetailOutputPort() {
            @Override
            public void startRequesting() {
                // Each load creates a new dialog and puts it in box 0; the field then points at
                // this one so succeed or failed can take it out.
                loadingDialog = new LoadingDialog("正在加载报修详情");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(RepairWorkorderDetailDto repairWorkorderDetailDto) {
                if(loadingDialog != null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                // A null detail only removes the dialog; the screen keeps its empty views and
                // bindData is not called.
                if(repairWorkorderDetailDto != null){
                    mRepairWorkorderDetailDto = repairWorkorderDetailDto;
                    bindData();
                }
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                Logs.get().e("请求报修详情数据失败：" + message);
                // Failure leaves whatever was bound before, so a failed reload after appraising
                // keeps the old data on screen.
                ToastCompat.makeText(getContext(), "获取报修详情数据失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });

        httpWorkorderOperateGateway = new HttpWorkorderOperateGateway(HttpTools.getInstance().getHttpTool());
        workorderOperateUseCase = new WorkorderOperateUseCase(httpWorkorderOperateGateway,
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new WorkorderOperateOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交工单操作数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(int operateType) {
                if(loadingDialog != null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                String msg = "";
                if(operateType == WorkorderOperateTypeEnum.URGE.getIndex()){
                    msg = "已催单";
                }else if(operateType == WorkorderOperateTypeEnum.USERCANCEL.getIndex()){
                    msg = "已撤销";
                }else if(operateType == WorkorderOperateTypeEnum.USERYES.getIndex()){
                    msg = "已确认";
                }else if(operateType == WorkorderOperateTypeEnum.FINISH.getIndex()){
                    msg = "已完成";
                }else if(operateType == WorkorderOperateTypeEnum.TAKINGASSIGN.getIndex()){
                    msg = "已接单";
                }else if(operateType == WorkorderOperateTypeEnum.SOLVEREFUSE.getIndex() ||
                        operateType == WorkorderOperateTypeEnum.REFUSE.getIndex()){
                    msg = "已拒绝";
                }else{
                    msg = "已提交";
                }
                // Confirming completion while appraising is enabled (configStatus 1) opens a
                // dialog instead of the toast. Its OK button goes to the appraise form, and any
                // other result closes this screen with Result.OK.
                if(operateType == WorkorderOperateTypeEnum.USERYES.getIndex() &&
                        appraiseConfigDto.configStatus == 1){
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("报修完成",
                            "您本次报修已完成，对本次的 服务还满意吗？", 3,
                            "返回", "去评价"), (result1, piece1) -> {
                        if (result1 == Result.OK) {
                            gotoAppraise();
                        }else{
                            remove(Result.OK);
                        }
                    });
                }else{
                    ToastUtil.showSmallToast(getContext(),msg);
                    // Urging does not change the order state shown here, so only URGE leaves the
                    // screen open; every other type closes it with Result.OK so the caller can
                    // refresh.
                    if(operateType != WorkorderOperateTypeEnum.URGE.getIndex()){
                        remove(Result.OK);
                    }
                }
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                Logs.get().e("提交工单操作数据失败：" + message);
                // On failure the screen stays open and the user can press the button again.
                ToastCompat.makeText(getContext(), "提交工单操作数据失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });

        // The appraise-detail callbacks do nothing on start or on failure, so when the lookup
        // fails the appraise section keeps the visibility set in the layout.
        getAppraiseDetailUseCase = new GetAppraiseDetailUseCase(new HttpGetAppraiseDetailGateway(), new GetAppraiseDetailOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(AppraiseDto data) {
                // A null result hides the appraise section; see bindAppraise.
                bindAppraise(data);
            }

            @Override
            public void failed(String message) {

            }
        });
    }

    /**
     * Opens the appraise form for this order with the repair user's details and the current
     * config. It needs a loaded detail whose repairUserOrgId is not null, because that value is
     * unboxed with intValue.
     */
    private void gotoAppraise() {
        AppraiseAddPiece appraiseAddPiece = new AppraiseAddPiece(1,mRepairWorkorderDetailDto.orderId,mRepairWorkorderDetailDto.repairUserId,
                mRepairWorkorderDetailDto.repairUserName,mRepairWorkorderDetailDto.repairUserOrgId.intValue(),
                mRepairWorkorderDetailDto.repairUserOrgName,appraiseConfigDto,"");
        Boxes.getInstance().getBox(0).add(appraiseAddPiece, (result1, piece1) -> {
            if(result1 == Result.OK){
                // An OK result reloads the detail; the new bindData then requests the appraise
                // again, and bindAppraise hides the submit button once an appraise exists.
                getRepairWorkOrderDetailUseCase.getRepairWorkOrderDetail(orderId);
            }
        });
    }

    /**
     * The only listener that does not depend on loaded data; the others are attached in bindData
     * and bindAppraise.
     */
    private void initListener() {
        // Uses the click position as an index into repairImgVoList from the current detail, so the
        // adapter must hold that same list (bindData passes it to setList). The full image path is
        // the item's directory followed by its imgUrl.
        repairWorkOrderRepairImgAdapter.setOnItemClickListener((adapter, view, position) ->
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(mRepairWorkorderDetailDto.repairImgVoList.get(position).directory
                        +mRepairWorkorderDetailDto.repairImgVoList.get(position).imgUrl)));
    }

    /**
     * Copies the loaded detail into the views, decides which action buttons show, attaches their
     * click handlers, and finally requests the order's appraise. It runs again on every reload,
     * and each run replaces the previous click handlers.
     */
    private void bindData() {
        if(mRepairWorkorderDetailDto == null){
            return;
        }
        tv_repair_workorder_detail_orderid.setText(CommonUtil.formatEmptyString(orderId));
        tv_repair_workorder_detail_repairdevicename.setText(CommonUtil.formatEmptyString(mRepairWorkorderDetailDto.repairDeviceName));
        // Area name and area detail are joined with a space before the empty-value formatting, so
        // the text passed to formatEmptyString is never empty, even when both parts are.
        tv_repair_workorder_detail_repairareaname.setText(CommonUtil.formatEmptyString(mRepairWorkorderDetailDto.repairAreaName + " " + mRepairWorkorderDetailDto.repairAreaDetail));
        tv_repair_workorder_detail_reservationtime.setText(TimeUtil.stampToDateTimeStr(mRepairWorkorderDetailDto.reservationTime));
        tv_repair_workorder_detail_repairtime.setText(TimeUtil.stampToDateTimeStr(mRepairWorkorderDetailDto.repairTime));
        tv_repair_workorder_detail_repairtypename.setText(CommonUtil.formatEmptyString(mRepairWorkorderDetailDto.repairTypeName));
        // Stays 0 when the status matches none of the groups below, and 0 is then passed to
        // setImageResource. The groups are: PENDING gets the blue icon; DISTRIBUTE, WAITORDER and
        // WAITREPAIR get the yellow icon; DONEREPAIR, WAITFIX and FINISHED get the green icon;
        // NOTPASS, NOTFINISHED and CANCEL get the red icon.
        int statusicon = 0;
        if(mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.PENDING.getIndex()){
            statusicon = R.mipmap.ic_blue_right;
        }else if(mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex() ||
                mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.WAITORDER.getIndex() ||
                mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.WAITREPAIR.getIndex()){
            statusicon = R.mipmap.ic_yellow_point;
        }else if(mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.DONEREPAIR.getIndex() ||
                mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.WAITFIX.getIndex() ||
                mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.FINISHED.getIndex()){
            statusicon = R.mipmap.ic_green_tick;
        }else if(mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.NOTPASS.getIndex() ||
                mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.NOTFINISHED.getIndex() ||
                mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.CANCEL.getIndex()){
            statusicon = R.mipmap.ic_red_x;
        }
        iv_repair_workorder_detail_statusicon.setImageResource(statusicon);
        tv_repair_workorder_detail_orderstatus.setText(mRepairWorkorderDetailDto.getOrderStatusStr());
        tv_repair_workorder_detail_repairdesc.setText(mRepairWorkorderDetailDto.repairDesc);
        // The new lists replace the adapters' contents; the image click handler indexes into the
        // same repairImgVoList.
        repairWorkOrderRepairImgAdapter.setList(mRepairWorkorderDetailDto.repairImgVoList);
        repairWorkOrderOrderFollowAdapter.setList(mRepairWorkorderDetailDto.orderFlowVoList);
        // All three buttons start hidden, and only the matching status branch below shows any of
        // them.
        int leftShow = View.GONE;
        int rightShow = View.GONE;
        int submitShow = View.GONE;
        // While the order is still open (PENDING through WAITREPAIR), both urge and cancel show.
        // For example, a WAITFIX order hides these two and shows submit with the confirm-complete
        // text instead.
        if(mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.PENDING.getIndex() ||
                mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex() ||
                mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.WAITORDER.getIndex() ||
                mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.WAITREPAIR.getIndex()){
            leftShow = View.VISIBLE;
            rightShow = View.VISIBLE;
        }else if(mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.WAITFIX.getIndex()){
            submitShow = View.VISIBLE;
            tv_repair_workorder_detail_submit.setText("确认完成");
        }else if(mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.DONEREPAIR.getIndex() ||
                mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.FINISHED.getIndex()){
            // For finished orders the appraise button shows only when appraising is enabled;
            // bindAppraise hides it again if an appraise already exists.
            if(appraiseConfigDto.configStatus == 1){
                submitShow = View.VISIBLE;
                tv_repair_workorder_detail_submit.setText("我要评价");
            }
        }
        tv_repair_workorder_detail_leftbtn.setVisibility(leftShow);
        tv_repair_workorder_detail_rightbtn.setVisibility(rightShow);
        tv_repair_workorder_detail_submit.setVisibility(submitShow);
        // Urge is sent straight away, with no confirm step.
        tv_repair_workorder_detail_leftbtn.setOnClickListener(v->{
            WorkorderOperateRequest workorderOperateRequest = new WorkorderOperateRequest();
            workorderOperateRequest.orderId = orderId;
            workorderOperateRequest.operateType = WorkorderOperateTypeEnum.URGE.getIndex();
            workorderOperateUseCase.workorderOperate(workorderOperateRequest);
        });
        // Cancel asks for confirmation first; only an OK result sends USERCANCEL.
        tv_repair_workorder_detail_rightbtn.setOnClickListener(v->{
            ConfirmPiece confirmPiece = new ConfirmPiece("确定要撤销工单吗？");
            Boxes.getInstance().getBox(0).add(confirmPiece, (result1, piece1) -> {
                if(result1 == Result.OK){
                    WorkorderOperateRequest workorderOperateRequest = new WorkorderOperateRequest();
                    workorderOperateRequest.orderId = orderId;
                    workorderOperateRequest.operateType = WorkorderOperateTypeEnum.USERCANCEL.getIndex();
                    workorderOperateUseCase.workorderOperate(workorderOperateRequest);
                }
            });
        });
        // The branch is chosen from the status when the button is clicked, so the same button
        // confirms completion for WAITFIX and opens the appraise form for DONEREPAIR or FINISHED.
        tv_repair_workorder_detail_submit.setOnClickListener(v -> {
            if(mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.WAITFIX.getIndex()){
                ConfirmPiece confirmPiece = new ConfirmPiece("确认完成该工单吗？");
                Boxes.getInstance().getBox(0).add(confirmPiece, (result1, piece1) -> {
                    if(result1 == Result.OK){
                        WorkorderOperateRequest workorderOperateRequest = new WorkorderOperateRequest();
                        workorderOperateRequest.orderId = orderId;
                        workorderOperateRequest.operateType = WorkorderOperateTypeEnum.USERYES.getIndex();
                        workorderOperateUseCase.workorderOperate(workorderOperateRequest);
                    }
                });
            }else if(mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.DONEREPAIR.getIndex() ||
                    mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.FINISHED.getIndex()){
                gotoAppraise();
            }
        });
        // Asked on every bind, even for orders that are not finished; the reply decides whether
        // the appraise section shows and whether submit stays visible.
        getAppraiseDetailUseCase.getAppraiseDetail(1,mRepairWorkorderDetailDto.orderId);
    }

    /**
     * Fills the appraise section from the server's reply. A null reply hides the section. Any
     * non-null reply hides the submit button, so the user cannot appraise twice.
     */
    private void bindAppraise(AppraiseDto data) {
        if(data == null){
            cl_repair_workorder_detail_appraise.setVisibility(View.GONE);
            return;
        }
        tv_repair_workorder_detail_submit.setVisibility(View.GONE);
        cl_repair_workorder_detail_appraise.setVisibility(View.VISIBLE);
        // With no face image the default avatar is used; otherwise the image path is the user's
        // directory followed by the relative faceImageUrl.
        if(TextUtils.isEmpty(data.faceImageUrl)){
            civ_repair_workorder_detail_header.setImageResource(R.mipmap.ic_headphone);
        }else{
            ImageLoader.load(civ_repair_workorder_detail_header,
                    UserInfoUtil.getUserInfo(getContext()).getDirectory()+ data.faceImageUrl);
        }
        tv_repair_workorder_detail_appraiseusername.setText(data.userName);
        tv_repair_workorder_detail_appraisetime.setText(TimeUtil.stampToDateTimeNoSec(data.publishTime));
        tv_repair_workorder_detail_appraisecontent.setText(data.commentContent);
        typeAdapter.setList(data.itemsVoList);
        imgAdapter.setList(data.imgVoList);
        // The appraise images use the directory from getZysSupplierUserVo, which is a different
        // source from the avatar directory above, followed by the clicked item's imgUrl.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> Boxes.getInstance().getBox(0)
                .add(new ShowRepairImgPiece(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().
                        getDirectory() + imgAdapter.getItem(position).imgUrl)));
        // The reply line shows only when both the reply user name and the reply content are
        // non-empty; if either is missing it is hidden.
        if(!TextUtils.isEmpty(data.replyUserName) && !TextUtils.isEmpty(data.replyContent)){
            tv_repair_workorder_detail_reply.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_reply.setText(data.replyUserName + "回复："+data.replyContent);
        }else{
            tv_repair_workorder_detail_reply.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the loading dialog in case a request is still running when the screen is
        // destroyed, so it does not stay in box 0.
        if(loadingDialog != null){
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove();
        super.onDestroy();
    }
}
