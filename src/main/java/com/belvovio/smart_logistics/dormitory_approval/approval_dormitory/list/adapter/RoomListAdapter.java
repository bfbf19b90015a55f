/*
 * Lists the rooms of one dormitory for approval, one room_list_item row per RoomDto, showing name,
 * direction, area and first photo. The price line is always hidden. A tap pushes an
 * ApplyBedListPiece onto box 0 of the Boxes singleton. That piece carries the dormitory, the
 * tapped room, the application and the transfer object held by this adapter. When the piece
 * returns Result.OK, the RemoveCallback from the constructor is notified. Callers fill the public
 * datas list and must notify the adapter themselves.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.chaungwei_list.ApplyBedListPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.ViewHolder> {
    /**
     * Filled by the caller. Binding and getItemCount read it directly.
     */
    public List<RoomDto> datas = new ArrayList<>();
    private RemoveCallback removeCallback;
    /**
     * Must be set through setDormitoryDto before a row is tapped. It is read at tap time and
     * passed on to the bed list piece.
     */
    private DormitoryMaintainDto dormitoryMaintainDto;
    private UserApply userApply;
    private DormitoryTransferDto transferDto;

    public interface RemoveCallback {
        void removeOk();
    }

    public RoomListAdapter(RemoveCallback removeCallback) {
        this.removeCallback = removeCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RoomDto roomDto = datas.get(position);
        // Uses a half-width colon after the label, while BedListAdapter uses a full-width one.
        holder.room_list_item_title.setText("房间:" + roomDto.getRoomInfoName());
        // The direction string gets a fixed prefix, and the area passes through moneyFormat with a
        // square-metre unit.
        holder.room_list_item_address.setText("朝"+roomDto.getRoomInfoDirectionString() + "-" + CommonUtil.moneyFormat(roomDto.getRoomInfoArea()) + "m²");
        //多张照片默认展示第一张
        holder.room_list_item_price.setVisibility(View.GONE);
        if (roomDto.getImgInfoVoList() != null && roomDto.getImgInfoVoList().size() != 0 && roomDto.getImgInfoVoList().get(0) != null) {
            ImageLoader.load(holder.room_list_item_pic, AppContext.directory + roomDto.getImgInfoVoList().get(0).getImgInfoUrl());
        } else {
            ImageLoader.load(holder.room_list_item_pic, R.mipmap.default_pic);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The room captured at bind time goes to ApplyBedListPiece together with the three
                // context fields. Only Result.OK triggers the callback.
                Boxes.getInstance().getBox(0).add(new ApplyBedListPiece(dormitoryMaintainDto, roomDto, userApply, transferDto), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece entity) {
                        if (result == Result.OK) {
                            removeCallback.removeOk();
                        }
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Shares the room_list_item layout with BedListAdapter. The price view is still looked up even
     * though binding always hides it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView room_list_item_pic;
        TextView room_list_item_title;
        TextView room_list_item_address;
        TextView room_list_item_price;


        public ViewHolder(View itemView) {
            super(itemView);
            room_list_item_title = itemView.findViewById(R.id.room_list_item_title);
            room_list_item_address = itemView.findViewById(R.id.room_list_item_address);
            room_list_item_price = itemView.findViewById(R.id.room_list_item_price);
            room_list_item_pic = itemView.findViewById(R.id.room_list_item_pic);
        }
    }

    public void setDormitoryDto(DormitoryMaintainDto dormitoryMaintainDto) {
        this.dormitoryMaintainDto = dormitoryMaintainDto;
    }

    public void setUserApply(UserApply userApply) {
        this.userApply = userApply;
    }

    public void setTransferDto(DormitoryTransferDto transferDto) {
        this.transferDto = transferDto;
    }
}
