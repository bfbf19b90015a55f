/*
 * Shows a read-only detail page for one dormitory: its area, an allowed/not-allowed flag, a
 * resident-sex rule, a description, two label rows of goods, and the first house user with a
 * masked phone number and a confirmed call button. onCreateView finds the views, wires the home,
 * back and call buttons, and builds the goods labels once. onShown fills the text fields and the
 * house-user block. Both read the DormitoryMaintainDto given to the constructor; onShown does
 * nothing when it is null.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.whole;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ApprovalWholeDormitoryMorePiece extends GuiPiece {
    /**
     * Set once by the constructor and read by both lifecycle methods and the click handlers.
     */
    private DormitoryMaintainDto dormitoryMaintainDto;
    private TextView approval_whole_dormitory_more_piece_infoArea_textview,approval_whole_dormitory_more_piece_infoOtherLive_textview,layout_header_title,approval_whole_dormitory_more_piece_ruzhuren,
            approval_whole_dormitory_more_piece_name,approval_whole_dormitory_more_piece_des,approval_whole_dormitory_more_piece_phone,approval_whole_dormitory_more_piece_room_descrip;
    private View approval_whole_dormitory_more_piece_user_container,approval_whole_dormitory_more_piece_user_title,layout_header_back;
    private ImageView approval_whole_dormitory_more_piece_call,approval_whole_dormitory_more_piece_icon;
    private LineBreakLayout line_break_layout1,line_break_layout2;
    /**
     * Show-more hint, visible only when there are two or more house users.
     */
    private TextView tv_showmore;
    public ApprovalWholeDormitoryMorePiece(DormitoryMaintainDto dormitoryMaintainDto) {
        this.dormitoryMaintainDto = dormitoryMaintainDto;
    }

    @Override
    public int layout() {
        return R.layout.approval_whole_dormitory_more_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The home button leaves through the app-wide AppContext port rather than just removing
        // this piece.
        findViewById(R.id.layout_header_home).setOnClickListener((View view) -> AppContext.userTokenInvalidInputPort.goHome());

        approval_whole_dormitory_more_piece_ruzhuren = findViewById(R.id.approval_whole_dormitory_more_piece_ruzhuren);
        approval_whole_dormitory_more_piece_call = findViewById(R.id.approval_whole_dormitory_more_piece_call);
        approval_whole_dormitory_more_piece_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation in box 0 first, and only Result.OK dials. The number is
                // read at click time from the first house user, unmasked, although onShown
                // displays it masked.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2), (result, piece) -> {
                    if (result == Result.OK) {
                        String userPhone = dormitoryMaintainDto.getHouseUserList().get(0).getHostelUserMobile();
                        // The piece's context is cast to Activity because CallUtil.callPermission
                        // takes an Activity.
                        CallUtil.callPermission((Activity) getContext(), userPhone);
                    }
                });
            }
        });

        approval_whole_dormitory_more_piece_infoOtherLive_textview = findViewById(R.id.approval_whole_dormitory_more_piece_infoOtherLive_textview);
        approval_whole_dormitory_more_piece_infoArea_textview = findViewById(R.id.approval_whole_dormitory_more_piece_infoArea_textview);
        approval_whole_dormitory_more_piece_user_container = findViewById(R.id.approval_whole_dormitory_more_piece_user_container);
        approval_whole_dormitory_more_piece_icon = findViewById(R.id.approval_whole_dormitory_more_piece_icon);
        approval_whole_dormitory_more_piece_user_title = findViewById(R.id.approval_whole_dormitory_more_piece_user_title);
        approval_whole_dormitory_more_piece_name = findViewById(R.id.approval_whole_dormitory_more_piece_name);
        approval_whole_dormitory_more_piece_des = findViewById(R.id.approval_whole_dormitory_more_piece_des);
        approval_whole_dormitory_more_piece_phone = findViewById(R.id.approval_whole_dormitory_more_piece_phone);
        approval_whole_dormitory_more_piece_room_descrip = findViewById(R.id.approval_whole_dormitory_more_piece_room_descrip);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button removes this piece itself.
                remove();
            }
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("更多");
        line_break_layout1 = findViewById(R.id.approval_whole_dormitory_more_piece_line_break_layout1);
        line_break_layout2 = findViewById(R.id.approval_whole_dormitory_more_piece_line_break_layout2);
        List<LineBreakModel> lineBreakModelList = new ArrayList<>();
        List<LineBreakModel> lineBreakModelList2 = new ArrayList<>();
        // Splits the goods into two label rows by goods type: type 1 goes to the first layout,
        // type 2 to the second, and any other type is dropped. For example, types [1,2,3,1] give
        // two labels in row one and one label in row two.
        for(DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo:dormitoryMaintainDto.getGoodsInfoVoList()){
            if(hqHostelGoodsInfoVo.getGoodsType() == 1){
                lineBreakModelList.add(new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(),hqHostelGoodsInfoVo.getGoodsName(),false));
            }else if(hqHostelGoodsInfoVo.getGoodsType() == 2){
                lineBreakModelList2.add(new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(),hqHostelGoodsInfoVo.getGoodsName(),false));
            }
        }
        // Labels are set only here, so unlike the text fields they are not refreshed in onShown.
        line_break_layout1.setLables(lineBreakModelList,false,false);
        line_break_layout2.setLables(lineBreakModelList2,false,false);
        tv_showmore = findViewById(R.id.tv_showmore);
    }

    @Override
    public void onShown() {
        super.onShown();
        if(dormitoryMaintainDto != null){
            // Area is formatted by CommonUtil.moneyFormat and suffixed with square metres.
            approval_whole_dormitory_more_piece_infoArea_textview.setText(CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoArea())+"m²");
            approval_whole_dormitory_more_piece_infoOtherLive_textview.setText(dormitoryMaintainDto.isHostelInfoOtherLive() ? "允许" : "不允许");
            approval_whole_dormitory_more_piece_room_descrip.setText(""+dormitoryMaintainDto.getHostelInfoDesc());
            // Resident rule: 0 shows the unrestricted label and 1 shows male. Every other value, 2
            // or anything unexpected, falls through to female.
            if(dormitoryMaintainDto.getHostelInfoLive() == 0){
                approval_whole_dormitory_more_piece_ruzhuren.setText("不限");
            }else if(dormitoryMaintainDto.getHostelInfoLive() == 1){
                approval_whole_dormitory_more_piece_ruzhuren.setText("男性");
            }else{
                approval_whole_dormitory_more_piece_ruzhuren.setText("女性");
            }
            // Hidden first; only the two-or-more branch below turns it back on.
            tv_showmore.setVisibility(View.GONE);
            // No users: hide the whole user block and drop any title click handler.
            if(dormitoryMaintainDto.getHouseUserList().size() == 0){
                approval_whole_dormitory_more_piece_user_container.setVisibility(View.GONE);
                approval_whole_dormitory_more_piece_user_title.setOnClickListener(null);
            }else{
                approval_whole_dormitory_more_piece_user_container.setVisibility(View.VISIBLE);
                // One user: the block is shown, but there is no list for the title to open.
                if(dormitoryMaintainDto.getHouseUserList().size() == 1){
                    approval_whole_dormitory_more_piece_user_title.setOnClickListener(null);
                }else{
                    // Two or more users: the hint appears and the title opens
                    // ShowHouseUserListPiece with the full list.
                    tv_showmore.setVisibility(View.VISIBLE);
                    approval_whole_dormitory_more_piece_user_title.setOnClickListener((v)->{
                        Boxes.getInstance().getBox(0).add(new ShowHouseUserListPiece(dormitoryMaintainDto.getHouseUserList()));
                    });
                }
                // Whatever the count, the block shows only the first user.
                HostelHouseUserDto houseUserDto = dormitoryMaintainDto.getHouseUserList().get(0);
                // The avatar is loaded only for a non-empty path, prefixed with
                // AppContext.directory. Otherwise the ImageView keeps whatever it already shows.
                if(!TextUtils.isEmpty(houseUserDto.getHostelUserImgUrl())){
                    ImageLoader.load(approval_whole_dormitory_more_piece_icon, AppContext.directory+""+houseUserDto.getHostelUserImgUrl());
                }
                approval_whole_dormitory_more_piece_name.setText(houseUserDto.getHostelUserName());
                // The phone is displayed masked by CommonUtil.hidePhone, while the call button
                // dials the full number.
                approval_whole_dormitory_more_piece_phone.setText(CommonUtil.hidePhone(houseUserDto.getHostelUserMobile()));
            }
        }
    }

    @Override
    public boolean back() {
        return true;
    }
}
