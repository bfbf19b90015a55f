/*
 * Shows the full details of one dormitory and lets the user confirm assigning it. The assignment
 * goes either against an application or against a transfer. onCreateView wires the header, the
 * "更多" button, the banner and the confirm button, and builds a FenpeiUsecase over
 * HttpFenpeiGateway with this piece as its output port. onShown renders the record's layout,
 * floor, rent, deposit, start date, address and images. On confirm, a non-null userApply sends
 * fenpei with the application fields; otherwise tiaoSuFenPei is sent with the transferDto fields.
 * The use case reports back through startRequesting, requestFail and requestSuccess, and success
 * closes this piece with Result.OK.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.whole;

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
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import ezy.ui.view.BannerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The class implements FenpeiOutputPort so that the use case it builds can report request progress
 * back to it.
 */
public class ApprovalWholeDormitoryDetailPiece extends GuiPiece implements FenpeiOutputPort {


    private DormitoryMaintainDto dormitoryMaintainDto;
    /**
     * Either this or transferDto selects the request path. A non-null userApply wins, and
     * transferDto is read only when userApply is null.
     */
    private UserApply userApply;
    private DormitoryTransferDto transferDto;

    public ApprovalWholeDormitoryDetailPiece(DormitoryMaintainDto dormitoryMaintainDto, UserApply userApply, DormitoryTransferDto transferDto) {
        this.dormitoryMaintainDto = dormitoryMaintainDto;
        this.userApply = userApply;
        this.transferDto = transferDto;
    }

    @Override
    public int layout() {
        return R.layout.approval_whole_dormitory_detail_piece;
    }

    private BannerView banner;
    private View layout_header_home;
    private View layout_header_back;
    private TextView layout_header_title;
    private TextView layout_header_textbtn;
    private LoadingDialog loadingDialog;


    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        View head_layout_header_home = findViewById(R.id.layout_header_home);
        head_layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        approval_whole_dormitory_piece_scan = findViewById(R.id.approval_whole_dormitory_piece_scan);
        approval_whole_dormitory_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //分配
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定分配该宿舍吗？", 1), (result, piece) -> {

