/*
 * Shows one repair work order to the person handling it and lets them act on it according to its
 * status. onCreateView builds the views and adapters, then wires four use cases and fires the
 * detail request for orderId. The detail, operate and upload use cases run on the network executor
 * and report on the UI executor. A successful detail result is stored and passed to bindData,
 * which fills the fields, picks the status icon and action buttons, and then asks for the
 * appraisal that bindAppraise renders. Photos arrive through takePhoto, are uploaded one at a time
 * into imgUploadDtoList, and are sent with the typed description when the order is finished.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder_detail.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.gateway.HttpGetAppraiseDetailGateway;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailOutputPort;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.adapter.RepairWorkOrderAddImgAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.ChooseTakePhotoTypePiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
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
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.ui.ShowServiceAppraisePiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.ConfirmWithTextPiece;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements TakePhotoOutputPort so the app-wide photo port can hand captured or picked image
 * paths to takePhoto while this piece is registered with it.
 */
public class RepairSolveWorkorderDetailPiece extends GuiPiece implements TakePhotoOutputPort {

    /**
     * Use cases and gateways are assigned in initData rather than here, after initView has created
     * the views and adapters that their output callbacks update.
     */
    private GetRepairWorkOrderDetailUseCase getRepairWorkOrderDetailUseCase;
    private HttpGetRepairWorkOrderDetailGateway httpGetRepairWorkOrderDetailGateway;
    private GetAppraiseDetailUseCase getAppraiseDetailUseCase;
    private WorkorderOperateUseCase workorderOperateUseCase;
    private HttpWorkorderOperateGateway httpWorkorderOperateGateway;
    private RepairImgUploadUseCase repairImgUploadUseCase;
    private HttpRepairImgUploadGateway httpRepairImgUploadGateway;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    /**
     * tv_repair_workorder_detail_leftbtn and rightbtn are bound to the views whose ids end in
     * cuidan and chexiao; bindData uses them as the accept and reject buttons for orders waiting
     * to be taken.
     */
    private TextView tv_repair_workorder_detail_orderid, tv_repair_workorder_detail_repairdevicename, tv_repair_workorder_detail_repairareaname, tv_repair_workorder_detail_reservationtime,
            tv_repair_workorder_detail_repairtime, tv_repair_workorder_detail_repairtypename, tv_repair_workorder_detail_orderstatus, tv_repair_workorder_detail_repairdesc,
            tv_repair_workorder_detail_leftbtn, tv_repair_workorder_detail_rightbtn, tv_repair_workorder_detail_submit;
    private ImageView iv_repair_workorder_detail_statusicon, iv_repair_workorder_detail_addimg;
    private RecyclerView rv_repair_workorder_detail_img, rv_repair_workorder_detail_orderfollow, rv_repair_workorder_detail_photos, rv_repair_workorder_detail_solveimg;
    private LinearLayout ll_repair_workorder_detail_repairimg, ll_repair_workorder_detail_desc, ll_repair_workorder_detail_solveimg;
    private CustomEditView et_repair_workorder_detail_desc;
    private TextView tv_repair_workorder_detail_solveimg;

    private ConstraintLayout cl_repair_workorder_detail_appraise;
    private CircleImageView civ_repair_workorder_detail_header;
    private TextView tv_repair_workorder_detail_appraiseusername, tv_repair_workorder_detail_appraisetime, tv_repair_workorder_detail_appraisecontent,
            tv_repair_workorder_detail_reply;
    private RecyclerView rv_repair_workorder_detail_appraisetype, rv_repair_workorder_detail_appraiseimg;

    /**
     * The id this piece was opened for: it is sent with the detail request, shown as the order
     * number, and put on every operate request.
     */
    private String orderId;
    /**
     * Set only when the detail request returns a non-null result; the repair image click listener
     * and the view-appraisal button read it, so both expect the detail to have loaded.
     */
    private RepairWorkorderDetailDto mRepairWorkorderDetailDto;

