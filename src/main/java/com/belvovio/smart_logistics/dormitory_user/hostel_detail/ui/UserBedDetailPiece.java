/*
 * Shows one bed that belongs to the current user's dormitory application and offers the actions
 * its application status allows. Creation runs in a fixed order. First the views are looked up.
 * Next the shared operation use case and the bed text are set up, then click handlers are
 * attached. Last, a background request toggles the check-in buttons inside the deposit rows. Each
 * status-changing action asks for confirmation or a reason and sends the new status through the
 * shared OperationExecutionUseCase. Its output port shows a loading dialog, reports the outcome
 * and closes this piece with Result.OK on success. Other actions open a follow-up piece and close
 * this one when that piece returns OK.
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
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.PartDormitoryDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.entity.PickerEntity;
import com.belvovio.smart_logistics.dormitory_user.apply.CheckInConventionPiece;
import com.belvovio.smart_logistics.dormitory_user.apply.DormitoryApplyPiece;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.DormitoryApplyDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.mode.GetHostelInfoModeResponse;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.mode.HttpGetHostelInfoModeGateway;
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
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

public class UserBedDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView layout_header_textbtn;
    private BannerView banner_hostel_detail_imgs;
    private TextView tv_hostel_detail_direction;
    private TextView tv_hostel_detail_rent;
    private TextView tv_hostel_detail_deposit;
    private TextView tv_hostel_detail_checkindate;
    private TextView tv_hostel_detail_addr;

    /**
     * Action row for a newly distributed bed with no deposit. Each branch of initHostelInfo makes
     * at most one action row visible.
     */
    private LinearLayout ll_hostel_detail_norent;
    private TextView tv_hostel_detail_tuihuan;
    private TextView tv_hostel_detail_checkin;

    /**
     * Deposit variant of the distributed-bed row. Its check-in button is also shown or hidden
     * later by getHostelInfoMode.
     */
    private LinearLayout ll_hostel_detail_withrent;
    private TextView tv_hostel_detail_tuihuan_rent;
    private TextView tv_hostel_detail_checkin_rent;

    /**
     * Shown only when the application status is DONEREPAIR; its single button opens the check-out
     * detail piece.
     */
    private LinearLayout ll_hostel_detail_checkout;
    private TextView tv_hostel_detail_checkout;
    /**
     * Shown when the status is WAITORDER. It carries the check-out flow and the exchange flow.
     */
    private LinearLayout ll_hostel_detail_checkined;
    private TextView tv_hostel_detail_tuisu;
    private TextView tv_hostel_detail_diaohuan;
    /**
     * Shown for a pending exchange when canCheckIn is false; its button opens the application
     * detail piece.
     */
    private LinearLayout ll_hostel_detail_exchangeing;
    /**
     * Exchange rows that confirm or cancel a distributed exchange. They are used only when
     * canCheckIn is true, and the deposit amount picks between the plain row and the deposit row.
     */
    private LinearLayout ll_hostel_detail_exchange_checkin;
    private TextView tv_hostel_detail_exchange_quxiao;
    private TextView tv_hostel_detail_exchange_checkin;
    private TextView tv_hostel_detail_exchange;

    private LinearLayout ll_hostel_detail_exchange_checkin_withrent;
    private TextView tv_hostel_detail_exchange_quxiao_withrent;
    private TextView tv_hostel_detail_exchange_checkin_withrent;

    /**
     * Replaced by every startRequesting call and removed again in both succeed and failed, so only
     * the dialog of the latest request is tracked.
     */
    private LoadingDialog loadingDialog;
    private OperationExecutionUseCase operationExecutionUseCase;
    private OptionsPickerView optionsPicker;
    /**
     * Built on the first chooseType call and reused afterwards. The selection handler reads the
     * picked label back from this list.
     */
    private List<PickerEntity> options1Items;

    private DormitoryMaintainDto mDormitoryMaintainDto;
    /**
     * Read without a null check in initHostelInfo and in every action, so it must be non-null. In
     * the NOTFINISHED status its applyExchangeVo must be set as well.
     */
    private UserApply mUserApply;
    /**
     * May be null. Each read checks it and falls back to a default picture, placeholder text, or
     * the no-deposit rows.
     */
    private BedDto bedDto;
    /**
     * Consulted only when the application status is NOTFINISHED. There it chooses between the
     * exchange check-in rows and the pending-exchange row.
     */
    private boolean canCheckIn = false;

    public UserBedDetailPiece(DormitoryMaintainDto dormitoryMaintainDto, UserApply userApply, BedDto bedDto, boolean canCheckIn){
        mDormitoryMaintainDto = dormitoryMaintainDto;
        mUserApply = userApply;
        this.canCheckIn = canCheckIn;
        this.bedDto = bedDto;
    }

    @Override
    public int layout() {
        return R.layout.piece_user_bed_detail;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first because the three later steps use the view fields it assigns.
        // getHostelInfoMode runs last, so its asynchronous visibility change applies on top of the
        // rows chosen in initData.
        initView();
        initData();
        initAction();
        getHostelInfoMode();
    }

    /**
     * Fetches the hostel mode on the network executor, then switches to the UI executor before
     * touching views, because views may only be changed on the UI thread.
     */
    private void getHostelInfoMode(){
        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                final GetHostelInfoModeResponse response = new HttpGetHostelInfoModeGateway().getHostelInfoMode();
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        // Both check-in buttons inside the deposit rows stay visible only when the
                        // call succeeds and the server asks for the confirm state. A failed call
                        // hides them, which leaves only the exchange or cancel buttons in those
                        // rows.
                        if(response.success && response.needConfirmState){
                            tv_hostel_detail_checkin_rent.setVisibility(View.VISIBLE);
                            tv_hostel_detail_exchange_checkin_withrent.setVisibility(View.VISIBLE);
                        }else{
                            tv_hostel_detail_checkin_rent.setVisibility(View.GONE);
                            tv_hostel_detail_exchange_checkin_withrent.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    private void initView(){
        // Sizes the top spacer to the status bar height so the header starts below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams param = view_main_top.getLayoutParams();
        param.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(param);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("床位详情");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // The home listener is attached, but the button is hidden right after, so it cannot be
        // reached from this screen.
        layout_header_home.setOnClickListener(view -> AppContext.userTokenInvalidInputPort.goHome());
        layout_header_home.setVisibility(View.GONE);

        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("宿舍信息");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        banner_hostel_detail_imgs = (BannerView) findViewById(R.id.banner_hostel_detail_imgs);
        banner_hostel_detail_imgs.setViewFactory(new BannerViewFactory());

        tv_hostel_detail_direction = (TextView) findViewById(R.id.tv_hostel_detail_direction);
        tv_hostel_detail_rent = (TextView) findViewById(R.id.tv_hostel_detail_rent);
        tv_hostel_detail_deposit = (TextView) findViewById(R.id.tv_hostel_detail_deposit);
        tv_hostel_detail_checkindate = (TextView) findViewById(R.id.tv_hostel_detail_checkindate);
        tv_hostel_detail_addr = (TextView) findViewById(R.id.tv_hostel_detail_addr);

        ll_hostel_detail_norent = (LinearLayout) findViewById(R.id.ll_hostel_detail_norent);
        tv_hostel_detail_tuihuan = (TextView) findViewById(R.id.tv_hostel_detail_tuihuan);
        tv_hostel_detail_checkin = (TextView) findViewById(R.id.tv_hostel_detail_checkin);

        ll_hostel_detail_withrent = (LinearLayout) findViewById(R.id.ll_hostel_detail_withrent);
        tv_hostel_detail_tuihuan_rent = (TextView) findViewById(R.id.tv_hostel_detail_tuihuan_rent);
        tv_hostel_detail_checkin_rent = (TextView) findViewById(R.id.tv_hostel_detail_checkin_rent);

        ll_hostel_detail_checkout = (LinearLayout) findViewById(R.id.ll_hostel_detail_checkout);
        tv_hostel_detail_checkout = (TextView) findViewById(R.id.tv_hostel_detail_checkout);

        ll_hostel_detail_checkined = (LinearLayout) findViewById(R.id.ll_hostel_detail_checkined);
        tv_hostel_detail_tuisu = (TextView) findViewById(R.id.tv_hostel_detail_tuisu);
        tv_hostel_detail_diaohuan = (TextView) findViewById(R.id.tv_hostel_detail_diaohuan);

        ll_hostel_detail_exchangeing = (LinearLayout) findViewById(R.id.ll_hostel_detail_exchangeing);
        tv_hostel_detail_exchange = (TextView) findViewById(R.id.tv_hostel_detail_exchange);

        ll_hostel_detail_exchange_checkin = (LinearLayout) findViewById(R.id.ll_hostel_detail_exchange_checkin);
        ll_hostel_detail_exchange_checkin_withrent = (LinearLayout) findViewById(R.id.ll_hostel_detail_exchange_checkin_withrent);
        tv_hostel_detail_exchange_quxiao = (TextView) findViewById(R.id.tv_hostel_detail_exchange_quxiao);
        tv_hostel_detail_exchange_quxiao_withrent = (TextView) findViewById(R.id.tv_hostel_detail_exchange_quxiao_withrent);
        tv_hostel_detail_exchange_checkin = (TextView) findViewById(R.id.tv_hostel_detail_exchange_checkin);
        tv_hostel_detail_exchange_checkin_withrent = (TextView) findViewById(R.id.tv_hostel_detail_exchange_checkin_withrent);
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    private void initData(){

        // One use case instance serves all four request kinds. The network call runs on the
        // network executor, and the output port callbacks run on the UI executor.
        operationExecutionUseCase = new OperationExecutionUseCase(new HttpOperationExecutionGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new OperationExecutionOutputPort() {
            @Override
            public void startRequesting() {
                // Each request adds a new dialog to box 0 while the call is in flight.
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(int status) {
                // Only the WAITORDER and WAITFIX statuses get a toast. The NOTPASS status sent by
                // exchangeApply2 closes the piece silently, but every successful status still ends
                // in remove(Result.OK).
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                if(status == DormitoryApplyStatusEnum.WAITORDER.getIndex()){
                    ToastUtil.showNormalToast(getContext(), "入住成功");
                }else if(status == DormitoryApplyStatusEnum.WAITFIX.getIndex()){
                    ToastUtil.showNormalToast(getContext(), "取消申请成功");
                }
                remove(Result.OK);
            }

            @Override
            public void failed(String reason) {
                // On failure the piece stays open so the user can retry. Every request kind uses
                // the same toast and log prefix, whatever operation failed.
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交入住失败，" + reason);
                Logs.get().e("提交入住失败，" + reason);
            }
        });

        initHostelInfo();
    }

    private void initHostelInfo(){
        final List<BannerItem> bannerItems = new ArrayList<>();
        // With no bed or no images the banner still gets one item, the default picture, so it
        // never runs with an empty list.
        if(bedDto == null || bedDto.getImgInfoVoList() == null || bedDto.getImgInfoVoList().size() == 0){
            BannerItem item = new BannerItem();
            item.imageResouce = R.mipmap.default_pic;
            item.title = "";
            bannerItems.add(item);
        }else{
            for(int i=0;i<bedDto.getImgInfoVoList().size();i++){
                BannerItem item = new BannerItem();
                DormitoryMaintainDto.HqHostelImgInfoVo imgInfoVo = bedDto.getImgInfoVoList().get(i);
                // The image address is the directory and file name joined with nothing in between.
                // For example, directory "a/" and file "b.jpg" give "a/b.jpg", so the directory
                // must end in its own separator.
                item.image = imgInfoVo.directory + imgInfoVo.imgInfoUrl;
                item.title = "";
                bannerItems.add(item);
            }
        }
        banner_hostel_detail_imgs.setDataList(bannerItems);
        banner_hostel_detail_imgs.start();

        // Joins the location parts with "-". City and district are joined with no separator, and
        // the unit and room numbers get their suffixes appended.
        String addr = mDormitoryMaintainDto.provinceName + "-" + mDormitoryMaintainDto.cityName + mDormitoryMaintainDto.districtName
                + "-" + mDormitoryMaintainDto.hostelAreaName + "-"
                + mDormitoryMaintainDto.hostelHouseName + "-" + mDormitoryMaintainDto.hostelInfoUnitNo + "单元" + "-" + mDormitoryMaintainDto.hostelInfoRoomNo + "室";
        if(bedDto != null){
            tv_hostel_detail_direction.setText(CommonUtil.moneyFormat(bedDto.getBedInfoWide())+"m*"+CommonUtil.moneyFormat(bedDto.getBedInfoLong())+"m");
            tv_hostel_detail_rent.setText("￥ " + CommonUtil.moneyFormat(bedDto.getBedInfoRent()) + "/" + bedDto.getBedInfoCycleString());
            tv_hostel_detail_deposit.setText("￥ " + CommonUtil.moneyFormat(bedDto.getBedInfoDeposit()));
            // An enable time of 0 or less counts as unset and shows "--" instead of a formatted
            // date.
            if(bedDto.getBedInfoEnableTime() > 0){
                tv_hostel_detail_checkindate.setText(TimeUtil.stampToDateStr(bedDto.getBedInfoEnableTime()));
            }else{
                tv_hostel_detail_checkindate.setText("--");
            }
            // Room and bed names are appended only when a bed is present. The room name comes from
            // the application rather than the bed.
            addr = addr + "-房间:"+mUserApply.roomInfoName+"-床位:"+bedDto.getBedInfoName();
        }else{
            // Without a bed, size, prices and date show fixed placeholder text, and the address
            // keeps only the location parts.
            tv_hostel_detail_direction.setText("未知");
            tv_hostel_detail_rent.setText("￥0.00");
            tv_hostel_detail_deposit.setText("￥0.00");
            tv_hostel_detail_checkindate.setText("--");
        }
        tv_hostel_detail_addr.setText(addr);

        // Picks the action row from the apply status. A status outside the four handled here makes
        // no row visible. The deposit amount picks between the plain and the with-deposit variant,
        // and a missing bed or an exact 0 counts as no deposit.
        if(mUserApply.hostelApplyStatus == DormitoryApplyStatusEnum.DISTRIBUTE.getIndex()){
            // The deposit row's exchange button is hidden for this status. The no-deposit row's
            // exchange button keeps its layout visibility.
            tv_hostel_detail_tuihuan_rent.setVisibility(View.GONE);
            if(bedDto == null || bedDto.getBedInfoDeposit() == 0){
                ll_hostel_detail_norent.setVisibility(View.VISIBLE);
            }else{
                ll_hostel_detail_withrent.setVisibility(View.VISIBLE);
            }
        }else if(mUserApply.hostelApplyStatus == DormitoryApplyStatusEnum.WAITORDER.getIndex()){
            ll_hostel_detail_checkined.setVisibility(View.VISIBLE);
        }else if(mUserApply.hostelApplyStatus == DormitoryApplyStatusEnum.DONEREPAIR.getIndex()){
            ll_hostel_detail_checkout.setVisibility(View.VISIBLE);
        }else if(mUserApply.hostelApplyStatus == DormitoryApplyStatusEnum.NOTFINISHED.getIndex()){
            // A distributed exchange shows the exchange check-in rows only when canCheckIn is
            // true, and otherwise the pending row. Any other exchange status shows the pending row
            // when canCheckIn is false and no row when it is true.
            if(mUserApply.applyExchangeVo.hostelApplyExchangeStatus == DormitoryApplyStatusEnum.DISTRIBUTE.getIndex()){
                tv_hostel_detail_tuihuan_rent.setVisibility(View.GONE);
                if(canCheckIn){
                    if(bedDto == null || bedDto.getBedInfoDeposit() == 0){
                        ll_hostel_detail_exchange_checkin.setVisibility(View.VISIBLE);
                    }else{
                        ll_hostel_detail_exchange_checkin_withrent.setVisibility(View.VISIBLE);
                    }
                }else{
                    ll_hostel_detail_exchangeing.setVisibility(View.VISIBLE);
                }
            }else if(!canCheckIn){
                ll_hostel_detail_exchangeing.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initAction(){

        layout_header_textbtn.setOnClickListener(view -> {
            Boxes.getInstance().getBox(0).add(new PartDormitoryDetailPiece(mDormitoryMaintainDto, false));
        });

        // Both check-in buttons, the plain one and the deposit one, send the same WAITORDER
        // request through checkIn.
        tv_hostel_detail_checkin.setOnClickListener(view -> {
            checkIn();
        });

        // Both exchange buttons in the distributed rows ask for a reason and send a NOTPASS status
        // through exchangeApply2.
        tv_hostel_detail_tuihuan.setOnClickListener(view -> {
            exchangeApply2();
        });

        tv_hostel_detail_checkin_rent.setOnClickListener(view -> {
            checkIn();
        });

        tv_hostel_detail_tuihuan_rent.setOnClickListener(view -> {
            exchangeApply2();
        });

        tv_hostel_detail_checkout.setOnClickListener(view -> {
            Boxes.getInstance().getBox(0).add(new CheckOutApplyDetailPiece(mUserApply));
        });

        tv_hostel_detail_tuisu.setOnClickListener(view -> {
            // A two-step chain. The convention piece must return OK before the check-out piece
            // opens, and this piece closes only when check-out also returns OK. Cancelling either
            // step leaves this piece open.
            Boxes.getInstance().getBox(0).add(new CheckInConventionPiece(2), (result, piece) -> {
                if(result == Result.OK){
                    Boxes.getInstance().getBox(0).add(new CheckOutApplyPiece(mUserApply.hostelApplyId), (checkOutResult, checkOutPiece) -> {
                        if(checkOutResult == Result.OK){
                            remove(Result.OK);
                        }
                    });
                }
            });
        });

        tv_hostel_detail_diaohuan.setOnClickListener(view -> {
            exchangeApply();
        });

        tv_hostel_detail_exchange.setOnClickListener(view -> {
            // Closes this piece only when the detail piece reports OK.
            Boxes.getInstance().getBox(0).add(new DormitoryApplyDetailPiece(mUserApply, mDormitoryMaintainDto), (result, piece) -> {
                if(result == Result.OK){
                    remove(Result.OK);
                }
            });
        });

        tv_hostel_detail_exchange_quxiao.setOnClickListener(view -> {
            exchangeCancelApply();
        });

        tv_hostel_detail_exchange_quxiao_withrent.setOnClickListener(view -> {
            exchangeCancelApply();
        });

        tv_hostel_detail_exchange_checkin.setOnClickListener(view -> {
            exchangeCheckIn();
        });

        tv_hostel_detail_exchange_checkin_withrent.setOnClickListener(view -> {
            exchangeCheckIn();
        });
    }

    /**
     * Asks for confirmation, then sends the plain application request with status WAITORDER. The
     * success toast and closing happen in the output port.
     */
    private void checkIn(){
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定入住该宿舍吗？"), (result, piece) -> {
            if(result == Result.OK){
                OperationExecutionRequest request = new OperationExecutionRequest();
                request.hostelApplyId = mUserApply.hostelApplyId;
                // Turning the index into a string and parsing it back yields the same integer that
                // getIndex returns.
                request.hostelApplyStatus = Integer.parseInt(""+DormitoryApplyStatusEnum.WAITORDER.getIndex());
                operationExecutionUseCase.applyOperationExecution(request);
            }
        });
    }

    /**
     * Same flow as checkIn, but it sends an exchange request. That request carries both the
     * exchange id and the application id, with the application id as a string.
     */
    private void exchangeCheckIn(){
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定入住该宿舍吗？"), (result, piece) -> {
            if(result == Result.OK){
                OperationExecutionExchangeRequest request = new OperationExecutionExchangeRequest();
                request.hostelApplyExchangeId = mUserApply.applyExchangeVo.hostelApplyExchangeId;
                request.hostelApplyExchangeStatus = Integer.parseInt(""+DormitoryApplyStatusEnum.WAITORDER.getIndex());
                request.hostelApplyId = ""+mUserApply.hostelApplyId;
                operationExecutionUseCase.applyExchangeOperationExecution(request);
            }
        });
    }

    /**
     * Sends the plain application request with status WAITFIX. Among the shown paths, it is
     * reached only through the picker in chooseType.
     */
    private void cancelApply(){
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定取消申请吗？"), (result, piece) -> {
            if(result == Result.OK){
                OperationExecutionRequest request = new OperationExecutionRequest();
                request.hostelApplyId = mUserApply.hostelApplyId;
                request.hostelApplyStatus = Integer.parseInt(""+DormitoryApplyStatusEnum.WAITFIX.getIndex());
                operationExecutionUseCase.applyOperationExecution(request);
            }
        });
    }

    /**
     * Cancels a distributed exchange by sending status WAITFIX on the exchange request. Success
     * then shows the cancel toast and closes the piece.
     */
    private void exchangeCancelApply(){
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定取消申请吗？"), (result, piece) -> {
            if(result == Result.OK){
                OperationExecutionExchangeRequest request = new OperationExecutionExchangeRequest();
                request.hostelApplyExchangeId = mUserApply.applyExchangeVo.hostelApplyExchangeId;
                request.hostelApplyExchangeStatus = Integer.parseInt(""+DormitoryApplyStatusEnum.WAITFIX.getIndex());
                request.hostelApplyId = ""+mUserApply.hostelApplyId;
                operationExecutionUseCase.applyExchangeOperationExecution(request);
            }
        });
    }

    /**
     * Shows a bottom options picker with two actions and sends the chosen one to cancelApply or
     * exchangeApply2.
     */
    public void chooseType(){
        // The option list is created once, but a new picker is built on each call. Repeated calls
        // therefore share the list and replace the picker field.
        if(options1Items == null ){
            options1Items = new ArrayList<>();
            options1Items.add(new PickerEntity("申请调换"));
            options1Items.add(new PickerEntity("取消申请"));
        }

        optionsPicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Branches on the label text rather than the index. Any label other than the
                // cancel entry leads to exchangeApply2.
                String pickerText = options1Items.get(options1).getPickerViewText();
                if("取消申请".equals(pickerText)){
                    cancelApply();
                }else{
                    exchangeApply2();
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView tvTitle = (TextView) v.findViewById(R.id.title);
                tvTitle.setText("选择操作类型");
                final View ivCancel =   v.findViewById(R.id.cl_add_area_piece_scan);

                // The close icon only dismisses the picker, so no action is sent.
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        optionsPicker.dismiss();
                    }
                });

                // returnData makes the picker report the current selection to the select listener
                // before it is dismissed. That is how this view confirms the choice.
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });

            }
        }).isDialog(false).setOutSideCancelable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // The options go in only after build. Outside taps cannot cancel the picker, so the custom
        // close and confirm views are the only ways out.
        optionsPicker.setPicker(options1Items);
        optionsPicker.show();
    }

    /**
     * Collects a reason in an input piece. When input succeeds, it sends the plain application
     * request with status NOTPASS and the reason text.
     */
    private void exchangeApply2(){
        Boxes.getInstance().getBox(0).add(new InputTextBottomPiece("调换原因", "请填写调换原因", "请填写调换原因"), new ResultDataCallback<String>() {
            @Override
            public void onSucceed(String data) {
                OperationExecutionRequest request = new OperationExecutionRequest();
                request.hostelApplyId = mUserApply.hostelApplyId;
                request.hostelApplyStatus = Integer.parseInt(""+DormitoryApplyStatusEnum.NOTPASS.getIndex());
                // The text from the input piece is passed through as the returned reason exactly
                // as entered.
                request.hostelApplyReturnedReason = data;
                operationExecutionUseCase.applyOperationExecution(request);
            }

            @Override
            public void onFailed(Object failedData) {

            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onDeleted(String hint) {

            }
        });
    }

    /**
     * Opens the application piece for this application and closes this piece only when that piece
     * reports OK.
     */
    private void exchangeApply(){
        Boxes.getInstance().getBox(0).add(new DormitoryApplyPiece(mUserApply), (result, piece) -> {
            if(result == Result.OK){
                remove(Result.OK);
            }
        });
    }
}
