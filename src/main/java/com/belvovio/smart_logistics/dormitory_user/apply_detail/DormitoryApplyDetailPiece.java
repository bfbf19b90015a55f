/*
 * Shows one user's dormitory application, or dormitory-exchange application, as a read-only detail
 * screen, and lets the user cancel a pending request or open the allotted dormitory. onCreateView
 * binds the views, builds three use cases and fills every field from the UserApply passed to the
 * constructor, then attaches click handlers. Opening the dormitory chains calls: a hostel-info
 * request, then for some hostel modes a bed request, then a child detail piece. A successful
 * cancel, or an OK result from that child piece, closes this piece with Result.OK. All three use
 * cases share one loadingDialog field, and onDestroy removes it.
 */
package com.belvovio.smart_logistics.dormitory_user.apply_detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.adapter.AnomalyImgAdapter;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpGetBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.GetBedOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase.GetBedUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.adapter.ApplyDetailWorkflowAdapter;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.adapter.ApplyExchangeWorkflowAdapter;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.dormitory_user.entity.HostelInfoModeEnum;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.gateway.HttpGetHostelInfoGateway;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor.GetHostelInfoOutputPort;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor.GetHostelInfoUseCase;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.ApplyExchange;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.HostelDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.UserBedDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.gateway.HttpOperationExecutionGateway;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionExchangeRequest;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionOutputPort;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionRequest;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

//宿舍申请详情
public class DormitoryApplyDetailPiece extends GuiPiece {

    private ImageView layout_header_home;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    /**
     * Application being displayed; every view field and every request built here reads from it.
     */
    private UserApply mUserApply;
    /**
     * Dormitory info given at construction; replaced by the server result once a hostel-info
     * request succeeds, and then passed on to the detail piece that opens next.
     */
    private DormitoryMaintainDto mDormitoryMaintainDto;


    private TextView userName;
    private TextView userSex;
    private TextView userCompany;
    private TextView userDep;
    private TextView piece_dormitory_apply_detail_user_station;
    private TextView userPhone;
    private TextView userIdCard;
    private TextView rentalForm;
    private TextView rentalPersonnel;
    private TextView region;
    private TextView dormitoryArea;
    private TextView checkinDate;
    private TextView duration;
    private TextView checkoutDate;
    private TextView remark;
    private TextView cancelApply;
    private RecyclerView workflowRecycler;
    private RecyclerView rv_dormitory_apply_detail_familyimg;

    /**
     * Only one kind of cancel request is sent per screen, exchange or plain, depending on the
     * branch updateDetail takes.
     */
    private OperationExecutionUseCase operationExecutionUseCase;
    private GetHostelInfoUseCase getHostelInfoUseCase;
    private GetBedUseCase getBedUseCase;
    /**
     * Shared by all three use cases; the submit path always makes a new dialog, while the two
     * fetch paths reuse an existing one, so a fetch may show the submit path's text.
     */
    private LoadingDialog loadingDialog;
    /**
     * Only one of this and exchangeWorkflowAdapter gets created, depending on which branch
     * updateDetail takes.
     */
    private ApplyDetailWorkflowAdapter workflowAdapter;
    private ApplyExchangeWorkflowAdapter exchangeWorkflowAdapter;
    private LinearLayout ll_dormitory_apply_detail_allot;
    private TextView tv_dormitory_apply_detail_addr;
    private LinearLayout ll_dormitory_apply_detail_idcard;
    /**
     * Holds full image URLs (directory prefix plus file name), so an item can be handed straight
     * to the image viewer.
     */
    private AnomalyImgAdapter imgAdapter;
    private LinearLayout ll_dormitory_apply_detail_family;
    private ApplyExchange mApplyExchange;
    /**
     * These four views show the assigned address and the checkout-date row; updateDetail changes
     * their visibility per application.
     */
    private View tuisu_line;
    private TextView yifenpei_content;
    private View yifenpei_container;
    private View tuisu_container;

