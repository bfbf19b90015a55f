/*
 * Binds commute ticket items to a row layout showing the route name with a direction suffix, the
 * first and last station names, the departure time and the enrollment deadline. The dateMode value
 * picks both the suffix and which station list of the nested route, stationList or
 * returnStationList, supplies the end stations. Taps on the row's two action views and its detail
 * icon are passed to one registered listener together with the row's layout position.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.Date;
import java.util.List;

public class CommuteTicketAdapter extends BaseQuickAdapter<CommuteTicketDto, BaseViewHolder> {

    /**
     * Single listener for the three row actions; while it is null, taps do nothing.
     */
    private OnItemButtonClickListener onItemButtonClickListener;

    public CommuteTicketAdapter(@Nullable List<CommuteTicketDto> data) {
        super(R.layout.commute_ticket_item ,data);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CommuteTicketDto item) {

        if (helper != null && item != null){

            //显示线路名称（去程/返程）
            String str = "";
            // Only dateMode 1 counts as outbound; every other value, including 0, is shown as the
            // return direction.
            if (item.dateMode == 1){
                str = "(去程)";
                helper.setText(R.id.tv_commute_ticket_item_linename, item.commuteRouteName + str);
            }else{
                str = "(返程)";
                helper.setText(R.id.tv_commute_ticket_item_linename, item.commuteRouteName + str);
            }

            //车站名，默认显示--
            String startStationName = "--";
            String endStationName = "--";
            //设置首站名称和尾站名称（判断是去程还是返程）
            if (item.dateMode == 1){//去程
                //假如去程车站集合不为空
                if (item.hqCarCommuteRouteVo.stationList != null){
                    //假如去程车站集合长度大于0
                    if (item.hqCarCommuteRouteVo.stationList.size() > 0){
                        startStationName = CommonUtil.formatEmptyString(
                                item.hqCarCommuteRouteVo.stationList.get(0).stationName);
                    }
                    //假如去程车站集合长度大于1
                    if (item.hqCarCommuteRouteVo.stationList.size() > 1){
                        endStationName = CommonUtil.formatEmptyString(
                                item.hqCarCommuteRouteVo.stationList.get(
                                        item.hqCarCommuteRouteVo.stationList.size() - 1).stationName
                        );
                    }
                }
            }else{//返程
                //假如返程车站集合不为空
                if (item.hqCarCommuteRouteVo.returnStationList != null){
                    //假如返程车站集合长度大于0
                    if (item.hqCarCommuteRouteVo.returnStationList.size() > 0){
                        startStationName = CommonUtil.formatEmptyString(
                                item.hqCarCommuteRouteVo.returnStationList.get(0).stationName
                        );
                    }
                    //假如返程车站集合长度大于1
                    if (item.hqCarCommuteRouteVo.returnStationList.size() > 1){
                        endStationName = CommonUtil.formatEmptyString(
                                item.hqCarCommuteRouteVo.returnStationList.get(
                                        item.hqCarCommuteRouteVo.returnStationList.size() - 1).stationName
                        );
                    }
                }
            }
            helper.setText(R.id.tv_commute_ticket_item_startname, startStationName);
            helper.setText(R.id.tv_commute_ticket_item_endname, endStationName);

            //显示出发时间
            Date starttime = new Date(item.leaveDate);
            helper.setText(R.id.tv_commute_ticket_item_starttime,
                    "出发时间：" + TimeUtil.dateFormat(starttime, "yyyy-MM-dd HH:mm"));
            //显示截止时间
            Date jiezhitime = new Date(item.endCheckDate);
            helper.setText(R.id.tv_commute_ticket_item_jiezhi,
                    "报名截止时间：" + TimeUtil.dateFormat(jiezhitime, "yyyy-MM-dd HH:mm"));

            //退票按钮点击事件
            TextView btn_tuipiao = (TextView) helper.findView(R.id.tv_commute_ticket_item_tuipiao);
            // Click handlers are set again on every bind, and the position is read at click time
            // so it matches the row's current place in the list.
            btn_tuipiao.setOnClickListener(v -> {
                if (onItemButtonClickListener != null){
                    onItemButtonClickListener.onTuipiaoClick(helper.getLayoutPosition());
                }
            });

            //检票按钮点击事件
            TextView btn_jianpiao = (TextView) helper.findView(R.id.tv_commute_ticket_item_jianpiao);
            btn_jianpiao.setOnClickListener(v -> {
                if (onItemButtonClickListener != null){
                    onItemButtonClickListener.onJianpiaoClick(helper.getLayoutPosition());
                }
            });

            //详情点击事件
            View detail = helper.findView(R.id.iv_commute_ticket_item_detail);
            detail.setOnClickListener(v -> {
                if (onItemButtonClickListener  != null){
                    onItemButtonClickListener.onItemClick(helper.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Callbacks for the detail icon and the two action views, each given the adapter layout
     * position of the tapped row.
     */
    public interface OnItemButtonClickListener{
        void onItemClick(int position);
        void onTuipiaoClick(int position);
        void onJianpiaoClick(int position);
    }

    /**
     * Replaces any listener set earlier; rows already bound use the new one, since their handlers
     * read this field on each click.
     */
    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        this.onItemButtonClickListener = onItemButtonClickListener;
    }
}
