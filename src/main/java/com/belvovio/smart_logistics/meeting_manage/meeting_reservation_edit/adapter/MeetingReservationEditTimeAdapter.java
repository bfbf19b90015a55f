/*
 * Binds time slots into list items that show the slot title and a background color chosen by
 * TimeIntervalType: idle, occupied, expired and selected each map to their own color resource. The
 * adapter also holds a set of selected slots, exposed through a getter and a setter, which convert
 * never consults, so highlighting comes only from each model's type.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.model.TimeIntervalModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.type.TimeIntervalType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeetingReservationEditTimeAdapter extends BaseQuickAdapter<TimeIntervalModel, BaseViewHolder> {
    /**
     * HashSet membership depends on TimeIntervalModel's equals and hashCode; the setter replaces
     * the set reference rather than copying it.
     */
    private Set<TimeIntervalModel> select_time_data = new HashSet<>();

    public MeetingReservationEditTimeAdapter(List<TimeIntervalModel> data) {
        super(R.layout.time_interval_adapter_big_item,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TimeIntervalModel timeIntervalModel) {
        if (holder!=null&&timeIntervalModel!=null){
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of throwing.
            holder.setText(R.id.tv_time_interval_adapter_big_item_title,""+timeIntervalModel.getTitle());
            // A type outside the four constants sets no color, so the item keeps whatever
            // background its recycled view last had.
            if (timeIntervalModel.getType()==TimeIntervalType.IDLE){
                holder.setBackgroundColor(R.id.view_time_interval_adapter_big_item, ContextCompat.getColor(getContext(),R.color.idletime));
            }else if (timeIntervalModel.getType()==TimeIntervalType.OCCUPY){
                holder.setBackgroundColor(R.id.view_time_interval_adapter_big_item, ContextCompat.getColor(getContext(),R.color.occupyTime));
            }else if (timeIntervalModel.getType()==TimeIntervalType.EXPIRED){
                holder.setBackgroundColor(R.id.view_time_interval_adapter_big_item, ContextCompat.getColor(getContext(),R.color.expiredTime));
            }else if (timeIntervalModel.getType()==TimeIntervalType.SELECT){
                holder.setBackgroundColor(R.id.view_time_interval_adapter_big_item, ContextCompat.getColor(getContext(),R.color.userBalance));
            }
        }
    }

    public Set<TimeIntervalModel> getSelect_time_data() {
        return select_time_data;
    }

    public void setSelect_time_data(Set<TimeIntervalModel> select_time_data) {
        this.select_time_data = select_time_data;
    }
}