    /**
     * The view is not built yet here; nothing reads these values until onCreateView runs.
     */
    public DormitoryApplyDetailPiece(UserApply userApply, DormitoryMaintainDto dormitoryMaintainDto) {
        mUserApply = userApply;
        mDormitoryMaintainDto = dormitoryMaintainDto;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The order matters: initData calls updateDetail, which writes to the views found by
        // initView, and initAction reads fields that both steps set.
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Pads the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = (View) findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams_top = view_main_top.getLayoutParams();
        layoutParams_top.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams_top);
        tuisu_line = (View) findViewById(R.id.tuisu_line);
        yifenpei_content = (TextView) findViewById(R.id.yifenpei_content);
        yifenpei_container = (View) findViewById(R.id.yifenpei_container);
        tuisu_container = (View) findViewById(R.id.tuisu_container);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        // A non-null, positive exchange id marks an exchange application; the title, ID-card row,
        // click handler and ID number all use this same test.
        if (mUserApply.applyExchangeVo != null && mUserApply.applyExchangeVo.hostelApplyExchangeId != null && mUserApply.applyExchangeVo.hostelApplyExchangeId > 0) {
            layout_header_title.setText("调宿申请详情");
        } else {
            layout_header_title.setText("宿舍申请详情");
        }
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // Goes to the home screen through the app-wide port instead of closing only this piece.
        layout_header_home.setOnClickListener(view -> AppContext.userTokenInvalidInputPort.goHome());
        userName = (TextView) findViewById(R.id.piece_dormitory_apply_detail_user_name);
        userSex = (TextView) findViewById(R.id.piece_dormitory_apply_detail_user_sex);
        userCompany = (TextView) findViewById(R.id.piece_dormitory_apply_detail_user_company);
        userDep = (TextView) findViewById(R.id.piece_dormitory_apply_detail_user_dep);

