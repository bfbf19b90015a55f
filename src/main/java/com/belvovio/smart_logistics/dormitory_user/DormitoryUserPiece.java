/*
 * Shows a user's dormitory screen: whether they have applied, how far the application has got, and
 * the assigned dormitory and any exchange dormitory, with a photo banner and door-lock entries.
 * Data loads as a chain of calls. updateData clears the cached fields and asks GetUserApplyUseCase
 * for the application, and getApplySucceed either renders at once or asks GetHostelInfoUseCase for
 * one or two hostels. The hostel callback either renders or asks GetBedUseCase for bed details,
 * and the bed callback renders. showData builds the screen from the cached fields, and the click
 * handlers read the same fields to open further pieces in box 0.
 */
package com.belvovio.smart_logistics.dormitory_user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpGetBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.GetBedOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase.GetBedUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.lock.UserLockManagerPiece;
import com.belvovio.smart_logistics.dormitory_user.apply.CheckInConventionPiece;
import com.belvovio.smart_logistics.dormitory_user.apply.DormitoryApplyPiece;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.DormitoryApplyDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.gateway.HttpGetHostelInfoGateway;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor.GetHostelInfoOutputPort;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor.GetHostelInfoUseCase;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.HttpGetUserApplyGateway;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.interactor.GetUserApplyUseCase;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.ui.GetUserApplyPresenter;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.ui.GetUserApplyView;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.HostelDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.UserBedDetailPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GetUserApplyView so that GetUserApplyPresenter can pass the application result back
 * through getApplySucceed or getApplyFailed.
 */
public class DormitoryUserPiece extends GuiPiece implements GetUserApplyView {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    /**
     * Header title from the constructor, written into the header text view by initView.
     */
    private String titleStr;
    private ImageView abnormalImage;
    private TextView abnormalHint;
    private TextView apply;
    private TextView applyDetail;
    private NestedScrollView nestedScrollView;
    private BannerView mainDormitoryBanner;
    private TextView mainDormitoryStatus;
    private TextView mainDormitoryAddress;
    private TextView mainDormitoryAddressRoomInfo;
    private TextView mainDormitoryAddressBedInfo;
    private ConstraintLayout mainHostelInfoLayout;
    private ConstraintLayout piece_dormitory_user_exchange_layout;
    private TextView piece_dormitory_user_exchange_status;
    private TextView piece_dormitory_user_exchange_address;
    private TextView dormitoryUserExchangeAddressRoomInfo;
    private TextView dormitoryUserExchangeAddressBedInfo;

    /**
     * Latest application result. updateData sets it to null before each request, and a null result
     * delivered to getApplySucceed makes showData render the not-applied state.
     */
    private UserApply userApply;
    private GetUserApplyUseCase getUserApplyUserCase;
    /**
     * Door-lock entries: layout1 opens the lock of the main dormitory and layout2 the lock of the
     * exchange dormitory.
     */
    private View piece_dormitory_lock_layout1;
    private View piece_dormitory_lock_layout2;

