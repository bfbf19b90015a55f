/*
 * Binds each commute route to one list row. It shows or hides a free-order icon depending on the
 * route's order mode, fills in the line name and the first and last station names, and passes taps
 * on the row's button and its detail icon to two optional listeners. Listeners receive only the
 * row's layout position, so the owner must look up the tapped route in its own list.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_commonway.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class CommuteCommonWayAdapter extends BaseQuickAdapter<CommuteRouteDto,BaseViewHolder> {

    /**
     * Both listeners may stay null; a tap is then ignored. They can be set directly or through the
     * setters below.
     */
    public OnItemButtonClickListener onItemButtonClickListener;
    public OnDetailButtonClickListener onDetailButtonClickListener;

    public CommuteCommonWayAdapter(List<CommuteRouteDto> data) {
        // Every row uses the same item layout, and the given list becomes the adapter's initial
        // data.
        super(R.layout.commute_commonway_item,data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);

        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommuteRouteDto item) {
        // If the holder or the item is null, nothing is bound, so the row keeps whatever a
        // previous bind left in it.
        if(helper != null && item != null){
            //自由下单图标显示内容
            helper.setVisible(R.id.iv_commute_commonway_item_freeordericon,!item.orderMode);
            //线路名称显示内容
            helper.setText(R.id.tv_commute_commonway_item_linename, CommonUtil.formatEmptyString(item.commuteRouteName));
            //起点站名和终点站名
            String startname = "--";
            // Both names stay "--" when stationList is null or empty. The end name needs at least
            // two stations, so a one-station route shows its start name and "--" as the end.
            String endname = "--";
            if(item.stationList != null){
                if(item.stationList.size() > 0){
                    startname = CommonUtil.formatEmptyString(item.stationList.get(0).stationName);
                }
                if(item.stationList.size() > 1){
                    endname = CommonUtil.formatEmptyString(item.stationList.get(item.stationList.size() - 1).stationName);
                }
            }
            helper.setText(R.id.tv_commute_commonway_item_startname,startname);
            helper.setText(R.id.tv_commute_commonway_item_endname,endname);
            //点击报名按钮
            TextView tv_commute_commonway_item_btn = helper.findView(R.id.tv_commute_commonway_item_btn);
            // The listener is attached again on every bind. It reads the layout position only when
            // the click happens, so a recycled view reports the row it shows now.
            tv_commute_commonway_item_btn.setOnClickListener(v -> {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(helper.getLayoutPosition());
                }
            });
            //点击详情图标
            View iv_commute_commonway_item_detail = helper.findView(R.id.iv_commute_commonway_item_detail);
            // This works like the button above, but it calls the detail listener so the owner can
            // open a route's details instead of its enroll action.
            iv_commute_commonway_item_detail.setOnClickListener(v -> {
                if (onDetailButtonClickListener != null) {
                    onDetailButtonClickListener.onDetailClick(helper.getLayoutPosition());
                }
            });
        }


    }

    public interface OnItemButtonClickListener {
        void onItemClick(int position);
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener){
        this.onItemButtonClickListener = onItemButtonClickListener;
    }

    public interface OnDetailButtonClickListener {
        void onDetailClick(int position);
    }

    public void setOnDetailButtonClickListener(OnDetailButtonClickListener onDetailButtonClickListener){
        this.onDetailButtonClickListener = onDetailButtonClickListener;
    }


}
