/*
 * Shows one bed's size, rent, deposit, move-in date, full address and photos, and lets the
 * approver assign that bed to a pending request. The DTOs given to the constructor are read in
 * onShown to fill the views. The confirm button opens a ConfirmPiece, and on OK it sends an
 * allocation through FenpeiUsecase. When userApply is set, a regular allocation is sent; otherwise
 * a transfer allocation is built from transferDto. The use case reports back through the
 * FenpeiOutputPort methods, which handle the loading dialog and close this piece with Result.OK on
 * success.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.chuangwei;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.FenpeiRequest;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.FenpeiUsecase;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.HttpFenpeiGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.FenpeiOutputPort;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.PartDormitoryDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import ezy.ui.view.BannerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ApprovalBedDetailPiece extends GuiPiece implements FenpeiOutputPort {
    private TextView chicun_tv;//尺寸
    private TextView zujin_tv;//租金
    private TextView yajin_tv;//押金
    private TextView date_tv;//可住时间
    private TextView layout_header_title;//标题
    private TextView layout_header_textbtn;//右侧按钮
    /**
     * Formats the move-in time as a calendar date; DateFormat.format(Object) treats a Number as
     * epoch milliseconds.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private TextView approval_bed_detail_piece_address;//公寓
    private BannerView banner;//轮播图
    private View layout_header_back;//返回
    private View layout_header_home;
    private BedDto bedDto;//床位信息
    private RoomDto roomDto;//房间信息
    private DormitoryMaintainDto dormitoryMaintainDto;//公寓信息
    /**
     * Set for a normal application; when null, the confirm handler uses transferDto instead, so
     * one of the two must be non-null before the approver confirms.
     */
    private UserApply userApply;
    private DormitoryTransferDto transferDto;
    /**
     * Holds only the most recent dialog created by startRequesting, so the result callbacks can
     * dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Whenever bedDto is non-null, onShown also dereferences dormitoryMaintainDto and roomDto for
     * the address, so those must not be null in that case.
     */
    public ApprovalBedDetailPiece(DormitoryMaintainDto dormitoryMaintainDto, RoomDto roomDto, BedDto bedDto, UserApply userApply, DormitoryTransferDto userTransferDto) {
        this.bedDto = bedDto;
        this.roomDto = roomDto;
        this.dormitoryMaintainDto = dormitoryMaintainDto;
        this.userApply = userApply;
        this.transferDto = userTransferDto;
    }

    @Override
    public int layout() {
        return R.layout.approval_bed_detail_piece;
    }

    private View approval_bed_detail_piece_approval_bed_detail_piece_scan;
    /**
     * Assigned at the end of onCreateView; the confirm click handler reads it only when clicked,
     * by which time it is set.
     */
    private FenpeiUsecase fenpeiUsecase;

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        chicun_tv = findViewById(R.id.approval_bed_detail_piece_chicun_tv);
        zujin_tv = findViewById(R.id.approval_bed_detail_piece_zujin_tv);
        yajin_tv = findViewById(R.id.approval_bed_detail_piece_yajin_tv);
        date_tv = findViewById(R.id.approval_bed_detail_piece_date_tv);
        approval_bed_detail_piece_address = findViewById(R.id.approval_bed_detail_piece_address);
        approval_bed_detail_piece_approval_bed_detail_piece_scan = findViewById(R.id.approval_bed_detail_piece_approval_bed_detail_piece_scan);
        approval_bed_detail_piece_approval_bed_detail_piece_scan.setOnClickListener(view -> {
            // The allocation is sent only after the confirmation piece closes with Result.OK; any
            // other result leaves everything unchanged.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定分配该床位吗？", 1), (result, piece) -> {
                if (result == Result.OK) {
                    if (userApply != null) {
                        // Regular path: string concatenation turns each numeric id, status and
                        // mode from userApply and the bed id into text for the request.
                        fenpeiUsecase.fenpei(new FenpeiRequest.Builder()
                                .setHostelApplyId(userApply.hostelApplyId + "")
                                .setBedInfoId(bedDto.getBedInfoId() + "")
                                .setHostelApplyId(userApply.hostelApplyId + "")
                                .setHostelApplyStatus(userApply.hostelApplyStatus + "")
                                .setHostelApplyInfoMode(userApply.hostelApplyInfoMode + "").create());
                    } else {
                        // Transfer path: every field except the bed id comes from transferDto, so
                        // this throws NullPointerException if transferDto is also null.
                        fenpeiUsecase.tiaoSuFenPei(new FenpeiRequest.Builder()
                                .setHostelApplyId(transferDto.hostelApplyId)
                                .setBedInfoId(bedDto.getBedInfoId() + "")
                                .setHostelApplyExchangeInfoMode(transferDto.hostelApplyExchangeInfoMode + "")
                                .setHostelApplyExchangeId(transferDto.hostelApplyExchangeId + "")
                                .setHostelApplyExchangeStatus(transferDto.hostelApplyExchangeStatus + "")
                                .create());
                    }
                }
            });
        });
        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setVisibility(View.VISIBLE);
        layout_header_textbtn.setText("宿舍信息");
        layout_header_textbtn.setOnClickListener(v -> {
            // Opens the dormitory detail over this piece, passing the same dormitory DTO and false
            // as the second argument.
            Boxes.getInstance().getBox(0).add(new PartDormitoryDetailPiece(dormitoryMaintainDto,false));
        });
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setVisibility(View.GONE);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            // Plain remove(), unlike the Result.OK removal that follows a successful allocation.
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("床位详情");
        //轮播图
        banner = findViewById(R.id.approval_bed_detail_piece_pic);
        banner.setViewFactory(new BannerViewFactory());

        // This piece is passed as the output port, so the use case's progress and results arrive
        // at startRequesting, requestFail and requestSuccess below.
        fenpeiUsecase = new FenpeiUsecase(new HttpFenpeiGateway(), this);
    }

    @Override
    public void onShown() {
        super.onShown();
        // When bedDto is null, nothing is filled and the views keep their layout defaults.
        if (bedDto != null) {
            // Width, then length, each run through CommonUtil.moneyFormat and suffixed with m,
            // joined by *.
            chicun_tv.setText(CommonUtil.moneyFormat(bedDto.getBedInfoWide()) + "m" + "*" + CommonUtil.moneyFormat(bedDto.getBedInfoLong()) + "m");
            //租金
            if (bedDto.getBedInfoRent() != 0) {
                // Shown only for non-zero rent: ¥, the formatted amount, a slash and the cycle
                // text; zero rent leaves the layout text in place.
                zujin_tv.setText("¥ " + CommonUtil.moneyFormat(bedDto.getBedInfoRent()) + "/" + bedDto.getBedInfoCycleString());
            }
            //押金
            if (bedDto.getBedInfoDeposit() != 0) {
                yajin_tv.setText("¥ " + CommonUtil.moneyFormat(bedDto.getBedInfoDeposit()));
            }
            //可住时间
            if (bedDto.getBedInfoEnableTime() != 0) {
                // Zero is already skipped by the outer check; a negative time shows --, and a
                // positive one is formatted as yyyy-MM-dd.
                date_tv.setText(bedDto.getBedInfoEnableTime() > 0 ? formatter.format(bedDto.getBedInfoEnableTime()) : "--");
            }
            // Joins the location from province down to room number with -, then appends the room
            // name from roomDto and the bed name from bedDto.
            approval_bed_detail_piece_address.setText(dormitoryMaintainDto.getProvinceName() + "-" + dormitoryMaintainDto.getCityName() + "-" + dormitoryMaintainDto.getDistrictName() + "-" + dormitoryMaintainDto.getHostelAreaName() + "-" + dormitoryMaintainDto.getHostelHouseName() + "-" + dormitoryMaintainDto.getHostelInfoUnitNo() + "单元" + "-" + dormitoryMaintainDto.getHostelInfoRoomNo() + "-" + "房间：" + roomDto.getRoomInfoName() + "-" + "床位：" + bedDto.getBedInfoName());
            List<BannerItem> bannerItems = new ArrayList<>();
            if (bedDto.getImgInfoVoList() != null && bedDto.getImgInfoVoList().size() != 0) {
                for (int i = 0; i < bedDto.getImgInfoVoList().size(); i++) {
                    BannerItem item = new BannerItem();
                    // Each image path is prefixed with AppContext.directory to form the address
                    // the banner loads.
                    item.image = AppContext.directory + bedDto.getImgInfoVoList().get(i).getImgInfoUrl();
                    item.title = "";
                    bannerItems.add(item);
                }
            } else {
                // With a null or empty image list, one default picture is used so the banner
                // always has at least one item.
                BannerItem item = new BannerItem();
                item.imageResouce = R.mipmap.default_pic;
                item.title = "";
                bannerItems.add(item);
            }
            // The item list is rebuilt and the banner restarted on every onShown call.
            banner.setDataList(bannerItems);
            banner.start();

        }
    }

    @Override
    public void startRequesting() {
        // A new dialog is created and added to box 0 on each call; only the latest is kept in
        // loadingDialog.
        loadingDialog = new LoadingDialog("正在获取床位信息");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }


    @Override
    public void requestFail(String errmsg) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // The piece stays open after a failure, so the approver can confirm again.
        ToastCompat.makeText(getContext(), errmsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestSuccess() {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // Closes this bed detail with Result.OK, so a caller that added it with a result callback
        // learns the allocation completed.
        remove(Result.OK);
    }

    @Override
    public boolean back() {
        return true;
    }
}
