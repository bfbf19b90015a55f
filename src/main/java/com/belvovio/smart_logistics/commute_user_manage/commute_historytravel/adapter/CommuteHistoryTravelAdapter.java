/*
 * Binds each commute ticket to one history row: the route name with a direction suffix, the first
 * and last stations of the direction the ticket used, a formatted departure time, and a status
 * icon. A dateMode of 1 picks the outbound station list and the outbound suffix. Any other value
 * picks the return list and the return suffix, so the suffix and the stations always agree.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_historytravel.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.Date;
import java.util.List;

public class CommuteHistoryTravelAdapter extends BaseQuickAdapter<CommuteTicketDto, BaseViewHolder> {

    public CommuteHistoryTravelAdapter(List<CommuteTicketDto> data) {
        super(R.layout.commute_historytravel_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommuteTicketDto item) {
        // A null holder or item returns before any view is set, so the recycled row keeps whatever
        // the previously bound item showed.
        if (helper == null || item == null){
            return;
        }

        /**
         * 行程信息
         */
        String dateMode;
        if (item.dateMode == 1){
            dateMode = "(去程)";
        }else {
            dateMode = "(返程)";
        }
        helper.setText(R.id.tv_commute_historytravel_item_linename, item.commuteRouteName + dateMode);

        // Both ends default to "--". A list with a single station fills only the start, because
        // the end needs at least two entries, so a lone stop is never shown as both start and end.
        String stationStart = "--";
        String stationEnd = "--";
        if (item.dateMode == 1){
            if (item.hqCarCommuteRouteVo.stationList != null){
                if (item.hqCarCommuteRouteVo.stationList.size() > 0){
                    stationStart = CommonUtil.formatEmptyString(item.hqCarCommuteRouteVo.stationList.get(0).stationName);
                }
                if (item.hqCarCommuteRouteVo.stationList.size() > 1){
                    stationEnd = CommonUtil.formatEmptyString(item.hqCarCommuteRouteVo.stationList.get(item.hqCarCommuteRouteVo.stationList.size()-1).stationName);
                }
            }
        }else {
            if (item.hqCarCommuteRouteVo.returnStationList != null){
                if (item.hqCarCommuteRouteVo.returnStationList.size() > 0){
                    stationStart = CommonUtil.formatEmptyString(item.hqCarCommuteRouteVo.returnStationList.get(0).stationName);
                }
                if (item.hqCarCommuteRouteVo.returnStationList.size() > 1){
                    stationEnd = CommonUtil.formatEmptyString(item.hqCarCommuteRouteVo.returnStationList.get(item.hqCarCommuteRouteVo.returnStationList.size()-1).stationName);
                }
            }
        }

        helper.setText(R.id.tv_commute_historytravel_item_startname, stationStart);
        helper.setText(R.id.tv_commute_historytravel_item_endname, stationEnd);
        // leaveDate goes to new Date, which reads it as milliseconds since the epoch, and is
        // printed to minute precision.
        helper.setText(R.id.tv_commute_historytravel_item_starttime, "出发时间：" + TimeUtil.dateFormat(new Date(item.leaveDate), "yyyy-MM-dd HH:mm"));

        // A null status is treated as 2, so a ticket without a status gets the finished icon.
        helper.setImageResource(R.id.tv_commute_historytravel_item_status, getTicketStatus(item.commuteEnrollStatus == null ? 2 : item.commuteEnrollStatus));
    }

    /**
     * Maps an enroll status to an icon: 2 is finished, 3 is refunded and 4 is cancelled. Any other
     * value, such as 0 or 1, falls back to the finished icon.
     */
    private int getTicketStatus(int status){
        switch (status){
            case 2:
                return R.mipmap.icon_ticket_status_finish;
            case 3:
                return R.mipmap.icon_ticket_status_refunded;
            case 4:
                return R.mipmap.icon_ticket_status_cancelled;
        }

        return R.mipmap.icon_ticket_status_finish;
    }
}
