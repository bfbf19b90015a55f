/*
 * Binds each DormitoryMaintainDto to one row of the dormitory_maintain_item layout in a
 * BaseQuickAdapter list. convert fills the area, building, unit and room text and shows the lock
 * marker and a mode label. It picks an occupancy text and icon from statusVo and hostelInfoMode,
 * and shows or hides the door-lock panel from the first entry of doorlockVoList. Each visibility
 * and icon is set on every bind, since recycled holders keep the previous row's state.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.HqHostelStatusVoItem;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.widget.MyBattery;

import java.util.List;

public class DormitoryMaintainAdapter extends BaseQuickAdapter<DormitoryMaintainDto, BaseViewHolder> {
    public DormitoryMaintainAdapter(List<DormitoryMaintainDto> data) {
        // Every row is inflated from this one layout, and the given list becomes the adapter's
        // data.
        super(R.layout.dormitory_maintain_item, data);
    }

    /**
     * Only delegates to the base implementation, so holders are built from the layout given to the
     * constructor.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DormitoryMaintainDto data) {
        // Each line is a fixed label prefix plus the getter's value; a null value is concatenated
        // as the text null.
        holder.setText(R.id.dormitory_name, "\u5bbf\u820d\u533a\u540d\u79f0\uff1a " + data.getHostelAreaName());
        holder.setText(R.id.building_name, "\u5bbf\u820d\u697c\uff1a " + data.getHostelHouseName());
        holder.setText(R.id.unit_name, "\u5355\u5143\u53f7\uff1a " + data.getHostelInfoUnitNo());
        // The class name is appended in parentheses only when it is non-empty. Room 301 with class
        // A gives 301(A); with a null or empty class, just 301.
        holder.setText(R.id.menpaihao_name, "\u95e8\u724c\u53f7\uff1a " + data.getHostelInfoRoomNo()
                + (TextUtils.isEmpty(data.getClassName()) ? "" : "(" + data.getClassName() + ")"));

        // Set in both states because the holder may be reused from a row that showed the marker.
        holder.getView(R.id.suoding).setVisibility(data.isHostelInfoLock() ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_dormitory_maintain_type, data.hostelInfoMode == 1 ? "\u6574" : "\u5408");//单整or合租

        // With no status object, or with a null or empty applyList, the icon is always gray, and
        // only the text differs by mode and apply flag.
        if (data.statusVo == null || data.statusVo.applyList==null
                || data.statusVo.applyList.size()==0) {
            //整租，并且未申请状态
            if(data.hostelInfoMode == 1 && !data.hostelInfoApply){
                holder.setText(R.id.checkin_num, "\u5df2\u5360\u7528");
                holder.setImageResource(R.id.checkin_icon, R.mipmap.ic_dormitory_gray);
            }else {
                holder.setText(R.id.checkin_num, "\u672a\u5165\u4f4f");
                holder.setImageResource(R.id.checkin_icon, R.mipmap.ic_dormitory_gray);
            }
        } else {
            List<HqHostelStatusVoItem> applyList = data.statusVo.applyList;
            // Mode 1 shows only the label. Other modes append the number of entries over capacity,
            // so 2 entries with hostelVolume 4 give 2/4.
            holder.setText(R.id.checkin_num, "\u5df2\u5165\u4f4f" + (data.hostelInfoMode == 1 ? "" :
                    (applyList.size() + "/" + data.statusVo.hostelVolume)));
            holder.setImageResource(R.id.checkin_icon, R.mipmap.ic_dormitory_green);
        }

        // Only the first lock in the list is shown; any further entries are ignored.
        if (data.doorlockVoList != null && data.doorlockVoList.size() != 0) {
            holder.setVisible(R.id.cl_locksetinfo,true);
            holder.setText(R.id.lockset_id, "\u667a\u80fd\u95e8\u9501ID\uff1a" + data.doorlockVoList.get(0).lockCode);
            // The online flag of that first lock chooses between the usable and unusable wifi
            // icons.
            holder.setImageResource(R.id.wifi_status, data.doorlockVoList.get(0).onlineStatus ?
                    R.mipmap.ic_wifi_usable : R.mipmap.ic_wifi_unusable);
            // The custom battery view is looked up on the row view and given the first lock's
            // battery value.
            MyBattery batteryStatus = holder.itemView.findViewById(R.id.battery_status);
            batteryStatus.setBatteryValue(data.doorlockVoList.get(0).battery);
        }else {
            // Hidden explicitly so that a recycled row does not keep the previous dormitory's lock
            // details.
            holder.setGone(R.id.cl_locksetinfo,true);
        }
    }
}
