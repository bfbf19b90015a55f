/*
 * Shows more about a room: its area, its description and two wrapping label groups built from the
 * room's goods. onCreateView binds the views and sorts the goods by type, type 1 into the first
 * label layout and type 2 into the second. Goods of any other type are dropped. onShown fills the
 * area and the description when roomDto is non-null. The header home button calls goHome on
 * AppContext.userTokenInvalidInputPort.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.chaungwei_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.widget.LineBreakLayout;
import com.belvovio.smart_logistics.widget.LineBreakModel;

import java.util.ArrayList;
import java.util.List;

public class ApprovalRoomMorePiece extends GuiPiece {

    private TextView approval_room_more_piece_room_area;
    private TextView approval_room_more_piece_fangjianmiaoshu;

    private View layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;
    private LineBreakLayout line_break_layout1;
    private LineBreakLayout line_break_layout2;
    /**
     * Each list is filled during view creation and then handed to its label layout.
     */
    private List<LineBreakModel> lineBreakModelList1 = new ArrayList<>();
    private List<LineBreakModel> lineBreakModelList2 = new ArrayList<>();
    private RoomDto roomDto;

    public ApprovalRoomMorePiece(RoomDto roomDto) {
        this.roomDto = roomDto;
    }

    @Override
    public int layout() {
        return R.layout.approval_room_more_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        approval_room_more_piece_fangjianmiaoshu = (TextView) findViewById(R.id.approval_room_more_piece_fangjianmiaoshu);
        approval_room_more_piece_room_area = (TextView) findViewById(R.id.approval_room_more_piece_room_area);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        layout_header_home = findViewById(R.id.layout_header_home);
        // Unlike the detail and bed list pieces, which hide the home button, this piece leaves it
        // active.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("更多");

        line_break_layout1 = (LineBreakLayout) findViewById(R.id.approval_room_more_piece_line_break_layout1);
        line_break_layout2 = (LineBreakLayout) findViewById(R.id.approval_room_more_piece_line_break_layout2);

        // Precondition: roomDto and its goods list must both be non-null here, because both are
        // dereferenced without a check.
        List<DormitoryMaintainDto.HqHostelGoodsInfoVo> list=roomDto.getGoodsInfoVoList();
        for (DormitoryMaintainDto.HqHostelGoodsInfoVo vo:list){
            // For goods types 1, 2, 1 and 3, the first layout gets two labels, the second gets
            // one, and the type-3 item appears in neither. Each label carries the goods id and
            // name, with false as its last argument.
            if (vo.getGoodsType()==1){
                lineBreakModelList1.add(new LineBreakModel(vo.getGoodsId(),vo.getGoodsName(),false));
            }else if (vo.getGoodsType()==2){
                lineBreakModelList2.add(new LineBreakModel(vo.getGoodsId(),vo.getGoodsName(),false));
            }
        }
        line_break_layout1.setLables(lineBreakModelList1, false, false);
        line_break_layout2.setLables(lineBreakModelList2, false, false);

    }

    @Override
    public void onShown() {
        super.onShown();
        if (roomDto != null) {
            // The area uses the same formatting and square-metre suffix as the room detail piece.
            approval_room_more_piece_room_area.setText(CommonUtil.moneyFormat(roomDto.getRoomInfoArea()) + "m²");
            approval_room_more_piece_fangjianmiaoshu.setText(roomDto.getRoomInfoDesc());
        }
    }

    @Override
    public boolean back() {
        return true;
    }
}
