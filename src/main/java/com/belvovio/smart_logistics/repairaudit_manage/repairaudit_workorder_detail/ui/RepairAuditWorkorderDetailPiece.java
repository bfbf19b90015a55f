/*
 * Shows one repair work order to an auditor and lets them act on it. On creation it finds its
 * views and builds empty adapters, wires three use cases, and fetches the order detail for the id
 * given to the constructor. The detail callback stores the DTO and calls bindData. bindData fills
 * the views, picks the status icon and the action buttons for the current status, and then
 * requests the appraisal, whose callback runs bindAppraise. Each action opens a dialog piece on
 * box 0 and sends a WorkorderOperateRequest; the operate callback shows a toast and, for every
 * type except URGE, closes this piece with Result.OK.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder_detail.ui;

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
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.cardadapter.dto.RepairWorkOrderStatusEnum;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.appraise_manage.adapter.CommonAppraiseImgAdapter;
import com.belvovio.smart_logistics.appraise_manage.adapter.CommonAppraiseTypeAdapter;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.gateway.HttpGetAppraiseDetailGateway;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailOutputPort;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.adapter.RepairWorkOrderOrderFollowAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.adapter.RepairWorkOrderRepairImgAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.dto.RepairWorkorderDetailDto;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.gateway.HttpGetRepairWorkOrderDetailGateway;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.interactor.GetRepairWorkOrderDetailOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.interactor.GetRepairWorkOrderDetailUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.entity.WorkorderOperateTypeEnum;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.gateway.HttpWorkorderOperateGateway;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor.WorkorderOperateOutputPort;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor.WorkorderOperateRequest;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor.WorkorderOperateUseCase;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.ui.SelectAssignUserPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.ConfirmWithTextPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * A GuiPiece screen built from a single order id. It keeps the last loaded detail DTO so that
 * click handlers created later can read it.
 */