                    if (result == Result.OK) {


                        if (userApply != null) {

                            //申请

                            fenpeiUsecase.fenpei(new FenpeiRequest.Builder()
                                    .setHostelInfoId(dormitoryMaintainDto.getHostelInfoId() + "")
                                    .setHostelApplyId(userApply.hostelApplyId + "")
                                    .setHostelApplyStatus(userApply.hostelApplyStatus + "")
                                    .setHostelApplyInfoMode(userApply.hostelApplyInfoMode + "")
                                    .create());
                        } else {


                            //调宿
                            fenpeiUsecase.tiaoSuFenPei(new FenpeiRequest.Builder()
                                    .setHostelInfoId(dormitoryMaintainDto.getHostelInfoId() + "")
                                    .setHostelApplyExchangeInfoMode(transferDto.hostelApplyExchangeInfoMode + "")
                                    .setHostelApplyExchangeId(transferDto.hostelApplyExchangeId + "")//调宿编号
                                    .setHostelApplyExchangeStatus(transferDto.hostelApplyExchangeStatus + "")
                                    .create());
                        }
                    }
                });
            }
        });


        approval_whole_dormitory_detail_piece_huxing_textview = findViewById(R.id.approval_whole_dormitory_detail_piece_huxing_textview);
        approval_whole_dormitory_detail_piece_chaoxiang_textview = findViewById(R.id.approval_whole_dormitory_detail_piece_chaoxiang_textview);
        approval_whole_dormitory_detail_piece_louceng_textview = findViewById(R.id.approval_whole_dormitory_detail_piece_louceng_textview);
        approval_whole_dormitory_detail_piece_zujin_textview = findViewById(R.id.approval_whole_dormitory_detail_piece_zujin_textview);
        approval_whole_dormitory_detail_piece_yajin_textview = findViewById(R.id.approval_whole_dormitory_detail_piece_yajin_textview);
        approval_whole_dormitory_detail_piece_date_textview = findViewById(R.id.approval_whole_dormitory_detail_piece_date_textview);
        approval_whole_dormitory_detail_piece_address = findViewById(R.id.approval_whole_dormitory_detail_piece_address);

        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setVisibility(View.VISIBLE);
        layout_header_textbtn.setText("更多");
        layout_header_textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This opens ApprovalWholeDormitoryMorePiece on box 0 with the same record.
                Boxes.getInstance().getBox(0).add(new ApprovalWholeDormitoryMorePiece(dormitoryMaintainDto));

            }
        });

        layout_header_home = findViewById(R.id.layout_header_home);
        // This is the same view that got a goHome listener at the top of the method, and hiding it
        // here means this screen shows no home button.
        layout_header_home.setVisibility(View.GONE);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍详情");

        banner = findViewById(R.id.approval_whole_dormitory_detail_piece_pic);
        // The factory is set here, once, before onShown supplies any banner data.
        banner.setViewFactory(new BannerViewFactory());

        // The use case is created last, but the confirm callback reads it only on a tap, after
        // this method has returned.
        fenpeiUsecase = new FenpeiUsecase(new HttpFenpeiGateway(), this);
    }


    private TextView approval_whole_dormitory_detail_piece_huxing_textview;
    private TextView approval_whole_dormitory_detail_piece_chaoxiang_textview;
    private TextView approval_whole_dormitory_detail_piece_louceng_textview;
    private TextView approval_whole_dormitory_detail_piece_zujin_textview;
    private TextView approval_whole_dormitory_detail_piece_yajin_textview;
    private TextView approval_whole_dormitory_detail_piece_date_textview;
    private TextView approval_whole_dormitory_detail_piece_address;
    private View approval_whole_dormitory_piece_scan;

    /**
     * SimpleDateFormat.format receives the enable time as a Number, so the value is treated as
     * milliseconds since the epoch.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onShown() {
        super.onShown();

        if (dormitoryMaintainDto != null) {


            // The room layout is written only when the room count is not zero; for example, 2, 1
            // and 1 give "2 室 1 厅 1 卫 ". Otherwise the view keeps its layout default.
            if (dormitoryMaintainDto.getHostelInfoShi() != 0) {
                approval_whole_dormitory_detail_piece_huxing_textview.setText(dormitoryMaintainDto.getHostelInfoShi() +
                        " 室 " + dormitoryMaintainDto.getHostelInfoTing() + " 厅 " + dormitoryMaintainDto.getHostelInfoWei() + " 卫 ");
            }

            if (dormitoryMaintainDto.getHostelInfoPlaceTotal() != 0) {
                // The elevator prefix is followed by the floor and the storey total; for example,
                // floor 5 of 18 with an elevator gives "有电梯  5/18".
                approval_whole_dormitory_detail_piece_louceng_textview.setText((dormitoryMaintainDto.isHostelInfoElevator() ? "有电梯  " : "无电梯 ") + dormitoryMaintainDto.getHostelInfoPlaceTotal() + "/" + dormitoryMaintainDto.getHostelInfoStoreyTotal());
            }

            approval_whole_dormitory_detail_piece_chaoxiang_textview.setText(dormitoryMaintainDto.getHostelInfoDirectionString());
            approval_whole_dormitory_detail_piece_zujin_textview.setText("￥" + CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoRent()) + "/" + dormitoryMaintainDto.getHostelInfoCycleString());
            approval_whole_dormitory_detail_piece_yajin_textview.setText("￥" + CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoDeposit()));
            // A time of 0 or less shows an empty date instead of the epoch date.
            approval_whole_dormitory_detail_piece_date_textview.setText(dormitoryMaintainDto.getHostelInfoEnableTime() > 0 ? simpleDateFormat.format(dormitoryMaintainDto.getHostelInfoEnableTime()) : "");
            // The address is the region parts joined by "-", with "单元-" after the unit number and
            // the room number last.
            approval_whole_dormitory_detail_piece_address.setText(dormitoryMaintainDto.getProvinceName() + "-" +
                    dormitoryMaintainDto.getCityName() + "-" +
                    dormitoryMaintainDto.getDistrictName() + "-" +
                    dormitoryMaintainDto.getHostelAreaName() + "-" +
                    dormitoryMaintainDto.getHostelHouseName() + "-" +
                    dormitoryMaintainDto.getHostelInfoUnitNo() + "单元-" +
                    dormitoryMaintainDto.getHostelInfoRoomNo());

            List<BannerItem> list = new ArrayList<>();
            // With no images, the banner gets one placeholder item using R.mipmap.default_pic.
            // Otherwise it gets one item per image, each URL prefixed with AppContext.directory.
            if (dormitoryMaintainDto.getImgInfoVoList() == null || dormitoryMaintainDto.getImgInfoVoList().size() == 0) {
                BannerItem bannerItem = new BannerItem();
                bannerItem.imageResouce = R.mipmap.default_pic;
                bannerItem.title = "";
                list.add(bannerItem);
            } else {
                for (int i = 0; i < dormitoryMaintainDto.getImgInfoVoList().size(); i++) {
                    BannerItem bannerItem = new BannerItem();
                    bannerItem.image = AppContext.directory + dormitoryMaintainDto.getImgInfoVoList().get(i).getImgInfoUrl();
                    bannerItem.title = "";
                    list.add(bannerItem);
                }

            }


            // The data is set before start() so the banner begins with the current list.
            banner.setDataList(list);
            banner.start();

        }

    }

    private FenpeiUsecase fenpeiUsecase;

    @Override
    public void startRequesting() {
        // A new dialog is made for each request and kept in the field so that either result
        // callback can take it down.
        loadingDialog = new LoadingDialog("正在分配");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void requestFail(String errmsg) {
        // The null check covers a failure reported before startRequesting has created the dialog.
        if (loadingDialog != null) loadingDialog.remove();
        ToastCompat.makeText(getContext(), errmsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestSuccess() {
        if (loadingDialog != null) loadingDialog.remove();
        // Closing with Result.OK hands that result to whichever callback the opener registered
        // when it added this piece.
        remove(Result.OK);
    }

    @Override
    public boolean back() {
        return true;
    }
}