        userPhone = (TextView) findViewById(R.id.piece_dormitory_apply_detail_user_phone);
        userIdCard = (TextView) findViewById(R.id.piece_dormitory_apply_detail_user_id_card);
        rentalForm = (TextView) findViewById(R.id.piece_dormitory_apply_detail_rental_form);
        rentalPersonnel = (TextView) findViewById(R.id.piece_dormitory_apply_detail_rental_personnel);
        region = (TextView) findViewById(R.id.piece_dormitory_apply_detail_region);
        dormitoryArea = (TextView) findViewById(R.id.piece_dormitory_apply_detail_dormitory_area);
        checkinDate = (TextView) findViewById(R.id.piece_dormitory_apply_detail_checkin_date);
        duration = (TextView) findViewById(R.id.piece_dormitory_apply_detail_duration);
        checkoutDate = (TextView) findViewById(R.id.piece_dormitory_apply_detail_checkout_date);
        remark = (TextView) findViewById(R.id.piece_dormitory_apply_detail_remark);
        cancelApply = (TextView) findViewById(R.id.piece_dormitory_apply_detail_cancel_apply);
        workflowRecycler = (RecyclerView) findViewById(R.id.piece_dormitory_apply_detail_workflow);
        ll_dormitory_apply_detail_allot = (LinearLayout) findViewById(R.id.ll_dormitory_apply_detail_allot);
        tv_dormitory_apply_detail_addr = (TextView) findViewById(R.id.tv_dormitory_apply_detail_addr);
        ll_dormitory_apply_detail_idcard = (LinearLayout) findViewById(R.id.ll_dormitory_apply_detail_idcard);
        if (mUserApply.applyExchangeVo != null && mUserApply.applyExchangeVo.hostelApplyExchangeId != null && mUserApply.applyExchangeVo.hostelApplyExchangeId > 0) {
            // When neither ID-card image exists, a hint is shown and the arrow hidden; the click
            // handler in initAction then does nothing.
            if (TextUtils.isEmpty(mUserApply.applyExchangeVo.idCardFront) && TextUtils.isEmpty(mUserApply.applyExchangeVo.idCardBack)) {
                findViewById(R.id.tv_idcard_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_idcard_arrow).setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(mUserApply.idCardFront) && TextUtils.isEmpty(mUserApply.idCardBack)) {
                findViewById(R.id.tv_idcard_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_idcard_arrow).setVisibility(View.GONE);
            }
        }
        piece_dormitory_apply_detail_user_station = (TextView) findViewById(R.id.piece_dormitory_apply_detail_user_station);
        ll_dormitory_apply_detail_family = (LinearLayout) findViewById(R.id.ll_dormitory_apply_detail_family);
        rv_dormitory_apply_detail_familyimg = (RecyclerView) findViewById(R.id.rv_dormitory_apply_detail_familyimg);
        // Three columns; vertical scrolling is disabled so the grid never scrolls on its own,
        // whatever layout holds it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_dormitory_apply_detail_familyimg.setLayoutManager(gridLayoutManager);
        // Right-to-left direction fills each row from the right edge.
        rv_dormitory_apply_detail_familyimg.setLayoutDirection(RecyclerView.LAYOUT_DIRECTION_RTL);
        // Starts empty; updateDetail fills it only when the applicant lives with family.
        imgAdapter = new AnomalyImgAdapter(new ArrayList<>());
        rv_dormitory_apply_detail_familyimg.setAdapter(imgAdapter);
    }

    private void initData() {
        // Network work runs on the network executor and callbacks on the UI executor, so the
        // callbacks below may touch views directly.
        operationExecutionUseCase = new OperationExecutionUseCase(new HttpOperationExecutionGateway(),
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new OperationExecutionOutputPort() {
            @Override
            public void startRequesting() {
                // A fresh dialog on each submit replaces whatever the shared field held before.
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(int status) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The cancel toast appears only when the returned status equals the WAITFIX index,
                // yet the piece closes for any successful status.
                if (status == DormitoryApplyStatusEnum.WAITFIX.getIndex()) {
                    ToastUtil.showNormalToast(getContext(), "取消申请成功");
                }
                // Closing with OK lets the piece that opened this one know the application
                // changed.
                remove(Result.OK);
            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交取消申请失败，" + errorMessage);
                Logs.get().e("提交取消申请失败，" + errorMessage);
            }
        });
        // Runs before the hostel and bed use cases exist; that works because updateDetail only
        // uses them inside click listeners, which fire after initData returns.
        updateDetail();
        getHostelInfoUseCase = new GetHostelInfoUseCase(new HttpGetHostelInfoGateway(),
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetHostelInfoOutputPort() {
            @Override
            public void startRequesting() {
                // Makes a new dialog only if none exists yet, then adds it to the first box.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog("正在获取宿舍数据");
                }
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(DormitoryMaintainDto dormitoryMaintainDto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Keeps the server's copy so the bed step and the child pieces get current data.
                mDormitoryMaintainDto = dormitoryMaintainDto;
                // Any hostelInfoMode other than 1 takes the bed route: fetch the bed by the
                // exchange record's bedInfoId and show its detail. Mode 1, or a null result, opens
                // the hostel detail piece at once.
                if (mDormitoryMaintainDto != null && mDormitoryMaintainDto.hostelInfoMode != 1) {
                    getBedUseCase.getBedDetail(mUserApply.applyExchangeVo.bedInfoId + "");
                } else {
                    // If the child piece ends with OK, this piece also closes with OK, passing the
                    // result back up.
                    Boxes.getInstance().getBox(0).add(new HostelDetailPiece(mDormitoryMaintainDto, mUserApply, true), (result, piece) -> {
                        if (result == Result.OK) {
                            remove(Result.OK);
                        }
                    });
                }
            }

            @Override
            public void succeed(DormitoryMaintainDto dormitoryMaintainDto, DormitoryMaintainDto exchangedDormitoryMaintainDto) {

            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "获取宿舍数据失败，" + errorMessage);
            }
        });
        // Built without executors, unlike the other two use cases.
        getBedUseCase = new GetBedUseCase(new HttpGetBedGateway(), new GetBedOutputPort() {
            @Override
            public void startRequesting() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog("正在获取宿舍数据");
                }
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void getBedListSucceed(BedDtos bedDtos) {

            }

            @Override
            public void getBedSucceed(BedDto bedDto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Opens only after the bed fetch, which itself follows the hostel fetch; its OK
                // result closes this piece as well.
                Boxes.getInstance().getBox(0).add(new UserBedDetailPiece(mDormitoryMaintainDto, mUserApply, bedDto, true), (result, piece) -> {
                    if (result == Result.OK) {
                        remove(Result.OK);
                    }
                });
            }

            @Override
            public void getTwoBedSucceed(BedDto bedDto, BedDto exchangedbedDto) {

            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Shows the raw error text with no prefix, unlike the other two failure handlers.
                ToastUtil.showNormalToast(getContext(), errorMessage);
            }
        });
    }

    private void initAction() {
        // Uses the same exchange test as initView; with both ID-card images empty, the tap is
        // ignored to match the hint shown there.
        ll_dormitory_apply_detail_idcard.setOnClickListener(view -> {
            if (mUserApply.applyExchangeVo != null && mUserApply.applyExchangeVo.hostelApplyExchangeId != null && mUserApply.applyExchangeVo.hostelApplyExchangeId > 0) {
                if (TextUtils.isEmpty(mUserApply.applyExchangeVo.idCardFront) && TextUtils.isEmpty(mUserApply.applyExchangeVo.idCardBack)) {
                    return;
                }
                Boxes.getInstance().getBox(0).add(new DormitoryShowIdcardPiece(mUserApply.applyExchangeVo.idCardFront,
                        mUserApply.applyExchangeVo.idCardBack));
            } else {
                if (TextUtils.isEmpty(mUserApply.idCardFront) && TextUtils.isEmpty(mUserApply.idCardBack)) {
                    return;
                }
                Boxes.getInstance().getBox(0).add(new DormitoryShowIdcardPiece(mUserApply.idCardFront,
                        mUserApply.idCardBack));
            }
        });
        // Opens the tapped image full-screen, using the full URL the adapter holds.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {

            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgAdapter.getItem(position)));
        });
    }

    /**
     * Fills every field from mUserApply. The body depends on hostelApplyStatus: NOTFINISHED reads
     * the nested exchange record, any other status reads the top-level fields. Each branch also
     * sets the action button.
     */
    private void updateDetail() {
        // With no application there is nothing to show, and the views keep their layout defaults.
        if (mUserApply == null) {
            return;
        }
        userName.setText(mUserApply.hostelApplyUserName);
        userSex.setText(CommonUtil.getSexStr(mUserApply.hostelApplyUserSex));
        userCompany.setText(mUserApply.hostelApplyUserCompany);
        userDep.setText(mUserApply.hostelApplyUserDepartment);
        piece_dormitory_apply_detail_user_station.setText(mUserApply.stationName);
        userPhone.setText(mUserApply.hostelApplyUserMobile);
        // The ID number comes from the exchange record when one exists, else from the application.
        if (mUserApply.applyExchangeVo != null && mUserApply.applyExchangeVo.hostelApplyExchangeId != null && mUserApply.applyExchangeVo.hostelApplyExchangeId > 0) {
            userIdCard.setText(CommonUtil.formatEmptyString(mUserApply.applyExchangeVo.hostelApplyExchangeUserNumber));
        } else {
            userIdCard.setText(CommonUtil.formatEmptyString(mUserApply.hostelApplyUserNumber));
        }

        // Assigned-address line, shown only when a non-zero hostelInfoId exists. Parts are joined
        // with "-", and the room and bed names are added only when roomInfoId is non-null and
        // non-zero.
        if (mUserApply.applyExchangeVo != null && mUserApply.applyExchangeVo.hostelApplyExchangeId != null && mUserApply.applyExchangeVo.hostelApplyExchangeId > 0) {
            if (mUserApply.applyExchangeVo.hostelInfoId != null && mUserApply.applyExchangeVo.hostelInfoId != 0) {
                yifenpei_container.setVisibility(View.VISIBLE);
                yifenpei_content.setText(mUserApply.applyExchangeVo.provinceName + "-" + mUserApply.applyExchangeVo.cityName + "-" + mUserApply.applyExchangeVo.districtName + "-" + mUserApply.applyExchangeVo.hostelAreaName + "-" +
                        mUserApply.applyExchangeVo.hostelHouseName + "-" + mUserApply.applyExchangeVo.hostelInfoUnitNo + "单元-" + mUserApply.applyExchangeVo.hostelInfoRoomNo + ((mUserApply.applyExchangeVo.roomInfoId == null || mUserApply.applyExchangeVo.roomInfoId == 0) ?
                        "" : ("-" + mUserApply.applyExchangeVo.roomInfoName + "-" + mUserApply.applyExchangeVo.bedInfoName)));
            } else {
                yifenpei_container.setVisibility(View.GONE);
            }

        } else {
            if (mUserApply.hostelInfoId != null && mUserApply.hostelInfoId != 0) {
                yifenpei_container.setVisibility(View.VISIBLE);
                yifenpei_content.setText(mUserApply.provinceName + "-" + mUserApply.cityName + "-" + mUserApply.districtName + "-" + mUserApply.hostelAreaName + "-" +
                        mUserApply.hostelHouseName + "-" + mUserApply.hostelInfoUnitNo + "单元-" + mUserApply.hostelInfoRoomNo + ((mUserApply.roomInfoId == null || mUserApply.roomInfoId == 0) ?
                        "" : ("-" + mUserApply.roomInfoName + "-" + mUserApply.bedInfoName)));
            } else {
                yifenpei_container.setVisibility(View.GONE);
            }
        }
        // NOTFINISHED selects the exchange-record branch, which reads applyExchangeVo with no null
        // check, so that record must be present for this status.
        if (mUserApply.hostelApplyStatus == DormitoryApplyStatusEnum.NOTFINISHED.getIndex()) {

            rentalForm.setText(HostelInfoModeEnum.getName(mUserApply.applyExchangeVo.hostelApplyInfoMode));
            // With family, datumImgUrl must be non-null; it is split on commas and each part
            // prefixed with AppContext.directory. For example, "a.jpg,b.jpg" gives two grid items.
            // An empty string still gives one item holding only the prefix.
            if (mUserApply.applyExchangeVo.hostelApplyOtherLive) {
                rentalPersonnel.setText("带家属");
                ll_dormitory_apply_detail_family.setVisibility(View.VISIBLE);
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < mUserApply.datumImgUrl.split(",").length; i++) {
                    strings.add(AppContext.directory + mUserApply.datumImgUrl.split(",")[i]);
                }
                imgAdapter.setList(strings);
            } else {
                rentalPersonnel.setText("本人");
                ll_dormitory_apply_detail_family.setVisibility(View.GONE);
            }
            // Joins the non-empty province, city and district names with "-". For example,
            // province P, empty city, district D gives "P-D". With all three empty the string
            // stays "".
            List<String> regions = new ArrayList<>();
            if (!TextUtils.isEmpty(mUserApply.applyExchangeVo.provinceName)) {
                regions.add(mUserApply.applyExchangeVo.provinceName);
            }
            if (!TextUtils.isEmpty(mUserApply.applyExchangeVo.cityName)) {
                regions.add(mUserApply.applyExchangeVo.cityName);
            }
            if (!TextUtils.isEmpty(mUserApply.applyExchangeVo.districtName)) {
                regions.add(mUserApply.applyExchangeVo.districtName);
            }
            String regionstr = "";
            for (int i = 0; i < regions.size(); i++) {
                regionstr += regions.get(i) + (i == regions.size() - 1 ? "" : "-");
            }

            region.setText(CommonUtil.formatEmptyString(regionstr));
            dormitoryArea.setText(CommonUtil.formatEmptyString(mUserApply.applyExchangeVo.hostelAreaName));
            checkinDate.setText(TimeUtil.stampToDateStr(mUserApply.applyExchangeVo.hostelApplyEnableTime));
            // Only "1" counts as long-term, which hides the checkout row; any other value, null
            // included, is short-term and shows the departure date. Putting the literal first
            // means a null duration causes no error.
            if ("1".equals(mUserApply.applyExchangeVo.hostelApplyDuration)) {
                duration.setText("长期");
                checkoutDate.setText("--");
                tuisu_line.setVisibility(View.GONE);
                tuisu_container.setVisibility(View.GONE);
            } else {
                duration.setText("短期");
                checkoutDate.setText(TimeUtil.stampToDateStr(mUserApply.applyExchangeVo.hostelApplyDepartureTime));
                tuisu_line.setVisibility(View.VISIBLE);
                tuisu_container.setVisibility(View.VISIBLE);
            }
            remark.setText(mUserApply.applyExchangeVo.hostelApplyRemark);
            // The workflow list does not scroll itself; it grows to show every step.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            workflowRecycler.setLayoutManager(linearLayoutManager);
            workflowRecycler.setHasFixedSize(true);
            // The exchange branch shows the exchange workflow list (exchangeFlowVoList), not the
            // plain flowVoList.
            exchangeWorkflowAdapter = new ApplyExchangeWorkflowAdapter(new ArrayList<>());
            workflowRecycler.setAdapter(exchangeWorkflowAdapter);
            exchangeWorkflowAdapter.setList(mUserApply.applyExchangeVo.exchangeFlowVoList);
            // Allotted states: DISTRIBUTE or WAITORDER shows the allotment block, and the action
            // button opens the dormitory.
            if (mUserApply.applyExchangeVo.hostelApplyExchangeStatus == DormitoryApplyStatusEnum.DISTRIBUTE.getIndex() ||
                    mUserApply.applyExchangeVo.hostelApplyExchangeStatus == DormitoryApplyStatusEnum.WAITORDER.getIndex()) {
                ll_dormitory_apply_detail_allot.setVisibility(View.VISIBLE);
                // Unlike the line above, province, city and district run together with no
                // separator before the first "-". "室" follows the room number, and room and bed
                // labels are added when roomInfoName is non-empty.
                tv_dormitory_apply_detail_addr.setText(mUserApply.applyExchangeVo.provinceName + mUserApply.applyExchangeVo.cityName + mUserApply.applyExchangeVo.districtName + "-" +
                        mUserApply.applyExchangeVo.hostelAreaName + "-" + mUserApply.applyExchangeVo.hostelHouseName + "-" + mUserApply.applyExchangeVo.hostelInfoUnitNo + "单元-" + mUserApply.applyExchangeVo.hostelInfoRoomNo + "室" +
                        (TextUtils.isEmpty(mUserApply.applyExchangeVo.roomInfoName) ? "" : ("-房间：" + mUserApply.applyExchangeVo.roomInfoName + "-床位：" + mUserApply.applyExchangeVo.bedInfoName)));
                // Hides the assigned-address line set earlier, so the address is not shown twice.
                yifenpei_container.setVisibility(View.GONE);
                cancelApply.setVisibility(View.VISIBLE);
                cancelApply.setText("查看宿舍详情");
                cancelApply.setOnClickListener(view -> {
                    // Starts the chain hostel info, then (maybe) bed, then detail piece; each step
                    // shows the shared loading dialog.
                    getHostelInfoUseCase.getHostelInfo(mUserApply.applyExchangeVo.hostelInfoId);
                });
            } else if (mUserApply.applyExchangeVo.hostelApplyExchangeStatus == DormitoryApplyStatusEnum.PENDING.getIndex()) {
                cancelApply.setVisibility(View.VISIBLE);
                cancelApply.setText("取消申请");
                cancelApply.setOnClickListener(view -> {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定取消申请吗？"), (result, piece) -> {
                        if (result == Result.OK) {
                            OperationExecutionExchangeRequest request = new OperationExecutionExchangeRequest();
                            request.hostelApplyExchangeId = mUserApply.applyExchangeVo.hostelApplyExchangeId;
                            // The string round trip yields the same int as the WAITFIX index.
                            request.hostelApplyExchangeStatus = Integer.parseInt(DormitoryApplyStatusEnum.WAITFIX.getIndex() + "");
                            // The exchange request carries the parent application id as a string.
                            request.hostelApplyId = mUserApply.hostelApplyId + "";
                            operationExecutionUseCase.applyExchangeOperationExecution(request);
                        }
                    });
                });
            }
        } else {
            // Plain-application branch: same layout rules as above, read from the top-level
            // fields, with the plain workflow list.
            rentalForm.setText(HostelInfoModeEnum.getName(mUserApply.hostelApplyInfoMode));
            if (mUserApply.hostelApplyOtherLive) {
                rentalPersonnel.setText("带家属");
                ll_dormitory_apply_detail_family.setVisibility(View.VISIBLE);
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < mUserApply.datumImgUrl.split(",").length; i++) {
                    strings.add(AppContext.directory + mUserApply.datumImgUrl.split(",")[i]);
                }
                imgAdapter.setList(strings);
            } else {
                rentalPersonnel.setText("本人");
                ll_dormitory_apply_detail_family.setVisibility(View.GONE);
            }
            List<String> regions = new ArrayList<>();
            if (!TextUtils.isEmpty(mUserApply.provinceName)) {
                regions.add(mUserApply.provinceName);
            }
            if (!TextUtils.isEmpty(mUserApply.cityName)) {
                regions.add(mUserApply.cityName);
            }
            if (!TextUtils.isEmpty(mUserApply.districtName)) {
                regions.add(mUserApply.districtName);
            }
            String regionstr = "";
            for (int i = 0; i < regions.size(); i++) {
                regionstr += regions.get(i) + (i == regions.size() - 1 ? "" : "-");
            }
            region.setText(CommonUtil.formatEmptyString(regionstr));
            dormitoryArea.setText(CommonUtil.formatEmptyString(mUserApply.hostelAreaName));
            checkinDate.setText(TimeUtil.stampToDateStr(mUserApply.hostelApplyEnableTime));
            if ("1".equals(mUserApply.hostelApplyDuration)) {
                duration.setText("长期");
                checkoutDate.setText("--");
                tuisu_line.setVisibility(View.GONE);
                tuisu_container.setVisibility(View.GONE);
            } else {
                duration.setText("短期");
                checkoutDate.setText(TimeUtil.stampToDateStr(mUserApply.hostelApplyDepartureTime));
                tuisu_line.setVisibility(View.VISIBLE);
                tuisu_container.setVisibility(View.VISIBLE);
            }
            remark.setText(mUserApply.hostelApplyRemark);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            workflowRecycler.setLayoutManager(linearLayoutManager);
            workflowRecycler.setHasFixedSize(true);
            workflowAdapter = new ApplyDetailWorkflowAdapter(new ArrayList<>());
            workflowRecycler.setAdapter(workflowAdapter);
            workflowAdapter.setList(mUserApply.flowVoList);
            // Only a PENDING application gets a cancel button here; its label comes from the
            // layout, since no text is set.
            if (mUserApply.hostelApplyStatus == DormitoryApplyStatusEnum.PENDING.getIndex()) {
                cancelApply.setVisibility(View.VISIBLE);
                cancelApply.setOnClickListener(view -> {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定取消申请吗？"), (result, piece) -> {
                        if (result == Result.OK) {
                            OperationExecutionRequest request = new OperationExecutionRequest();
                            request.hostelApplyId = mUserApply.hostelApplyId;
                            request.hostelApplyStatus = Integer.parseInt(DormitoryApplyStatusEnum.WAITFIX.getIndex() + "");
                            // On success the shared callback closes this piece with OK; on failure
                            // it stays open.
                            operationExecutionUseCase.applyOperationExecution(request);
                        }
                    });
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes any dialog still in the box so it does not outlive this piece when a request is
        // still running.
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        super.onDestroy();
    }

    @Override
    public int layout() {
        return R.layout.piece_dormitory_apply_detail;
    }

    @Override
    public boolean back() {
        return true;
    }
}
