/*
 * Shows beds for approval, one room_list_item row per BedDto, with the bed name, size, rent and
 * first photo. A dormitory, a room, an application and a transfer object are handed in through
 * setters. When a row is tapped, they are passed along with that bed to a new
 * ApprovalBedDetailPiece added to box 0 of the Boxes singleton. When that piece reports Result.OK,
 * the RemoveCallback given to the constructor is notified. The adapter never calls any notify
 * method itself.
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
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.chuangwei.ApprovalBedDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class BedListAdapter extends RecyclerView.Adapter<BedListAdapter.ViewHolder> {
    /**
     * Public and filled by the caller. getItemCount and binding read it directly, so the caller
     * must notify the adapter after changing it.
     */
    public List<BedDto> datas = new ArrayList<>();
    /**
     * Called only when a detail piece opened from a row finishes with Result.OK.
     */
    private RemoveCallback removeCallback;
    /**
     * These context fields are read when a row is tapped, not when it is bound. A setter called
     * after rows are shown therefore still affects the next tap.
     */
    private DormitoryMaintainDto dormitoryMaintainDto;
    private RoomDto roomDto;
    private UserApply userApply;
    private DormitoryTransferDto transferDto;

    public interface RemoveCallback {
        void removeOk();
    }

    public BedListAdapter(RemoveCallback removeCallback) {
        this.removeCallback = removeCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BedDto bedDto = datas.get(position);
        holder.bed_list_item_title.setText("床位："+bedDto.getBedInfoName());
        // Width and length both pass through CommonUtil.moneyFormat and are joined as width m *
        // length m.
        holder.bed_list_item_address.setText("床位尺寸："+CommonUtil.moneyFormat(bedDto.getBedInfoWide())
                +"m*"+CommonUtil.moneyFormat(bedDto.getBedInfoLong())+"m");
        holder.bed_list_item_price.setText("￥"+CommonUtil.moneyFormat(bedDto.getBedInfoRent()) + "/"
                +bedDto.getBedInfoCycleString());
        // A rent of exactly zero hides the price line. The text is still set above, so a reused
        // row is correct once it becomes visible again.
        if(bedDto.getBedInfoRent()==0){
            holder.bed_list_item_price.setVisibility(View.GONE);
        }else {
            holder.bed_list_item_price.setVisibility(View.VISIBLE);
        }
        // The image loads only when the list is non-null and non-empty and its first entry is
        // non-null. The first entry's url is appended to AppContext.directory; any other case
        // loads the default picture.
        if(bedDto.getImgInfoVoList()!=null&&bedDto.getImgInfoVoList().size()!=0
                &&bedDto.getImgInfoVoList().get(0)!=null){
            ImageLoader.load(holder.room_list_item_pic, AppContext.directory+bedDto.getImgInfoVoList().get(0).getImgInfoUrl());
        }else {
            ImageLoader.load(holder.room_list_item_pic, R.mipmap.default_pic);
        }

        // A new listener is set on every bind. It captures this position's bed and replaces any
        // listener left from an earlier binding of the same holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boxes.getInstance().getBox(0).add(new ApprovalBedDetailPiece(dormitoryMaintainDto, roomDto, bedDto,userApply,transferDto), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece entity) {
                        // Any result other than Result.OK is ignored, so the list is left as it
                        // is.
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
     * Reuses the room_list_item layout and its room_list_item ids. The fields are named for bed
     * data but are looked up by those room ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView room_list_item_pic;
        TextView bed_list_item_title;
        TextView bed_list_item_address;
        TextView bed_list_item_price;
        public ViewHolder(View itemView) {
            super(itemView);
            bed_list_item_title = itemView.findViewById(R.id.room_list_item_title);
            bed_list_item_address = itemView.findViewById(R.id.room_list_item_address);
            bed_list_item_price = itemView.findViewById(R.id.room_list_item_price);
            room_list_item_pic = itemView.findViewById(R.id.room_list_item_pic);
        }
    }

    public void setDormitoryDto(DormitoryMaintainDto dormitoryMaintainDto){
        this.dormitoryMaintainDto = dormitoryMaintainDto;
    }

    public void setRoomDto(RoomDto roomDto){
        this.roomDto = roomDto;
    }

    public void setUserApply(UserApply userApply){
        this.userApply=userApply;
    }

    public void setTransferDto(DormitoryTransferDto transferDto) {
        this.transferDto = transferDto;
    }
}
