/*
 * Binds each half-hour TimeIntervalModel to one cell of the horizontal slot strip that
 * MeetingReservationAvailableListAdapter builds. Each cell shows the slot's title and is coloured
 * by the slot's type.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.model.TimeIntervalModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.type.TimeIntervalType;

import java.util.List;

public class TimeIntervalAdapter extends BaseQuickAdapter<TimeIntervalModel,BaseViewHolder> {

    public TimeIntervalAdapter(List<TimeIntervalModel> data) {
        super(R.layout.time_interval_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeIntervalModel item) {
        if(helper ==null||item==null)return;
        // Slots built by initAllTime carry an hour label only on whole hours and an empty title
        // otherwise.
        helper.setText(R.id.tv_time_interval_adapter_item_title,""+item.getTitle());
        // Idle, occupied and expired slots each get their own colour resource, and any other type
        // sets no background colour.
        if(item.getType()==TimeIntervalType.IDLE){
            helper.setBackgroundColor(R.id.view_time_interval_adapter_item, ContextCompat.getColor(getContext(),R.color.idletime));
        }else if(item.getType()==TimeIntervalType.OCCUPY){
            helper.setBackgroundColor(R.id.view_time_interval_adapter_item, ContextCompat.getColor(getContext(),R.color.occupyTime));
        }else if(item.getType()==TimeIntervalType.EXPIRED){
            helper.setBackgroundColor(R.id.view_time_interval_adapter_item, ContextCompat.getColor(getContext(),R.color.expiredTime));
        }
    }
}
