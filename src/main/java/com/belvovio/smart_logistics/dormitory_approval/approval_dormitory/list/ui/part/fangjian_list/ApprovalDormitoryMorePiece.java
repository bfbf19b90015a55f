/*
 * Shows the extra details of one dormitory record and the first house user linked to it, with a
 * button that calls that user. The record is passed to the constructor and kept for the piece's
 * whole life. onCreateView finds the views, wires the header and call buttons, and builds the
 * goods labels. onShown then fills the text fields and the house-user card, so it relies on
 * onCreateView having run first. When the record has two or more house users, tapping the card
 * title opens ShowHouseUserListPiece with the full list.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.fangjian_list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece.ShowHouseUserListPiece;
import com.belvovio.smart_logistics.util.CallUtil;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.LineBreakLayout;
import com.belvovio.smart_logistics.widget.LineBreakModel;

import java.util.ArrayList;
import java.util.List;

public class ApprovalDormitoryMorePiece extends GuiPiece {

    /**
     * The record behind every field on this screen, set once in the constructor; both lifecycle
     * callbacks and the call dialog's callback read it.
     */
    private DormitoryMaintainDto dormitoryMaintainDto;
    /**
     * Kept as a field because onShown toggles it: it is hidden first, then shown only when the
     * record has at least two house users.
     */
    private TextView tv_showmore;

    public ApprovalDormitoryMorePiece(DormitoryMaintainDto dormitoryMaintainDto) {
        this.dormitoryMaintainDto = dormitoryMaintainDto;

    }

    @Override
    public int layout() {
        return R.layout.approval_dormitory_more_piece;
    }

    private ImageView approval_dormitory_more_piece_call;
    private TextView approval_dormitory_more_piece_ruzhuren;
    private TextView approval_dormitory_more_piece_infoOtherLive_textview;
    private TextView approval_dormitory_more_piece_infoArea_textview;
    private View layout_header_back;
    private TextView layout_header_title;
    private LineBreakLayout line_break_layout;
    private ImageView approval_dormitory_more_piece_icon;
    private RelativeLayout approval_dormitory_more_piece_user_title;
    private TextView approval_dormitory_more_piece_name;
    private TextView approval_dormitory_more_piece_phone;
    private View approval_dormitory_more_piece_user_container;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        View head_layout_header_home = findViewById(R.id.layout_header_home);
        // The home button does not call remove(); it hands navigation to
        // AppContext.userTokenInvalidInputPort.goHome().
        head_layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        approval_dormitory_more_piece_call = findViewById(R.id.approval_dormitory_more_piece_call);
        approval_dormitory_more_piece_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //拨打电话
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2), (result, piece) -> {

                    // The confirm dialog answers through this callback, and only Result.OK goes on
                    // to place a call.
                    if (result == Result.OK) {
                        // The number is read when the user confirms, from the first house user,
                        // which is the same entry shown in the card. The card shows it masked
                        // through hidePhone, but the raw number is dialed here.
                        String userPhone = dormitoryMaintainDto.getHouseUserList().get(0).getHostelUserMobile();
                        // getContext() is cast to Activity, so this piece has to be hosted with an
                        // Activity context for CallUtil.callPermission.
                        CallUtil.callPermission((Activity) getContext(), userPhone);
                    }
                });
            }
        });
        approval_dormitory_more_piece_ruzhuren = findViewById(R.id.approval_dormitory_more_piece_ruzhuren);
        approval_dormitory_more_piece_infoOtherLive_textview = findViewById(R.id.approval_dormitory_more_piece_infoOtherLive_textview);
        approval_dormitory_more_piece_infoArea_textview = findViewById(R.id.approval_dormitory_more_piece_infoArea_textview);
        approval_dormitory_more_piece_user_container = findViewById(R.id.approval_dormitory_more_piece_user_container);


        approval_dormitory_more_piece_icon = findViewById(R.id.approval_dormitory_more_piece_icon);
        approval_dormitory_more_piece_user_title = findViewById(R.id.approval_dormitory_more_piece_user_title);
        approval_dormitory_more_piece_name = findViewById(R.id.approval_dormitory_more_piece_name);
        approval_dormitory_more_piece_phone = findViewById(R.id.approval_dormitory_more_piece_phone);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove() takes this piece off its box, which brings back the screen underneath.
                remove();
            }
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("更多");


        line_break_layout = findViewById(R.id.approval_dormitory_more_piece_line_break_layout);

        List<LineBreakModel> lineBreakModelList = new ArrayList<>();
        final List<DormitoryMaintainDto.HqHostelGoodsInfoVo> goodsInfoVoList = dormitoryMaintainDto.getGoodsInfoVoList();
        // Only goods entries whose getGoodsType() is 3 become labels, and they keep their list
        // order; for example, types [1, 3, 3] give two labels.
        for (int i = 0; i < goodsInfoVoList.size(); i++) {
            DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo = goodsInfoVoList.get(i);
            if (hqHostelGoodsInfoVo.getGoodsType() == 3) {
                lineBreakModelList.add(new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(), hqHostelGoodsInfoVo.getGoodsName(), false));
            }
        }
        // The label list can be empty when no entry matches, and it is still passed on.
        line_break_layout.setLables(lineBreakModelList, false, false);

        tv_showmore = findViewById(R.id.tv_showmore);

    }

    @Override
    public void onShown() {
        super.onShown();


        // When the record is null, no field is filled, and the views keep their layout defaults.
        if (dormitoryMaintainDto != null) {
            // The area goes through CommonUtil.moneyFormat and then gets the suffix "m²".
            approval_dormitory_more_piece_infoArea_textview.setText(CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoArea()) + "m²");
            approval_dormitory_more_piece_infoOtherLive_textview.setText(dormitoryMaintainDto.isHostelInfoOtherLive() ? "允许" : "不允许");
            // An occupant value of 0 shows "不限" and 1 shows "男性". Any other value, such as 2 or
            // -1, falls to the final branch and shows "女性".
            if (dormitoryMaintainDto.getHostelInfoLive() == 0) {
                approval_dormitory_more_piece_ruzhuren.setText("不限");
            } else if (dormitoryMaintainDto.getHostelInfoLive() == 1) {
                approval_dormitory_more_piece_ruzhuren.setText("男性");
            } else {
                approval_dormitory_more_piece_ruzhuren.setText("女性");
            }

            // This is hidden first on every pass, so a later onShown with fewer users does not
            // leave it visible from an earlier pass.
            tv_showmore.setVisibility(View.GONE);


            // There are three cases, by list size. With 0, the card is hidden. With 1, the card is
            // shown and is not clickable. With 2 or more, the more-text is shown and the title
            // opens the list; for example, with three users the card shows the first and a tap
            // lists all three.
            if (dormitoryMaintainDto.getHouseUserList().size() == 0) {
                approval_dormitory_more_piece_user_container.setVisibility(View.GONE);
                // The listener is cleared explicitly because onShown can run again after an
                // earlier pass set one.
                approval_dormitory_more_piece_user_title.setOnClickListener(null);
            } else {
                approval_dormitory_more_piece_user_container.setVisibility(View.VISIBLE);
                if (dormitoryMaintainDto.getHouseUserList().size() == 1) {
                    approval_dormitory_more_piece_user_title.setOnClickListener(null);
                } else {
                    tv_showmore.setVisibility(View.VISIBLE);
                    approval_dormitory_more_piece_user_title.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new ShowHouseUserListPiece(dormitoryMaintainDto.getHouseUserList())));
                }

                HostelHouseUserDto houseUserDto = dormitoryMaintainDto.getHouseUserList().get(0);//显示一个房管员的消息 默认显示第一个 若有多个 点击跳转到房管员列表界面

                // The avatar is loaded only for a non-empty path, prefixed with
                // AppContext.directory; otherwise the icon is left unchanged.
                if (!TextUtils.isEmpty(houseUserDto.getHostelUserImgUrl())) {
                    ImageLoader.load(approval_dormitory_more_piece_icon, AppContext.directory + houseUserDto.getHostelUserImgUrl());
                }
                approval_dormitory_more_piece_name.setText(houseUserDto.getHostelUserName());
                approval_dormitory_more_piece_phone.setText(CommonUtil.hidePhone(houseUserDto.getHostelUserMobile()));
            }


        }


    }

    @Override
    public boolean back() {
        return true;
    }
}
