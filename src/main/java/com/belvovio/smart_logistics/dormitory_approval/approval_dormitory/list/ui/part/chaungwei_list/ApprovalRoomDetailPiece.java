/*
 * Shows a room's area, its orientation, a dash-joined dormitory address and an image banner.
 * onCreateView binds the views, sets up the header and gives the banner its view factory. onShown
 * fills the text and the banner each time the piece appears, and only when roomDto is non-null.
 * The header text button opens ApprovalRoomMorePiece for the same room, and back removes this
 * piece.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.chaungwei_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

public class ApprovalRoomDetailPiece extends GuiPiece {

    private BannerView banner;
    private RoomDto roomDto;
    private DormitoryMaintainDto dormitoryMaintainDto;

    private TextView approval_room_detail_piece_roomType_textview;
    private TextView approval_room_detail_piece_chaoxiang_textview;
    private TextView approval_room_detail_piece_address;
    private View layout_header_back;
    private View layout_header_home;
    private TextView layout_header_title;
    private TextView layout_header_textbtn;

    /**
     * When roomDto is non-null, dormitoryMaintainDto must be non-null too, since onShown reads it
     * without a check.
     */
    public ApprovalRoomDetailPiece(DormitoryMaintainDto dormitoryMaintainDto, RoomDto roomDto) {
        this.roomDto = roomDto;
        this.dormitoryMaintainDto = dormitoryMaintainDto;
    }

    @Override
    public int layout() {
        return R.layout.approval_room_derail_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        approval_room_detail_piece_roomType_textview = findViewById(R.id.approval_room_detail_piece_roomType_textview);
        approval_room_detail_piece_chaoxiang_textview = findViewById(R.id.approval_room_detail_piece_chaoxiang_textview);
        approval_room_detail_piece_address = findViewById(R.id.approval_room_detail_piece_address);

        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setVisibility(View.VISIBLE);
        layout_header_textbtn.setText("更多");
        layout_header_textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the room is passed on; the more piece needs no dormitory data.
                Boxes.getInstance().getBox(0)
                        .add(new ApprovalRoomMorePiece(roomDto));
            }
        });
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setVisibility(View.GONE);


        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("房间详情");
        banner = (BannerView) findViewById(R.id.approval_room_detail_piece_pic);
        // The factory is set here, before onShown hands the banner any data.
        banner.setViewFactory(new BannerViewFactory());
    }

    @Override
    public void onShown() {
        super.onShown();

        if (roomDto != null) {
            // The area goes through CommonUtil.moneyFormat and gets a square-metre suffix.
            approval_room_detail_piece_roomType_textview.setText(CommonUtil.moneyFormat(roomDto.getRoomInfoArea()) + "m²");
            approval_room_detail_piece_chaoxiang_textview.setText(roomDto.getRoomInfoDirectionString());
            // Province, city, district, area, house, unit, room number and room name are joined
            // with dashes. The unit number gets a suffix and the room name a prefix. Java string
            // concatenation turns any null part into the text "null".
            approval_room_detail_piece_address.setText(dormitoryMaintainDto.getProvinceName() + "-" + dormitoryMaintainDto.getCityName() + "-"
                    + dormitoryMaintainDto.getDistrictName() + "-" + dormitoryMaintainDto.getHostelAreaName() + "-"
                    + dormitoryMaintainDto.getHostelHouseName() + "-" + dormitoryMaintainDto.getHostelInfoUnitNo() + "单元-"
                    + dormitoryMaintainDto.getHostelInfoRoomNo() + "-" + "房间:" + roomDto.getRoomInfoName());

            List<BannerItem> list = new ArrayList<>();
            // Two images give two banner items, each URL prefixed with AppContext.directory. A
            // null or empty image list gives one item with the local default picture, so the
            // banner is never handed an empty list.
            if (roomDto.getImgInfoVoList() != null && roomDto.getImgInfoVoList().size()!=0) {
                for (int i = 0; i < roomDto.getImgInfoVoList().size(); i++) {
                    BannerItem item = new BannerItem();
                    item.image = AppContext.directory + roomDto.getImgInfoVoList().get(i).getImgInfoUrl();
                    item.title = "";
                    list.add(item);
                }
            }else{
                BannerItem item = new BannerItem();
                item.imageResouce= R.mipmap.default_pic;
                item.title = "";
                list.add(item);
            }

            // The list is rebuilt on every show and replaces the banner's previous data before it
            // starts.
            banner.setDataList(list);
            banner.start();
        }

    }

    @Override
    public boolean back() {
        return true;
    }
}
