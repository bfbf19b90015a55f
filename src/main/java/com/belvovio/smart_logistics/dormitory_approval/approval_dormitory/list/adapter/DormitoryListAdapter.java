/*
 * Lists dormitories for approval, one dormitory_list_item row per DormitoryMaintainDto, showing
 * title, address, rent and first photo. The rent mode decides both whether the price shows and
 * what a tap opens. Mode 1 pushes a whole-dormitory detail piece, and mode 2 pushes a room list
 * piece, both onto box 0 of the Boxes singleton. Either piece carries the application and transfer
 * objects set through the setters. A Result.OK from either piece reaches the RemoveCallback passed
 * to the constructor. Callers fill the public datas list and must notify the adapter themselves.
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
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.fangjian_list.ApplyRoomListPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.whole.ApprovalWholeDormitoryDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class DormitoryListAdapter extends RecyclerView.Adapter<DormitoryListAdapter.ViewHolder> {
    /**
     * Read directly by binding and getItemCount. The adapter never notifies itself after a change.
     */
    public List<DormitoryMaintainDto> datas = new ArrayList<>();
    /**
     * Shared by both tap paths and called only on Result.OK.
     */
    private RemoveCallback removeCallback;
    /**
     * Read when a row is tapped, so setUserApply may be called after binding.
     */
    private UserApply userApply;
    private DormitoryTransferDto transferDto;

    public interface RemoveCallback {
        void removeOk();
    }

    public DormitoryListAdapter(RemoveCallback removeCallback) {
        this.removeCallback = removeCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dormitory_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DormitoryMaintainDto dormitoryMaintainDto = datas.get(position);
        // Area, house, unit number with its unit suffix, and room number are joined by hyphens. A
        // null part is printed as the text null by Java string concatenation.
        holder.dormitory_list_item_title.setText(dormitoryMaintainDto.getHostelAreaName() + "-" + dormitoryMaintainDto.getHostelHouseName() + "-" + dormitoryMaintainDto.getHostelInfoUnitNo() + "单元-" + dormitoryMaintainDto.getHostelInfoRoomNo());
        // Unlike the region in ApprovalDormitoryAdapter, empty parts are not skipped here. An
        // empty city therefore leaves two hyphens side by side.
        holder.dormitory_list_item_address.setText(dormitoryMaintainDto.getProvinceName() + "-" + dormitoryMaintainDto.getCityName() + "-" + dormitoryMaintainDto.getDistrictName());
        holder.dormitory_list_item_price.setText("￥" + CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoRent()) + "/" + dormitoryMaintainDto.getHostelInfoCycleString());
        // Reads imgInfoVoList as a field, not a getter. The checks and the AppContext.directory
        // prefix match the other list adapters.
        if (dormitoryMaintainDto.imgInfoVoList != null && dormitoryMaintainDto.imgInfoVoList.size() != 0 && dormitoryMaintainDto.imgInfoVoList.get(0) != null) {
            ImageLoader.load(holder.dormitory_list_item_pic, AppContext.directory + dormitoryMaintainDto.imgInfoVoList.get(0).imgInfoUrl);
        } else {
            ImageLoader.load(holder.dormitory_list_item_pic, R.mipmap.default_pic);
        }
        // Mode 2 hides the price line. Any other mode, including unknown ones, shows it.
        if (dormitoryMaintainDto.getHostelInfoMode() == 2) {
            holder.dormitory_list_item_price.setVisibility(View.GONE);
        } else {
            holder.dormitory_list_item_price.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read again at tap time from the captured record. Modes other than 1
                // and 2 match no case, so the tap does nothing.
                switch (dormitoryMaintainDto.getHostelInfoMode()) {
                    case 1://整租
                        // Mode 1 opens the detail piece directly, without going through a room or
                        // bed list.
                        Boxes.getInstance().getBox(0).add(new ApprovalWholeDormitoryDetailPiece(dormitoryMaintainDto, userApply, transferDto), new ResultCallback<GuiPiece>() {
                            @Override
                            public void onResult(Result result, GuiPiece entity) {
                                if (result == Result.OK) {
                                    removeCallback.removeOk();
                                }
                            }
                        });
                        break;
                    case 2://合租

                        // Mode 2 opens a room list for that dormitory instead of a detail page.
                        // Its OK result still reaches the same callback.
                        Boxes.getInstance().getBox(0).add(new ApplyRoomListPiece(dormitoryMaintainDto,userApply,transferDto), new ResultCallback<GuiPiece>() {
                            @Override
                            public void onResult(Result result, GuiPiece entity) {
                                if (result == Result.OK) {
                                    removeCallback.removeOk();
                                }
                            }
                        });
                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView dormitory_list_item_pic;
        TextView dormitory_list_item_title;
        TextView dormitory_list_item_address;
        TextView dormitory_list_item_price;

        public ViewHolder(View itemView) {
            super(itemView);
            dormitory_list_item_title = itemView.findViewById(R.id.dormitory_list_item_title);
            dormitory_list_item_address = itemView.findViewById(R.id.dormitory_list_item_address);
            dormitory_list_item_price = itemView.findViewById(R.id.dormitory_list_item_price);
            dormitory_list_item_pic = itemView.findViewById(R.id.dormitory_list_item_pic);
        }
    }

    public void setUserApply(UserApply userApply){
        this.userApply=userApply;
    }

    public void setTransferDto(DormitoryTransferDto transferDto){
        this.transferDto = transferDto;
    }
}