    /**
     * Two instances of the same adapter type: the first shows images reported with the order, the
     * second shows images attached when it was solved.
     */
    private RepairWorkOrderRepairImgAdapter repairWorkOrderRepairImgAdapter, repairWorkOrderSolveImgAdapter;
    private RepairWorkOrderOrderFollowAdapter repairWorkOrderOrderFollowAdapter;
    private RepairWorkOrderAddImgAdapter repairWorkOrderAddImgAdapter;

    private CommonAppraiseTypeAdapter typeAdapter;
    private CommonAppraiseImgAdapter imgAdapter;

    /**
     * Shared by the detail request and the operate request, so the field holds whichever of their
     * dialogs was opened last; uploads use imgUploadDialog instead.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog imgUploadDialog;
    /**
     * Uploaded photos in upload order; the add tile is hidden once it holds three. The same list
     * object is given to the photo strip adapter and to the finish request.
     */
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>();

    /**
     * Only stores the id; nothing is loaded until onCreateView runs.
     */
    public RepairSolveWorkorderDetailPiece(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Which sections of this layout appear is switched at runtime by bindData and bindAppraise,
     * depending on the order status and on whether an appraisal exists.
     */
    @Override
    public int layout() {
        return R.layout.repair_workorder_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Order matters here. initView creates the views and adapters. initData then builds use cases
     * whose callbacks update them and starts the detail request. initListener attaches handlers to
     * adapters that must already exist.
     */
    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Sizes the top spacer to the status bar height so the header is drawn below the system
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        // Registers this piece for photo results; it is paired with removeOutput in onDestroy.
        AppContext.takePhotoInputPort.addOutput(this);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("报修详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_repair_workorder_detail_orderid = findViewById(R.id.tv_repair_workorder_detail_orderid);
        tv_repair_workorder_detail_repairdevicename = findViewById(R.id.tv_repair_workorder_detail_repairdevicename);
        tv_repair_workorder_detail_repairareaname = findViewById(R.id.tv_repair_workorder_detail_repairareaname);
        tv_repair_workorder_detail_reservationtime = findViewById(R.id.tv_repair_workorder_detail_reservationtime);
        tv_repair_workorder_detail_repairtime = findViewById(R.id.tv_repair_workorder_detail_repairtime);
        tv_repair_workorder_detail_repairtypename = findViewById(R.id.tv_repair_workorder_detail_repairtypename);
        iv_repair_workorder_detail_statusicon = findViewById(R.id.iv_repair_workorder_detail_statusicon);
        tv_repair_workorder_detail_orderstatus = findViewById(R.id.tv_repair_workorder_detail_orderstatus);
        tv_repair_workorder_detail_repairdesc = findViewById(R.id.tv_repair_workorder_detail_repairdesc);
        rv_repair_workorder_detail_img = findViewById(R.id.rv_repair_workorder_detail_img);
        rv_repair_workorder_detail_orderfollow = findViewById(R.id.rv_repair_workorder_detail_orderfollow);
        tv_repair_workorder_detail_leftbtn = findViewById(R.id.tv_repair_workorder_detail_cuidan);
        tv_repair_workorder_detail_rightbtn = findViewById(R.id.tv_repair_workorder_detail_chexiao);
        tv_repair_workorder_detail_submit = findViewById(R.id.tv_repair_workorder_detail_submit);
        ll_repair_workorder_detail_repairimg = findViewById(R.id.ll_repair_workorder_detail_repairimg);
        rv_repair_workorder_detail_photos = findViewById(R.id.rv_repair_workorder_detail_photos);
        iv_repair_workorder_detail_addimg = findViewById(R.id.iv_repair_workorder_detail_addimg);
        tv_repair_workorder_detail_solveimg = findViewById(R.id.tv_repair_workorder_detail_solveimg);
        ll_repair_workorder_detail_solveimg = findViewById(R.id.ll_repair_workorder_detail_solveimg);
        rv_repair_workorder_detail_solveimg = findViewById(R.id.rv_repair_workorder_detail_solveimg);

        // Three-column grid with vertical scrolling turned off, so the grid takes no vertical
        // scroll gestures of its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_repair_workorder_detail_img.setLayoutManager(gridLayoutManager);
        // Starts empty; bindData replaces the list once the detail arrives.
        repairWorkOrderRepairImgAdapter = new RepairWorkOrderRepairImgAdapter(new ArrayList<>());
        rv_repair_workorder_detail_img.setAdapter(repairWorkOrderRepairImgAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_repair_workorder_detail_orderfollow.setLayoutManager(linearLayoutManager);
        repairWorkOrderOrderFollowAdapter = new RepairWorkOrderOrderFollowAdapter(new ArrayList<>());
        rv_repair_workorder_detail_orderfollow.setAdapter(repairWorkOrderOrderFollowAdapter);

        // Horizontal strip for the photos the handler uploads, with horizontal scrolling turned
        // off. Since the add tile disappears at three photos, the strip normally holds up to
        // three.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        rv_repair_workorder_detail_photos.setLayoutManager(linearLayoutManager1);
        repairWorkOrderAddImgAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        rv_repair_workorder_detail_photos.setAdapter(repairWorkOrderAddImgAdapter);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_repair_workorder_detail_solveimg.setLayoutManager(gridLayoutManager1);
        // Grid for solve images; it is only filled when the detail carries a non-empty
        // solveImgVoList.
        repairWorkOrderSolveImgAdapter = new RepairWorkOrderRepairImgAdapter(new ArrayList<>());
        rv_repair_workorder_detail_solveimg.setAdapter(repairWorkOrderSolveImgAdapter);

        ll_repair_workorder_detail_desc = findViewById(R.id.ll_repair_workorder_detail_desc);
        et_repair_workorder_detail_desc = findViewById(R.id.et_repair_workorder_detail_desc);

        cl_repair_workorder_detail_appraise = findViewById(R.id.cl_repair_workorder_detail_appraise);
        civ_repair_workorder_detail_header = findViewById(R.id.civ_repair_workorder_detail_header);
        tv_repair_workorder_detail_appraiseusername = findViewById(R.id.tv_repair_workorder_detail_appraiseusername);
        tv_repair_workorder_detail_appraisetime = findViewById(R.id.tv_repair_workorder_detail_appraisetime);
        rv_repair_workorder_detail_appraisetype = findViewById(R.id.rv_repair_workorder_detail_appraisetype);
        tv_repair_workorder_detail_appraisecontent = findViewById(R.id.tv_repair_workorder_detail_appraisecontent);
        rv_repair_workorder_detail_appraiseimg = findViewById(R.id.rv_repair_workorder_detail_appraiseimg);
        tv_repair_workorder_detail_reply = findViewById(R.id.tv_repair_workorder_detail_reply);

        // The appraisal type list keeps its default scrolling, unlike the other lists here.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        rv_repair_workorder_detail_appraisetype.setLayoutManager(linearLayoutManager2);
        rv_repair_workorder_detail_appraisetype.setHasFixedSize(true);
        typeAdapter = new CommonAppraiseTypeAdapter(new ArrayList<>());
        rv_repair_workorder_detail_appraisetype.setAdapter(typeAdapter);

        // Appraisal images use the same non-scrolling three-column grid as the repair images.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_repair_workorder_detail_appraiseimg.setLayoutManager(gridLayoutManager2);
        imgAdapter = new CommonAppraiseImgAdapter(new ArrayList<>());
        rv_repair_workorder_detail_appraiseimg.setAdapter(imgAdapter);
    }

    /**
     * Builds each use case with its output port, but only the detail request is started here. The
     * operate, upload and appraisal use cases wait for user actions, photo results, or the call at
     * the end of bindData.
     */
    private void initData() {
        //获取报修详情数据
        httpGetRepairWorkOrderDetailGateway = new HttpGetRepairWorkOrderDetailGateway(HttpTools.getInstance().getHttpTool());
        getRepairWorkOrderDetailUseCase = new GetRepairWorkOrderDetailUseCase(httpGetRepairWorkOrderDetailGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetRepairWorkOrderDetailOutputPort() {
            @Override
            public void startRequesting() {
                // The dialog goes into box 0, the same box used for pop-up pieces; both the
                // success and failure callbacks remove it again.
                loadingDialog = new LoadingDialog("正在加载报修详情");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(RepairWorkorderDetailDto repairWorkorderDetailDto) {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                // A null result still closes the dialog but leaves every field unbound and the
                // action buttons in their layout state.
                if (repairWorkorderDetailDto != null) {
                    mRepairWorkorderDetailDto = repairWorkorderDetailDto;
                    bindData();
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                Logs.get().e("请求报修详情数据失败：" + message);
                // The failure is both logged and shown as a short toast that includes the server
                // message.
                ToastCompat.makeText(getContext(), "获取报修详情数据失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        getRepairWorkOrderDetailUseCase.getRepairWorkOrderDetail(orderId);

        //工单操作
        httpWorkorderOperateGateway = new HttpWorkorderOperateGateway(HttpTools.getInstance().getHttpTool());
        workorderOperateUseCase = new WorkorderOperateUseCase(httpWorkorderOperateGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new WorkorderOperateOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交工单操作数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            // Runs on the UI executor after any operate request; operateType is echoed back so one
            // callback serves accept, reject, urge and finish.
            @Override
            public void succeed(int operateType) {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                // The toast text is chosen from the operate type, with a generic submitted message
                // for any type not listed. For example, TAKINGASSIGN shows the accepted message,
                // while SOLVEREFUSE and REFUSE share the refused message.
                String msg = "已提交";
                if (operateType == WorkorderOperateTypeEnum.URGE.getIndex()) {
                    msg = "已催单";
                } else if (operateType == WorkorderOperateTypeEnum.USERCANCEL.getIndex()) {
                    msg = "已撤销";
                } else if (operateType == WorkorderOperateTypeEnum.USERYES.getIndex()) {
                    msg = "已确认";
                } else if (operateType == WorkorderOperateTypeEnum.FINISH.getIndex()) {
                    msg = "已完成";
                } else if (operateType == WorkorderOperateTypeEnum.TAKINGASSIGN.getIndex()) {
                    msg = "已接单";
                } else if (operateType == WorkorderOperateTypeEnum.SOLVEREFUSE.getIndex() || operateType == WorkorderOperateTypeEnum.REFUSE.getIndex()) {
                    msg = "已拒绝";
                }
                ToastUtil.showSmallToast(getContext(), msg);
                // Urging leaves the page open; every other type closes it with Result.OK. For
                // example, a FINISH result toasts the completed message and then removes the
                // piece, so whoever added it receives OK.
                if (operateType != WorkorderOperateTypeEnum.URGE.getIndex()) {
                    remove(Result.OK);
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                Logs.get().e("提交工单操作数据失败：" + message);
                ToastCompat.makeText(getContext(), "提交工单操作数据失败：" + message, Toast.LENGTH_SHORT).show();
                //解除禁止提交按钮状态
                tv_repair_workorder_detail_submit.setClickable(true);
                tv_repair_workorder_detail_submit.setBackgroundResource(R.drawable.repair_button_corner_yellow);
            }
        });

        //上传维修图片
        httpRepairImgUploadGateway = new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 0);
        // Photo uploads get a separate dialog field so an upload running alongside another request
        // does not overwrite loadingDialog.
        repairImgUploadUseCase = new RepairImgUploadUseCase(httpRepairImgUploadGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        imgUploadDialog = new LoadingDialog("正在上传维修图片");
                        Boxes.getInstance().getBox(0).add(imgUploadDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        if (imgUploadDialog != null) {
                            Boxes.getInstance().getBox(0).remove(imgUploadDialog);
                        }
                        // Each success appends exactly one entry. After three successful uploads
                        // the size is 3 and the add tile is hidden; because the check is >=, the
                        // tile also stays hidden if the list ever grows past three.
                        imgUploadDtoList.add(repairImgUploadDto);
                        repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
                        if (imgUploadDtoList.size() >= 3) {
                            iv_repair_workorder_detail_addimg.setVisibility(View.GONE);
                        } else {
                            iv_repair_workorder_detail_addimg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if (imgUploadDialog != null) {
                            Boxes.getInstance().getBox(0).remove(imgUploadDialog);
                        }
                        // On failure the list and the add tile are left unchanged, so the handler
                        // can pick the photo again.
                        Logs.get().e("上传维修图片失败：" + message);
                        ToastCompat.makeText(getContext(), "上传维修图片失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });

        //获取评价详情
        getAppraiseDetailUseCase = new GetAppraiseDetailUseCase(new HttpGetAppraiseDetailGateway(), new GetAppraiseDetailOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(AppraiseDto data) {
                bindAppraise(data);
            }

            @Override
            public void failed(String message) {

            }
        });
    }

    /**
     * Attaches the image and add-tile listeners. Submit and accept/reject handlers are attached
     * later in bindData, because they depend on the order status.
     */
    private void initListener() {
        //点击报修图片显示大图
        repairWorkOrderRepairImgAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The full image address is the item's directory followed directly by its imgUrl, with
            // no separator added, so the directory must already end in whatever the address needs.
            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(mRepairWorkorderDetailDto.repairImgVoList.get(position).directory
                    + mRepairWorkorderDetailDto.repairImgVoList.get(position).imgUrl));
        });
        repairWorkOrderAddImgAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int position) {
                // Uploaded photos are previewed from the path in their upload result rather than
                // from the local file that was picked.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(position).path));
            }

            @Override
            public void onClickDel(int position) {
                // Deletion happens only after the confirm piece returns Result.OK; cancelling
                // leaves the list untouched.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该图片吗？"), (result, piece) -> {
                    if (result == Result.OK) {
                        // List.remove(int) removes by index. Any deletion brings the count below
                        // three, so the add tile is shown again; for example, deleting index 1
                        // from three photos leaves two and makes the tile visible.
                        imgUploadDtoList.remove(position);
                        iv_repair_workorder_detail_addimg.setVisibility(View.VISIBLE);
                        repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
                    }
                });
            }
        });
        // The add tile opens the camera-or-gallery chooser; the chosen photo comes back later
        // through takePhoto.
        iv_repair_workorder_detail_addimg.setOnClickListener(v -> showChooseTakePhotoType());
    }

    /**
     * Called only from the detail success callback after the DTO has been stored. It fills the
     * text fields and lists, then sets up the actions that match the status, and finally chains
     * the appraisal request.
     */
    private void bindData() {
        if (mRepairWorkorderDetailDto == null) {
            return;
        }
        // The order number shown is the id this piece was opened with, not a field of the DTO.
        tv_repair_workorder_detail_orderid.setText(CommonUtil.formatEmptyString(orderId));
        tv_repair_workorder_detail_repairdevicename.setText(CommonUtil.formatEmptyString(mRepairWorkorderDetailDto.repairDeviceName));
        tv_repair_workorder_detail_repairareaname.setText(CommonUtil.formatEmptyString(mRepairWorkorderDetailDto.repairAreaName));
        tv_repair_workorder_detail_reservationtime.setText(TimeUtil.stampToDateTimeStr(mRepairWorkorderDetailDto.reservationTime));
        tv_repair_workorder_detail_repairtime.setText(TimeUtil.stampToDateTimeStr(mRepairWorkorderDetailDto.repairTime));
        tv_repair_workorder_detail_repairtypename.setText(CommonUtil.formatEmptyString(mRepairWorkorderDetailDto.repairTypeName));
        // Status icon choice: PENDING gets the blue right mark, the four waiting statuses get the
        // yellow point, DONEREPAIR and FINISHED get the green tick, and NOTFINISHED, NOTPASS and
        // CANCEL get the red x. Any other status keeps 0, and setImageResource(0) shows no image.
        int statusicon = 0;
        if (mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.PENDING.getIndex()) {
            statusicon = R.mipmap.ic_blue_right;
        } else if (mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex() || mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.WAITFIX.getIndex()
                || mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.WAITORDER.getIndex() || mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.WAITREPAIR.getIndex()) {
            statusicon = R.mipmap.ic_yellow_point;
        } else if (mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.DONEREPAIR.getIndex() || mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.FINISHED.getIndex()) {
            statusicon = R.mipmap.ic_green_tick;
        } else if (mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.NOTFINISHED.getIndex() || mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.NOTPASS.getIndex()
                || mRepairWorkorderDetailDto.orderStatus.intValue() == RepairWorkOrderStatusEnum.CANCEL.getIndex()) {
            statusicon = R.mipmap.ic_red_x;
        }
        iv_repair_workorder_detail_statusicon.setImageResource(statusicon);
        tv_repair_workorder_detail_orderstatus.setText(mRepairWorkorderDetailDto.getOrderStatusStr());
        tv_repair_workorder_detail_repairdesc.setText(mRepairWorkorderDetailDto.repairDesc);
        repairWorkOrderRepairImgAdapter.setList(mRepairWorkorderDetailDto.repairImgVoList);
        repairWorkOrderOrderFollowAdapter.setList(mRepairWorkorderDetailDto.orderFlowVoList);

        // Only three statuses get actions here. FINISHED shows a view-appraisal button, WAITREPAIR
        // opens the description and photo inputs with a finish button, and WAITORDER shows accept
        // and reject. For any other status this method makes none of these visible.
        if (mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.FINISHED.getIndex()) {
            tv_repair_workorder_detail_submit.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_submit.setText("查看评价");
            tv_repair_workorder_detail_submit.setOnClickListener(v -> {
                Boxes.getInstance().getBox(0).add(new ShowServiceAppraisePiece(mRepairWorkorderDetailDto));
            });
        } else if (mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.WAITREPAIR.getIndex()) {
            ll_repair_workorder_detail_desc.setVisibility(View.VISIBLE);
            ll_repair_workorder_detail_repairimg.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_submit.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_submit.setText("完成维修");
            tv_repair_workorder_detail_submit.setOnClickListener(v -> {
                // Finishing needs a confirmation first; only Result.OK reaches submitRepair.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定完成维修吗？"), ((result, piece) -> {
                    if (result == Result.OK) {
                        submitRepair();
                    }
                }));
            });
        } else if (mRepairWorkorderDetailDto.orderStatus.byteValue() == RepairWorkOrderStatusEnum.WAITORDER.getIndex()) {
            tv_repair_workorder_detail_leftbtn.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_leftbtn.setText("接单");
            tv_repair_workorder_detail_rightbtn.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_rightbtn.setText("拒绝");

            tv_repair_workorder_detail_leftbtn.setOnClickListener(v -> {
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定接单吗？"), (result, piece) -> {
                    if (result == Result.OK) {
                        // The accept request carries only the order id and the TAKINGASSIGN type.
                        WorkorderOperateRequest workorderOperateRequest = new WorkorderOperateRequest();
                        workorderOperateRequest.orderId = orderId;
                        workorderOperateRequest.operateType = WorkorderOperateTypeEnum.TAKINGASSIGN.getIndex();
                        workorderOperateUseCase.workorderOperate(workorderOperateRequest);
                    }
                });
            });
            tv_repair_workorder_detail_rightbtn.setOnClickListener(v -> {
                // The reject dialog collects text. Its text is sent as repairDesc with the
                // SOLVEREFUSE type, and the cast expects the piece passed back to be the
                // ConfirmWithTextPiece added here.
                Boxes.getInstance().getBox(0).add(new ConfirmWithTextPiece("确定拒绝该工单吗？"), (result, piece) -> {
                    if (result == Result.OK) {
                        WorkorderOperateRequest workorderOperateRequest = new WorkorderOperateRequest();
                        workorderOperateRequest.orderId = orderId;
                        workorderOperateRequest.operateType = WorkorderOperateTypeEnum.SOLVEREFUSE.getIndex();
                        workorderOperateRequest.repairDesc = ((ConfirmWithTextPiece)piece).getText();
                        workorderOperateUseCase.workorderOperate(workorderOperateRequest);
                    }
                });
            });
        }
        // Solve images and their title are shown only when the list is non-null and non-empty;
        // otherwise both keep their layout visibility.
        if (mRepairWorkorderDetailDto.solveImgVoList != null && mRepairWorkorderDetailDto.solveImgVoList.size() > 0) {
            tv_repair_workorder_detail_solveimg.setVisibility(View.VISIBLE);
            ll_repair_workorder_detail_solveimg.setVisibility(View.VISIBLE);
            repairWorkOrderSolveImgAdapter.setList(mRepairWorkorderDetailDto.solveImgVoList);
        }
        // The appraisal lookup runs here, after the detail has been bound, and uses the order id
        // from the DTO. Its result can hide the submit button configured above.
        getAppraiseDetailUseCase.getAppraiseDetail(1, mRepairWorkorderDetailDto.orderId);
    }

    /**
     * A null appraisal hides the panel. A non-null appraisal hides the submit button, so for a
     * FINISHED order the view-appraisal button gives way to the panel shown inline.
     */
    private void bindAppraise(AppraiseDto data) {
        if (data == null) {
            cl_repair_workorder_detail_appraise.setVisibility(View.GONE);
            return;
        }
        tv_repair_workorder_detail_submit.setVisibility(View.GONE);
        cl_repair_workorder_detail_appraise.setVisibility(View.VISIBLE);
        // An empty face image URL falls back to the default icon. Otherwise the URL is appended to
        // the logged-in user's directory.
        if (TextUtils.isEmpty(data.faceImageUrl)) {
            civ_repair_workorder_detail_header.setImageResource(R.mipmap.ic_headphone);
        } else {
            ImageLoader.load(civ_repair_workorder_detail_header, UserInfoUtil.getUserInfo(getContext()).getDirectory() + data.faceImageUrl);
        }
        tv_repair_workorder_detail_appraiseusername.setText(data.userName);
        // publishTime is turned into a Long before being formatted as a date and time without
        // seconds.
        tv_repair_workorder_detail_appraisetime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(data.publishTime)));
        tv_repair_workorder_detail_appraisecontent.setText(data.commentContent);
        typeAdapter.setList(data.itemsVoList);
        imgAdapter.setList(data.imgVoList);
        // Appraisal images are opened with a directory taken from getZysSupplierUserVo(), not the
        // one used for the avatar above. The listener is set again each time an appraisal is
        // bound.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getDirectory()
                    + imgAdapter.getItem(position).imgUrl));
        });

        // The reply line appears only when both the reply user name and the content are non-empty;
        // it shows the name, a reply label and the content.
        if (TextUtils.isEmpty(data.replyUserName) || TextUtils.isEmpty(data.replyContent)) {
            tv_repair_workorder_detail_reply.setVisibility(View.GONE);
        } else {
            tv_repair_workorder_detail_reply.setVisibility(View.VISIBLE);
            tv_repair_workorder_detail_reply.setText(data.replyUserName + "回复：" + data.replyContent);
        }
    }

    /**
     * Both choices start MyTakePhotoActivity and differ only in the flag extra, 0 for taking a
     * photo and 1 for selecting one. The resulting path arrives through takePhoto, not here.
     */
    private void showChooseTakePhotoType() {
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 0);
                getContext().startActivity(intent);
            }

            @Override
            public void chooseSelectPhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 1);
                getContext().startActivity(intent);
            }
        }));
    }

    /**
     * Unregisters from the photo port first, so later photo results are no longer delivered to
     * this piece, and removes any detail or operate dialog still open.
     */
    @Override
    public void onDestroy() {
        AppContext.takePhotoInputPort.removeOutput(this);
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove();
        super.onDestroy();
    }

    /**
     * Each delivered path starts one upload whose request carries only the file. The result is
     * appended to imgUploadDtoList by the upload output port.
     */
    @Override
    public void takePhoto(String path) {
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        request.file = new File(path);
        repairImgUploadUseCase.repairImgUpload(request);
    }

    /**
     * Sends FINISH with the uploaded photos as solve images and the typed description. The list
     * can be empty, since nothing here checks its size. Success closes the piece with Result.OK;
     * failure re-enables the submit button.
     */
    private void submitRepair() {
        WorkorderOperateRequest workorderOperateRequest = new WorkorderOperateRequest();
        workorderOperateRequest.orderId = orderId;
        workorderOperateRequest.operateType = WorkorderOperateTypeEnum.FINISH.getIndex();
        workorderOperateRequest.solveImgVoList = imgUploadDtoList;
        workorderOperateRequest.repairDesc = et_repair_workorder_detail_desc.getContentText();
        workorderOperateUseCase.workorderOperate(workorderOperateRequest);
    }
}
