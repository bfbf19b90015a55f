/*
 * Shows one dormitory's details from a DormitoryMaintainDto and offers the actions that fit the
 * user's application state in a UserApply. onCreateView finds the views, fills them and binds the
 * listeners, in that order. Each action either opens another piece in box 0 and closes this one
 * with Result.OK when that piece returns OK, or asks for confirmation and sends a status change
 * through one shared OperationExecutionUseCase. That use case's output port shows and hides a
 * loading dialog and closes this piece with Result.OK once the server call succeeds.
 */
package com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.entity.PickerEntity;
import com.belvovio.smart_logistics.dormitory_user.apply.CheckInConventionPiece;
import com.belvovio.smart_logistics.dormitory_user.apply.DormitoryApplyPiece;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.DormitoryApplyDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.dormitory_user.entity.HostelInfoCycleEnum;
import com.belvovio.smart_logistics.dormitory_user.entity.HostelInfoDirectionEnum;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.gateway.HttpOperationExecutionGateway;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionExchangeRequest;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionOutputPort;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionRequest;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a single hostel room. The header's "更多" button opens HosteDetailMorePiece, and
 * one action panel at the bottom is made visible according to the application status.
 */
public class HostelDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_textbtn;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private BannerView banner_hostel_detail_imgs;

    //宿舍信息
    private TextView tv_hostel_detail_housetype, tv_hostel_detail_direction, tv_hostel_detail_floor,
            tv_hostel_detail_rent, tv_hostel_detail_deposit, tv_hostel_detail_checkindate,tv_hostel_detail_addr;
    //按钮
    private LinearLayout ll_hostel_detail_norent,ll_hostel_detail_withrent;
    private TextView tv_hostel_detail_tuihuan,tv_hostel_detail_checkin,tv_hostel_detail_tuihuan_rent,tv_hostel_detail_checkin_rent;//按钮

    //办理退宿
    private LinearLayout ll_hostel_detail_checkout;
    private TextView tv_hostel_detail_checkout;

    //宿舍使用中
    private LinearLayout ll_hostel_detail_checkined;
    private TextView tv_hostel_detail_tuisu,tv_hostel_detail_diaohuan;

    //退宿中or调换中
    private LinearLayout ll_hostel_detail_exchangeing;
    private TextView tv_hostel_detail_exchange;

    //退宿or调换入住(免费）
    private LinearLayout ll_hostel_detail_exchange_checkin;
    private TextView tv_hostel_detail_exchange_quxiao;
    private TextView tv_hostel_detail_exchange_checkin;

    //退宿or调换入住(付费）
    private LinearLayout ll_hostel_detail_exchange_checkin_withrent;
    private TextView tv_hostel_detail_exchange_quxiao_withrent;
    private TextView tv_hostel_detail_exchange_checkin_withrent;


    /**
     * Decides, for the NOTFINISHED status only, whether the exchange check-in panels may be shown
     * or only the "in progress" panel.
     */
    private boolean canCheckIn = false;
    /**
     * Room data shown on screen. It is also passed on to the more-info piece and the apply-detail
     * piece.
     */
    private DormitoryMaintainDto mDormitoryMaintainDto;
    /**
     * Current application. Its hostelApplyId is sent with every request, and applyExchangeVo is
     * read for exchange status and id, so the exchange paths need it to be present.
     */
    private UserApply mUserApply;
    /**
     * Created in initData before any listener exists, so every button press that reaches the
     * server uses this instance and its output port.
     */
    private OperationExecutionUseCase operationExecutionUseCase;
    /**
     * Holds only the dialog from the latest startRequesting, so the succeed and failed callbacks
     * remove the dialog of the most recent request.
     */
    private LoadingDialog loadingDialog;


    /**
     * Choices for chooseType. The list is built once and reused, so the picker's indices always
     * map to the same two labels.
     */
    private List<PickerEntity> options1Items;
    private OptionsPickerView optionsPicker;

    /**
     * Stores the arguments only. The views do not exist yet, so nothing is shown until
     * onCreateView runs.
     */
    public HostelDetailPiece(DormitoryMaintainDto dormitoryMaintainDto, UserApply userApply, boolean canCheckIn){
        this.mDormitoryMaintainDto = dormitoryMaintainDto;
        this.mUserApply = userApply;
        this.canCheckIn = canCheckIn;
    }

    @Override
    public int layout() {
        return R.layout.piece_hostel_detail;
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

    private void initView(){
        // Sets the top spacer to the status-bar height so the header is drawn below the system
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Back closes this piece with no result, so callers waiting for Result.OK do not react.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        // The listener is set, but the next line hides the home button, so it cannot be tapped
        // unless it is made visible again.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        layout_header_home.setVisibility(View.GONE);
        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("更多");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        //image
        banner_hostel_detail_imgs = findViewById(R.id.banner_hostel_detail_imgs);
        // The factory must be set before initHostelInfo passes the banner items in.
        banner_hostel_detail_imgs.setViewFactory(new BannerViewFactory());
        tv_hostel_detail_housetype = findViewById(R.id.tv_hostel_detail_housetype);
        tv_hostel_detail_direction = findViewById(R.id.tv_hostel_detail_direction);
        tv_hostel_detail_floor = findViewById(R.id.tv_hostel_detail_floor);
        tv_hostel_detail_rent = findViewById(R.id.tv_hostel_detail_rent);
        tv_hostel_detail_deposit = findViewById(R.id.tv_hostel_detail_deposit);
        tv_hostel_detail_checkindate = findViewById(R.id.tv_hostel_detail_checkindate);
        tv_hostel_detail_addr = findViewById(R.id.tv_hostel_detail_addr);

        ll_hostel_detail_norent = findViewById(R.id.ll_hostel_detail_norent);
        tv_hostel_detail_tuihuan = findViewById(R.id.tv_hostel_detail_tuihuan);
        tv_hostel_detail_checkin = findViewById(R.id.tv_hostel_detail_checkin);

        ll_hostel_detail_withrent = findViewById(R.id.ll_hostel_detail_withrent);
        tv_hostel_detail_tuihuan_rent = findViewById(R.id.tv_hostel_detail_tuihuan_rent);
        tv_hostel_detail_checkin_rent = findViewById(R.id.tv_hostel_detail_checkin_rent);


        ll_hostel_detail_checkout = findViewById(R.id.ll_hostel_detail_checkout);
        tv_hostel_detail_checkout = findViewById(R.id.tv_hostel_detail_checkout);

        ll_hostel_detail_checkined = findViewById(R.id.ll_hostel_detail_checkined);
        tv_hostel_detail_tuisu = findViewById(R.id.tv_hostel_detail_tuisu);
        tv_hostel_detail_diaohuan = findViewById(R.id.tv_hostel_detail_diaohuan);

        ll_hostel_detail_exchangeing = findViewById(R.id.ll_hostel_detail_exchangeing);
        tv_hostel_detail_exchange = findViewById(R.id.tv_hostel_detail_exchange);

        ll_hostel_detail_exchange_checkin = findViewById(R.id.ll_hostel_detail_exchange_checkin);
        ll_hostel_detail_exchange_checkin_withrent = findViewById(R.id.ll_hostel_detail_exchange_checkin_withrent);
        tv_hostel_detail_exchange_quxiao = findViewById(R.id.tv_hostel_detail_exchange_quxiao);
        tv_hostel_detail_exchange_quxiao_withrent = findViewById(R.id.tv_hostel_detail_exchange_quxiao_withrent);
        tv_hostel_detail_exchange_checkin = findViewById(R.id.tv_hostel_detail_exchange_checkin);
        tv_hostel_detail_exchange_checkin_withrent = findViewById(R.id.tv_hostel_detail_exchange_checkin_withrent);
    }

    private void initData(){
        // Network work runs on the network executor and the port callbacks are handed to the UI
        // executor, so the callbacks can touch views and show toasts directly.
        operationExecutionUseCase = new OperationExecutionUseCase(new HttpOperationExecutionGateway(),
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new OperationExecutionOutputPort() {
                    @Override
                    public void startRequesting() {
                        // A new dialog is made for each request and added to box 0 on top of this
                        // piece.
                        loadingDialog = new LoadingDialog("正在提交数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(int status) {
                        // The null check covers a callback that arrives without a prior
                        // startRequesting.
                        if (loadingDialog!=null)loadingDialog.remove();
                        // The toast depends on the status this piece asked for. WAITORDER comes
                        // from check-in, WAITFIX from cancel, and NOTPASS from a change request
                        // gets no toast.
                        if (status == DormitoryApplyStatusEnum.WAITORDER.getIndex()){
                            ToastUtil.showNormalToast(getContext(),"入住成功");
                        }else
                        if (status == DormitoryApplyStatusEnum.WAITFIX.getIndex()){
                            ToastUtil.showNormalToast(getContext(),"取消申请成功");
                        }
                        // Closes with Result.OK whatever the status, so the opener learns that the
                        // application changed.
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String message) {
                        // On failure the piece stays open, so the user can try again from the same
                        // buttons.
                        if (loadingDialog!=null)loadingDialog.remove();
                        ToastUtil.showNormalToast(getContext(),"提交入住失败，"+message);
                        Logs.get().e("提交入住失败，"+message);
                    }
                });
        // Fills the screen from the constructor data. No request is made to load it.
        initHostelInfo();
    }

    private void initHostelInfo(){
        //image
        List<BannerItem> bannerItemList = new ArrayList<>();
        for (int i = 0; i < mDormitoryMaintainDto.imgInfoVoList.size(); i++) {
            BannerItem bannerItem = new BannerItem();
            DormitoryMaintainDto.HqHostelImgInfoVo imgInfo = mDormitoryMaintainDto.imgInfoVoList.get(i);
            bannerItem.image = imgInfo.directory+imgInfo.imgInfoUrl;
            bannerItem.title = "";
            bannerItemList.add(bannerItem);
        }
        banner_hostel_detail_imgs.setDataList(bannerItemList);
        banner_hostel_detail_imgs.start();
        //info
        tv_hostel_detail_housetype.setText(mDormitoryMaintainDto.hostelInfoShi+" 室 "
                +mDormitoryMaintainDto.hostelInfoTing+" 厅 "
                +mDormitoryMaintainDto.hostelInfoWei+" 卫 ");//"3室2厅2卫"
        // The numeric direction code is turned into display text by HostelInfoDirectionEnum.
        tv_hostel_detail_direction.setText(
                HostelInfoDirectionEnum.getName(mDormitoryMaintainDto.hostelInfoDirection)
        );
        // Elevator flag, then this room's floor over the building's total floors. For example,
        // true, 5 and 18 give "有电梯5/18".
        tv_hostel_detail_floor.setText(
                (mDormitoryMaintainDto.hostelInfoElevator?"有电梯":"无电梯")
                +mDormitoryMaintainDto.hostelInfoPlaceTotal+"/"
                +mDormitoryMaintainDto.hostelInfoStoreyTotal
        );
        // Rent amount, then the billing cycle name from HostelInfoCycleEnum, after a slash.
        tv_hostel_detail_rent.setText("￥ "+CommonUtil.moneyFormat(mDormitoryMaintainDto.hostelInfoRent)
                +"/"+HostelInfoCycleEnum.getName(mDormitoryMaintainDto.hostelInfoCycle));
        tv_hostel_detail_deposit.setText("￥ "+CommonUtil.moneyFormat(mDormitoryMaintainDto.hostelInfoDeposit));//租住信息，入住时间
        // A zero or negative timestamp means no enable time, so "--" is shown instead of a date.
        if (mDormitoryMaintainDto.hostelInfoEnableTime>0L) {
            tv_hostel_detail_checkindate.setText(TimeUtil.stampToDateStr(mDormitoryMaintainDto.hostelInfoEnableTime));
        }else{
            tv_hostel_detail_checkindate.setText("--");
        }

        // Province, city and district are joined with no separator. Area, house, unit and room
        // then follow with dashes, and "单元" and "室" are added after the unit and room numbers.
        tv_hostel_detail_addr.setText(
                mDormitoryMaintainDto.provinceName+
                        mDormitoryMaintainDto.cityName+
                        mDormitoryMaintainDto.districtName+"-"+
                        mDormitoryMaintainDto.hostelAreaName+"-"+
                        mDormitoryMaintainDto.hostelHouseName+"-"+
                        mDormitoryMaintainDto.hostelInfoUnitNo+"单元-"+
                        mDormitoryMaintainDto.hostelInfoRoomNo+"室"
        );

        //button
        if (mUserApply.hostelApplyStatus== DormitoryApplyStatusEnum.DISTRIBUTE.getIndex()){
            // A zero deposit picks the free panel and any other amount picks the paid one. Both
            // panels wire to the same two actions.
            if (mDormitoryMaintainDto.hostelInfoDeposit==0){
                ll_hostel_detail_norent.setVisibility(View.VISIBLE);
            }else{
                ll_hostel_detail_withrent.setVisibility(View.VISIBLE);
            }
        }else if(mUserApply.hostelApplyStatus==DormitoryApplyStatusEnum.WAITORDER.getIndex()){
            // Room in use: offers check-out and room change.
            ll_hostel_detail_checkined.setVisibility(View.VISIBLE);
        }else if(mUserApply.hostelApplyStatus==DormitoryApplyStatusEnum.DONEREPAIR.getIndex()){
            // Offers only the button that opens the check-out detail piece.
            ll_hostel_detail_checkout.setVisibility(View.VISIBLE);
        }else if(mUserApply.hostelApplyStatus==DormitoryApplyStatusEnum.NOTFINISHED.getIndex()){
            // Only this branch reads applyExchangeVo. Other statuses, and a NOTFINISHED exchange
            // that is not in DISTRIBUTE, show no action panel at all.
            if (canCheckIn){
                // Exchange check-in panels appear only when canCheckIn is true and the exchange
                // itself is in the DISTRIBUTE state.
                if (mUserApply.applyExchangeVo.hostelApplyExchangeStatus== DormitoryApplyStatusEnum.DISTRIBUTE.getIndex()){
                    //退宿or调换入住(付费）,退宿or调换入住(免费）
                    if (mDormitoryMaintainDto.hostelInfoDeposit==0){
                        ll_hostel_detail_exchange_checkin.setVisibility(View.VISIBLE);
                    }else{
                        ll_hostel_detail_exchange_checkin_withrent.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                // Without canCheckIn the user can only view the pending exchange or check-out
                // request.
                ll_hostel_detail_exchangeing.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initAction() {
        // The more-info piece gets the same room data. Its result is not observed.
        layout_header_textbtn.setOnClickListener(v ->
                Boxes.getInstance().getBox(0).add(new HosteDetailMorePiece(mDormitoryMaintainDto))
        );
        // The free and paid panels share handlers, so both check-in buttons send the same request
        // and the deposit makes no difference to it.
        tv_hostel_detail_checkin.setOnClickListener(v -> checkIn());
        tv_hostel_detail_tuihuan.setOnClickListener(v -> exchangeApply2());
        tv_hostel_detail_checkin_rent.setOnClickListener(v -> checkIn());
        tv_hostel_detail_tuihuan_rent.setOnClickListener(v -> exchangeApply2());
        //退宿
        tv_hostel_detail_checkout.setOnClickListener(v ->
                Boxes.getInstance().getBox(0).add(new CheckOutApplyDetailPiece(mUserApply))
        );
        //退宿
        tv_hostel_detail_tuisu.setOnClickListener(v ->
                Boxes.getInstance().getBox(0).add(
                        new CheckInConventionPiece(2), (result, piece) -> {
                            if (result == Result.OK){
                                Boxes.getInstance().getBox(0).add(
                                        new CheckOutApplyPiece(mUserApply.hostelApplyId),
                                        (result1, piece1) -> {
                                            if (result1 == Result.OK){
                                                remove(Result.OK);
                                            }
                                        }
                                );
                            }
                        }
                )
        );
        //调换
        tv_hostel_detail_diaohuan.setOnClickListener(v -> exchangeApply());
        //退宿or调换中
        tv_hostel_detail_exchange.setOnClickListener(v ->
                Boxes.getInstance().getBox(0).add(
                        new DormitoryApplyDetailPiece(mUserApply,mDormitoryMaintainDto),
                        (result, piece) -> {
                            if (result == Result.OK) {
                                remove(Result.OK);
                            }
                        })
        );
        //退宿or调换入住
        tv_hostel_detail_exchange_quxiao.setOnClickListener(v -> exchangeCancelApply());
        tv_hostel_detail_exchange_quxiao_withrent.setOnClickListener(v -> exchangeCancelApply());
        tv_hostel_detail_exchange_checkin.setOnClickListener(v -> exchangeCheckIn());
        tv_hostel_detail_exchange_checkin_withrent.setOnClickListener(v -> exchangeCheckIn());
    }

    /**
     * Asks for confirmation first. Only an OK result sends the request, so dismissing the dialog
     * changes nothing.
     */
    private void checkIn(){
        Boxes.getInstance().getBox(0).add(
                new ConfirmPiece("确定入住该宿舍吗？",2), (result, piece) -> {
                    if (result==Result.OK){
                        OperationExecutionRequest order = new OperationExecutionRequest();
                        order.hostelApplyId = mUserApply.hostelApplyId;
                        // The string round-trip gives back the same integer as getIndex(). For
                        // WAITORDER, succeed then shows "入住成功".
                        order.hostelApplyStatus = Integer.parseInt(""+ DormitoryApplyStatusEnum.WAITORDER.getIndex());
                        operationExecutionUseCase.applyOperationExecution(order);
                    }
                }
        );
    }

    /**
     * Same confirmation as checkIn, but it moves the exchange record rather than the main
     * application.
     */
    private void exchangeCheckIn(){
        Boxes.getInstance().getBox(0).add(
                new ConfirmPiece("确定入住该宿舍吗？",2), (result, piece) -> {
                    if (result==Result.OK){
                        OperationExecutionExchangeRequest order = new OperationExecutionExchangeRequest();
                        // Identifies the exchange by its own id. The main application id is sent
                        // as well, as a string, to link the two.
                        order.hostelApplyExchangeId = mUserApply.applyExchangeVo.hostelApplyExchangeId;
                        order.hostelApplyExchangeStatus = Integer.parseInt(""+ DormitoryApplyStatusEnum.WAITORDER.getIndex());
                        order.hostelApplyId = mUserApply.hostelApplyId+"";
                        operationExecutionUseCase.applyExchangeOperationExecution(order);
                    }
                }
        );
    }

    /**
     * Reached only from the picker in chooseType. It uses the one-argument ConfirmPiece, unlike
     * the check-in dialogs.
     */
    private void cancelApply(){
        Boxes.getInstance().getBox(0).add(
                new ConfirmPiece("确定取消申请吗？"), (result, piece) -> {
                    if (result==Result.OK){
                        OperationExecutionRequest order = new OperationExecutionRequest();
                        order.hostelApplyId = mUserApply.hostelApplyId;
                        // Asks for WAITFIX, which makes succeed show "取消申请成功" and close the
                        // screen.
                        order.hostelApplyStatus = Integer.parseInt(""+ DormitoryApplyStatusEnum.WAITFIX.getIndex());
                        operationExecutionUseCase.applyOperationExecution(order);
                    }
                }
        );
    }

    /**
     * Cancels the exchange record rather than the main application. The status requested is the
     * same WAITFIX, so the success toast is the same.
     */
    private void exchangeCancelApply(){
        Boxes.getInstance().getBox(0).add(
                new ConfirmPiece("确定取消申请吗？"), (result, piece) -> {
                    if (result==Result.OK){
                        OperationExecutionExchangeRequest order = new OperationExecutionExchangeRequest();
                        order.hostelApplyExchangeId = mUserApply.applyExchangeVo.hostelApplyExchangeId;
                        order.hostelApplyExchangeStatus = Integer.parseInt(""+DormitoryApplyStatusEnum.WAITFIX.getIndex());
                        order.hostelApplyId = mUserApply.hostelApplyId+"";
                        operationExecutionUseCase.applyExchangeOperationExecution(order);
                    }
                }
        );
    }

    /**
     * Offers "申请调换" or "取消申请" in a bottom picker. A new picker is built on each call, but the
     * option list is kept from the first call.
     */
    public void chooseType(){
        if(options1Items==null) {
            options1Items = new ArrayList<>();
            options1Items.add(new PickerEntity("申请调换"));
            options1Items.add(new PickerEntity("取消申请"));
        }

        optionsPicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Works on the label, not the index. Any label other than "取消申请" falls through to
                // the change-reason form.
                String text = options1Items.get(options1).getPickerViewText();
                if ("取消申请".equals(text)){
                    cancelApply();
                }else{
                    exchangeApply2();
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The view bound to tvSubmit closes the picker with no selection, despite its
                // variable name.
                ImageView tvSubmit = v.findViewById(R.id.close);
                TextView tv_title = v.findViewById(R.id.title);
                tv_title.setText("选择操作类型");
                // Despite its variable name, this view confirms. returnData hands the current
                // selection to the select listener before the picker is dismissed.
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });
            }
        }).isDialog(false)
                .setOutSideCancelable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // The picker must get its items before show, or it has nothing to list.
        optionsPicker.setPicker(options1Items);
        optionsPicker.show();
    }

    /**
     * Collects a reason in a bottom input piece, then sends NOTPASS with the reason as
     * hostelApplyReturnedReason.
     */
    private void exchangeApply2(){
        Boxes.getInstance().getBox(0).add(
                new InputTextBottomPiece("调换原因","请填写调换原因","请填写调换原因"),
                new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        OperationExecutionRequest order = new OperationExecutionRequest();
                        order.hostelApplyId = mUserApply.hostelApplyId;
                        // NOTPASS matches neither toast branch in succeed, so success closes the
                        // screen without a message.
                        order.hostelApplyStatus = Integer.parseInt(""+ DormitoryApplyStatusEnum.NOTPASS.getIndex());
                        order.hostelApplyReturnedReason = data;
                        operationExecutionUseCase.applyOperationExecution(order);
                    }

                    @Override
                    public void onFailed(Object error) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(String data) {

                    }
                }
        );
    }

    /**
     * Unlike exchangeApply2, this path opens the full application piece, and that piece does the
     * submitting itself.
     */
    private void exchangeApply(){
        Boxes.getInstance().getBox(0).add(new DormitoryApplyPiece(mUserApply),
                (result, piece) -> {
                    // Any result other than OK leaves this screen open and unchanged.
                    if (result == Result.OK) {
                        remove(Result.OK);
                    }
                });
    }

}
