/*
 * Binds each DriverRouteRecordDto to one row of the commute_driver_route_item layout;
 * BaseQuickAdapter inflates that layout and calls convert for each shown position. The row's
 * background and GPS icon depend on curretnStation, and its text shows the station name and the
 * boarded count from intoNum.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.dto.DriverRouteRecordDto;

import java.util.List;

public class CommuteDriverRouteAdapter extends BaseQuickAdapter<DriverRouteRecordDto, BaseViewHolder> {

    public CommuteDriverRouteAdapter( List<DriverRouteRecordDto> data) {
        super(R.layout.commute_driver_route_item, data);
    }

    /**
     * Adds nothing to the base behaviour; the base class still inflates the layout passed to the
     * constructor.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, DriverRouteRecordDto d) {
        if(holder == null || d == null){
            return;
        }
        LinearLayout llItem = holder.findView(R.id.ll_commute_driver_route_item);
        ImageView gpsIcon = holder.findView(R.id.tv_commute_driver_route_item_gps);
        // A yellow background with a black icon marks the current station, and every other row
        // gets white with a yellow icon. Both branches set both views, so a recycled row never
        // keeps an earlier row's highlight.
        if (d.curretnStation){
            llItem.setBackgroundResource(R.drawable.bg_yellow_rectangular_rounded_corners);
            gpsIcon.setImageResource(R.mipmap.ic_gps_black);
        } else {
            llItem.setBackgroundResource(R.drawable.bg_white_rectangular_rounded_corners);
            gpsIcon.setImageResource(R.mipmap.ic_gps_yellow);
        }
        holder.setText(R.id.tv_commute_driver_route_item_stationname,d.stationName);
        // intoNum is an Integer, so a null count is concatenated as the text "null" before the
        // suffix.
        holder.setText(R.id.tv_commute_driver_route_item_usernum,d.intoNum + "人上车");
    }
}
