/*
 * Shows a hostel's rooms in a two-column grid under a caption passed in as stw, and returns the
 * current room list to the caller when the user leaves through the back button or the confirm
 * button. Deletes are started from inside RoomAdapter through the DeleteRoomUseCase this piece
 * creates and hands to it. This piece is that use case's output port: startRequesting shows a
 * reused loading dialog, deleteRoomSucceed drops the room and reloads the grid, and failed
 * dismisses the dialog and shows the error.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.RoomAdapter;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.HttpDeleteRoomGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.DeleteRoomOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase.DeleteRoomUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;

import java.util.List;

public class RoomListPiece extends GuiPiece implements DeleteRoomOutputPort {
    private RecyclerView room_recyclerview;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView stw_textview;

    private RoomAdapter roomAdapter;
    private DeleteRoomUseCase deleteRoomUseCase;

    private LoadingDialog loadingDialog;

    /**
     * The caller's own list, stored by reference; deleteRoomSucceed removes rooms from it, so the
     * caller's list shrinks as well.
     */
    private List<RoomDto> roomDtoList;
    private int hostelInfoId;
    private String stw;

    public RoomListPiece(List<RoomDto> roomDtoList, int hostelInfoId, String stw) {
        this.roomDtoList = roomDtoList;

        this.hostelInfoId = hostelInfoId;

        this.stw = stw;
    }

    @Override
    public int layout() {
        return R.layout.room_list_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        View view_header = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_header.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_header.setLayoutParams(layoutParams);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // The back button and the confirm button both close with Result.OK and the adapter's list,
        // so the caller receives the rooms that remain after any deletes; the home button returns
        // nothing.
        layout_header_back.setOnClickListener(v -> remove(Result.OK, roomAdapter.list));
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("房间信息");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        stw_textview = findViewById(R.id.stw_textview);
        stw_textview.setText(stw);
        findViewById(R.id.cl_add_area_piece_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(Result.OK, roomAdapter.list);
            }
        });

        room_recyclerview = findViewById(R.id.room_recyclerview);

        // The use case is built before the adapter because the adapter is given it to issue
        // deletes.
        deleteRoomUseCase = new DeleteRoomUseCase(new HttpDeleteRoomGateway(), this);
        roomAdapter = new RoomAdapter(false, true, hostelInfoId, deleteRoomUseCase);
        room_recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
        room_recyclerview.setAdapter(roomAdapter);
        // The adapter gets its own copy of the initial rooms, and deleteRoomSucceed later rebuilds
        // it from roomDtoList.
        roomAdapter.list.addAll(roomDtoList);
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void startRequesting() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("正在加载数据");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void deleteRoomSucceed(RoomDto roomDto) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        roomDtoList.remove(roomDto);
        roomAdapter.list.clear();
        roomAdapter.list.addAll(roomDtoList);
        roomAdapter.notifyDataSetChanged();

    }

    @Override
    public void failed(String err) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "请求失败：" + err, 0).show();

    }

    @Override
    public boolean back() {
        return true;
    }
}
