/*
 * Renders the ordered stations of one line as a vertical timeline with start, middle and end
 * markers. convert chooses the marker from stationSeq compared with the total row count, colours
 * the name and time from isSelected, and shows the arrival time only when one is set. Taps are
 * forwarded to the OnStationClickListener registered through setOnStationClickListener. stationSeq
 * is expected to run from 1 to the list size for the end marker to land on the last row.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class CommuteLineDetailAdapter extends BaseQuickAdapter<StationDto, BaseViewHolder> {
    private OnStationClickListener clickListener;

    public CommuteLineDetailAdapter(List<StationDto> datas) {
        super(R.layout.commute_line_detail_item, datas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, StationDto item) {
        // Null holders or items leave the row unbound rather than throwing.
        if (helper == null || item == null) {
            return;
        }

        ImageView departIcon = helper.findView(R.id.iv_commute_line_detail_item_starticon);
        ImageView stationIcon = helper.findView(R.id.iv_commute_line_detail_item_stationicon);
        TextView dashLine = helper.findView(R.id.tv_commute_line_detail_item_dashline);
        TextView stationName = helper.findView(R.id.tv_commute_line_detail_item_title);
        TextView stationTime = helper.findView(R.id.tv_commute_line_detail_item_time);

        stationName.setText(CommonUtil.formatEmptyString(item.stationName));

        // stationSeq 1 is tested before the last-station case, so a one-station list shows the
        // start icon with no dash line. With four stations, seq 1 gets the start icon, seq 4 the
        // end icon, and seqs 2 and 3 the plain station icon.
        if (item.stationSeq == 1) {
            departIcon.setVisibility(View.VISIBLE);
            departIcon.setImageResource(R.mipmap.ic_bus_start);
            stationIcon.setVisibility(View.GONE);
            if (getData().size() == 1) {
                dashLine.setVisibility(View.GONE);
            } else {
                dashLine.setVisibility(View.VISIBLE);
            }
        } else if (item.stationSeq == getData().size()) {
            departIcon.setVisibility(View.VISIBLE);
            departIcon.setImageResource(R.mipmap.ic_bus_end);
            stationIcon.setVisibility(View.GONE);
            dashLine.setVisibility(View.GONE);
        } else {
            departIcon.setVisibility(View.GONE);
            stationIcon.setVisibility(View.VISIBLE);
            dashLine.setVisibility(View.VISIBLE);
        }

        // The listener is read when the tap happens, so a listener set after binding still
        // receives clicks.
        helper.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onStationClick(item);
            }
        });

        if (item.isSelected) {
            stationName.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            stationTime.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else {
            stationName.setTextColor(getContext().getResources().getColor(R.color.textColor));
            stationTime.setTextColor(getContext().getResources().getColor(R.color.textColor));
        }

        // Both null and -1 mean no arrival time, and the time view is hidden; any other value is
        // shown through TimeUtil.minutesToHHmm.
        if (item.arrivalTime == null || item.arrivalTime == -1) {
            stationTime.setVisibility(View.GONE);
        } else {
            stationTime.setText(TimeUtil.minutesToHHmm(item.arrivalTime));
            stationTime.setVisibility(View.VISIBLE);
        }
    }

    public void setOnStationClickListener(OnStationClickListener onStationClickListener) {
        this.clickListener = onStationClickListener;
    }
}
