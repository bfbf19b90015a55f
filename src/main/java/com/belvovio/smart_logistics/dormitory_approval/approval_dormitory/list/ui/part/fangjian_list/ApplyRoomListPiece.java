/*
 * Lists the rooms of one dormitory so the approver can choose where to place an applicant. Rooms
 * are fetched through GetRoomUseCase each time the piece is shown. The use case reports back
 * through the GetRoomOutputPort methods here, which switch between the list and an empty view.
 * RoomListAdapter receives the dormitory and either the normal application or the transfer record.
 * Its removeOk callback closes this piece with Result.OK, passing a finished allocation back to
 * the page that opened it.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.fangjian_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter.RoomListAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.HttpGetRoomGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.GetRoomOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase.GetRoomUseCase;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.util.ToastCompat;

public class ApplyRoomListPiece extends GuiPiece implements GetRoomOutputPort {
    private RoomListAdapter roomListAdapter;
    private GetRoomUseCase getRoomUseCase;
    private TextView layout_header_title;//标题
    private TextView layout_header_textbtn;//右侧按钮
    private View layout_header_back;
    private View layout_header_home;
    private RecyclerView room_recycler;
    private LinearLayout dormitory_empty;
    private DormitoryMaintainDto dormitoryMaintainDto;//公寓信息
    private UserApply userApply;
    private DormitoryTransferDto transferDto;
    private LoadingDialog loadingDialog;

    /**
     * Only one of userApply and transferDto is forwarded to the adapter; userApply is used
     * whenever it is non-null.
     */
    public ApplyRoomListPiece(DormitoryMaintainDto dormitoryMaintainDto, UserApply userApply, DormitoryTransferDto transferDto) {
        this.dormitoryMaintainDto = dormitoryMaintainDto;
        this.userApply = userApply;
        this.transferDto = transferDto;
    }

    @Override
    public int layout() {
        return R.layout.approval_room_list_piece;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setVisibility(View.VISIBLE);
        layout_header_textbtn.setText("宿舍信息");
        layout_header_textbtn.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new ApprovalDormitoryDetailPiece(dormitoryMaintainDto));
        });
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setVisibility(View.GONE);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("房间列表");

        room_recycler = findViewById(R.id.room_recycler);
        room_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // When the adapter reports removeOk, this list closes with Result.OK, carrying the outcome
        // one level further up.
        roomListAdapter = new RoomListAdapter(new RoomListAdapter.RemoveCallback() {
            @Override
            public void removeOk() {
                remove(Result.OK);
            }
        });
        if (userApply != null) {
            roomListAdapter.setUserApply(userApply);
        } else {
            roomListAdapter.setTransferDto(transferDto);
        }
        roomListAdapter.setDormitoryDto(dormitoryMaintainDto);
        room_recycler.setAdapter(roomListAdapter);
        // This piece is the output port, so fetch progress and results come back to
        // startRequesting, succeed and failed below.
        getRoomUseCase = new GetRoomUseCase(new HttpGetRoomGateway(), this);
        dormitory_empty = findViewById(R.id.dormitory_empty);
    }


    @Override
    public void onShown() {
        super.onShown();
        // Runs on every onShown, so returning to this list fetches the rooms again; the boolean
        // flags are passed unchanged to GetRoomUseCase.
        getRoomUseCase.getRoom(dormitoryMaintainDto.getHostelInfoId(), true, false, true);
    }

    @Override
    public void startRequesting() {
        // A single dialog instance is created once and added again for each request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("正在获取房间信息");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed(RoomDtos roomDtos) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // A null result, a null list and an empty list all show the empty view instead of the
        // list.
        if (roomDtos != null && roomDtos.list != null && roomDtos.list.size() > 0) {
            // Clearing first replaces the old rows rather than appending to them.
            roomListAdapter.datas.clear();
            roomListAdapter.datas.addAll(roomDtos.list);
            room_recycler.setVisibility(View.VISIBLE);
            dormitory_empty.setVisibility(View.GONE);
        } else {
            // The adapter data is not changed here, so earlier rows stay in it while the list is
            // hidden.
            room_recycler.setVisibility(View.GONE);
            dormitory_empty.setVisibility(View.VISIBLE);
        }
        // Called on both branches so the adapter redraws after any change to datas.
        roomListAdapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String message) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // On failure the current rows and visibility stay as they were; only a toast shows the
        // message.
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean back() {
        return true;
    }
}