public class RepairAuditWorkorderDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;


    /**
     * Summary views for the order. They are written only in bindData, so until the detail request
     * succeeds they show whatever the layout defines.
     */
    private TextView tv_repair_workorder_detail_orderid;
    private TextView tv_repair_workorder_detail_repairdevicename;
    private TextView tv_repair_workorder_detail_repairareaname;
    private TextView tv_repair_workorder_detail_reservationtime;
    private TextView tv_repair_workorder_detail_repairtime;
    private TextView tv_repair_workorder_detail_repairtypename;
    private ImageView iv_repair_workorder_detail_statusicon;
    private TextView tv_repair_workorder_detail_orderstatus;
    private TextView tv_repair_workorder_detail_repairdesc;
    private RecyclerView rv_repair_workorder_detail_img;
    private RecyclerView rv_repair_workorder_detail_orderfollow;

    /**
     * Action buttons. bindData only ever makes them visible and never hides them, so their
     * starting visibility comes from the layout. The left and right pair is reused here as the
     * pass and reject buttons.
     */
    private TextView tv_repair_workorder_detail_leftbtn;
    private TextView tv_repair_workorder_detail_rightbtn;
    private TextView tv_repair_workorder_detail_submit;

    private RepairWorkOrderRepairImgAdapter repairWorkOrderRepairImgAdapter;
    private RepairWorkOrderOrderFollowAdapter repairWorkOrderOrderFollowAdapter;

    /**
     * Appraisal section views. Their visibility and content are set only by bindAppraise.
     */
    private ConstraintLayout cl_repair_workorder_detail_appraise;
    private CircleImageView civ_repair_workorder_detail_header;
    private TextView tv_repair_workorder_detail_appraiseusername;
    private TextView tv_repair_workorder_detail_appraisetime;
    private RecyclerView rv_repair_workorder_detail_appraisetype;
    private TextView tv_repair_workorder_detail_appraisecontent;
    private RecyclerView rv_repair_workorder_detail_appraiseimg;
    private TextView tv_repair_workorder_detail_reply;

    private CommonAppraiseTypeAdapter typeAdapter;
    private CommonAppraiseImgAdapter imgAdapter;
    /**
     * One dialog reference shared by the detail request and the operate request. Each
     * startRequesting replaces it, and success, failure and onDestroy remove whichever dialog it
     * currently points to.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set once in the constructor. It is used both as the displayed order number and as the id in
     * every operate request.
     */
    String orderId;
    /**
     * Stays null until the detail request succeeds with a non-null DTO. The image click handler
     * and the DISTRIBUTE action both read it.
     */
    private RepairWorkorderDetailDto mRepairWorkorderDetailDto;

    private HttpGetRepairWorkOrderDetailGateway httpGetRepairWorkOrderDetailGateway;
    private GetRepairWorkOrderDetailUseCase getRepairWorkOrderDetailUseCase;

    /**
     * Shared by all action buttons. Its output port decides which toast is shown and whether the
     * screen closes.
     */
    WorkorderOperateUseCase workorderOperateUseCase;
    private HttpWorkorderOperateGateway httpWorkorderOperateGateway;

    /**
     * Triggered from the end of bindData, so the appraisal is requested only after a detail has
     * been bound.
     */
    private GetAppraiseDetailUseCase getAppraiseDetailUseCase;

    @Override
    public int layout() {
        // This piece reuses the layout of the plain repair detail screen, and initView fills it
        // with this piece's own title and button roles.
        return R.layout.repair_workorder_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * The id is only stored here. Nothing is fetched until onCreateView runs.
     */
    public RepairAuditWorkorderDetailPiece(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The order matters. initView must run first because the callbacks created in initData
        // write to views and adapters. initListener needs the image adapter that initView creates.
        super.onCreateView(parent, context);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Sets the spacer view to the status bar height so the header starts below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Closes the piece without a result, unlike the operate and assign paths, which close with
        // Result.OK.
        layout_header_back.setOnClickListener((v)->{
            remove();
        });

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("报修详情");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v)->{
            AppContext.userTokenInvalidInputPort.goHome();
        });


        tv_repair_workorder_detail_orderid = (TextView) findViewById(R.id.tv_repair_workorder_detail_orderid);
        tv_repair_workorder_detail_repairdevicename = (TextView) findViewById(R.id.tv_repair_workorder_detail_repairdevicename);
        tv_repair_workorder_detail_repairareaname = (TextView) findViewById(R.id.tv_repair_workorder_detail_repairareaname);
        tv_repair_workorder_detail_reservationtime = (TextView) findViewById(R.id.tv_repair_workorder_detail_reservationtime);
        tv_repair_workorder_detail_repairtime = (TextView) findViewById(R.id.tv_repair_workorder_detail_repairtime);
        tv_repair_workorder_detail_repairtypename = (TextView) findViewById(R.id.tv_repair_workorder_detail_repairtypename);
        iv_repair_workorder_detail_statusicon = (ImageView) findViewById(R.id.iv_repair_workorder_detail_statusicon);
        tv_repair_workorder_detail_orderstatus = (TextView) findViewById(R.id.tv_repair_workorder_detail_orderstatus);
        tv_repair_workorder_detail_repairdesc = (TextView) findViewById(R.id.tv_repair_workorder_detail_repairdesc);
        rv_repair_workorder_detail_img = (RecyclerView) findViewById(R.id.rv_repair_workorder_detail_img);
        rv_repair_workorder_detail_orderfollow = (RecyclerView) findViewById(R.id.rv_repair_workorder_detail_orderfollow);

        // Only the layout ids are taken from here. The text and handlers of these buttons are
        // assigned in bindData, depending on the status.
        tv_repair_workorder_detail_leftbtn = (TextView) findViewById(R.id.tv_repair_workorder_detail_cuidan);
        tv_repair_workorder_detail_rightbtn = (TextView) findViewById(R.id.tv_repair_workorder_detail_chexiao);

        tv_repair_workorder_detail_submit = (TextView) findViewById(R.id.tv_repair_workorder_detail_submit);


        // A three-column grid whose own vertical scrolling is turned off. Rows are laid out in
        // full, and the grid never scrolls on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_repair_workorder_detail_img.setLayoutManager(gridLayoutManager);
        // Starts with an empty list. The images arrive through setList in bindData.
        repairWorkOrderRepairImgAdapter = new RepairWorkOrderRepairImgAdapter(new ArrayList<>());
        rv_repair_workorder_detail_img.setAdapter(repairWorkOrderRepairImgAdapter);

        // The follow-up list also has vertical scrolling turned off, like the image grid.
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

        cl_repair_workorder_detail_appraise = (ConstraintLayout) findViewById(R.id.cl_repair_workorder_detail_appraise);
        civ_repair_workorder_detail_header = (CircleImageView) findViewById(R.id.civ_repair_workorder_detail_header);
        tv_repair_workorder_detail_appraiseusername = (TextView) findViewById(R.id.tv_repair_workorder_detail_appraiseusername);
        tv_repair_workorder_detail_appraisetime = (TextView) findViewById(R.id.tv_repair_workorder_detail_appraisetime);
        rv_repair_workorder_detail_appraisetype = (RecyclerView) findViewById(R.id.rv_repair_workorder_detail_appraisetype);
        tv_repair_workorder_detail_appraisecontent = (TextView) findViewById(R.id.tv_repair_workorder_detail_appraisecontent);
        rv_repair_workorder_detail_appraiseimg = (RecyclerView) findViewById(R.id.rv_repair_workorder_detail_appraiseimg);
        tv_repair_workorder_detail_reply = (TextView) findViewById(R.id.tv_repair_workorder_detail_reply);

        // Unlike the other three lists, the appraisal type list keeps the default scrolling
        // behaviour of its layout manager.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_repair_workorder_detail_appraisetype.setLayoutManager(linearLayoutManager1);
        rv_repair_workorder_detail_appraisetype.setHasFixedSize(true);

        typeAdapter = new CommonAppraiseTypeAdapter(new ArrayList<>());
        rv_repair_workorder_detail_appraisetype.setAdapter(typeAdapter);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_repair_workorder_detail_appraiseimg.setLayoutManager(gridLayoutManager1);

        imgAdapter = new CommonAppraiseImgAdapter(new ArrayList<>());
        rv_repair_workorder_detail_appraiseimg.setAdapter(imgAdapter);

    }

    private void initData() {

        httpGetRepairWorkOrderDetailGateway = new HttpGetRepairWorkOrderDetailGateway(HttpTools.getInstance().getHttpTool());
        // The output port receives the request lifecycle: startRequesting first, then succeed or
        // failed.
        getRepairWorkOrderDetailUseCase = new GetRepairWorkOrderDetailUseCase(httpGetRepairWorkOrderDetailGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetRepairWorkOrderDetailOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for each request and added to box 0, the same box used
                // for every overlay on this screen.
                loadingDialog = new LoadingDialog("正在加载报修详情");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(RepairWorkorderDetailDto repairWorkorderDetailDto) {
                if(loadingDialog!=null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                // When the DTO is null the dialog is still removed, but nothing is bound. The
                // views stay empty and the appraisal is never requested.
                if(repairWorkorderDetailDto!=null){
                    mRepairWorkorderDetailDto = repairWorkorderDetailDto;
                    bindData();
                }
            }

            @Override
            public void failed(String message) {
                if(loadingDialog!=null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                Logs.get().e("请求报修详情数据失败：" + message);
                // A failure only logs and shows a toast. The piece stays open with no data and
                // offers no retry.
                ToastCompat.makeText(getContext(), "获取报修详情数据失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        // The fetch starts as soon as the use case exists. The result reaches bindData later
        // through the output port.
        getRepairWorkOrderDetailUseCase.getRepairWorkOrderDetail(orderId);

        httpWorkorderOperateGateway = new HttpWorkorderOperateGateway(HttpTools.getInstance().getHttpTool());
        workorderOperateUseCase = new WorkorderOperateUseCase(httpWorkorderOperateGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new WorkorderOperateOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交工单操作数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(int operateType) {
                if(loadingDialog!=null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                // The fallback text is used for any operate type not matched below. The types sent
                // by the pass and complete actions are not listed, so they get this text unless
                // their index equals a listed one.
                String msg = "已提交";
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
                }else if(operateType == WorkorderOperateTypeEnum.SOLVEREFUSE.getIndex() || operateType == WorkorderOperateTypeEnum.REFUSE.getIndex()){
                    msg = "已拒绝";
                }

                ToastUtil.showSmallToast(getContext(),msg);

                // An URGE keeps this screen open. Every other operation closes it and passes
                // Result.OK back to whoever added the piece.
                if(operateType != WorkorderOperateTypeEnum.URGE.getIndex()){
                    remove(Result.OK);
                }
            }

            @Override
            public void failed(String message) {
                if(loadingDialog!=null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                Logs.get().e("提交工单操作数据失败：" + message);
                ToastCompat.makeText(getContext(), "提交工单操作数据失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });

        // This use case gets no executors, and its start and failure callbacks are empty. A failed
        // appraisal request therefore changes nothing on screen and shows no message.
        getAppraiseDetailUseCase = new GetAppraiseDetailUseCase(new HttpGetAppraiseDetailGateway(), new GetAppraiseDetailOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(AppraiseDto data) {
                // A null DTO also goes to bindAppraise, which then hides the appraisal section.
                bindAppraise(data);
            }

            @Override
            public void failed(String message) {

            }
        });
    }

    private void initListener(){
        // The adapter list is empty until bindData fills it from the same DTO, so a click can only
        // happen after mRepairWorkorderDetailDto is set. The full-size URL is the item's directory
        // followed by its imgUrl. For example, position 2 opens the third entry of
        // repairImgVoList.
        repairWorkOrderRepairImgAdapter.setOnItemClickListener((adapter, view, position) -> {
            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(mRepairWorkorderDetailDto.repairImgVoList.get(position).directory + mRepairWorkorderDetailDto.repairImgVoList.get(position).imgUrl));
        });
    }

    private void bindData() {

        // Guards direct calls. The success callback already checks the DTO for null before storing
        // it.
        if (mRepairWorkorderDetailDto == null) return;

        // Shows the constructor's orderId, not the DTO's own orderId. The appraisal lookup below
        // uses the DTO's orderId.
        tv_repair_workorder_detail_orderid.setText(CommonUtil.formatEmptyString(orderId));
        tv_repair_workorder_detail_repairdevicename.setText(CommonUtil.formatEmptyString(mRepairWorkorderDetailDto.repairDeviceName));
        tv_repair_workorder_detail_repairareaname.setText(CommonUtil.formatEmptyString(mRepairWorkorderDetailDto.repairAreaName));
        // Both times are timestamps that TimeUtil turns into date-time strings.
        tv_repair_workorder_detail_reservationtime.setText(TimeUtil.stampToDateTimeStr(mRepairWorkorderDetailDto.reservationTime));
        tv_repair_workorder_detail_repairtime.setText(TimeUtil.stampToDateTimeStr(mRepairWorkorderDetailDto.repairTime));
        tv_repair_workorder_detail_repairtypename.setText(CommonUtil.formatEmptyString(mRepairWorkorderDetailDto.repairTypeName));

        // Maps each status to one of four icons. A status that matches no group leaves the value
        // at 0 before it is passed to setImageResource.
        int statusicon  = 0;
        if (mRepairWorkorderDetailDto.orderStatus == RepairWorkOrderStatusEnum.PENDING.getIndex()) {
            statusicon = R.mipmap.ic_blue_right;
        } else if (mRepairWorkorderDetailDto.orderStatus == RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex()
                || mRepairWorkorderDetailDto.orderStatus == RepairWorkOrderStatusEnum.WAITFIX.getIndex()
                || mRepairWorkorderDetailDto.orderStatus == RepairWorkOrderStatusEnum.WAITORDER.getIndex()
                || mRepairWorkorderDetailDto.orderStatus == RepairWorkOrderStatusEnum.WAITREPAIR.getIndex()
        ) {
            statusicon = R.mipmap.ic_yellow_point;
        } else if (mRepairWorkorderDetailDto.orderStatus == RepairWorkOrderStatusEnum.DONEREPAIR.getIndex()
                || mRepairWorkorderDetailDto.orderStatus == RepairWorkOrderStatusEnum.FINISHED.getIndex()) {
            statusicon = R.mipmap.ic_green_tick;
        }else if(mRepairWorkorderDetailDto.orderStatus == RepairWorkOrderStatusEnum.NOTFINISHED.getIndex()
                || mRepairWorkorderDetailDto.orderStatus == RepairWorkOrderStatusEnum.NOTPASS.getIndex()
                || mRepairWorkorderDetailDto.orderStatus == RepairWorkOrderStatusEnum.CANCEL.getIndex()){
            statusicon = R.mipmap.ic_red_x;
        }
        iv_repair_workorder_detail_statusicon.setImageResource(statusicon);
        tv_repair_workorder_detail_orderstatus.setText(mRepairWorkorderDetailDto.getOrderStatusStr());
        // Unlike the other text fields, the description is set without formatEmptyString.
        tv_repair_workorder_detail_repairdesc.setText(mRepairWorkorderDetailDto.repairDesc);

        // Both adapters receive the DTO's lists directly, replacing the empty lists created in
        // initView.
        repairWorkOrderRepairImgAdapter.setList(mRepairWorkorderDetailDto.repairImgVoList);
        repairWorkOrderOrderFollowAdapter.setList(mRepairWorkorderDetailDto.orderFlowVoList);

        // The branches are exclusive, so only one set of actions is wired. PENDING gets pass and
        // reject, DONEREPAIR gets confirm completion, and DISTRIBUTE gets assign. Every other
        // status shows no action from this method.
        if(mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.PENDING.getIndex()){

            tv_repair_workorder_detail_leftbtn.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_leftbtn.setText("通过");
            tv_repair_workorder_detail_rightbtn.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_rightbtn.setText("拒绝");
            // Pass opens a bottom input piece. Only onSucceed sends a request, and the text the
            // user enters becomes repairDesc.
            tv_repair_workorder_detail_leftbtn.setOnClickListener(v -> {
                Boxes.getInstance().getBox(0).add(new InputTextBottomPiece("通过", "请输入备注...", "请填写备注"), new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        WorkorderOperateRequest request = new WorkorderOperateRequest();
                        request.orderId = orderId;
                        // PASS is sent here. The operate callback has no branch for it, so on
                        // success it shows the fallback text and closes the screen.
                        request.operateType = WorkorderOperateTypeEnum.PASS.getIndex();
                        request.repairDesc = data;
                        workorderOperateUseCase.workorderOperate(request);
                    }

                    // Failure, cancel and delete from the input piece do nothing, so no request is
                    // sent.
                    @Override
                    public void onFailed(Object error) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(String resultCode) {

                    }
                });
            });
            tv_repair_workorder_detail_rightbtn.setOnClickListener((v)->{
                // Reject asks for confirmation together with a text. The request is sent only when
                // the result is Result.OK, and the typed text becomes repairDesc.
                Boxes.getInstance().getBox(0).add(new ConfirmWithTextPiece("确定拒绝该工单吗？"), (result, piece) -> {
                    if(result == Result.OK){
                        WorkorderOperateRequest request = new WorkorderOperateRequest();
                        request.orderId = orderId;
                        request.operateType = WorkorderOperateTypeEnum.REFUSE.getIndex();
                        // The callback's piece is the ConfirmWithTextPiece added just above, so
                        // the cast holds in this handler.
                        request.repairDesc = ((ConfirmWithTextPiece)piece).getText();
                        workorderOperateUseCase.workorderOperate(request);
                    }
                });
            });
        } else if (mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.DONEREPAIR.getIndex()) {
            // DONEREPAIR uses the single submit button. After confirmation it sends END, with no
            // description.
            tv_repair_workorder_detail_submit.setText("确认完成");
            tv_repair_workorder_detail_submit.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_submit.setOnClickListener((v)->{
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确认完成该工单吗？"), (result, piece) -> {
                    if(result == Result.OK){
                        WorkorderOperateRequest request = new WorkorderOperateRequest();
                        request.orderId = orderId;
                        request.operateType = WorkorderOperateTypeEnum.END.getIndex();
                        workorderOperateUseCase.workorderOperate(request);
                    }
                });
            });
        }else if(mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex()){
            tv_repair_workorder_detail_submit.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_submit.setText("分配维修员");
            tv_repair_workorder_detail_submit.setOnClickListener((v)->{
                // The assign piece receives the whole DTO. The toast appears only on Result.OK,
                // but this screen closes with Result.OK whatever the assign piece returns.
                Boxes.getInstance().getBox(0).add(new SelectAssignUserPiece(mRepairWorkorderDetailDto), (result, piece) -> {
                    if(result == Result.OK){
                        ToastCompat.makeText(getContext(),"已分配维修员",Toast.LENGTH_SHORT).show();
                    }
                    remove(Result.OK);
                });
            });
        }

        // The appraisal is requested each time bindData runs. Its result is handled by
        // bindAppraise.
        getAppraiseDetailUseCase.getAppraiseDetail(1,mRepairWorkorderDetailDto.orderId);
    }

    private void bindAppraise(AppraiseDto data) {
        // With no appraisal the section is hidden, and the submit button keeps the state bindData
        // gave it.
        if(data == null){
            cl_repair_workorder_detail_appraise.setVisibility(View.GONE);
            return;
        }
        // When an appraisal exists, the submit button is hidden even if bindData has just made it
        // visible, for example for DONEREPAIR or DISTRIBUTE.
        tv_repair_workorder_detail_submit.setVisibility(View.GONE);
        cl_repair_workorder_detail_appraise.setVisibility(View.VISIBLE);
        // An empty or null face URL falls back to a bundled image. Otherwise the URL is the
        // logged-in user's directory followed by faceImageUrl.
        if (TextUtils.isEmpty(data.faceImageUrl)) {
            civ_repair_workorder_detail_header.setImageResource(R.mipmap.ic_headphone);
        } else {
            ImageLoader.load(civ_repair_workorder_detail_header, UserInfoUtil.getUserInfo(getContext()).getDirectory() + data.faceImageUrl);
        }
        tv_repair_workorder_detail_appraiseusername.setText(data.userName);
        tv_repair_workorder_detail_appraisetime.setText(TimeUtil.stampToDateTimeNoSec(data.publishTime));
        tv_repair_workorder_detail_appraisecontent.setText(data.commentContent);

        typeAdapter.setList(data.itemsVoList);
        imgAdapter.setList(data.imgVoList);
        // The listener is set again each time an appraisal is bound, and it reads the item from
        // the adapter. Its URL prefix comes from getZysSupplierUserVo().getDirectory(), not from
        // the getDirectory() used for the face image above.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getDirectory() + imgAdapter.getItem(position).imgUrl));
        });

        // The reply line appears only when both the replier name and the content are non-empty. If
        // either one is missing, the line is hidden.
        if (TextUtils.isEmpty(data.replyUserName) || TextUtils.isEmpty(data.replyContent)) {
            tv_repair_workorder_detail_reply.setVisibility(View.GONE);
        } else {
            tv_repair_workorder_detail_reply.setVisibility(View.VISIBLE);
            // The result is the name, then the fixed label, then the content, all in one line.
            tv_repair_workorder_detail_reply.setText(data.replyUserName + "回复：" + data.replyContent);
        }
    }

    @Override
    public void onDestroy() {
        // Removes a dialog that may still be showing if the piece is destroyed while a request is
        // running.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove();
        super.onDestroy();
    }
}