    public DormitoryUserPiece(String titleStr) {
        super();
        this.titleStr = titleStr;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);;
        // initView must run first, because initUsecase starts a request whose callbacks write to
        // the views and initAction attaches listeners to views that initView looks up.
        initView();
        initUsecase();
        initAction();
    }

    private void initAction() {
        apply.setOnClickListener(v -> {
            // Applying takes two steps. The check-in convention piece must close with Result.OK
            // before the application form opens, and only an OK from the form triggers a refresh.
            Boxes.getInstance().getBox(0).add(new CheckInConventionPiece(1), (result, piece) -> {
                if (result == Result.OK) {
                    Boxes.getInstance().getBox(0).add(new DormitoryApplyPiece(null), (applyResult, applyPiece) -> {
                        if (applyResult == Result.OK) {
                            // Reloads the whole chain so that the screen switches from the
                            // not-applied state to the pending state.
                            updateData();
                        }
                    });
                }
            });
        });

        applyDetail.setOnClickListener(v -> {
            // When the application has not arrived, the handler shows a toast and requests it
            // again instead of opening the detail piece.
            if (userApply == null) {
                ToastUtil.showNormalToast(getContext(), "宿舍信息获取失败");
                getUserApplyUserCase.getApply();
                return;
            }
            // mDormitoryMaintainDto is passed as it is. For pending or not-passed applications no
            // hostel request is made, so it stays null after updateData.
            Boxes.getInstance().getBox(0).add(new DormitoryApplyDetailPiece(userApply, mDormitoryMaintainDto), (result, piece) -> {
            });
        });

        mainHostelInfoLayout.setOnClickListener(v -> {
            if (userApply == null) {
                ToastUtil.showNormalToast(getContext(), "宿舍信息获取失败");
                getUserApplyUserCase.getApply();
                return;
            }
            // The final argument to gotoDetail is false only for NOTFINISHED and true for every
            // other status.
            if(userApply.hostelApplyStatus == DormitoryApplyStatusEnum.NOTFINISHED.getIndex()){
                gotoDetail(mDormitoryMaintainDto,false);

            }else {
                gotoDetail(mDormitoryMaintainDto,true);
            }

        });

        piece_dormitory_user_exchange_layout.setOnClickListener(v -> {
            // This entry depends on the exchange hostel rather than on userApply, because it is
            // filled only by the NOTFINISHED branch of getApplySucceed.
            if (mExchangeDormitoryMaintainDto == null) {
                ToastUtil.showNormalToast(getContext(), "宿舍信息获取失败");
                getUserApplyUserCase.getApply();
                return;
            }
            // Mode 1 opens the hostel detail piece. Any other mode opens the bed detail piece with
            // the exchange bed, and the final flag is always true.
            if (mExchangeDormitoryMaintainDto.hostelInfoMode == 1) {
                Boxes.getInstance().getBox(0).add(new HostelDetailPiece(mExchangeDormitoryMaintainDto,userApply,true), (result, piece) -> {
                });
            } else {
                Boxes.getInstance().getBox(0).add(new UserBedDetailPiece(mExchangeDormitoryMaintainDto, userApply, mExchangeBedDto,true), (result, piece) -> {
                });
            }
        });

        piece_dormitory_lock_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userApply == null) {
                    ToastUtil.showNormalToast(getContext(), "宿舍信息获取失败");
                    getUserApplyUserCase.getApply();
                    return;
                }
              // Opens the lock manager for the first door lock of the main hostel. showData makes
              // this entry visible only when that list is non-empty.
              Boxes.getInstance().getBox(0).add(new UserLockManagerPiece(userApply,mDormitoryMaintainDto.doorlockVoList.get(0)));
            }
        });

        piece_dormitory_lock_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userApply == null) {
                    ToastUtil.showNormalToast(getContext(), "宿舍信息获取失败");
                    getUserApplyUserCase.getApply();
                    return;
                }
                // Same as the main lock entry, but for the first door lock of the exchange hostel.
                // showData shows it only when the exchange status is WAITORDER.
                Boxes.getInstance().getBox(0).add(new UserLockManagerPiece(userApply,mExchangeDormitoryMaintainDto.doorlockVoList.get(0)));
            }
        });

    }

    /**
     * Chooses the detail piece from the hostel mode. Mode 1 opens HostelDetailPiece, and any other
     * mode opens UserBedDetailPiece together with mBedDto, which the bed request filled only when
     * the main hostel was in mode 2.
     */
    private void gotoDetail(DormitoryMaintainDto dormitoryMaintainDto, boolean isQuan){
        if (dormitoryMaintainDto.hostelInfoMode == 1) {
            Boxes.getInstance().getBox(0).add(new HostelDetailPiece(dormitoryMaintainDto,userApply,isQuan), (result, piece) -> {
            });
        } else {
            Boxes.getInstance().getBox(0).add(new UserBedDetailPiece(dormitoryMaintainDto, userApply, mBedDto, isQuan), (result, piece) -> {
            });
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // Reloads every time the piece is shown, so results from pieces opened on top of it are
        // picked up.
        updateData();
    }

    /**
     * Clears all cached results before the request so a half-finished reload never mixes new and
     * old data. While the fields are null, the click handlers fall back to the toast and refetch
     * path.
     */
    public void updateData(){
        mDormitoryMaintainDto = null;
        mExchangeDormitoryMaintainDto = null;
        mBedDto = null;
        mExchangeBedDto = null;
        userApply = null;
        getUserApplyUserCase.getApply();
    }

    /**
     * Called at each end of the load chain: directly for no application or a pending one, after
     * the hostel request when no bed is needed, or after the bed request.
     */
    public void showData(){
        // Takes down the loading dialog that the hostel or bed startRequesting callback put up, if
        // one was ever created.
        if (loadingDialog != null){
            loadingDialog.remove();
        }
        // The placeholder image and hint are shown exactly when no main hostel was loaded, which
        // covers both no application and a pending application.
        if (mDormitoryMaintainDto != null) {
            abnormalImage.setVisibility(View.GONE);
            abnormalHint.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.VISIBLE);
        } else {
            abnormalImage.setVisibility(View.VISIBLE);
            abnormalHint.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
        }
        // Every action entry is hidden first and then re-shown by the branch that matches the
        // current state, so entries from an earlier render do not linger.
        apply.setVisibility(View.GONE);
        applyDetail.setVisibility(View.GONE);
        piece_dormitory_user_exchange_layout.setVisibility(View.GONE);
        piece_dormitory_lock_layout1.setVisibility(View.GONE);
        piece_dormitory_lock_layout2.setVisibility(View.GONE);
        if (userApply == null) {
            abnormalImage.setImageResource(R.mipmap.icon_there_is_no_dormitory);
            abnormalHint.setText("您还未申请宿舍");
            apply.setVisibility(View.VISIBLE);
        } else {
            // PENDING and NOTPASS share the in-progress placeholder and the detail button. The
            // hostel panel stays hidden because mDormitoryMaintainDto is null in these states.
            if (userApply.hostelApplyStatus == DormitoryApplyStatusEnum.PENDING.getIndex() || userApply.hostelApplyStatus == DormitoryApplyStatusEnum.NOTPASS.getIndex()) {
                abnormalImage.setImageResource(R.mipmap.icon_there_is_an_apply);
                abnormalHint.setText("宿舍申请进行中");
                applyDetail.setVisibility(View.VISIBLE);
            } else {
                // The other statuses set the main status label and its colour. WAITORDER and
                // DONEREPAIR also show lock entry 1 when the main hostel has door locks.
                if (userApply.hostelApplyStatus == DormitoryApplyStatusEnum.DISTRIBUTE.getIndex()) {
                    mainDormitoryStatus.setText(DormitoryApplyStatusEnum.DISTRIBUTE.toString());
                    mainDormitoryStatus.setTextColor(getContext().getResources().getColor(R.color.dormitory_status));
                } else if (userApply.hostelApplyStatus == DormitoryApplyStatusEnum.WAITORDER.getIndex()) {
                    mainDormitoryStatus.setText(DormitoryApplyStatusEnum.WAITORDER.toString());
                    mainDormitoryStatus.setTextColor(getContext().getResources().getColor(R.color.idletime));
                    // This branch reads mDormitoryMaintainDto without a null check, relying on
                    // getApplySucceed having requested the hostel for this status.
                    if(mDormitoryMaintainDto.doorlockVoList!=null&&mDormitoryMaintainDto.doorlockVoList.size()!=0){
                        piece_dormitory_lock_layout1.setVisibility(View.VISIBLE);
                        piece_dormitory_lock_layout2.setVisibility(View.GONE);
                    }
                } else if (userApply.hostelApplyStatus == DormitoryApplyStatusEnum.DONEREPAIR.getIndex()) {
                    mainDormitoryStatus.setText(DormitoryApplyStatusEnum.DONEREPAIR.toString());
                    mainDormitoryStatus.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if(mDormitoryMaintainDto.doorlockVoList!=null&&mDormitoryMaintainDto.doorlockVoList.size()!=0){
                        piece_dormitory_lock_layout1.setVisibility(View.VISIBLE);
                        piece_dormitory_lock_layout2.setVisibility(View.GONE);
                    }
                } else if (userApply.hostelApplyStatus == DormitoryApplyStatusEnum.NOTFINISHED.getIndex()) {
                    mainDormitoryStatus.setText(DormitoryApplyStatusEnum.NOTFINISHED.toString());
                    mainDormitoryStatus.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    // The exchange panel appears only when an exchange id exists and its status is
                    // past PENDING and NOTPASS. Its label is written only for DISTRIBUTE and
                    // WAITORDER.
                    if (userApply.applyExchangeVo.hostelApplyExchangeId != null && userApply.applyExchangeVo.hostelApplyExchangeStatus != DormitoryApplyStatusEnum.PENDING.getIndex()
                            && userApply.applyExchangeVo.hostelApplyExchangeStatus != DormitoryApplyStatusEnum.NOTPASS.getIndex()){
                        piece_dormitory_user_exchange_layout.setVisibility(View.VISIBLE);
                        if (userApply.applyExchangeVo.hostelApplyExchangeStatus == DormitoryApplyStatusEnum.DISTRIBUTE.getIndex()) {
                            piece_dormitory_user_exchange_status.setText(DormitoryApplyStatusEnum.DISTRIBUTE.toString());
                            piece_dormitory_user_exchange_status.setTextColor(getContext().getResources().getColor(R.color.dormitory_status));
                        } else if (userApply.applyExchangeVo.hostelApplyExchangeStatus == DormitoryApplyStatusEnum.WAITORDER.getIndex()) {
                            piece_dormitory_user_exchange_status.setText(DormitoryApplyStatusEnum.WAITORDER.toString());
                            piece_dormitory_user_exchange_status.setTextColor(getContext().getResources().getColor(R.color.idletime));
                        }
                        // Joins province and city directly and then adds dash-separated district,
                        // area, house, unit with a unit suffix, and room. For example unit 3 and
                        // room 402 end the text with "-3" plus the suffix and then "-402".
                        piece_dormitory_user_exchange_address.setText(userApply.applyExchangeVo.provinceName+userApply.applyExchangeVo.cityName+"-"+userApply.applyExchangeVo.districtName+"-"+userApply.applyExchangeVo.hostelAreaName+"-"+userApply.applyExchangeVo.hostelHouseName+"-"+userApply.applyExchangeVo.hostelInfoUnitNo+"单元-"+userApply.applyExchangeVo.hostelInfoRoomNo);
                        // The room and bed lines for the exchange panel depend on the mode carried
                        // in applyExchangeVo, not on the loaded exchange hostel.
                        if(userApply.applyExchangeVo.hostelApplyInfoMode == 2){
                            dormitoryUserExchangeAddressRoomInfo.setText("房间:"+userApply.applyExchangeVo.roomInfoName);
                            dormitoryUserExchangeAddressBedInfo.setText("床位:"+userApply.applyExchangeVo.bedInfoName);
                            dormitoryUserExchangeAddressRoomInfo.setVisibility(View.VISIBLE);
                            dormitoryUserExchangeAddressBedInfo.setVisibility(View.VISIBLE);
                        }else {
                            dormitoryUserExchangeAddressRoomInfo.setVisibility(View.GONE);
                            dormitoryUserExchangeAddressBedInfo.setVisibility(View.GONE);
                        }
                    }
                    // In NOTFINISHED, lock entry 1 depends only on the main hostel having door
                    // locks.
                    if( mDormitoryMaintainDto!=null&&mDormitoryMaintainDto.doorlockVoList!=null&&mDormitoryMaintainDto.doorlockVoList.size()!=0) {
                        piece_dormitory_lock_layout1.setVisibility(View.VISIBLE);
                    }
                    // Lock entry 2 needs a loaded exchange hostel with door locks and an exchange
                    // status of WAITORDER. DISTRIBUTE alone does not show it.
                    if(mExchangeDormitoryMaintainDto!=null&&mExchangeDormitoryMaintainDto.doorlockVoList!=null
                        &&mExchangeDormitoryMaintainDto.doorlockVoList.size()!=0&&userApply.applyExchangeVo.hostelApplyExchangeStatus == DormitoryApplyStatusEnum.WAITORDER.getIndex()) {
                        piece_dormitory_lock_layout2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Banner images come from the bed when a main bed was loaded, and otherwise from the main
        // hostel. Each path is prefixed with AppContext.directory. With neither, the banner gets
        // an empty list.
        List<BannerItem> bannerItemList = new ArrayList<>();
        if (mBedDto == null && mDormitoryMaintainDto != null) {
            for (int i = 0; i < mDormitoryMaintainDto.imgInfoVoList.size(); i++) {
                BannerItem bannerItem = new BannerItem();
                DormitoryMaintainDto.HqHostelImgInfoVo imgInfoVo = mDormitoryMaintainDto.imgInfoVoList.get(i);
                bannerItem.image = AppContext.directory + imgInfoVo.imgInfoUrl;
                bannerItem.title = "";
                bannerItemList.add(bannerItem);
            }
        } else if (mBedDto != null) {
            for (int i = 0; i < mBedDto.getImgInfoVoList().size(); i++) {
                BannerItem bannerItem = new BannerItem();
                DormitoryMaintainDto.HqHostelImgInfoVo imgInfoVo = (DormitoryMaintainDto.HqHostelImgInfoVo) mBedDto.getImgInfoVoList().get(i);
                bannerItem.image = AppContext.directory + imgInfoVo.imgInfoUrl;
                bannerItem.title = "";
                bannerItemList.add(bannerItem);
            }
        }

        // The list is replaced and the banner restarted on every render, so a reload drops the
        // previous images.
        mainDormitoryBanner.setDataList(bannerItemList);
        mainDormitoryBanner.start();
        // The address and the room and bed lines are written only when an application exists. The
        // room and bed lines need a main hostel in mode 2.
        if (userApply != null) {
            mainDormitoryAddress.setText(userApply.provinceName + "-" + userApply.cityName + "-" + userApply.districtName + "-" + userApply.hostelAreaName + "-" + userApply.hostelHouseName + "-" + userApply.hostelInfoUnitNo + "单元-" + userApply.hostelInfoRoomNo);
            if(mDormitoryMaintainDto!=null && mDormitoryMaintainDto.hostelInfoMode == 2){
                mainDormitoryAddressRoomInfo.setText("房间:" + userApply.roomInfoName);
                mainDormitoryAddressBedInfo.setText("床位:" + userApply.bedInfoName);
                mainDormitoryAddressRoomInfo.setVisibility(View.VISIBLE);
                mainDormitoryAddressBedInfo.setVisibility(View.VISIBLE);
            }else {
                mainDormitoryAddressRoomInfo.setVisibility(View.GONE);
                mainDormitoryAddressBedInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Main and exchange hostels from the hostel request. Either can be null, and both are cleared
     * by updateData.
     */
    private DormitoryMaintainDto mDormitoryMaintainDto;
    private DormitoryMaintainDto mExchangeDormitoryMaintainDto;
    /**
     * Created once on the first request and reused. Each request adds it to box 0, and showData or
     * a failure callback removes it.
     */
    private LoadingDialog loadingDialog;
    private GetHostelInfoUseCase getHostelInfoUseCase;
    /**
     * Bed details from the bed request, filled only when the matching hostel is in mode 2.
     */
    private BedDto mBedDto;
    private BedDto mExchangeBedDto;
    private GetBedUseCase getBedUseCase;


    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        piece_dormitory_lock_layout1 = findViewById(R.id.piece_dormitory_lock_layout1);
        piece_dormitory_lock_layout2 = findViewById(R.id.piece_dormitory_lock_layout2);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(titleStr);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            // The home button goes through the shared AppContext port rather than removing this
            // piece the way the back button does.
            AppContext.userTokenInvalidInputPort.goHome();
        });
        abnormalImage = findViewById(R.id.piece_dormitory_user_abnormal_image);
        abnormalHint = findViewById(R.id.piece_dormitory_user_abnormal_hint);
        apply = findViewById(R.id.piece_dormitory_user_apply);
        applyDetail = findViewById(R.id.piece_dormitory_user_apply_detail);
        nestedScrollView = findViewById(R.id.nsv_dormitory_user_main);
        mainDormitoryBanner = findViewById(R.id.piece_dormitory_user_main_banner);
        // The factory must be set before showData hands BannerItem lists to the banner.
        mainDormitoryBanner.setViewFactory(new BannerViewFactory());
        mainDormitoryStatus = findViewById(R.id.piece_dormitory_user_main_status);
        mainHostelInfoLayout = findViewById(R.id.piece_dormitory_user_main_layout);
        mainDormitoryAddress = findViewById(R.id.piece_dormitory_user_main_address);
        mainDormitoryAddressRoomInfo = findViewById(R.id.piece_dormitory_user_main_address_room_info);
        mainDormitoryAddressBedInfo = findViewById(R.id.piece_dormitory_user_main_address_bed_info);
        piece_dormitory_user_exchange_layout = findViewById(R.id.piece_dormitory_user_exchange_layout);
        piece_dormitory_user_exchange_status = findViewById(R.id.piece_dormitory_user_exchange_status);
        piece_dormitory_user_exchange_address = findViewById(R.id.piece_dormitory_user_exchange_address);
        dormitoryUserExchangeAddressRoomInfo = findViewById(R.id.piece_dormitory_user_exchange_address_room_info);
        dormitoryUserExchangeAddressBedInfo = findViewById(R.id.piece_dormitory_user_exchange_address_bed_info);
    }

    private void initUsecase() {
        // The network executor runs the request and the UI executor delivers the result, and
        // GetUserApplyPresenter forwards it to this piece's view methods.
        getUserApplyUserCase = new GetUserApplyUseCase(new HttpGetUserApplyGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetUserApplyPresenter(this));
        // Starts the first load. getApplySucceed and the hostel callback use getHostelInfoUseCase
        // and getBedUseCase, so both must be assigned before that result is handled.
        updateData();

        getHostelInfoUseCase = new GetHostelInfoUseCase(new HttpGetHostelInfoGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetHostelInfoOutputPort() {
            @Override
            public void startRequesting() {
                // Builds the dialog lazily with a loading message. Both the hostel and bed ports
                // share this one instance.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog("正在获取宿舍数据");
                }
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(DormitoryMaintainDto dormitoryMaintainDto) {

            }

            @Override
            public void succeed(DormitoryMaintainDto dormitoryMaintainDto, DormitoryMaintainDto exchangedDormitoryMaintainDto) {
                // Stores both hostels first, because showData and the later bed request read them
                // from the fields.
                mExchangeDormitoryMaintainDto = exchangedDormitoryMaintainDto;
                mDormitoryMaintainDto = dormitoryMaintainDto;
                // Decides whether beds are needed. Both hostels in mode 1 or absent renders at
                // once. A main hostel in mode 2 with no exchange hostel calls getTwoBedDetail with
                // the main bed id and an empty string, and the other cases below fill the id for
                // each side that is in mode 2.
                if ((mDormitoryMaintainDto == null || mDormitoryMaintainDto.hostelInfoMode == 1)
                        && (mExchangeDormitoryMaintainDto == null || mExchangeDormitoryMaintainDto.hostelInfoMode == 1)) {
                    showData();
                } else if (mDormitoryMaintainDto != null && mDormitoryMaintainDto.hostelInfoMode == 2 && (mExchangeDormitoryMaintainDto == null || mExchangeDormitoryMaintainDto.hostelInfoMode == 1)) {
                    getBedUseCase.getTwoBedDetail(userApply.bedInfoId + "", "");
                } else if ((mDormitoryMaintainDto == null || mDormitoryMaintainDto.hostelInfoMode == 1)
                        && mExchangeDormitoryMaintainDto.hostelInfoMode == 2) {
                    // Only the exchange hostel is in mode 2, so the main bed slot is the empty
                    // string.
                    getBedUseCase.getTwoBedDetail("", userApply.applyExchangeVo.bedInfoId + "");
                } else {
                    // Both hostels are in mode 2, so both bed ids are requested in one call.
                    getBedUseCase.getTwoBedDetail(userApply.bedInfoId + "", userApply.applyExchangeVo.bedInfoId + "");
                }
            }

            @Override
            public void failed(String reason) {
                // On failure the dialog is removed and a toast shows the reason. showData is not
                // called, so the previous render stays on screen.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "获取宿舍数据失败，" + reason);
            }
        });

        // The bed use case is built without explicit executors, unlike the other two.
        getBedUseCase = new GetBedUseCase(new HttpGetBedGateway(), new GetBedOutputPort() {
            @Override
            public void startRequesting() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog("正在获取宿舍数据");
                }
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void getBedSucceed(BedDto bedDto) {

            }

            @Override
            public void getTwoBedSucceed(BedDto bedDto, BedDto exchangeBedDto) {
                // Either bed may be null when its side was requested with an empty id. showData
                // then takes banner images from the hostel.
                mBedDto = bedDto;
                mExchangeBedDto = exchangeBedDto;

                showData();
            }

            @Override
            public void getBedListSucceed(BedDtos bedDtos) {

            }

            @Override
            public void failed(String reason) {
                // Shows the raw reason without a prefix, unlike the hostel failure toast.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), reason);
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.piece_dormitory_user;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * The dialog for this screen is driven by the hostel and bed output ports instead of these
     * presenter callbacks.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Shows a long toast and leaves the views as they were. userApply stays null, so the click
     * handlers will request the application again.
     */
    @Override
    public void getApplyFailed(String msg) {
        ToastCompat.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getApplySucceed(UserApply userApply) {
        this.userApply = userApply;
        // The hostel panel is made visible here. showData still hides it along with the scroll
        // view whenever no main hostel is loaded.
        mainHostelInfoLayout.setVisibility(View.VISIBLE);
        if (userApply == null) {
            showData();
        } else if (userApply.hostelApplyStatus == DormitoryApplyStatusEnum.PENDING.getIndex() || userApply.hostelApplyStatus == DormitoryApplyStatusEnum.NOTPASS.getIndex()) {
            showData();
        } else {
            // DISTRIBUTE, WAITORDER and DONEREPAIR all request only the main hostel, with the
            // exchange id left empty. Any status not listed here starts no request and does not
            // render.
            if (userApply.hostelApplyStatus == DormitoryApplyStatusEnum.DISTRIBUTE.getIndex()) {
                getHostelInfoUseCase.getTwoHostellDetail(userApply.hostelInfoId + "", "");
            } else if (userApply.hostelApplyStatus == DormitoryApplyStatusEnum.WAITORDER.getIndex()) {
                getHostelInfoUseCase.getTwoHostellDetail(userApply.hostelInfoId + "", "");
            } else if (userApply.hostelApplyStatus == DormitoryApplyStatusEnum.DONEREPAIR.getIndex()) {
                getHostelInfoUseCase.getTwoHostellDetail(userApply.hostelInfoId + "", "");
            } else if (userApply.hostelApplyStatus == DormitoryApplyStatusEnum.NOTFINISHED.getIndex()) {
                // An id of 0 is sent as an empty string. For example, a main id of 0 and an
                // exchange id of 57 request ("", "57"), so only the exchange hostel loads.
                getHostelInfoUseCase.getTwoHostellDetail(userApply.hostelInfoId == 0 ? "" : userApply.hostelInfoId + "", ""
                        + (userApply.applyExchangeVo.hostelInfoId == 0 ? "" : userApply.applyExchangeVo.hostelInfoId));
            }

        }
    }
}
